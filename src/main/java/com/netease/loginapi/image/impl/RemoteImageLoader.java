/*
 * Downloads an image over HTTP into memory, into a temp file in the app cache directory, or into
 * both, then decodes it into a Bitmap using the task's compression arguments. fetch runs
 * synchronously on the calling thread, while progress values are posted to a main-looper Handler
 * so Progressable callbacks run on the main thread. The volatile stop flag, set by stop(), is
 * checked before the request and on each chunk read; once it is seen, fetch deletes the temp file
 * and returns null. The response and the file stream are released in the finally block.
 */
package com.netease.loginapi.image.impl;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.netease.http.client.core.Header;
import com.netease.http.client.core.HttpResponse;
import com.netease.loginapi.URSdk;
import com.netease.loginapi.http.URSHttp;
import com.netease.loginapi.image.BitmapUtils;
import com.netease.loginapi.image.ImageCompressArgs;
import com.netease.loginapi.image.ImageException;
import com.netease.loginapi.image.ImageLoader;
import com.netease.loginapi.image.ImageResult;
import com.netease.loginapi.image.Progressable;
import com.netease.loginapi.image.TaskInput;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.util.List;

public class RemoteImageLoader implements ImageLoader {
    /**
     * Size in bytes of each chunk read from the response stream (2048).
     */
    private static final int BUFFER_SIZE = 1024 * 2;

    /**
     * Written by stop() on another thread and read inside fetch; volatile makes that write visible
     * to the fetching thread without locking.
     */
    volatile boolean stop;

