package billing;

import com.google.android.play.core.appupdate.AppUpdateOptions;
import com.google.android.play.core.install.model.AppUpdateType;

/** Names an update type; the default is the immediate update. */
public final class ResultKey {
   public final AppUpdateOptions options;

   public ResultKey(AppUpdateOptions options) {
      this.options = options;
   }

   public static ResultKey getDefault() {
      return new ResultKey(AppUpdateOptions.defaultOptions(AppUpdateType.IMMEDIATE));
   }
}
