/*
 * Connects the activity's annotated fields to views found under the given root, and routes
 * sign-button clicks to onClick. Base-class views are bound first by the super constructor and
 * released last in unbind. The constructor must run after the layout exists, because any missing
 * id makes the required-view lookups throw. unbind may run only once; a second call throws.
 */
package com.taltalia.qvfun.account.view.activity;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.deli.delicamera.R;
import com.taltalia.qvfun.publico.base.TitlebarBaseActivity_ViewBinding;

public class SignInByEmailActivity_ViewBinding extends TitlebarBaseActivity_ViewBinding {
  private SignInByEmailActivity target;

  /**
   * Kept separately so unbind can still remove the click listener after the activity's btSignIn
   * field has been nulled.
   */
  private View viewSignIn;

  @UiThread
  public SignInByEmailActivity_ViewBinding(final SignInByEmailActivity target, View source) {
    super(target, source);

    this.target = target;

    target.etUsername = Utils.findRequiredViewAsType(source, R.id.et_sign_in_username, "field 'etUsername'", EditText.class);
    target.etEmail = Utils.findRequiredViewAsType(source, R.id.et_sign_in_email, "field 'etEmail'", EditText.class);
    target.etPassword = Utils.findRequiredViewAsType(source, R.id.et_sign_in_password, "field 'etPassword'", EditText.class);
    target.etConfirmPassword = Utils.findRequiredViewAsType(source, R.id.et_sign_in_confirm_password, "field 'etConfirmPassword'", EditText.class);
    View view;
    // One lookup serves both the field and the click handler, so the error text names both if the
    // id is missing.
    view = Utils.findRequiredView(source, R.id.bt_sign_in_sign, "field 'btSignIn' and method 'onClick'");
    target.btSignIn = Utils.castView(view, R.id.bt_sign_in_sign, "field 'btSignIn'", Button.class);
    viewSignIn = view;
    // The debouncing listener drops a rapid second tap, so a double tap does not send two register
    // requests.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.ivIcon = Utils.findRequiredViewAsType(source, R.id.iv_icon, "field 'ivIcon'", ImageView.class);
  }

  @Override
  public void unbind() {
    SignInByEmailActivity target = this.target;
    // A null target means unbind already ran, so a repeated call fails loudly instead of touching
    // released views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etUsername = null;
    target.etEmail = null;
    target.etPassword = null;
    target.etConfirmPassword = null;
    target.btSignIn = null;
    target.ivIcon = null;

    // Removing the listener stops it from holding the activity through the anonymous class's
    // captured target.
    viewSignIn.setOnClickListener(null);
    viewSignIn = null;

    super.unbind();
  }
}
