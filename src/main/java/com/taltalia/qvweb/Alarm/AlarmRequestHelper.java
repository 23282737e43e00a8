/*
 * Builds the XML envelopes sent to the alarm service. Each public method pairs a Header from
 * initHeader with a request-specific content bean and returns the Envelope. Values come from the
 * caller's arguments or from SDKVariates globals, read at build time. The list query and the
 * filter-based delete both use getFilter, so they turn a date into the same whole-day range.
 * getRequestBody and getXmlString turn any bean into an okhttp RequestBody by serializing it with
 * the shared Persister.
 */
package com.taltalia.qvweb.Alarm;

import com.taltalia.publico.common.SDKVariates;
import com.taltalia.qvweb.Alarm.bean.request.AlarmListDelReqContent;
import com.taltalia.qvweb.Alarm.bean.request.AlarmListFilter;
import com.taltalia.qvweb.Alarm.bean.request.AlarmListQueryReqContent;
import com.taltalia.qvweb.Alarm.bean.request.AlarmLoginReqContent;
import com.taltalia.qvweb.Alarm.bean.request.AlarmServerLogoutReqContent;
import com.taltalia.qvweb.Alarm.bean.request.AlarmSetRecordStateReqContent;
import com.taltalia.qvweb.Alarm.bean.request.AlarmSettingsReqContent;
import com.taltalia.qvweb.Alarm.bean.request.AlarmSettingsStateQueryReqContent;
import com.taltalia.qvweb.Alarm.bean.request.AlarmTestSendMessageReqContent;
import com.taltalia.qvweb.Alarm.bean.request.Envelope;
import com.taltalia.qvweb.Alarm.bean.request.Header;

import java.io.StringWriter;
import java.io.Writer;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.simpleframework.xml.core.Persister;

/**
 * 警报协议请求封装类
 */

public class AlarmRequestHelper {
    private final static String CONTENT_TYPE_JSON = "application/json;charset=utf-8";
    private final static String CONTENT_TYPE_XML = "application/xml;charset=utf-8";
    /**
     * getXmlString puts this declaration in front of whatever the Persister writes, so every
     * serialized body starts with it.
     */
    private final static String XML_VERSION_ENCODING = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>";

    /**
     * Command names carried in each Header. Most AlarmApi calls post to the same UserAlarm path,
     * so this command is what tells their requests apart.
     */
    private final static String COMMAND_LOGIN = "client-login";
    private final static String COMMAND_ALARM_SETTINGS = "client-update-dev";
    private final static String COMMAND_QUERY_ALARM_SETTINGS = "client-query-dev";
    private final static String COMMAND_QUERY_ALARM_LIST = "client-query-recordlist";
    private final static String COMMAND_DELETE_ALARM_LIST = "client-delete_record";
    private final static String COMMAND_UPDATE_ALARM_LIST_READED = "client-update_record_readed";
    private final static String COMMAND_ALARM_SERVER_LOGOUT = "client-logout";
    private final static String COMMAND_ALARM_SEND_TEST_MESSAGE = "dev-report-alarm-test";
    private final static String COMMAND_ALARM_CLIENT_SET_RECORD_STATE = "client-set_record_state";


    /**
     * A single static Persister is shared by every getXmlString call.
     */
    private static Persister persister = new Persister();
    /**
     * Media type that getRequestBody parses. It starts as the XML value, and nothing in this class
     * changes it.
     */
    private static String contentType = CONTENT_TYPE_XML;       //默认使用XML


    /**
     * Marker passed as the first Header argument of every envelope.
     */
    public final static String FLAG = "tdkcloud";

