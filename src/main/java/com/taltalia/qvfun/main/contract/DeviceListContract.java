package com.taltalia.qvfun.main.contract;

import com.velvelix.mvpart.mvp.Model;
import com.velvelix.mvpart.mvp.Presenter;
import com.velvelix.mvpart.mvp.View;
import com.taltalia.qvfun.publico.entity.Device;
import com.taltalia.qvfun.publico.http.callback.FriendListCallback;

import java.util.List;

/**
 * Contract that ties together the device list model (DeviceListModel), its presenter
 * (DeviceListPresenter) and the list view (DeviceListView), plus the callback that delivers load
 * results.
 */
public interface DeviceListContract {

    interface DeviceListModel extends Model {
        void loadDevices(DeviceListCallback callback);

        void getFriendsList(FriendListCallback callback);
    }


    interface DeviceListPresenter extends Presenter {
        void loadDevices();

        void watchDeviceCache();
    }

    interface DeviceListView extends View {
        void showEmpty();

        void showDevices(List<Device> deviceList);

        void hideEmpty();
    }

    /**
     * onLoadSuccess can fire several times for one load. It fires first with the initial list,
     * then again with the same list after each device's status or motion update.
     */
    interface DeviceListCallback {
        void onLoadSuccess(List<Device> deviceList);
        void onLoadFail(int error);
    }
}
