package billing;

import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.appupdate.AppUpdateOptions;

/** An update check's answer; responseCode is the update availability. */
public final class PurchaseResult {
   public final AppUpdateInfo info;
   public final int responseCode;

   public PurchaseResult(AppUpdateInfo info) {
      this.info = info;
      this.responseCode = info.updateAvailability();
   }

   /** The options to start the flow with, or null when that update type is not allowed. */
   public final AppUpdateOptions getPurchase(ResultKey key) {
      return info.isUpdateTypeAllowed(key.options) ? key.options : null;
   }
}
