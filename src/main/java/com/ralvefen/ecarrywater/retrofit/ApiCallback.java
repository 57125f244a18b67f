package com.ralvefen.ecarrywater.retrofit;

import io.reactivex.observers.ResourceObserver;
import retrofit2.HttpException;

/**
 * Hands a reply to onSuccess, a failure to onError with the HTTP status (-1 when there is none),
 * and ends each request with onFinish.
 */
public abstract class ApiCallback<T> extends ResourceObserver<T> {

    public abstract void onSuccess(T model);

    public abstract void onError(int errorCode);

    public abstract void onFinish();

    @Override
    public void onNext(T model) {
        onSuccess(model);
    }

    @Override
    public void onError(Throwable e) {
        // Only HTTP errors carry a status; network and parse failures report -1. onFinish is
        // called here because onComplete never follows an error.
        onError(e instanceof HttpException ? ((HttpException) e).code() : -1);
        onFinish();
    }

    @Override
    public void onComplete() {
        onFinish();
    }
}
