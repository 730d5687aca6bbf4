/*
 * Shows the privacy policy layout with its toolbar as the action bar, whose navigation button
 * closes the screen through finish.
 */
package com.mivaLix.video.wallpaper.livewallpaper;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

public class ActivityPrivacy extends AppCompatActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy);
        Toolbar toolbar = findViewById(R.id.toolbar_policy);
        getDelegate().setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(view -> finish());
    }
}
