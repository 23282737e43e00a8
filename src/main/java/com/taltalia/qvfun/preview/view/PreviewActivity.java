/*
 * Drives a live camera preview screen: a paged grid of video windows, a portrait toolbar, and a
 * floating control bar in landscape full screen. Button clicks, the two pan-tilt wheels, grid
 * swipes and the talk buttons become calls on PreviewPresenter, and the presenter answers through
 * the PreviewContract.PreviewView methods that update per-window overlays, icons and labels. The
 * shared fields selectedWindow, windowMode and fullScreen decide which window a command targets
 * and how the grid is sized. initData opens the device named by the device intent extra; onResume
 * registers the network receiver and resumes streams, and onPause unregisters it and pauses them.
 * In full screen a HideControlsThread hides the floating controls after several idle seconds
 * unless resetTimer is called.
 */
package com.taltalia.qvfun.preview.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.database.ContentObserver;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.provider.Settings;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.deli.delicamera.R;
import com.eapil.lib.EapilSingleFishPlayerType;
import com.velvelix.mvpart.mvp.Presenter;
import com.velvelix.mvpart.util.AppLog;
import com.taltalia.qvfun.me.view.PhotoAlbumActivity;
import com.taltalia.qvfun.preview.adapter.DeviceListAdapter;
import com.taltalia.qvfun.preview.adapter.PreviewGridAdapter;
import com.taltalia.qvfun.preview.model.PreviewItem;
import com.taltalia.qvfun.preview.contract.PreviewContract;
import com.taltalia.qvfun.preview.presenter.PreviewPresenter;
import com.taltalia.qvfun.publico.base.TitlebarBaseActivity;
import com.taltalia.qvfun.publico.entity.Device;
import com.taltalia.qvfun.publico.entity.DeviceCache;
import com.taltalia.qvfun.publico.util.NetworkUtil;
import com.taltalia.qvfun.publico.util.ScreenUtil;
import com.taltalia.qvfun.publico.widget.CircleWheelView;
import com.taltalia.qvfun.publico.widget.playwindow.OnPageChangedListener;
import com.taltalia.qvfun.publico.widget.playwindow.PagedDragDropGrid;
import com.taltalia.qvfun.share.view.FriendsDeviceShareActivity;
import com.taltalia.qvfun.share.view.ShareMoreActivity;
import com.taltalia.qvplayer.publico.common.PlayerStatus;
import com.taltalia.qvplayer.publico.data.QvPlayParams;
import com.taltalia.qvplayer.view.MyGLSurfaceView;
import com.wuhenzhizao.titlebar.widget.CommonTitleBar;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements the preview view contract on top of the titled base activity. Most actions take the
 * presenter from getPresenter() and cast it to PreviewPresenter at the call, so the object built
 * by createPresenter has to be that type. Most per-window playback state belongs to the presenter;
 * this class keeps the selected index, layout flags, per-window SD flags and the bound views.
 */
public class PreviewActivity extends TitlebarBaseActivity implements PreviewContract.PreviewView {

    /**
     * Titlebar titlebarView.
     */
    @BindView(R.id.publico_titlebar)
    CommonTitleBar publicoTitlebar;
    /**
     * View grid.
     */
    @BindView(R.id.grid)
    PagedDragDropGrid grid;
    /**
     * Linear layout function.
     */
    @BindView(R.id.ll_function)
    LinearLayout llFunction;
    /**
     * Linear layout talking.
     */
    @BindView(R.id.ll_talking)
    LinearLayout llTalking;
    /**
     * Float button full talking.
     */
    @BindView(R.id.iv_full_talking)
    ImageView ivFullTalking;
    /**
     * Float button full show talk.
     */
    @BindView(R.id.iv_full_show_talk)
    ImageView ivFullShowTalk;
    /**
     * Float button full record.
     */
    @BindView(R.id.iv_full_record)
    ImageView ivFullRecord;
    /**
     * Float button full snapshot.
     */
    @BindView(R.id.iv_full_snapshot)
    ImageView ivFullSnapshot;
    /**
     * Float button full play.
     */
    @BindView(R.id.iv_full_play)
    ImageView ivFullPlay;
    /**
     * Float button full voice.
     */
    @BindView(R.id.iv_full_voice)
    ImageView ivFullVoice;
    /**
     * Float button full PTZ.
     */
    @BindView(R.id.iv_full_ptz)
    ImageView ivFullPtz;
    /**
     * Float button full back.
     */
    @BindView(R.id.iv_full_back)
    ImageView ivFullBack;
    /**
     * Portrait button that enters full screen; its click sizes the adapter for landscape and then
     * calls setFullScreen(true).
     */
    @BindView(R.id.iv_fullscreen)
    ImageView ivFullscreen;
    /**
     * Image view talking.
     */
    @BindView(R.id.iv_talking)
    ImageView ivTalking;
    /**
     * Icon play.
     */
    @BindView(R.id.iv_play)
    ImageView ivPlay;
    /**
     * Text view full stream.
     */
    @BindView(R.id.tv_full_stream)
    TextView tvFullStream;
    /**
     * Portrait stream label. Besides showing the current quality, showStreamPopup reads its text
     * back to pick the entry to highlight; any text other than the HD or SD string highlights the
     * LD entry.
     */
    @BindView(R.id.tv_stream)
    TextView tvStream;
    @BindView(R.id.tv_playback)
    TextView tvPlayback;
    /**
     * Icon share.
     */
    @BindView(R.id.iv_share)
    ImageView ivShare;
    /**
     * Portrait window-type button. It anchors the window-type popup, and setWindowTypeIcon keeps
     * its icon in step with ivFullWindow.
     */
    @BindView(R.id.iv_window)
    ImageView ivWindow;
    @BindView(R.id.iv_full_window)
    ImageView ivFullWindow;
    /**
     * Text view talking.
     */
    @BindView(R.id.tv_talking)
    TextView tvTalking;
    /**
     * Row of fish-eye display types. The fish button toggles it together with llInstallFunc, and
     * every call to showFishEyeBar collapses it again.
     */
    @BindView(R.id.ll_show_type_func)
    LinearLayout llShowTypeFunc;
    @BindView(R.id.ll_install_func)
    LinearLayout llInstallFunc;
    @BindView(R.id.iv_snapshot)
    ImageView ivSnapshot;
    @BindView(R.id.iv_record)
    ImageView ivRecord;
    @BindView(R.id.iv_voice)
    ImageView ivVoice;
    @BindView(R.id.tv_photo)
    TextView tvPhoto;
    /**
     * Device list in the add-device panel. showItems feeds its adapter, and a tap on an entry
     * binds that device to the selected window.
     */
    @BindView(R.id.lv_device)
    ListView lvDevice;
    /**
     * Relative layout add device.
     */
    @BindView(R.id.rl_add_device)
    RelativeLayout rlAddDevice;
    /**
     * Fish-eye control panel, visible only for a fish-eye device in single-window mode.
     * setFullScreen replaces its layout params: 70dp above the grid bottom in landscape, and on
     * the grid bottom in portrait.
     */
    @BindView(R.id.rl_fish_func)
    RelativeLayout rlFishFunc;
    /**
     * Opens or closes the two fish-eye option rows together.
     */
    @BindView(R.id.iv_fish_btn)
    ImageView ivFishBtn;
    @BindView(R.id.iv_fish_1to1)
    ImageView ivFish1to1;
    @BindView(R.id.iv_fish_ball)
    ImageView ivFishBall;
    @BindView(R.id.iv_fish_3screen)
    ImageView ivFish3screen;
    @BindView(R.id.iv_fish_4screen)
    ImageView ivFish4screen;
    @BindView(R.id.iv_fish_4to1)
    ImageView ivFish4to1;
    @BindView(R.id.iv_fish_5screen)
    ImageView ivFish5screen;
    @BindView(R.id.iv_fish_bowl)
    ImageView ivFishBowl;
    @BindView(R.id.iv_fish_h4screen)
    ImageView ivFishH4screen;
    @BindView(R.id.iv_fish_wall_install)
    ImageView ivFishWallInstall;
    @BindView(R.id.iv_fish_upside_down_install)
    ImageView ivFishUpsideDownInstall;
    @BindView(R.id.iv_fish_positive_install)
    ImageView ivFishPositiveInstall;
    /**
     * Circle wheel.
     */
    @BindView(R.id.circle_wheel)
    CircleWheelView circleWheel;
    /**
     * Circle full wheel.
     */
    @BindView(R.id.circle_full_wheel)
    CircleWheelView circleFullWheel;
    /**
     * Relative layout vertical function.
     */
    @BindView(R.id.rl_vertical_function)
    RelativeLayout rlVerticalFunction;
    /**
     * Relative layout bottom view.
     */
    @BindView(R.id.rl_bottom_view)
    RelativeLayout rlBottomView;

    /**
     * True from the press to the release or cancel of a push-to-talk button. While it is true, the
     * voice buttons do not toggle audio.
     */
    private boolean talking;

