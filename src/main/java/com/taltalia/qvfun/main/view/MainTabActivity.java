package com.taltalia.qvfun.main.view;

import com.deli.delicamera.R;
import com.taltalia.qvfun.publico.base.BaseActivity;

/**
 * The main screen reached after login (its device list comes later).
 */
public class MainTabActivity extends BaseActivity {

    @Override
    public int getLayoutId() {
        return R.layout.activity_main_tab;
    }
}
