/*
 * Holds one page of alarms as plain fields with getters and setters and no logic of its own. maxId
 * and totalCnt stay text while unreadCnt is an int, so callers that need numbers parse the text
 * counts themselves.
 */
package com.taltalia.publico.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * One page of the alarm list, with the counts the alarm server reports. The list starts empty.
 */
public class QvAlarmMsg {

    private List<QvAlarmMsgItem> list = new ArrayList<>();
    private String maxId;
    private String totalCnt;
    private int unreadCnt;

    public QvAlarmMsg() {
    }

    public List<QvAlarmMsgItem> getList() {
        return list;
    }

    /**
     * Replaces the list reference, so passing null makes getList return null.
     */
    public void setList(List<QvAlarmMsgItem> list) {
        this.list = list;
    }

    public String getMaxId() {
        return maxId;
    }

    public void setMaxId(String maxId) {
        this.maxId = maxId;
    }

    public String getTotalCnt() {
        return totalCnt;
    }

    public void setTotalCnt(String totalCnt) {
        this.totalCnt = totalCnt;
    }

    public int getUnreadCnt() {
        return unreadCnt;
    }

    public void setUnreadCnt(int unreadCnt) {
        this.unreadCnt = unreadCnt;
    }
}
