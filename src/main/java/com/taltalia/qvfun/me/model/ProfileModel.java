package com.taltalia.qvfun.me.model;

import com.taltalia.core.QvAlarmCore;
import com.taltalia.publico.common.SDKVariates;
import com.taltalia.qvfun.me.contract.ProfileContract;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

/**
 * Logs the account's client out of the alarm server, so that its alarms stop coming here.
 */
public class ProfileModel implements ProfileContract.Model {
    private final String account;

    public ProfileModel(String account) {
        this.account = account;
    }

    @Override
    public Observable<Integer> logout() {
        return QvAlarmCore.getInstance().alarmServerLogout(SDKVariates.ALARM_CLIENT_ID, account)
                .subscribeOn(Schedulers.io());
    }
}
