/*
 * Collects formatted log lines in a queue, writes them encrypted to a log file on one writer
 * thread, and sends the file's content to a log service when it reaches a size limit, when a flush
 * is requested, or on a repeating main-looper timer. Callers get the shared instance from
 * of(context) and then call d/i/w/e or dump, and the first accepted line starts the writer thread.
 * Marker strings put in the same queue tell the writer to stop, to flush, or to recheck the size
 * after a config change. Uploads run on LogUploader's own thread; failures with a known cause are
 * appended to a second error-log file, which is sent again after the next successful upload or
 * when the main file is too small to send.
 */
package com.netease.loginapi.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.netease.loginapi.NEConfig;
import com.netease.loginapi.annotation.Logout;
import com.netease.loginapi.expose.URSException;
import com.netease.loginapi.http.URSHttp;
import com.netease.loginapi.library.ResponseBody;
import com.netease.loginapi.library.vo.LocalConfig;
import com.netease.loginapi.library.vo.LogUploadParam;
import com.netease.lib.http.client.HttpMethod;
import com.netease.lib.http.client.RequestEntity;
import com.netease.lib.http.client.StringUtils;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 将应用日志写入日志文件，当日志足够多时，将触发上报
 */
@Logout(0)
public class LogDump implements Runnable {
    /**
     * Debug-only switches, accepted by setTestCondition only when sdkDebug is true. forceException
     * throws a runtime 2003 before the request, which run reports as "CONN TIMEOUT". forceBizError
     * throws business 400 after a real response, which run reports as "RPCE:400".
     */
    public static class TestCondition {
        public boolean forceException;
        public boolean forceBizError;
    }

    /**
     * One pending upload: the text to send and an optional listener, which run checks for null
     * before calling.
     */
    static class UploadInfo {
        public String text;
        public OnLogUploadListener listener;

        public UploadInfo(String text, OnLogUploadListener listener) {
            this.text = text;
            this.listener = listener;
        }
    }

    /**
     * 处理器
     */
    public static interface LogContentHandler {
        public void handle(String text);
    }

    /**
     * onFail is called only for a URSException whose cause maps to a reason; failLog is the
     * original text followed by an encrypted error record.
     */
    interface OnLogUploadListener {
        void onFail(String failLog, Exception causeException);

        void onSuccess();
    }

    class LogUploader implements Runnable {
        /**
         * True from the moment a thread is started until run finds the buffer empty, so upload
         * starts at most one thread for each false-to-true change.
         */
        private AtomicBoolean mUploading = new AtomicBoolean(false);
        private CopyOnWriteArrayList<UploadInfo> mBuffer = new CopyOnWriteArrayList<UploadInfo>();

        private LogUploader() {
        }

        /**
         * Uses the https host only when both the config flag and NEConfig.https() are true; the
         * non-short-circuit & gives the same result as && here.
         */
        private boolean useHttps() {
            return httpsEnabled & NEConfig.https();
        }

