/*
 * Reacts to a finished request for app update info on the home screen and, depending on the mode
 * given at construction, starts an immediate update flow or does nothing. Mode 0 only acts when
 * the store reports a developer-triggered update already in progress, so that update is resumed.
 * Every other mode acts only when an update is available and the immediate type is allowed. Both
 * paths hand the activity's appUpdateManager the same info, immediate options and REQUEST_CODE,
 * and a failure to send the flow's intent is only printed.
 */
package app.wallpaper;

import android.content.IntentSender;

import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.appupdate.AppUpdateOptions;
import com.google.android.play.core.install.model.AppUpdateType;
import com.google.android.play.core.install.model.UpdateAvailability;
import com.mivaLix.video.wallpaper.livewallpaper.ActivityHome;

/**
 * Handles the update checks of ActivityHome by starting the immediate update flow.
 */
public final class ActivitySuccessListener implements OnSuccessListener {
    /**
     * Request code sent with both update flows, so the home activity can tell this flow's result
     * apart from its other activity results.
     */
    public static final int REQUEST_CODE = 11;
    public final int mode;
    public final ActivityHome activity;

    public ActivitySuccessListener(ActivityHome homeActivity, int mode) {
        this.mode = mode;
        this.activity = homeActivity;
    }

    @Override
    public final void onSuccess(Object result) {
        // The cast holds only if this listener is attached to a task that yields an AppUpdateInfo;
        // any other result type throws ClassCastException here.
        AppUpdateInfo info = (AppUpdateInfo) result;
        switch (mode) {
            case 0: {
                // Mode 0 resumes an update already in progress. Any other mode needs an available
                // update that allows the immediate type.
                if (info.updateAvailability() == UpdateAvailability.DEVELOPER_TRIGGERED_UPDATE_IN_PROGRESS) {
                    try {
                        activity.appUpdateManager.startUpdateFlowForResult(
                                info, activity, AppUpdateOptions.defaultOptions(AppUpdateType.IMMEDIATE), REQUEST_CODE);
                    } catch (IntentSender.SendIntentException e) {
                        e.printStackTrace();
                    }
                }
                return;
            }
            default: {
                if (info.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE && info.isUpdateTypeAllowed(AppUpdateOptions.defaultOptions(AppUpdateType.IMMEDIATE))) {
                    try {
                        activity.appUpdateManager.startUpdateFlowForResult(
                                info, activity, AppUpdateOptions.defaultOptions(AppUpdateType.IMMEDIATE), REQUEST_CODE);
                    } catch (IntentSender.SendIntentException e) {
                        e.printStackTrace();
                    }
                }
                return;
            }
        }
    }
}
