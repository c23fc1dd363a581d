package com.netease.bimdesk.domain.usecase;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.netease.bimdesk.data.exception.ApiException;

import java.io.IOException;

import retrofit2.HttpException;
import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * One piece of work against the app's data: it runs on Schedulers.io() and hands its result to the
 * main thread. A server or network failure reaches the subscriber as an ApiException.
 */
public abstract class UseCase<T> {
    private Subscription subscription;

    protected abstract Observable<T> buildObservable();

    public void execute(Subscriber<T> subscriber) {
        unsubscribe();
        subscription = buildObservable()
                .onErrorResumeNext(new Func1<Throwable, Observable<T>>() {
                    @Override
                    public Observable<T> call(Throwable e) {
                        return Observable.error(toApiException(e));
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    public void unsubscribe() {
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
    }

    static Throwable toApiException(Throwable e) {
        if (e instanceof HttpException) {
            HttpException http = (HttpException) e;
            String message = "服务器错误(" + http.code() + ")";
            try {
                JsonObject body = new JsonParser().parse(http.response().errorBody().string()).getAsJsonObject();
                message = body.get("message").getAsString();
            } catch (Exception ignored) {
                // The body is not the server's error JSON: the status code is told instead.
            }
            return new ApiException(message);
        }
        if (e instanceof IOException) {
            return new ApiException("网络连接失败，请重试");
        }
        return e;
    }
}
