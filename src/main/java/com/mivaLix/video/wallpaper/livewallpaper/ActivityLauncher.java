/*
 * Shows the launcher layout, then after 4000 ms runs PostedTask with this activity and code 9 on a
 * Handler bound to the main thread's looper.
 */
package com.mivaLix.video.wallpaper.livewallpaper;

import android.os.Bundle;
import android.os.Handler;

import androidx.appcompat.app.AppCompatActivity;

import app.wallpaper.PostedTask;

public class ActivityLauncher extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_launcher);
        new Handler().postDelayed(new PostedTask(this, 9), 4000);
    }
}
