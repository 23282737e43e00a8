/*
 * Loads the device list through the model, merges it into the shared DeviceCache, and shows the
 * cached list rather than the raw result. It also stores the number of loaded devices on the
 * current user. watchDeviceCache installs a listener on DeviceCache so that later cache changes
 * redraw the list. onDestroy removes that listener only if it is still the one this presenter
 * installed.
 */
package com.taltalia.qvfun.main.presenter;

import com.deli.delicamera.R;
import com.velvelix.mvpart.mvp.BasePresenter;
import com.taltalia.qvfun.main.contract.DeviceListContract;
import com.taltalia.qvfun.publico.entity.CameraUser;
import com.taltalia.qvfun.publico.entity.Device;
import com.taltalia.qvfun.publico.entity.DeviceCache;
import com.taltalia.qvfun.publico.app.AppSession;

import java.util.List;

public class DeviceListPresenter extends BasePresenter<DeviceListContract.DeviceListModel, DeviceListContract.DeviceListView>
        implements DeviceListContract.DeviceListPresenter {
    /** The listener this presenter set on DeviceCache, taken off again when the screen goes. */
    private DeviceCache.DeviceChangeListener cacheListener;

    public DeviceListPresenter(DeviceListContract.DeviceListModel model, DeviceListContract.DeviceListView view) {
        super(model, view);
    }

    @Override
    public void loadDevices() {
        getView().showProgress();
        getModel().loadDevices(new DeviceListContract.DeviceListCallback() {
            @Override
            public void onLoadSuccess(List<Device> deviceList) {
                if (getView() == null) {
                    return;
                }
                getView().hideProgress();
                //设置摄像头用户数
                CameraUser cameraUser = AppSession.getCurrentUser();
                if (cameraUser != null) {
                    // Port holds the device count, which DeviceInfoPresenter shows as the number
                    // of devices.
                    cameraUser.setPort(deviceList.size());
                }
                // An empty result empties the shared cache as well, so the list shows nothing. A
                // non-empty result is merged into the cache rather than replacing it.
                if (deviceList.size() == 0) {
                    DeviceCache.devices.clear();
                    getView().showDevices(DeviceCache.devices);
                    getView().showEmpty();
                    return;
                }
                DeviceCache.mergeDevices(deviceList); //将新数据合并到内存区
                getView().hideEmpty();
                getView().showDevices(DeviceCache.devices); //将内存区数据展示到列表
            }

            @Override
            public void onLoadFail(int errCode) {
                if (getView() == null) {
                    return;
                }
                getView().hideProgress();
                // The error code is appended directly to the message text; for example, code 5
                // shows the connection-failure text followed by 5.
                getView().showMessage(getView().getActivity().getString(R.string.key_sdk_server_conn_faided) + errCode);
            }
        });
    }

    @Override
    public void watchDeviceCache() {
        // From here on every DeviceCache change redraws the list, until the screen goes; this
        // replaces any listener set before.
        cacheListener = new DeviceCache.DeviceChangeListener() {
            @Override
            public void onChanged() {
                // Redraws from the shared cache each time DeviceCache reports a change, not from a
                // fresh load.
                getView().showDevices(DeviceCache.devices);
            }
        };
        // DeviceCache holds a single listener slot, so this overwrites whatever was there.
        DeviceCache.listener = cacheListener;
    }

    @Override
    public void onDestroy() {
        // A later screen's listener stays.
        if (DeviceCache.listener == cacheListener) {
            DeviceCache.listener = null;
        }
        // The listener is cleared before the base presenter's own teardown runs.
        super.onDestroy();
    }

}
