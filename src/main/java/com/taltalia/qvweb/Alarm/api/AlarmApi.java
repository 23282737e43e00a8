/*
 * Declares the Retrofit calls of the alarm service. Each method posts one Envelope as the request
 * body and emits the parsed reply through an RxJava Observable. Seven methods share the relative
 * path UserAlarm and two use DeviceAlarm. Requests to the same path therefore differ only in the
 * envelope's header command and content.
 */
package com.taltalia.qvweb.Alarm.api;

import com.taltalia.qvweb.Alarm.bean.request.Envelope;
import com.taltalia.qvweb.Alarm.bean.response.AlarmCommonHandleResp;
import com.taltalia.qvweb.Alarm.bean.response.AlarmListDelResp;
import com.taltalia.qvweb.Alarm.bean.response.AlarmListQueryResp;
import com.taltalia.qvweb.Alarm.bean.response.AlarmListReadedUpdateResp;
import com.taltalia.qvweb.Alarm.bean.response.AlarmServerLogoutResp;
import com.taltalia.qvweb.Alarm.bean.response.AlarmSimpleResp;

import io.reactivex.Observable;

import retrofit2.http.Body;
import retrofit2.http.Headers;
import retrofit2.http.POST;

/**
 * 警报接口
 */
public interface AlarmApi {
    /**
     * Every method repeats the same two static headers. An Envelope body needs a matching
     * converter on the Retrofit instance to be written as XML.
     */
    @Headers({"Content-Type:application/xml", "charset:utf-8"})
    @POST("UserAlarm")
    Observable<AlarmCommonHandleResp> loginAlarm(@Body Envelope envelope);

    @Headers({"Content-Type:application/xml", "charset:utf-8"})
    @POST("UserAlarm")
    Observable<AlarmCommonHandleResp> queryAlarmSettings(@Body Envelope envelope);

    @Headers({"Content-Type:application/xml", "charset:utf-8"})
    @POST("UserAlarm")
    Observable<AlarmCommonHandleResp> setAlarmPush(@Body Envelope envelope);

    @Headers({"Content-Type:application/xml", "charset:utf-8"})
    @POST("UserAlarm")
    Observable<AlarmListQueryResp> queryAlarmList(@Body Envelope envelope);

    @Headers({"Content-Type:application/xml", "charset:utf-8"})
    @POST("UserAlarm")
    Observable<AlarmListDelResp> deleteAlarmList(@Body Envelope envelope);

    @Headers({"Content-Type:application/xml", "charset:utf-8"})
    @POST("UserAlarm")
    Observable<AlarmListReadedUpdateResp> updateReadedAlarmList(@Body Envelope envelope);

    @Headers({"Content-Type:application/xml", "charset:utf-8"})
    @POST("UserAlarm")
    Observable<AlarmServerLogoutResp> alarmServerLogout(@Body Envelope envelope);

    /**
     * The last two calls post to DeviceAlarm instead of UserAlarm. Each reply is parsed into the
     * response type named in its Observable.
     */
    @Headers({"Content-Type:application/xml", "charset:utf-8"})
    @POST("DeviceAlarm")
    Observable<AlarmSimpleResp> sendTestMessage(@Body Envelope envelope);

    @Headers({"Content-Type:application/xml", "charset:utf-8"})
    @POST("DeviceAlarm")
    Observable<AlarmListDelResp> setRecordState(@Body Envelope envelope);

}
