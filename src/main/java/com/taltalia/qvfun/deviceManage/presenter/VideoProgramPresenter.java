/*
 * Loads and saves a device's weekly recording plan. loadVideoPrograms shows the device's record
 * mode, makes sure the device holds a list of day slots with no null entries, and hands that list
 * to the view. saveVideoPrograms turns a chosen mode and the edited slots into a nested request
 * object. It sends that request through the HTTP device manager on the io scheduler, and results
 * arrive on the main thread. The save call uses the device kept by the load call, so loading must
 * come first.
 */
package com.taltalia.qvfun.deviceManage.presenter;

import com.deli.delicamera.R;
import com.velvelix.mvpart.base.BasePresenter;
import com.taltalia.qvfun.deviceManage.contract.VideoProgramContract;
import com.taltalia.qvfun.deviceManage.model.VideoProgramModelImpl;
import com.taltalia.qvfun.publico.entity.Device;
import com.taltalia.qvweb.device.HttpDeviceManager;
import com.taltalia.qvweb.device.bean.requset.VideoProgramContent;
import com.taltalia.qvweb.device.entity.QvDeviceVideoProgramInfo;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class VideoProgramPresenter extends BasePresenter<VideoProgramModelImpl, VideoProgramContract.VideoProgramView> implements VideoProgramContract.VideoProgramPresenterContract {
    /**
     * Holds the list shown to the view; when the device had none, the newly built list is also set
     * on the device.
     */
    private List<QvDeviceVideoProgramInfo> videoPrograms;
    private Device device;

    public VideoProgramPresenter(VideoProgramContract.VideoProgramView view) {
        super(new VideoProgramModelImpl(), view);
    }

    public void loadVideoPrograms(Device device) {
        this.device = device;
        int recordMode = device.getRecordMode();
        getView().showRecordMode(recordMode);
        videoPrograms = device.getVideoPrograms();

        // With no stored plan, seven slots are built for days 1 through 7, each of type 2 with
        // start and end at 00:00:00.
        if (videoPrograms == null) {
            videoPrograms = new ArrayList<QvDeviceVideoProgramInfo>();
            for (int i = 0; i < 7; i++) {
                QvDeviceVideoProgramInfo videoInfo = new QvDeviceVideoProgramInfo();
                videoInfo.setType(2);
                videoInfo.setStartTime("00:00:00");
                videoInfo.setEndTime("00:00:00");
                videoInfo.setDay(i + 1);
                videoPrograms.add(videoInfo);
            }

            // 每天的录像时间段
            device.setVideoPrograms(videoPrograms);
        } else {
            // 将缺失的录像时间段信息补齐
            for (int i = 0; i < videoPrograms.size(); i++) {
                // Null entries are replaced in place with the same default slot, using the index
                // plus one as the day, so position 0 becomes day 1. The list keeps its size,
                // whether shorter or longer than seven.
                QvDeviceVideoProgramInfo videoInfo = videoPrograms.get(i);

                if (videoInfo == null) {
                    videoInfo = new QvDeviceVideoProgramInfo();
                    videoInfo.setType(2);
                    videoInfo.setStartTime("00:00:00");
                    videoInfo.setEndTime("00:00:00");
                    videoInfo.setDay(i + 1);
                    videoPrograms.set(i, videoInfo);
                }
            }
        }

        getView().showVideoPrograms(videoPrograms);
    }

    /**
     * programInfos is read only when recordMode is non-zero; with mode 0 the request carries just
     * the manual setting.
     */
    public void saveVideoPrograms(final int recordMode, List<QvDeviceVideoProgramInfo> programInfos) {
        getView().showLoading();

        // 保存录像计划
        final VideoProgramContent content = new VideoProgramContent();
        // The request nests as content holding a channel, which holds a record config; a schedule
        // is added under the record config only for a non-zero mode.
        final VideoProgramContent.Channel channel = new VideoProgramContent.Channel();
        content.setChannel(channel);
        VideoProgramContent.Recordconfig recordconfig = new VideoProgramContent.Recordconfig();
        channel.setRecordconfig(recordconfig);

        if (recordMode == 0) {
            // 手动录像
            recordconfig.setRecordcontrol("manual");
        } else {
            // 计划录像
            recordconfig.setRecordcontrol("schedule");
            VideoProgramContent.Schedule schedule = new VideoProgramContent.Schedule();
            recordconfig.setSchedule(schedule);

            // Null slots are skipped, so their day gets no entry in the schedule.
            for (int i = 0; i < programInfos.size(); i++) {
                QvDeviceVideoProgramInfo videoInfo = programInfos.get(i);
                if (videoInfo != null) {
                    VideoProgramContent.VideoTime time = new VideoProgramContent.VideoTime();
                    // Modes 1 and 2 pick the time type; any other non-zero mode still sends a
                    // schedule but leaves the type unset.
                    if (recordMode == 1) {
                        // 设置为移动录像
                        time.setType("md,alarm");
                    } else if (recordMode == 2) {
                        // 设置为定时录像
                        time.setType("standard");
                    }
                    // Slot times are cut to "HH:mm" and get seconds appended, so "08:30" or
                    // "08:30:00" becomes "08:30:00". An end of "23:59" gets ":59" so the slot
                    // reaches the last second of the day. Every other end gets ":00".
                    time.setStart(videoInfo.getStartTime().substring(0, 5) + ":00");
                    String endTime = videoInfo.getEndTime().substring(0, 5);
                    if (endTime.equals("23:59"))
                        time.setEnd(endTime + ":59");
                    else
                        time.setEnd(endTime + ":00");

                    // 以周为单位设置录像时间段
                    int day = videoInfo.getDay();
                    // Days 1 to 7 map to Monday through Sunday. A day outside that range builds a
                    // time that is never attached. If two slots share a day, the later one
                    // replaces the earlier one.
                    if (day == 1) {
                        VideoProgramContent.Monday monday = new VideoProgramContent.Monday();
                        monday.setTime(time);
                        schedule.setMonday(monday);
                    } else if (day == 2) {
                        VideoProgramContent.Tuesday tuesday = new VideoProgramContent.Tuesday();
                        tuesday.setTime(time);
                        schedule.setTuesday(tuesday);
                    } else if (day == 3) {
                        VideoProgramContent.Wednesday wednesday = new VideoProgramContent.Wednesday();
                        wednesday.setTime(time);
                        schedule.setWednesday(wednesday);
                    } else if (day == 4) {
                        VideoProgramContent.Thursday thursday = new VideoProgramContent.Thursday();
                        thursday.setTime(time);
                        schedule.setThursday(thursday);
                    } else if (day == 5) {
                        VideoProgramContent.Friday friday = new VideoProgramContent.Friday();
                        friday.setTime(time);
                        schedule.setFriday(friday);
                    } else if (day == 6) {
                        VideoProgramContent.Saturday saturday = new VideoProgramContent.Saturday();
                        saturday.setTime(time);
                        schedule.setSaturday(saturday);
                    } else if (day == 7) {
                        VideoProgramContent.Sunday sunday = new VideoProgramContent.Sunday();
                        sunday.setTime(time);
                        schedule.setSunday(sunday);
                    }
                }
            }
        }

        // The device kept by loadVideoPrograms supplies the target, and the emitted code is never
        // checked.
        HttpDeviceManager deviceManager = HttpDeviceManager.getInstance();
        deviceManager.setVideoProgram(device.getQvDevice(), content)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Integer>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {

                    }

                    @Override
                    public void onNext(@NonNull Integer code) {
                        if (isViewAttached()) {
                            getView().hideLoading();
                            // The record mode is written to the device only after the request
                            // emits, so a failed save leaves the old mode in place.
                            device.setRecordMode(recordMode);
                            getView().getActivity().finish();
                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        if (isViewAttached()) {
                            getView().hideLoading();
                            // The failure message joins the modify-failed text and the exception
                            // message with a colon.
                            getView().showMessage(getView().getActivity().getString(R.string.key_me_modify_fail) + ":" + e.getMessage());
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }
}
