/*
 * Receives push SDK callbacks and turns the message payloads they carry into system notifications.
 * onReceiveMessageData acknowledges each message and decodes the payload to text. It then parses
 * that text as JSON into either a ShareMessage or an AlarmMessage. shareNotify and alarm each
 * build a one-line content string and pass it to notifyMessage, which posts a notification that
 * opens MainTabActivity or LoadingActivity with a "toValue" extra of "share" or "alarm". The
 * static notifyId counter is shared by all instances; each notification first increments it and
 * then uses it as both notification id and PendingIntent request code.
 */
package com.getui;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.gyf.barlibrary.R;
import com.igexin.sdk.GTIntentService;
import com.igexin.sdk.PushManager;
import com.igexin.sdk.message.FeedbackCmdMessage;
import com.igexin.sdk.message.GTCmdMessage;
import com.igexin.sdk.message.GTTransmitMessage;
import com.igexin.sdk.message.SetTagCmdMessage;
import com.velvelix.mvpart.util.AppLog;
import com.taltalia.core.QvAlarmCore;
import com.taltalia.publico.common.SDKVariates;
import com.taltalia.qvfun.main.view.MainMessageListFragment;
import com.taltalia.qvfun.main.view.MainTabActivity;
import com.taltalia.qvfun.publico.LoadingActivity;
import com.taltalia.qvfun.publico.app.AppSession;

public class MyIntentService extends GTIntentService {
    /**
     * The AlarmEvent value that alarm maps to the motion-detection text; for any other value the
     * event text stays empty.
     */
    public static final String ALARM_TYPE_MOTION = "2";

    /**
     * Incremented before each notification is built, so the first one gets id 1; being static, the
     * count carries across service instances in the same process.
     */
    public static int notifyId;
    /**
     * Fetched lazily on first use by shareNotify and alarm.
     */
    private NotificationManager nm;
    public MainMessageListFragment messageFragment;

    public MyIntentService() {
    }

    @Override
    public void onReceiveServicePid(Context context, int pid) {
        AppLog.log("onReceiveServicePid -> " + pid);
    }

    @Override
    public void onReceiveMessageData(Context context, GTTransmitMessage msg) {
        String appid = msg.getAppid();
        String taskid = msg.getTaskId();
        String messageid = msg.getMessageId();
        byte[] payload = msg.getPayload();
        String pkg = msg.getPkgName();
        String cid = msg.getClientId();

        // 第三方回执调用接口
        boolean result = PushManager.getInstance().sendFeedbackMessage(context, taskid, messageid, 90001);
        log("call sendFeedbackMessage = " + (result ? "success" : "failed"));

        log("onReceiveMessageData -> " + "appid = " + appid + "\ntaskid = " + taskid + "\nmessageid = " + messageid + "\npkg = " + pkg
                + "\ncid = " + cid);

        if (payload == null) {
            log("receiver payload = null");
        } else {
            // Decodes the bytes with the platform default charset.
            String data = new String(payload);
            log("receiver payload = " + data);

            // An empty payload is logged above but produces no notification.
            if (!TextUtils.isEmpty(data)) {
                // Picks the parse target by a substring match on the raw text rather than by
                // parsing first: a payload containing "SrcAccountId" anywhere becomes a share, and
                // every other payload, including unrelated JSON, is treated as an alarm.
                if (data.contains("SrcAccountId")) {
                    ShareMessage entity = JSONObject.parseObject(data, ShareMessage.class);
                    AppLog.log("push===>", entity.toString());
                    shareNotify(context, entity);
                } else {
                    AlarmMessage alarm = JSONObject.parseObject(data, AlarmMessage.class);
                    alarm(context, context.getString(R.string.app_name), alarm);
                }
            }
        }
    }

    public void shareNotify(Context context, ShareMessage entity) {
        notifyId++;
        if (nm == null) {
            nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        }
        // RequestType 1 selects the add text and every other value, 0 included, selects the cancel
        // text; e.g. SrcName "Ann" and RequestTime "09:30" give "Ann" + text + "(09:30)".
        String content = (entity.RequestType == 1 ?
                entity.SrcName + context.getString(com.deli.delicamera.R.string.key_share_device_add_notify) + "(" + entity.RequestTime + ")" :
                entity.SrcName + context.getString(com.deli.delicamera.R.string.key_share_device_cancel_notify) + "(" + entity.RequestTime + ")");
        notifyMessage(context, content, "share");
    }

    public void alarm(Context context, String title, AlarmMessage entity) {
        notifyId++;
        if (nm == null) {
            nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        }
        String event = "";
        // A String switch compares with equals; for an unmatched AlarmEvent, event stays "", so
        // the content becomes e.g. "Door  (10:00)" with two spaces.
        switch (entity.AlarmEvent) {
            case ALARM_TYPE_MOTION:
                event = context.getString(com.deli.delicamera.R.string.key_device_manager_motion_detection);
                break;
        }
        // Example: CameraName "Door", AlarmEvent "2", AlarmTime "10:00" gives "Door " + motion
        // text + " (10:00)".
        String content = entity.CameraName + " " + event + " (" + entity.AlarmTime + ")";
        notifyMessage(context, content, "alarm");
    }

