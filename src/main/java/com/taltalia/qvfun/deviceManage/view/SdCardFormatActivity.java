/*
 * Shows free and total space, or a state text, for the SD card of the device named by the
 * "deviceId" extra, and formats the card when the button is tapped. initData hands the device to
 * the presenter first, then asks it for the storage info. The two display methods each blank the
 * other's fields, so only the latest result shows.
 */
package com.taltalia.qvfun.deviceManage.view;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.deli.delicamera.R;
import com.taltalia.qvfun.deviceManage.contract.SdCardFormatContract;
import com.taltalia.qvfun.deviceManage.model.SdCardFormatModelImpl;
import com.taltalia.qvfun.deviceManage.presenter.SdCardFormatPresenter;
import com.taltalia.qvfun.publico.base.TitlebarBaseActivity;
import com.taltalia.qvfun.publico.entity.DeviceCache;
import com.velvelix.mvpart.mvp.Presenter;

/**
 * The device's SD card (extra "deviceId"): its free and total size or its state, and formatting it.
 */
public class SdCardFormatActivity extends TitlebarBaseActivity implements SdCardFormatContract.SdCardFormatView {
    private TextView tvFree;
    private TextView tvTotal;
    private TextView tvState;

    @Override
    public int getLayoutId() {
        return R.layout.activity_sd_card_format;
    }

    @Override
    public Presenter createPresenter() {
        // The model is given this activity as well, besides the presenter getting it as the view.
        return new SdCardFormatPresenter(new SdCardFormatModelImpl(this), this);
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        initTitleBar(getString(R.string.key_device_manager_sd_card), R.drawable.publico_selector_btn_back, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tvFree = findViewById(R.id.tv_sd_card_free);
        tvTotal = findViewById(R.id.tv_sd_card_total);
        tvState = findViewById(R.id.tv_sd_card_state);
        findViewById(R.id.bt_format).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((SdCardFormatPresenter) getPresenter()).formatSdCard();
            }
        });
    }

    @Override
    public void initData() {
        SdCardFormatPresenter presenter = (SdCardFormatPresenter) getPresenter();
        // setDevice comes before showSdCardStorage so the storage request has the device to work
        // with.
        presenter.setDevice(DeviceCache.findDevice(getIntent().getStringExtra("deviceId")));
        presenter.showSdCardStorage();
    }

    @Override
    public void showSdCardCapacity(String free, String total) {
        tvFree.setText(free);
        tvTotal.setText(total);
        // Clearing the state text keeps an earlier showSdCardState message from showing next to
        // the capacity.
        tvState.setText("");
    }

    @Override
    public void showSdCardState(String state) {
        // Blanking the sizes keeps stale capacity figures from showing beside a state message.
        tvFree.setText("");
        tvTotal.setText("");
        tvState.setText(state);
    }
}
