package com.taltalia.qvfun.deviceManage.view;

/**
 * Placeholder so that the screens which open this one compile; issue #10 writes it.
 */
public class DeviceConfigActivity extends android.support.v7.app.AppCompatActivity {
}
