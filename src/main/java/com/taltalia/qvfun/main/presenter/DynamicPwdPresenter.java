/*
 * At construction, registers a callback with QvUserAuthCore that receives a device's dynamic
 * password data and copies it onto the matching cached Device. Password, expiry time and data key
 * are always written, as empty strings when missing. Weekdays, periods and powers are written only
 * when present. A device whose password, expiry and key all arrive empty is removed from
 * DeviceCache. shareFromClipboard looks for a share URL on the clipboard; if it finds one, it
 * clears the clipboard and opens ShareAcceptActivity with that URL.
 */
package com.taltalia.qvfun.main.presenter;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.velvelix.mvpart.mvp.BasePresenter;
import com.taltalia.core.QvUserAuthCore;
import com.taltalia.publico.entity.QvDevice;
import com.taltalia.qvfun.main.contract.ToggleContract;
import com.taltalia.qvfun.publico.entity.Device;
import com.taltalia.qvfun.publico.entity.DeviceCache;
import com.taltalia.qvfun.publico.util.InputValidator;
import com.taltalia.qvfun.share.view.ShareAcceptActivity;

public class DynamicPwdPresenter extends BasePresenter<ToggleContract.ToggleModel, ToggleContract.ToggleActivityView>
		implements ToggleContract.TogglePresenter {

	public DynamicPwdPresenter(ToggleContract.ToggleModel model, ToggleContract.ToggleActivityView view) {
		super(model,view);
		// Registration happens in the constructor, so each new presenter registers a callback
		// again.
		registerDynamicPwdCallback();
	}

	/**
	 * 收取设备动态密码回调
	 */
	public void registerDynamicPwdCallback() {
		QvUserAuthCore.getInstance().receiveDevDynamicPwd(new QvUserAuthCore.DevDynamicPwdGetCallBack() {

			@Override
			public void onResult(QvDevice qvDevice) {
				Log.i("DevDynamicPwdGetCallBack------------", qvDevice.getUmid() + "");
				// The pushed device is matched to the cache by its umid.
				final Device device = DeviceCache.findDevice(qvDevice.getUmid());
				// A device that is not in the list (e.g. removed by an earlier empty result) has nothing to update.
				if (device == null)
					return;
				String password = qvDevice.getPassword();
				// A null or empty value is stored as an empty string, replacing any earlier value.
				if (TextUtils.isEmpty(password)) {
					password = "";
				}
				device.setPassword(password);

				String pwExpiredTime = qvDevice.getPwdExpiredTime();
				if (TextUtils.isEmpty(pwExpiredTime)) {
					pwExpiredTime = "";
				}
				device.setPwdExpiredTime(pwExpiredTime);

				String deviceKey = qvDevice.getDataEncodeKey();
				if (TextUtils.isEmpty(deviceKey)) {
					deviceKey = "";
				}
				device.setDataEncodeKey(deviceKey);

				String weekDays = qvDevice.getWeekdays();
				// Empty schedule and power fields keep the values the device already had.
				if (!TextUtils.isEmpty(weekDays)) {
					device.setWeekdays(weekDays);
				}
				String periods = qvDevice.getPeriods();
				if (!TextUtils.isEmpty(periods)) {
					device.setPeriods(periods);
				}
				String powers = qvDevice.getPowers();
				if (!TextUtils.isEmpty(powers)) {
					device.setPowers(powers);
				}

				// The device is dropped from the cache only when all three values are empty. The
				// fields above are set on it first either way.
				if (TextUtils.isEmpty(password) && TextUtils.isEmpty(pwExpiredTime)
						&& TextUtils.isEmpty(deviceKey)) {
					DeviceCache.removeDevice(device);
				}
			}

			@Override
			public void onFail(int i) {

			}
		});
	}

	/**
	 * 检测剪切板,判断是否有分享信息
	 */
	public void shareFromClipboard() {
		Activity activity = getView().getActivity();
		ClipboardManager clipboardManager = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
		// 检测剪切板
		if (clipboardManager.hasPrimaryClip()) {
			// Only the first clip item is read. An item with no text gives null and is ignored.
			if(clipboardManager.getPrimaryClip().getItemCount() > 0) {
				CharSequence content = clipboardManager.getPrimaryClip().getItemAt(0).getText();
				if(content!=null){
					String contentString = content.toString();
					if (InputValidator.isShareUrl(contentString)) {
						// 清除剪切板
						ClipData clipData = ClipData.newPlainText(null, " ");
						clipboardManager.setPrimaryClip(clipData);
						Intent intent = new Intent(activity, ShareAcceptActivity.class);
						intent.putExtra("shareUrl", contentString);
						activity.startActivity(intent);
					}
				}

			}

		}
	}

}
