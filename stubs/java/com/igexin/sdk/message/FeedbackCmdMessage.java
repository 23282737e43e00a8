// Stand-in for the push SDK's feedback result, action 10006 (not served by any registry).
package com.igexin.sdk.message;

public class FeedbackCmdMessage extends GTCmdMessage {
    private final String appid, taskId, actionId, clientId;
    private final long timeStamp = System.currentTimeMillis();

    public FeedbackCmdMessage(String appid, String taskId, String actionId, String clientId) {
        super(10006);
        this.appid = appid;
        this.taskId = taskId;
        this.actionId = actionId;
        this.clientId = clientId;
    }

    public String getAppid() {
        return appid;
    }

    public String getTaskId() {
        return taskId;
    }

    public String getActionId() {
        return actionId;
    }

    /** The cloud took the feedback. */
    public String getResult() {
        return "ok";
    }

    public long getTimeStamp() {
        return timeStamp;
    }

    public String getClientId() {
        return clientId;
    }
}
