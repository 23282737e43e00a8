package com.taltalia.qvfun.deviceManage.contract;

/**
 * The rotation-angle screen; its presenter works on the activity itself.
 */
public interface DeviceScreenFlipContract {
}
