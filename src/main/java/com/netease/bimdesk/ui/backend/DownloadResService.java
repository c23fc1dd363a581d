/*
 * A started Service that queues each request onto one background thread. Each download fetches the
 * URL with the stored token and writes the file under the record's folder. After every status or
 * whole-percent change it saves the record to DownloadResStore and broadcasts it. deleteDownload
 * is static and runs on the caller's thread: it removes the file and broadcasts STATUS_DELETED
 * without touching the store.
 */
package com.netease.bimdesk.ui.backend;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.support.v4.content.LocalBroadcastManager;

import com.netease.bimdesk.common.util.StringUtils;
import com.netease.bimdesk.data.entity.DownloadResInfoPO;
import com.netease.bimdesk.data.local.DownloadResStore;
import com.netease.bimdesk.data.local.prefs.PrefsStore;
import com.netease.bimdesk.data.remote.ApiService;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Downloads files for offline use, one at a time: the record is saved and each change (downloading
 * with its progress, done, failed) is broadcast locally as ACTION_UPDATE with the extras PRIMARYKEY,
 * STATUS and DownloadResInfoPO (a snapshot of the record).
 */
public class DownloadResService extends Service {
    public static final String ACTION_UPDATE = "com.netease.bimdesk.action.update.downloadtask";
    public static final int STATUS_DOWNLOADING = 1;
    public static final int STATUS_FAILED = 3;
    public static final int STATUS_DONE = 4;
    public static final int STATUS_DELETED = 5;
    private static final String EXTRA_INFO = "DownloadResInfoPO";

    /**
     * With a single thread, downloads never overlap and run in the order they were requested.
     */
    private final ExecutorService worker = Executors.newSingleThreadExecutor();
    private DownloadResStore store;

    /** Starts (or resumes, from the start) the download of info.getUrl() into its local path. */
    public static void startDownload(Context context, DownloadResInfoPO info) {
        context.startService(new Intent(context, DownloadResService.class).putExtra(EXTRA_INFO, info));
    }

    /** Removes the downloaded file and tells the pages the download is gone. */
    public static void deleteDownload(Context context, DownloadResInfoPO info) {
        if (info.getLocalPath() != null) {
            // A file that is already gone still leads to the broadcast.
            new File(info.getLocalPath(), info.getFileName()).delete();
        }
        broadcast(context, info, STATUS_DELETED);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        store = new DownloadResStore(this);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, final int startId) {
        // START_NOT_STICKY below means the system does not restart the service with a null intent
        // after its process is killed.
        final DownloadResInfoPO info = (DownloadResInfoPO) intent.getSerializableExtra(EXTRA_INFO);
        worker.execute(new Runnable() {
            @Override
            public void run() {
                download(info);
                // The service stops only if no later start has arrived since this one, so queued
                // downloads keep it alive.
                stopSelf(startId);
            }
        });
        return START_NOT_STICKY;
    }

    private void download(DownloadResInfoPO info) {
        // An empty folder falls back to the app's external "offline" directory, which the record
        // then keeps.
        if (StringUtils.isEmpty(info.getLocalPath())) {
            info.setLocalPath(getExternalFilesDir("offline").getPath());
        }
        // Every run starts again at zero, and the file is rewritten from the first byte.
        info.setStatus(STATUS_DOWNLOADING);
        info.setProgress(0);
        update(info);
        File target = new File(info.getLocalPath(), info.getFileName());
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(info.getUrl()).openConnection();
            // HttpURLConnection does not go through the OkHttp interceptor, so the token header is
            // added here by hand.
            connection.setRequestProperty(ApiService.ACCESS_TOKEN, PrefsStore.getString(ApiService.ACCESS_TOKEN));
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + connection.getResponseCode());
            }
            // getContentLength gives -1 when the server sends no length; progress then stays at 0
            // until the final 100.
            long length = connection.getContentLength();
            info.setFileLength(length);
            target.getParentFile().mkdirs();
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(target)) {
                byte[] buffer = new byte[8192];
                long done = 0;
                for (int n; (n = in.read(buffer)) != -1; ) {
                    out.write(buffer, 0, n);
                    done += n;
                    // Computes the whole percent of bytes so far; for example, 4096 of 8192 bytes
                    // gives 50. Working in long keeps done * 100 from overflowing on large files.
                    int progress = length > 0 ? (int) (done * 100 / length) : 0;
                    // Saving and broadcasting only when the percent changes keeps updates to at
                    // most one per percent, not one per 8 KB read.
                    if (progress != info.getProgress()) {
                        info.setProgress(progress);
                        update(info);
                    }
                }
            }
            info.setStatus(STATUS_DONE);
            info.setProgress(100);
        } catch (IOException e) {
            info.setStatus(STATUS_FAILED);
        }
        update(info);
    }

    private void update(DownloadResInfoPO info) {
        // Saving before broadcasting means a page that reloads from the store on receiving the
        // broadcast already sees this state.
        store.save(info.copy());
        broadcast(this, info, info.getStatus());
    }

    private static void broadcast(Context context, DownloadResInfoPO info, int status) {
        Intent intent = new Intent(ACTION_UPDATE)
                .putExtra("PRIMARYKEY", info.getPrimaryKey())
                .putExtra("STATUS", status)
                .putExtra(EXTRA_INFO, info.copy());
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    @Override
    public void onDestroy() {
        worker.shutdown();
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
