/*
 * Reads the device, owner and code from an invitation link, shows the owner and device, and sends
 * them to the server when the accept button is pressed. On success the main screen comes to the
 * front and this screen closes. On failure a message is shown and the screen stays open, so accept
 * can be tried again.
 */
package com.taltalia.qvfun.share.view;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.deli.delicamera.R;
import com.taltalia.core.QvUserAuthCore;
import com.taltalia.publico.utils.EmitterUtils;
import com.taltalia.qvfun.main.view.MainTabActivity;
import com.taltalia.qvfun.publico.base.TitlebarBaseActivity;
import com.taltalia.qvfun.publico.util.ErrorMessages;

/**
 * Accepts a share invitation: the link (extra "shareUrl") names the device, its owner and the
 * invitation code. Once accepted, the device is in this account's list as a shared one.
 */
public class ShareAcceptActivity extends TitlebarBaseActivity {
    private String deviceId;
    private String ownerId;
    private String inviteCode;

    @Override
    public int getLayoutId() {
        return R.layout.activity_share_accept;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        initTitleBar(getString(R.string.key_share_accept_title), R.drawable.publico_selector_btn_back, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void initListener() {
        findViewById(R.id.bt_accept).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                accept();
            }
        });
    }

    @Override
    public void initData() {
        // Each value is a query parameter of the link. Uri.getQueryParameter gives null for an
        // absent one, and that null is shown and sent as it is.
        Uri url = Uri.parse(getIntent().getStringExtra("shareUrl"));
        deviceId = url.getQueryParameter("device-id");
        ownerId = url.getQueryParameter("owner-id");
        inviteCode = url.getQueryParameter("invite-code");
        ((TextView) findViewById(R.id.tv_share_info)).setText(getString(R.string.key_share_accept_info, ownerId, deviceId));
    }

    private void accept() {
        // The three link values are sent with the literal "link" as the fourth argument; a nonzero
        // result is shown as an error code.
        QvUserAuthCore.getInstance().shareDeviceAcceptInvitationCode(deviceId, ownerId, inviteCode, "link", new QvUserAuthCore.ResponseCallBack() {
            @Override
            public void onResult(int result) {
                if (result == 0) {
                    // The main screen opens afresh, loading the list with the shared device.
                    showMessage(R.string.key_share_accepted);
                    // FLAG_ACTIVITY_CLEAR_TOP closes the screens above an existing main screen in
                    // the task, this one included; finish closes this screen when the main screen
                    // is new.
                    startActivity(new Intent(ShareAcceptActivity.this, MainTabActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                    finish();
                } else {
                    showError(result);
                }
            }

            @Override
            public void onFail(int error) {
                showError(error);
            }
        });
    }

    private void showError(int error) {
        showMessage(ErrorMessages.getErrorMessage(this, new EmitterUtils.ExtError(null, null, error)));
    }
}
