package platform;

import android.content.Context;
import android.util.Base64;

import com.mivaLix.video.wallpaper.livewallpaper.R;
import com.mivaLix.video.wallpaper.livewallpaper.WallpaperApplication;

import java.nio.charset.StandardCharsets;

/**
 * The app's Firebase settings: the application context, its name and the database URL.
 */
public final class FirebaseApp {
    private static FirebaseApp defaultApp;
    public final Context context;
    public final String name;
    public final String databaseUrl;
    public boolean deleted;

    public FirebaseApp(Context context, String name, String databaseUrl) {
        this.context = context;
        this.name = name;
        this.databaseUrl = databaseUrl;
    }

    /**
     * The "[DEFAULT]" app, made on first use from the application and its firebase_database_url.
     */
    public static synchronized FirebaseApp getInstance() {
        if (defaultApp == null) {
            Context application = WallpaperApplication.instance;
            defaultApp = new FirebaseApp(application, "[DEFAULT]", application.getString(R.string.firebase_database_url));
        }
        return defaultApp;
    }

    public void checkNotDeleted() {
        if (deleted) {
            throw new IllegalStateException("FirebaseApp was deleted");
        }
    }

    public void ensureActive() {
        checkNotDeleted();
    }

    /**
     * The name and package, each URL-safe Base64, joined by "+": unique per app, safe in a file
     * name.
     */
    public String getPersistenceKey() {
        int flags = Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING;
        return Base64.encodeToString(name.getBytes(StandardCharsets.UTF_8), flags) + "+"
                + Base64.encodeToString(context.getPackageName().getBytes(StandardCharsets.UTF_8), flags);
    }
}