    /**
     * Index of the window that presenter commands target. It also indexes the four-entry
     * windowSdStates. Grid paging changes it in single-window mode, and the adapter's item changes
     * change it in any mode.
     */
    private int selectedWindow = 0;//窗口选中索引
    /**
     * Volatile because HideControlsThread reads it on its own thread to decide when to stop
     * looping.
     */
    private volatile boolean fullScreen = false;//窗口是否为全屏状态
    private List<Device> devices = new ArrayList<>();//设备列表
    private PreviewGridAdapter adapter;
    private DeviceListAdapter deviceAdapter;
    /**
     * Null until full screen is first entered; each setFullScreen(true) assigns a fresh thread.
     * Volatile so the worker sees the replacement.
     */
    private volatile HideControlsThread hideControlsThread;
    /**
     * Layout value passed in by showItems, also used as the adapter span count. 1 is the
     * single-window layout. Any other value is handled as multi-window: page 0 is shown, zoom and
     * touch are off, and the fish-eye bar is hidden.
     */
    private int windowMode = 1;//窗口模式
    /**
     * Time in milliseconds of the last talk event that got past a gate. Both talk buttons read and
     * write it to drop presses that come too soon after the last one.
     */
    private long lastTalkTime = 0L;
    /**
     * Passed to pauseAll in onPause. It starts true, and the back key and the title back button
     * clear it just before finish().
     */
    private boolean activityAlive = true;
    /**
     * Grid height for the portrait single-window fish-eye case, from ScreenUtil.getGridHeight with
     * argument 1; other portrait layouts use argument 0.
     */
    private int portraitGridHeight;//竖屏时Grid的高度
    private Device device;//当前设备
    /**
     * Only sendPtzCommand(int, int) sets or clears this flag. The grid swipe handler calls the
     * presenter directly and leaves it unchanged.
     */
    private boolean stopOnPause = false; // 云台转动中，暂停时需发送停止命令
    /**
     * Screen width read once in initViews and returned by getScreenWidth; it is not read again
     * after rotation.
     */
    private int screenWidth;
    private NetWorkStateReceiver networkReceiver = new NetWorkStateReceiver();//网络监听
    /**
     * Network name seen on the last non-empty broadcast. Empty means there is no baseline yet, so
     * the first name seen is recorded without releasing ports.
     */
    private String currentNetworkName = "";
    /**
     * Device status from initData or setDeviceStatus: 0 shows the share button, and any other
     * value hides it.
     */
    private int deviceStatus = 0;
    /**
     * Holds the most recent window-type popup so its click handlers and the hide thread can
     * dismiss it; each showWindowTypePopup call replaces it.
     */
    private PopupWindow windowTypePopup;//选择视频显示窗口的布局
    /**
     * One SD-card flag per window, indexes 0 to 3. A false flag switches the title's right icon to
     * the SD error image for that window. Opening device settings sets the selected window's entry
     * back to true.
     */
    private boolean[] windowSdStates = {true, true, true, true};//SD卡状态

    /**
     * Builds a PreviewPresenter, passing the activity to its constructor twice. Every
     * getPresenter() cast in this class depends on this type.
     */
    @Override
    public Presenter createPresenter() {
        return createPreviewPresenter();
    }

