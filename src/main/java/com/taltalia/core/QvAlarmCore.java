/*
 * Wraps the alarm server's HTTP API as RxJava Observables behind one app-wide instance. initParams
 * and initCid store identity values in SDKVariates; each request method builds its body with
 * AlarmRequestHelper, sends it through an AlarmApi from RetrofitUtil, and turns the response
 * header's result code into either one emitted value followed by completion, or an error. Most
 * requests first pass through checkLogin, which runs loginAlarm when TimeIntervalUtil reports no
 * alarm login, while loginAlarm and the test-message call go straight to RetrofitUtil. Every
 * request chain retries HTTP failures through the shared checkAlarmRetry predicate, which resets
 * the alarm cookie on 404 or the stored alarm address on 502 before trying again.
 */
package com.taltalia.core;

import android.text.TextUtils;

import com.taltalia.publico.common.SDKVariates;
import com.taltalia.publico.entity.QvAlarmMsg;
import com.taltalia.publico.entity.QvAlarmMsgItem;
import com.taltalia.publico.utils.EmitterUtils;
import com.taltalia.publico.utils.LogUtil;
import com.taltalia.qvplayer.jni.QvJniApi;
import com.taltalia.qvweb.Alarm.AlarmRequestHelper;
import com.taltalia.qvweb.Alarm.api.AlarmApi;
import com.taltalia.qvweb.Alarm.bean.request.AlarmSetRecordStateReqContent;
import com.taltalia.qvweb.Alarm.bean.response.AlarmCommonHandleResp;
import com.taltalia.qvweb.Alarm.bean.response.AlarmListDelResp;
import com.taltalia.qvweb.Alarm.bean.response.AlarmListQueryResp;
import com.taltalia.qvweb.Alarm.bean.response.AlarmListReadedUpdateResp;
import com.taltalia.qvweb.Alarm.bean.response.AlarmServerLogoutResp;
import com.taltalia.qvweb.Alarm.bean.response.AlarmSimpleResp;
import com.taltalia.qvweb.persistentcookiejar.CookieHelper;
import com.taltalia.qvweb.publico.utils.RetrofitUtil;
import com.taltalia.qvweb.publico.utils.SpUtil;
import com.taltalia.qvweb.publico.utils.TimeIntervalUtil;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;

import java.util.ArrayList;
import java.util.List;

import retrofit2.HttpException;

public class QvAlarmCore {
    /**
     * Created eagerly when the class loads; the private constructor below keeps it the only
     * instance reachable through getInstance.
     */
    private static QvAlarmCore ourInstance = new QvAlarmCore();

    public static QvAlarmCore getInstance() {
        return ourInstance;
    }

    private QvAlarmCore() {
    }

    /**
     * Must run before any request so the values used by request building are set; it only writes
     * static fields in SDKVariates and sends nothing, so calling it again simply overwrites them
     * and rebuilds ALARM_CLIENT_ID.
     */
    public void initParams(String cid, int clientType, int appId, String oemId,
                           String uuid, String notifyLanguage) {
        SDKVariates.CLIENT_TYPE = clientType;
        SDKVariates.APP_ID = appId;
        SDKVariates.OEM_ID = oemId;
        SDKVariates.UUID = uuid;
        SDKVariates.NOTIFY_LANGUAGE = notifyLanguage;
        SDKVariates.CID = cid;
        // The client id joins a literal "00" prefix, the client type, the app id and the uuid with
        // dashes; for example clientType 1, appId 5, uuid "abc" gives "001-5-abc", and clientType
        // 12 gives "0012-5-abc" because the prefix is not padding.
        SDKVariates.ALARM_CLIENT_ID = "00" + String.valueOf(clientType) + "-" + appId + "-" + uuid;
        LogUtil.i("client id = " + SDKVariates.ALARM_CLIENT_ID);
    }

    public void setUserFcmPush(boolean userFcmPush) {
        // Stores 1 when FCM push is chosen and 0 otherwise; nothing is sent to the server here.
        SDKVariates.PUSH_TOKEN_TYPE = userFcmPush ? 1 : 0;
    }