    public void notifyMessage(Context context, String content, String value) {
        Intent intent = new Intent();
        intent.putExtra("toValue", value);
        // If the main tab screen is already running, the tap goes straight to it; otherwise it
        // starts at LoadingActivity, which receives the same toValue extra.
        if (AppSession.isMainTabRunning){
            intent.setClass(context, MainTabActivity.class);
        }else {
            intent.setClass(context, LoadingActivity.class);
        }
        // Each notification's id is its request code, so each keeps its own PendingIntent and
        // tapping an older notification opens with its own toValue.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, notifyId, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        NotificationManager nm = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        String channelId = null;

        // 8.0 以上需要特殊处理
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Creating a channel whose id already exists does not add a second one, so calling
            // this on every notification keeps a single channel.
            channelId = "channel_1";
            NotificationChannel channel = new NotificationChannel(
                    channelId, "channel_name_1", NotificationManager.IMPORTANCE_HIGH);
            nm.createNotificationChannel(channel);
        }

        // The large icon is decoded again for every notification.
        Bitmap bm = BitmapFactory.decodeResource(this.getResources(), com.deli.delicamera.R.drawable.icon);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, channelId)
                .setSmallIcon(com.deli.delicamera.R.drawable.icon)
                .setLargeIcon(bm)
                .setContentTitle(getResources().getString(R.string.app_name))
                .setAutoCancel(true)
                .setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_LIGHTS)
                .setContentIntent(pendingIntent)
                .setContentText(content);
        // Because notifyId is new on each call, notifications stack rather than replace one
        // another.
        nm.notify(notifyId, builder.build());
    }

    @Override
    public void onReceiveClientId(Context context, String clientid) {

        // Forwards only a non-empty id that differs from SDKVariates.CID, so a repeat of the known
        // id does not run initCid again.
        if (clientid != null && !"".equals(clientid) && !clientid.equals(SDKVariates.CID))
            QvAlarmCore.getInstance().initCid(clientid);

        AppLog.log("onReceiveClientId -> " + "clientid = " + clientid);

    }

    @Override
    public void onReceiveOnlineState(Context context, boolean online) {
        AppLog.log("onReceiveOnlineState -> " + (online ? "online" : "offline"));
    }

    @Override
    public void onReceiveCommandResult(Context context, GTCmdMessage cmdMessage) {
        AppLog.log("onReceiveCommandResult -> " + cmdMessage);

        int action = cmdMessage.getAction();

        // Only these two action codes are handled, and each cast depends on the SDK delivering the
        // matching message subtype for its code; all other actions are only logged above.
        if (action == 10009) {
            setTagResult((SetTagCmdMessage) cmdMessage);
        } else if (action == 10006) {
            feedbackResult((FeedbackCmdMessage) cmdMessage);
        }
    }

    private void setTagResult(SetTagCmdMessage setTagCmdMsg) {
        String sn = setTagCmdMsg.getSn();
        String code = setTagCmdMsg.getCode();

        String text = "设置标签失败, 未知异常";
        // The code string is parsed to an int; known codes pick a message, and any other code
        // keeps the default text. The result is only logged.
        switch (Integer.valueOf(code)) {
            case 0:
                text = "设置标签成功";
                break;

            case 20001:
                text = "设置标签失败, tag数量过大, 最大不能超过200个";
                break;

            case 20002:
                text = "设置标签失败, 频率过快, 两次间隔应大于1s且一天只能成功调用一次";
                break;

            case 20003:
                text = "设置标签失败, 标签重复";
                break;

            case 20004:
                text = "设置标签失败, 服务未初始化成功";
                break;

            case 20005:
                text = "设置标签失败, 未知异常";
                break;

            case 20006:
                text = "设置标签失败, tag 为空";
                break;

            case 20008:
                text = "还未登陆成功";
                break;

            case 20009:
                text = "该应用已经在黑名单中,请联系售后支持!";
                break;

            case 20010:
                text = "已存 tag 超过限制";
                break;

            default:
                break;
        }

        AppLog.log("settag result sn = " + sn + ", code = " + code + ", text = " + text);
    }

    /**
     * Only logs the feedback fields; nothing else acts on the result.
     */
    private void feedbackResult(FeedbackCmdMessage feedbackCmdMsg) {
        String appid = feedbackCmdMsg.getAppid();
        String taskid = feedbackCmdMsg.getTaskId();
        String actionid = feedbackCmdMsg.getActionId();
        String result = feedbackCmdMsg.getResult();
        long timestamp = feedbackCmdMsg.getTimeStamp();
        String cid = feedbackCmdMsg.getClientId();

        AppLog.log("onReceiveCommandResult -> " + "appid = " + appid + "\ntaskid = " + taskid + "\nactionid = " + actionid + "\nresult = " + result
                + "\ncid = " + cid + "\ntimestamp = " + timestamp);
    }

    private void log(String s) {
        AppLog.log(s);
    }
}
