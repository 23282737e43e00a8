/*
 * Keeps one cached QvAlarmMsg that accumulates paged query results and is edited in place by
 * delete, mark-read, clear and local remove. Each of those operations hands the same instance to
 * AlarmCallback. Remote calls go through QvAlarmCore and are retried up to three times, but only
 * on HTTP 404, after the alarm cookie is cleared. The results are observed on the Android main
 * thread. removeAlarm is the exception: it works only on the cache and calls back synchronously. A
 * first-page query with maxId "0" resets the cache, so it should precede paging and the list
 * edits. searchRecords is separate: it lazily assigns a P2P port and returns an unsubscribed
 * Observable.
 */
package com.taltalia.qvfun.main.impl;

import com.velvelix.mvpart.base.BaseModel;
import com.velvelix.mvpart.util.AppLog;
import com.taltalia.core.QvAlarmCore;
import com.taltalia.core.QvDeviceCore;
import com.taltalia.publico.entity.QvAlarmMsg;
import com.taltalia.publico.entity.QvAlarmMsgItem;
import com.taltalia.qvfun.main.AlarmFilter;
import com.taltalia.qvfun.main.contract.AlarmContract;
import com.taltalia.qvfun.publico.entity.Device;
import com.taltalia.qvfun.publico.entity.RecordSearchParams;
import com.taltalia.qvplayer.jni.QvJniApi;
import com.taltalia.qvplayer.publico.entity.QvDateTime;
import com.taltalia.qvplayer.publico.entity.QvSearchMedia;
import com.taltalia.qvplayer.publico.entity.QvSearchParam;
import com.taltalia.qvweb.persistentcookiejar.CookieHelper;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import retrofit2.HttpException;

public class AlarmModelImpl extends BaseModel implements AlarmContract.AlarmModel {

    /**
     * Shared by every operation and handed out by reference, so presenters always see the same
     * object; mutations here change what the view already holds.
     */
    private QvAlarmMsg alarmMsg = new QvAlarmMsg();
    private ExecutorService executor = Executors.newCachedThreadPool();

