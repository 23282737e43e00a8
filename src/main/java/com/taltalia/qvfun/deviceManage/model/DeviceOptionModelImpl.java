package com.taltalia.qvfun.deviceManage.model;

import com.taltalia.qvfun.deviceManage.contract.DeviceOptionContract;
import com.velvelix.mvpart.base.BaseModel;

/**
 * The device options are kept on the Device itself, so the model holds nothing.
 */
public class DeviceOptionModelImpl extends BaseModel implements DeviceOptionContract.DeviceOptionModel {
}
