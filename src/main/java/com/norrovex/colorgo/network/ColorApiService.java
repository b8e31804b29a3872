/*
 * Retrofit interface for the account endpoints and a file download; Retrofit generates the
 * implementation and resolves each path against the base URL set in RetrofitManager. Every POST is
 * form-encoded, so CommonParamsInterceptor can append the shared form fields and token to its
 * body. Results come back as Flowable, which ApiErrorMapper and ApiObserver work with.
 */
package com.norrovex.colorgo.network;

import com.norrovex.colorgo.model.Response;

import io.reactivex.Flowable;
import io.reactivex.Observable;

import okhttp3.ResponseBody;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

public interface ColorApiService {

    @FormUrlEncoded
    @POST("colorApp/color/login")
    Flowable<Response<Object>> login(@Field("account") String account, @Field("password") String password, @Field("code") String code, @Field("login_type") int loginType);

    @FormUrlEncoded
    @POST("colorApp/color/accountRegister")
    Flowable<Response<Object>> accountRegister(@Field("account") String account, @Field("password") String password);

    @FormUrlEncoded
    @POST("colorApp/color/updateAccountPassword")
    Flowable<Response<Object>> updateAccountPassword(@Field("account") String account, @Field("password") String password);

    @FormUrlEncoded
    @POST("colorApp/color/updateNickname")
    Flowable<Response<Object>> updateNickname(@Field("nickname") String nickname);

    /**
     * Hits the same endpoint as login, with an extra imei field. Retrofit leaves out any form
     * field whose value is null.
     */
    @FormUrlEncoded
    @POST("colorApp/color/login")
    Flowable<Response<Object>> loginWithImei(@Field("account") String account, @Field("password") String password, @Field("code") String code, @Field("login_type") int loginType, @Field("imei") String imei);

    @FormUrlEncoded
    @POST("colorApp/color/accountRegister")
    Flowable<Response<Object>> accountRegisterWithImei(@Field("imei") String imei, @Field("account") String account, @Field("password") String password);

    @FormUrlEncoded
    @POST("colorApp/color/logout")
    Flowable<Response<Object>> logout(@Field("test") int test);

    @Streaming
    @GET
    Observable<ResponseBody> downloadFile(@Url String fileUrl);
}
