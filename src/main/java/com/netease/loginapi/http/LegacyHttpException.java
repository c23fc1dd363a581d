/*
 * Deprecated unchecked exception that tags an HTTP failure with one of the ERROR_* codes. from()
 * picks the code from the throwable's class, returns an existing LegacyHttpException as is and
 * uses ERROR_GENERIC for anything unmatched; throwError throws that result. Besides Throwable's
 * own message, the class keeps its own message field, which getErrorMessage and toString read,
 * plus an optional caller tag.
 */
package com.netease.loginapi.http;

import com.netease.lib.http.client.HttpResponseException;
import com.netease.lib.http.client.InvalidUrlException;
import com.netease.loginapi.library.exception.LibraryIOException;
import com.netease.loginapi.library.exception.LibraryRuntimeException;
import com.netease.loginapi.util.json.JsonException;

import java.io.UnsupportedEncodingException;
import java.net.ConnectException;
import java.net.MalformedURLException;
import java.net.SocketException;
import java.net.SocketTimeoutException;

/**
 * 封装异步请求过程中遇到的异常
 */
@Deprecated
public class LegacyHttpException extends RuntimeException {

    /**
     * 默认错误
     */
    public final static int ERROR_GENERIC = 1000;
    /**
     * 错误的URL格式
     */
    public final static int ERROR_MALFORMED_URL = 1001;
    /**
     * 请求编码错误
     */
    public final static int ERROR_ENCODING = 1002;
    /**
     * I/O错误
     */
    public final static int ERROR_IO = 1003;
    /**
     * json格式错误
     */
    public final static int ERROR_JSON = 1004;
    /**
     * 服务器响应错误
     */
    public final static int ERROR_RESPONSE = 1005;
    /**
     * 库中异常
     */
    public final static int ERROR_LIBRARY_RUNTIME = 1006;
    /**
     * 库中的IO异常
     */
    public final static int ERROR_LIBRARY_IO = 1007;

    /**
     * 超时错误
     */
    public final static int ERROR_TIMEOUT = 1010;
    /**
     * 连接错误
     */
    public final static int ERROR_CONNECT = 1011;
    /**
     * SSL
     */
    public final static int ERROR_SSL = 1012;
    /**
     * SOCKET错误
     */
    public final static int ERROR_SOCKET = 1019;
    /**
     * HTTP请求尝试次数过多
     */
    public final static int ERROR_RETRY = 1020;
    /**
     * 请求被取消
     */
    public final static int ERROR_CANCELLED = 1021;
    /**
     * 重定向错误
     */
    public final static int ERROR_REDIRECT = 1022;

    /**
     * 返回HTTP BODY为空
     */
    public final static int ERROR_EMPTY_BODY = 1023;

    /**
     * 默认错误
     */
    private final static int ERROR_DEFAULT = ERROR_GENERIC;

    /**
     * 序列化支持
     */
    private static final long serialVersionUID = -3473070155529137010L;

    /**
     * 错误代码
     */
    private int code;

    /**
     * 附加信息
     */
    private Object tag;

    /**
     * 描述信息
     */
    private String message;

    /**
     * 异步HTTP请求异常
     *
     * @param code    异常代码
     * @param message 描述信息
     */
    public LegacyHttpException(int code, String message) {
        super(message);
        this.code = code;
        // When built from a message, the stored copy and getMessage() hold the same text.
        this.message = message;
    }

    /**
     * @param code   异常代码
     * @param throwable 包含的异常信息
     */
    public LegacyHttpException(int code, Throwable throwable) {
        super(throwable);
        this.code = code;
        // Keeps the cause's getMessage(), while Throwable's own message becomes the cause's
        // toString(). For a ConnectException saying "refused", getErrorMessage gives "refused" and
        // getMessage gives "java.net.ConnectException: refused".
        this.message = throwable.getMessage();
    }

    /**
     * 将一个未知异常转换为LegacyHttpException
     *
     * @param th 未知异常
     * @return LegacyHttpException实例
     */
    public static LegacyHttpException from(Throwable th) {
        // Unlike URSException.from, a WrappedException is not unwrapped here. SSL and unknown-host
        // exceptions have no branch of their own and end as ERROR_GENERIC.
        if ((th instanceof MalformedURLException) || (th instanceof InvalidUrlException)) {
            return new LegacyHttpException(ERROR_MALFORMED_URL, th);
        } else if (th instanceof UnsupportedEncodingException) {
            return new LegacyHttpException(ERROR_ENCODING, th);
        } else if (th instanceof SocketException) {
            // ConnectException extends SocketException, so it is tested first inside this branch.
            if (th instanceof ConnectException) {
                return new LegacyHttpException(ERROR_CONNECT, th);
            } else {
                return new LegacyHttpException(ERROR_SOCKET, th);
            }
        } else if (th instanceof SocketTimeoutException) {
            // Reached because SocketTimeoutException is not a SocketException.
            return new LegacyHttpException(ERROR_TIMEOUT, th);
        } else if (th instanceof JsonException) {
            // Only the message is kept for JSON errors, so the result has no cause.
            return new LegacyHttpException(ERROR_JSON, th.getMessage());
        } else if (th instanceof HttpResponseException) {
            return new LegacyHttpException(ERROR_RESPONSE, th);
        } else if (th instanceof LibraryRuntimeException) {
            return new LegacyHttpException(ERROR_LIBRARY_RUNTIME, th);
        } else if (th instanceof LibraryIOException) {
            return new LegacyHttpException(ERROR_LIBRARY_IO, th);
        } else if (th instanceof LegacyHttpException) {
            // Returned unchanged, keeping its code and tag.
            return (LegacyHttpException) th;
        }
        // Catch-all: an IllegalStateException, for example, becomes code 1000 with that exception
        // as its cause.
        return new LegacyHttpException(ERROR_DEFAULT, th);
    }

    /**
     * 从一个异常转换为LegacyHttpException并抛出
     *
     * @param th 异常
     * @throws LegacyHttpException LegacyHttpException的异常实例
     */
    public static void throwError(Throwable th) throws LegacyHttpException {
        throw LegacyHttpException.from(th);
    }

    /**
     * 返回其错误代码
     *
     * @return 错误代码
     */
    public int getCode() {
        return code;
    }

    /**
     * 设置异常的额外的用户数据
     *
     * @param value 用户数据
     * @return 当前对象
     */
    public LegacyHttpException setTag(Object value) {
        // Returns this so callers can chain, e.g. LegacyHttpException.from(e).setTag(x).
        this.tag = value;
        return this;
    }

    @Deprecated
    public String getErrorMessage() {
        return message;
    }

    /**
     * 返回HTTP异步请求中的附加对象
     *
     * @return 附加对象
     */
    public Object getTag() {
        return tag;
    }

    @Override
    public String toString() {
        // Output looks like "[1011]:refused Tag:req1"; a null message is written as "null".
        StringBuilder sb = new StringBuilder();
        sb.append("[").append(getCode()).append("]:");
        sb.append(this.message);
        if (tag != null) {
            sb.append(" Tag:" + tag);
        }
        return sb.toString();
    }
}
