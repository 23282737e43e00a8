/*
 * Wires AccountPasswordModifyActivity's views from its layout. The constructor resolves each
 * required view by id into the activity's fields. It routes clicks on the send link and the
 * confirm button to the activity's onClick through debouncing listeners. unbind reverses all of
 * this and then delegates to the title-bar base binding.
 */
package com.taltalia.qvfun.account.view.activity;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.deli.delicamera.R;
import com.taltalia.qvfun.publico.base.TitlebarBaseActivity_ViewBinding;
import com.taltalia.qvfun.publico.widget.CountDownText;

public class AccountPasswordModifyActivity_ViewBinding extends TitlebarBaseActivity_ViewBinding {
    /**
     * Set to null by unbind, so a second unbind throws.
     */
    private AccountPasswordModifyActivity target;

    private View tvSendView;
    private View btConfirmView;


    @UiThread
    public AccountPasswordModifyActivity_ViewBinding(AccountPasswordModifyActivity target,
            View source) {
        // The base binding is set up before this screen's own fields.
        super(target, source);

        this.target = target;

        target.etNewPassword = Utils.findRequiredViewAsType(source, R.id.et_new_password, "field 'etNewPassword'",
                EditText.class);
        target.etMsgVeriCode = Utils.findRequiredViewAsType(source, R.id.et_msg_verification_code,
                "field 'etMsgVeriCode'", EditText.class);
        // The send view is kept in tvSendView so unbind can detach its listener later.
        View view = Utils.findRequiredView(source, R.id.tv_send, "field 'tvSend' and method 'onClick'");
        target.tvSend = Utils.castView(view, R.id.tv_send, "field 'tvSend'", CountDownText.class);
        tvSendView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.tvSetPwd = Utils.findRequiredViewAsType(source, R.id.tv_set_pwd, "field 'tvSetPwd'", TextView.class);
        view = Utils.findRequiredView(source, R.id.bt_confirm, "field 'btConfirm' and method 'onClick'");
        target.btConfirm = Utils.castView(view, R.id.bt_confirm, "field 'btConfirm'", Button.class);
        btConfirmView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });

    }

    @Override
    public void unbind() {
        AccountPasswordModifyActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }

        // Clearing target first makes any repeated unbind fail with the exception above.
        this.target = null;

        target.etNewPassword = null;
        target.etMsgVeriCode = null;
        target.tvSend = null;
        target.tvSetPwd = null;
        target.btConfirm = null;

        // Listeners are removed so these views no longer hold the activity through them.
        tvSendView.setOnClickListener(null);
        tvSendView = null;
        btConfirmView.setOnClickListener(null);
        btConfirmView = null;

        // The base unbind runs last, after this class has cleared its own fields.
        super.unbind();
    }

}
