package com.norrovex.colorgo.network;

import com.norrovex.colorgo.model.Response;

import d.a.m;

import okhttp3.ResponseBody;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

/**
 * Every endpoint but the download is a form POST, so the common params interceptor appends the
 * shared fields and the token to each.
 */
public interface ColorApiService {

    @FormUrlEncoded
    @POST("colorApp/color/login")
    d.a.f_2<Response<Object>> login(@Field("account") String account, @Field("password") String password, @Field("code") String code, @Field("login_type") int loginType);

    @FormUrlEncoded
    @POST("colorApp/color/accountRegister")
    d.a.f_2<Response<Object>> accountRegister(@Field("account") String account, @Field("password") String password);

    @FormUrlEncoded
    @POST("colorApp/color/updateAccountPassword")
    d.a.f_2<Response<Object>> updateAccountPassword(@Field("account") String account, @Field("password") String password);

    @FormUrlEncoded
    @POST("colorApp/color/updateNickname")
    d.a.f_2<Response<Object>> updateNickname(@Field("nickname") String nickname);

    /**
     * Same path as login; the only difference is the extra imei field.
     */
    @FormUrlEncoded
    @POST("colorApp/color/login")
    d.a.f_2<Response<Object>> loginWithImei(@Field("account") String account, @Field("password") String password, @Field("code") String code, @Field("login_type") int loginType, @Field("imei") String imei);

    @FormUrlEncoded
    @POST("colorApp/color/accountRegister")
    d.a.f_2<Response<Object>> accountRegisterWithImei(@Field("imei") String imei, @Field("account") String account, @Field("password") String password);

    /**
     * Retrofit rejects a form-encoded method without fields, so this call carries one field.
     */
    @FormUrlEncoded
    @POST("colorApp/color/logout")
    d.a.f_2<Response<Object>> logout(@Field("test") int test);

    /**
     * Streaming leaves the body unbuffered; the full URL given here replaces the base URL.
     */
    @Streaming
    @GET
    m<ResponseBody> downloadFile(@Url String fileUrl);
}
