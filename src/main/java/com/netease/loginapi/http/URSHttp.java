/*
 * Entry point for building HTTP request objects. async() and sync() return builders that collect
 * headers, accepted status codes and a response reader, plus callback, tag, pretasks and progress
 * for async calls. want or wantString records the result class and builds an HttpCommsImpl, which
 * async builders wrap in an AsyncHttpCommsTask. Each such object is given the one static
 * HttpConfig, set up at class load with UTF-8, a version header, 5-second timeouts and a security
 * policy. A static default AsyncCommsBuilder, when set, seeds each new async builder.
 */
package com.netease.loginapi.http;

import com.netease.lib.http.client.Compressor;
import com.netease.lib.http.client.Header;
import com.netease.lib.http.client.HttpConfig;
import com.netease.lib.http.client.header.BasicHeader;
import com.netease.lib.http.client.support.serialize.SerializerRegistry;
import com.netease.loginapi.NEConfig;
import com.netease.loginapi.expose.MethodReserved;
import com.netease.loginapi.expose.Progress;
import com.netease.loginapi.expose.URSAPI;
import com.netease.loginapi.expose.URSAPIBuilder;
import com.netease.loginapi.http.AsyncHttpComms.AsyncCommsCallback;
import com.netease.loginapi.http.impl.AsyncHttpCommsTask;
import com.netease.loginapi.http.impl.HttpCommsImpl;
import com.netease.loginapi.http.reader.LibraryModelReader;
import com.netease.loginapi.http.security.SecurityPolicy;
import com.netease.loginapi.impl.task.DefaultPretask;
import com.netease.loginapi.library.LibraryModel;
import com.netease.loginapi.util.Commons;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * HTTP 通用请求封装
 */
public class URSHttp implements MethodReserved {
    /**
     * 异步HTTP请求容器构造器
     */
    public static class AsyncCommsBuilder extends HttpCommsBuilder {
        /**
         * Template that inheritDefaults reads in every constructor; when null, the plain field
         * defaults stay.
         */
        private static AsyncCommsBuilder defaultBuilder;
        private Object tag;
        private AsyncHttpComms.AsyncCommsCallback callback;
        private URLBuilder urlBuilder;
        private boolean parallelEnabled;
        private Progress progress;
        private int minInterval;
        /**
         * Set from NEConfig.https() when each builder is made, then possibly replaced by the
         * default builder's protocol.
         */
        private String httpProtocol = NEConfig.https() ? "https" : "http";
        private URSAPIBuilder ursapiBuilder;
        /**
         * A set, so equal pretasks, such as AbstractPretask instances with the same key, are kept
         * once.
         */
        private HashSet<PreTask> pretasks = new HashSet<PreTask>(3);

        /**
         * 异步请求容器默认构造器
         */
        public AsyncCommsBuilder() {
            // DefaultPretask is added before defaults are copied, and pretasks are not taken from
            // the default builder, so each new builder starts with just this one.
            this.pretasks.add(new DefaultPretask());
            inheritDefaults();
        }

        /**
         * 异步请求容器指定构造器
         *
         * @param from     来源
         * @param callback 回调接口
         */
        public AsyncCommsBuilder(int from, AsyncHttpComms.AsyncCommsCallback callback) {
            // this() runs first, so the given from and callback override any values copied from
            // the default builder.
            this();
            this.from = from;
            this.callback = callback;
        }

        /**
         * 使用服务器定义创建异步请求容器构造器
         *
         * @param ursapi   服务器结构
         * @param callback 回调接口
         */
        public AsyncCommsBuilder(URSAPI ursapi, AsyncCommsCallback callback) {
            this();
            this.from = ursapi.code;
            this.callback = callback;
        }

        /**
         * 异步请求容器构造器
         *
         * @param callback 回调接口
         */
        public AsyncCommsBuilder(AsyncCommsCallback callback) {
            this();
            // from stays as copied from the default builder, or -1 when none is set.
            this.callback = callback;
        }

        private void applyBuilder(URSAPIBuilder builder) {
            // A null builder is ignored; otherwise its progress and minimum interval overwrite the
            // current values.
            if (builder != null) {
                this.progress = builder.getProgress();
                this.setMinInterval(builder.getMinInterval());
            }
        }

