/*
 * Wires the device settings screen's layout views into DeviceConfigActivity using ButterKnife's
 * helpers. It routes taps on thirteen of those views to the activity's single onViewClicked(View)
 * handler. The constructor looks up every id in the source view, writes each result into a field
 * of the activity, and keeps its own reference to each clickable view. unbind reverses this: it
 * nulls the activity's fields, detaches those listeners and then defers to the parent binding. The
 * constructor and unbind share the target field, which is why a second unbind fails instead of
 * repeating the work.
 */
package com.taltalia.qvfun.deviceManage.view;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.deli.delicamera.R;
import com.taltalia.qvfun.publico.base.TitlebarBaseActivity_ViewBinding;

public class DeviceConfigActivity_ViewBinding extends TitlebarBaseActivity_ViewBinding {
  /**
   * Non-null from construction until the first unbind, which reads it to tell whether the bindings
   * are still live.
   */
  private DeviceConfigActivity target;

  /**
   * Each of these View fields holds a view that received a click listener, so unbind can clear
   * that listener even after the activity's own field has been nulled.
   */
  private View llDeviceNameView;

  private View ivScreenFlipView;

  private View llScreenFlipView;

  private View ivVideoSwitchView;

  private View llDeviceVersionView;

  private View llDeleteView;

  private View llMotionDetectionView;

  private View llTimeZoneSettingView;

  private View llSdCardView;

  private View llShareView;

  private View llDeviceVideoProgramView;

  private View llWifiSetView;

  private View llDeviceTalkModeView;

