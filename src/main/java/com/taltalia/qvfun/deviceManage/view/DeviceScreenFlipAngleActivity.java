/*
 * Screen for choosing a device's screen flip angle among 0, 90, 180 and 270 degrees. initData
 * loads the device from DeviceCache by the deviceId extra and copies its flip angle into
 * selectedAngle. Tapping a row overwrites selectedAngle and repaints the four markers through
 * updateAngleSelection. The title bar's right button hands the device and selectedAngle to
 * DeviceScreenFlipPresenter. Nothing reaches the presenter until that button is pressed, and back
 * simply finishes.
 */
package com.taltalia.qvfun.deviceManage.view;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.deli.delicamera.R;
import com.taltalia.qvfun.deviceManage.contract.DeviceScreenFlipContract;
import com.taltalia.qvfun.deviceManage.presenter.DeviceScreenFlipPresenter;
import com.taltalia.qvfun.publico.base.TitlebarBaseActivity;
import com.taltalia.qvfun.publico.entity.Device;
import com.taltalia.qvfun.publico.entity.DeviceCache;

public class DeviceScreenFlipAngleActivity extends TitlebarBaseActivity implements DeviceScreenFlipContract {
    @BindView(R.id.iv_angle_0)
    ImageView ivAngle0;
    @BindView(R.id.ll_angle_0)
    LinearLayout llAngle0;
    @BindView(R.id.iv_angle_90)
    ImageView ivAngle90;
    @BindView(R.id.ll_angle_90)
    LinearLayout llAngle90;
    @BindView(R.id.iv_angle_180)
    ImageView ivAngle180;
    @BindView(R.id.ll_angle_180)
    LinearLayout llAngle180;
    @BindView(R.id.iv_angle_270)
    ImageView ivAngle270;
    @BindView(R.id.ll_angle_270)
    LinearLayout llAngle270;

    private Device device;
    /**
     * The device's stored angle until a row is clicked.
     */
    private int selectedAngle;

    @Override
    public DeviceScreenFlipPresenter createPresenter() {
        return new DeviceScreenFlipPresenter(this);
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        initTitleBar(getString(R.string.key_device_manager_screen_flip), R.drawable.publico_selector_btn_back, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Sends selectedAngle: the angle shown by initData unless a row is tapped.
        setRightButton(R.drawable.device_manager_selector_modify_name, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((DeviceScreenFlipPresenter) getPresenter())
                        .setScreenFlipAngle(device, selectedAngle);
            }
        });
    }

    @Override
    public void initListener() {

    }

    @Override
    public void initData() {
        // Unlike the rename screen, this one takes a plain deviceId string extra. DeviceCache must
        // hold that id, since getFlipAngle is called on the result.
        device = DeviceCache.findDevice(getIntent().getStringExtra("deviceId"));
        int personalSettingAngle = device.getFlipAngle();
        selectedAngle = personalSettingAngle;
        // Paints the stored angle before any tap, so the screen opens with the device's current
        // choice marked.
        updateAngleSelection(personalSettingAngle);
    }
    /**
     * Gives exactly one of the four icons the focus background and the rest the normal one. Any
     * angle other than 90, 180 or 270 takes the last branch and marks the 0 row. For example, a
     * stored 45 shows 0 as chosen, while selectedAngle itself stays 45.
     */
    public void updateAngleSelection(int angle) {
        if (angle == 90) {
            ivAngle0.setBackgroundResource(R.drawable.device_select_normal);
            ivAngle90.setBackgroundResource(R.drawable.device_select_focus);
            ivAngle180.setBackgroundResource(R.drawable.device_select_normal);
            ivAngle270.setBackgroundResource(R.drawable.device_select_normal);
        } else if (angle == 180) {
            ivAngle0.setBackgroundResource(R.drawable.device_select_normal);
            ivAngle90.setBackgroundResource(R.drawable.device_select_normal);
            ivAngle180.setBackgroundResource(R.drawable.device_select_focus);
            ivAngle270.setBackgroundResource(R.drawable.device_select_normal);
        } else if (angle == 270) {
            ivAngle0.setBackgroundResource(R.drawable.device_select_normal);
            ivAngle90.setBackgroundResource(R.drawable.device_select_normal);
            ivAngle180.setBackgroundResource(R.drawable.device_select_normal);
            ivAngle270.setBackgroundResource(R.drawable.device_select_focus);
        } else  {
            ivAngle0.setBackgroundResource(R.drawable.device_select_focus);
            ivAngle90.setBackgroundResource(R.drawable.device_select_normal);
            ivAngle180.setBackgroundResource(R.drawable.device_select_normal);
            ivAngle270.setBackgroundResource(R.drawable.device_select_normal);
        }
    }
    @OnClick({R.id.ll_angle_0, R.id.ll_angle_90, R.id.ll_angle_180, R.id.ll_angle_270})
    public void onViewClicked(View view) {
        // Each row sets selectedAngle before repainting, so the right button sends what is marked.
        // For example, tapping ll_angle_180 stores 180 and focuses ivAngle180.
        switch (view.getId()) {
            case R.id.ll_angle_0:
                selectedAngle = 0;
                updateAngleSelection(selectedAngle);
                break;
            case R.id.ll_angle_90:
                selectedAngle = 90;
                updateAngleSelection(selectedAngle);
                break;
            case R.id.ll_angle_180:
                selectedAngle = 180;
                updateAngleSelection(selectedAngle);
                break;
            case R.id.ll_angle_270:
                selectedAngle = 270;
                updateAngleSelection(selectedAngle);
                break;
            // Only the four rows are registered for this handler, so any other id is ignored.
            default:
                break;
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_device_screen_flip_angle;
    }
}
