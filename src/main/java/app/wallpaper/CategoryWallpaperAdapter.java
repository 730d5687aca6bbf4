/*
 * Feeds a RecyclerView grid from a list of WallpaperItem objects. An item whose link is "ads"
 * becomes a banner row (view type 1), and every other item becomes an image cell (type 2) loaded
 * through Glide. The list is held by reference, so later changes to it show through this adapter.
 * openDownloadScreen reads selectedPosition, so that must hold the wanted index before it is
 * called.
 */
package app.wallpaper;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import app.model.WallpaperItem;

import com.mivaLix.video.wallpaper.livewallpaper.ActivityDownload;
import com.mivaLix.video.wallpaper.livewallpaper.ActivitySinglePlayer;
import com.mivaLix.video.wallpaper.livewallpaper.R;
import com.safedk.android.utils.Logger;

import java.io.File;
import java.util.ArrayList;

public final class CategoryWallpaperAdapter extends RecyclerView.Adapter {
    public final Context context;
    public final ArrayList items;
    /**
     * Index into items of the wallpaper to open; it starts at 0, so openDownloadScreen opens the
     * first item if nothing sets it.
     */
    public int selectedPosition = 0;

    public CategoryWallpaperAdapter(ActivitySinglePlayer activitySinglePlayer, ArrayList arrayList) {
        this.context = activitySinglePlayer;
        this.items = arrayList;
    }

    /**
     * Passes ActivityDownload the selected position, that item's name, a saved flag and the whole
     * list; an empty list or an out-of-range selectedPosition makes items.get throw.
     */
    public static void openDownloadScreen(CategoryWallpaperAdapter adapter) {
        Context context = adapter.context;
        Intent intent = new Intent(context, ActivityDownload.class);
        intent.putExtra("clickedPosition", adapter.selectedPosition);
        int position = adapter.selectedPosition;
        ArrayList items = adapter.items;
        intent.putExtra("name", ((WallpaperItem) items.get(position)).name);
        String name = ((WallpaperItem) items.get(adapter.selectedPosition)).name;
        // listFiles gives null when the directory cannot be listed, which the check below treats
        // as not saved.
        File[] files = context.getFilesDir().listFiles();
        boolean isSaved = false;
        // A wallpaper counts as saved when a non-empty .jpg containing its name exists in the files dir
        if (files != null && files.length > 0) {
            for (int i = 0; i <= files.length - 1; i++) {
                // Example: name "sky" matches both "sky_1.jpg" and "bluesky.jpg", since contains
                // checks a substring, while a zero-byte "sky.jpg" is skipped.
                if (files[i].length() > 0L && files[i].getAbsolutePath().endsWith(".jpg")
                        && files[i].getName().contains(name)) {
                    isSaved = true;
                    break;
                }
            }
        }
        intent.putExtra("isSaved", isSaved);
        // The list goes along as it is, including any ad placeholders, and its items must be
        // Parcelable.
        intent.putParcelableArrayListExtra("wallpaperList", items);
        startActivitySafely(context, intent);
    }

    @Override
    public final int getItemViewType(int position) {
        // The null check lets items with no link fall through to the image type.
        if (((WallpaperItem) this.items.get(position)).link != null && ((WallpaperItem) this.items.get(position)).link.equals("ads")) {
            return 1;
        }
        return 2;
    }

    @Override
    public final int getItemCount() {
        ArrayList arrayList = this.items;
        int i = 0;
        // A null list shows as empty rather than throwing.
        if (arrayList != null) {
            i = arrayList.size();
        }
        return i;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        // Ad rows load their banner once, in the holder's constructor, so binding has nothing to
        // do.
        if (viewHolder.getItemViewType() == 1) {
            return;
        }
        if (viewHolder instanceof CategoryWallpaperViewHolder) {
            // The listener hides the cell's progress bar whether the load succeeds or fails.
            Glide.with(this.context).load(((WallpaperItem) this.items.get(i)).link).diskCacheStrategy(DiskCacheStrategy.AUTOMATIC).listener(new ImageLoadListener((CategoryWallpaperViewHolder) viewHolder)).into(((CategoryWallpaperViewHolder) viewHolder).image);
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        if (viewType == 1) {
            // Inflating with a null parent means the root's layout params from the XML are not
            // applied.
            return new AdViewHolder(this, LayoutInflater.from(this.context).inflate(R.layout.model_ads, null));
        }
        return new CategoryWallpaperViewHolder(this, LayoutInflater.from(this.context).inflate(R.layout.model_football, null));
    }

    public static void startActivitySafely(Context context, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;)V");
        // A null intent is skipped, but the log line is written before the check, so it also
        // appears for skipped calls.
        if (intent == null) {
            return;
        }
        context.startActivity(intent);
    }
}
