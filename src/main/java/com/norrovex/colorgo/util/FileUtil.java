/*
 * File helpers over the app's cache and public folders, which SDCardUtil resolves. They copy
 * files, synchronously or on a background thread with a main-thread callback, write a stream to a
 * file, save a bitmap as JPEG, and build paths. Streams are always closed through CloseUtils in
 * finally blocks. DirEnum holds the folder names used by these helpers.
 */
package com.norrovex.colorgo.util;

import android.graphics.Bitmap;
import android.os.Environment;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class FileUtil {

    /**
     * Does nothing for a null or missing source. The destination is deleted and recreated before
     * copying, and read or write errors are only printed, never thrown. Returns whether the whole
     * source was copied.
     */
    public static boolean copyFile(File sourceFile, File destinationFile) {
        if (sourceFile == null) {
            return false;
        }
        if (!sourceFile.exists()) {
            return false;
        }
        if (destinationFile != null && destinationFile.exists()) {
            destinationFile.delete();
        }

        // A failed createNewFile is only printed. Opening the output stream below then fails and
        // the method returns false.
        if (!destinationFile.exists()) {
            try {
                destinationFile.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        FileInputStream fi = null;
        FileOutputStream fo = null;
        byte[] buf = new byte[2048];

        try {
            fi = new FileInputStream(sourceFile);
            fo = new FileOutputStream(destinationFile);

            // Copies in 2048-byte chunks. Only readByte bytes are written each time, because the
            // last read is usually shorter than the buffer.
            while (true) {
                int readByte = fi.read(buf);
                if (readByte == -1) {
                    break;
                }
                fo.write(buf, 0, readByte);
            }
            fo.flush();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            CloseUtils.closeIO(fi, fo);
        }
    }

    /**
     * Copies on the io scheduler and calls back on the main thread with copyFile's result.
     */
    public static void copyFileThread(String src_Path, String dest_Path, FileCallback fileCallback) {
        // The single dummy item only triggers one map call on the io scheduler. If map throws, the
        // error is printed and the callback is never called.
        Flowable.just(new Object()).map(o -> {
            return copyFile(new File(src_Path), new File(dest_Path));
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(aBoolean -> fileCallback.onResult(aBoolean), Throwable::printStackTrace);
    }

    /**
     * Always the same fixed file name in the download folder, so each new download replaces the
     * earlier one.
     */
    public static String getDownloadApkFile() {
        return SDCardUtil.getCacheFile(DirEnum.DOWNLOAD, "qutuse.apk").getAbsolutePath();
    }

    /**
     * DownloadUtil uses this for both its temp names and its final cache names, so both live in
     * the same folder and a rename stays within one directory.
     */
    public static File getLineFile(String fileName) {
        return SDCardUtil.getCacheFile(DirEnum.LINE_CACHE, fileName);
    }

    /**
     * 保存方法
     */
    public static String saveNetBitmapToLocal(Bitmap bitmap, File file) {
        ByteArrayOutputStream baos = null;
        FileOutputStream fos = null;
        try {
            baos = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
            fos = new FileOutputStream(file);
            fos.write(baos.toByteArray());
            fos.flush();
            return file.getAbsolutePath();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            CloseUtils.closeIO(fos, baos);
        }
    }

    /**
     * Only builds a path in DCIM's QuTuSe folder, named by the current milliseconds; no file is
     * created.
     */
    public static String savePublishFile() {
        File file = SDCardUtil.getPublicDir(Environment.DIRECTORY_DCIM, DirEnum.TUSE);
        return new File(file.getAbsolutePath(), System.currentTimeMillis() + ".jpg").getAbsolutePath();
    }

    /**
     * Creates missing parent folders and removes an old file before copying in 4096-byte chunks.
     * The input stream is closed even on failure, so the caller cannot reuse it. IOExceptions
     * reach the caller, which DownloadUtil relies on to remove its temp file.
     */
    public static File writeFile(InputStream inputStream, File cacheFile) throws IOException {
        if (!cacheFile.getParentFile().exists()) {
            cacheFile.getParentFile().mkdirs();
        }
        if (null != cacheFile && cacheFile.exists()) {
            cacheFile.delete();
        }
        FileOutputStream fileOutputStream = new FileOutputStream(cacheFile);
        int readByte;
        byte[] buf = new byte[4096];

        try {
            while ((readByte = inputStream.read(buf)) != -1) {
                fileOutputStream.write(buf, 0, readByte);
            }
            fileOutputStream.flush();
        } finally {
            CloseUtils.closeIO(inputStream, fileOutputStream);
        }
        return cacheFile;
    }

    public interface FileCallback {
        void onResult(boolean copySuc);
    }

    /**
     * Each constant carries a folder name string, returned by getValue.
     */
    public enum DirEnum {
        DOWNLOAD("DownLoad"),
        IMAGE_CACHE("ImageCache"),
        TUSE("QuTuSe"),
        LINE_CACHE("image_line_cache");

        private String value;

        DirEnum(String s) {
            value = s;
        }

        public String getValue() {
            return value;
        }
    }
}