        @Override
        public synchronized void run() {
            while (mBuffer.size() > 0) {
                UploadInfo info = mBuffer.remove(0);
                String text = info.text;
                try {
                    // Newlines are removed, so file content "\n#id|A\n#id|B" becomes "#id|A#id|B";
                    // then only the leading "#" is dropped, giving "id|A#id|B".
                    String content = text.replace("\n", "");
                    if (content.startsWith(ID_PREFIX)) {
                        content = content.replaceFirst(ID_PREFIX, "");
                    }
                    // The URL is built for each item, so a host set by setLogHost applies to every
                    // later item.
                    String url = (useHttps() ? HTTPS_LOG_HOST : LOG_HOST) + "/customers/access";

                    RequestEntity request = new RequestEntity(
                            new LogUploadParam(context,
                                    content.trim()));
                    request.setCallback(new LogRequestCallback());

                    // Thrown inside the try, so it goes through the same classification as a real
                    // connection failure.
                    if (testCondition != null && testCondition.forceException) {
                        throw URSException.ofRuntime(2003, "");
                    }
                    ResponseBody resp = URSHttp.sync()
                            .want(ResponseBody.class)
                            .read(HttpMethod.POST, url, request);
                    if (testCondition != null && testCondition.forceBizError) {
                        throw URSException.ofBisuness(400, "Biz Test Error");
                    }
                    Trace.p(LogDump.class, "日志发送成功:%s", resp.getCode());
                    if(info.listener != null){
                    	info.listener.onSuccess();
                    }
                } catch (Exception e) {
                    // A reason is produced only for business exceptions and for runtime codes
                    // 2003, 2004 and 2016; other URSExceptions and all non-URS exceptions are only
                    // traced and the listener is not called.
                    if (e instanceof URSException) {
                        URSException cause = (URSException) e;
                        final String reason;
                        if (cause.getType() == URSException.BUSINESS_EXCEPTION) {
                            reason = "RPCE:" + cause.getCode();
                        } else if (cause.getType() == URSException.RUNTIME_EXCEPTION) {
                            switch (cause.getCode()) {
                                case 2003:
                                    reason = "CONN TIMEOUT";
                                    break;
                                case 2004:
                                    reason = "CONN REFUSED";
                                    break;
                                case 2016:
                                    reason = "STATUS INVALID:" + cause.getMessage();
                                    break;
                                default:
                                    reason = null;
                                    break;
                            }
                        } else {
                            reason = null;
                        }
                        if (reason != null) {
                            Trace.p(LogDump.class, "UploadFail:" + reason);
                            // The error record is a normal level "2" line tagged LogDump; if
                            // encryption fails, onFail gets just the original text.
                            final String errRecord = formatLine("2",
                                    LogDump.class.getSimpleName(), reason);
                            if(info.listener != null){
                                String encoded = prepareLine(errRecord, true);
                                info.listener.onFail(text + (encoded == null ? EMPTY_STRING : encoded), cause);
                            }
                        } else {
                            Trace.p(LogDump.class, "HttpCodeException While Uploading: %s", e.toString());
                        }
                    } else {
                        Trace.p(getClass(), "Upload Failed:%s", Trace.strackTrace(e));
                    }
                    // The failed item is not put back in the buffer; keeping it is left to the
                    // listener.
                    continue;
                }
            }
            mUploading.set(false);
            // An item added after the buffer was seen empty starts the next upload.
            if (mBuffer.size() > 0 && mUploading.compareAndSet(false, true)) {
                new Thread(this).start();
            }
        }

        /**
         * Can be called from any thread; the buffer is a CopyOnWriteArrayList, so adding while run
         * removes needs no extra lock.
         */
        public void upload(String text,OnLogUploadListener listener) {
            mBuffer.add(new UploadInfo(text,listener));
            // The flag is set before the thread starts. It is cleared at the end of run, once
            // the buffer was seen empty.
            if (mUploading.compareAndSet(false, true)) {
                new Thread(this).start();
            }
        }
    }
    
    /**
     * Log service address, plain and https, as NEConfig.HOST; setLogHost points both elsewhere.
     */
    public static String LOG_HOST = "http://logs.example", HTTPS_LOG_HOST = "https://logs.example";

    /**
     * Both fields get the same value, so after this call the https setting no longer changes the
     * host.
     */
    public static void setLogHost(String host) {
        LOG_HOST = HTTPS_LOG_HOST = host;
    }

    /**
     * Name of the error-log file in the log directory; it holds failed uploads plus their error
     * records.
     */
    private static final String UF_LOG_FILE_NAME = "_fu_log_file.txt";

    private static final String LOG_FILE_NAME = "_log.txt";

    private static final String NEWLINE = "\n";

    /**
     * Start of every encrypted line, followed by the config id and "|"; run strips the first one
     * before sending.
     */
    private static final String ID_PREFIX = "#";

