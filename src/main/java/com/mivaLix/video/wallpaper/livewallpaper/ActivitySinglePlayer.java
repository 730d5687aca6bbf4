/*
 * Shows a two-column grid screen titled with the category name from the launching intent. onCreate
 * binds the toolbar, list, no-internet animation and progress bar, and takes the "4kWallpaper"
 * database reference. It shows the progress bar only when a network is connected. It then posts
 * loadRunnable, a PostedTask built around this activity, to run 200 ms later on the main thread's
 * queue, so that work starts after onCreate has set every field it assigns.
 */
package com.mivaLix.video.wallpaper.livewallpaper;

import app.database.DataRepository;
import app.database.DatabaseReference;
import app.wallpaper.GridSpanSizeLookup;
import app.wallpaper.CategoryWallpaperAdapter;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import app.wallpaper.PostedTask;

import java.util.ArrayList;

public class ActivitySinglePlayer extends AppCompatActivity {
    public String categoryName;
    public RecyclerView recyclerView;
    public LottieAnimationView noInternetView;
    public CategoryWallpaperAdapter wallpaperAdapter;
    public ArrayList items;
    public ArrayList itemsWithAds;
    public ProgressBar progressBar;
    public DatabaseReference wallpapersReference;

    /**
     * An empty default keeps the title non-null when the intent carries no extras at all.
     */
    public ActivitySinglePlayer() {
        categoryName = "";
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_single_player);

        // Extract category name if passed
        if (getIntent().getExtras() != null) {
            // getString returns null when extras exist but lack "CategoryName", which replaces the
            // empty default, so the toolbar title is then null.
            this.categoryName = getIntent().getExtras().getString("CategoryName");
        }

        // Setup toolbar
        Toolbar toolbar = findViewById(R.id.toolbar_category);
        toolbar.setTitle(categoryName);
        getDelegate().setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(v -> finish());

        // Initialize views and lists
        items = new ArrayList<>();
        itemsWithAds = new ArrayList<>();
        recyclerView = findViewById(R.id.recycler_football);
        noInternetView = findViewById(R.id.football_no_internet);
        progressBar = findViewById(R.id.progress_bar);

        // Use "4kWallpaper" as the desired node
        wallpapersReference = DataRepository.getInstance().getReference("4kWallpaper");

        // Setup RecyclerView layout manager
        GridLayoutManager layoutManager = new GridLayoutManager(this, 2);
        // The lookup supplies, per position, how many of the grid's 2 spans an item takes.
        layoutManager.setSpanSizeLookup(new GridSpanSizeLookup(this));
        recyclerView.setLayoutManager(layoutManager);

        // Check network connectivity
        ConnectivityManager connectivityManager =
                (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        // Stays false when the connectivity service is unavailable, so the progress bar then keeps
        // its layout visibility.
        boolean isConnected = false;
        if (connectivityManager != null) {
            NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
            isConnected = activeNetwork != null && activeNetwork.isConnected();
        }

        if (isConnected) {
            progressBar.setVisibility(View.VISIBLE);
        }
        // new Handler() binds to the main looper here because onCreate runs on the main thread.
        new Handler().postDelayed(loadRunnable, 200L);
    }

    /**
     * Field initializers run during construction, so the task already exists when onCreate posts
     * it.
     */
    public final PostedTask loadRunnable = new PostedTask(this, 10);
}
