/*
 * Shows the wallpapers saved in the app's private files directory as a two-column grid, or an
 * empty view when there are none. onAttach stores the context, onCreateView finds the views and
 * creates the list, and onResume rebuilds the list each time the fragment resumes.
 * DeleteConfirmListener also calls loadWallpapers after a successful delete, so a removed file
 * leaves the grid at once.
 */
package app.wallpaper;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.model.WallpaperItem;
import com.mivaLix.video.wallpaper.livewallpaper.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

public class FavouriteFragment extends Fragment {
    public RelativeLayout emptyView;
    public RecyclerView recyclerView;
    public ArrayList<WallpaperItem> wallpapers;
    public Context context;

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle savedInstanceState) {
        View view = layoutInflater.inflate(R.layout.fragment_favourite, viewGroup, false);
        this.recyclerView = (RecyclerView)view.findViewById(R.id.recycler_favourite);
        this.recyclerView.setLayoutManager(new GridLayoutManager(this.context, 2));
        this.emptyView = (RelativeLayout)view.findViewById(R.id.no_wallpaper);
        // This list must exist before loadWallpapers runs, and context must already be set by onAttach.
        this.wallpapers = new ArrayList<WallpaperItem>();
        return view;
    }

    @Override
    public final void onResume() {
        super.onResume();
        this.loadWallpapers();
    }

    // Lists saved .mp4/.jpg wallpapers from the app's files directory, newest first
    public final void loadWallpapers() {
        this.wallpapers.clear();
        // listFiles returns null if the directory cannot be read. The list then stays empty and
        // the empty view is shown.
        File[] files = this.context.getFilesDir().listFiles();
        if (files != null && files.length > 0) {
            int i = 0;
            do {
                if (i > files.length - 1) break;
                String absolutePath = files[i].getAbsolutePath();
                // Skips zero-length files, any name not ending in .mp4 or .jpg, and file.mp4, the
                // copy DownloadButtonListener makes when a video is set as the live wallpaper.
                if (files[i].length() > 0L && (absolutePath.endsWith(".mp4") || absolutePath.endsWith(".jpg")) && !files[i].getName().equals("file.mp4")) {
                    this.wallpapers.add(new WallpaperItem(absolutePath, files[i].getName()));
                }
                ++i;
            } while (true);
        }
        ArrayList<WallpaperItem> arrayList = this.wallpapers;
        if (arrayList != null && arrayList.size() > 0) {
            // Sorts newest first because b is compared against a. For example, a file modified at
            // 2000 ms comes before one modified at 1000 ms.
            Collections.sort(this.wallpapers, (a, b) -> Long.compare(new File(b.link).lastModified(), new File(a.link).lastModified()));
            // A new adapter is attached on every load, and it shares this.wallpapers itself rather
            // than a copy.
            WallpaperAdapter wallpaperAdapter = new WallpaperAdapter(this, this.context, this.wallpapers);
            this.recyclerView.setAdapter(wallpaperAdapter);
            this.emptyView.setVisibility(View.GONE);
        } else {
            // The old adapter's list was cleared above, so its cells go with it.
            this.recyclerView.setAdapter(null);
            this.emptyView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }
}
