/*
 * Uploads one file to Aliyun OSS with temporary STS credentials carried in a QinNiuToken, and
 * reports the resulting URL or a failure through Callback. A fresh OSSClient is built for every
 * upload from the token's endpoint, bucket and credentials. The put runs asynchronously, so
 * aliyunUpload returns at once and the outcome arrives later through the callback.
 */
package com.norrovex.colorgo.util;

import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.common.auth.OSSCredentialProvider;
import com.alibaba.sdk.android.oss.common.auth.OSSStsTokenCredentialProvider;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.norrovex.colorgo.app.App;
import com.norrovex.colorgo.model.OSSToken;
import com.norrovex.colorgo.model.QinNiuToken;

import java.io.File;

import timber.log.Timber;

/**
 * Aliyun OSS upload.
 */
public class OSSUtil {

    /**
     * Receives the outcome of one aliyunUpload call.
     */
    public interface Callback {
        /**
         * @param url the uploaded object's URL
         */
        void onSuccess(String url);

        void onFail();
    }

    /**
     * Uploads file as object objectName into the token's bucket, at the token's endpoint, signed
     * with its STS credentials. The callback runs on the SDK's worker thread. The URL answered is
     * domain + "/" + objectName, or the object's public OSS URL when the token names no domain.
     */
    public static void aliyunUpload(QinNiuToken token, StringBuilder objectName, File file, Callback callback) {
        // The STS key id, secret and security token are all needed; the provider signs each
        // request with them.
        OSSToken sts = token.aliyunToken;
        OSSCredentialProvider credentialProvider = new OSSStsTokenCredentialProvider(sts.accessKeyId, sts.accessKeySecret, sts.securityToken);
        ClientConfiguration configuration = new ClientConfiguration();
        // An endpoint given as an IP address names the bucket in the Host header (bucket.host, the
        // way OSS addresses a bucket); without that header the SDK fails such a request.
        configuration.setIpWithHeader(token.bucket + "." + Uri.parse(token.endpoint).getHost());
        // Because a new client is built per upload, each call uses the credentials of the token it
        // is given.
        OSS oss = new OSSClient(App.getInstance(), token.endpoint, credentialProvider, configuration);
        // The key is read once here, so later edits to the builder change neither the uploaded key
        // nor the returned URL.
        String key = objectName.toString();
        PutObjectRequest request = new PutObjectRequest(token.bucket, key, file.getAbsolutePath());
        oss.asyncPutObject(request, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest putRequest, PutObjectResult result) {
                // For example, domain D and key pics/1.png give D/pics/1.png; the domain is
                // expected without a trailing slash, otherwise the URL has two.
                String url = TextUtils.isEmpty(token.domain)
                        ? oss.presignPublicObjectURL(token.bucket, key)
                        : token.domain + "/" + key;
                Timber.d("aliyunUpload success: " + url);
                callback.onSuccess(url);
            }

            @Override
            public void onFailure(PutObjectRequest putRequest, ClientException clientException, ServiceException serviceException) {
                // Either exception may be null: a client error covers local or network failures,
                // and a service error covers an answer from OSS. Both are only logged, and the
                // caller gets no detail.
                if (clientException != null) {
                    Timber.d("aliyunUpload client error: " + clientException.getMessage());
                }
                if (serviceException != null) {
                    Timber.d("aliyunUpload service error: " + serviceException.getErrorCode() + ", " + serviceException.getRawMessage());
                }
                callback.onFail();
            }
        });
    }
}
