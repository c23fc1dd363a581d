/*
 * Runs one HTTP request off the calling thread and reports the outcome to the builder's progress
 * listener and callback. get and post build the full URL, and request stores the method and starts
 * the task. doInBackground first runs the builder's pretasks and then delegates to HttpComms.read.
 * Failures come back from doInBackground as a URSException value instead of being thrown, and
 * onPostExecute routes on that type to onError or onSuccess. httpMethod is written in request
 * before the task starts and read in doInBackground, so request is the entry point that must come
 * first.
 */
package com.netease.loginapi.http.impl;

import com.netease.lib.http.client.HttpMethod;
import com.netease.lib.http.client.NameValuePair;
import com.netease.lib.http.client.support.serialize.RequestParams;
import com.netease.loginapi.expose.URSException;
import com.netease.loginapi.http.AsyncHttpComms;
import com.netease.loginapi.http.HttpComms;
import com.netease.loginapi.http.PreTask;
import com.netease.loginapi.http.TaskResultReceiver;
import com.netease.loginapi.http.URLBuilder;
import com.netease.loginapi.http.URSHttp;
import com.netease.loginapi.util.BackgroundTask;

import java.util.List;

public class AsyncHttpCommsTask extends BackgroundTask<Object, Integer, Object> implements
        AsyncHttpComms {

    /**
     * Shared by every instance and used whenever the builder supplies no URL builder of its own.
     */
    private static URLBuilder defaultUrlBuilder = new DefaultURLBuilder();

    private HttpComms httpComms;

    private URSHttp.AsyncCommsBuilder asyncBuilder;

    private HttpMethod httpMethod;

    public AsyncHttpCommsTask(HttpComms comms, URSHttp.AsyncCommsBuilder builder) {
        this.httpComms = comms;
        this.asyncBuilder = builder;
    }

    /**
     * Only the exact string "http" selects the plain URL; any other protocol value, including
     * null, yields the HTTPS URL.
     */
    private String buildUrl(String path) {
        URLBuilder urlBuilder;
        if (asyncBuilder.getURLBuilder() == null) {
            urlBuilder = AsyncHttpCommsTask.defaultUrlBuilder;
        } else {
            urlBuilder = asyncBuilder.getURLBuilder();
        }
        if ("http".equals(asyncBuilder.getHttpProtocal())) {
            return urlBuilder.getURL(path);
        }
        return urlBuilder.getHttpsURL(path);
    }

    @Override
    protected Object doInBackground(Object... params) {
        long startTime = System.currentTimeMillis();
        try {

            Object query = null;
            // params[0] is the URL passed by request; the query is the optional second element and
            // stays null when absent.
            if (params.length > 1) {
                query = params[1];
            }

            // Pretasks run in order on the background thread before the request. Their results are
            // applied only when the query implements TaskResultReceiver and are otherwise
            // discarded.
            for (PreTask task : asyncBuilder.getPretasks()) {
                Object result = task.execute();
                if (query instanceof TaskResultReceiver) {
                    ((TaskResultReceiver) query).applyTaskResult(task.getId(), result);
                }
            }

            String url = (String) params[0];
            return httpComms.read(httpMethod, url, query);

        } catch (URSException e) {
            // Returning the exception rather than throwing it lets onPostExecute tell failure from
            // success by type alone.
            return e;
        } catch (Exception e) {
            return URSException.from(e);
        } finally {
            // Enforces a minimum duration for both success and failure. For example, with a 500 ms
            // minimum interval and a request taking 120 ms, the thread sleeps 380 ms before the
            // result is delivered.
            long offset = System.currentTimeMillis() - startTime;
            if (offset < asyncBuilder.getMinInterval()) {
                try {
                    Thread.sleep(asyncBuilder.getMinInterval() - offset);
                } catch (InterruptedException e) {
                }
            }
        }
    }

    @Override
    public void get(String path, RequestParams query) {
        request(HttpMethod.GET, buildUrl(path), query);
    }

    @Override
    public void get(String path, List<NameValuePair> queries) {
        request(HttpMethod.GET, buildUrl(path), queries);
    }

    @Override
    protected void onCancelled() {
        // Cancellation is reported as a runtime failure with code 2015 through the same path as
        // any other error, so progress and error callbacks still fire.
        onPostExecute(new URSException(
                URSException.RUNTIME_EXCEPTION, 2015, "The request task is cancelled"));
    }

    @Override
    protected void onPostExecute(Object data) {
        // A null result is not a URSException, so it is reported as a success with null data.
        if (data instanceof URSException) {
            if (asyncBuilder != null) {
                if (asyncBuilder.getProgress() != null) {
                    asyncBuilder.getProgress().onDone(false);
                }

                if (asyncBuilder.getCallback() != null) {
                    asyncBuilder.getCallback().onError((URSException) data, asyncBuilder, asyncBuilder.getFrom(), asyncBuilder.getTag());
                }
            }
        } else {
            if (asyncBuilder != null) {
                if (asyncBuilder.getProgress() != null) {
                    asyncBuilder.getProgress().onDone(true);
                }

                if (asyncBuilder.getCallback() != null) {
                    asyncBuilder.getCallback().onSuccess(data, asyncBuilder, asyncBuilder.getFrom(), asyncBuilder.getTag());
                }
            }
        }
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // Signals the start of work before doInBackground runs.
        if (asyncBuilder != null && asyncBuilder.getProgress() != null) {
            asyncBuilder.getProgress().onProgress();
        }
    }

    @Override
    public void post(String path, Object query) {
        request(HttpMethod.POST, buildUrl(path), query);
    }

    @Override
    public void request(HttpMethod method, String url, Object query) {
        // Checked before the task starts, so a missing method throws on the caller's thread and
        // nothing is scheduled.
        if (method == null) {
            throw new UnsupportedOperationException("HttpMethod not declared");
        }
        this.httpMethod = method;
        // Parallel requests go to the shared thread pool so they can overlap; otherwise the task
        // starts through execute.
        if (asyncBuilder.isParallel()) {
            executeOnExecutor(THREAD_POOL_EXECUTOR, url, query);
        } else {
            execute(url, query);
        }
    }

}
