/*
 * MVP contract for a device QR code. prepareQr takes the add info alone, while generateQr also
 * needs a password and user id. The model's createQrCode returns a Bitmap directly rather than an
 * Observable, and the view shows it or an error.
 */
package com.taltalia.qvfun.device.contract;

import android.graphics.Bitmap;

import com.taltalia.qvfun.device.model.bean.DeviceAddInfo;

public interface DeviceQrContract {

    interface View extends com.velvelix.mvpart.mvp.BaseView {
        void showQrCode(Bitmap bitmap);

        void showQrError();
    }

    interface Presenter extends com.velvelix.mvpart.mvp.Presenter {
        void prepareQr(DeviceAddInfo info);

        void generateQr(DeviceAddInfo info, String password, String userId);
    }

    interface Model extends com.velvelix.mvpart.mvp.BaseModel {
        Bitmap createQrCode(DeviceAddInfo info, String password, String userId);
    }
}
