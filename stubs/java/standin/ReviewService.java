package standin;

import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.net.Uri;
import android.os.Binder;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Stand-in for the Play Store's in-app review service (the Play Store is a host, not part of this
 * build). Bound with the review action in package com.android.vending, it answers every review
 * request with error code 0 and a confirmation PendingIntent that opens the store page of the
 * asking app. Tests register it for the bind intent.
 */
public final class ReviewService extends Service {
   /** Same code as the app's review request. */
   public static final int REQUEST_REVIEW = IBinder.FIRST_CALL_TRANSACTION;

   private final Binder binder = new Binder() {
      @Override
      protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
         if (code != REQUEST_REVIEW) {
            return super.onTransact(code, data, reply, flags);
         }
         String packageName = data.readString();
         Intent page = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
         PendingIntent confirmation =
            PendingIntent.getActivity(ReviewService.this, 0, page, PendingIntent.FLAG_IMMUTABLE);
         reply.writeInt(0);
         PendingIntent.writePendingIntentOrNullToParcel(confirmation, reply);
         return true;
      }
   };

   @Override
   public IBinder onBind(Intent intent) {
      return binder;
   }
}
