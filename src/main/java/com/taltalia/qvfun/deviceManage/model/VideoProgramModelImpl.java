package com.taltalia.qvfun.deviceManage.model;

import com.velvelix.mvpart.base.BaseModel;

/**
 * The recording-schedule presenter calls the device directly, so the model holds nothing.
 */
public class VideoProgramModelImpl extends BaseModel {
}
