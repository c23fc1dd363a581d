/*
 * Performs synchronous HTTP calls and turns their responses into result objects. read normalises
 * the query, dispatches to get or post, and those build a request and pass it to execute. execute
 * checks connectivity, sends the request with the builder's headers, rejects non-2xx statuses and
 * lets HostSwitchRetry decide on repeats. read then parses the body, verifies Verifiable results,
 * attaches headers to a BaseResult, logs failures and releases the response. The builder supplies
 * headers, compression, reader and request identifier for every call.
 */
package com.netease.loginapi.http.impl;

import android.text.TextUtils;

import com.netease.lib.http.client.GetRequest;
import com.netease.lib.http.client.HttpConfig;
import com.netease.lib.http.client.HttpEntity;
import com.netease.lib.http.client.HttpExecutor;
import com.netease.lib.http.client.HttpMethod;
import com.netease.lib.http.client.HttpRequest;
import com.netease.lib.http.client.HttpResponse;
import com.netease.lib.http.client.NameValuePair;
import com.netease.lib.http.client.PostRequest;
import com.netease.lib.http.client.RequestData;
import com.netease.lib.http.client.CompressibleEntity;
import com.netease.lib.http.client.FormEntity;
import com.netease.lib.http.client.RequestDataEntity;
import com.netease.lib.http.client.support.serialize.ParamConverter;
import com.netease.lib.http.client.support.serialize.RequestParams;
import com.netease.lib.http.client.StatusLine;
import com.netease.loginapi.URSdk;
import com.netease.loginapi.expose.URSAPI;
import com.netease.loginapi.expose.URSException;
import com.netease.loginapi.expose.Verifiable;
import com.netease.loginapi.http.HostSwitchRetry;
import com.netease.loginapi.http.HttpComms;
import com.netease.loginapi.http.ResponseReader;
import com.netease.loginapi.http.URSHttp;
import com.netease.loginapi.http.reader.DefaultResponseReader;
import com.netease.loginapi.http.tool.UrlBuilder;
import com.netease.loginapi.library.BaseResult;
import com.netease.loginapi.util.Commons;
import com.netease.loginapi.util.LogDump;
import com.netease.loginapi.util.NetworkUtils;
import com.netease.loginapi.util.RequestLogger;
import com.netease.loginapi.util.Trace;

import java.util.ArrayList;
import java.util.List;

public class HttpCommsImpl implements HttpComms {

    static final String RETRY_LOG_TAG = "HTTP_RETRY";
    /**
     * Upper bound on attempts in execute, whatever HostSwitchRetry decides.
     */
    static final int MAX_RETRY = 10;

    private HttpExecutor httpExecutor;
    private URSHttp.HttpCommsBuilder builder;

    /**
     * Passes a null config to HttpExecutor and a fresh SyncCommsBuilder.
     */
    public HttpCommsImpl() {
        this(null, new URSHttp.SyncCommsBuilder());
    }

    public HttpCommsImpl(HttpConfig httpConfig, URSHttp.HttpCommsBuilder builder) {
        httpExecutor = new HttpExecutor(httpConfig);
        this.builder = builder;
    }

    public HttpCommsImpl(URSHttp.HttpCommsBuilder builder) {
        this(null, builder);
    }

    private ResponseReader pickReader(HttpResponse resp,
                                      URSHttp.HttpCommsBuilder requestBuilder) {
        // The builder's reader wins; otherwise a new DefaultResponseReader is created for each
        // call.
        if (requestBuilder.getReader() == null) {
            return new DefaultResponseReader();
        }
        return requestBuilder.getReader();
    }

    /**
     * Writes the retry count to the trace and to the persistent log dump under RETRY_LOG_TAG.
     */
    private void logRetryCount(int count){
        Trace.p("重连","记录重连成功日志:%s", count);
        LogDump.of(URSdk.getContext()).e(RETRY_LOG_TAG, "Count:" + count);
    }

    @Override
    public HttpResponse execute(HttpRequest request) throws URSException {
        // A new retry object per call keeps host-switch state from carrying over between requests.
        HostSwitchRetry retry = new HostSwitchRetry("sdk.login.example", "sdk2.login.example");
        int count = 0;
        try {
            // The post-increment admits count values 0 to 9, so there are at most ten attempts. If
            // every attempt fails and retry keeps approving, the loop ends and null is returned.
            while(count++ < MAX_RETRY) {
                HttpResponse resp = null;
                try {
                    // The offline error (code 2002) goes through the same catch, so
                    // HostSwitchRetry also decides whether it is retried; read later recognises
                    // 2002 to skip logging.
                    if (!NetworkUtils.isNetworkAvailable(URSdk.getContext())) {
                        throw URSException.ofRuntime(2002, "网络不可用");
                    }
                    Trace.p(getClass(), "请求[%s(%s)]", request.getUrl(), Commons.getHostIP(request.getUrl()));
                    resp = getHttpExecutor().withHeaders(builder.getHeaders()).execute(request.toRawRequest());

                    // 检查服务器返回值
                    StatusLine status = resp.getStatusLine();
                    // A status such as 404 becomes an IO error with code 2016, message "[404]"
                    // plus the reason phrase, and tag 404. It is then handled by the catch like a
                    // network error.
                    if (status.getStatusCode() < 200 || status.getStatusCode() >= 300) {
                        throw URSException.ofIO(
                                2016,
                                "[" + status.getStatusCode() + "]" + status.getReasonPhrase()).setTag(status.getStatusCode());
                    }

                    return resp;
                } catch (Exception e) {
                    // When retry approves, the loop starts another attempt; otherwise throwError
                    // converts and rethrows the error.
                    if (retry.shouldRetry(request, e)) {
                        continue;
                    }
                    URSException.throwError(e);
                }
            }
            return null;
        }finally {
            // Writes the retry summary only when non-empty. Any failure here is swallowed so
            // logging cannot replace the returned response or the exception in flight.
            try {
                String log = retry.toString();
                if (!TextUtils.isEmpty(log)){
                    Trace.p(getClass(), "重试日志：%s", log);
                    LogDump.of(URSdk.getContext()).e(RETRY_LOG_TAG, log);
                }
            }catch (Throwable t){}
        }
    }

