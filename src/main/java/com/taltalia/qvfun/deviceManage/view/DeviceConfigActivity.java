/*
 * Shows and changes one device's settings. initData finds the Device in DeviceCache by the
 * parceled id, falling back to the parceled copy, and each onResume reads every setting in one
 * request, stores on the Device what other screens use and fills the rows. Row clicks go through
 * onViewClicked: switches send the new state and flip only after the device accepts, while the
 * other rows open dialogs or screens. apply runs each device request on an io thread, returns to
 * the main thread for the result, and shows the loading meanwhile.
 */
package com.taltalia.qvfun.deviceManage.view;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.deli.delicamera.R;
import com.taltalia.core.QvDeviceCore;
import com.taltalia.core.QvUserAuthCore;
import com.taltalia.publico.entity.QvDevice;
import com.taltalia.qvfun.deviceManage.model.SdCardFormatModelImpl;
import com.taltalia.qvfun.main.adapter.DeviceListAdapter;
import com.taltalia.qvfun.publico.base.TitlebarBaseActivity;
import com.taltalia.qvfun.publico.entity.Device;
import com.taltalia.qvfun.publico.entity.DeviceCache;
import com.taltalia.qvfun.publico.entity.TimeZoneItem;
import com.taltalia.qvweb.device.entity.QvDeviceAllInfo;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.Arrays;
import java.util.concurrent.Callable;

/**
 * The settings of one device (extra "device"): read from the device each time the screen shows
 * (get.device.status and its abilities), applied from the rows, or opened in the screens behind
 * them. It works on the cached Device, which the screens behind it look up by id.
 */
public class DeviceConfigActivity extends TitlebarBaseActivity {
    /**
     * Request code for the rename screen, matched in onActivityResult to take the new name.
     */
    private static final int REQUEST_NAME = 1;

    LinearLayout llDeviceName;
    TextView tvDeviceName;
    TextView tvSdCardState;
    ImageView ivMotionDetection;
    ImageView ivScreenFlip;
    RelativeLayout llScreenFlip;
    ImageView ivVideoSwitch;
    LinearLayout llSwitchControl;
    ImageView ivNewVersion;
    TextView tvDeviceVersion;
    TextView tvDeviceVersionInfo;
    LinearLayout llDeviceVersionInfo;
    LinearLayout llDeviceVersion;
    LinearLayout llDelete;
    LinearLayout llMotionDetection;
    TextView tvMotionDetection;
    LinearLayout llTimeZoneSetting;
    TextView tvTimeZone;
    LinearLayout llSdCard;
    LinearLayout llCloud;
    LinearLayout llShare;
    TextView tvCloud;
    LinearLayout llDeviceVideoProgram;
    TextView tvDeviceVideoProgram;
    TextView tvDeviceCid;
    ImageView ivSdError;
    LinearLayout llWifiSet;
    ImageView ivArrowRight;
    TextView tvAngle;
    TextView tvDeviceTalkMode;
    RelativeLayout llDeviceTalkMode;

    /**
     * The cached Device when one is found, so changes made here reach other code that reads that
     * instance; otherwise the parceled copy.
     */
    private Device device;
    /**
     * Channel sent with the motion-detection switch; 1 until the first read replaces it with the
     * device's channel.
     */
    private int channelId = 1;

