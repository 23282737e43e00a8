/*
 * Binds DeviceNameModifyActivity's name field and clear icon from the layout, and sends taps on
 * the clear icon to the activity's no-argument onViewClicked. unbind nulls both fields, detaches
 * that listener and then releases the parent binding. It throws IllegalStateException if called a
 * second time.
 */
package com.taltalia.qvfun.deviceManage.view;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.deli.delicamera.R;
import com.taltalia.qvfun.publico.base.TitlebarBaseActivity_ViewBinding;

public class DeviceNameModifyActivity_ViewBinding extends TitlebarBaseActivity_ViewBinding {
  private DeviceNameModifyActivity target;

  private View ivClearView;

  @UiThread
  public DeviceNameModifyActivity_ViewBinding(final DeviceNameModifyActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // The edit field gets no listener here; the activity's own initListener attaches its input
    // watching.
    target.etDeviceName = Utils.findRequiredViewAsType(source, R.id.et_device_name, "field 'etDeviceName'", EditText.class);
    view = Utils.findRequiredView(source, R.id.iv_clear, "field 'ivClear' and method 'onViewClicked'");
    target.ivClear = Utils.castView(view, R.id.iv_clear, "field 'ivClear'", ImageView.class);
    ivClearView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // The handler takes no View, since the clear icon is the only clickable view this binding
        // wires.
        target.onViewClicked();
      }
    });
  }

  @Override
  public void unbind() {
    DeviceNameModifyActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etDeviceName = null;
    target.ivClear = null;

    ivClearView.setOnClickListener(null);
    ivClearView = null;

    super.unbind();
  }
}