    public PreviewPresenter createPreviewPresenter() {
        return new PreviewPresenter(this, this);
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        mTitlebar.bringToFront();
        //竖屏窗口Grid高度
        portraitGridHeight = ScreenUtil.getGridHeight(this, 1);
        screenWidth = ScreenUtil.getScreenWidth(this);

        //如果手机上没有虚拟按钮，记录虚拟按钮状态为“隐藏”
        if (!ScreenUtil.hasNavigationBar(this, getWindow())) {
            // With no navigation bar on the device the state is fixed at hidden; otherwise it
            // stays as it is until the listener or the observer updates it.
            ScreenUtil.navigationBarState = 1;
        }
        //给页面设置状态改变监听
        getWindow().getDecorView().setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
            @Override
            public void onSystemUiVisibilityChange(int visibility) {
                // Stores 1 while the flags hide the navigation bar and 0 otherwise, as the settings
                // observer does.
                ScreenUtil.navigationBarState = (visibility & View.SYSTEM_UI_FLAG_HIDE_NAVIGATION) != 0 ? 1 : 0;
                // Re-laying out the grid changes page sizes, so the current page is set again to
                // keep the selected window in view.
                grid.refreshLayout();
                grid.setCurrentPage(selectedWindow);
            }
        });
        // Unregistered again in onDestroy.
        registerNavigationObserver();
    }

    /**
     * Built with a Handler created while the activity is constructed, on the main thread, so
     * onChange runs there and can touch views. It maps the setting to
     * ScreenUtil.navigationBarState, resizes the adapter in full screen, and re-lays out the grid.
     */
    private ContentObserver navigationBarObserver = new ContentObserver(new Handler()) {
        @Override
        public void onChange(boolean selfChange) {
            //获取虚拟按钮状态
            ContentResolver resolver = getContentResolver();
            int isMin;
            // Below API 21 the value is read from Settings.System, and otherwise from
            // Settings.Global, matching where registerNavigationObserver listens. A missing
            // setting reads as 0 and counts as shown.
            if (Build.VERSION.SDK_INT < 21) {
                isMin = Settings.System.getInt(resolver, "navigationbar_is_min", 0);
            } else {
                isMin = Settings.Global.getInt(resolver, "navigationbar_is_min", 0);
            }
            Log.e(TAG, "onChange: " + isMin);
            //若虚拟按钮隐藏，则将其状态记录为1
            if (isMin == 1) {
                ScreenUtil.navigationBarState = 1;
            } else {
                ScreenUtil.navigationBarState = 0;
            }
            // In full screen the usable area changes when the bar appears or disappears, so the
            // adapter gets the current screen width and height.
            if (fullScreen) {
                int height = ScreenUtil.getScreenHeight(PreviewActivity.this);
                int width = ScreenUtil.getScreenWidth(PreviewActivity.this);

                adapter.setScreenSize(width, height);
            }
            // After the grid is re-laid out and its page restored, updateParentParams is called
            // for the selected window.
            if (grid != null) {
                grid.refreshLayout();
                grid.setCurrentPage(selectedWindow);
                //更新parentParams
                ((PreviewPresenter) getPresenter()).updateParentParams(selectedWindow);
            }
        }
    };

    /**
     * Listens on the same settings table that onChange reads from, with descendant URIs included.
     */
    private void registerNavigationObserver() {
        if (Build.VERSION.SDK_INT < 21) {
            getContentResolver().registerContentObserver(Settings.System.getUriFor(
                    "navigationbar_is_min"), true, navigationBarObserver);
        } else {
            getContentResolver().registerContentObserver(Settings.Global.getUriFor(
                    "navigationbar_is_min"), true, navigationBarObserver);
        }
    }


    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void initListeners() {
        // Maps a swipe on the grid to a short pan-tilt nudge. Directions 0, 1, 2 and 3 send modes
        // 2, 0, 3 and 1, the same modes the wheel sends for up, left, down and right. Any other
        // direction sends no move but still schedules the stop.
        grid.setTouchDirectionListener(new PagedDragDropGrid.TouchDirectionListener() {
            @Override
            public void onDirection(int direction) {
                // A swipe counts as activity for the hide timer; the null check covers swipes made
                // before full screen was ever entered.
                if (hideControlsThread != null) {
                    hideControlsThread.resetTimer();
                }
                if (direction == 0) {
                    ((PreviewPresenter) getPresenter()).sendPtzCommand(selectedWindow, 2, true);
                } else if (direction == 1) {
                    ((PreviewPresenter) getPresenter()).sendPtzCommand(selectedWindow, 0, true);
                } else if (direction == 2) {
                    ((PreviewPresenter) getPresenter()).sendPtzCommand(selectedWindow, 3, true);
                } else if (direction == 3) {
                    ((PreviewPresenter) getPresenter()).sendPtzCommand(selectedWindow, 1, true);
                }
                // Mode 4 is sent 800 ms later, on the UI thread, to whichever window is selected
                // at that moment. Example: a direction 3 swipe sends mode 1 now and mode 4 after
                // 800 ms.
                grid.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ((PreviewPresenter) getPresenter()).sendPtzCommand(selectedWindow, 4);
                    }
                }, 800);
            }
        });
        //grid page切换
        grid.setOnPageChangedListener(new OnPageChangedListener() {
            @Override
            public void onPageSelected(PagedDragDropGrid dragDropGrid, int page) {
                // A settled page becomes selectedWindow; onPageChanged below only moves the
                // highlight.
                if (adapter.getSpanCount(0) == 1) {
                    selectedWindow = page;
                    adapter.selectItem(page);
                }
            }

            @Override
            public void onPageChanged(int page) {
                if (adapter.getSpanCount(0) == 1) {
                    adapter.selectItem(page);
                }
            }
        });
        //竖屏云台控制
        circleWheel.setListener(new CircleWheelView.OnWheelListener() {
            @Override
            public void onUp() {
                sendPtzCommand(selectedWindow, 2);
            }

            @Override
            public void onDown() {
                sendPtzCommand(selectedWindow, 3);
            }

            @Override
            public void onLeft() {
                sendPtzCommand(selectedWindow, 0);
            }

            @Override
            public void onRight() {
                sendPtzCommand(selectedWindow, 1);
            }

            @Override
            public void onStop() {
                sendPtzCommand(selectedWindow, 4);
            }
        });
        //全屏云台控制
        circleFullWheel.setListener(new CircleWheelView.OnWheelListener() {
            @Override
            public void onUp() {
                hideControlsThread.resetTimer();
                sendPtzCommand(selectedWindow, 2);
            }

            @Override
            public void onDown() {
                hideControlsThread.resetTimer();
                sendPtzCommand(selectedWindow, 3);
            }

            @Override
            public void onLeft() {
                hideControlsThread.resetTimer();
                sendPtzCommand(selectedWindow, 0);
            }

            @Override
            public void onRight() {
                hideControlsThread.resetTimer();
                sendPtzCommand(selectedWindow, 1);
            }

            @Override
            public void onStop() {
                hideControlsThread.resetTimer();
                sendPtzCommand(selectedWindow, 4);
            }
        });
        // Binds the tapped device to the selected window. The presenter returns the player view,
        // which goes in at child index 0 so the page's overlay icons stay above it; onItemSelected
        // later removes it from that same index.
        lvDevice.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                rlAddDevice.setVisibility(View.GONE);
                ViewGroup pageView = (ViewGroup) grid.getPageView(selectedWindow);
                pageView.addView(((PreviewPresenter) getPresenter()).addDevice(selectedWindow, devices.get(position)), 0);
            }
        });

        // Portrait talk button. For each touch, isTalkAllowed on the selected window picks the
        // behaviour: push-to-talk when it is false, click-to-toggle when it is true. The listener
        // consumes every event.
        llTalking.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Push-to-talk. The icon and the talking flag follow every press and release, but
                // the presenter is called only once 500 ms have passed since lastTalkTime.
                // Example: a release recorded at 1000 and a press at 1300 light the icon, but
                // setTalkEnabled is skipped. The release at 1400 is skipped too, leaving
                // lastTalkTime at 1000.
                if (!((PreviewPresenter) getPresenter()).isTalkAllowed(selectedWindow)) {
                    long thisTime = System.currentTimeMillis();
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        ivTalking.setImageResource(R.drawable.preview_btn_talk_focus);
                        tvTalking.setTextColor(getResources().getColor(R.color.main_color));
                        talking = true;

                        if ((thisTime - lastTalkTime) < 500) {
                            return true;
                        }

                        ((PreviewPresenter) getPresenter()).setTalkEnabled(selectedWindow, true);
                    } else if (event.getAction() == MotionEvent.ACTION_UP) {
                        talking = false;
                        ivTalking.setImageResource(R.drawable.preview_btn_talk_normal);
                        tvTalking.setTextColor(getResources().getColor(R.color.main_text_color));
                        if ((thisTime - lastTalkTime) < 500) {
                            return true;
                        }

                        ((PreviewPresenter) getPresenter()).setTalkEnabled(selectedWindow, false);
                        // Only a release that reached the presenter starts a new 500 ms quiet
                        // period.
                        lastTalkTime = System.currentTimeMillis();
                    } else if (event.getAction() == MotionEvent.ACTION_CANCEL) {
                        talking = false;
                        ivTalking.setImageResource(R.drawable.preview_btn_talk_normal);
                        tvTalking.setTextColor(getResources().getColor(R.color.main_text_color));
                        if ((thisTime - lastTalkTime) < 500) {
                            return true;
                        }

                        ((PreviewPresenter) getPresenter()).setTalkEnabled(selectedWindow, false);
                        lastTalkTime = System.currentTimeMillis();
                    }
                } else {
                    // Click-to-toggle. Any event within 300 ms of the last accepted one is
                    // dropped; every accepted event moves lastTalkTime, but only ACTION_DOWN
                    // toggles. Example: a DOWN at 5000 toggles and records 5000, an UP at 5200 is
                    // dropped, and a DOWN at 5400 toggles again.
                    if (System.currentTimeMillis() - lastTalkTime < 300) {
                        return true;
                    }
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        ((PreviewPresenter) getPresenter()).toggleVoiceTalk(selectedWindow);
                    }
                    lastTalkTime = System.currentTimeMillis();
                }
                return true;
            }
        });
        // Same rules as the portrait talk button: the DOWN gate, the release gate and the
        // click-to-talk gate are 500 ms. Both buttons share lastTalkTime and talking, so a tap on
        // one also gates the other.
        ivFullTalking.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (!((PreviewPresenter) getPresenter()).isTalkAllowed(selectedWindow)) {
                    long thisTime = System.currentTimeMillis();
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        talking = true;
                        ivFullTalking.setImageResource(R.drawable.preview_fullscreen_talk_focus);

                        if ((thisTime - lastTalkTime) < 500) {
                            return true;
                        }

                        ((PreviewPresenter) getPresenter()).setTalkEnabled(selectedWindow, true);
                    } else if (event.getAction() == MotionEvent.ACTION_UP) {
                        talking = false;
                        ivFullTalking.setImageResource(R.drawable.preview_fullscreen_talk_normal);
                        if ((thisTime - lastTalkTime) < 500) {
                            return true;
                        }

                        ((PreviewPresenter) getPresenter()).setTalkEnabled(selectedWindow, false);
                        lastTalkTime = System.currentTimeMillis();
                    } else if (event.getAction() == MotionEvent.ACTION_CANCEL) {
                        talking = false;
                        ivFullTalking.setImageResource(R.drawable.preview_fullscreen_talk_normal);
                        if ((thisTime - lastTalkTime) < 500) {
                            return true;
                        }

                        ((PreviewPresenter) getPresenter()).setTalkEnabled(selectedWindow, false);
                        lastTalkTime = System.currentTimeMillis();
                    }
                } else {
                    if (System.currentTimeMillis() - lastTalkTime < 500) {
                        return true;
                    }
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        ((PreviewPresenter) getPresenter()).toggleVoiceTalk(selectedWindow);
                    }
                    lastTalkTime = System.currentTimeMillis();
                }
                // Every touch on the full-screen talk button restarts the hide countdown,
                // whichever branch it took.
                hideControlsThread.resetTimer();
                return true;
            }
        });
    }

    /**
     * 向指定窗口发送云台控制命令
     *
     * @param index 窗口索引
     * @param mode  控制命令，4为停止
     */
    public void sendPtzCommand(int index, int mode) {
        // Any mode other than 4 marks a move in progress, so onPause sends a stop; a stop clears
        // the mark.
        stopOnPause = mode != 4;
        ((PreviewPresenter) getPresenter()).sendPtzCommand(index, mode);
    }

    @Override
    public void initData() {
        // Looks up the device named by the device intent extra in DeviceCache. An empty cache or
        // an unknown id returns before any setup and leaves device null, which onResume checks
        // before calling the presenter.
        String devId = getIntent().getStringExtra("device");
        if (DeviceCache.devices.size() == 0) {
            return;
        }
        device = DeviceCache.findDevice(devId);
        if (device == null) {
            return;
        }
        this.deviceStatus = device.getStatus();
        // Same status rule as setDeviceStatus: only status 0 shows sharing.
        if (deviceStatus == 0) {
            ivShare.setVisibility(View.VISIBLE);
        } else {
            ivShare.setVisibility(View.GONE);
        }
        // The portrait wheel starts visible only for devices reporting fish-eye support;
        // setPtzEnabled may change it later.
        if (device.getFishEyeConfig().isSupportFishEye()) {
            circleWheel.setVisibility(View.VISIBLE);
        } else {
            circleWheel.setVisibility(View.GONE);
        }
        ((PreviewPresenter) getPresenter()).openPreview(0, device);

        setLeftButton(device.getName(), R.drawable.publico_selector_btn_back, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button is made unclickable and activityAlive is cleared before finish(), so
                // the pauseAll call in onPause is told the activity is leaving.
                mTitlebar.getLeftImageButton().setClickable(false);
                activityAlive = false;

                finish();
            }
        });
        setRightButton(R.drawable.preview_selector_btn_setting, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opening the settings page clears the selected window's SD error flag. The title
                // icon is redrawn the next time setWindowSdState runs.
                windowSdStates[selectedWindow] = true;
                ((PreviewPresenter) getPresenter()).openDeviceConfig(selectedWindow);
            }
        });

        ((PreviewPresenter) getPresenter()).updatePtzControls(selectedWindow, true);
    }

    @Override
    public void setMuted(boolean muted) {
        // Keeps the portrait and full-screen voice icons on the same muted or unmuted image.
        if (muted) {
            ivVoice.setImageResource(R.drawable.preview_selector_btn_mute);
            ivFullVoice.setImageResource(R.drawable.preview_selector_btn_mute);
        } else {
            ivVoice.setImageResource(R.drawable.preview_selector_btn_voice);
            ivFullVoice.setImageResource(R.drawable.preview_selector_btn_voice);
        }
    }

    /**
     * 根据当前选中索引，设置录像状态
     * Set recording state.
     *
     * @param index     索引
     * @param recording 录像
     */
    @Override
    public void setRecording(int index, boolean recording) {
        // Holds the activity's monitor, as the other per-window overlay methods do, so no two of
        // them update pages at the same time. The chronometer is looked up inside the given
        // window's page, not in the toolbar.
        synchronized (this) {
            ViewGroup page = (ViewGroup) grid.getPageView(index);
            Chronometer timer = page.findViewById(android.support.v4.R.id.chronometer);

            if (recording) {
                ivRecord.setImageResource(R.drawable.preview_btn_record_focus);
                timer.setVisibility(View.VISIBLE);
                // Setting the base to the current elapsed time makes the display count from zero.
                timer.setBase(SystemClock.elapsedRealtime());
                timer.start();
            } else {
                ivRecord.setImageResource(R.drawable.preview_selector_btn_record);
                timer.setVisibility(View.GONE);
                timer.stop();
                // The base is also reset after stopping, so the timer reads zero the next time it
                // is shown.
                timer.setBase(SystemClock.elapsedRealtime());
            }
        }
    }


    /**
     * Changes only the toolbar record icon and leaves the page chronometer as it is.
     */
    @Override
    public void setRecordIcon(boolean recording) {
        if (recording) {
            ivRecord.setImageResource(R.drawable.preview_btn_record_focus);
        } else {
            ivRecord.setImageResource(R.drawable.preview_selector_btn_record);
        }
    }

    @Override
    public void showSnapshotSaved() {
        Toast.makeText(PreviewActivity.this, getResources().getString(R.string.saved), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showItems(ArrayList<PreviewItem> items, int windowMode, List<Device> devices) {
        this.windowMode = windowMode;
        // The first call creates the adapter, sizes the grid and installs the item listener. Later
        // calls reuse the adapter and only change the span count, the size and the page.
        if (adapter == null) {
            adapter = new PreviewGridAdapter(this, windowMode, items);

            // Sizing applies only when the selected window has an item and the screen is not full;
            // in full screen the size set by setFullScreen is kept. A single fish-eye window gets
            // portraitGridHeight, and every other case gets the height from getGridHeight with
            // argument 0.
            if (items.get(selectedWindow) != null) {
                if (!fullScreen) {
                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(0, 0);
                    params.addRule(RelativeLayout.BELOW, R.id.publico_titlebar);
                    params.width = ViewGroup.LayoutParams.MATCH_PARENT;
                    if (this.windowMode == 1
                            && ((PreviewPresenter) getPresenter()).isFishEye(selectedWindow)) {
                        adapter.setScreenSize(portraitGridHeight, ScreenUtil.getScreenHeight(PreviewActivity.this));
                        params.height = portraitGridHeight;
                        grid.setLayoutParams(params);
                    } else {
                        params.height = ScreenUtil.getGridHeight(PreviewActivity.this, 0);
                        adapter.setScreenSize(ScreenUtil.getGridHeight(PreviewActivity.this, 0),
                                ScreenUtil.getScreenHeight(PreviewActivity.this));
                        grid.setLayoutParams(params);
                    }
                }
            }
            grid.setAdapter(adapter);
            // Callbacks from the grid items. Each names its window by index, the same index used
            // for pages and for presenter calls.
            adapter.setListener(new PreviewGridAdapter.OnItemActionListener() {
                @Override
                public void onItemChange(int oldIndex, int newIndex) {
                    // An item change makes the new index the selection and tells the presenter. It
                    // also moves the highlight background, hides the add-device panel, and
                    // refreshes the SD icon and the talk button for the new window.
                    selectedWindow = newIndex;//选中的grid页面
                    ((PreviewPresenter) getPresenter()).selectWindow(selectedWindow);

                    View oldView = grid.getPageView(oldIndex);
                    View newView = grid.getPageView(newIndex);
                    if (oldView != null && newView != null) {
                        // Backgrounds are swapped only when the index really changed and both
                        // pages exist; tapping the selected window again leaves them as they are.
                        if (oldIndex != newIndex) {
                            newView.setBackgroundResource(R.drawable.preview_shape_item_bg);
                            oldView.setBackgroundResource(R.drawable.preview_shape_item_bg_normal);
                        }
                    }
                    if (oldIndex != newIndex) {
                        rlAddDevice.setVisibility(View.GONE);
                    }
                    // Stores the window's own flag again and redraws the title's right icon from
                    // it.
                    setWindowSdState(windowSdStates[selectedWindow], selectedWindow);
                    refreshTalkButton();

                }

                // An item's play button calls switchLayout(0). A double tap on a player view and
                // the window-count button in the popup make the same call.
                @Override
                public void onPlay(int index) {
                    ((PreviewPresenter) getPresenter()).switchLayout(0);
                }

                // Closing an item and refreshing an item both call switchVideo with an empty
                // string for that item's index.
                @Override
                public void onClose(int index) {
                    ((PreviewPresenter) getPresenter()).switchVideo(index, "");
                }

                @Override
                public void onRefresh(int index) {
                    ((PreviewPresenter) getPresenter()).switchVideo(index, "");
                }

                // Shows the add-device panel, hiding the list when there are no devices to offer.
                // Full screen docks the panel on the right, 300dp wide and full height; portrait
                // docks it at the bottom, full width and 250dp high.
                @Override
                public void onAdd(int index) {
                    if (PreviewActivity.this.devices.size() > 0) {
                        lvDevice.setVisibility(View.VISIBLE);
                    } else {
                        lvDevice.setVisibility(View.GONE);
                    }

                    RelativeLayout.LayoutParams params;
                    if (fullScreen) {
                        params = new RelativeLayout.LayoutParams(ScreenUtil.dp2px(PreviewActivity.this, 300), ViewGroup.LayoutParams.MATCH_PARENT);
                        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                    } else {
                        params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ScreenUtil.dp2px(PreviewActivity.this, 250));
                        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                    }
                    rlAddDevice.setLayoutParams(params);
                    rlAddDevice.setVisibility(View.VISIBLE);
                }

                // Clears a window. If child 0 of its page is a player view, that view is removed
                // and the presenter drops the window's device; the page then shows only the add
                // icon.
                @Override
                public void onItemSelected(int index) {
                    ViewGroup page = (ViewGroup) grid.getPageView(index);

                    View view = page.getChildAt(0);
                    if (view instanceof MyGLSurfaceView) {
                        page.removeView(view);
                        ((PreviewPresenter) getPresenter()).removeDevice(index);
                    }
                    ImageView play = page.findViewById(R.id.iv_item_play);
                    ImageView add = page.findViewById(R.id.iv_item_add);
                    ImageView refresh = page.findViewById(R.id.iv_item_refresh);
                    ProgressBar progressBar = page.findViewById(R.id.progressbar);
                    progressBar.setVisibility(View.GONE);
                    play.setVisibility(View.GONE);
                    add.setVisibility(View.VISIBLE);
                    refresh.setVisibility(View.GONE);
                }

                // In full screen a redraw brings the controls back and restarts the hide
                // countdown; in both modes the add-device panel is hidden.
                @Override
                public void onRedraw(int index) {
                    if (fullScreen) {
                        llFunction.setVisibility(View.VISIBLE);
                        hideControlsThread.resetTimer();
                    }
                    rlAddDevice.setVisibility(View.GONE);
                }
            });
        } else {
            // Same sizing rules as on the first call, applied to the existing adapter.
            if (items.get(selectedWindow) != null) {
                if (!fullScreen) {
                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(0, 0);
                    params.addRule(RelativeLayout.BELOW, R.id.publico_titlebar);
                    params.width = ViewGroup.LayoutParams.MATCH_PARENT;
                    if (this.windowMode == 1
                            && ((PreviewPresenter) getPresenter()).isFishEye(selectedWindow)) {
                        adapter.setScreenSize(portraitGridHeight, ScreenUtil.getScreenHeight(PreviewActivity.this));
                        params.height = portraitGridHeight;
                        grid.setLayoutParams(params);
                    } else {
                        params.height = ScreenUtil.getGridHeight(PreviewActivity.this, 0);
                        adapter.setScreenSize(ScreenUtil.getGridHeight(PreviewActivity.this, 0),
                                ScreenUtil.getScreenHeight(PreviewActivity.this));
                        grid.setLayoutParams(params);
                    }
                }
            }
            // The span count is set to windowMode, which is why the page listener can test for
            // span count 1. Single-window mode returns to the selected page; otherwise page 0 is
            // shown.
            adapter.setSpanCount(windowMode);
            grid.refreshLayout();
            if (this.windowMode == 1) {
                grid.setCurrentPage(selectedWindow);
            } else {
                grid.setCurrentPage(0);
            }
        }
        // The fish-eye bar follows the selected window's item; a null item hides it.
        showFishEyeBar(items.get(selectedWindow));

        //更新PlayView所有的窗口的放大
        PreviewItem item;
        MyGLSurfaceView view;
        // Zoom and touch on each player view are enabled only in single-window mode; null slots
        // are skipped.
        for (int i = 0; i < items.size(); i++) {
            item = items.get(i);
            if (item != null) {
                view = item.getSurfaceView();
                if (windowMode == 1) {
                    view.setZoomEnabled(true);
                    view.setTouchAble(true);
                } else {
                    view.setZoomEnabled(false);
                    view.setTouchAble(false);
                }
            }
        }
        // The list shows the presenter's unbound devices, the list the add-device click picks from.
        // this.devices is assigned afterwards, so the add-device list click and onAdd see the new
        // list.
        if (deviceAdapter == null) {
            deviceAdapter = new DeviceListAdapter(this, devices);
            lvDevice.setAdapter(deviceAdapter);
        } else {
            deviceAdapter.setDevices(devices);
        }
        this.devices = devices;
        ((PreviewPresenter) getPresenter()).updateTimeTitles();
    }

    @Override
    public void setPtzEnabled(boolean ptzEnabled) {
        // Enabling shows the portrait wheel only outside full screen and leaves circleFullWheel to
        // the PTZ button. Disabling greys the PTZ button, makes it unclickable and hides both
        // wheels.
        if (ptzEnabled) {
            ivFullPtz.setImageResource(R.drawable.preview_selector_btn_ptz);
            ivFullPtz.setClickable(true);
            if (!fullScreen) {
                circleWheel.setVisibility(View.VISIBLE);
            }
        } else {
            ivFullPtz.setImageResource(R.drawable.btn_ptz_ability_false);
            circleWheel.setVisibility(View.GONE);
            circleFullWheel.setVisibility(View.GONE);
            ivFullPtz.setClickable(false);
        }
    }

    @Override
    public void hideLoading() {
        // Opens the full-screen talk control: it shows the talk button and lights the big talk
        // icon, and hides the full-screen wheel with grid drag-PTZ off. The show-talk button calls
        // it when the talk button is not shown.
        ivFullTalking.setVisibility(View.VISIBLE);
        ivFullShowTalk.setImageResource(R.drawable.preview_btn_talk_big_focus);
        circleFullWheel.setVisibility(View.GONE);
        grid.setPTZEnabled(false);
    }

    @Override
    public void setTalkActive(boolean talkActive) {
        // isTalkAllowed on the selected window picks the two-way icon set or the push-to-talk set,
        // and talkActive picks the focus or normal variant within it. The label colour follows
        // talkActive alone.
        if (talkActive) {
            tvTalking.setTextColor(getResources().getColor(R.color.main_color));
            if (((PreviewPresenter) getPresenter()).isTalkAllowed(selectedWindow)) {
                ivTalking.setImageResource(R.drawable.preview_btn_two_way_talk_focus);
                ivFullTalking.setImageResource(R.drawable.preview_fullscreen_two_way_talk_focus);
            } else {
                ivTalking.setImageResource(R.drawable.preview_btn_talk_focus);
                ivFullTalking.setImageResource(R.drawable.preview_fullscreen_talk_focus);
            }
        } else {
            tvTalking.setTextColor(getResources().getColor(R.color.main_text_color));
            if (((PreviewPresenter) getPresenter()).isTalkAllowed(selectedWindow)) {
                ivTalking.setImageResource(R.drawable.preview_btn_two_way_talk_normal);
                ivFullTalking.setImageResource(R.drawable.preview_fullscreen_two_way_talk_normal);
            } else {
                ivTalking.setImageResource(R.drawable.preview_btn_talk_normal);
                ivFullTalking.setImageResource(R.drawable.preview_fullscreen_talk_normal);
            }
        }
    }

    @Override
    public void showPlaying(int index) {
        // Clears every overlay on the window's page so only video shows. The toolbar play buttons
        // switch to stop only when this window is the selected one, so updates for other windows
        // leave the toolbar alone.
        synchronized (this) {
            ViewGroup page = (ViewGroup) grid.getPageView(index);
            ImageView play = page.findViewById(R.id.iv_item_play);
            ImageView add = page.findViewById(R.id.iv_item_add);
            ImageView refresh = page.findViewById(R.id.iv_item_refresh);
            ProgressBar progressBar = page.findViewById(R.id.progressbar);
            TextView tvTips = page.findViewById(R.id.tv_tips);
            play.setVisibility(View.GONE);
            add.setVisibility(View.GONE);
            refresh.setVisibility(View.GONE);
            tvTips.setVisibility(View.GONE);
            progressBar.setVisibility(View.GONE);
            if (selectedWindow == index) {
                ivPlay.setImageResource(R.drawable.preview_selector_btn_stop);
                ivFullPlay.setImageResource(R.drawable.preview_selector_btn_stop);
            }
        }
    }

    @Override
    public void showStopped(int index) {
        // Shows the play icon on the page. For the selected window the toolbar also shows play and
        // mute, and grid drag-PTZ is turned off.
        synchronized (this) {
            ViewGroup page = (ViewGroup) grid.getPageView(index);
            ImageView play = page.findViewById(R.id.iv_item_play);
            ImageView add = page.findViewById(R.id.iv_item_add);
            ImageView refresh = page.findViewById(R.id.iv_item_refresh);
            ProgressBar progressBar = page.findViewById(R.id.progressbar);
            TextView tvTips = page.findViewById(R.id.tv_tips);
            play.setVisibility(View.VISIBLE);
            add.setVisibility(View.GONE);
            refresh.setVisibility(View.GONE);
            tvTips.setVisibility(View.GONE);
            progressBar.setVisibility(View.GONE);
            if (selectedWindow == index) {
                ivPlay.setImageResource(R.drawable.preview_selector_btn_play);
                ivFullPlay.setImageResource(R.drawable.preview_selector_btn_play);
                ivVoice.setImageResource(R.drawable.preview_selector_btn_mute);
                ivFullVoice.setImageResource(R.drawable.preview_selector_btn_mute);
                grid.setPTZEnabled(false);
            }
        }
    }

    @Override
    public void showPlayError(int index, int errorCode) {
        // Shows the refresh icon on the page. The sleep tip appears only for
        // PLAYER_STATE_CAMERA_CLOSED and is hidden for any other code. For the selected window the
        // toolbar is reset as in showStopped.
        synchronized (this) {
            ViewGroup page = (ViewGroup) grid.getPageView(index);
            ImageView play = page.findViewById(R.id.iv_item_play);
            ImageView add = page.findViewById(R.id.iv_item_add);
            ImageView refresh = page.findViewById(R.id.iv_item_refresh);
            ProgressBar progressBar = page.findViewById(R.id.progressbar);
            TextView tvTips = page.findViewById(R.id.tv_tips);
            // -37: 设备休眠
            if (errorCode == PlayerStatus.PLAYER_STATE_CAMERA_CLOSED) {
                tvTips.setText(getString(R.string.key_device_manager_camera_sleep));
                tvTips.setVisibility(View.VISIBLE);
            } else {
                tvTips.setVisibility(View.GONE);
            }
            play.setVisibility(View.GONE);
            add.setVisibility(View.GONE);
            refresh.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.GONE);
            if (selectedWindow == index) {
                ivPlay.setImageResource(R.drawable.preview_selector_btn_play);
                ivFullPlay.setImageResource(R.drawable.preview_selector_btn_play);
                ivVoice.setImageResource(R.drawable.preview_selector_btn_mute);
                ivFullVoice.setImageResource(R.drawable.preview_selector_btn_mute);
                grid.setPTZEnabled(false);
            }
        }
    }

    @Override
    public void showPlayLoading(int index) {
        // Shows only the progress bar on the page; the selected window's toolbar shows stop, as it
        // does while playing.
        synchronized (this) {
            ViewGroup page = (ViewGroup) grid.getPageView(index);
            ImageView play = page.findViewById(R.id.iv_item_play);
            ImageView add = page.findViewById(R.id.iv_item_add);
            ImageView refresh = page.findViewById(R.id.iv_item_refresh);
            ProgressBar progressBar = page.findViewById(R.id.progressbar);
            TextView tvTips = page.findViewById(R.id.tv_tips);
            play.setVisibility(View.GONE);
            add.setVisibility(View.GONE);
            refresh.setVisibility(View.GONE);
            tvTips.setVisibility(View.GONE);
            progressBar.setVisibility(View.VISIBLE);
            if (selectedWindow == index) {
                ivPlay.setImageResource(R.drawable.preview_selector_btn_stop);
                ivFullPlay.setImageResource(R.drawable.preview_selector_btn_stop);
            }
        }
    }

    @Override
    public void showStreamType(int stream) {
        // STREAM_MAIN is HD, STREAM_SUB is SD and STREAM_THIRD is LD, the same streams showStreamPopup
        // passes to setStreamType.
        // Any other value leaves the labels as they are.
        if (stream == PlayerStatus.STREAM_MAIN) {
            tvStream.setText(getString(R.string.key_preview_stream_hd));
            tvFullStream.setText(getString(R.string.key_preview_stream_hd));
        } else if (stream == PlayerStatus.STREAM_SUB) {
            tvStream.setText(getString(R.string.key_preview_stream_sd));
            tvFullStream.setText(getString(R.string.key_preview_stream_sd));
        } else if (stream == PlayerStatus.STREAM_THIRD) {
            tvStream.setText(getString(R.string.key_preview_stream_ld));
            tvFullStream.setText(getString(R.string.key_preview_stream_ld));
        }
    }

    @Override
    public void setDeviceStatus(int status) {
        // Same visibility rule as in initData.
        deviceStatus = status;
        if (deviceStatus == 0) {
            ivShare.setVisibility(View.VISIBLE);
        } else {
            ivShare.setVisibility(View.GONE);
        }
    }

    @Override
    public void showToast(String text) {
        // Delegates to the base class toast.
        toast(text);
    }

    @Override
    public void showMessage(String message) {

    }

    @Override
    public void showError(String errorInfo) {
        toast(errorInfo);
    }

    @Override
    public void openNetworkSettings() {
        // Logs the current network type, then opens the system network settings through
        // NetworkUtil with the base class context and argument 0.
        AppLog.debug("NetUtil.getNetworkType(this):" + NetworkUtil.getNetworkType(this));
        NetworkUtil.openSettings(context, 0);
    }

    @Override
    public void setPlayerType(EapilSingleFishPlayerType playerType) {
        // All eight display-type icons are reset first, so after the switch at most one is
        // focused; an unlisted type leaves all of them normal.
        resetFishIcons();
        switch (playerType) {
            case SINGLEFISH_BALL_MODE:
                ivFishBall.setImageResource(R.drawable.preview_btn_fish_ball_focus);
                break;
            case SINGLEFISH_ONE_TO_ONE_MODE:
                ivFish1to1.setImageResource(R.drawable.preview_btn_fish_11_focus);
                break;
            case SINGLEFISH_FOUR_TO_ONE_MODE:
                ivFish4to1.setImageResource(R.drawable.preview_btn_fish_41_focus);
                break;
            case SINGLEFISH_BOWL_MODE:
                ivFishBowl.setImageResource(R.drawable.preview_btn_fish_upside_bowl_focus);
                break;
            case SINGLEFISH_FOURSCREEN_MODE:
                ivFish4screen.setImageResource(R.drawable.preview_btn_fish_4screen_focus);
                break;
            case SINGLEFISH_FOURSCREEN_H_MODE:
                ivFishH4screen.setImageResource(R.drawable.preview_btn_fish_h4screen_focus);
                break;
            case SINGLEFISH_MIX_THREESCREEN_MODE:
                ivFish3screen.setImageResource(R.drawable.preview_btn_fish_3screen_focus);
                break;
            case SINGLEFISH_MIX_SIXSCREEN_MODE:
                ivFish5screen.setImageResource(R.drawable.preview_btn_fish_5screen_focus);
                break;
            default:
                break;
        }
    }

    @Override
    public void showPlayView(MyGLSurfaceView view) {
        // A double tap asks the presenter to switch layout. A touch down in full screen shows the
        // controls and restarts the hide countdown.
        view.setOnSurfaceTouchEvent(new MyGLSurfaceView.OnSurfaceTouchEvent() {
            @Override
            public void onDoubleTap() {
                ((PreviewPresenter) getPresenter()).switchLayout(0);
            }

            @Override
            public void onDown() {//点击Grid
                if (fullScreen) {//如果在全屏情况下
                    llFunction.setVisibility(View.VISIBLE);
                    hideControlsThread.resetTimer();
                }
            }
        });
    }

    @Override
    public void showShareDialog(String deviceId) {
        // Each choice starts its share activity with the device id in the deviceId extra, then
        // dismisses the dialog.
        View layout = LayoutInflater.from(context).inflate(R.layout.dialog_share_device, null);
        TextView shareToFriends = layout.findViewById(R.id.tv_share_to_friends);
        TextView shareToMore = layout.findViewById(R.id.tv_share_to_more);
        final AlertDialog dialog = new AlertDialog.Builder(context).setView(layout).create();
        shareToFriends.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, FriendsDeviceShareActivity.class);
                intent.putExtra("deviceId", deviceId);
                context.startActivity(intent);
                dialog.dismiss();
            }
        });
        shareToMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, ShareMoreActivity.class);
                intent.putExtra("deviceId", deviceId);
                context.startActivity(intent);
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * 监听网络状态改变
     */
    public class NetWorkStateReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Runs for wifi and connectivity broadcasts. A null or empty name, as when
            // disconnected, returns before the baseline changes, so dropping and rejoining the
            // same network does nothing. Example: for names A, then none, then B, the stored name
            // at B is A; they differ, so releasePorts runs and B is stored.
            String netWorkName = NetworkUtil.getNetworkName(PreviewActivity.this);
            if (netWorkName == null || netWorkName.length() == 0) {
                AppLog.log("网络状态---->", "网络断开");
                return;
            }
            AppLog.log("网络状态----oldName>", currentNetworkName);
            AppLog.log("网络状态----newName>", netWorkName);
            // Ports are released only on a change between two known names.
            if (currentNetworkName.length() > 0 && !netWorkName.equals(currentNetworkName)) {
                AppLog.log("网络状态---->", "网络切换");
                ((PreviewPresenter) getPresenter()).releasePorts();
            }
            currentNetworkName = netWorkName;
        }
    }

    @Override
    public void onNetworkChanged() {

    }

    /**
     * 返回键事件
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed and handled in this order: leave full screen first, else close the
        // add-device panel, else mark the activity as leaving and finish. Other keys go to the
        // base class.
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            if (fullScreen) {
                //返回，即退出全屏
                setFullScreen(false);
                //更新parentParams
                ((PreviewPresenter) getPresenter()).updateParentParams(selectedWindow);
            } else if (rlAddDevice.isShown()) {
                //返回，隐藏添加设备列表
                rlAddDevice.setVisibility(View.GONE);
            } else {
                //返回，直接退出LIVE
                activityAlive = false;
                finish();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    public void setWindowSdState(boolean sdState, int selectedWindow) {
        // Stores the flag for a window from 0 to 3 and sets the title's right icon from it: the
        // settings icon when true, the SD error icon when false.
        windowSdStates[selectedWindow] = sdState;
        if (windowSdStates[selectedWindow]) {
            setRightImageResource(R.drawable.preview_selector_btn_setting);
        } else {
            setRightImageResource(R.drawable.preview_btn_sderror);
        }
    }

    @Override
    public int getScreenWidth() {
        // Width measured once in initViews.
        return screenWidth;
    }

    @Override
    public int getPortraitGridHeight() {
        // Height computed in initViews with getGridHeight(this, 1).
        return portraitGridHeight;
    }

    @Override
    public void showFishEyeBar(PreviewItem item) {
        // The fish-eye panel shows only for a non-null item in single-window mode whose device has
        // a fish-eye config flagged as fish-eye. Its install and display icons are then set from
        // the device. Both option rows start collapsed and the fish button shows its normal icon
        // whichever branch runs.
        if (item != null
                && windowMode == 1
                && item.getDevice().getFishEyeConfig() != null
                && item.getDevice().getFishEyeConfig().isFishEye()) {
            rlFishFunc.setVisibility(View.VISIBLE);
            llShowTypeFunc.setVisibility(View.GONE);
            llInstallFunc.setVisibility(View.GONE);

            Device device = item.getDevice();
            setInstallMode(device.getFishInstallType());
            setPlayerType(device.getFishPlayerType());
        } else {
            rlFishFunc.setVisibility(View.GONE);
            llShowTypeFunc.setVisibility(View.GONE);
            llInstallFunc.setVisibility(View.GONE);
        }
        ivFishBtn.setImageResource(R.drawable.preview_btn_fish_normal);
    }

    public void resetFishIcons() {
        // Sets all eight display-type icons to their normal images; setPlayerType then focuses
        // one.
        ivFishBall.setImageResource(R.drawable.preview_btn_fish_ball_normal);
        ivFish1to1.setImageResource(R.drawable.preview_btn_fish_11_normal);
        ivFish4to1.setImageResource(R.drawable.preview_btn_fish_41_normal);
        ivFishBowl.setImageResource(R.drawable.preview_btn_fish_upside_bowl_normal);
        ivFish4screen.setImageResource(R.drawable.preview_btn_fish_4screen_normal);
        ivFishH4screen.setImageResource(R.drawable.preview_btn_fish_h4screen_normal);
        ivFish3screen.setImageResource(R.drawable.preview_btn_fish_3screen_normal);
        ivFish5screen.setImageResource(R.drawable.preview_btn_fish_5screen_normal);
    }

    public void resetInstallIcons() {
        // Sets the three install icons to normal before setInstallMode focuses one.
        ivFishWallInstall.setImageResource(R.drawable.preview_btn_fish_wall_normal);
        ivFishUpsideDownInstall.setImageResource(R.drawable.preview_btn_fish_upside_normal);
        ivFishPositiveInstall.setImageResource(R.drawable.preview_btn_fish_positive_normal);
    }

    public void setInstallMode(int type) {
        // Focuses the icon for the install type and limits the display types offered. Wall hides
        // 4-to-1 and shows 3-screen; upside-down shows both; positive hides 3-screen and shows
        // 4-to-1. Any other type leaves all install icons normal and the visibilities unchanged.
        resetInstallIcons();
        if (type == QvPlayParams.PLAYFIXTYPEOFWALLINSTALL) {//壁挂
            ivFishWallInstall.setImageResource(R.drawable.preview_btn_fish_wall_focus);
            ivFish4to1.setVisibility(View.GONE);
            ivFish3screen.setVisibility(View.VISIBLE);
        } else if (type == QvPlayParams.PLAYFIXTYPEOFUPSIDEDOWNINSTALL) {//吸顶
            ivFishUpsideDownInstall.setImageResource(R.drawable.preview_btn_fish_upside_focus);
            ivFish4to1.setVisibility(View.VISIBLE);
            ivFish3screen.setVisibility(View.VISIBLE);
        } else if (type == QvPlayParams.PLAYFIXTYPEOFPOSITIVEINSTALL) {//水平
            ivFishPositiveInstall.setImageResource(R.drawable.preview_btn_fish_positive_focus);
            ivFish3screen.setVisibility(View.GONE);
            ivFish4to1.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onPause() {
        // Order: talk is restored and talk channels closed before the streams pause. pauseAll gets
        // activityAlive, which is false only after the back button or the title back arrow, so the
        // presenter can tell leaving from going to background.
        super.onPause();
        AppLog.log("PreviewActivity", "onpause");
        //注销网络监听广播
        unregisterReceiver(networkReceiver);
        ((PreviewPresenter) getPresenter()).restoreVoiceTalk();
        ((PreviewPresenter) getPresenter()).closeTalkChannels(selectedWindow);
        ((PreviewPresenter) getPresenter()).pauseAll(activityAlive); // 暂停视频

        // Sends a stop through sendPtzCommand, which also clears stopOnPause.
        if (stopOnPause) {
            sendPtzCommand(selectedWindow, 4);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        AppLog.log("PreviewActivity", "onstop");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AppLog.log("PreviewActivity", "onDestroy");
        // Pairs with the registerNavigationObserver call in initViews.
        getContentResolver().unregisterContentObserver(navigationBarObserver);
    }

    @Override
    protected void onResume() {
        super.onResume();

        //注册网络监听广播
        IntentFilter filter = new IntentFilter();
        filter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
        filter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        // Registered on every resume and unregistered on pause. currentNetworkName lives on the
        // activity, so the baseline survives pause and resume.
        registerReceiver(networkReceiver, filter);

        // Without a device from initData the presenter is not asked to refresh or resume; the
        // receiver is still registered, so onPause can unregister it.
        if (device == null) {
            return;
        }
        // Refreshes the talk label, then asks the presenter to notify about the selected window
        // and resume all streams.
        refreshTalkButton();
        ((PreviewPresenter) getPresenter()).notifyIfPlaying(true, selectedWindow);
        ((PreviewPresenter) getPresenter()).resumeAll();
        AppLog.log("PreviewActivity", "onResume");
    }

    /**
     * Whatever the request or result code, the selected window is passed to switchVideo on return;
     * the base class method is not called.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        ((PreviewPresenter) getPresenter()).switchVideo(selectedWindow, "");
    }

    /**
     * 设置全屏和非全屏
     */
    private void setFullScreen(boolean fullscreen) {
        // Grid drag-PTZ is switched off on entry and on exit; only the PTZ button turns it on
        // again.
        grid.setPTZEnabled(false);
        if (fullscreen) {
            // Entering full screen sets the window flags first, then the flag and a new hide
            // thread, which must exist before any full-screen control calls resetTimer. The
            // adapter gets height then width because the screen is about to turn landscape.
            setWindowFullScreenFlags(true);
            fullScreen = true;
            hideControlsThread = new HideControlsThread();
            hideControlsThread.start();
            adapter.setScreenSize(ScreenUtil.getScreenHeight(PreviewActivity.this), ScreenUtil.getScreenWidth(PreviewActivity.this));

            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

            llFunction.setVisibility(View.VISIBLE);
            circleFullWheel.setVisibility(View.GONE);
            ivFullBack.setVisibility(View.VISIBLE);
            ((PreviewPresenter) getPresenter()).updatePtzControls(selectedWindow, true);
            publicoTitlebar.setVisibility(View.GONE);
            rlBottomView.setVisibility(View.GONE);
            grid.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            grid.refreshLayout();
            // The grid fills the window, and the fish panel is 85dp high with its bottom 70dp
            // above the grid bottom.
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ScreenUtil.dp2px(PreviewActivity.this, 85));
            params.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.grid);
            params.bottomMargin = ScreenUtil.dp2px(PreviewActivity.this, 70);
            rlFishFunc.setLayoutParams(params);
            // If talk is open, its full-screen button and its lit icon are restored.
            if (((PreviewPresenter) getPresenter()).isTalking(selectedWindow)) {
                ivFullShowTalk.setImageResource(R.drawable.preview_btn_talk_big_focus);
                ivFullTalking.setVisibility(View.VISIBLE);
            }
        } else {
            setWindowFullScreenFlags(false);
            fullScreen = false;
            // Exiting reads the width before the portrait request. The grid goes back below the
            // title bar at the getGridHeight(…, 0) height, or at portraitGridHeight with a
            // width-by-width adapter size for a single fish-eye window.
            int width = ScreenUtil.getScreenWidth(PreviewActivity.this);
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            llFunction.setVisibility(View.GONE);
            circleFullWheel.setVisibility(View.GONE);
            ((PreviewPresenter) getPresenter()).updatePtzControls(selectedWindow, true);
            ivFullBack.setVisibility(View.GONE);
            ivFullTalking.setVisibility(View.GONE);
            publicoTitlebar.setVisibility(View.VISIBLE);
            rlBottomView.setVisibility(View.VISIBLE);
            ivFullShowTalk.setImageResource(R.drawable.preview_btn_talk_big_normal);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ScreenUtil.getGridHeight(PreviewActivity.this, 0));
            if (windowMode == 1
                    && ((PreviewPresenter) getPresenter()).isFishEye(selectedWindow)) {
                params.height = portraitGridHeight;
                params.width = ViewGroup.LayoutParams.MATCH_PARENT;
                adapter.setScreenSize(width, width);
            } else {
                adapter.setScreenSize(ScreenUtil.getGridHeight(PreviewActivity.this, 0), width);
            }
            params.addRule(RelativeLayout.BELOW, R.id.publico_titlebar);
            grid.setPTZEnabled(false);
            grid.setLayoutParams(params);
            grid.refreshLayout();
            RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ScreenUtil.dp2px(PreviewActivity.this, 85));
            params1.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.grid);
            params1.bottomMargin = ScreenUtil.dp2px(PreviewActivity.this, 0);
            rlFishFunc.setLayoutParams(params1);
        }
        // Page state is reset on the selected page in single-window mode and on page 0 otherwise,
        // then time titles are refreshed for the new layout.
        if (windowMode == 1) {
            grid.setPageState(selectedWindow, false);
        } else {
            grid.setPageState(0, false);
        }
        ((PreviewPresenter) getPresenter()).updateTimeTitles();
    }

    private void showStreamPopup() {
        View contentView = LayoutInflater.from(this).inflate(R.layout.popuwindow_preview_stream, null);
        TextView tvStreamHd = contentView.findViewById(R.id.tv_stream_hd);
        TextView tvStreamSd = contentView.findViewById(R.id.tv_stream_sd);
        TextView tvStreamLd = contentView.findViewById(R.id.tv_stream_ld);
        // The highlighted entry comes from comparing the label's text with the HD and SD strings;
        // anything else highlights LD.
        String tvStreamStr = tvStream.getText().toString();
        if (tvStreamStr.equals(getString(R.string.key_preview_stream_hd))) {
            tvStreamHd.setTextColor(getResources().getColor(R.color.main_color));
            tvStreamSd.setTextColor(getResources().getColor(R.color.white));
            tvStreamLd.setTextColor(getResources().getColor(R.color.white));
        } else if (tvStreamStr.equals(getString(R.string.key_preview_stream_sd))) {
            tvStreamHd.setTextColor(getResources().getColor(R.color.white));
            tvStreamSd.setTextColor(getResources().getColor(R.color.main_color));
            tvStreamLd.setTextColor(getResources().getColor(R.color.white));
        } else {
            tvStreamHd.setTextColor(getResources().getColor(R.color.white));
            tvStreamSd.setTextColor(getResources().getColor(R.color.white));
            tvStreamLd.setTextColor(getResources().getColor(R.color.main_color));
        }

        // Focusable popup. Each entry passes its stream type to the presenter for the selected
        // window and then dismisses the popup.
        final PopupWindow streamPopup = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        tvStreamHd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((PreviewPresenter) getPresenter()).setStreamType(selectedWindow, PlayerStatus.STREAM_MAIN);
                streamPopup.dismiss();
            }
        });
        tvStreamSd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((PreviewPresenter) getPresenter()).setStreamType(selectedWindow, PlayerStatus.STREAM_SUB);
                streamPopup.dismiss();
            }
        });
        tvStreamLd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((PreviewPresenter) getPresenter()).setStreamType(selectedWindow, PlayerStatus.STREAM_THIRD);
                streamPopup.dismiss();
            }
        });
        streamPopup.setTouchable(true);
        streamPopup.setBackgroundDrawable(new ColorDrawable());

        // Dropped 10 pixels below the stream label.
        streamPopup.showAsDropDown(tvStream, 0, 10);
    }

    /**
     * 设置窗口全屏标志
     */
    private void setWindowFullScreenFlags(boolean fullscreen) {
        WindowManager.LayoutParams attributes = getWindow().getAttributes();
        if (fullscreen) {
            // FLAG_FULLSCREEN hides the status bar, and FLAG_LAYOUT_NO_LIMITS lets the window
            // extend past the screen decorations; leaving full screen removes both.
            attributes.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
            getWindow().setAttributes(attributes);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        } else {
            attributes.flags &= ~WindowManager.LayoutParams.FLAG_FULLSCREEN;
            getWindow().setAttributes(attributes);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        }
    }


    /**
     * A view whose id is missing here never reaches its case.
     */
    @OnClick({R.id.iv_play, R.id.iv_voice, R.id.iv_fullscreen, R.id.iv_record, R.id.iv_snapshot,
            R.id.iv_window, R.id.iv_full_window, R.id.iv_full_play, R.id.iv_full_voice,
            R.id.iv_full_record, R.id.iv_full_snapshot, R.id.iv_full_ptz, R.id.iv_full_back,
            R.id.tv_stream, R.id.tv_playback, R.id.tv_talking, R.id.tv_photo, R.id.rl_bottom_view,
            R.id.tv_full_stream, R.id.iv_full_show_talk, R.id.iv_share, R.id.ll_function,
            R.id.iv_fish_btn, R.id.ll_install_func, R.id.iv_fish_ball, R.id.iv_fish_1to1,
            R.id.iv_fish_4to1, R.id.iv_fish_bowl, R.id.iv_fish_4screen, R.id.iv_fish_h4screen,
            R.id.iv_fish_3screen, R.id.iv_fish_5screen, R.id.rl_fish_func,
            R.id.iv_fish_wall_install, R.id.iv_fish_upside_down_install,
            R.id.iv_fish_positive_install})
    public void onViewClicked(View view) {
        // Cases that command the camera act on selectedWindow. After the switch, every listed
        // click also hides the add-device panel.
        switch (view.getId()) {
            // The adapter is sized for landscape here and again inside setFullScreen;
            // updateParentParams runs after the layout change.
            case R.id.iv_fullscreen:
                adapter.setScreenSize(ScreenUtil.getScreenHeight(PreviewActivity.this), ScreenUtil.getScreenWidth(PreviewActivity.this));
                setFullScreen(true);

                //更新parentParams
                ((PreviewPresenter) getPresenter()).updateParentParams(selectedWindow);
                break;
            case R.id.iv_full_back:
                setFullScreen(false);
                //更新parentParams
                ((PreviewPresenter) getPresenter()).updateParentParams(selectedWindow);
                break;
            case R.id.iv_play:
                ((PreviewPresenter) getPresenter()).switchVideo(selectedWindow, "");
                break;
            case R.id.iv_full_play:
                // Full-screen buttons restart the hide countdown before acting, so the bar stays
                // up while in use.
                hideControlsThread.resetTimer();
                ((PreviewPresenter) getPresenter()).switchVideo(selectedWindow, "");
                break;
            case R.id.iv_share:
                ((PreviewPresenter) getPresenter()).shareDevice(selectedWindow);
                break;
            case R.id.tv_stream:
                showStreamPopup();
                break;
            // The full-screen label cycles the stream in the presenter, while the portrait label
            // opens the three-entry popup.
            case R.id.tv_full_stream:
                hideControlsThread.resetTimer();
                ((PreviewPresenter) getPresenter()).toggleStream(selectedWindow);
                break;
            case R.id.iv_window:
                showWindowTypePopup(false);
                break;
            case R.id.iv_full_window:
                hideControlsThread.resetTimer();
                showWindowTypePopup(true);
                break;
            case R.id.tv_playback:
                ((PreviewPresenter) getPresenter()).openPlaybackPage(selectedWindow);
                break;
            // Audio toggling is ignored while push-to-talk is held, so a tap on a voice button
            // cannot change audio during talk.
            case R.id.iv_voice:
                if (!talking) {
                    ((PreviewPresenter) getPresenter()).toggleAudio(selectedWindow, true);
                }
                break;
            case R.id.iv_full_voice:
                hideControlsThread.resetTimer();
                if (!talking) {
                    ((PreviewPresenter) getPresenter()).toggleAudio(selectedWindow, true);
                }
                break;
            case R.id.iv_snapshot:
                ((PreviewPresenter) getPresenter()).takeSnapshot(selectedWindow);
                break;
            case R.id.iv_full_snapshot:
                hideControlsThread.resetTimer();
                ((PreviewPresenter) getPresenter()).takeSnapshot(selectedWindow);
                break;
            case R.id.iv_record:
                ((PreviewPresenter) getPresenter()).toggleRecording(selectedWindow, "");
                break;
            case R.id.iv_full_record:
                hideControlsThread.resetTimer();
                ((PreviewPresenter) getPresenter()).toggleRecording(selectedWindow, "");
                break;
            case R.id.iv_full_show_talk:
                hideControlsThread.resetTimer();
                // A visible talk button means talk is open: closing it restores voice talk.
                // Otherwise the talk button is shown, ready to talk.
                if (ivFullTalking.isShown()) {
                    ivFullTalking.setVisibility(View.GONE);
                    this.setTalkActive(false);
                    ((PreviewPresenter) getPresenter()).restoreVoiceTalk();
                    ivFullShowTalk.setImageResource(R.drawable.preview_btn_talk_big_normal);
                } else {
                    hideLoading();
                }
                break;
            case R.id.iv_full_ptz:
                hideControlsThread.resetTimer();
                // Showing the full-screen wheel turns on grid drag-PTZ and closes talk, restoring
                // voice talk; hiding it turns drag-PTZ off.
                if (circleFullWheel.isShown()) {
                    circleFullWheel.setVisibility(View.GONE);
                    grid.setPTZEnabled(false);
                } else {
                    grid.setPTZEnabled(true);
                    circleFullWheel.setVisibility(View.VISIBLE);
                    ivFullTalking.setVisibility(View.GONE);
                    ivFullShowTalk.setImageResource(R.drawable.preview_btn_talk_big_normal);
                    ((PreviewPresenter) getPresenter()).restoreVoiceTalk();
                }
                break;
            case R.id.iv_fish_ball:
                // Display-type buttons update the icons locally first, then tell the presenter for
                // the selected window.
                setPlayerType(EapilSingleFishPlayerType.SINGLEFISH_BALL_MODE);
                ((PreviewPresenter) getPresenter()).setFisheyeType(selectedWindow, EapilSingleFishPlayerType.SINGLEFISH_BALL_MODE);
                break;
            case R.id.iv_fish_1to1:
                setPlayerType(EapilSingleFishPlayerType.SINGLEFISH_ONE_TO_ONE_MODE);
                ((PreviewPresenter) getPresenter()).setFisheyeType(selectedWindow, EapilSingleFishPlayerType.SINGLEFISH_ONE_TO_ONE_MODE);
                break;
            case R.id.iv_fish_4to1:
                setPlayerType(EapilSingleFishPlayerType.SINGLEFISH_FOUR_TO_ONE_MODE);
                ((PreviewPresenter) getPresenter()).setFisheyeType(selectedWindow, EapilSingleFishPlayerType.SINGLEFISH_FOUR_TO_ONE_MODE);
                break;
            case R.id.iv_fish_5screen:
                setPlayerType(EapilSingleFishPlayerType.SINGLEFISH_MIX_SIXSCREEN_MODE);
                ((PreviewPresenter) getPresenter()).setFisheyeType(selectedWindow, EapilSingleFishPlayerType.SINGLEFISH_MIX_SIXSCREEN_MODE);
                break;
            case R.id.iv_fish_bowl:
                setPlayerType(EapilSingleFishPlayerType.SINGLEFISH_BOWL_MODE);
                ((PreviewPresenter) getPresenter()).setFisheyeType(selectedWindow, EapilSingleFishPlayerType.SINGLEFISH_BOWL_MODE);
                break;
            case R.id.iv_fish_4screen:
                setPlayerType(EapilSingleFishPlayerType.SINGLEFISH_FOURSCREEN_MODE);
                ((PreviewPresenter) getPresenter()).setFisheyeType(selectedWindow, EapilSingleFishPlayerType.SINGLEFISH_FOURSCREEN_MODE);
                break;
            case R.id.iv_fish_h4screen:
                setPlayerType(EapilSingleFishPlayerType.SINGLEFISH_FOURSCREEN_H_MODE);
                ((PreviewPresenter) getPresenter()).setFisheyeType(selectedWindow, EapilSingleFishPlayerType.SINGLEFISH_FOURSCREEN_H_MODE);
                break;
            case R.id.iv_fish_3screen:
                setPlayerType(EapilSingleFishPlayerType.SINGLEFISH_MIX_THREESCREEN_MODE);
                ((PreviewPresenter) getPresenter()).setFisheyeType(selectedWindow, EapilSingleFishPlayerType.SINGLEFISH_MIX_THREESCREEN_MODE);
                break;
            case R.id.iv_fish_wall_install://鱼眼墙壁安装
                ((PreviewPresenter) getPresenter()).setFisheyeFixType(selectedWindow, QvPlayParams.PLAYFIXTYPEOFWALLINSTALL);
                setInstallMode(QvPlayParams.PLAYFIXTYPEOFWALLINSTALL);
                break;
            case R.id.iv_fish_upside_down_install://鱼眼顶部安装
                ((PreviewPresenter) getPresenter()).setFisheyeFixType(selectedWindow, QvPlayParams.PLAYFIXTYPEOFUPSIDEDOWNINSTALL);
                setInstallMode(QvPlayParams.PLAYFIXTYPEOFUPSIDEDOWNINSTALL);
                break;
            case R.id.iv_fish_positive_install://鱼眼正面安装
                ((PreviewPresenter) getPresenter()).setFisheyeFixType(selectedWindow, QvPlayParams.PLAYFIXTYPEOFPOSITIVEINSTALL);
                setInstallMode(QvPlayParams.PLAYFIXTYPEOFPOSITIVEINSTALL);
                break;
            case R.id.iv_fish_btn:
                // Opens or closes both option rows together, judged by whether the display-type
                // row is shown.
                if (llShowTypeFunc.isShown()) {
                    llShowTypeFunc.setVisibility(View.GONE);
                    llInstallFunc.setVisibility(View.GONE);
                    ivFishBtn.setImageResource(R.drawable.preview_btn_fish_normal);
                } else {
                    llShowTypeFunc.setVisibility(View.VISIBLE);
                    llInstallFunc.setVisibility(View.VISIBLE);
                    ivFishBtn.setImageResource(R.drawable.preview_btn_fish_focus);
                }
                break;
            case R.id.tv_photo:
                Intent intent = new Intent(this, PhotoAlbumActivity.class);
                startActivity(intent);
                break;
            default:
                break;
        }
        rlAddDevice.setVisibility(View.GONE);
    }

    @Override
    public boolean isFullScreen() {
        // Returns the volatile full-screen flag.
        return fullScreen;
    }

    /**
     * 根据是否支持双向对讲，刷新对讲按钮的文字和图标
     */
    public void refreshTalkButton() {
        // When isTalkAllowed is true the button is labelled click-to-talk with the two-way icon;
        // when it is false it is labelled push-to-talk.
        if (((PreviewPresenter) getPresenter()).isTalkAllowed(selectedWindow)) {
            tvTalking.setText(getString(R.string.key_preview_click_to_talk));
            ivTalking.setImageResource(R.drawable.preview_btn_two_way_talk_normal);
        } else {
            tvTalking.setText(getString(R.string.key_preview_push_to_talk));
            ivTalking.setImageResource(R.drawable.preview_btn_talk_normal);
        }
    }

    /**
     * Background countdown for the full-screen controls. resetTimer runs on the UI thread while
     * run counts on its own thread, so the counter is volatile, and view changes are posted to
     * llFunction rather than made on this thread.
     */
    public class HideControlsThread extends Thread {
        private volatile int elapsedSeconds = 0;

        /**
         * Runs only while fullScreen is true and it is the activity's current hide thread, so
         * leaving full screen, or entering it again, ends the loop within about one sleep. A new
         * thread is started on each entry to full screen. After 7 ticks without
         * resetTimer (elapsedSeconds > 6), it posts the hide block again every second until the
         * timer is reset.
         */
        @Override
        public void run() {
            while (fullScreen && hideControlsThread == this) {
                SystemClock.sleep(1000);
                elapsedSeconds++;
                // The identity check is repeated after the sleep, so a thread that was replaced
                // during the sleep posts nothing.
                if (elapsedSeconds > 6 && hideControlsThread == this) { // 超过6秒隐藏全屏控制栏
                    llFunction.post(new Runnable() {
                        @Override
                        public void run() {
                            // Hides the wheel with drag-PTZ off, the control bar, the talk button
                            // and any window-type popup; the big talk icon keeps its lit image
                            // while talk is open.
                            circleFullWheel.setVisibility(View.GONE);
                            grid.setPTZEnabled(false);
                            llFunction.setVisibility(View.GONE);
                            ivFullTalking.setVisibility(View.GONE);
                            if (windowTypePopup != null) {
                                windowTypePopup.dismiss();
                            }
                            if (!((PreviewPresenter) getPresenter()).isTalking(selectedWindow)) {
                                ivFullShowTalk.setImageResource(R.drawable.preview_btn_talk_big_normal);
                            }
                        }
                    });
                }
            }
        }

        public void resetTimer() {
            // Zeroing the count starts a new wait. In full screen with talk open, it also shows
            // the talk button again after the hide block removed it.
            elapsedSeconds = 0;
            if (fullScreen) {
                if (((PreviewPresenter) getPresenter()).isTalking(selectedWindow)) {
                    ivFullTalking.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * 设置显示窗口类型的图标
     *
     * @param windowTypeIcon 显示类型，0为平铺
     */
    public void setWindowTypeIcon(int windowTypeIcon) {
        // 0 selects the tiled icon, and any other value selects the other one. The popup passes 1
        // for proportion and 0 for tiled, the same values it gives setDisplayMode.
        if (windowTypeIcon == 0) {
            ivWindow.setImageResource(R.drawable.preview_window_type_02);
            ivFullWindow.setImageResource(R.drawable.preview_window_type_02);
        } else {
            ivWindow.setImageResource(R.drawable.preview_window_type_01);
            ivFullWindow.setImageResource(R.drawable.preview_window_type_01);
        }
    }

    /**
     * 非全屏和全屏界面的显示窗口类型选择布局
     *
     * @param fullScreen 全屏
     */
    public void showWindowTypePopup(boolean fullScreen) {
        // The fullScreen parameter shadows the field, so background and placement follow the
        // argument, not the activity's state.
        View contentView = LayoutInflater.from(this).inflate(R.layout.popupwindow_window_type, null);
        LinearLayout llPopup = contentView.findViewById(R.id.ll_popup);
        if (fullScreen) {
            llPopup.setBackgroundResource(R.drawable.preview_popupwindow_bg_updown);
        } else {
            llPopup.setBackgroundResource(R.drawable.preview_popupwindow_bg);
        }
        ImageView ivProportion = contentView.findViewById(R.id.iv_proportion);
        ImageView ivTiled = contentView.findViewById(R.id.iv_tiled);
        ImageView ivWindowNum = contentView.findViewById(R.id.iv_window_num);
        ivProportion.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setWindowTypeIcon(1);
                ((PreviewPresenter) getPresenter()).setDisplayMode(1);
                windowTypePopup.dismiss();
            }
        });
        ivTiled.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setWindowTypeIcon(0);
                ((PreviewPresenter) getPresenter()).setDisplayMode(0);
                windowTypePopup.dismiss();
            }
        });
        // The window-count icon shows the 4-window image in single-window mode and the 1-window
        // image otherwise; either way its click calls switchLayout(0).
        if (windowMode == 1) {
            ivWindowNum.setImageResource(R.drawable.preview_btn_4_window_normal);
        } else {
            ivWindowNum.setImageResource(R.drawable.preview_btn_1_window_normal);
        }
        ivWindowNum.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((PreviewPresenter) getPresenter()).switchLayout(0);
                windowTypePopup.dismiss();
            }
        });
        // Stored in the field so the click handlers and the hide thread can dismiss it. It is
        // focusable and closes on outside touches.
        windowTypePopup = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        windowTypePopup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        windowTypePopup.setOutsideTouchable(true);
        windowTypePopup.setTouchable(true);
        if (fullScreen) {
            // xOff is the gap between half of 60dp and half the anchor width. Example at 3 pixels
            // per dp: 180 / 2 = 90, an anchor 120 wide gives 60, so xOff is 30. Full screen shifts
            // the popup left by xOff and up by the anchor height plus 120dp; portrait shifts it
            // right by xOff.
            int xOff = Math.abs(ScreenUtil.dp2px(PreviewActivity.this, 60) / 2 - (ivFullWindow.getRight() - ivFullWindow.getLeft()) / 2);
            int yOff = ivFullWindow.getHeight() + ScreenUtil.dp2px(PreviewActivity.this, 120);
            windowTypePopup.showAsDropDown(ivFullWindow, -xOff, -yOff);
        } else {
            int xOff = Math.abs(ScreenUtil.dp2px(PreviewActivity.this, 60) / 2 - (ivWindow.getRight() - ivWindow.getLeft()) / 2);
            windowTypePopup.showAsDropDown(ivWindow, xOff, 0);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_preview;
    }

    @Override
    public void dismissDialog() {

    }

    @Override
    public Activity getActivity() {
        // Returns this activity to callers that hold only the view interface.
        return this;
    }
}