    @Override
    public int getLayoutId() {
        return R.layout.activity_device_config;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        initTitleBar(getString(R.string.key_device_manager_title), R.drawable.publico_selector_btn_back, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void initData() {
        // The extra is an unparcelled copy, so its id is used to find the shared instance in
        // DeviceCache, and the copy is kept only when the cache has none.
        Device parceled = getIntent().getParcelableExtra("device");
        device = DeviceCache.findDevice(parceled.getDeviceId());
        if (device == null) {
            device = parceled;
        }
        // Name and id show at once from the stored Device, before the read started in onResume
        // answers.
        tvDeviceName.setText(device.getDeviceName());
        tvDeviceCid.setText(device.getDeviceId());
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The CGI port is added first (a native call), then everything is read in one request.
        apply(Observable.fromCallable(new Callable<QvDevice>() {
            @Override
            public QvDevice call() {
                // fromCallable defers this call until apply subscribes, so it runs on an io thread
                // rather than the main thread.
                DeviceCache.addP2pSubPort(device);
                return device.getQvDevice();
            }
        }).flatMap(new Function<QvDevice, ObservableSource<QvDeviceAllInfo>>() {
            @Override
            public ObservableSource<QvDeviceAllInfo> apply(QvDevice qvDevice) {
                // A failure in either step ends in the read-fail message followed by the error
                // text.
                return QvDeviceCore.getInstance().getDeviceAllInfo(qvDevice);
            }
        }), R.string.key_device_manager_read_fail, new Consumer<QvDeviceAllInfo>() {
            @Override
            public void accept(QvDeviceAllInfo info) {
                showAllInfo(info);
            }
        });
    }

    /**
     * Keeps what the other screens read on the Device, and shows every row.
     */
    private void showAllInfo(QvDeviceAllInfo info) {
        // Stored for the motion-detection switch, which then sends this channel instead of the
        // default 1.
        channelId = info.getChannelId();
        device.setScreenFlipAngle(info.getScreenFilpAngle());
        // Version and latest version are each written to two fields, as FirmwareUpgradeModelImpl
        // does, so both names stay equal.
        device.setVersion(info.getVersion());
        device.setSoftwareVersion(info.getVersion());
        device.setLatestVersion(info.getLatestVersion());
        device.setLatestVersionName(info.getLatestVersion());
        // Only the first listed card counts; no list, an empty list, or a card whose isExist is
        // false becomes status 5, the same rule SdCardFormatModelImpl uses.
        QvDeviceAllInfo.Info card = info.getTfCardInfoList() == null || info.getTfCardInfoList().isEmpty()
                ? null : info.getTfCardInfoList().get(0);
        int cardStatus = card == null || !card.isExist() ? 5 : card.getStatus();
        // Shared with SdCardFormatModelImpl so this row and the SD card model produce the same
        // text, for example "1024/30000" for a working card.
        device.setSdCardInfo(SdCardFormatModelImpl.sdCardInfo(this, info.isFormatting(), cardStatus, info.getFreeSum(), info.getTotalSum()));
        device.setRecordMode(info.getVideoProgram());
        device.setVideoPrograms(info.getVideoProgramInfos());

        tvDeviceName.setText(device.getDeviceName());
        // State 1 means on for both switches; any other value shows off.
        ivScreenFlip.setSelected(info.getScreenFilpState() == 1);
        tvAngle.setText(device.getFlipAngle() + "°");
        ivVideoSwitch.setSelected(info.getVideoSwitchState() == 1);
        showMotionDetection(info.isMotionDetectionEnabled());
        tvDeviceVersion.setText(device.getVersion());
        // A new version is flagged only when the latest is non-empty and differs as text: 1.0
        // against 1.1 shows the badge and the latest-version row, while an empty latest hides
        // both.
        boolean newer = !TextUtils.isEmpty(device.getLatestVersion()) && !device.getLatestVersion().equals(device.getVersion());
        ivNewVersion.setVisibility(newer ? View.VISIBLE : View.GONE);
        llDeviceVersionInfo.setVisibility(newer ? View.VISIBLE : View.GONE);
        tvDeviceVersionInfo.setText(device.getLatestVersion());
        tvTimeZone.setText(info.getTimeZone());
        tvSdCardState.setText(device.getSdCardInfo());
        // The error icon appears only for a card that is present, not formatting and not in order,
        // for example status 3; no card or a formatting card shows just the text.
        ivSdError.setVisibility(!info.isFormatting() && cardStatus != 4 && cardStatus != 5 ? View.VISIBLE : View.GONE);
        // recordMode indexes the array of record-mode names, so it has to lie within that array.
        tvDeviceVideoProgram.setText(getResources().getStringArray(R.array.key_device_manager_record_modes)[device.getRecordMode()]);
        // Talk mode comes from the Device, not from the read, so it shows the choice saved
        // locally.
        tvDeviceTalkMode.setText(getResources().getStringArray(R.array.key_device_manager_talk_modes)[device.isTalkSingleMode() ? 1 : 0]);
    }

    /**
     * Keeps the switch and its on/off text together; the switch's selected state is what the next
     * click inverts.
     */
    private void showMotionDetection(boolean on) {
        ivMotionDetection.setSelected(on);
        tvMotionDetection.setText(on ? R.string.key_device_manager_on : R.string.key_device_manager_off);
    }

    /**
     * Switch rows send the opposite of the shown state and change the switch only once the device
     * accepts, so a failed request leaves it as it was.
     */
    public void onViewClicked(View view) {
        QvDevice qvDevice = device.getQvDevice();
        switch (view.getId()) {
            case R.id.ll_device_name:
                // The rename screen gets the whole Device and answers through onActivityResult,
                // which reads the new name from the deviceNameModify extra.
                startActivityForResult(new Intent(this, DeviceNameModifyActivity.class).putExtra("device", device), REQUEST_NAME);
                break;
            case R.id.iv_screen_flip: {
                final boolean on = !ivScreenFlip.isSelected();
                apply(QvDeviceCore.getInstance().setScreenFlipState(qvDevice, on ? 1 : 0), R.string.key_device_manager_set_fail, new Consumer<Integer>() {
                    @Override
                    public void accept(Integer result) {
                        ivScreenFlip.setSelected(on);
                    }
                });
                break;
            }
            case R.id.ll_screen_flip:
                open(DeviceScreenFlipAngleActivity.class);
                break;
            case R.id.iv_video_switch: {
                final boolean on = !ivVideoSwitch.isSelected();
                apply(QvDeviceCore.getInstance().setVideoSwitchState(qvDevice, on ? 1 : 0), R.string.key_device_manager_set_fail, new Consumer<Integer>() {
                    @Override
                    public void accept(Integer result) {
                        ivVideoSwitch.setSelected(on);
                    }
                });
                break;
            }
            case R.id.ll_device_version:
                open(FirmwareUpgradeActivity.class);
                break;
            case R.id.ll_delete:
                new AlertDialog.Builder(this).setMessage(R.string.key_device_manager_delete_confirm)
                        .setNegativeButton(R.string.key_device_manager_cancel, null)
                        .setPositiveButton(R.string.key_device_manager_ok, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                deleteDevice();
                            }
                        }).show();
                break;
            case R.id.ll_motion_detection: {
                final boolean on = !ivMotionDetection.isSelected();
                // Motion detection sends channelId, so a click before the first read answers uses
                // channel 1.
                apply(QvDeviceCore.getInstance().setMotionDetectionState(qvDevice, channelId, on), R.string.key_device_manager_set_fail, new Consumer<Integer>() {
                    @Override
                    public void accept(Integer result) {
                        showMotionDetection(on);
                        device.setMotionDetectEnabled(on);
                    }
                });
                break;
            }
            case R.id.ll_time_zone_setting:
                chooseTimeZone();
                break;
            case R.id.ll_sd_card:
                open(SdCardFormatActivity.class);
                break;
            case R.id.ll_share:
                // Sharing reuses the device list's dialog, built here over the cached list.
                new DeviceListAdapter(this, DeviceCache.devices).showShareDialog(device.getDeviceId());
                break;
            case R.id.ll_device_video_program:
                open(VideoProgramActivity.class);
                break;
            case R.id.ll_wifi_set:
                setWifi();
                break;
            case R.id.ll_device_talk_mode:
                chooseTalkMode();
                break;
            default:
                break;
        }
    }

