/*
 * Wraps a request stream so that it first waits on a network-availability stream and then
 * subscribes to the real request. Any response whose code is not 1 becomes an ApiException error,
 * and all errors are handed to the shared error mapper. The work is subscribed on the io
 * scheduler, and results are delivered on the Android main thread.
 */
package com.norrovex.colorgo.network2;

import com.norrovex.colorgo.model.Response;
import com.norrovex.colorgo.util.NetworkUtils;
import com.norrovex.colorgo.network.ApiErrorMapper;
import com.norrovex.colorgo.network.error.ApiException;

import io.reactivex.Flowable;
import io.reactivex.FlowableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import org.reactivestreams.Publisher;

public class NetworkChecker<T> implements FlowableTransformer<Response<T>, Response<T>> {

    private NetworkChecker() {}

    public static NetworkChecker create() {
        return new NetworkChecker<>();
    }

    /**
     * Each item from the availability stream triggers one subscription to source through
     * NetworkGate, because that function ignores the item's value. The error mapper sits after
     * ResponseMapper, so it sees both stream errors and the ApiExceptions built there.
     */
    @Override
    public Publisher<Response<T>> apply(Flowable<Response<T>> source) {
        //先检查网络状态
        return NetworkUtils.isNetworkAvailableObservable()
                //检查之后切换到原始数据流
                .flatMap(new NetworkGate(source))
                //返回结果的生成
                .flatMap(new ResponseMapper<T>())
                //异常处理
                .onErrorResumeNext(ApiErrorMapper.errorMapper())
                //订阅事件发生的线程
                .subscribeOn(Schedulers.io())
                //事件分发时运行的线程
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Example: a response with code 1 passes through unchanged, while code 0 or -1 becomes an
     * error whose message is the response's msg.
     */
    protected static class ResponseMapper<T> implements Function<Response<T>, Flowable<Response<T>>> {

        @Override
        public Flowable<Response<T>> apply(Response<T> response) throws Exception {

            //状态码为1表示成功
            if (response.code == 1) {
                return Flowable.just(response);
            }

            //返回失败,封装错误信息并作为错误事件发出
            return Flowable.error(new ApiException(response));
        }
    }
}
