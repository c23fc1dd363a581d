package com.netease.loginapi.http;

import com.netease.lib.http.client.HttpConfig;
import com.netease.lib.http.client.HttpExecutor;
import com.netease.lib.http.client.HttpMethod;
import com.netease.lib.http.client.HttpRequest;
import com.netease.lib.http.client.HttpResponse;
import com.netease.lib.http.client.HttpEntity;
import com.netease.lib.http.client.NameValuePair;
import com.netease.loginapi.expose.URSException;

import java.util.List;

/**
 * HTTP 请求接口, 用于不同HTTP方法同步访问
 */
public interface HttpComms {

    /**
     * HTTP request in synchronized.
     *
     * @param request HTTP请求体
     * @throws URSException 请求失败
     */
    public HttpResponse execute(HttpRequest request) throws URSException;

    /**
     * Method to do GET request.
     *
     * @param url    the URL.
     * @param params HTTP request properties.
     * @return the http response.
     * @throws URSException if the request fails.
     */
    public HttpResponse get(String url, List<NameValuePair> params) throws URSException;

    /**
     * 返回HTTP 请求器
     *
     * @return HTTP 请求器
     */
    public HttpExecutor getHttpExecutor();

    /**
     * Method to do POST request.
     *
     * @param url  the URL.
     * @param body HTTP request Entity
     * @return the http response.
     */
    public HttpResponse post(String url, HttpEntity body) throws URSException;

    /**
     * Method to read the http response as the specific class.
     *
     * @param url the URL.
     * @param method the HTTP method.
     * @param payload the payload for HTTP request.
     * @return the response read as the specific class.
     */
    public <T> T read(HttpMethod method, String url, Object payload) throws URSException;

    /**
     * 设置HTTP配置
     *
     * @param config HTTP配置
     */
    public void setHttpConfig(HttpConfig config);

}
