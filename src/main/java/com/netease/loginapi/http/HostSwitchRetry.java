/*
 * Decides after each failed request whether to retry on the same host, move the request URL to a
 * backup host, or give up. shouldRetry classifies the exception and may call switchToBgp to
 * rewrite the URL. It then compares the per-type counter in retryCounts with the static
 * RETRY_LIMITS table and returns true when the request should be sent again. The counters live on
 * the instance, so one instance covers one logical request, and toString summarises that request
 * afterwards.
 */
package com.netease.loginapi.http;

import android.text.TextUtils;

import com.netease.loginapi.NEConfig;
import com.netease.loginapi.util.Commons;
import com.netease.loginapi.util.Trace;
import com.netease.lib.http.client.HttpRequest;

import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.HashMap;

import javax.net.ssl.SSLHandshakeException;
import javax.net.ssl.SSLProtocolException;

/**
 * 域名切换重试
 */
public class HostSwitchRetry {

    /** SSL异常 */
    static final String ERROR_SSL = "SSL";
    /** 超时异常 */
    static final String ERROR_TIMEOUT = "TIMEOUT";
    /** 其他异常 */
    static final String ERROR_OTHER = "OTHER";

    /** 错误类型 - 重试次数上限表 */
    static final HashMap<String, Integer> RETRY_LIMITS = new HashMap<>();

    private String host; //sdk默认域名
    private String bgpHost; // bgp默认域名
    private String switchReason; // 切换原因
    private int retryCount; // 总计重试次数
    /**
     * Last error type seen, written in the finally block of shouldRetry whether or not a retry
     * follows.
     */
    private String retryReason;
    private HashMap<String, Integer> retryCounts = new HashMap<>(); // 重试原因，及重试次数
    /**
     * Becomes false when shouldRetry gives up; setSuccess lets the caller overwrite it.
     */
    private boolean success = true;

    public HostSwitchRetry(String host, String bgpHost) {
        // RETRY_LIMITS is static, so each construction rewrites the same shared entries; other
        // error types have no entry and fall back to a limit of 0.
        RETRY_LIMITS.put(ERROR_SSL, 6); // SSL错误重试6次
        RETRY_LIMITS.put(ERROR_TIMEOUT, 1); // 超时1次
        this.host = host;
        this.bgpHost = bgpHost;
    }

    /** 获取错误类型重试次数 */
    private int getRetryCount(String errorType) {
        Integer count = retryCounts.get(errorType);
        if (count == null) {
            count = 0;
            retryCounts.put(errorType, 0);
        }
        return count;
    }

    /** 抛出重试次数已达上限异常 */
    private void throwRetryLimit() throws RetryLimitException {
        throw new RetryLimitException();
    }

    /** 输出日志 */
    static void printLog(String pattern, Object... args) {
        System.out.println(String.format(pattern, args));
    }

    /** 域名切换为BGP */
    private boolean switchToBgp(String errorType, HttpRequest request) {
        URL url = request.getUrl();
        String domain = url.getHost();
        Trace.p(getClass(), "DEFAULT_BGP:%s", "sdk.example");
        // Only a request still on the fixed default domain is moved; once it points at bgpHost,
        // later calls return false.
        if (!"sdk.example".equals(domain) || TextUtils.isEmpty(bgpHost)) {
            return false;
        }
        try {
            // Keeps protocol, port, and path with query (getFile), replacing only the host.
            request.setUrl(new URL(url.getProtocol(), bgpHost, url.getPort(), url.getFile()));
        } catch (MalformedURLException e) {
            return false;
        }
        switchReason = errorType;
        return true;
    }

    /** 设置请求结果 */
    public void setSuccess(boolean success) {
        this.success = success;
    }

    // 返回true表示切换成功后需再次执行请求，否则退出
    /** 判断该异常是否应在当前域名中重试或需要域名切换 */
    public boolean shouldRetry(HttpRequest request, Exception e) {
        String errorType = null;
        try {
            // 区分错误类型，默认为其他类型
            if (e instanceof SSLProtocolException
                    || e instanceof SSLHandshakeException) {
                errorType = ERROR_SSL;
            } else if (e instanceof SocketTimeoutException) {
                errorType = ERROR_TIMEOUT;
            } else {
                errorType = ERROR_OTHER + "[" + e.getClass().getSimpleName() + "]";
            }
            // SSL错误在3次情况下直接切换bgp
            if(ERROR_SSL.equals(errorType)){
                // Example for repeated SSL failures: at counts 0, 1 and 2 it retries on the
                // original host; at count 3 the URL is switched to bgpHost, or it stops if the
                // switch fails; counts 4 and 5 retry again, and the seventh failure reaches the
                // limit of 6.
                if(getRetryCount(ERROR_SSL) == 3 && !switchToBgp(ERROR_SSL, request)){
                    throwRetryLimit();
                }
            }else if(ERROR_TIMEOUT.equals(errorType)){
                // Each timeout attempts a switch: the first moves to bgpHost and, with a limit of
                // 1, retries once; a second timeout finds the host already switched and stops.
                if(!switchToBgp(ERROR_TIMEOUT, request)){
                    throwRetryLimit();
                }
            }else {
                // 其他错误不执行重试
                throwRetryLimit();
            }
            // 获取该错误类型的限制次数、重试次数
            if (errorType == null) {
                return false;
            }
            Integer limit = RETRY_LIMITS.get(errorType);
            if (limit == null) {
                limit = 0;
            }
            int count = getRetryCount(errorType);
            if (count >= limit) {
                printLog("重试次数已到达上限:url[%s], error[%s], 重试次数[%s]",
                        request.getUrl().getHost(), errorType, count);
                throwRetryLimit();
            }
            // 执行本域名重试
            retryCounts.put(errorType, ++count);
            printLog("执行重试:url[%s], error[%s], 重试次数[%s]",
                    request.getUrl().getHost(), errorType, count);
            retryCount++;
            return true;
        } catch (RetryLimitException ignore) {
            // RetryLimitException only serves to leave the try early; the request is marked failed
            // and the method falls through to return false.
            success = false;
        } finally {
            retryReason = errorType;
        }
        return false;
    }

    @Override
    public String toString() {
        // Returns an empty string unless at least one retry happened.
        if (retryReason == null || retryCount <= 0) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        String hostip = null;
        String bgpIp = null;
        // Failures from URL building or Commons.getHostIP are swallowed and leave the address
        // null, which is then appended as the text null.
        try {
            if (!TextUtils.isEmpty(host)) {
                hostip = Commons.getHostIP(new URL("https://" + host));
            }
            if(!TextUtils.isEmpty(switchReason)){
                bgpIp = Commons.getHostIP(new URL("https://" + bgpHost));
            }
        } catch (Exception ignore) {
        }
        sb.append("host:").append(host).append("(").append(hostip).append(")");
        if(!TextUtils.isEmpty(switchReason)) {
            sb.append(" bgphost:").append(bgpHost).append("(").append(bgpIp).append(")");
        }
        sb.append(" sdkversion:").append(NEConfig.SDK_VERSION)
                .append(" result:").append(success ? "success" : "fail")
                .append(" retrycount:").append(retryCount)
                .append(" switchreason:").append(switchReason == null ? "" : switchReason)
                .append(" retryreason:").append(retryReason == null ? "" : retryReason);
        return sb.toString();
    }

    /** 重试次数已到达上限异常 */
    class RetryLimitException extends Exception {
        private RetryLimitException() {
        }
    }
}
