package app.update;

import android.app.Activity;
import android.content.IntentSender;

import com.google.android.gms.tasks.Task;

import billing.PurchaseResult;

/** Checks for an app update and starts its flow. */
public interface ResolutionLauncher {
   /** A task of PurchaseResult. */
   Task getUpdateInfo();

   void launchFlow(PurchaseResult result, Activity activity) throws IntentSender.SendIntentException;
}
