package com.taltalia.qvfun.publico.handler;

import android.os.Handler;
import android.os.Message;

import com.taltalia.qvfun.publico.listener.ResponseListener;

/**
 * Hands a background job's messages to its listener on the thread that made the handler:
 * 1 success (with the Bundle's "result", if any), -1 failure; 0 (started) is not forwarded.
 */
public class CallbackHandler extends Handler {
    private final ResponseListener listener;

    public CallbackHandler(ResponseListener listener) {
        this.listener = listener;
    }

    @Override
    public void handleMessage(Message msg) {
        if (listener == null) return;
        if (msg.what == 1) {
            listener.onSuccess(msg.peekData() == null ? null : msg.peekData().get("result"));
        } else if (msg.what == -1) {
            listener.onFailure();
        }
    }
}
