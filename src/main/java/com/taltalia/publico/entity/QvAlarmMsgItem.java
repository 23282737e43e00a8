/*
 * Plain holder for one alarm record, filled field by field through setters after the no-argument
 * constructor. It neither checks nor converts anything, so time stays the text it was given. Until
 * set, numeric fields read 0 and text fields read null, which also puts every item in section 0.
 */
package com.taltalia.publico.entity;

/**
 * One alarm record from the alarm server. section is the date group the list shows it under.
 */
public class QvAlarmMsgItem {

    /**
     * id and alarmId are kept apart, and only id can be read back through a getter here.
     */
    private String id;
    private String alarmId;
    private String devId;
    private int chNum;
    private String chName;
    private int event;
    private String time;
    /**
     * alarmState and msgState are separate values: alarmState can only be set, while msgState has
     * both a getter and a setter.
     */
    private int alarmState;
    private String alarmInfo;
    private int msgState;
    /**
     * msgSaveType and the sensor fields can be written through this class but have no getter on
     * it.
     */
    private int msgSaveType;
    private int sensorChannel;
    private String sensorId;
    private String sensorName;
    private int section;

    public QvAlarmMsgItem() {
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setAlarmId(String alarmId) {
        this.alarmId = alarmId;
    }

    public String getDevId() {
        return devId;
    }

    public void setDevId(String devId) {
        this.devId = devId;
    }

    public int getChNum() {
        return chNum;
    }

    public void setChNum(int chNum) {
        this.chNum = chNum;
    }

    public String getChName() {
        return chName;
    }

    public void setChName(String chName) {
        this.chName = chName;
    }

    public void setEvent(int event) {
        this.event = event;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setAlarmState(int alarmState) {
        this.alarmState = alarmState;
    }

    public void setAlarmInfo(String alarmInfo) {
        this.alarmInfo = alarmInfo;
    }

    public int getMsgState() {
        return msgState;
    }

    public void setMsgState(int msgState) {
        this.msgState = msgState;
    }

    public void setMsgSaveType(int msgSaveType) {
        this.msgSaveType = msgSaveType;
    }

    public void setSensorChannel(int sensorChannel) {
        this.sensorChannel = sensorChannel;
    }

    public void setSensorId(String sensorId) {
        this.sensorId = sensorId;
    }

    public void setSensorName(String sensorName) {
        this.sensorName = sensorName;
    }

    public int getSection() {
        return section;
    }

    public void setSection(int section) {
        this.section = section;
    }
}