        private void inheritDefaults() {
            // Copies tag, from, callback, parallel flag, URL builder, protocol, accepted codes and
            // reader, but not progress, minInterval, URSAPIBuilder, headers, compressor or result
            // class. The accepted-codes array is shared by reference, because getAcceptCode and
            // setAcceptCode pass the field itself.
            if (defaultBuilder != null) {
                tag = defaultBuilder.tag;
                from = defaultBuilder.from;
                callback = defaultBuilder.callback;
                parallelEnabled = defaultBuilder.parallelEnabled;
                urlBuilder = defaultBuilder.urlBuilder;
                httpProtocol = defaultBuilder.httpProtocol;

                setAcceptCode(defaultBuilder.getAcceptCode());
                setResponseReader(defaultBuilder.getReader());
            }
        }

        /**
         * 设置默认的AsyncCommsBuilder, 会将默认builder的参数作为AsyncCommsBuilder的默认值
         */
        public static void setDefaultAsyncCommsBuilder(AsyncCommsBuilder builder) {
            // Affects only builders made afterwards, since values are copied in the constructor;
            // passing null stops inheritance.
            defaultBuilder = builder;
        }

        /**
         * 提供异步HTTP请求支持
         *
         * @return 异步HTTP请求封装对象
         */
        protected AsyncHttpComms buildComms() {
            // The comms object is built from this builder's settings, and the async task is given
            // both that object and this builder.
            HttpComms comms = new HttpCommsImpl(this);
            if (sharedConfig != null) {
                comms.setHttpConfig(sharedConfig);
            }

            return new AsyncHttpCommsTask(comms, this);
        }

        /**
         * 添加异步HTTP请求前置任务
         *
         * @param task 前置任务
         * @return 异步HTTP请求容器构造器
         */
        public AsyncCommsBuilder addPretask(PreTask task) {
            pretasks.add(task);
            return this;
        }

        /**
         * 清除预处理任务列表
         *
         * @return 异步HTTP请求容器构造器
         * @deprecated use {@link #clearPretasks()}
         */
        @Deprecated
        public AsyncCommsBuilder clearConditions() {
            return clearPretasks();
        }

        public AsyncCommsBuilder clearPretasks() {
            if (pretasks != null) {
                // Removes the DefaultPretask that the constructor added as well.
                pretasks.clear();
            }
            return this;
        }

        @Override
        public Object clone() throws CloneNotSupportedException {
            // Object.clone copies fields shallowly, so a clone shares the pretasks set, header
            // list and accepted-codes array with the original.
            return super.clone();
        }

        /**
         * HttpCommsBuilder子类扩展方法
         *
         * @return 对象
         */
        @Override
        protected Object create() {
            // Because this class extends the raw HttpCommsBuilder, want and wantString return
            // Object here, and so do inherited setters such as setAcceptCode, so chained calls
            // need a cast.
            return buildComms();
        }

        /**
         * 获取当前异步请求完成后的回调接口
         *
         * @return 回调接口
         */
        public AsyncCommsCallback getCallback() {
            return callback;
        }

        /**
         * 获取请求标识
         *
         * @return 请求标识代码
         */
        @Override
        public int getFrom() {
            return from;
        }

        /**
         * HTTP请求前置的协议
         */
        public String getHttpProtocal() {
            return httpProtocol;
        }

        /**
         * 获取最小调用间隔
         */
        public int getMinInterval() {
            return minInterval;
        }

        /**
         * 获取预处理任务列表
         *
         * @return 预处理任务列表
         */
        public HashSet<PreTask> getPretasks() {
            return pretasks;
        }

        /**
         * 获取当前请求的进度设置
         *
         * @return 当前请求的进度设置
         */
        public Progress getProgress() {
            return progress;
        }

        /**
         * 获取异步容器附加数据
         *
         * @return 容器附加数据
         */
        public Object getTag() {
            return tag;
        }

        /**
         * 返回已关联的URL地址生成器
         *
         * @return 已关联的URL地址生成器
         */
        public URLBuilder getURLBuilder() {
            return urlBuilder;
        }

        /**
         * 获得服务器定义的信息
         *
         * @return 服务器定义
         */
        public URSAPIBuilder getURSAPIBuilder() {
            return ursapiBuilder;
        }

        public boolean isParallel() {
            return parallelEnabled;
        }

        /**
         * 请求是否允许并行
         *
         * @return 异步HTTP请求封装对象
         */
        public AsyncCommsBuilder parallel() {
            parallelEnabled = true;
            return this;
        }