    /**
     * The handler reacts only to this message code, and scheduleTimer and cancelTimer remove and
     * send messages by it.
     */
    static final int TIMER_MSG = LogDump.class.getCanonicalName().hashCode();

    private static final String EMPTY_STRING = "";

    /**
     * A constant true, so every "if (enabled)" branch in this class is taken.
     */
    private static final boolean enabled = true;

    private static final boolean verbose = true && enabled;

    /**
     * 调试模式
     */
    private static boolean sdkDebug = NEConfig.SDK_DEBUG;

    /**
     * The three markers begin with "\r\n", while every formatLine result begins with a timestamp,
     * so a logged line never equals a marker.
     */
    private static final String stopMarker = "\r\n" + LogDump.class.getName() + LogDump.class.getName().hashCode() + "\r\n";

    private static final String flushMarker = "\r\n" + LogDump.class.getName() + LogDump.class.getName().hashCode() + "_flush_\r\n";

    private static final String applyConfigMarker = "\r\n" + LogDump.class.getName() + LogDump.class.getName().hashCode() + "_applyconfig_\r\n";

    /**
     * Created lazily by of and cleared by stop, so the next of call builds a fresh instance.
     */
    private static LogDump instance;

    /**
     * Shared by the callers of enqueue, flush and stop and by the single writer thread in run.
     */
    private BlockingQueue<String> logQueue = new LinkedBlockingQueue<String>();

    /**
     * 记录到日志文件里的level边界值
     */
    private int logLevel = LocalConfig.DEFAULT_LOG_LEVEL;

    /**
     * In bytes; reaching this size after a write makes run upload the file.
     */
    private int maxLogSize = (int) ByteUnit.KB.toBytes(LocalConfig.DEFAULT_LOG_SIZE);

    /**
     * 双倍日志上限
     */
    int doubleMaxLogSize = 2 * maxLogSize;

    /**
     * 10 minutes is 600000 ms; the timer flushes at this period.
     */
    private int flushIntervalMs = (int) TimeUnit.MINUTES.toMillis(10);

    private LogUploader uploader;

    private AtomicBoolean running;

    private Context context;

    private File logFile;
    
    /**
     * Cached by openUfLogFile on its first successful call and reused afterwards.
     */
    private SyncLogFile ufLogFile;

    /**
     * configKey and configId are read from NEConfig whenever they are still null, then kept for
     * every later line.
     */
    private String configKey;

    private String configId;
    
    private boolean httpsEnabled = true;

    private TestCondition testCondition;

