/*
 * Screen for renaming one device. It shows the cached device's current name in an edit field and
 * lets the user clear or edit it. The title bar's right button asks DeviceNameModifyPresenter to
 * rename the device by its id. The presenter is built with this activity in both arguments and,
 * through the DeviceNameView contract, can read the entered text with getDeviceName.
 */
package com.taltalia.qvfun.deviceManage.view;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.deli.delicamera.R;
import com.velvelix.mvpart.util.KeyboardUtils;
import com.taltalia.qvfun.deviceManage.contract.DeviceNameContract;
import com.taltalia.qvfun.deviceManage.presenter.DeviceNameModifyPresenter;
import com.taltalia.qvfun.publico.base.TitlebarBaseActivity;
import com.taltalia.qvfun.publico.entity.Device;
import com.taltalia.qvfun.publico.entity.DeviceCache;
import com.taltalia.qvfun.publico.util.InputValidator;

public class DeviceNameModifyActivity extends TitlebarBaseActivity implements DeviceNameContract.DeviceNameView {

    @BindView(R.id.et_device_name)
    EditText etDeviceName;
    @BindView(R.id.iv_clear)
    ImageView ivClear;

    private Device device;

    @Override
    public DeviceNameModifyPresenter createPresenter() {
        return new DeviceNameModifyPresenter(this, this);
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        initTitleBar(getString(R.string.key_device_manager_modify_name), R.drawable.publico_selector_btn_back, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The keyboard is hidden before leaving, on both back and confirm, so it does not
                // stay open over the next screen.
                KeyboardUtils.hideKeyboard(DeviceNameModifyActivity.this);
                finish();
            }
        });

        setRightButton(R.drawable.device_manager_selector_modify_name, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // device must already be set by initData, otherwise getDeviceId throws
                // NullPointerException.
                KeyboardUtils.hideKeyboard(DeviceNameModifyActivity.this);
                ((DeviceNameModifyPresenter) getPresenter())
                        .renameDevice(device.getDeviceId());
            }
        });
    }

    @Override
    public void initListener() {
         InputValidator.watch(etDeviceName);
    }

    @Override
    public void initData() {
        // Needs a Parcelable extra named device. The parceled copy is used only for its id, and
        // the DeviceCache entry for that id replaces it. The cache must hold that id, since the
        // next line dereferences the result.
        device = getIntent().getParcelableExtra("device");
        device = DeviceCache.findDevice(device.getDeviceId());
        etDeviceName.setText(device.getDeviceName());
    }

    @Override
    public String getDeviceName() {
        // Returns the raw text, untrimmed, and possibly empty after the clear icon was tapped.
        return etDeviceName.getText().toString();
    }

    @OnClick(R.id.iv_clear)
    public void onViewClicked() {
        // Only empties the field; nothing is sent until the right button is pressed.
        etDeviceName.setText("");
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_device_name_modify;
    }
}
