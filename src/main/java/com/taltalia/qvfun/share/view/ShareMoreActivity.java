/*
 * Asks the server for an invitation for one device and shows it three ways: the invite page link,
 * a line with the invitation code and its expiry in minutes, and a QR image of the same link drawn
 * with ZXing. getInvitation runs when the screen opens and again on each logo tap, and each reply
 * overwrites all three. onViewClicked handles both the copy button and the logo, telling them
 * apart by view id.
 */
package com.taltalia.qvfun.share.view;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.deli.delicamera.R;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.taltalia.core.QvUserAuthCore;
import com.taltalia.publico.entity.QvDevice;
import com.taltalia.publico.utils.EmitterUtils;
import com.taltalia.qvfun.publico.base.TitlebarBaseActivity;
import com.taltalia.qvfun.publico.util.ErrorMessages;

/**
 * Shares a device (extra "deviceId") by an invitation: its link, its code and a QR image of the
 * link. The copy button puts the link on the clipboard; the logo asks for a new invitation.
 */
public class ShareMoreActivity extends TitlebarBaseActivity {
    /**
     * Side of the square QR bitmap in pixels; it sets both the encoder's size and the pixel
     * array's size.
     */
    private static final int QR_SIZE = 480;
    TextView tvUrl;
    ImageView ivQrcode;
    Button btCopy;
    TextView tvCodeDesc;
    ImageView ivLogo;
    private String deviceId;

    @Override
    public int getLayoutId() {
        return R.layout.activity_share_more;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        initTitleBar(getString(R.string.key_share_more_title), R.drawable.publico_selector_btn_back, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void initData() {
        deviceId = getIntent().getStringExtra("deviceId");
        getInvitation();
    }

    private void getInvitation() {
        QvUserAuthCore.getInstance().shareDeviceGetInvitationCode(deviceId, new QvUserAuthCore.DeviceResponseCallBack() {
            @Override
            public void onResult(QvDevice invitation) {
                // The same invite page string fills the link text, the copy source and the QR
                // image, so all three always match the latest reply.
                tvUrl.setText(invitation.getInvitePage());
                tvCodeDesc.setText(getString(R.string.key_share_code_desc, invitation.getInviteCode(), invitation.getExpireMinutes()));
                ivQrcode.setImageBitmap(qrCode(invitation.getInvitePage()));
            }

            @Override
            public void onFail(int error) {
                showMessage(ErrorMessages.getErrorMessage(ShareMoreActivity.this, new EmitterUtils.ExtError(null, null, error)));
            }
        });
    }

    private static Bitmap qrCode(String text) {
        try {
            // The matrix comes back at the requested 480 × 480, one bit per pixel.
            BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, QR_SIZE, QR_SIZE);
            int[] pixels = new int[QR_SIZE * QR_SIZE];
            for (int y = 0; y < QR_SIZE; y++) {
                for (int x = 0; x < QR_SIZE; x++) {
                    // A row-major copy of the matrix: a set bit becomes black and a clear one
                    // white. Pixel (x 3, y 2) lands at 2 × 480 + 3 = 963.
                    pixels[y * QR_SIZE + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
                }
            }
            return Bitmap.createBitmap(pixels, QR_SIZE, QR_SIZE, Bitmap.Config.ARGB_8888);
        } catch (WriterException e) {
            // If encoding fails, null is returned, and setImageBitmap takes null as no image.
            return null;
        }
    }

    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.bt_copy:
                // The link is copied only after an invitation has filled tvUrl; before that the
                // tap does nothing.
                if (tvUrl.getText().length() > 0) {
                    ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                    clipboard.setPrimaryClip(ClipData.newPlainText(null, tvUrl.getText()));
                    showMessage(R.string.key_share_link_copied);
                }
                break;
            case R.id.iv_logo:
                // Requests a fresh invitation, which replaces the link, the code line and the QR
                // image when it arrives.
                getInvitation();
                break;
        }
    }
}
