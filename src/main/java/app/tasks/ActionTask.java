/*
 * Runs a deferred action chosen by kind, casting owner to the type that kind expects. The same
 * object can be run directly or added as a Task completion listener. A kind given an owner of
 * another type throws ClassCastException when it runs.
 */
package app.tasks;

import android.util.Log;

import androidx.activity.result.PickVisualMediaRequest;
import androidx.activity.result.contract.ActivityResultContracts;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.mivaLix.video.wallpaper.livewallpaper.ActivityDownload;
import com.mivaLix.video.wallpaper.livewallpaper.Wallpaper4D.ActivityParallaxPreview;

import app.model.WallpaperItem;
import app.wallpaper.DownloadAdapter;
import app.wallpaper.DownloadButtonListener;
import app.wallpaper.DownloadViewHolder;
import app.wallpaper.FootballViewHolder;
import app.wallpaper.ItemClickListener;
import app.wallpaper.CategoryWallpaperAdapter;
import app.wallpaper.WallpaperFragmentAdapter;
import app.wallpaper.WallpaperViewHolder;
import app.wallpaper.CategoryWallpaperViewHolder;

/**
 * What runs once an interstitial is closed (or a task completes), by kind: 12 starts the download,
 * 13 opens the gallery video picker, 14 ends the review flow, 15 previews the tapped similar item,
 * 16 to 18 open the tapped list item, 19 starts the parallax download.
 */
public final class ActionTask implements Runnable, OnCompleteListener {
    /**
     * Picks the branch in run. Any value not listed, including those below 12, falls to the
     * default branch.
     */
    public final int kind;
    public final Object owner;

    public ActionTask(Object owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final void onComplete(Task task) {
        // The finished task's outcome is not checked, so success and failure both run the action.
        run();
    }

    @Override
    public final void run() {
        switch (kind) {
            // Owner must be the ActivityDownload screen.
            case 12:
                ((ActivityDownload) owner).startDownload();
                return;
            // Owner must be a DownloadButtonListener. The picker request is limited to videos.
            case 13:
                ((DownloadButtonListener) owner).activity.pickMediaLauncher.launch(new PickVisualMediaRequest.Builder()
                        .setMediaType(ActivityResultContracts.PickVisualMedia.VideoOnly.INSTANCE)
                        .build());
                return;
            case 14:
                Log.d("ActionTask", "review flow finished");
                return;
            case 15: {
                // Reads the adapter's selectedPosition, so the click handler must set it before
                // this runs. The preview then loads and the bottom sheet collapses.
                DownloadAdapter adapter = ((DownloadViewHolder) ((ItemClickListener) owner).holder).adapter;
                WallpaperItem item = (WallpaperItem) adapter.items.get(adapter.selectedPosition);
                adapter.activity.loadPreview(item.link, item.name);
                adapter.activity.bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                return;
            }
            // Kinds 16 to 18 all take an ItemClickListener owner but expect different holder
            // types, so the kind must match the list the click came from.
            case 16:
                CategoryWallpaperAdapter.openDownloadScreen(((CategoryWallpaperViewHolder) ((ItemClickListener) owner).holder).adapter);
                return;
            case 17:
                WallpaperViewHolder.openWallpaper((WallpaperViewHolder) ((ItemClickListener) owner).holder);
                return;
            case 18:
                WallpaperFragmentAdapter.launchItem(((FootballViewHolder) ((ItemClickListener) owner).holder).adapter);
                return;
            // Every other kind, 19 included, ends here, so its owner must be an
            // ActivityParallaxPreview.
            default:
                ((ActivityParallaxPreview) owner).startDownload();
        }
    }
}
