package com.taltalia.qvfun.publico;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;

import com.deli.delicamera.R;
import com.taltalia.core.QvAlarmCore;
import com.taltalia.core.QvCore;
import com.taltalia.qvfun.account.view.activity.LoginActivity;
import com.taltalia.qvfun.main.view.MainTabActivity;
import com.taltalia.qvfun.publico.util.AppConfig;
import com.velvelix.mvpart.util.FileUtils;

import java.io.File;
import java.util.Locale;

/**
 * The launcher. Starts the SDK at the saved server address (the login screen's hidden dialog
 * saves it; res/values holds the default), then opens the main screen when a login is saved, or
 * the login screen, and closes.
 */
public class LoadingActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String ip = AppConfig.getInstance().getString("server_ip", "");
        String port = AppConfig.getInstance().getString("server_port", "");
        if (TextUtils.isEmpty(ip)) {
            ip = getString(R.string.server_ip);
        }
        if (TextUtils.isEmpty(port)) {
            port = getString(R.string.server_port);
        }
        QvCore.getInstance().initParams(getApplicationContext(), ip, Integer.parseInt(port),
                new File(getFilesDir(), "album").getPath() + File.separator, new File(getFilesDir(), "video").getPath() + File.separator,
                FileUtils.getRootPath() + getString(R.string.app_name) + File.separator + "thumbnail" + File.separator);
        QvCore.getInstance().start(this, "");
        String androidId = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
        QvAlarmCore.getInstance().initParams("", 1, 1, "", androidId, Locale.getDefault().getLanguage());

        Intent intent;
        if (AppConfig.getInstance().isLoggedIn() && !TextUtils.isEmpty(AppConfig.getInstance().getAccount())) {
            intent = new Intent(this, MainTabActivity.class);
            intent.putExtra("toValue", getIntent().getStringExtra("toValue"));
        } else {
            intent = new Intent(this, LoginActivity.class);
        }
        startActivity(intent);
        finish();
    }
}