        /**
         * 设置异步回调
         *
         * @param callback 回调接口
         */
        public AsyncCommsBuilder setCallback(AsyncCommsCallback callback) {
            this.callback = callback;
            return this;
        }

        /**
         * 设置代码标识
         *
         * @param from 来源标识
         * @return 异步HTTP请求容器构造器
         */
        public AsyncCommsBuilder setFrom(int from) {
            this.from = from;
            return this;
        }

        /**
         * 设置HTTP协议类型，目前只支持http和https
         */
        public AsyncCommsBuilder setHttpProtocal(String protocol) {
            // Only these exact lower-case strings are accepted; "HTTPS", null or anything else is
            // ignored and the current protocol is kept.
            if ("http".equals(protocol) || "https".equals(protocol)) {
                this.httpProtocol = protocol;
            }
            return this;
        }

        /**
         * 设置最小调用间隔
         *
         * @param minInterval 最小间隔
         */
        public AsyncCommsBuilder setMinInterval(int minInterval) {
            this.minInterval = minInterval;
            return this;
        }

        /**
         * 设置进度对象, 用于接收进度回调
         *
         * @param progress 进度回调接口
         */
        public AsyncCommsBuilder setProgress(Progress progress) {
            this.progress = progress;
            return this;
        }

        /**
         * 设置异步HTTP请求的附加数据
         *
         * @param tag 请求的附加数据
         * @return 异步HTTP请求容器构造器
         */
        public AsyncCommsBuilder setTag(Object tag) {
            this.tag = tag;
            return this;
        }

        /**
         * 设置请求地址生成器
         *
         * @param urlBuilder 请求地址生成器
         * @return 异步HTTP请求容器构造器
         */
        public AsyncCommsBuilder setURLBuilder(URLBuilder urlBuilder) {
            this.urlBuilder = urlBuilder;
            return this;
        }

        /**
         * 设置服务器定义
         *
         * @param definition 服务器接口定义
         */
        public AsyncCommsBuilder setURSAPIBuilder(URSAPIBuilder definition) {
            this.ursapiBuilder = definition;
            // Passing null clears the stored definition but leaves progress and minInterval as
            // they were.
            this.applyBuilder(ursapiBuilder);
            return this;
        }
    }

    /**
     * HTTP请求容器构造器, 本容器维护HTTP 请求中的相关参数，不包含请求任务参数
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public abstract static class HttpCommsBuilder<T, Self> implements MethodReserved, Cloneable {
        private Compressor compress;
        private ResponseReader reader;
        private List<Header> headers = new ArrayList<Header>(5);
        // -1 until an interface code is set.
        protected int from = -1;
        // Defaults to accepting 201 and 200; setAcceptCode replaces the whole array.
        private int[] acceptCodes = new int[]{HttpURLConnection.HTTP_CREATED, HttpURLConnection.HTTP_OK};
        protected Class<?> resultClass;

        /**
         * 用于添加一对新的Header, 已存在的Header不重复添加
         */
        public HttpCommsBuilder<T, Self> addHeader(String key, String value) {
            // List.contains finds duplicates through BasicHeader's equals, and a header already
            // present is not added twice.
            Header header = new BasicHeader(key, value);
            if (!headers.contains(header)) {
                headers.add(header);
            }
            return this;
        }

        /**
         * 由具体的HttpCommsBuilder实现, 基于本builder构建实例.
         *
         * @return HttpCommsBuilder构建的实例.
         */
        protected abstract T create();

        /**
         * 使能数据压缩
         *
         * @return 当前的构造器对象
         */
        public Self enableCompress(Compressor compress) {
            this.compress = compress;
            return (Self) this;
        }

        /**
         * 获取可接受的代码返回列表
         *
         * @return 返回码集合
         */
        public int[] getAcceptCode() {
            return acceptCodes;
        }

        /**
         * 获取压缩算法
         *
         * @return 压缩算法封装
         */
        public Compressor getCompress() {
            return compress;
        }

        /**
         * SDK接口标识
         *
         * @return SDK接口标识
         */
        public int getFrom() {
            return from;
        }

        /**
         * 请求Header
         *
         * @return 请求中的附加Header列表
         */
        public List<Header> getHeaders() {
            return headers;
        }