    /**
     * Bound to the main looper, so handleMessage runs on the main thread whichever thread posted
     * the ProgressObj; messages with any other payload are consumed and ignored.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper(), new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            Object obj = msg.obj;
            if (obj instanceof ProgressObj) {
                print(((ProgressObj) obj).percent);
                if (((ProgressObj) obj).progressable != null)
                    ((ProgressObj) obj).progressable.progressUpdate(((ProgressObj) obj).percent);
            }
            return true;
        }
    });

    @Override
    public ImageResult fetch(TaskInput input) throws ImageException {
        HttpResponse httpResponse = null;
        File file = null;
        FileOutputStream fileStream = null;
        try {
            File cacheDir = URSdk.getContext().getCacheDir();
            if (cacheDir != null)
                file = File.createTempFile("img_", "_tmp", cacheDir);
            else
                print("#读取本地图片缓存文件夹失败。");
            // A temp file that cannot be written is dropped, leaving only the in-memory path,
            // which works only when the length is known and small enough.
            if (file != null && !file.canWrite()) {
                print("#创建本地图片缓存失败，文件不可写。");
                file = null;
            }
            if (stop) {
                if (file != null) file.delete();
                return null;
            }
            httpResponse = URSHttp.sync().create().get(input.uri, (List) input.params);
            int code = httpResponse.getStatusLine().getStatusCode();
            // Stays 0 when neither length header is present; 0 means the size is unknown, which
            // rules out the in-memory buffer and percentage progress.
            int fileLength = 0;
            if (code == HttpURLConnection.HTTP_OK || code == HttpURLConnection.HTTP_PARTIAL) {
                List<Header> headers = httpResponse.getHeaders("Content-Length");
                if (headers != null && headers.size() > 0)
                    fileLength = Integer.parseInt(headers.get(0).getValue());
                if (fileLength == 0) {
                    headers = httpResponse.getHeaders("Accept-Length");
                    if (headers != null && headers.size() > 0)
                        fileLength = Integer.parseInt(headers.get(0).getValue());
                }
                // Memory buffering needs a known length no larger than a third of MAX_IN_MEM_SIZE;
                // otherwise the body can only go to the file. When a file also exists, every chunk
                // is written to both.
                boolean isWrittenBuffer = fileLength != 0 && fileLength <= MAX_IN_MEM_SIZE / 3;
                if (file != null || isWrittenBuffer) {
                    if (!isWrittenBuffer)
                        print("#图片大小超过限定值，将写入本地后再读取。" + "file length:" + fileLength);
                    byte[] buffer = new byte[BUFFER_SIZE];
                    InputStream inputStream = httpResponse.getContent();
                    ByteArrayOutputStream outputBuffer = null;
                    if (isWrittenBuffer) {
                        outputBuffer = new ByteArrayOutputStream(fileLength);
                    }
                    if (file != null) {
                        fileStream = new FileOutputStream(file);
                    }
                    int count;
                    long transmittedSize = 0;
                    // With an unknown length, a single -1 update is posted before reading to
                    // signal progress that cannot be measured.
                    if (fileLength == 0 && input.getProgressable() != null) {
                        Message msg = mHandler.obtainMessage();
                        msg.obj = new ProgressObj(-1, input.getProgressable());
                        mHandler.sendMessage(msg);
                    }
                    while ((count = inputStream.read(buffer)) != -1) {
                        // Breaking here drops the chunk just read; the partial file is then
                        // deleted below.
                        if (stop) break;
                        // The fraction is taken before the current chunk is counted. With
                        // fileLength 8192 and 2048-byte chunks, the updates are 0, 0.25, 0.5 and
                        // 0.75, so 1.0 is not posted from this loop.
                        if (input.getProgressable() != null && fileLength != 0) {
                            Message msg = mHandler.obtainMessage();
                            msg.obj = new ProgressObj((float) ((double) transmittedSize / fileLength), input.getProgressable());
                            mHandler.sendMessage(msg);
                        }
                        if (outputBuffer != null)
                            outputBuffer.write(buffer, 0, count);
                        if (fileStream != null)
                            fileStream.write(buffer, 0, count);
                        transmittedSize += count;
                    }

                    if (fileStream != null) {
                        fileStream.flush();
                        fileStream.close();
                    }
                    if (outputBuffer != null) {
                        outputBuffer.close();
                    }
                    if (stop) {
                        // cancelled: discard the cache file written so far
                        if (file != null && file.exists())
                            file.delete();
                        return null;
                    }
                    ImageCompressArgs compressArgs = input.getCompressArgs();
                    Bitmap bitmap;
                    // On the memory path, the bitmap is decoded from the bytes, but the file path
                    // is still returned when a file was written.
                    if (isWrittenBuffer)
                        bitmap = BitmapUtils.compress(outputBuffer.toByteArray(), compressArgs);
                    else
                        bitmap = file != null ? BitmapUtils.compress(file.getAbsolutePath(), compressArgs) : null;
                    // The path is empty when no temp file exists; on success the file is kept so
                    // the caller can use the returned path.
                    return new ImageResult(file == null ? "" : file.getAbsolutePath(), bitmap);
                } else {
                    print("#图片大小超过限定值并且无法访问本地存储以创建缓存文件，无法执行请求。");
                    throw new ImageException(ImageException.SeriousLevel.SERIOUS, "图片大小超过限定值并且无法访问本地存储以创建缓存文件，无法执行请求");
                }
            } else {
                // Any status other than 200 or 206 is reported with the code as the message;
                // because this is thrown inside try, it also passes through the catch below.
                throw new ImageException(ImageException.SeriousLevel.NORMAL, code + "");
            }
        } catch (Exception e) {
            // A failed or refused request leaves no temp file behind.
            if (file != null) file.delete();
            // Every exception, including the ImageExceptions thrown above, is passed through
            // ImageException.from before leaving fetch.
            throw ImageException.from(e);
        } finally {
            // The response and the file stream are released on every exit, including cancellation
            // and errors.
            if (httpResponse != null) httpResponse.release();
            try {
                if (fileStream != null) fileStream.close();
            } catch (Exception ignored) {
            }
        }
    }

    @Override
    public void stop() {
        // Takes effect only at fetch's next check of the flag; a read already blocked in
        // inputStream.read finishes first.
        stop = true;
    }

    private void print(Object msg) {
    }

    /**
     * Carries one progress value together with the listener captured when it was posted, so
     * handleMessage needs no shared state.
     */
    static class ProgressObj {
        public float percent;
        public Progressable progressable;

        public ProgressObj(float percent, Progressable progressable) {
            this.percent = percent;
            this.progressable = progressable;
        }
    }
}
