/*
 * Builds the 4D tab's view: an empty two-column grid with the spinner showing, plus a value
 * listener on the "ParallaxWallpaper" node. ParallaxLoadListener later fills items, sets the
 * adapter and hides the spinner.
 */
package app.wallpaper.parallax;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.database.DataRepository;

import com.mivaLix.video.wallpaper.livewallpaper.R;

import java.util.ArrayList;

/**
 * Tab 2 of the home pager: a two-column grid of the 4D wallpapers listed at "ParallaxWallpaper".
 */
public class ParallaxFragment extends Fragment {
    public ArrayList items;
    public RecyclerView recyclerView;
    public ProgressBar progressBar;
    /**
     * Null until the first snapshot arrives; the listener replaces it on each change.
     */
    public ParallaxAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_wallpaper_category, container, false);
        // A fresh list on each view creation, so a recreated view starts without the items of an
        // earlier one.
        items = new ArrayList();
        recyclerView = view.findViewById(R.id.recycler_football);
        progressBar = view.findViewById(R.id.progress_bar);
        recyclerView.setLayoutManager(new GridLayoutManager(requireContext(), 2));
        progressBar.setVisibility(View.VISIBLE);
        DataRepository.getInstance().getReference("ParallaxWallpaper").addValueListener(new ParallaxLoadListener(this));
        return view;
    }
}
