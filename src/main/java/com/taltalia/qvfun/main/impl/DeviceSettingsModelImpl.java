/*
 * Empty model; its behaviour comes from BaseModel, since the settings model interface declares no
 * methods.
 */
package com.taltalia.qvfun.main.impl;

import com.velvelix.mvpart.base.BaseModel;
import com.taltalia.qvfun.main.contract.DeviceSettingsContract;

public class DeviceSettingsModelImpl extends BaseModel implements DeviceSettingsContract.DeviceSettingsModel{
}
