// Stand-in for the push SDK's manager (not served by any registry): one client id per install,
// handed with each push to the app's registered GTIntentService as a started service; push() is
// the push cloud's side, through which a server stand-in in the same process reaches this app.
package com.igexin.sdk;

import android.content.Context;
import android.content.Intent;

import com.igexin.sdk.message.FeedbackCmdMessage;
import com.igexin.sdk.message.GTTransmitMessage;

import java.io.Serializable;
import java.nio.charset.StandardCharsets;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

public class PushManager {
    private static final PushManager instance = new PushManager();
    private final AtomicInteger ids = new AtomicInteger();
    private volatile Context context;
    private volatile Class<? extends GTIntentService> service;
    private volatile String clientId;

    public static PushManager getInstance() {
        return instance;
    }

    /** Starts the SDK; the client id reaches the registered service once both calls are made. */
    public void initialize(Context context) {
        this.context = context.getApplicationContext();
        if (clientId == null) {
            clientId = UUID.randomUUID().toString().replace("-", "");
        }
        deliver(clientId);
    }

    public void registerPushIntentService(Context context, Class<? extends GTIntentService> cls) {
        service = cls;
        deliver(clientId);
    }

    /** Reports the app's receipt of a message; the result comes back as a command (action 10006). */
    public boolean sendFeedbackMessage(Context context, String taskId, String messageId, int actionId) {
        if (taskId == null || messageId == null) {
            return false;
        }
        return deliver(new FeedbackCmdMessage(context.getPackageName(), taskId, String.valueOf(actionId), clientId));
    }

    /** The push cloud: a payload for this client id; false when no started app holds it. */
    public static boolean push(String clientId, String payload) {
        PushManager m = instance;
        if (clientId == null || !clientId.equals(m.clientId)) {
            return false;
        }
        int n = m.ids.incrementAndGet();
        return m.deliver(new GTTransmitMessage("T" + n, "M" + n, payload.getBytes(StandardCharsets.UTF_8),
                m.context.getPackageName(), clientId));
    }

    private boolean deliver(Serializable item) {
        if (context == null || service == null || item == null) {
            return false;
        }
        context.startService(new Intent(context, service).putExtra(GTIntentService.EXTRA, item));
        return true;
    }
}
