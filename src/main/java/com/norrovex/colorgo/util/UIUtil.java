package com.norrovex.colorgo.util;

import android.content.Context;
import android.widget.ImageView;

import b.c.a.e_2;

import com.bumptech.glide.load.o.j;
import com.bumptech.glide.load.q.c.g_2;
import com.norrovex.colorgo.R;
import com.norrovex.colorgo.network.glide.GlideApp;
import com.norrovex.colorgo.network.glide.RoundedCornersTransform;
import com.norrovex.colorgo.util.timber.Timber;

import d.a.m;
import d.a.y.c.a_2;

import java.io.File;

public class UIUtil {

    public static void setImageView(Context context, ImageView imageView, String url) {
        Timber.d("Glide setImageView: " + url);
        GlideApp.with(context).B(url)
                .Q(R.drawable.bg_game_default)
                .g(R.drawable.bg_game_default)
                .e(j.c)
                .q0(imageView);
    }

    public static void setPoster(Context context, ImageView imageView, String url) {
        GlideApp.with(context).B(url)
                .S0(new g_2(), new RoundedCornersTransform(10, 0))
                .q0(imageView);
    }

    public static m<String> downloadUrl2File(Context context, String url, File targetFile) {
        return m.just("").flatMap(s -> {
                    File file = e_2.t(context).l().t0(url).w0().get();
                    FileUtil.copyFile(file, targetFile);
                    String path = targetFile.getAbsolutePath();
                    return m.just(path);
                }).subscribeOn(d.a.g0.a_2.b())
                .observeOn(a_2.a());
    }
}
