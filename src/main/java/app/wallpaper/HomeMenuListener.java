/*
 * Handles the home screen's popup menu. Rate opens the store page, privacy starts ActivityPrivacy,
 * and share builds a plain-text send intent carrying the app's store link and shows a chooser. The
 * home activity is reached through the owner of the given MenuButtonListener, cast to
 * ActivityHome, so that owner must be an ActivityHome or every click throws.
 */
package app.wallpaper;

import android.content.Context;
import android.content.Intent;
import android.view.MenuItem;
import android.widget.PopupMenu;
import android.widget.Toast;

import com.mivaLix.video.wallpaper.livewallpaper.ActivityHome;
import com.mivaLix.video.wallpaper.livewallpaper.ActivityPrivacy;
import com.mivaLix.video.wallpaper.livewallpaper.R;
import com.safedk.android.utils.Logger;

public final class HomeMenuListener implements PopupMenu.OnMenuItemClickListener {
    public final MenuButtonListener menuButtonListener;

    public HomeMenuListener(MenuButtonListener menuButtonListener) {
        this.menuButtonListener = menuButtonListener;
    }

    @Override
    public final boolean onMenuItemClick(MenuItem item) {
        int itemId = item.getItemId();
        ActivityHome home = (ActivityHome) this.menuButtonListener.owner;
        if (itemId == R.id.action_rate_us) {
            ActivityHome.openStorePage(home);
        } else if (itemId == R.id.action_privacy) {
            startActivitySafely(home, new Intent(home, ActivityPrivacy.class));
        } else if (itemId == R.id.action_share_app) {
            // Any exception while building or starting the chooser is caught and turned into a
            // short toast instead of a crash.
            try {
                // The package name comes from the running app, so the link follows whatever id the
                // app is installed under.
                String shareText = "Download this app now to get Unique Wallpaper \n\nhttps://play.google.com/store/apps/details?id=" + home.getPackageName();
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("text/plain");
                intent.putExtra(Intent.EXTRA_SUBJECT, "share app");
                intent.putExtra(Intent.EXTRA_TEXT, shareText);
                startActivitySafely(home, Intent.createChooser(intent, "Share App"));
            } catch (Exception e) {
                Toast.makeText(home.getApplicationContext(), "can not share app", Toast.LENGTH_SHORT).show();
            }
        }
        // Every item, matched or not, is reported as handled.
        return true;
    }

    /**
     * Logs, skips a null intent, and otherwise starts it; it behaves the same as
     * CategoryWallpaperAdapter.startActivitySafely.
     */
    public static void startActivitySafely(Context context, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) {
            return;
        }
        context.startActivity(intent);
    }
}
