/*
 * Resolves app folders on storage: per-kind cache folders under the app's cache directory, and
 * per-kind folders inside a shared public directory. Each folder is made on demand, and File
 * objects are returned for callers to write to.
 */
package com.norrovex.colorgo.util;

import android.content.Context;
import android.os.Environment;

import com.norrovex.colorgo.app.App;

import java.io.File;

/**
 * Folders on the storage, one per FileUtil.DirEnum; each is created when asked for.
 */
public class SDCardUtil {

    /**
     * A file in the app's cache folder of that kind: the external cache when the storage is
     * mounted, else the internal one. The file itself is not created.
     */
    public static File getCacheFile(FileUtil.DirEnum dir, String fileName) {
        Context context = App.getInstance();
        File cacheRoot = null;
        // The external cache is used only when storage is mounted; getExternalCacheDir can still
        // return null, which the next check covers.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            cacheRoot = context.getExternalCacheDir();
        }
        if (cacheRoot == null) {
            cacheRoot = context.getCacheDir();
        }
        File folder = new File(cacheRoot, dir.getValue());
        if (!folder.exists()) {
            // mkdirs also creates any missing parent folders. Its result is not checked, so a
            // folder that cannot be made shows up only when a later write fails.
            folder.mkdirs();
        }
        return new File(folder, fileName);
    }

    /**
     * The app's folder inside a shared public folder, such as DCIM/QuTuSe for
     * Environment.DIRECTORY_DCIM and DirEnum.TUSE.
     */
    public static File getPublicDir(String type, FileUtil.DirEnum dir) {
        // getExternalStoragePublicDirectory takes a type constant such as
        // Environment.DIRECTORY_DCIM and points to a shared folder outside the app's own storage,
        // so files there remain after the app is uninstalled.
        File folder = new File(Environment.getExternalStoragePublicDirectory(type), dir.getValue());
        if (!folder.exists()) {
            folder.mkdirs();
        }
        return folder;
    }
}
