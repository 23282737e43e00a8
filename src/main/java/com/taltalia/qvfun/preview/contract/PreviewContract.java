package com.taltalia.qvfun.preview.contract;

import android.app.Activity;
import android.os.Handler;

import com.eapil.lib.EapilSingleFishPlayerType;
import com.velvelix.mvpart.mvp.BasePresenter;
import com.velvelix.mvpart.mvp.BaseView;
import com.velvelix.mvpart.mvp.Presenter;
import com.taltalia.qvfun.preview.model.PreviewItem;
import com.taltalia.qvfun.publico.entity.Device;
import com.taltalia.qvplayer.view.MyGLSurfaceView;

import java.util.ArrayList;
import java.util.List;

/**
 * Contract between the preview screen and its presenter.
 */
public interface PreviewContract {

	interface PreviewView extends BaseView {
		void setItemSelected(int position, boolean isCurItem);
		void setItemSize(int offset, int screenHeight);
		void showPlayView(MyGLSurfaceView pv);
		void setPlayerType(EapilSingleFishPlayerType type);
		void showError(String errorInfo);
		void showToast(String info);
		void setPlayerCount(int count);
		void showItem(PreviewItem item);
		void setLoading(boolean isLoading);
		void hideLoading();
		void setTalkingState(boolean isChecked);
		boolean isFullScreen();
		void setFullScreen(boolean fullScreen);
		void setSelectedIndex(int index);
		void refresh();
		void setPageCount(int pageCount);
		void setColumnCount(int i);
		void setRowCount(int i);
		void setRecording(boolean recorded);
		int getRowCountValue();
		int getColumnCountValue();
		void showDevices();
		void showItems(ArrayList<PreviewItem> items, int selectedIndex, List<Device> devices);
		@Override
		Activity getActivity();

	}

	interface PreviewPresenter extends BasePresenter {

		/**
		 * playId identifies the play window. PreviewPresenterImpl polls only windows 0 to 3.
		 */
		void startPlay(int playId,PreviewItem item);
		/**
		 * Polls the player state of the given window every 500 ms.
		 */
		void startStatusPolling(Handler handler, int playId);
		/**
		 * Clears the window's flag. The loop ends after its current 500 ms sleep, so one more
		 * message can still arrive.
		 */
		void stopStatusPolling(int playId);

		void stopPlay2(int playId);
		void stopAll();

		/**
		 * The callback receives the requested state.
		 */
		void setTalking(boolean isChecked, Device device,ResultCallback callback);
		void setListening(boolean isChecked,PreviewItem item, ResultCallback callback);

	}

	interface PreviewViewBase extends Presenter {

	}

	/**
	 * The result is boxed because it travels in Message.obj.
	 */
	interface ResultCallback {
		void onResult(Boolean result);
	}
}
