/*
 * Groups the interfaces that connect the live-preview screen. One is a view that shows video
 * windows, status and dialogs. One is a playback layer keyed by play id that starts and stops
 * streams, polls player state and switches talk and listen audio. One is a screen-level set of
 * commands keyed by window index or tag. ResultCallback returns the outcome of the audio toggles.
 */
package com.taltalia.qvfun.preview.contract;

import android.app.Activity;
import android.os.Handler;

import com.eapil.lib.EapilSingleFishPlayerType;
import com.velvelix.mvpart.mvp.BaseModel;
import com.velvelix.mvpart.mvp.BaseView;
import com.velvelix.mvpart.mvp.Presenter;
import com.taltalia.qvfun.preview.model.PreviewItem;
import com.taltalia.qvfun.publico.entity.Device;
import com.taltalia.qvplayer.view.MyGLSurfaceView;

import java.util.ArrayList;
import java.util.List;

public interface PreviewContract {

	/**
	 * Screen-side callbacks; most take the window index that a status applies to.
	 */
	interface PreviewView extends BaseView {
		void setRecording(int index, boolean recording);
		void showPlayError(int index, int errorCode);
		void showPlayView(MyGLSurfaceView pv);
		void setPlayerType(EapilSingleFishPlayerType type);
		void showError(String errorInfo);
		void showToast(String info);
		void showPlaying(int index);
		void showFishEyeBar(PreviewItem item);
		void setMuted(boolean muted);
		void hideLoading();
		void setRecordIcon(boolean recording);
		boolean isFullScreen();
		void setTalkActive(boolean talkActive);
		void showStopped(int index);
		void openNetworkSettings();
		void showPlayLoading(int index);
		void showStreamType(int stream);
		void setDeviceStatus(int status);
		void setPtzEnabled(boolean ptzEnabled);
		/**
		 * Let the controller size the grid in portrait from the view's real dimensions.
		 */
		int getPortraitGridHeight();
		int getScreenWidth();
		void showSnapshotSaved();
		/**
		 * Delivers the play windows together with the window mode and the device list for the
		 * whole grid.
		 */
		void showItems(ArrayList<PreviewItem> items, int windowMode, List<Device> devices);
		Activity getActivity();
		/**
		 * Offers to share the device with this cid.
		 */
		void showShareDialog(String deviceId);
		void dismissDialog();
		void onNetworkChanged();

	}

	/**
	 * Playback layer: PreviewPresenterImpl runs these for play ids 0 to 3 and does the work on
	 * background threads.
	 */
	interface PreviewPresenter extends BaseModel {

		void startPlay(int playId,PreviewItem item);
		/**
		 * Polls the player state of the given window every 500 ms.
		 */
		void startStatusPolling(Handler handler, int playId);
		/**
		 * Ends the polling loop for that play id; its thread stops after the current pass.
		 */
		void stopStatusPolling(int playId);

		void stopPlay(int playId);
		void stopAll();

		/**
		 * Both toggles report through the callback; in PreviewPresenterImpl, the result is the
		 * state that was requested.
		 */
		void setTalking(boolean isChecked, Device device,ResultCallback callback);
		void setListening(boolean isChecked,PreviewItem item, ResultCallback callback);

	}

	/**
	 * Screen-level commands, addressed by window index or tag and, in some cases, by selected
	 * index.
	 */
	interface PreviewViewBase extends Presenter {
		void startPreview(int index, Device device);
		void switchVideo(int selectedIndex, String streamType);
		void toggleStream(int selectedIndex);
		void setStreamType(int selectedIndex, int streamType);
		void toggleAudio(int selectedIndex, boolean audioActive);
		void updateParentParams(int index);
		void toggleRecording(int selectedIndex, String streamType);
		void takeSnapshot(int selectedIndex);
		void switchLayout(int selectedIndex);
		void notifyIfPlaying(boolean flag, int index);
		void setTalkEnabled(int selectedIndex, boolean enabled);
		void openPreview(int tag, Device device);
		void sendPtzCommand(int index, int command);
		void sendPtzCommand(int index, int command, boolean fullScreen);
		void updatePtzControls(int index, boolean reset);
		/**
		 * Binds a device to a window and returns the surface that will render its video.
		 */
		MyGLSurfaceView addDevice(int index, Device device);
		void openDeviceConfig(int index);
		void openPlaybackPage(int i);
		void shareDevice(int tag);
		void pauseAll(boolean resumeLater);
		void resumeAll();
		void closeTalkChannels(int tag);
		void updateDeviceTitle(int index);
		void selectWindow(int index);
		void onWindowSelected(int index);
		void releasePorts();
		void removeDevice(int index);
		void setDisplayMode(int tag);
		void setFisheyeType(int tag, EapilSingleFishPlayerType type);
		void setFisheyeFixType(int tag, int fixType);
		int getPlayType(PreviewItem previewItem);
		boolean isFishEye(int tag);
		void updateTimeTitles();
		void bindStreamListener(int index);
		boolean isTalkAllowed(int index);
		void toggleVoiceTalk(int index);
		boolean isTalking(int index);
		void restoreVoiceTalk();
		void setTalkChannelOpen(int index, boolean open);
	}

	/**
	 * Receives the on or off state of a talk or listen toggle once it has been applied.
	 */
	interface ResultCallback {
		void onResult(Boolean result);
	}
}
