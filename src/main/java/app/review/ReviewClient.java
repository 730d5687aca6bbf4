/*
 * Records the package name and, only when the store package is found, makes a ServiceConnector for
 * an intent aimed at the store's review action. Review requests then go through that connector.
 */
package app.review;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import app.logging.PlayLogger;
import app.service.ServiceConnector;

/**
 * Requests in-app reviews for this app from the Play Store's review service. connector is null
 * when the Play Store app is not installed.
 */
public final class ReviewClient {
   public static final String STORE_PACKAGE = "com.android.vending";
   public static final String BIND_ACTION = "com.google.android.finsky.BIND_IN_APP_REVIEW_SERVICE";
   public static final PlayLogger logger = new PlayLogger("ReviewService");

   public final String packageName;
   public final ServiceConnector connector;

   public ReviewClient(Context context) {
      this.packageName = context.getPackageName();
      if (isStoreInstalled(context)) {
         // setPackage makes the intent explicit, so only the store package can answer the bind.
         Intent intent = new Intent(BIND_ACTION).setPackage(STORE_PACKAGE);
         this.connector = new ServiceConnector(context, logger, intent);
      } else {
         this.connector = null;
      }
   }

   private static boolean isStoreInstalled(Context context) {
      // Flags of 0 ask only for basic package info. A NameNotFoundException is the only sign that
      // the store is absent.
      try {
         context.getPackageManager().getPackageInfo(STORE_PACKAGE, 0);
         return true;
      } catch (PackageManager.NameNotFoundException e) {
         return false;
      }
   }
}
