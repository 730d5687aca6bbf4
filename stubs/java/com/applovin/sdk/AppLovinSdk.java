/*
 * Stand-in for the AppLovin MAX SDK (not served to this build): only the members the app calls.
 * Initialisation succeeds at once and reports back to the listener.
 */
package com.applovin.sdk;

import android.content.Context;
import android.util.Log;

public class AppLovinSdk {
    private static AppLovinSdk instance;
    private boolean initialized;

    public interface SdkInitializationListener {
        void onSdkInitialized(AppLovinSdkConfiguration configuration);
    }

    public static synchronized AppLovinSdk getInstance(Context context) {
        if (instance == null) {
            instance = new AppLovinSdk();
        }
        return instance;
    }

    public void initialize(AppLovinSdkInitializationConfiguration configuration, SdkInitializationListener listener) {
        Log.d("AppLovinSdk", "initialize " + configuration.getSdkKey() + " mediation " + configuration.getMediationProvider());
        initialized = true;
        listener.onSdkInitialized(new AppLovinSdkConfiguration() {});
    }

    public boolean isInitialized() {
        return initialized;
    }
}
