package com.taltalia.qvfun.deviceManage.model;

import com.velvelix.mvpart.base.BaseModel;

/**
 * The rotation presenter calls the device directly, so the model holds nothing.
 */
public class ScreenFlipModelImpl extends BaseModel {
}
