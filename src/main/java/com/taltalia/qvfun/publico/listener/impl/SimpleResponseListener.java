package com.taltalia.qvfun.publico.listener.impl;

import com.taltalia.qvfun.publico.listener.ResponseListener;

/**
 * A ResponseListener that does nothing; callers override what they need.
 */
public class SimpleResponseListener implements ResponseListener {
    @Override
    public void onSuccess(Object result) {
    }

    @Override
    public void onFailure() {
    }
}
