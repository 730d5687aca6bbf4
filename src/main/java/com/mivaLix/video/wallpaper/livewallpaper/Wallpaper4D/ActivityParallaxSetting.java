/*
 * Hosts a SettingsFragment in place of the content view and forwards each activity result to it
 * after the superclass has handled it. onCreateView only defers to the superclass.
 */
package com.mivaLix.video.wallpaper.livewallpaper.Wallpaper4D;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import app.wallpaper.parallax.SettingsFragment;

public class ActivityParallaxSetting extends AppCompatActivity {
    public SettingsFragment settingsFragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        settingsFragment = new SettingsFragment();
        // The platform fragment manager is used, so SettingsFragment must be a platform fragment.
        getFragmentManager().beginTransaction().replace(android.R.id.content, settingsFragment).commit();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // settingsFragment is assigned in onCreate, which runs before any result is delivered.
        settingsFragment.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public View onCreateView(String name, Context context, AttributeSet attrs) {
        return super.onCreateView(name, context, attrs);
    }
}
