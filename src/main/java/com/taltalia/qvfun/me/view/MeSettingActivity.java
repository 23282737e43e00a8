package com.taltalia.qvfun.me.view;

import android.content.Intent;
import android.view.View;

import com.deli.delicamera.R;
import com.taltalia.qvfun.account.view.activity.AccountPasswordModifyActivity;
import com.taltalia.qvfun.publico.base.BaseActivity;
import com.taltalia.qvfun.publico.util.AppConfig;

/**
 * Account settings; here it opens the password change for the saved account.
 */
public class MeSettingActivity extends BaseActivity {

    @Override
    public int getLayoutId() {
        return R.layout.activity_me_setting;
    }

    @Override
    public void initView() {
        findViewById(R.id.bt_modify_password).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MeSettingActivity.this, AccountPasswordModifyActivity.class);
                intent.putExtra("userName", AppConfig.getInstance().getAccount());
                startActivity(intent);
            }
        });
    }
}