    @Override
    public void queryAlarms(final String maxId, int pageNum, AlarmFilter params, final AlarmContract.AlarmCallback callback) {
        QvAlarmCore.getInstance().queryAlarmInfo(maxId, pageNum, 15, "", params.getAlarmType(), params.getStartTime()).retry(3,
                new Predicate<Throwable>() {
                    @Override
                    public boolean test(@NonNull Throwable throwable) throws Exception {
                        // A 404 response clears the alarm cookie and returns true, so retry
                        // resubscribes (at most three more times). Any other status code returns
                        // false and the error reaches onError.
                        int code = ((HttpException) throwable).response().code();
                        AppLog.error("retry错误: " + throwable.toString() + "; code = " + code);
                        if (404 == code) {
                            CookieHelper.getInstance().clearAlarmCookie();
                            return true;
                        } else {
                            return false;
                        }
                    }
                }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<QvAlarmMsg>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(QvAlarmMsg result) {
                alarmMsg.setMaxId(result.getMaxId());
                alarmMsg.setTotalCnt(result.getTotalCnt());
                alarmMsg.setUnreadCnt(result.getUnreadCnt());
                // maxId "0" marks a first page: the cached list is emptied and replaced by the
                // result's list. Later pages are appended to that list, so totals and maxId always
                // reflect the latest response.
                if (maxId.equals("0")) {
                    alarmMsg.getList().clear();
                    alarmMsg.setList(result.getList());
                } else {
                    alarmMsg.getList().addAll(result.getList());
                }

                // Sections are renumbered over the whole accumulated list on every page, keyed by
                // the date part before the first space in the time string. Example: items on days
                // A, A, B, A get sections 1, 1, 2, 1, and a later page adding day C items gives
                // them 3.
                Map<String, Integer> sectionsByDay = new HashMap<>();
                int section = 1;
                for (QvAlarmMsgItem item : alarmMsg.getList()) {
                    String time = item.getTime().split(" ")[0];
                    if (!sectionsByDay.containsKey(time)) {
                        item.setSection(section);
                        sectionsByDay.put(time, section);
                        section++;
                    } else {
                        item.setSection(sectionsByDay.get(time));
                    }
                }
                callback.onAlarmLoaded(alarmMsg);
            }


            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
                // A null argument is how callers learn that the page query failed after retries;
                // the cached list is left unchanged.
                callback.onAlarmLoaded(null);
                AppLog.error("queryAlarmInfo fail, " + e.getMessage());
            }


            @Override
            public void onComplete() {
            }
        });
    }

    @Override
    public void deleteAlarms(List<QvAlarmMsgItem> checkedAlarms, final AlarmContract.AlarmCallback callback) {
        final List<String> ids = new ArrayList<>();
        // Only indices 0 through 150, at most 151 ids, are collected, so with 200 checked items
        // the last 49 are neither sent nor removed from the cache below.
        for (int i = 0; i < checkedAlarms.size() && i <= 150; i++) {
            ids.add(checkedAlarms.get(i).getId());
        }
        QvAlarmCore.getInstance().deleteAlarmList(ids).retry(3,
                new Predicate<Throwable>() {
                    @Override
                    public boolean test(@NonNull Throwable throwable) throws Exception {
                        int code = ((HttpException) throwable).response().code();
                        AppLog.error("retry错误: " + throwable.toString() + "; code = " + code);
                        if (404 == code) {
                            CookieHelper.getInstance().clearAlarmCookie();
                            return true;
                        } else {
                            return false;
                        }
                    }
                }).flatMap(new Function<Integer, ObservableSource<QvAlarmMsg>>() {
            @Override
            public ObservableSource<QvAlarmMsg> apply(@NonNull Integer integer) throws Exception {
                // The cache is edited only when the server result is 0; any other value leaves the
                // list intact but still emits it. Each id removes at most its first matching item.
                List<QvAlarmMsgItem> list = alarmMsg.getList();
                if (integer == 0 && list != null) {
                    for (int i = 0; i < ids.size(); i++) {
                        String id = ids.get(i);
                        for (int j = 0; j < list.size(); j++) {
                            if (list.get(j).getId().equals(id)) {
                                list.remove(j);
                                break;
                            }
                        }
                    }
                }

                return Observable.create(new ObservableOnSubscribe<QvAlarmMsg>() {
                    @Override
                    public void subscribe(@NonNull ObservableEmitter<QvAlarmMsg> e) throws Exception {
                        e.onNext(alarmMsg);
                    }
                });
            }
        }).retry(3,
                new Predicate<Throwable>() {
                    // This retry sits below the flatMap, so when it fires it resubscribes the
                    // whole chain above it, which sends the delete request again.
                    @Override
                    public boolean test(@NonNull Throwable throwable) throws Exception {
                        int code = ((HttpException) throwable).response().code();
                        AppLog.error("retry错误: " + throwable.toString() + "; code = " + code);
                        if (404 == code) {
                            CookieHelper.getInstance().clearAlarmCookie();
                            return true;
                        } else {
                            return false;
                        }
                    }
                }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<QvAlarmMsg>() {
            @Override
            public void onSubscribe(@NonNull Disposable d) {

            }

            @Override
            public void onNext(@NonNull QvAlarmMsg msg) {
                // Delivers the shared cache rather than the emitted value; the two are the same
                // object.
                callback.onAlarmLoaded(alarmMsg);
            }

            @Override
            public void onError(@NonNull Throwable e) {
                e.printStackTrace();
                AppLog.error("delete msg fail, " + e.getMessage());
                // Even on failure the callback receives the cache, possibly unchanged, so the view
                // can refresh instead of waiting.
                callback.onAlarmLoaded(alarmMsg);
            }

            @Override
            public void onComplete() {

            }
        });
    }

    @Override
    public void markAlarmsRead(List<QvAlarmMsgItem> checkedAlarms, final AlarmContract.AlarmCallback callback) {
        final List<String> ids = new ArrayList<>();
        // Unlike deleteAlarms, every checked item's id is sent, with no cap.
        for (QvAlarmMsgItem item : checkedAlarms) {
            ids.add(item.getId());
        }
        QvAlarmCore.getInstance().updateAlarmListReaded(ids).retry(3,
                new Predicate<Throwable>() {
                    @Override
                    public boolean test(@NonNull Throwable throwable) throws Exception {
                        int code = ((HttpException) throwable).response().code();
                        AppLog.error("retry错误: " + throwable.toString() + "; code = " + code);
                        if (404 == code) {
                            CookieHelper.getInstance().clearAlarmCookie();
                            return true;
                        } else {
                            return false;
                        }
                    }
                }).flatMap(new Function<Integer, ObservableSource<QvAlarmMsg>>() {
            @Override
            public ObservableSource<QvAlarmMsg> apply(@NonNull Integer integer) throws Exception {
                List<QvAlarmMsgItem> list = alarmMsg.getList();
                // On a 0 result, each matching cached item gets msgState 1, and only the first
                // match per id. Items absent from the cache are ignored.
                if (integer == 0 && list != null) {
                    for (int i = 0; i < ids.size(); i++) {
                        String id = ids.get(i);
                        for (int j = 0; j < list.size(); j++) {
                            QvAlarmMsgItem msgItem = list.get(j);
                            if (msgItem.getId().equals(id)) {
                                msgItem.setMsgState(1);
                                break;
                            }
                        }
                    }
                }
                return Observable.create(new ObservableOnSubscribe<QvAlarmMsg>() {
                    @Override
                    public void subscribe(@NonNull ObservableEmitter<QvAlarmMsg> e) throws Exception {
                        e.onNext(alarmMsg);
                    }
                });
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<QvAlarmMsg>() {
            @Override
            public void onSubscribe(@NonNull Disposable d) {

            }

            @Override
            public void onNext(@NonNull QvAlarmMsg msg) {
                callback.onAlarmLoaded(alarmMsg);
            }

            @Override
            public void onError(@NonNull Throwable e) {
                e.printStackTrace();
                AppLog.error("set msg readed fail, " + e.getMessage());
                callback.onAlarmLoaded(alarmMsg);
            }

            @Override
            public void onComplete() {

            }
        });
    }

    @Override
    public void removeAlarm(String id, AlarmContract.AlarmCallback callback) {
        // Purely local: no server call is made, and the callback fires on the calling thread
        // rather than via the main-thread scheduler.
        List<QvAlarmMsgItem> list = alarmMsg.getList();
        if (list == null) {
            // A null list returns without invoking the callback at all.
            return;
        }
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getId().equals(id)) {
                list.remove(i);
                break;
            }
        }
        callback.onAlarmLoaded(alarmMsg);

    }

    @Override
    public void clearAlarms(AlarmFilter params, final AlarmContract.AlarmCallback callback) {
        QvAlarmCore.getInstance().delAlarmList("", params.getAlarmType(), params.getStartTime()).retry(3,
                new Predicate<Throwable>() {
                    @Override
                    public boolean test(@NonNull Throwable throwable) throws Exception {
                        int code = ((HttpException) throwable).response().code();
                        AppLog.error("retry错误: " + throwable.toString() + "; code = " + code);
                        if (404 == code) {
                            CookieHelper.getInstance().clearAlarmCookie();
                            return true;
                        } else {
                            return false;
                        }
                    }
                }).flatMap(new Function<Integer, ObservableSource<Integer>>() {
            @Override
            public ObservableSource<Integer> apply(@NonNull Integer integer) throws Exception {
                // The cached list is emptied whatever integer the server returns, unlike delete
                // and mark-read, which check for 0.
                alarmMsg.getList().clear();
                return Observable.create(new ObservableOnSubscribe<Integer>() {
                    @Override
                    public void subscribe(ObservableEmitter<Integer> emitter) throws Exception {
                        emitter.onNext(0);
                    }
                });
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<Integer>() {
            @Override
            public void onSubscribe(@NonNull Disposable d) {

            }

            @Override
            public void onNext(@NonNull Integer integer) {
                callback.onAlarmLoaded(alarmMsg);
            }

            @Override
            public void onError(@NonNull Throwable e) {
                // Failure still reports the cache, which stays unchanged here because the clear in
                // flatMap was never reached.
                callback.onAlarmLoaded(alarmMsg);
                e.printStackTrace();
            }

            @Override
            public void onComplete() {

            }
        });
    }

    @Override
    public Observable<QvSearchMedia> searchRecords(final Device device, final RecordSearchParams queryParams) {
        // The search time is wrapped in a QvDateTime; record type and channel come from the
        // caller's parameters.
        final QvSearchParam searchParam = new QvSearchParam(1, queryParams.getRecordType(), 1,
                queryParams.getChannel(), new QvDateTime(queryParams.getTime()));

        return Observable.create(new ObservableOnSubscribe<Integer>() {
            @Override
            public void subscribe(@NonNull ObservableEmitter<Integer> e) throws Exception {
                int port = device.getPort();

                // A port of -1 means none has been assigned, so one is created over P2P from the
                // device CID and stored on the device for reuse by later searches.
                if (port == -1) {
                    port = QvJniApi.addPortByP2P(device.getCid(), 0, 0);
                    device.setPort(port);
                }
                e.onNext(port);
                e.onComplete();
            }
        }).flatMap(new Function<Integer, ObservableSource<QvSearchMedia>>() {
            @Override
            public ObservableSource<QvSearchMedia> apply(@NonNull Integer integer) throws Exception {
                // The emitted port value is ignored; the port is only needed as a side effect on
                // device before the recording alarm search runs.
                return QvDeviceCore.getInstance().getDeviceRecordAlarm(device.getQvDevice(), searchParam);
            }
        });
    }


}
