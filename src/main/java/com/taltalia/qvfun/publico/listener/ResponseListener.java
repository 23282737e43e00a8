package com.taltalia.qvfun.publico.listener;

/**
 * Result of a background job, delivered on the main thread by CallbackHandler.
 */
public interface ResponseListener {
    void onSuccess(Object result);

    void onFailure();
}
