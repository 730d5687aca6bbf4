/*
 * Recycler adapter for one grid of tiles, whose look and tap target depend on the owning
 * WallpaperListFragment's isCategory and isLive flags. Items whose link equals "ads" become banner
 * rows, and the rest become FootballViewHolder tiles loaded with Glide. On a tap,
 * ItemClickListener sets selectedPosition and calls launchItem. For a category list, launchItem
 * opens ActivitySinglePlayer with the category name. For other lists, it opens ActivityDownload
 * with the whole list, the tapped position and whether a matching file is already saved.
 */
package app.wallpaper;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.mivaLix.video.wallpaper.livewallpaper.ActivityDownload;
import com.mivaLix.video.wallpaper.livewallpaper.ActivitySinglePlayer;
import com.mivaLix.video.wallpaper.livewallpaper.R;
import com.safedk.android.utils.Logger;

import app.model.WallpaperItem;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.io.File;
import java.util.ArrayList;

public final class WallpaperFragmentAdapter extends RecyclerView.Adapter {
    public final Context context;
    public final WallpaperListFragment fragment;
    public final ArrayList items;
    /**
     * Written by ItemClickListener before launchItem reads it. launchItem uses it both to pick the
     * item and as the clickedPosition extra.
     */
    public int selectedPosition = 0;

    @Override
    public int getItemCount() {
        ArrayList arrayList = items;
        if (arrayList != null) {
            return arrayList.size();
        }
        return 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        Context context2 = context;
        if (i != 1) {
            return new FootballViewHolder(this, LayoutInflater.from(context2).inflate(R.layout.model_football, (ViewGroup) null));
        }
        return new BannerAdPagerHolder(this, LayoutInflater.from(context2).inflate(R.layout.model_ads, (ViewGroup) null));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        if (viewHolder.getItemViewType() != 1 && (viewHolder instanceof FootballViewHolder)) {
            FootballViewHolder footballViewHolder = (FootballViewHolder) viewHolder;
            // Category tiles show their name strip and no thumbnail marker. Other tiles hide the
            // strip and show the marker only for live lists.
            if (this.fragment.isCategory) {
                footballViewHolder.thumbView.setVisibility(View.GONE);
                footballViewHolder.categoryLayout.setVisibility(View.VISIBLE);
                footballViewHolder.nameView.setText(((WallpaperItem) items.get(i)).name);
            } else {

                if (this.fragment.isLive) {
                    footballViewHolder.thumbView.setVisibility(View.VISIBLE);
                } else {
                    footballViewHolder.thumbView.setVisibility(View.GONE);
                }
                footballViewHolder.categoryLayout.setVisibility(View.GONE);
            }
            Glide.with(context).load(((WallpaperItem) items.get(i)).link).diskCacheStrategy(DiskCacheStrategy.AUTOMATIC).listener(new PlaceholderImageListener(footballViewHolder)).into(footballViewHolder.wallpaperView);
        }
    }

    public WallpaperFragmentAdapter(WallpaperListFragment fragment, Context context, ArrayList items) {
        this.fragment = fragment;
        this.context = context;
        this.items = items;
    }

    @Override
    public int getItemViewType(int i) {

        // The null check lets an item without a link count as a normal tile instead of throwing.
        if (((WallpaperItem) items.get(i)).link != null && ((WallpaperItem) items.get(i)).link.equals("ads")) {
            return 1;
        }
        return 2;
    }

    public static void launchItem(WallpaperFragmentAdapter wallpaperFragmentAdapter) {
        Intent intent;
        if (wallpaperFragmentAdapter.fragment.isCategory) {
            intent = new Intent(wallpaperFragmentAdapter.context, ActivitySinglePlayer.class);
            intent.putExtra("CategoryName", ((WallpaperItem) wallpaperFragmentAdapter.items.get(wallpaperFragmentAdapter.selectedPosition)).category);
        } else {

            intent = new Intent(wallpaperFragmentAdapter.context, ActivityDownload.class);
            intent.putExtra("clickedPosition", wallpaperFragmentAdapter.selectedPosition);
            intent.putExtra("name", ((WallpaperItem) wallpaperFragmentAdapter.items.get(wallpaperFragmentAdapter.selectedPosition)).name);
            // A file counts as saved when it is non-empty, ends with the list's suffix and its
            // name contains the item name. For example, for the name "Ocean" on the live list, a 2
            // MB "Ocean12345.mp4" matches, while an empty "Ocean1.mp4" or an "Ocean7.jpg" does
            // not.
            String name = ((WallpaperItem) wallpaperFragmentAdapter.items.get(wallpaperFragmentAdapter.selectedPosition)).name;
            // Look for an already downloaded, non-empty file of this item
            File[] listFiles = wallpaperFragmentAdapter.context.getFilesDir().listFiles();
            boolean isSaved = false;
            String format = wallpaperFragmentAdapter.fragment.isLive ? ".mp4" : ".jpg";
            if (listFiles != null && listFiles.length > 0) {
                for (int i = 0; i <= listFiles.length - 1; i++) {
                    if (listFiles[i].length() > 0 && listFiles[i].getAbsolutePath().endsWith(format) && listFiles[i].getName().contains(name)) {
                        isSaved = true;
                        break;
                    }
                }
            }
            intent.putExtra("isSaved", isSaved);
            // The full list goes along, ad entries included, so clickedPosition indexes the same
            // list on the receiving screen.
            intent.putParcelableArrayListExtra("wallpaperList", wallpaperFragmentAdapter.items);
        }
        // startActivitySafely skips a null intent. Both branches here build one, so the launch
        // always happens.
        startActivitySafely(wallpaperFragmentAdapter.context, intent);
    }

    public static void startActivitySafely(Context context2, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;)V");
        if (intent != null) context2.startActivity(intent);
    }
}
