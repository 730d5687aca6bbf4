package app.update;

import android.app.Activity;
import android.content.IntentSender;

import com.google.android.gms.tasks.Task;
import com.google.android.play.core.appupdate.AppUpdateManager;

import billing.PurchaseResult;
import billing.ResultKey;

/** Hands the update check and the immediate update flow on to the update library. */
public final class UpdateManager implements ResolutionLauncher {
   public static final int REQUEST_CODE = 11;

   public final AppUpdateManager manager;

   public UpdateManager(AppUpdateManager manager) {
      this.manager = manager;
   }

   @Override
   public final Task getUpdateInfo() {
      return manager.getAppUpdateInfo().continueWith(task -> new PurchaseResult(task.getResult()));
   }

   @Override
   public final void launchFlow(PurchaseResult result, Activity activity) throws IntentSender.SendIntentException {
      manager.startUpdateFlowForResult(result.info, activity, ResultKey.getDefault().options, REQUEST_CODE);
   }
}