    /**
     * Empty or unchanged cids are ignored, so repeated calls with the same value cause no extra
     * login.
     */
    public void initCid(String cid) {
        if (!TextUtils.isEmpty(cid) && !cid.equals(SDKVariates.CID)) {
            // The new cid is stored before the login below starts, and it stays stored even if
            // that login later fails.
            SDKVariates.CID = cid;
            // A login is started only when an account id is already known; otherwise only the cid
            // changes and the next request's checkLogin decides whether to log in.
            if (!TextUtils.isEmpty(SDKVariates.ACCOUNT_ID)) {
                // Fire-and-forget subscription: the Disposable is not kept, so the call cannot be
                // cancelled, and the outcome is only logged.
                loginAlarm().subscribe(new Observer<Integer>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Integer integer) {
                        LogUtil.i("init alarm ret " + integer);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A login failure here, including a non-zero result code or an exhausted
                        // retry, is only logged and not passed back to the caller.
                        LogUtil.i("init alarm ret " + e.getMessage());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
            }
        }
    }


    /**
     * Sends the login request and emits 0 on success; the request is made inside flatMap, so
     * nothing reaches the network until the returned Observable is subscribed.
     */
    public Observable<Integer> loginAlarm() {
        // Because retry sits upstream of the result check, only transport errors reach
        // checkAlarmRetry; a response that arrives with a non-zero header result is not retried. A
        // retry resubscribes from getAlarmApi, so an API rebuilt after a 502 reset can be used on
        // the next attempt.
        return RetrofitUtil.getAlarmApi()
                .flatMap(new Function<AlarmApi, ObservableSource<AlarmCommonHandleResp>>() {
                    @Override
                    public ObservableSource<AlarmCommonHandleResp> apply(@NonNull AlarmApi alarmApi) throws Exception {
                        return alarmApi.loginAlarm(AlarmRequestHelper.getLoginReq());
                    }
                })
                .retry(2, checkAlarmRetry())
                .flatMap(new Function<AlarmCommonHandleResp, ObservableSource<Integer>>() {
                    @Override
                    public ObservableSource<Integer> apply(@NonNull final AlarmCommonHandleResp resp) throws Exception {
                        return Observable.create(new ObservableOnSubscribe<Integer>() {
                            @Override
                            public void subscribe(ObservableEmitter<Integer> emitter) throws Exception {
                                // A non-zero header result is handed to EmitterUtils.onError
                                // together with the emitter, and the early return keeps onNext and
                                // onComplete from also running.
                                if (resp.getHeader().getResult() != 0) {
                                    EmitterUtils.onError(emitter, resp.getHeader().getResult());
                                    return;
                                }
                                emitter.onNext(0);
                                emitter.onComplete();
                            }
                        });
                    }
                });
    }

    /**
     * 查询报警设置
     * @param cid
     * @return
     */
    public Observable<Integer> queryAlarmSettings(final String cid) {
        // checkLogin is called when this method is called, not when the result is subscribed, so
        // the logged-in check is fixed at that moment; the retry below resubscribes whichever
        // branch was chosen then.
        return checkLogin()
                .flatMap(new Function<AlarmApi, ObservableSource<AlarmCommonHandleResp>>() {
                    @Override
                    public ObservableSource<AlarmCommonHandleResp> apply(@NonNull AlarmApi alarmApi) throws Exception {
                        // cid selects the device whose alarm settings are read.
                        return alarmApi.queryAlarmSettings(AlarmRequestHelper.getAlarmSettingsQueryReq(cid));
                    }
                })
                .retry(2, checkAlarmRetry())
                .flatMap(new Function<AlarmCommonHandleResp, ObservableSource<Integer>>() {
                    @Override
                    public ObservableSource<Integer> apply(@NonNull final AlarmCommonHandleResp resp) throws Exception {
                        return Observable.create(new ObservableOnSubscribe<Integer>() {
                            @Override
                            public void subscribe(ObservableEmitter<Integer> emitter) throws Exception {
                                if (resp.getHeader().getResult() != 0) {
                                    EmitterUtils.onError(emitter, resp.getHeader().getResult());
                                    return;
                                }
                                // On success the emitted value is the content's ifpush field, the
                                // device's push state as returned by the server, instead of the 0
                                // that most other methods emit.
                                emitter.onNext(resp.getContent().getIfpush());
                                emitter.onComplete();
                            }
                        });
                    }
                });
    }

    /**
     * 设置推送开关
     * @param cid
     * @param state
     * @return
     */
    public Observable<Integer> setAlarmPush(final String cid, final int state) {
        // Same shape as the settings query, but it sends the new push state and emits 0 on
        // success.
        return checkLogin()
                .flatMap(new Function<AlarmApi, ObservableSource<AlarmCommonHandleResp>>() {
                    @Override
                    public ObservableSource<AlarmCommonHandleResp> apply(@NonNull AlarmApi alarmApi) throws Exception {
                        // state is passed unchanged to the request builder; no range check is made
                        // here.
                        return alarmApi.setAlarmPush(AlarmRequestHelper.getAlarmSettingsReq(cid, state));
                    }
                })
                .retry(2, checkAlarmRetry())
                .flatMap(new Function<AlarmCommonHandleResp, ObservableSource<Integer>>() {
                    @Override
                    public ObservableSource<Integer> apply(@NonNull final AlarmCommonHandleResp resp) throws Exception {
                        return Observable.create(new ObservableOnSubscribe<Integer>() {
                            @Override
                            public void subscribe(ObservableEmitter<Integer> emitter) throws Exception {
                                if (resp.getHeader().getResult() != 0) {
                                    EmitterUtils.onError(emitter, resp.getHeader().getResult());
                                    return;
                                }
                                emitter.onNext(0);
                                emitter.onComplete();
                            }
                        });
                    }
                });
    }

    /**
     * 查询报警消息
     * @param maxId
     * @return
     */
    public Observable<QvAlarmMsg> queryAlarmInfo(String maxId, int pageNum, int pageLineNum, final String deviceId, final String eventType, final String day) {
        // Fetches one page of alarm records filtered by device, event type and day, and repackages
        // it as a QvAlarmMsg with the list, next max id and counters.
        return checkLogin()
                .flatMap(new Function<AlarmApi, ObservableSource<AlarmListQueryResp>>() {
                    @Override
                    public ObservableSource<AlarmListQueryResp> apply(@NonNull AlarmApi alarmApi) throws Exception {
                        // maxId, pageNum and pageLineNum are not declared final but are only read,
                        // so the anonymous class can capture them.
                        return alarmApi.queryAlarmList(AlarmRequestHelper.getQueryAlarmListReq(maxId, pageNum, pageLineNum, deviceId, eventType, day));
                    }
                })
                .retry(2, checkAlarmRetry())
                .flatMap(new Function<AlarmListQueryResp, ObservableSource<QvAlarmMsg>>() {
                    @Override
                    public ObservableSource<QvAlarmMsg> apply(@NonNull final AlarmListQueryResp resp) throws Exception {
                        return Observable.create(new ObservableOnSubscribe<QvAlarmMsg>() {
                            @Override
                            public void subscribe(ObservableEmitter<QvAlarmMsg> emitter) throws Exception {
                                // This response type exposes its header through getRespHeader
                                // rather than getHeader, but the same rule applies: any non-zero
                                // result becomes an error and nothing is emitted.
                                if (resp.getRespHeader().getResult() != 0) {
                                    EmitterUtils.onError(emitter, resp.getRespHeader().getResult());
                                    return;
                                }
                            QvAlarmMsg msg = new QvAlarmMsg();
                            // An empty alarm list still produces a message, with an empty item
                            // list and the page counters filled in.
                            List<AlarmListQueryResp.AlarmItem> normalAlarmList = resp.getContent().getRecord().getAlarmList();
                            List<QvAlarmMsgItem> list = new ArrayList<>();
                            // Each server record is copied field by field into a new
                            // QvAlarmMsgItem, keeping the server's order.
                            for (AlarmListQueryResp.AlarmItem item : normalAlarmList) {
                                QvAlarmMsgItem msgItem = new QvAlarmMsgItem();
                                msgItem.setId(item.getId());
                                msgItem.setAlarmId(item.getAlarmid());
                                msgItem.setDevId(item.getDevid());
                                msgItem.setChNum(item.getChno());
                                msgItem.setChName(item.getChname());
                                msgItem.setEvent(item.getEvent());
                                msgItem.setTime(item.getTime());
                                msgItem.setAlarmState(item.getAlarmstate());
                                msgItem.setAlarmInfo(item.getAlarminfo());
                                msgItem.setMsgState(item.getMsgstate());
                                msgItem.setMsgSaveType(item.getMsgsavetype());               
                                // Sensor fields are copied only when the record carries a sensor;
                                // otherwise the item's sensor channel, id and name stay at the
                                // item's defaults.
                                if (item.getSensor() != null) {
                                    msgItem.setSensorChannel(item.getSensor().getChannel());
                                    msgItem.setSensorId(item.getSensor().getId());
                                    msgItem.setSensorName(item.getSensor().getName());
                                }
                                list.add(msgItem);
                            }
                            msg.setList(list);
                            // The server's max id is passed back so the caller can send it as
                            // maxId on the next page request.
                            msg.setMaxId(resp.getContent().getMaxid());
                            msg.setUnreadCnt(resp.getContent().getUnreadcnt());
                            // The count is read from the server field spelled getTotoalcnt and
                            // stored as the total count.
                            msg.setTotalCnt(resp.getContent().getTotoalcnt());
                            emitter.onNext(msg);
                            emitter.onComplete();
                            }
                        });
                    }
                });
    }

    /**
     * 删除消息
     * @param idList
     * @return
     */
    public Observable<Integer> deleteAlarmList(List<String> idList) {
        // Deletes the records whose ids are listed; it shares the deleteAlarmList endpoint with
        // delAlarmList but builds its body from ids instead of filters.
        return checkLogin()
                .flatMap(new Function<AlarmApi, ObservableSource<AlarmListDelResp>>() {
                    @Override
                    public ObservableSource<AlarmListDelResp> apply(@NonNull AlarmApi alarmApi) throws Exception {
                        // The id list is passed to the request builder as given; empty or
                        // duplicate ids are not checked here.
                        return alarmApi.deleteAlarmList(AlarmRequestHelper.getDelAlarmListReq(idList));
                    }
                })
                .retry(2, checkAlarmRetry())
                .flatMap(new Function<AlarmListDelResp, ObservableSource<Integer>>() {
                    @Override
                    public ObservableSource<Integer> apply(@NonNull final AlarmListDelResp resp) throws Exception {
                        return Observable.create(new ObservableOnSubscribe<Integer>() {
                            @Override
                            public void subscribe(@NonNull ObservableEmitter<Integer> emitter) throws Exception {
                                if (resp.getHeader().getResult() != 0) {
                                    EmitterUtils.onError(emitter, resp.getHeader().getResult());
                                    return;
                                }
                                emitter.onNext(0);
                                emitter.onComplete();
                            }
                        });
                    }
                });
    }

    /**
     * 按条件删除消息
     * @param deviceId
     * @param eventType
     * @param day
     * @return
     */
    public Observable<Integer> delAlarmList(String deviceId, String eventType, String day) {
        // Deletes by filter: the body is built from device id, event type and day instead of
        // record ids, on the same endpoint and with the same success value 0.
        return checkLogin()
                .flatMap(new Function<AlarmApi, ObservableSource<AlarmListDelResp>>() {
                    @Override
                    public ObservableSource<AlarmListDelResp> apply(@NonNull AlarmApi alarmApi) throws Exception {
                        return alarmApi.deleteAlarmList(AlarmRequestHelper.getDelAlarmListReq(deviceId, eventType, day));
                    }
                })
                .retry(2, checkAlarmRetry())
                .flatMap(new Function<AlarmListDelResp, ObservableSource<Integer>>() {
                    @Override
                    public ObservableSource<Integer> apply(@NonNull final AlarmListDelResp resp) throws Exception {
                        return Observable.create(new ObservableOnSubscribe<Integer>() {
                            @Override
                            public void subscribe(@NonNull ObservableEmitter<Integer> emitter) throws Exception {
                                if (resp.getHeader().getResult() != 0) {
                                    EmitterUtils.onError(emitter, resp.getHeader().getResult());
                                    return;
                                }
                                emitter.onNext(0);
                                emitter.onComplete();
                            }
                        });
                    }
                });
    }

    /**
     * 设置消息已读
     * @param idList
     * @return
     */
    public Observable<Integer> updateAlarmListReaded(List<String> idList) {
        // Marks the listed records as read and emits 0 when the server accepts the change.
        return checkLogin()
                .flatMap(new Function<AlarmApi, ObservableSource<AlarmListReadedUpdateResp>>() {
                    @Override
                    public ObservableSource<AlarmListReadedUpdateResp> apply(@NonNull AlarmApi alarmApi) throws Exception {
                        return alarmApi.updateReadedAlarmList(AlarmRequestHelper.getUpdateAlarmListReadedReq(idList));
                    }
                })
                .retry(2, checkAlarmRetry())
                .flatMap(new Function<AlarmListReadedUpdateResp, ObservableSource<Integer>>() {
                    @Override
                    public ObservableSource<Integer> apply(@NonNull final AlarmListReadedUpdateResp resp) throws Exception {
                        return Observable.create(new ObservableOnSubscribe<Integer>() {
                            @Override
                            public void subscribe(@NonNull ObservableEmitter<Integer> emitter) throws Exception {
                                if (resp.getHeader().getResult() != 0) {
                                    EmitterUtils.onError(emitter, resp.getHeader().getResult());
                                    return;
                                }
                                emitter.onNext(0);
                                emitter.onComplete();
                            }
                        });
                    }
                });
    }

    /**
     * 登出报警服务器
     * @param clientId
     * @param account
     * @return
     */
    public Observable<Integer> alarmServerLogout(final String clientId, final String account) {
        // Runs through checkLogin like the other calls, so when no alarm login is recorded a login
        // request is sent before this logout.
        return checkLogin()
                .flatMap(new Function<AlarmApi, ObservableSource<AlarmServerLogoutResp>>() {
                    @Override
                    public ObservableSource<AlarmServerLogoutResp> apply(@io.reactivex.annotations.NonNull AlarmApi alarmApi) throws Exception {
                        // clientId and account are forwarded as given; the stored ALARM_CLIENT_ID
                        // is not read here.
                        return alarmApi.alarmServerLogout(AlarmRequestHelper.alarmServerLogoutReq(clientId, account));
                    }
                })
                .retry(2, checkAlarmRetry())
                .flatMap(new Function<AlarmServerLogoutResp, ObservableSource<Integer>>() {
                    @Override
                    public ObservableSource<Integer> apply(@io.reactivex.annotations.NonNull final AlarmServerLogoutResp resp) throws Exception {
                        return Observable.create(new ObservableOnSubscribe<Integer>() {
                            @Override
                            public void subscribe(@io.reactivex.annotations.NonNull ObservableEmitter<Integer> emitter) throws Exception {
                                if (resp.getHeader().getResult() != 0) {
                                    EmitterUtils.onError(emitter, resp.getHeader().getResult());
                                    return;
                                }
                                emitter.onNext(0);
                                emitter.onComplete();
                            }
                        });
                    }
                });
    }

    /**
     * 发送测试消息
     * @param uid
     * @param time
     * @return
     */
    public Observable<Integer> alarmSendTestMessage(final String uid, final String time, final int channel, final int alarmType) {
        // Uses the separate test API from RetrofitUtil and skips checkLogin, so no login is
        // attempted before sending; 404 and 502 still go through the shared retry predicate.
        return RetrofitUtil.getAlarmTestApi()
                .flatMap(new Function<AlarmApi, ObservableSource<AlarmSimpleResp>>() {
                    @Override
                    public ObservableSource<AlarmSimpleResp> apply(AlarmApi alarmApi) throws Exception {
                        // uid, time, channel and alarmType are passed unchanged to the request
                        // builder.
                        return alarmApi.sendTestMessage(AlarmRequestHelper.sendTestMessage(uid, time, channel, alarmType));
                    }
                })
                .retry(2, checkAlarmRetry())
                .flatMap(new Function<AlarmSimpleResp, ObservableSource<Integer>>() {
                    @Override
                    public ObservableSource<Integer> apply(final AlarmSimpleResp resp) throws Exception {
                        return Observable.create(new ObservableOnSubscribe<Integer>() {
                            @Override
                            public void subscribe(ObservableEmitter<Integer> emitter) throws Exception {
                                if (resp.getHeader().getResult() != 0) {
                                    EmitterUtils.onError(emitter, resp.getHeader().getResult());
                                    return;
                                }
                                emitter.onNext(0);
                                emitter.onComplete();
                            }
                        });
                    }
                });
    }

    /**
     * 设置消息状态
     * @param type
     * @param records
     * @return
     */
    public Observable<Integer> alarmSetRecordState(final int type, final ArrayList<AlarmSetRecordStateReqContent.Record> records) {
        // Sets a state on several records at once; type chooses the change and each Record in the
        // list names a target.
        return checkLogin()
                .flatMap(new Function<AlarmApi, ObservableSource<AlarmListDelResp>>() {
                    @Override
                    public ObservableSource<AlarmListDelResp> apply(AlarmApi alarmApi) throws Exception {
                        // The reply is parsed as AlarmListDelResp, the same header-only type used
                        // by the delete calls, so success again emits 0.
                        return alarmApi.setRecordState(AlarmRequestHelper.setRecordState(type, records));
                    }
                })
                .retry(2, checkAlarmRetry())
                .flatMap(new Function<AlarmListDelResp, ObservableSource<Integer>>() {
                    @Override
                    public ObservableSource<Integer> apply(final AlarmListDelResp resp) throws Exception {
                        return Observable.create(new ObservableOnSubscribe<Integer>() {
                            @Override
                            public void subscribe(ObservableEmitter<Integer> emitter) throws Exception {
                                if (resp.getHeader().getResult() != 0) {
                                    EmitterUtils.onError(emitter, resp.getHeader().getResult());
                                    return;
                                }
                                emitter.onNext(0);
                                emitter.onComplete();
                            }
                        });
                    }
                });
    }


    /**
     * 检查是否已经登录报警服务器
     * @return
     */
    private Observable<AlarmApi> checkLogin() {
        // The login flag comes from TimeIntervalUtil; when it is true no login request is made and
        // the API is requested directly.
        boolean loggedIn = TimeIntervalUtil.getIsLoginAlarm();
        if (loggedIn) {
            return RetrofitUtil.getAlarmApi();
        } else {
            // When not logged in, the API is requested only after loginAlarm emits, so a login
            // error or non-zero login result ends the whole chain before the real request is sent.
            return loginAlarm()
                    .flatMap(new Function<Integer, ObservableSource<AlarmApi>>() {
                        @Override
                        public ObservableSource<AlarmApi> apply(Integer integer) throws Exception {
                            return RetrofitUtil.getAlarmApi();
                        }
                    });
        }
    }

    /**
     * Shared predicate for every retry(2, ...) call: returning true resubscribes upstream, at most
     * twice, so one request makes at most three attempts and waits up to about four seconds in
     * total.
     */
    private Predicate<Throwable> checkAlarmRetry() {
        return new Predicate<Throwable>() {
            @Override
            public boolean test(Throwable throwable) throws Exception {
                // Stays 0 for anything that is not an HttpException or that has no readable
                // response, since the cast or the lookup throws inside the try and is ignored, and
                // code 0 leads to no retry.
                int code = 0;
                try {
                    code = ((HttpException)throwable).response().code();
                } catch (Exception e) {
                }
                LogUtil.i("retry错误: " + throwable.toString() + "; code = " + code);
                // On 404 the stored alarm cookie is cleared before the next attempt, so the
                // following request, including a fresh login in the checkLogin path, starts
                // without it.
                if (code == 404) {
                    CookieHelper.getInstance().clearAlarmCookie();
                    try {
                        // The two-second pause blocks whatever thread delivered the error; an
                        // interruption during the sleep ends retrying by returning false.
                        Thread.sleep(2000);
                        return true;
                    } catch (Exception e) {
                        return false;
                    }
                } else if (code == 502) {
                    // On 502 the saved alarm address is set to empty and the native layer is told
                    // to query server addresses again before retrying after the same two-second
                    // pause.
                    SpUtil.getInstance().setAlarmUrl("");
                    QvJniApi.reStartQuerySvrAddr(2);
                    try {
                        Thread.sleep(2000);
                        return true;
                    } catch (Exception e) {
                        return false;
                    }
                }
                // Any other status, and every non-HTTP error, is passed straight to the subscriber
                // without another attempt.
                return false;
            }
        };
    }
}
