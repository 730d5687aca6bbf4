package com.google.android.material.datepicker;

import android.view.View;
import android.widget.PopupMenu;

import app.wallpaper.HomeMenuListener;

import com.mivaLix.video.wallpaper.livewallpaper.ActivityHome;
import com.mivaLix.video.wallpaper.livewallpaper.R;

/**
 * Click listener; kind 5 opens the home overflow menu of the ActivityHome held in c.
 */
public final class l_2 implements View.OnClickListener {
    public final int kind;
    public final Object c;

    public l_2(Object owner, int kind) {
        this.c = owner;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 5:
                PopupMenu popupMenu = new PopupMenu((ActivityHome) this.c, view);
                popupMenu.getMenuInflater().inflate(R.menu.home_menu, popupMenu.getMenu());
                popupMenu.setOnMenuItemClickListener(new HomeMenuListener(this));
                popupMenu.show();
                return;
            default:
                return;
        }
    }
}
