package com.netease.loginapi.http;

import com.netease.lib.http.client.HttpMethod;
import com.netease.lib.http.client.NameValuePair;
import com.netease.lib.http.client.support.serialize.RequestParams;
import com.netease.loginapi.expose.URSException;

import java.util.List;

/**
 * 异步请求容器
 */
public interface AsyncHttpComms {

    /**
     * 异步请求容器回调
     */
    public interface AsyncCommsCallback {
        /**
         * 请求失败回调
         *
         * @param e       错误异常
         * @param builder 服务器请求容器
         * @param code    当前接口的标识代码
         * @param tag     附加对象
         */
        public void onError(URSException e, URSHttp.AsyncCommsBuilder builder, int code, Object tag);

        /**
         * 请求成功回调
         *
         * @param data    成功返回的数据
         * @param builder 服务器请求容器
         * @param code    接口标识代码
         * @param tag     附加对象
         */
        public void onSuccess(Object data, URSHttp.AsyncCommsBuilder builder, int code, Object tag);
    }

    /**
     * 发送异步HTTP GET
     *
     * @param url    请求地址
     * @param params GET参数
     */
    public void get(String url, List<NameValuePair> params);

    /**
     * 使用GET的方法访问服务器
     *
     * @param url 请求URL
     */
    public void get(String url, RequestParams remoteCall);

    /**
     * HTTP POST
     *
     * @param url  HTTP POST地址
     * @param body 请求正文
     */
    public void post(String url, Object body);

    /**
     * 使用HTTP请求指定的方法访问服务器
     *
     * @param method 请求HTTP方法
     * @param url    请求url地址
     * @param body   请求正文
     */
    public void request(HttpMethod method, String url, Object body);

}