        /**
         * 获得结果读取器
         *
         * @return 默认读取器
         */
        public ResponseReader getReader() {
            return reader;
        }

        /**
         * @return the resultClass
         * @see #want(Class)
         */
        public Class<?> getResultClass() {
            return resultClass;
        }

        /**
         * 设置被接受的返回码
         *
         * @param acceptCodes 接受的返回代码
         * @return 当前的构造器对象
         */
        public Self setAcceptCode(int... acceptCodes) {
            // Stores the varargs array as given; a call with no arguments leaves an empty array.
            this.acceptCodes = acceptCodes;
            return (Self) this;
        }

        /**
         * 设置请求读取器
         *
         * @param reader 读取器
         * @return 当前的构造器对象
         */
        public Self setResponseReader(ResponseReader reader) {
            this.reader = reader;
            return (Self) this;
        }

        /**
         * 设置期望的返回类.
         *
         * @param targetClass 期望的类
         * @return 最终的请求实例
         */
        public T want(Class<?> targetClass) {
            this.resultClass = targetClass;
            // When Commons.classInstanceOf reports targetClass as a LibraryModel, the reader
            // switches to LibraryModelReader, replacing any reader set earlier; other classes keep
            // the current reader.
            if (Commons.classInstanceOf(targetClass, LibraryModel.class)) {
                setResponseReader(new LibraryModelReader());
            }
            // Each call builds a new comms object from the builder's current state.
            return create();
        }

        /**
         * 设置期望的结果为String.
         */
        public T wantString() {
            // Unlike want, the response reader is left as it is.
            this.resultClass = String.class;
            return create();
        }

    }

    /**
     * 同步HTTP请求容器构造器
     */
    public static class SyncCommsBuilder extends HttpCommsBuilder<HttpComms, SyncCommsBuilder> {

        @Override
        public HttpComms create() {
            // Same construction as the async path, without the task wrapper.
            HttpComms comms = new HttpCommsImpl(this);
            if (sharedConfig != null) {
                comms.setHttpConfig(sharedConfig);
            }
            return comms;
        }
    }

    static {
        // Register JsonSerializer for default
        SerializerRegistry.register(new JsonSerializer());
    }

    /**
     * Built once at class load, after the serializer registration above, since static initializers
     * run in text order. It sets UTF-8, a yd-version header with the SDK version, 5000 ms read and
     * connect timeouts and a SecurityPolicy, and both builders pass this one object to each
     * HttpCommsImpl they create.
     */
    private static HttpConfig sharedConfig = new HttpConfig().setCharset("utf-8")
        .addHeader("yd-version", NEConfig.SDK_VERSION)
        .setReadTimeout((int) TimeUnit.SECONDS.toMillis(5L))
        .setConnectTimeout((int) TimeUnit.SECONDS.toMillis(5L))
        .setSecurity(new SecurityPolicy());

    /**
     * 返回一个异步HTTP请求容器构造器
     *
     * @return 异步HTTP请求容器构造器
     */
    public static AsyncCommsBuilder async() {
        // Settings are copied from the default builder when one has been set.
        return new AsyncCommsBuilder();
    }

    /**
     * 设置FROM标识和观测器来生成请求容器构造器
     *
     * @param from     标识请求来源
     * @param callback 请求完成后的回调接口
     * @return 异步HTTP请求容器构造器
     */
    public static AsyncCommsBuilder async(int from, AsyncCommsCallback callback) {
        return new AsyncCommsBuilder(from, callback);
    }

    /**
     * 使用服务器定义创建异步构造器
     *
     * @param from     服务器定义
     * @param callback 回调接口
     * @return 异步构造器
     */
    public static AsyncCommsBuilder async(URSAPI from, AsyncCommsCallback callback) {
        // The API definition's code becomes the builder's from value.
        return new AsyncCommsBuilder(from, callback);
    }

    /**
     * 创建异步构造器
     *
     * @param callback 回调接口
     * @return 异步构造器
     */
    public static AsyncCommsBuilder async(AsyncCommsCallback callback) {
        return new AsyncCommsBuilder(callback);
    }

    /**
     * 返回一个同步HTTP请求容器构造器
     *
     * @return 同步HTTP请求容器构造器
     */
    public static SyncCommsBuilder sync() {
        // Sync builders have no default template, so each starts with the plain field values.
        return new SyncCommsBuilder();
    }

}
