package storage;

import android.content.Context;

import java.io.File;

/**
 * Where downloaded 4D wallpapers live: one folder per wallpaper id inside the download directory.
 */
public final class DbTools {

    /**
     * The app's folder for 4D wallpapers, created when missing; null when it can't be had.
     */
    public static File getDownloadDir(Context context) {
        File dir = new File(context.getFilesDir(), "wallpapers4d");
        if (!dir.isDirectory() && !dir.mkdirs()) {
            return null;
        }
        return dir;
    }

    /**
     * The folder of one downloaded wallpaper, or null when it is not there.
     */
    public static File locate(Context context, String id) {
        File dir = getDownloadDir(context);
        if (dir == null) {
            return null;
        }
        File folder = new File(dir, id);
        return folder.exists() ? folder : null;
    }

    /**
     * The folders of every downloaded wallpaper (empty when there are none).
     */
    public static File[] locateAll(Context context) {
        File dir = getDownloadDir(context);
        File[] folders = dir == null ? null : dir.listFiles();
        return folders == null ? new File[0] : folders;
    }

    public static void delete(File[] files) {
        if (files == null) {
            return;
        }
        for (File file : files) {
            delete(file);
        }
    }

    /**
     * Removes a file, or a folder with everything in it.
     */
    public static void delete(File file) {
        if (file == null) {
            return;
        }
        delete(file.listFiles());
        file.delete();
    }
}
