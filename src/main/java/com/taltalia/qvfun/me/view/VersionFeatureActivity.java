/*
 * Shows a centered, dialog-sized screen that offers the new app version, downloads it on request
 * and installs it when the download is done. Download state lives in static fields of
 * VersionUpdate and AppConfig. A background poller posts a tick to progressHandler every second,
 * and the handler redraws the bar and byte count from those statics. Before the download starts,
 * tapping upgrade may ask for consent on a mobile-only connection and, on Android 8 and later, for
 * permission to install unknown apps. Cancel, back and a completed install each set the stop flag;
 * onCreate clears it, and while it is set, upgrade taps are ignored and the success callback does
 * not install.
 */
package com.taltalia.qvfun.me.view;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.RequiresApi;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.deli.delicamera.R;
import com.velvelix.mvpart.mvp.Presenter;
import com.velvelix.mvpart.util.AppLog;
import com.velvelix.mvpart.util.ToastUtil;
import com.taltalia.qvfun.publico.config.AppConfig;
import com.taltalia.qvfun.publico.base.BaseActivity;
import com.taltalia.qvfun.publico.data.callback.ResponseCallback;
import com.taltalia.qvfun.publico.util.ExecutorManager;
import com.taltalia.qvfun.publico.util.NetworkUtil;
import com.taltalia.qvfun.publico.util.UpdateInfo;
import com.taltalia.qvfun.publico.util.VersionUpdate;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class VersionFeatureActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Static so the "already showing" check in showNetworkWarning holds across instances. Every
     * dialog exit, and the screen's destroy, sets it back to null.
     */
    private static AlertDialog.Builder dialogBuilder;

    private ImageView backButton;
    private ListView contentList;
    private TextView apkNameView;
    private TextView progressText;
    private TextView featureTitle;
    private TextView versionMessage;
    private TextView upgradeButton;
    private TextView cancelButton;
    /**
     * Rebuilt as a one-item list holding the update text each time a version check succeeds.
     */
    private List<String> versionItems;
    private ProgressBar progressBar;
    /**
     * Written by the poll thread, which creates a fresh Message on every tick instead of reusing
     * one already sent.
     */
    private Message progressMessage;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Clears a stop flag that an earlier cancel or install may have left set; otherwise the
        // upgrade button would ignore every tap on this new screen.
        AppConfig.isStopVersionUpdate = false;
    }

    /**
     * 升级进度显示
     */
    Handler progressHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Only ticks with what == 1, as posted by ProgressPollThread, are handled. A zero
            // progress value shows the fixed "0.00B" text instead of calling formatProgress.
            if (msg.what == 1) {
                if (VersionUpdate.downloadProgress != 0) {
                    progressBar.setProgress(VersionUpdate.downloadProgress);
                    progressText.setText(formatProgress() + "/" + UpdateInfo.getInstance(getApplicationContext()).getApkSize());
                } else {
                    progressBar.setProgress(0);
                    progressText.setText("0.00B/" + UpdateInfo.getInstance(getApplicationContext()).getApkSize());
                }
            }
        }
    };

    private void setProgressVisible(boolean isVisible) {
        if (isVisible) {
            progressBar.setVisibility(View.VISIBLE);
        } else {
            progressBar.setVisibility(View.GONE);
        }
    }


    @SuppressLint("NewApi")
    public void showNetworkWarning(final Context context) {
        // avoid repeated pop-up
        if (dialogBuilder != null)
            return;

        // A non-null builder marks the warning as open; each of the three exits below must null
        // it, or the check above would block the warning for good.
        dialogBuilder = new AlertDialog.Builder(context);
        dialogBuilder.setMessage(R.string.network_to_mobile_warning);

        dialogBuilder.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                dialogBuilder = null;
            }
        });
        dialogBuilder.setNegativeButton(R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The negative slot carries the OK label; choosing it records consent, so later
                // taps on this connection skip the warning and go straight to beginUpgrade.
                AppConfig.isMobileDownloadAllowed = true;
                dialogBuilder = null;
                beginUpgrade();
            }
        });

        dialogBuilder.setPositiveButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The positive slot carries the cancel label; it hides the bar that onClick showed
                // and zeroes the shared counters without starting a download.
                AppConfig.isMobileDownloadRefused = true;
                dialogBuilder = null;
                setProgressVisible(false);
                VersionUpdate.downloadProgress = 0;
                VersionUpdate.downloadedBytes = 0L;
            }
        });

        dialogBuilder.create().show();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            //开始升级按钮
            case R.id.tv_upgrade:
                // Once a cancel or install has set the stop flag, this screen ignores upgrade
                // taps.
                if (AppConfig.isStopVersionUpdate)
                    return;
                // The bar is shown before the network check, so it is already visible while the
                // mobile-data warning is up.
                setProgressVisible(true);
                // The warning applies only when a connection exists, it is mobile and Wi-Fi is
                // off; any other state, including no connection at all, goes straight to
                // beginUpgrade.
                if (NetworkUtil.isNetworkConnected(this)
                        && NetworkUtil.isMobileConnected(this)
                        && !NetworkUtil.isWifiConnected(this))
                {
                    if (!AppConfig.isMobileDownloadAllowed) {
                        showNetworkWarning(this);
                    } else {
                        beginUpgrade();
                    }
                } else {
                    beginUpgrade();
                }
                break;
            //取消升级按钮
            case R.id.tv_cancel:
                stopUpdate();
                AppLog.info("AppConst.isStopVersionUpdate：" + AppConfig.isStopVersionUpdate);
                finish();
                break;
        }
    }

    /**
     * Shared by the cancel button and back press; setting the stop flag makes downloadApk's
     * success callback skip the install.
     */
    private void stopUpdate() {
        setProgressVisible(false);
        // 停止更新，进度归零
        VersionUpdate.downloadProgress = 0;
        VersionUpdate.downloadedBytes = 0L;
        // 标记更新已停止
        AppConfig.isStopVersionUpdate = true;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        stopUpdate();
        AppLog.info("AppConst.isStopVersionUpdate：" + AppConfig.isStopVersionUpdate);
        finish();
    }

    /**
     * Set in onStart and onResume, cleared in onPause; ProgressPollThread reads it before each
     * tick to decide whether to keep looping.
     */
    private boolean polling = false;


    @Override
    protected void onStart() {
        super.onStart();
        polling = true;
        //开启线程更新进度显示
        ExecutorManager.getInstance().getExecutor().execute(new ProgressPollThread());
        // The bar starts visible only if a download already has nonzero progress, for example when
        // the screen returns to the front during a download.
        if (VersionUpdate.downloadProgress != 0) {
            setProgressVisible(true);
        } else {
            setProgressVisible(false);
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Restarts the poller that onPause stopped when the screen was paused but not stopped.
        if (!polling) {
            polling = true;
            ExecutorManager.getInstance().getExecutor().execute(new ProgressPollThread());
        }
        // Each resume runs a new version check and, on success, replaces the list adapter with the
        // current update text.
        VersionUpdate.getInstance().checkVersion(new ResponseCallback() {
            @Override
            public void onSuccess(Object object) {
                versionItems = new ArrayList<>();
                versionItems.add((UpdateInfo.getInstance(getApplicationContext())).getUpdateContent());
                contentList.setAdapter(new ArrayAdapter(VersionFeatureActivity.this, android.R.layout.simple_list_item_1, versionItems));
            }

            @Override
            public void onFailure(Object object) {

            }
        }, getApplicationContext());
    }

    @Override
    protected void onPause() {
        super.onPause();
        polling = false;
    }

    @Override
    protected void onDestroy() {
        // The builder is static, so it is cleared here; a warning left open at destroy would
        // otherwise stop any later instance from showing one.
        dialogBuilder = null;
        super.onDestroy();
    }

    /**
     * 升级进度显示多线程
     */
    class ProgressPollThread extends Thread {
        @Override
        public void run() {
            // After polling is cleared, the loop can still post one more tick, because it only
            // checks the flag again after the 1000 ms sleep.
            while (polling) {
                progressMessage = new Message();
                progressMessage.what = 1;
                progressHandler.sendMessage(progressMessage);
                try {
                    sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    }


    /**
     * Picks the largest unit that keeps the value below 1024 and prints two decimals. For example,
     * 1536 bytes gives 1536 / 1024 = 1.5, shown as "1.50K". From 1073741824 bytes upward no branch
     * matches, so the result is the empty string.
     */
    private String formatProgress() {
        long downloadedSize = VersionUpdate.downloadedBytes;
        DecimalFormat df = new DecimalFormat("#.00");
        String fileSizeString = "";
        if (downloadedSize < 1024) {
            fileSizeString = df.format((double) downloadedSize) + "B";
        } else if (downloadedSize < 1048576) {
            fileSizeString = df.format((double) downloadedSize / 1024.0) + "K";
        } else if (downloadedSize < 1073741824) {
            fileSizeString = df.format((double) downloadedSize / 1048576.0) + "M";
        }
        return fileSizeString;
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        backButton = findViewById(R.id.iv_back);
        featureTitle = findViewById(R.id.version_message_feature_title);
        apkNameView = findViewById(R.id.tv_apk_name);
        progressText = findViewById(R.id.tv_file_progress);
        versionMessage = findViewById(R.id.tv_version_message);
        upgradeButton = findViewById(R.id.tv_upgrade);
        cancelButton = findViewById(R.id.tv_cancel);
        upgradeButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        contentList = findViewById(R.id.lv_version_content);
        progressBar = findViewById(R.id.pb_version_update);
        // The version name and APK size come from the UpdateInfo singleton, so they show whatever
        // it held when the views were set up.
        apkNameView.setText(getResources().getString(R.string.key_me_new_version) + " v" + UpdateInfo.getInstance(getApplicationContext()).getVersionName());

        featureTitle.setText(getString(R.string.update_describe) + ":");
        versionMessage.setText(getString(R.string.apk_file_size) + ":" + UpdateInfo.getInstance(getApplicationContext()).getApkSize());
        progressText.setText("0.00B/" + UpdateInfo.getInstance(getApplicationContext()).getApkSize());
    }

    @Override
    public void initData() {
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Window window = getWindow();
        // Sizes the window to 80% of the display width, e.g. 1080 px becomes 864 px, with a height
        // that wraps the content.
        window.setLayout((int) (windowManager.getDefaultDisplay().getWidth() * 0.8), WindowManager.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.CENTER);
    }

    @RequiresApi(Build.VERSION_CODES.O)
    private void openUnknownSourcesSettings(Context context) {
        Intent intent = new Intent(android.provider.Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * 开始升级
     */
    public void beginUpgrade() {
        // On Android 8 and later, a missing install permission opens the settings screen and
        // returns without downloading, so the user has to tap upgrade again after granting it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            boolean canInstall = getPackageManager().canRequestPackageInstalls();
            if (!canInstall) {
                ToastUtil.show(context, context.getString(R.string.install_unknow_apk_tip));
                openUnknownSourcesSettings(context);
                return;
            }
        }
        // The button is disabled and greyed out so that a second tap cannot start another
        // download; onError is where it is enabled again.
        upgradeButton.setClickable(false);
        upgradeButton.setTextColor(getResources().getColor(R.color.grey));
        downloadApk();
    }

    private void downloadApk() {
        VersionUpdate.getInstance().download(new ResponseCallback() {

            @Override
            public void onSuccess(Object object) {
                super.onSuccess(object);
                // Installs only when the download has reached 100 and the user has not cancelled
                // in the meantime; other success calls do nothing.
                if (!AppConfig.isStopVersionUpdate && VersionUpdate.downloadProgress == 100) {
                    VersionUpdate.downloadProgress = 0;
                    // 下载完成后进度也归零
                    VersionUpdate.downloadedBytes = 0L;
                    setProgressVisible(false);
                    VersionUpdate.getInstance().installApk(VersionFeatureActivity.this);
                    // Setting the stop flag after install makes this screen ignore further upgrade
                    // taps before it finishes.
                    AppConfig.isStopVersionUpdate = true;
                    finish();
                }
            }


            @Override
            public void onError() {
                super.onError();
                setProgressVisible(false);
                // Clears the stop flag, enables the upgrade button again and zeroes every progress
                // display before the error is reported.
                AppConfig.isStopVersionUpdate = false;
                upgradeButton.setClickable(true);
                upgradeButton.setTextColor(getResources().getColor(R.color.main_color));
                progressBar.setProgress(0);
                progressText.setText("0.00B/" + (UpdateInfo.getInstance(getApplicationContext())).getApkSize());
                VersionUpdate.downloadProgress = 0;
                VersionUpdate.downloadedBytes = 0L;
                VersionUpdate.handleDownloadError(VersionFeatureActivity.this);

            }

            @Override
            public void onProgress(Object object) {
                super.onProgress(object);
            }
        }, getApplicationContext());
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_version_feature;
    }

    @Override
    public Presenter createPresenter() {
        // There is no presenter; all logic on this screen works through the VersionUpdate and
        // AppConfig statics.
        return null;
    }

    @Override
    public void bindEvents() {
    }
}
