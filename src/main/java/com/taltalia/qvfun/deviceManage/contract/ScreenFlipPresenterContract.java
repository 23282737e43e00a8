package com.taltalia.qvfun.deviceManage.contract;

import com.velvelix.mvpart.mvp.Presenter;

/**
 * Presenter of the rotation-angle screen.
 */
public interface ScreenFlipPresenterContract extends Presenter {
}
