/*
 * Login screen model that only reads stored credentials from AppConfig: the formatted account, the
 * last account (an empty string when none) and the password.
 */
package com.taltalia.qvfun.account.model;

import com.velvelix.mvpart.base.BaseModel;
import com.taltalia.qvfun.account.contract.LoginContract.LoginModel;
import com.taltalia.qvfun.publico.util.AppConfig;
import com.taltalia.qvfun.publico.util.InputUtils;

public class LoginInfoModel extends BaseModel implements LoginModel {

    @Override
    public String getAccount() {
        // The stored account passes through InputUtils.formatAccount before it reaches the screen.
        return InputUtils.formatAccount(AppConfig.getInstance().getAccount());
    }

    @Override
    public String getLastAccount() {
        return AppConfig.getInstance().hasLastAccount() ?
                AppConfig.getInstance().getLastAccount() : "";
    }

    @Override
    public String getPassword() {
        return AppConfig.getInstance().getPassword();
    }

}