    /**
     * Only the id goes into the "deviceId" extra; the rename screen alone receives the whole
     * Device.
     */
    private void open(Class<?> screen) {
        startActivity(new Intent(this, screen).putExtra("deviceId", device.getDeviceId()));
    }

    private void chooseTimeZone() {
        final String[] zones = TimeZoneItem.GMT_OFFSETS;
        new AlertDialog.Builder(this).setTitle(R.string.key_device_manager_time_zone)
                .setSingleChoiceItems(zones, Arrays.asList(zones).indexOf(tvTimeZone.getText().toString()), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // The choice indexes createAll(), so it must list zones in the same order
                        // as GMT_OFFSETS; the row then shows that zone's name.
                        final String zone = TimeZoneItem.createAll().get(which).getName();
                        apply(QvDeviceCore.getInstance().setTimeZone(device.getQvDevice(), zone), R.string.key_device_manager_set_fail, new Consumer<Integer>() {
                            @Override
                            public void accept(Integer result) {
                                tvTimeZone.setText(zone);
                            }
                        });
                    }
                }).show();
    }

    /**
     * Talk mode is kept on the Device (two-way, or one way at a time) and saved with it.
     */
    private void chooseTalkMode() {
        new AlertDialog.Builder(this).setTitle(R.string.key_device_manager_talk_mode)
                .setSingleChoiceItems(R.array.key_device_manager_talk_modes, device.isTalkSingleMode() ? 1 : 0, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // Index 1 is the one-way mode, matching the index used to pre-check the
                        // dialog and to pick the label.
                        device.setTalkSingleMode(which == 1);
                        // Nothing is sent to the device; the choice is saved with the Device.
                        device.save();
                        tvDeviceTalkMode.setText(getResources().getStringArray(R.array.key_device_manager_talk_modes)[which]);
                    }
                }).show();
    }

    private void setWifi() {
        final View content = getLayoutInflater().inflate(R.layout.dialog_device_wifi, null);
        new AlertDialog.Builder(this).setTitle(R.string.key_device_manager_wifi).setView(content)
                .setNegativeButton(R.string.key_device_manager_cancel, null)
                .setPositiveButton(R.string.key_device_manager_ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Both fields are read when OK is pressed and sent in one request; success
                        // only shows the saved message.
                        String ssid = ((EditText) content.findViewById(R.id.et_wifi_ssid)).getText().toString();
                        String password = ((EditText) content.findViewById(R.id.et_wifi_password)).getText().toString();
                        apply(QvDeviceCore.getInstance().setDeviceWifiInfo(device.getQvDevice(), ssid, password), R.string.key_device_manager_set_fail, new Consumer<Integer>() {
                            @Override
                            public void accept(Integer result) {
                                showMessage(R.string.saved);
                            }
                        });
                    }
                }).show();
    }

    /**
     * Unbinds the device from the account on the cloud; it then leaves the cached list.
     */
    private void deleteDevice() {
        // Loading stays up until one of the two callbacks answers.
        showLoading();
        QvUserAuthCore.getInstance().unbindDevice(device.getQvDevice(), new QvUserAuthCore.DevUnbindCallBack() {
            @Override
            public void onUnbindDevice(final int result) {
                // Both callbacks switch to the main thread with runOnUiThread before touching
                // views, whichever thread the SDK answers on.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        hideLoading();
                        // Only result 0 removes the device from the cache and closes the screen;
                        // any other result stays here and shows the fail text followed by the
                        // code.
                        if (result == 0) {
                            DeviceCache.removeDevice(device);
                            finish();
                        } else {
                            showMessage(getString(R.string.key_device_manager_delete_fail) + result);
                        }
                    }
                });
            }

            @Override
            public void onFail(final int error) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        hideLoading();
                        showMessage(getString(R.string.key_device_manager_delete_fail) + error);
                    }
                });
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled rename returns another result code and leaves the name alone; on RESULT_OK
        // the data has to carry the new name, which is set on the cached Device.
        if (requestCode == REQUEST_NAME && resultCode == RESULT_OK) {
            device.setDeviceName(data.getStringExtra("deviceNameModify"));
            tvDeviceName.setText(device.getDeviceName());
        }
    }

    /**
     * Runs a device request off the main thread with the loading shown; a failure shows the
     * message and the device's error code.
     */
    private <T> void apply(Observable<T> request, final int failText, final Consumer<T> done) {
        showLoading();
        // subscribeOn moves the request, including any work deferred inside it, to an io thread,
        // and observeOn brings both callbacks back to the main thread to touch views.
        request.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<T>() {
            @Override
            public void accept(T value) throws Exception {
                // Loading is hidden on success and on error alike, before the caller's step runs.
                hideLoading();
                done.accept(value);
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable e) {
                hideLoading();
                // For errors whose message is a result code, as EmitterUtils builds them, the text
                // reads as the fail message followed by that code.
                showMessage(getString(failText) + e.getMessage());
            }
        });
    }
}
