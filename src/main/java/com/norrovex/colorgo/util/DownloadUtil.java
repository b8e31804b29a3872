/*
 * Fetches a file by URL into the line cache folder, under a name made from the URL's MD5 and its
 * extension, and emits the cached File. For an http URL an existing cached file is returned
 * without downloading; any other URL is treated as a local path. A download is first written to a
 * timestamped temp file and then renamed, so an interrupted write never sits under the final name.
 * Any error deletes the final cache file for the URL. Work runs on the io scheduler and results
 * arrive on the main thread.
 */
package com.norrovex.colorgo.util;

import android.util.Log;

import lib.common.android.text.util.StringUtils;

import com.norrovex.colorgo.manager.ApiRequests;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.InputStream;

public class DownloadUtil {

    /**
     * 获取文件，优先从缓存文件中获取
     */
    public static Observable<File> downLine(final String url) {
        // Runs once for each DownDB the request emits. The file name comes from the URL carried in
        // db, while the cache checks and the error cleanup use the requested url, so they refer to
        // the same file only when the two URLs are equal.
        return ApiRequests.downloadFile(url).flatMap(db -> {
            downloadLog(false, "CGDownloadFile start write file: " + url);
            boolean isDeleteFile = false;
            final String fileName = getFileName(db.url);
            // Example: for b.png the temp file is <md5>.png_<millis>.temp, so concurrent downloads
            // of the same URL write to different temp files.
            final File cache = FileUtil.getLineFile(fileName + "_" + System.currentTimeMillis() + ".temp");
            try {
                File file = FileUtil.writeFile(db.inputStream, cache);
                if (null != file && file.exists()) {
                    File cacheFile = FileUtil.getLineFile(fileName);
                    if (file.renameTo(cacheFile)) {
                        downloadLog(false, "CGDownloadFile download success");
                        return Observable.just(cacheFile);
                    } else {
                        downloadLog(true, "CGDownloadFile download but rename fail url:" + url);
                        return Observable.error(new RuntimeException("rename file fail"));
                    }
                } else {
                    downloadLog(true, "CGDownloadFile download but no file url:" + url);
                    return Observable.error(new RuntimeException("download file not exist"));
                }
            } catch (Exception e) {
                e.printStackTrace();
                if (null != cache && cache.exists()) {
                    cache.delete();
                    isDeleteFile = true;
                }
                downloadLog(true, "CGDownloadFile e: " + e.getMessage() + " deleteTemp: " + isDeleteFile);
                return Observable.error(e);
            }
        }).compose(upstream -> {
            if (StringUtils.isEmpty(url)) {
                return Observable.error(new RuntimeException("url is empty"));
            } else {
                // The URL is trimmed before the test, and both http and https URLs pass it.
                if (url.trim().startsWith("http")) {
                    final File cacheFile = FileUtil.getLineFile(getFileName(url));
                    if (null == cacheFile || !cacheFile.exists()) {
                        downloadLog(false, "CGDownloadFile start download:" + url);
                        return upstream;
                    } else {
                        return Observable.just(cacheFile);
                    }
                } else {
                    // A non-http URL must name an existing local file; otherwise the stream fails.
                    final File cacheFile = new File(url);
                    if (null != cacheFile && cacheFile.exists()) {
                        return Observable.just(cacheFile);
                    } else {
                        return Observable.error(new RuntimeException("url is not http url: " + url));
                    }
                }
            }
        }).doOnError(throwable -> {
            final File cacheFile = FileUtil.getLineFile(getFileName(url));
            boolean isDeleteFile = false;
            if (null != cacheFile && cacheFile.exists()) {
                cacheFile.delete();
                isDeleteFile = true;
            }
            downloadLog(true, "CGDownloadFile download do onError and delete: " + isDeleteFile);
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    public static String getFileName(String url) {
        String[] parts = url.split("\\.");
        String fileType = "";
        if (parts.length >= 2) {
            String[] fileTypes = parts[parts.length - 1].split("\\?");
            if (fileTypes.length > 0)
                fileType = "." + fileTypes[0];
        }
        return MD5.md5(url) + fileType;
    }

    public static void downloadLog(boolean isError, String message) {
        if (isError) {
            Log.e("CGDownloadFile", message);
        } else {
            Log.d("CGDownloadFile", message);
        }
    }

    /**
     * Pairs the response stream with its URL. writeFile closes the stream once it has been copied.
     */
    public static class DownDB {
        InputStream inputStream;
        String url;

        public DownDB(InputStream inputStream, String url) {
            this.inputStream = inputStream;
            this.url = url;
        }
    }
}
