/*
 * Lazily creates one process-wide Retrofit and one ColorApiService proxy, both reached through the
 * static getService methods. The constructor builds an OkHttp client with 10-second connect, write
 * and read timeouts, the common-params interceptor and a logging interceptor. It binds that client
 * to the base URL with Gson conversion and RxJava 2 call adapters. Because retrofit is set in the
 * constructor, getOrCreateService can rely on it being non-null.
 */
package com.norrovex.colorgo.network;

import android.text.TextUtils;

import com.norrovex.colorgo.app.App;
import com.norrovex.colorgo.model.UserInfo;
import com.norrovex.colorgo.manager.UserSession;
import com.norrovex.colorgo.util.LanguageUtil;
import com.norrovex.colorgo.util.SystemUtils;

import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Converter;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class RetrofitManager {
    /**
     * volatile lets double-checked locking in getInstance hand a fully built manager to other
     * threads.
     */
    private static volatile RetrofitManager instance;

    private Retrofit retrofit;
    private volatile ColorApiService service;

    private RetrofitManager(boolean testMode) {
        initRetrofit(testMode, getBaseUrl(), GsonConverterFactory.create(), createInterceptorProvider());
    }
    public static RetrofitManager getInstance() {
        if (instance == null) {
            synchronized (RetrofitManager.class) {
                if (instance == null) {
                    instance = new RetrofitManager(false);
                }
            }
        }
        return instance;
    }

    /**
     * Both overloads return the same cached service.
     */
    public static ColorApiService getService(boolean init) {
        return RetrofitManager.getInstance().getOrCreateService();
    }

    public static ColorApiService getService() {
        return RetrofitManager.getInstance().getOrCreateService();
    }

    /*用来生成host请求*/
    private String getBaseUrl() {
        // The JVM system property colorgo.apiBaseUrl overrides the built-in default. Retrofit
        // requires the URL to end with "/" so relative endpoint paths resolve under it.
        return System.getProperty("colorgo.apiBaseUrl", "https://api.coloring.example/colorgo/");
    }

    private void initRetrofit(boolean testMode, String baseUrl, Converter.Factory converterFactory, InterceptorProvider interceptorProvider) {
        // The guard turns a repeat call into a no-op that keeps the first client.
        if (retrofit == null) {
            OkHttpClient.Builder builder =
                    new OkHttpClient.Builder()
                            .connectTimeout(10, TimeUnit.SECONDS)
                            .writeTimeout(10, TimeUnit.SECONDS)
                            .readTimeout(10, TimeUnit.SECONDS);
            // In test mode the client has only the timeouts; getInstance always passes false, so
            // the shared client gets both interceptors.
            if (!testMode) {
                CommonParamsInterceptor.Builder interceptorBuilder = interceptorProvider.createInterceptorBuilder();
                // Added first, so OkHttp runs it before the logging interceptor, and the logger
                // receives the request with the shared fields already added.
                builder.addInterceptor(interceptorBuilder.build());

                LoggingInterceptor logInterceptor = new LoggingInterceptor();
                logInterceptor.setLevel(LoggingInterceptor.Level.NONE);
                builder.addInterceptor(logInterceptor);
            }
            OkHttpClient okHttpClient = builder.build();
            retrofit = new Retrofit.Builder()
                    .baseUrl(baseUrl)
                    .addConverterFactory(converterFactory)
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .client(okHttpClient)
                    .build();
        }
    }

    private ColorApiService getOrCreateService() {
        if (service == null) {
            // service is volatile, so threads that skip the lock still see a finished proxy.
            synchronized (ColorApiService.class) {
                if (service == null) {
                    service = retrofit.create(ColorApiService.class);
                }
            }
        }
        return service;
    }

    private InterceptorProvider createInterceptorProvider() {
        return new InterceptorProvider() {
            @Override
            public CommonParamsInterceptor.Builder createInterceptorBuilder() {
                CommonParamsInterceptor.Builder builder = new CommonParamsInterceptor.Builder();
                builder.setParamsProvider(new CommonParamsInterceptor.ParamsProvider() {
                    @Override
                    public void fillParams(Map<String, String> params) {
                        // Runs on every form POST, so the token belongs to whoever is logged in at
                        // send time. With no user or an empty token, the field is simply left out.
                        UserInfo userInfo = UserSession.getInstance().getUser();
                        if (userInfo != null && !TextUtils.isEmpty(userInfo.token)) {
                            params.put("token", userInfo.token);
                        }
                    }
                });

                // These values are computed once, when the client is built. The stored strings do
                // not follow later changes such as a new language.
                builder.addFormParam("lang", LanguageUtil.getCurLang())
                        .addFormParam("platform", "gnandroid")
                        .addFormParam("sys", "android")
                        .addFormParam("apiversion", "6")
                        .addFormParam("apk_channel", App.CHANNEL)
                        .addFormParam("appversion", SystemUtils.getVersionCode() + "")
                        .addFormParam("phone_sys", android.os.Build.VERSION.RELEASE)
                        .addFormParam("phone_sdk", android.os.Build.VERSION.SDK_INT + "")
                        .addFormParam("phone_manufacturer", android.os.Build.MANUFACTURER)
                        .addFormParam("phone_model", android.os.Build.MODEL)
                        .addFormParam("phone_product", android.os.Build.PRODUCT)
                        .addFormParam("phone_hardware", android.os.Build.HARDWARE);
                return builder;
            }
        };
    }

    /**
     * Supplies initRetrofit with the configured interceptor builder.
     */
    private interface InterceptorProvider {
        CommonParamsInterceptor.Builder createInterceptorBuilder();
    }


}
