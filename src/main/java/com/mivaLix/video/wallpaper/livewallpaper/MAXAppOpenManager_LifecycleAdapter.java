/*
 * Routes process lifecycle events to MAXAppOpenManager. Only ON_START reaches its onStart, and
 * calls flagged onAny are ignored. When a logger is supplied it must approve the call first, so
 * the same receiver method is not run twice for one event.
 */
package com.mivaLix.video.wallpaper.livewallpaper;

import androidx.lifecycle.GeneratedAdapter;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MethodCallsLogger;

public class MAXAppOpenManager_LifecycleAdapter implements GeneratedAdapter {
    public final MAXAppOpenManager mReceiver;

    public MAXAppOpenManager_LifecycleAdapter(MAXAppOpenManager receiver) {
        this.mReceiver = receiver;
    }

    @Override // androidx.lifecycle.GeneratedAdapter
    public void callMethods(LifecycleOwner lifecycleOwner, Lifecycle.Event event, boolean onAny, MethodCallsLogger logger) {
        boolean hasLogger = logger != null;
        if (onAny) {
            return;
        }
        if (event == Lifecycle.Event.ON_START && (!hasLogger || logger.approveCall("onStart", 1))) {
            this.mReceiver.onStart();
        }
    }
}
