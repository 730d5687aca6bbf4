package app.wallpaper;

import android.content.IntentSender;

import com.google.android.gms.tasks.OnSuccessListener;
import com.mivaLix.video.wallpaper.livewallpaper.ActivityHome;

import billing.PurchaseResult;
import app.update.ResolutionLauncher;
import billing.ResultKey;

/**
 * Handles successful results for ActivityHome. activity.reviewManager must be a
 * ResolutionLauncher, or the cast throws.
 */
public final class ActivitySuccessListener implements OnSuccessListener {
    public final int mode;
    public final ActivityHome activity;

    public ActivitySuccessListener(ActivityHome homeActivity, int i) {
        this.mode = i;
        this.activity = homeActivity;
    }

    @Override
    public final void onSuccess(Object obj) {
        switch (mode) {
            case 0: {
                Object obj2 = obj;
                int unused = ActivityHome.INITIAL_VALUE;
                // Mode 0 launches the flow only when responseCode is 3. Any other mode needs code
                // 2 and a non-null value for ResultKey.getDefault().
                if (((PurchaseResult) obj2).responseCode == 3) {
                    try {
                        ((ResolutionLauncher) activity.reviewManager).launchFlow((PurchaseResult) obj2, activity);
                    } catch (IntentSender.SendIntentException e) {
                        // A failed launch is only printed, and nothing retries it.
                        e.printStackTrace();
                    }
                }
                return;
            }
            default: {
                Object obj2 = obj;
                int unused = ActivityHome.INITIAL_VALUE;
                if (((PurchaseResult) obj2).responseCode == 2 && ((PurchaseResult) obj2).getPurchase(ResultKey.getDefault()) != null) {
                    try {
                        ((ResolutionLauncher) activity.reviewManager).launchFlow((PurchaseResult) obj2, activity);
                    } catch (IntentSender.SendIntentException e2) {
                        e2.printStackTrace();
                    }
                }
                return;
            }
        }
    }
}
