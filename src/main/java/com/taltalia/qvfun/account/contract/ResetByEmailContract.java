/*
 * A model sends the reset for a QvUser and a type, emitting an Integer result; the view gives the
 * account; the presenter adds no methods of its own.
 */
package com.taltalia.qvfun.account.contract;

import com.taltalia.qvweb.publico.entity.QvUser;
import com.velvelix.mvpart.mvp.BaseView;
import com.velvelix.mvpart.mvp.Presenter;

import io.reactivex.Observable;

/**
 * Password reset by e-mail.
 */
public interface ResetByEmailContract {

    interface ResetByEmailModel {
        Observable<Integer> resetPwd(QvUser user, String type);
    }

    interface ResetByEmailView extends BaseView {
        String getAccount();
    }

    interface ResetByEmailPresenter extends Presenter {
    }
}
