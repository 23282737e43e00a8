/*
 * Extends the title-bar binding. The super constructor runs first with the same target and source;
 * then this class binds the account field and the send-email button. A debounced click on that
 * button calls onViewClicked(). unbind clears these two fields and the listener, then hands off to
 * the superclass.
 */
package com.taltalia.qvfun.account.view.activity;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.deli.delicamera.R;
import com.taltalia.qvfun.publico.base.TitlebarBaseActivity_ViewBinding;

public class ResetPwdByEmailActivity_ViewBinding extends TitlebarBaseActivity_ViewBinding {
  private ResetPwdByEmailActivity target;

  private View viewBtSendEmail;

  @UiThread
  public ResetPwdByEmailActivity_ViewBinding(final ResetPwdByEmailActivity target, View source) {
    super(target, source);

    // Kept apart from the parent's reference so unbind can null the subclass fields and detect a
    // second call.
    this.target = target;

    View view;
    target.etAccount = Utils.findRequiredViewAsType(source, R.id.et_account, "field 'etAccount'", EditText.class);
    view = Utils.findRequiredView(source, R.id.bt_send_email, "field 'btSendEmail' and method 'onViewClicked'");
    target.btSendEmail = Utils.castView(view, R.id.bt_send_email, "field 'btSendEmail'", Button.class);
    viewBtSendEmail = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // The clicked view is not passed on, because onViewClicked takes no argument.
        target.onViewClicked();
      }
    });
  }

  @Override
  public void unbind() {
    ResetPwdByEmailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etAccount = null;
    target.btSendEmail = null;

    viewBtSendEmail.setOnClickListener(null);
    viewBtSendEmail = null;

    // The parent cleanup runs last, after this class has released its own fields and listener.
    super.unbind();
  }
}