    @Override
    public HttpResponse get(String path, List<NameValuePair> queryParams) throws URSException {
        try {
            // UrlBuilder appends the query parameters to the path. The trailing return null is
            // reached only if throwError returns without throwing.
            return execute(new GetRequest(UrlBuilder.build(path, queryParams)));
        } catch (Exception e) {
            URSException.throwError(e);
        }
        return null;
    }

    @Override
    public HttpExecutor getHttpExecutor() {
        return httpExecutor;
    }

    @Override
    public HttpResponse post(String path, HttpEntity body) throws URSException {
        try {
            PostRequest request = new PostRequest(path);
            // Compression is applied only when the entity supports it and the builder has a
            // compression setting.
            if (body instanceof CompressibleEntity
                    && builder.getCompress() != null) {
                ((CompressibleEntity) body).setCompress(builder.getCompress());
            }
            request.setEntity(body);
            return execute(request);
        } catch (Exception e) {
            URSException.throwError(e);
        }
        return null;
    }

    @Override
    public <T> T read(HttpMethod method, String path, Object query) throws URSException {
        int from = builder.getFrom();
        URSAPI reqType = URSAPI.from(from);

        Trace.p(getClass(), "Requesting[%s]", reqType);
        // A request type that maps to UNKNOWN is labelled by its raw number, so a from of 42 is
        // logged as "[42]".
        RequestLogger requestLogger = new RequestLogger(reqType == URSAPI.UNKNOWN ? "["  + from + "]":reqType.toString()).start();

        HttpResponse resp = null;
        T obj = null;
        HttpEntity body;
        try {
            // Normalises the query into a List of NameValuePair or an HttpEntity; a null query
            // becomes an empty list.
            if (query != null) {
                if (query instanceof RequestParams) {
                    query = ParamConverter
                            .convert((RequestParams) query);
                } else if (query instanceof List) {
                    List<?> params = (List<?>) query;
                    // An empty list is replaced by a typed empty list. A non-empty list is checked
                    // by its first element only.
                    if (params.size() == 0) {
                        query = new ArrayList<NameValuePair>(0);
                    } else {
                        Object firstEntry = params.get(0);
                        if (!(firstEntry instanceof NameValuePair)) {
                            throw URSException
                                    .ofIO(
                                            1003, "http query parameter must be instanceof List<NameValuePair>");
                        }
                    }
                } else if (query instanceof RequestData) {
                    // The wrapped RequestData is an entity, so it is valid only for POST; a GET
                    // with it fails with code 1003.
                    query = new RequestDataEntity((RequestData) query);
                }
            } else {
                query = new ArrayList<NameValuePair>(0);
            }

            // For any method other than GET or POST, resp stays null and read returns null.
            switch (method) {
                case GET:
                    if (query instanceof List) {
                        resp = get(path, (List<NameValuePair>) query);
                    } else {
                        throw URSException.ofIO(1003, "Invalid parameter for GET");
                    }
                    break;
                case POST:
                    if (query instanceof List) {
                        body = new FormEntity(
                                (List<NameValuePair>) query,
                                getHttpExecutor().getConfig().getCharset());
                    } else if (query instanceof HttpEntity) {
                        body = (HttpEntity) query;
                    } else {
                        throw URSException.ofIO(1003, "Invalid parameter for POST");
                    }
                    resp = post(path, body);
                    break;
            }

            // Parsing happens only when a response exists; obj is cast to the caller's type
            // without a check.
            if (resp != null) {
                ResponseReader reader = pickReader(resp, builder);
                obj = (T) reader.read(builder, resp);
                if (obj instanceof Verifiable) {
                    // A result that fails its own verification is turned into an IO error with
                    // code 1023.
                    if (!((Verifiable) obj).vertify()) {
                        throw URSException.ofIO(
                                1023,
                                "解析返回数据失败");
                    }
                }
                if (obj instanceof BaseResult) {
                    ((BaseResult) obj).setHeaders(resp.getHeaders());
                }
            }
        } catch (Exception e) {
            // Business errors log only their code, the network-unavailable code 2002 is left out
            // of the log, and other errors log code and message. Non-ignored logs are dumped under
            // the request type name before the exception is rethrown.
            URSException exp = URSException.from(e);
            if (exp.getType() == URSException.BUSINESS_EXCEPTION) {
                requestLogger.log("RPCE:[%s]", exp.getCode());
            } else if (exp.getCode() == 2002) {
                requestLogger.ignore();
            } else {
                requestLogger.log("PROCESS Error[%s]:%s", exp.getCode(), exp.getMessage());
            }
            if(!requestLogger.isIgnored()) {
                LogDump.of(URSdk.getContext()).e(reqType.toString(), requestLogger.getLog());
            }
            throw exp;
        } finally {
            // Releases the response on both success and failure, so the reader must finish with
            // the body before returning.
            if (resp != null) {
                resp.release();
            }
        }
        return obj;
    }

    @Override
    public void setHttpConfig(HttpConfig httpConfig) {
        // Replaces the executor's config, which affects later requests made through this instance.
        httpExecutor.setConfig(httpConfig);
    }

}
