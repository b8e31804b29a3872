/*
 * Glide helpers that load images into views and download a URL to a file. The image loaders start
 * an asynchronous request bound to the given context. downloadUrl2File returns a cold Observable
 * that does nothing until subscribed.
 */
package com.norrovex.colorgo.util;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.norrovex.colorgo.R;
import com.norrovex.colorgo.network.glide.GlideApp;
import com.norrovex.colorgo.network.glide.RoundedCornersTransform;
import timber.log.Timber;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.IOException;

public class UIUtil {

    public static void setImageView(Context context, ImageView imageView, String url) {
        Timber.d("Glide setImageView: " + url);
        // The same default drawable shows while loading and on failure. DATA caching stores the
        // original downloaded data rather than the transformed result.
        GlideApp.with(context).load(url)
                .placeholder(R.drawable.bg_game_default)
                .error(R.drawable.bg_game_default)
                .diskCacheStrategy(DiskCacheStrategy.DATA)
                .into(imageView);
    }

    public static void setPoster(Context context, ImageView imageView, String url) {
        GlideApp.with(context).load(url)
                .transform(new CenterCrop(), new RoundedCornersTransform(10, 0))
                .into(imageView);
    }

    public static Observable<String> downloadUrl2File(Context context, String url, File targetFile) {
        // The just("") item only triggers the work. Because of subscribeOn(io), the blocking
        // submit().get() and the copy run off the main thread. The target's absolute path, or any
        // error such as the IOException below, arrives on the main thread.
        return Observable.just("").flatMap(s -> {
                    File file = Glide.with(context).asFile().load(url).submit().get();
                    if (!FileUtil.copyFile(file, targetFile)) {
                        throw new IOException("Copy failed: " + targetFile);
                    }
                    return Observable.just(targetFile.getAbsolutePath());
                }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
