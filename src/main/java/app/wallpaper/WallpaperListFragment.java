/*
 * Fragment that shows one wallpaper grid, picked by the isCategory and isLive arguments from
 * newInstance: categories, live wallpapers or still 4K images. onCreateView creates empty item
 * lists and selects the matching DataRepository reference. It also sets a two-column grid with
 * GalleryGridSpanLookup, shows the progress bar only when a network is connected, and posts
 * retryRunnable to run 200 ms later. WallpaperFragmentAdapter reads isCategory and isLive from
 * this fragment to style tiles and choose what a tap opens.
 */
package app.wallpaper;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.mivaLix.video.wallpaper.livewallpaper.R;

import app.database.DataRepository;
import app.database.DatabaseReference;

import java.util.ArrayList;

public class WallpaperListFragment extends Fragment {
    public Context context;
    public ArrayList filteredItems;
    public boolean isCategory = false;
    public boolean isLive = false;
    public ArrayList allItems;
    public ProgressBar progressBar;
    public RecyclerView recyclerView;
    public LottieAnimationView noInternetView;
    public WallpaperFragmentAdapter adapter;
    public DatabaseReference dataSource;

    public final PostedTask retryRunnable = new PostedTask(this, 11);

    /**
     * If both isCategory and isLive are true, the category list wins.
     */
    public static WallpaperListFragment newInstance(boolean isCategory, boolean isLive) {
        WallpaperListFragment fragment = new WallpaperListFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("isCategory", isCategory);
        bundle.putBoolean("isLive", isLive);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public final void onAttach(Context context2) {
        super.onAttach(context2);
        // The context is kept from attach so onCreateView can build the grid and check the
        // network. It stays null before attach.
        context = context2;
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        Bundle bundle2 = getArguments();
        // Without arguments, as when the fragment is built without newInstance, both flags stay
        // false and the 4K list is shown.
        if (bundle2 != null) {
            isCategory = bundle2.getBoolean("isCategory");
            isLive = bundle2.getBoolean("isLive");
        }
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle savedInstanceState) {
        View inflate = layoutInflater.inflate(R.layout.fragment_wallpaper_category, viewGroup, false);
        filteredItems = new ArrayList();
        allItems = new ArrayList();
        recyclerView = (RecyclerView) inflate.findViewById(R.id.recycler_football);
        noInternetView = (LottieAnimationView) inflate.findViewById(R.id.football_no_internet);
        progressBar = (ProgressBar) inflate.findViewById(R.id.progress_bar);
        DataRepository repository = DataRepository.getInstance();
        if (isCategory) {
            dataSource = repository.getReference("Categories");
        } else if (isLive) {
            dataSource = repository.getReference("LiveWallpaper");
        } else {
            dataSource = repository.getReference("4kWallpaper");
        }
        // The grid has two columns, and the span lookup decides how many of them each position
        // takes.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(context, 2);
        gridLayoutManager.setSpanSizeLookup(new app.wallpaper.GalleryGridSpanLookup(this));
        recyclerView.setLayoutManager(gridLayoutManager);
        boolean z = false;
        Context context2 = context;
        ConnectivityManager connectivityManager;
        NetworkInfo networkInfo;
        // Each link in the chain can break it. No context, no ConnectivityManager, no active
        // network, or a network that is not connected all leave z false.
        if (!(context2 == null || (connectivityManager = (ConnectivityManager) context2.getSystemService(Context.CONNECTIVITY_SERVICE)) == null || (networkInfo = connectivityManager.getActiveNetworkInfo()) == null || !networkInfo.isConnected())) {
            z = true;
        }
        // With no connection the bar keeps its layout visibility, and the delayed runnable is
        // posted either way.
        if (z) {
            progressBar.setVisibility(View.VISIBLE);
        }
        // new Handler() binds to the current thread's looper, the main thread during onCreateView,
        // so the runnable runs on the UI thread.
        new Handler().postDelayed(retryRunnable, 200);
        return inflate;
    }
}