  /**
   * Must run on the UI thread. An id missing from source, or bound to a view of the wrong class,
   * makes the ButterKnife lookup throw IllegalStateException, and the bindings after it are not
   * made. The descriptive string passed with each id appears in that message.
   */
  @UiThread
  public DeviceConfigActivity_ViewBinding(final DeviceConfigActivity target, View source) {
    // The parent constructor runs first, so whatever the parent binding sets up is in place before
    // any field of this screen is assigned.
    super(target, source);

    this.target = target;

    View view;
    // Views that also need a listener use findRequiredView plus castView instead of
    // findRequiredViewAsType. The untyped View is kept for the listener, and the cast copy goes to
    // the activity.
    view = Utils.findRequiredView(source, R.id.ll_device_name, "field 'llDeviceName' and method 'onViewClicked'");
    target.llDeviceName = Utils.castView(view, R.id.ll_device_name, "field 'llDeviceName'", LinearLayout.class);
    llDeviceNameView = view;
    // DebouncingOnClickListener drops a click that arrives before the main thread has run the
    // re-enable it posted after the previous click, across all such listeners. A quick double tap
    // therefore calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Every clickable view passes the tapped view itself, so the handler can tell the thirteen
        // cases apart only through that view, for example its id.
        target.onViewClicked(v);
      }
    });
    // Views bound only as fields go straight through findRequiredViewAsType and get no listener,
    // so unbind has nothing to detach for them.
    target.tvDeviceName = Utils.findRequiredViewAsType(source, R.id.tv_device_name, "field 'tvDeviceName'", TextView.class);
    target.tvSdCardState = Utils.findRequiredViewAsType(source, R.id.tv_sd_card_state, "field 'tvSdCardState'", TextView.class);
    target.ivMotionDetection = Utils.findRequiredViewAsType(source, R.id.iv_motion_detection, "field 'ivMotionDetection'", ImageView.class);
    // Both the icon iv_screen_flip and the row ll_screen_flip get a listener, and the activity's
    // handler receives whichever of the two was tapped.
    view = Utils.findRequiredView(source, R.id.iv_screen_flip, "field 'ivScreenFlip' and method 'onViewClicked'");
    target.ivScreenFlip = Utils.castView(view, R.id.iv_screen_flip, "field 'ivScreenFlip'", ImageView.class);
    ivScreenFlipView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_screen_flip, "field 'llScreenFlip' and method 'onViewClicked'");
    // This row and ll_device_talk_mode are cast to RelativeLayout, while the other rows are
    // LinearLayout. Changing the container type in the layout without changing the field type
    // makes castView throw.
    target.llScreenFlip = Utils.castView(view, R.id.ll_screen_flip, "field 'llScreenFlip'", RelativeLayout.class);
    llScreenFlipView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_video_switch, "field 'ivVideoSwitch' and method 'onViewClicked'");
    target.ivVideoSwitch = Utils.castView(view, R.id.iv_video_switch, "field 'ivVideoSwitch'", ImageView.class);
    ivVideoSwitchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.llSwitchControl = Utils.findRequiredViewAsType(source, R.id.ll_switch_control, "field 'llSwitchControl'", LinearLayout.class);
    target.ivNewVersion = Utils.findRequiredViewAsType(source, R.id.iv_new_version, "field 'ivNewVersion'", ImageView.class);
    target.tvDeviceVersion = Utils.findRequiredViewAsType(source, R.id.tv_device_version, "field 'tvDeviceVersion'", TextView.class);
    target.tvDeviceVersionInfo = Utils.findRequiredViewAsType(source, R.id.tv_device_version_info, "field 'tvDeviceVersionInfo'", TextView.class);
    target.llDeviceVersionInfo = Utils.findRequiredViewAsType(source, R.id.ll_device_version_info, "field 'llDeviceVersionInfo'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.ll_device_version, "field 'llDeviceVersion' and method 'onViewClicked'");
    target.llDeviceVersion = Utils.castView(view, R.id.ll_device_version, "field 'llDeviceVersion'", LinearLayout.class);
    llDeviceVersionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_delete, "field 'llDelete' and method 'onViewClicked'");
    target.llDelete = Utils.castView(view, R.id.ll_delete, "field 'llDelete'", LinearLayout.class);
    llDeleteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_motion_detection, "field 'llMotionDetection' and method 'onViewClicked'");
    target.llMotionDetection = Utils.castView(view, R.id.ll_motion_detection, "field 'llMotionDetection'", LinearLayout.class);
    llMotionDetectionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvMotionDetection = Utils.findRequiredViewAsType(source, R.id.tv_motion_detection, "field 'tvMotionDetection'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_time_zone_setting, "field 'llTimeZoneSetting' and method 'onViewClicked'");
    target.llTimeZoneSetting = Utils.castView(view, R.id.ll_time_zone_setting, "field 'llTimeZoneSetting'", LinearLayout.class);
    llTimeZoneSettingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvTimeZone = Utils.findRequiredViewAsType(source, R.id.tv_time_zone, "field 'tvTimeZone'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_sd_card, "field 'llSdCard' and method 'onViewClicked'");
    target.llSdCard = Utils.castView(view, R.id.ll_sd_card, "field 'llSdCard'", LinearLayout.class);
    llSdCardView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.llCloud = Utils.findRequiredViewAsType(source, R.id.ll_cloud, "field 'llCloud'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.ll_share, "field 'llShare' and method 'onViewClicked'");
    target.llShare = Utils.castView(view, R.id.ll_share, "field 'llShare'", LinearLayout.class);
    llShareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // tvCloud is looked up by the id textView2, so renaming that id in the layout breaks this
    // lookup.
    target.tvCloud = Utils.findRequiredViewAsType(source, R.id.textView2, "field 'tvCloud'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_device_video_program, "field 'llDeviceVideoProgram' and method 'onViewClicked'");
    target.llDeviceVideoProgram = Utils.castView(view, R.id.ll_device_video_program, "field 'llDeviceVideoProgram'", LinearLayout.class);
    llDeviceVideoProgramView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvDeviceVideoProgram = Utils.findRequiredViewAsType(source, R.id.tv_device_video_program, "field 'tvDeviceVideoProgram'", TextView.class);
    target.tvDeviceCid = Utils.findRequiredViewAsType(source, R.id.tv_device_cid, "field 'tvDeviceCid'", TextView.class);
    target.ivSdError = Utils.findRequiredViewAsType(source, R.id.iv_sd_error, "field 'ivSdError'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.ll_wifi_set, "field 'llWifiSet' and method 'onViewClicked'");
    target.llWifiSet = Utils.castView(view, R.id.ll_wifi_set, "field 'llWifiSet'", LinearLayout.class);
    llWifiSetView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.ivArrowRight = Utils.findRequiredViewAsType(source, R.id.iv_arrow_right, "field 'ivArrowRight'", ImageView.class);
    target.tvAngle = Utils.findRequiredViewAsType(source, R.id.tv_angle, "field 'tvAngle'", TextView.class);
    target.tvDeviceTalkMode = Utils.findRequiredViewAsType(source, R.id.tv_device_talk_mode, "field 'tvDeviceTalkMode'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_device_talk_mode, "field 'llDeviceTalkMode' and method 'onViewClicked'");
    // The last view bound; if every lookup above succeeded, all thirteen listeners are now
    // attached.
    target.llDeviceTalkMode = Utils.castView(view, R.id.ll_device_talk_mode, "field 'llDeviceTalkMode'", RelativeLayout.class);
    llDeviceTalkModeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  /**
   * After this returns, the activity's bound fields are null, so any later code that reads them
   * gets a NullPointerException.
   */
  @Override
  public void unbind() {
    DeviceConfigActivity target = this.target;
    // A second call finds target already null and throws, so listeners are never detached twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the steps below, so a retry after a failure partway through still reports the
    // bindings as cleared.
    this.target = null;

    // Nulling the activity's fields drops its references to the layout views.
    target.llDeviceName = null;
    target.tvDeviceName = null;
    target.tvSdCardState = null;
    target.ivMotionDetection = null;
    target.ivScreenFlip = null;
    target.llScreenFlip = null;
    target.ivVideoSwitch = null;
    target.llSwitchControl = null;
    target.ivNewVersion = null;
    target.tvDeviceVersion = null;
    target.tvDeviceVersionInfo = null;
    target.llDeviceVersionInfo = null;
    target.llDeviceVersion = null;
    target.llDelete = null;
    target.llMotionDetection = null;
    target.tvMotionDetection = null;
    target.llTimeZoneSetting = null;
    target.tvTimeZone = null;
    target.llSdCard = null;
    target.llCloud = null;
    target.llShare = null;
    target.tvCloud = null;
    target.llDeviceVideoProgram = null;
    target.tvDeviceVideoProgram = null;
    target.tvDeviceCid = null;
    target.ivSdError = null;
    target.llWifiSet = null;
    target.ivArrowRight = null;
    target.tvAngle = null;
    target.tvDeviceTalkMode = null;
    target.llDeviceTalkMode = null;

    // Detaching each listener releases the anonymous DebouncingOnClickListener, which holds the
    // captured target. Without this, a tap would still call onViewClicked on the unbound activity.
    llDeviceNameView.setOnClickListener(null);
    llDeviceNameView = null;
    ivScreenFlipView.setOnClickListener(null);
    ivScreenFlipView = null;
    llScreenFlipView.setOnClickListener(null);
    llScreenFlipView = null;
    ivVideoSwitchView.setOnClickListener(null);
    ivVideoSwitchView = null;
    llDeviceVersionView.setOnClickListener(null);
    llDeviceVersionView = null;
    llDeleteView.setOnClickListener(null);
    llDeleteView = null;
    llMotionDetectionView.setOnClickListener(null);
    llMotionDetectionView = null;
    llTimeZoneSettingView.setOnClickListener(null);
    llTimeZoneSettingView = null;
    llSdCardView.setOnClickListener(null);
    llSdCardView = null;
    llShareView.setOnClickListener(null);
    llShareView = null;
    llDeviceVideoProgramView.setOnClickListener(null);
    llDeviceVideoProgramView = null;
    llWifiSetView.setOnClickListener(null);
    llWifiSetView = null;
    llDeviceTalkModeView.setOnClickListener(null);
    llDeviceTalkModeView = null;

    // The parent binding is released last, after this screen's own references.
    super.unbind();
  }
}
