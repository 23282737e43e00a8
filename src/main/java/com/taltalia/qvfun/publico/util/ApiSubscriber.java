package com.taltalia.qvfun.publico.util;

import android.content.Context;

import com.taltalia.publico.utils.EmitterUtils;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * Observer for the models' single results. A failure reaches onError(ExtError), which by default
 * passes it on to onFail(ExtError); anything not an ExtError becomes result -1.
 */
public abstract class ApiSubscriber<T> implements Observer<T> {
    private Context context;

    public ApiSubscriber(Context context) {
        this.context = context;
    }

    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onError(Throwable e) {
        if (e instanceof EmitterUtils.ExtError) {
            onError((EmitterUtils.ExtError) e);
        } else {
            onError(new EmitterUtils.ExtError(null, null, -1));
        }
    }

    public void onError(EmitterUtils.ExtError error) {
        onFail(error);
    }

    public void onFail(EmitterUtils.ExtError error) {
    }

    @Override
    public void onComplete() {
    }
}
