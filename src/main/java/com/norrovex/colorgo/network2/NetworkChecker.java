package com.norrovex.colorgo.network2;

import com.norrovex.colorgo.model.Response;
import com.norrovex.colorgo.util.NetworkUtils;
import com.norrovex.colorgo.network.ApiErrorMapper;
import com.norrovex.colorgo.network.error.ApiException;

import d.a.b0.n;
import d.a.f_2;
import d.a.h_2;

public class NetworkChecker<T> implements h_2<Response<T>, Response<T>> {

    private NetworkChecker() {}

    public static NetworkChecker create() {
        return new NetworkChecker<>();
    }

    @Override
    public h.c.a_2<Response<T>> apply(f_2<Response<T>> source) {
        //先检查网络状态
        return NetworkUtils.isNetworkAvailableObservable()
                //检查之后切换到原始数据流
                .g(new NetworkGate(source))
                //返回结果的生成
                .g(new ResponseMapper<T>())
                //异常处理
                .r(ApiErrorMapper.errorMapper())
                //订阅事件发生的线程
                .w(d.a.g0.a_2.b())
                //事件分发时运行的线程
                .l(d.a.y.c.a_2.a());
    }

    protected static class ResponseMapper<T> implements n<Response<T>, f_2<Response<T>>> {

        @Override
        public f_2<Response<T>> apply(Response<T> response) throws Exception {

            //状态码为1表示成功
            if (response.code == 1) {
                return f_2.j(response);
            }

            //返回失败,封装错误信息并作为错误事件发出
            return f_2.e(new ApiException(response));
        }
    }
}
