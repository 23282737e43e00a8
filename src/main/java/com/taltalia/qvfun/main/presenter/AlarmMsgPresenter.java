/*
 * Drives the alarm message screen. It pages alarm messages in from the model, switches between
 * normal and edit display, and deletes, removes or clears messages. It also opens a chosen
 * message's recorded video. The paging cursor (maxId, pageIndex) lives here and moves forward
 * after each non-null query result, so a non-first loadAlarms call continues from the last page.
 * openAlarm uses the message set stored by loadAlarms: it marks the chosen item read, finds the
 * item's device in DeviceCache, searches that device's records off the main thread, and hands the
 * view an Intent for AlarmVideoPlaybackActivity when files are found.
 */
package com.taltalia.qvfun.main.presenter;

import android.content.Context;
import android.content.Intent;

import com.deli.delicamera.R;
import com.velvelix.mvpart.mvp.BasePresenter;
import com.velvelix.mvpart.util.AppLog;
import com.taltalia.publico.entity.QvAlarmMsg;
import com.taltalia.publico.entity.QvAlarmMsgItem;
import com.taltalia.qvfun.main.AlarmFilter;
import com.taltalia.qvfun.main.contract.AlarmContract;
import com.taltalia.qvfun.main.impl.AlarmModelImpl;
import com.taltalia.qvfun.me.model.DisplayMode;
import com.taltalia.qvfun.playback.view.AlarmVideoPlaybackActivity;
import com.taltalia.qvfun.publico.entity.AlarmQueryParams;
import com.taltalia.qvfun.publico.entity.Device;
import com.taltalia.qvfun.publico.entity.DeviceCache;
import com.taltalia.qvplayer.publico.entity.QvSearchMedia;
import com.taltalia.qvplayer.publico.common.QvFsType;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class AlarmMsgPresenter extends BasePresenter<AlarmContract.AlarmModel, AlarmContract.AlarmActivityView>
        implements AlarmContract.AlarmPresenter {
	private Context context;

	/**
	 * Only the loadAlarms callback sets this field. Results from mark-read, delete and clear are
	 * shown in the view but are not stored here.
	 */
	private QvAlarmMsg alarmMsg;
	/**
	 * Filter from the latest loadAlarms call. It is reused when a delete or remove empties the
	 * list and the first page is fetched again.
	 */
	private AlarmFilter alarmQuery;
	private DisplayMode displayMode = DisplayMode.Normal;
	/**
	 * Paging cursor passed to the model. A value of "0" together with pageIndex 0 asks for the
	 * first page; each non-null result replaces maxId with its getMaxId and adds one to pageIndex.
	 */
	private String maxId = "0";
	private int pageIndex = 0;

	public AlarmMsgPresenter(Context context, AlarmModelImpl model, AlarmContract.AlarmActivityView view) {
		super(model, view);
		this.context = context;
	}

	@Override
	public void loadAlarms(boolean isFirst, AlarmFilter query) {
		this.alarmQuery = query;
		// A first load restarts paging. Otherwise the stored cursor asks for the next page; for
		// example, after two successful loads pageIndex is 2.
		if (isFirst) {
			maxId = "0";
			pageIndex = 0;
		}
		getView().showProgress();
		getModel().queryAlarms(maxId, pageIndex, query, new AlarmContract.AlarmCallback() {
			@Override
			public void onAlarmLoaded(QvAlarmMsg alarmMsg) {
				if(getView() == null) {
					return;
				}
				// A null result leaves the cursor unchanged, so the next call asks for the same
				// page again. The null is still passed to showAlarmMsg.
				if (alarmMsg != null) {
					AlarmMsgPresenter.this.alarmMsg = alarmMsg;
					maxId = alarmMsg.getMaxId();
					pageIndex++;
				}

				getView().hideProgress();
				getView().showAlarmMsg(alarmMsg);
				getView().dismissDialog();
			}
		});
	}

	@Override
	public void toggleDisplayMode() {
		// Any mode other than Normal switches to Normal, so repeated calls alternate between
		// Normal and Edit.
		if (displayMode == DisplayMode.Normal)
			displayMode = DisplayMode.Edit;
		else
			displayMode = DisplayMode.Normal;

		getView().showDisplayMode(displayMode);
	}

	@Override
	public void openAlarm(int position) {
		final AlarmQueryParams query = new AlarmQueryParams();
		if (alarmMsg.getList() != null) {
			// The position must be a valid index into the list last stored by loadAlarms.
			final QvAlarmMsgItem item = alarmMsg.getList().get(position);
			List<QvAlarmMsgItem> list = new ArrayList<QvAlarmMsgItem>();
			list.add(item);

			//标记该报警消息已读
			AppLog.info("ready to read alarm msg");
			// Marking the item read runs separately from the record search below. Its result only
			// refreshes the list in the view.
			getModel().markAlarmsRead(list, new AlarmContract.AlarmCallback() {
				@Override
				public void onAlarmLoaded(QvAlarmMsg alarmMsg) {
					if(getView() == null) {
						return;
					}
					getView().showAlarmMsg(alarmMsg);
				}
			});

			query.setDevId(item.getDevId());
			// The search covers all record types for the alarm's device, channel and time.
			query.setRecordType(QvFsType.REC_ALL);
			query.setChannel(item.getChNum());
			query.setTime(item.getTime());

			// With no cached device list there is nothing to search. The method returns without
			// telling the view.
			if (DeviceCache.devices == null) {
				AppLog.info("DeviceList.mList == null");
				return;
			}
			Device curDev = null;
			// Devices are matched by equal id, and the first match wins.
			for (Device dev : DeviceCache.devices) {
				if (dev.getDevId().equals(query.getDevId())) {
					curDev = dev;
					break;
				}
			}

			if (curDev != null) {
				getView().showProgress();
				// The search runs on an io thread, and its results are delivered on the main
				// thread, where the view may be touched.
				getModel().searchRecords(curDev, query)
						.subscribeOn(Schedulers.io())
						.observeOn(AndroidSchedulers.mainThread())
						.subscribe(new Observer<QvSearchMedia>() {
							@Override
							public void onSubscribe(Disposable d) {}

							@Override
							public void onNext(QvSearchMedia value) {
								if(getView() == null) {
									return;
								}
								getView().hideProgress();
								// An empty file list shows the same failure message as onError
								// does.
								if (value.getFileList().size() > 0) {
									getView().onMediaFound();
									// The device is looked up in the cache again when the result
									// arrives. If it is gone by then, an empty Device is put in
									// the Intent instead.
									Device curDev = new Device();
									for (Device dev : DeviceCache.devices) {
										if (dev.getDevId().equals(query.getDevId())) {
											curDev = dev;
											break;
										}
									}
									//从报警消息页跳转到报警视频回放页
									Intent intent = new Intent(context, AlarmVideoPlaybackActivity.class);
									intent.putExtra("alarmRecord", value);
									intent.putExtra("id", item.getId());
									intent.putExtra("device", curDev);
									// The date is the part of the time before the space.
									intent.putExtra("date", query.getTime().split(" ")[0]);
									getView().startPlayback(intent);
								} else {
									getView().showMessage(context.getString(R.string.key_alarm_get_alarm_video_failed));
								}
							}

							@Override
							public void onError(Throwable e) {
								if(getView() == null) {
									return;
								}
								getView().hideProgress();
								getView().showMessage(context.getString(R.string.key_alarm_get_alarm_video_failed));
							}

							@Override
							public void onComplete() {}
						});
			} else {
				getView().showMessage(context.getString(R.string.key_alarm_get_alarm_video_failed));
				AppLog.info("device == null");
			}
		} else {
			AppLog.info("queryAlarmRecord return");
		}
	}

	@Override
	public void deleteAlarms(List<QvAlarmMsgItem> list) {
		getView().showProgress();
		getModel().deleteAlarms(list, new AlarmContract.AlarmCallback() {
			@Override
			public void onAlarmLoaded(QvAlarmMsg alarmMsg) {
				if(getView() == null) {
					return;
				}
				// If the delete leaves messages, they are shown. If none remain, edit mode ends
				// and the first page is loaded again with the last filter.
				if (alarmMsg.getList() != null && alarmMsg.getList().size() != 0) {//未删完
					getView().showAlarmMsg(alarmMsg);
				}  else {//已删完，重新拉报警消息
					getView().showDisplayMode(DisplayMode.Normal);
					loadAlarms(true, alarmQuery);
				}
				getView().hideProgress();
			}
		});
	}

	@Override
	public void removeAlarm(String id) {
		// Same handling as deleteAlarms, but no progress is shown.
		getModel().removeAlarm(id, new AlarmContract.AlarmCallback() {
			@Override
			public void onAlarmLoaded(QvAlarmMsg alarmMsg) {
				if (alarmMsg.getList() != null && alarmMsg.getList().size() != 0) {//未删完
					getView().showAlarmMsg(alarmMsg);
				} else {//已删完，重新拉报警消息
					getView().showDisplayMode(DisplayMode.Normal);
					loadAlarms(true, alarmQuery);
				}
			}
		});
	}

	@Override
	public void clearAlarms(AlarmFilter query) {
		getView().showProgress();
		getModel().clearAlarms(query, new AlarmContract.AlarmCallback() {
			@Override
			public void onAlarmLoaded(QvAlarmMsg alarmMsg) {
				if(getView() == null) {
					return;
				}
				// Clearing always returns the view to normal display, then shows whatever the
				// model returned.
				getView().showDisplayMode(DisplayMode.Normal);
				getView().showAlarmMsg(alarmMsg);
				getView().hideProgress();
			}
		});
	}
}
