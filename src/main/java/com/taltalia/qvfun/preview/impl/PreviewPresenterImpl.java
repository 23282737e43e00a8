/*
 * Runs stream playback, state polling and audio toggles for up to four preview windows, mostly off
 * the main thread. startPlay registers the device's ports, picks a connection mode and builds a
 * loopback stream URL, then starts the player if the device has a data key. Each play id has its
 * own volatile flag that keeps a polling loop sending player state to a Handler until the flag is
 * cleared. Talk runs synchronously on the caller's thread, while listen requests queue on a single
 * thread and reply through the main handler. detachView clears context, which ends a pending
 * startPlay or listen wait.
 */
package com.taltalia.qvfun.preview.impl;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;

import com.velvelix.mvpart.mvp.BasePresenterImpl;
import com.velvelix.mvpart.util.AppLog;
import com.taltalia.qvfun.preview.model.PreviewItem;
import com.taltalia.qvfun.preview.contract.PreviewContract.PreviewPresenter;
import com.taltalia.qvfun.preview.contract.PreviewContract.ResultCallback;
import com.taltalia.qvfun.publico.entity.Device;
import com.taltalia.qvfun.publico.entity.DeviceCache;
import com.taltalia.qvplayer.audio.AudioPlayerManager;
import com.taltalia.qvplayer.jni.QvJniApi;
import com.taltalia.qvplayer.publico.common.PlayerStatus;
import com.taltalia.qvplayer.video.PreviewVideoPlayer;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class PreviewPresenterImpl extends BasePresenterImpl implements PreviewPresenter {
	/**
	 * One flag per play id from 0 to 3. They are volatile so that pool threads see a flag cleared
	 * from another thread.
	 */
	private volatile boolean pollingStarted0;
	private volatile boolean pollingStarted1;
	private volatile boolean pollingStarted2;
	private volatile boolean pollingStarted3;
	/**
	 * The cached pool runs play, stop and polling work in parallel, and each polling loop holds a
	 * thread until its flag is cleared. The single executor runs listen requests one at a time, in
	 * order.
	 */
	private ExecutorService cachedExecutor = Executors.newCachedThreadPool();
	private ExecutorService singleExecutor = Executors.newSingleThreadExecutor();
	/**
	 * Set by each listen task and read by handler, so the task that ran most recently decides who
	 * gets the next result.
	 */
	ResultCallback listeningCallback;

	public PreviewPresenterImpl(Context context) {
		this.context = context;
	}

	/**
	 * Created without a Looper argument, so it binds to the Looper of the thread that constructs
	 * the presenter and delivers results on that thread.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			listeningCallback.onResult((Boolean) msg.obj);
		}
	};

	Context context;



	@Override
	public void startPlay(final int playId,final PreviewItem item) {
		cachedExecutor.execute(new Runnable() {
			@Override
			public void run() {
				Device device = item.getDevice();
				// The ports are registered in DeviceCache before port and cgiPort are read from
				// the device.
				DeviceCache.addP2pMainPort(device);
				DeviceCache.addP2pSubPort(device);
				int cgiPort = device.getCgiPort();;
				int port = device.getPort();
				// Checked after the port registration, so a detached presenter still registers
				// ports but starts no playback.
				if (context == null){
					return;
				}
				AppLog.log("Port---------",device.getDeviceId() + "--->" + port);
				AppLog.log("cgiPort---------",device.getDeviceId() + "--->" + cgiPort);

				// 播放
				int i = QvJniApi.getDevConnMode(item.getDevice().getDeviceId());
				AppLog.log("连接设备方式---------", "" + i);
				// A JNI mode of 3 sets connection mode 1, and every other value sets mode 2.
				if (i == 3) {
					device.setConnMode(1);
				} else {
					device.setConnMode(2);
				}
				int idc = device.getStreamId();
				String url = "quii://" + device.getUsername() + ":" + device.getPassword() + "@127.0.0.1:" + port + "/mode=real&idc=1&ids=" + idc;
				String dataEncodeKey = device.getDataEncodeKey();
				// With a null or empty data key, nothing starts for this window.
				if(dataEncodeKey!=null&&dataEncodeKey.length()!=0){
					PreviewVideoPlayer.getInstance().startPlayVideo(playId,url,dataEncodeKey);
				}
				AppLog.log("DataEncodeKey", dataEncodeKey);
				//设置网络地址,端口
				device.setIp("127.0.0.1");
				device.setPort(port);
				device.setCgiPort(cgiPort);


			}
		});

	}

	@Override
	public void stopPlay(int playId) {
		cachedExecutor.execute(new Runnable() {
			@Override
			public void run() {
				PreviewVideoPlayer.getInstance().stopPlay(playId);
			}
		});
	}


	@Override
	public void detachView() {
		// Only clears context, so polling loops and both executors keep running.
		context = null;
	}

	@Override
	public void startStatusPolling(final Handler target, final int playId) {
		// Play ids outside 0 to 3 start nothing. A repeated call for an id whose loop is already
		// running returns at once.
		if (playId == 0) {
			if (pollingStarted0)return;
			pollingStarted0 = true;
			cachedExecutor.execute(new Runnable() {
				@Override
				public void run() {
					// The state is read before the 500 ms sleep, so each message reports a value
					// about half a second old. what carries the play id and arg1 carries the
					// state. The flag is checked only at the top of the loop, so one more message
					// can arrive after polling is stopped.
					while (pollingStarted0) {
						int playerState = PreviewVideoPlayer.getInstance().getPlayerState(playId);
						SystemClock.sleep(500);
						Message message = Message.obtain();
						message.what = 0;
						message.arg1 = playerState;
						target.sendMessage(message);

					}
				}
			});

		} else if (playId == 1) {
			if (pollingStarted1)return;
			pollingStarted1 = true;
			cachedExecutor.execute(new Runnable() {
				@Override
				public void run() {
					while (pollingStarted1) {
						int playerState = PreviewVideoPlayer.getInstance().getPlayerState(playId);
						SystemClock.sleep(500);
						Message message = Message.obtain();
						message.what = 1;
						message.arg1 = playerState;
						target.sendMessage(message);

					}
				}
			});

		} else if (playId == 2) {
			if (pollingStarted2)return;
			pollingStarted2 = true;
			cachedExecutor.execute(new Runnable() {
				@Override
				public void run() {
					while (pollingStarted2) {
						int playerState = PreviewVideoPlayer.getInstance().getPlayerState(playId);
						SystemClock.sleep(500);
						Message message = Message.obtain();
						message.what = 2;
						message.arg1 = playerState;
						target.sendMessage(message);
					}
				}
			});

		} else if (playId == 3) {
			if (pollingStarted3)return;
			pollingStarted3 = true;
			cachedExecutor.execute(new Runnable() {
				@Override
				public void run() {
					while (pollingStarted3) {
						int playerState = PreviewVideoPlayer.getInstance().getPlayerState(playId);
						SystemClock.sleep(500);
						Message message = Message.obtain();
						message.what = 3;
						message.arg1 = playerState;
						target.sendMessage(message);

					}
				}
			});

		}
	}

	@Override
	public void stopStatusPolling(int playId) {
		// Other ids are ignored.
		switch (playId) {
			case 0:
				pollingStarted0 = false;
				break;
			case 1:
				pollingStarted1 = false;
				break;
			case 2:
				pollingStarted2 = false;
				break;
			case 3:
				pollingStarted3 = false;
				break;
		}
	}

	@Override
	public void stopAll() {
		cachedExecutor.execute(new Runnable() {
			@Override
			public void run() {
				// Returns at once and clears every polling flag 500 ms later on a pool thread;
				// players themselves are not stopped here.
				SystemClock.sleep(500);
				pollingStarted0 = false;
				pollingStarted1 = false;
				pollingStarted2 = false;
				pollingStarted3 = false;
			}
		});
	}

	@Override
	public void setTalking(boolean isChecked, Device device, ResultCallback callback) {
		// Locks on the presenter so concurrent talk toggles run one at a time. A null device
		// returns without calling back. The callback receives the requested state, not a value
		// returned by the audio manager.
		synchronized (this) {
			if (device == null){
				return;
			}
			String url = "quii://" + device.getUsername() + ":" + device.getPassword() + "@127.0.0.1:" + device.getPort() + "/talk";
			if (isChecked){
				AudioPlayerManager.getInstance().startTalking(url, device.getDataEncodeKey());
			} else {
				AudioPlayerManager.getInstance().stopTalking(url);
			}
			callback.onResult(isChecked);
		}
	}

	@Override
	public void setListening(final boolean listening, final PreviewItem item, final ResultCallback callback) {
		// Anonymous subclass whose run replaces the empty base run; the listening flag is passed
		// to the base constructor.
		singleExecutor.execute(new ListenTask(listening){
			@Override
			public void run() {
				listeningCallback = callback;
				if (listening){
					// wait up to 15 s for the player to reach state 4 before listening
					int count = 0;
					int playerState = PreviewVideoPlayer.getInstance().getPlayerState(item.index);
					// The wait ends when the player reaches PLAYER_STATE_PLAY, after 15 one-second
					// sleeps, or on detach; when the 15 tries run out, listening still starts.
					while (playerState != PlayerStatus.PLAYER_STATE_PLAY && count < 15 && context != null){
						SystemClock.sleep(1000);
						playerState = PreviewVideoPlayer.getInstance().getPlayerState(item.index);
						count++;
					}
					// A detach during the wait returns without a reply, so the callback is never
					// called.
					if (context == null){
						return;
					}
					AudioPlayerManager.getInstance().startListening(item.index);
				} else {
					AudioPlayerManager.getInstance().stopListening(item.index);
				}
				// Sends the requested state to the main handler, which passes it to
				// listeningCallback.
				Message message = Message.obtain();
				message.obj = listening;
				handler.sendMessage(message);
			}

		});

	}

	/**
	 * Holds the requested listen state; run is empty, and each task supplies its own run.
	 */
	class ListenTask implements Runnable {
		public boolean listening;

		public ListenTask(boolean listening){
			this.listening = listening;
		}

		@Override
		public void run() {

		}
	}
}
