package com.taltalia.qvfun.publico.data.callback;

import com.taltalia.qvfun.publico.listener.impl.SimpleResponseListener;

/**
 * A screen's callback for a background job: success, failure with data, error, progress. A job
 * that reports only success or failure (ResponseListener) reaches onError when it fails.
 */
public class ResponseCallback extends SimpleResponseListener {
    @Override
    public void onSuccess(Object object) {
    }

    public void onFailure(Object object) {
    }

    @Override
    public void onFailure() {
        onError();
    }

    public void onError() {
    }

    public void onProgress(Object object) {
    }
}