    /**
     * Runs on the main looper; each timer message flushes and then schedules the next one, so the
     * timer repeats every flushIntervalMs.
     */
    private Handler handler = new Handler(Looper.getMainLooper(), new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == TIMER_MSG) {
                flush();
                scheduleTimer();
                return true;
            } else {
                return false;
            }
        }
    });

    /**
     * Keeps the application context of the given context, then loadConfig applies the stored
     * config, which may already queue the apply-config marker.
     */
    private LogDump(Context context) {
        if (enabled) {
            uploader = new LogUploader();
            running = new AtomicBoolean(false);
            this.context = context != null ? context.getApplicationContext() : context;
            loadConfig();
        }
    }

    private String tagOf(Class<?> source) {
        return source.getSimpleName();
    }

    /**
     * Returns "#" + id + "|" + ciphertext, or null when the id or key is empty or encryption
     * throws; callers treat null as "skip this line".
     */
    private String encodeLine(String origin) {
        if (enabled) {
            if (configId == null) {
                configId = NEConfig.getId();
            }
            if (configKey == null) {
                configKey = NEConfig.getKey();
            }
            String id = configId;
            String key = configKey;
            try {
                if (TextUtils.isEmpty(id) || TextUtils.isEmpty(key)) {
                    Trace.p(LogDump.class, "Sdk not init");
                    return null;
                }
                return ID_PREFIX + id + '|' + CipherUtil.encrypt(origin, key);
            } catch (Exception e) {
                return null;
            }
        } else {
            return EMPTY_STRING;
        }
    }

    /**
     * 格式化日志记录
     */
    private String formatLine(String level, String tag, String message) {
        if (enabled) {
            // 时间
            String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss,SSS", Locale.getDefault())
                    .format(new Date(System.currentTimeMillis()));

            String userName = NEConfig.getUserName();

            return String.format("%s|%s|%s|%s|%s" + NEWLINE, time,
                    level,
                    tag,
                    TextUtils.isEmpty(userName) ? EMPTY_STRING : userName,
                    message);
        }
        return EMPTY_STRING;
    }

    /**
     * The newline goes before the entry, so each appended entry starts on a new line and the file
     * itself starts with a newline.
     */
    private String prepareLine(String line, boolean encrypt) {
        if (enabled) {
            String encoded;
            if (encrypt) {
                encoded = encodeLine(line);
                if (encoded == null) {
                    return null;
                }
            } else {
                encoded = line;
            }
            return NEWLINE + encoded;
        } else {
            return EMPTY_STRING;
        }
    }

    private void appendWithLimit(SyncLogFile sync, String line, int maxSize) {
        long total = line.getBytes().length + sync.length();
        if (total >= maxSize) {
            sync.lock();
            try {
                File logFile = sync.getFile();
                String input = StreamUtils.readString(new FileInputStream(logFile), "utf-8");
                String[] lines = input.split(NEWLINE);
                int cutIndex = lines.length - 1;
                while (cutIndex >= 0 && total >= maxSize) {
                    String lastLine = lines[cutIndex];
                    if (lastLine.equals(EMPTY_STRING)) {
                        cutIndex--;
                        continue;
                    }
                    total -= lastLine.getBytes().length;
                    cutIndex--;
                    
                    Trace.p(getClass(), "Reduce Log %s:" + lastLine);
                }
                String output = StringUtils.join(NEWLINE, lines, 0, cutIndex) + line;
                BufferedWriter writer = new BufferedWriter(new FileWriter(logFile));
                writer.write(output);
                writer.flush();
                writer.close();
            } catch (Exception e) {
                Trace.pStack(getClass(), e);
            } finally {
                sync.unlock();
            }
        } else {
            sync.append(line, true);
        }
    }

    /**
     * 将日志文件发给后台并删除文件
     * @return 同路径的新文件，文件不存在或过小时返回null
     */
    private File uploadFile(File logFile) throws IOException {
        scheduleTimer();
        if (logFile != null && logFile.exists() && logFile.length() >= 10) {
            final String logContent = StreamUtils.readString(new FileInputStream(logFile), "utf-8");
            if(logContent != null){
            	uploader.upload(logContent, new OnLogUploadListener() {
    				
    				public void onSuccess() {
    					uploadErrorLog();
    				}
    				
    				public void onFail(String failLog ,Exception causeException) {
                        if(!TextUtils.isEmpty(failLog)){
                            // A failed main upload is kept in the error-log file, capped at twice
                            // the main limit.
                            appendWithLimit(openUfLogFile(), failLog, doubleMaxLogSize);
                        }
    				}
    			});
            }
            Trace.p(getClass(), "日志即将被发送，长度为:%s\n", this.logFile.length());
            String path = logFile.getAbsolutePath();
            logFile.delete();
            return new File(path);
        } else {
            Trace.p(getClass(), "文件不存在或长度过小，放弃发送日志");
            uploadErrorLog();
            return null;
        }
    }

    /**
     * 加载本地配置更新Log相关参数
     */
    private void loadConfig() {
        if (enabled) {
            LocalConfig config = Files.CacheStore.loadObject(context, "local_config", LocalConfig.class);
            if (config != null) {
                Trace.p(getClass(), "Config Read:%s", config);
                applyConfig(config);
            }

            if (sdkDebug) {
                try {
                    PropertyReader reader = new PropertyReader(Files.CacheStore.getDebugConfigFile());
                    logLevel = reader.getInt("log.level", 4);
                    setProperties(reader.getInt("log.maxsize", maxLogSize / 1024), reader.getInt("log.interval", (int) TimeUnit.MILLISECONDS.toSeconds(flushIntervalMs)));
                    Trace.p(getClass(), "Read from properties, set max size %skb, interval %ss", maxLogSize / 1024, TimeUnit.MILLISECONDS.toSeconds(flushIntervalMs));
                } catch (IOException e) {

                }
            }
        }
    }

    /**
     * Returns true only when the line was queued or discarded because the level is 0. It returns
     * false when there is no context, no network, no log file or no line, so lines logged while
     * offline are lost. The writer thread is started here on first use.
     */
    private boolean enqueue(String line) {
        if (enabled) {
            Trace.p(getClass(), line);
            if (context == null) {
                Trace.p(getClass(), "Context not set");
                return false;
            } else if (NetworkUtils.isNetworkAvailable(context)) {
                if (!isRunning()) {
                    this.start();
                }
                if (logLevel == 0) {
                    return true;
                }
                if (logFile == null) {
                    logFile = createLogFile();
                }
                if (logFile == null) {
                    Trace.p(getClass(), "无法创建日志文件");
                    return false;
                } else if (line != null) {
                    try {
                        return logQueue.offer(line);
                    } catch (Exception e) {
                    	Trace.pStack(getClass(), e);
                        return false;
                    }
                } else {
                    return false;
                }
            } else {
                Trace.p(getClass(), "无网络，日志不记录");
                return false;
            }
        } else {
            return false;
        }
    }

    /**
     * Removing any pending message first keeps at most one timer message in the queue.
     */
    private void scheduleTimer() {
        if (enabled) {
            cancelTimer();
            handler.sendEmptyMessageDelayed(TIMER_MSG, flushIntervalMs);
        }
    }

    private void cancelTimer() {
        if (enabled) {
            handler.removeMessages(TIMER_MSG);
        }
    }

    /**
     * Returns null only without a context; if ensureExist fails, the error is traced and the File
     * is still returned.
     */
    private File createLogFile() {
        if (context == null) {
            return null;
        }
        File logFile = new File(Files.CacheStore.getLogDir(context), LOG_FILE_NAME);
        try {
            Files.ensureExist(logFile);
        } catch (IOException e) {
        	Trace.pStack(getClass(), e);
        }
        return logFile;
    }
    
    /**
     * 【立即】发送错误日志
     */
    final void uploadErrorLog(){
    	final SyncLogFile sync = openUfLogFile();
    	if(sync.length() < 10){
    		Trace.p(getClass(), "错误日志无内容，放弃发送");
    		return ;
    	}
    	final String errorLog = sync.read();
    	Trace.p(getClass(), "准备发送错误日志，长度为:%s", errorLog == null ? "0" : errorLog.length());
    	// On success the file is cleared; on failure the text is not appended again, so the file
    	// keeps one copy.
    	uploader.upload(errorLog, new OnLogUploadListener(){

			@Override
			public void onSuccess() {
                sync.clear();
			}

			@Override
			public void onFail(String failLog,Exception causeException) {
                // 错误日志仍保留在文件中
			}
    		
    	});
    }
    
    /**
     * Returns null when the file cannot be created; otherwise the first SyncLogFile made is reused
     * for every call.
     */
    final SyncLogFile openUfLogFile(){
    	File logFile = new File(Files.CacheStore.getLogDir(context), UF_LOG_FILE_NAME);
        try {
            Files.ensureExist(logFile);
            return ufLogFile == null ? (ufLogFile = new SyncLogFile(logFile)) : ufLogFile;
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * The context is used only when the instance is created; later calls return the existing
     * instance and ignore it.
     */
    public static LogDump of(Context context) {
        if (enabled) {
            if (instance == null) {
                instance = new LogDump(context);
            }
            return instance;
        } else {
            return null;
        }
    }

    /**
     * Replaces the file that run appends to and uploads.
     */
    void setLogFile(File logFile) {
        this.logFile = logFile;
    }

    /**
     * Converts the KB size to bytes, sets level and https, and restarts the timer. A level of 0 or
     * less uploads the current file at once. Otherwise the apply-config marker makes the writer
     * recheck the size: with a file of 60000 bytes and a new size of 50 KB (51200 bytes), the file
     * is uploaded right away.
     */
    public void applyConfig(LocalConfig cfg) {
        if (enabled) {
            if (cfg == null) {
                return;
            }
            this.maxLogSize = (int) ByteUnit.KB.toBytes(cfg.getLogSize());
            this.doubleMaxLogSize = 2 * maxLogSize;
            this.logLevel = cfg.logLevel;
            this.httpsEnabled = cfg.https;
            this.scheduleTimer();

            if (verbose) {
                Trace.p(getClass(), "Apply Log Config, size:%s, loglevel %s", cfg.logSize, cfg.logLevel);
            }

            if (this.logLevel <= 0) {
                Trace.p(getClass(), "日志被关闭");
                try {
                    uploadFile(logFile);
                } catch (IOException e) {

                }
            } else {
                enqueue(applyConfigMarker);
            }
        }
    }

    /**
     * Debug level 5, the first level dropped when logLevel is 4.
     */
    public void d(Class<?> source, Object detail) {
        dump(5, tagOf(source), detail);
    }

    public void d(String tag, Object detail) {
        dump(5, tag, detail);
    }

    /**
     * Returns -1 when an integer level is above logLevel, 1 when the line was queued, and 0
     * otherwise or on any error. A non-Integer level skips the filter, a null level is written as
     * "10", and a Throwable detail becomes a short stack trace.
     */
    public int dump(Object level, String tag, Object detail) {
        if (enabled) {
            try {
                if (level instanceof Integer && (Integer) level > this.logLevel) {
                    return -1;
                }
                String msg;
                if (detail instanceof Throwable) {
                    msg = Trace.simpleStackTrace((Throwable) detail);
                } else if (detail != null) {
                    msg = detail.toString();
                } else {
                    msg = null;
                }

                String line = formatLine(level != null ? level.toString() : "10", tag, msg);
                return enqueue(line) ? 1 : 0;
            } catch (Throwable e) {
                return 0;
            }
        } else {
            return 0;
        }
    }

    /**
     * Error level 2, kept for any logLevel of 2 or more.
     */
    public void e(Class<?> source, Object detail) {
        dump(2, tagOf(source), detail);
    }

    public void e(String tag, Object detail) {
        dump(2, tag, detail);
    }

    /**
     * Queues the marker directly, without enqueue's checks; the writer uploads when it takes it.
     * When the writer is not running nothing is queued, though the timer still reschedules itself.
     */
    public void flush() {
        if (enabled) {
            if (!isRunning()) {
                Trace.p(getClass(), "LogDump is not running");
                return;
            }
            logQueue.offer(flushMarker);
        }
    }

    /**
     * Creates the file on first call if a context is set; otherwise returns null.
     */
    public File getFile() {
        if (enabled) {
            if (logFile == null) {
                logFile = createLogFile();
            }
            return logFile;
        } else {
            return null;
        }
    }
    
    /**
     * 返回错误日志文件
     */
    public File getUFFile(){
    	return openUfLogFile().getFile();
    }

    /**
     * Info level 4.
     */
    public void i(Class<?> source, Object detail) {
        dump(4, tagOf(source), detail);
    }

    public void i(String tag, Object detail) {
        dump(4, tag, detail);
    }

    public boolean isRunning() {
        return enabled && running.get();
    }

    /**
     * 删除所有日志文件
     */
    public synchronized void remove() {
        try {
            File dir = Files.CacheStore.getLogDir(context);
            File[] files = dir.listFiles();
            for (File f : files) {
                f.delete();
            }
            Trace.p(getClass(), "Logs deleted");
        } catch (Exception e) {

        }
    }

    @Override
    public void run() {
        try {
            LOOP: while (true) {
                String newLine = logQueue.take();
                if (newLine == null) {
                    break LOOP;
                }
                try {
                    if (stopMarker.equals(newLine)) {
                        if (verbose) {
                            Trace.p(getClass(), "LogDump stopped");
                        }
                        break LOOP;
                    }
                    if (flushMarker.equals(newLine)) {
                        if (verbose) {
                            Trace.p(getClass(), "FLUSH Log");
                        }
                        uploadFile(logFile);
                        continue LOOP;
                    }
                    // The apply-config marker is not written, but it still reaches the size check
                    // below.
                    if (!applyConfigMarker.equals(newLine)) {
                        String actualWrite = prepareLine(newLine, true);
                        if (actualWrite == null) {
                            Trace.p(getClass(), "Encrypt Failed:%s", newLine);
                            continue LOOP;
                        }
                        Files.append(logFile, actualWrite);
                    }
                    // Checked after every write, so the file is uploaded as soon as it reaches
                    // maxLogSize bytes.
                    if (logFile.length() >= maxLogSize) {
                        uploadFile(logFile);
                        Trace.p(getClass(), "触发上传");
                    }
                } catch (Exception e) {
                    Trace.pStack(getClass(), e);
                }
            }
        } catch (InterruptedException e) {
            Trace.pStack(getClass(), e);
        } finally {
            running.set(false);
        }
    }

    /**
     * Takes bytes, unlike setProperties, which takes KB.
     */
    public void setMaxLogSize(int size) {
        if (enabled) {
            this.maxLogSize = size;
        }
    }

    /**
     * Example: logSize 20 and interval 30 give 20480 bytes, a 40960-byte error-log cap and 30000
     * ms; the new interval is used from the next scheduleTimer call.
     */
    public void setProperties(int logSize, int interval) {
        // 如果不是debug条件，无效
        if (!sdkDebug) {
            return;
        }
        this.maxLogSize = 1024 * logSize;
        doubleMaxLogSize = 2*maxLogSize;
        this.flushIntervalMs = (int) TimeUnit.SECONDS.toMillis(interval);
    }

    public void setTestCondition(TestCondition testCondition) {
        if (sdkDebug) {
            this.testCondition = testCondition;
        }
    }

    /**
     * Synchronized and checked again here, because enqueue tests isRunning without the lock;
     * running is set just after the thread starts, and the timer starts with it.
     */
    public synchronized void start() {
        if (enabled) {
            if (!running.get()) {
                new Thread(this, "SyncLogWriter").start();
                running.set(true);
                scheduleTimer();
                if (verbose) {
                    Trace.p(getClass(), "LogDump Start: LogLevel=>%s, MaxSize: %skb, TimerInterval=>%ss", 
                            logLevel, maxLogSize / 1024, TimeUnit.MILLISECONDS.toSeconds(flushIntervalMs));
                }
            }
        }
    }

    /**
     * The queue is FIFO, so lines queued before the marker are still written. Clearing instance
     * means the next of call creates a new LogDump.
     */
    public synchronized void stop() {
        if (enabled) {
            if (verbose) {
                Trace.p(getClass(), "LogDump Stop");
            }

            if (isRunning()) {
                // The stop marker is queued directly, like the flush marker, so no context,
                // network or level check can hold it back. The writer thread exits only when it
                // takes the marker.
                logQueue.offer(stopMarker);
            }
            cancelTimer();
            instance = null;
        }
    }

    /**
     * Warning level 3.
     */
    public void w(Class<?> source, Object detail) {
        dump(3, tagOf(source), detail);
    }

    public void w(String tag, Object detail) {
        dump(3, tag, detail);
    }

}