    /**
     * 警报登录请求报文封装
     */
    public static Envelope getLoginReq() {
        Header header = initHeader(COMMAND_LOGIN);
        // 去掉 "/" 后取第一个与最后一个 ":" 之间的部分作为认证服务器地址
        String hostUrl = SDKVariates.URL_AUTH_USER;
        hostUrl= hostUrl.replace("/", "");
        String url = hostUrl.substring(hostUrl.indexOf(":") + 1, hostUrl.lastIndexOf(":"));
        // The arguments are matched by position. SDKVariates.CID fills the token element and
        // PUSH_TOKEN_TYPE fills tokentype. ALARM_CLIENT_ID, CLIENT_TYPE, OEM_ID, APP_ID and
        // NOTIFY_LANGUAGE go to id, type, oemid, appid and notifylang.
        AlarmLoginReqContent.Client client = new AlarmLoginReqContent.Client(SDKVariates.ALARM_CLIENT_ID,
                SDKVariates.CID, SDKVariates.PUSH_TOKEN_TYPE, SDKVariates.CLIENT_TYPE, SDKVariates.OEM_ID,
                SDKVariates.APP_ID, SDKVariates.NOTIFY_LANGUAGE);
        AlarmLoginReqContent.Account account = new AlarmLoginReqContent.Account(SDKVariates.ACCOUNT_ID, url);
        AlarmLoginReqContent content = new AlarmLoginReqContent(client, account);
        return  new Envelope(header, content);
    }

    /**
     * 获取警报设置请求报文封装
     *
     * @param id     设备编号
     * @param ifpush 是否允许推送
     */
    public static Envelope getAlarmSettingsReq(String id, int ifpush) {
        Header header = initHeader(COMMAND_ALARM_SETTINGS);
        AlarmSettingsReqContent content = new AlarmSettingsReqContent(id, ifpush);
        return new Envelope(header, content);
    }

    /**
     * 获取警报设置查询请求报文封装
     *
     * @param id 设备编号
     * @return 报文
     */
    public static Envelope getAlarmSettingsQueryReq(String id) {
        Header header = initHeader(COMMAND_QUERY_ALARM_SETTINGS);
        AlarmSettingsStateQueryReqContent content = new AlarmSettingsStateQueryReqContent(id);
        return new Envelope(header, content);
    }

    /**
     * 查询警报列表请求体
     *
     * @param id        设备编号
     * @param pageIndex 页索引
     * @param pageCount 每页请求的数量
     * @param devId     筛选的设备编号
     * @param event     筛选的警报事件
     * @param date      筛选的日期，为空字符串时不限时间段
     * @return 警报查询请求体
     */
    public static Envelope getQueryAlarmListReq(String id, int pageIndex, int pageCount,
                                                String devId, String event, String date) {
        Header header = initHeader(COMMAND_QUERY_ALARM_LIST);
        AlarmListFilter filter = getFilter(devId, event, date);
        AlarmListQueryReqContent content = new AlarmListQueryReqContent(id, pageIndex, pageCount, filter);
        return new Envelope(header, content);
    }

    /**
     * 删除本地警报列表请求体
     *
     * @param list 要删除的警报记录编号列表
     * @return 删除警报列表请求
     */
    public static Envelope getDelAlarmListReq(List<String> list) {
        Header header = initHeader(COMMAND_DELETE_ALARM_LIST);
        AlarmListDelReqContent content = new AlarmListDelReqContent();
        content.setList(list);
        return new Envelope(header, content);
    }

    /**
     * 删除本地警报列表请求体
     */
    public static Envelope getDelAlarmListReq(String id, String event, String date) {
        Header header = initHeader(COMMAND_DELETE_ALARM_LIST);
        AlarmListDelReqContent content = new AlarmListDelReqContent();
        List<String> list = new ArrayList<>();
        // The record list carries the single entry "0". The device, event and date selection goes
        // into a filter built by the same getFilter as the list query.
        list.add("0");
        AlarmListFilter filter = getFilter(id, event, date);
        content.setList(list);
        content.setAlarmListFilter(filter);
        return new Envelope(header, content);
    }

