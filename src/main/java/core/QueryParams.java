package core;

import android.os.Handler;
import android.os.Looper;

import platform.FirebaseApp;
import tokens.TaskExecutor;

/**
 * Settings of one database instance; target is where listeners are called (the main thread).
 */
public final class QueryParams {
    public final Handler target = new Handler(Looper.getMainLooper());
    public String appName;
    public FirebaseApp app;
    public TaskExecutor authTokenProvider;
    public TaskExecutor appCheckTokenProvider;

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public void setApp(FirebaseApp app) {
        this.app = app;
    }

    /** The android.util.Log tag for a component. */
    public String getLogTag(String component) {
        return "Database." + component;
    }
}
