// Stand-in for the push SDK's receiving service (not served by any registry): each start carries
// one item from PushManager (the client id, a message, or a command result), handed to the
// matching callback on the service's worker thread.
package com.igexin.sdk;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.os.Process;

import com.igexin.sdk.message.GTCmdMessage;
import com.igexin.sdk.message.GTTransmitMessage;

public abstract class GTIntentService extends IntentService {
    static final String EXTRA = "com.igexin.sdk.item";

    public GTIntentService() {
        super("GTIntentService");
    }

    @Override
    public void onCreate() {
        super.onCreate();
        onReceiveServicePid(this, Process.myPid());
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        Object item = intent == null ? null : intent.getSerializableExtra(EXTRA);
        if (item instanceof String) {
            onReceiveClientId(this, (String) item);
            onReceiveOnlineState(this, true);
        } else if (item instanceof GTTransmitMessage) {
            onReceiveMessageData(this, (GTTransmitMessage) item);
        } else if (item instanceof GTCmdMessage) {
            onReceiveCommandResult(this, (GTCmdMessage) item);
        }
    }

    public abstract void onReceiveServicePid(Context context, int pid);

    public abstract void onReceiveMessageData(Context context, GTTransmitMessage msg);

    public abstract void onReceiveClientId(Context context, String clientid);

    public abstract void onReceiveOnlineState(Context context, boolean online);

    public abstract void onReceiveCommandResult(Context context, GTCmdMessage cmdMessage);
}