    /**
     * 构建筛选参数
     */
    private static AlarmListFilter getFilter(String id, String event, String date) {
        AlarmListFilter.Device device = new AlarmListFilter.Device(id);
        AlarmListFilter.Event alarmListFilterEvent = new AlarmListFilter.Event(event);
        AlarmListFilter.Period alarmListFilterPeriod;
        // Only the exact empty string gives an open period. A null date is not treated the same
        // way: date.concat then throws NullPointerException.
        if ("".equals(date)) {
            alarmListFilterPeriod = new AlarmListFilter.Period();
        } else {
            // A day string D becomes the range D 00:00:00 to D 23:59:59, which covers that whole
            // day.
            String startTime = date.concat(" 00:00:00");
            String endTime = date.concat(" 23:59:59");
            alarmListFilterPeriod = new AlarmListFilter.Period(startTime, endTime);
        }
        return new AlarmListFilter(device, alarmListFilterEvent, alarmListFilterPeriod);
    }

    /**
     * 设置警报已读未读请求体
     *
     * @param list 需要设置为已读的警报记录编号列表
     * @return 设置警报已读未读标识
     */
    public static Envelope getUpdateAlarmListReadedReq(List<String> list) {
        Header header = initHeader(COMMAND_UPDATE_ALARM_LIST_READED);
        // This reuses the delete content bean with only its list set. The header command is what
        // separates marking records as read from deleting them.
        AlarmListDelReqContent content = new AlarmListDelReqContent();
        content.setList(list);
        return new Envelope(header, content);
    }

    /**
     * 报警服务器登出请求体
     *
     * @param token token
     * @return 报警服务器登出请求体
     */
    public static Envelope alarmServerLogoutReq(String id, String token) {
        Header header = initHeader(COMMAND_ALARM_SERVER_LOGOUT);
        AlarmServerLogoutReqContent content = new AlarmServerLogoutReqContent(id, token);
        return new Envelope(header, content);
    }

    /**
     * 发送报警消息请求封装体
     * @param id 设备编号
     * @param timestamp 警报时间戳
     * @param channel 通道号
     * @param event 警报事件
     */
    public static Envelope sendTestMessage(String id, String timestamp, int channel, int event) {
        Header header = initHeader(COMMAND_ALARM_SEND_TEST_MESSAGE);
        // Besides the device id, channel, timestamp and event from the caller, the Message gets
        // the literal values 0, 1, an empty string and 0 in its remaining positions.
        AlarmTestSendMessageReqContent content = new AlarmTestSendMessageReqContent
                (new AlarmTestSendMessageReqContent.Message(id, channel, 0, timestamp, event, 1, "", 0));
        return new Envelope(header, content);
    }

    /**
     * 设置警报存储状态
     * @param filter 筛选方式
     * @param records 警报存储状态修改列表
     * @return 请求体
     */
    public static Envelope setRecordState(int filter, ArrayList<AlarmSetRecordStateReqContent.Record> records) {
        Header header = initHeader(COMMAND_ALARM_CLIENT_SET_RECORD_STATE);
        AlarmSetRecordStateReqContent content = new AlarmSetRecordStateReqContent(filter, records);
        return new Envelope(header, content);
    }

    /**
     * Every request uses this header shape, so SDKVariates.SESSION_ID is read again each time an
     * envelope is built. The last argument is always 0.
     */
    private static Header initHeader(String command) {
        return new Header(FLAG, SDKVariates.SESSION_ID, command, 0);
    }

    /**
     * 获取RequestBody
     *
     * @param body 参数对象
     * @return RequestBody
     */
    private static RequestBody getRequestBody(Object body) {
        // Wraps the text from getXmlString in an okhttp body whose media type is parsed from
        // contentType.
        return RequestBody.create(MediaType.parse(contentType), getXmlString(body));
    }

    /**
     * 对象转Xml
     */
    private static String getXmlString(Object objClass) {
        String strXml = "";
        try {
            Writer writer = new StringWriter();
            persister.write(objClass, writer);
            strXml = writer.toString();
            writer.close();
        } catch (Exception e) {
            // If serialization throws, the stack trace is printed and strXml stays empty. The
            // method then returns only the XML declaration and does not pass the error on.
            e.printStackTrace();
        }
        return XML_VERSION_ENCODING + strXml;
    }

}
