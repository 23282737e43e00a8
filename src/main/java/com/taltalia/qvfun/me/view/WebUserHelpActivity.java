/*
 * Shows the user help page: a titled screen with a back option whose single web view loads a
 * bundled HTML page from the app's assets with JavaScript turned on.
 */
package com.taltalia.qvfun.me.view;

import android.os.Bundle;
import android.webkit.WebView;

import butterknife.BindView;

import com.deli.delicamera.R;
import com.velvelix.mvpart.mvp.Presenter;
import com.taltalia.qvfun.publico.base.TitlebarBaseActivity;

public class WebUserHelpActivity extends TitlebarBaseActivity {

    @BindView(R.id.webview)
    WebView webview;


    @Override
    public int getLayoutId() {
        return R.layout.activity_web_user_help;
    }

    @Override
    public void bindEvents() {

    }

    @Override
    public Presenter createPresenter() {
        return null;
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        // The second argument true is passed to the title bar together with the help title.
        this.initTitlebar(getString(R.string.key_me_help), true);
    }

    @Override
    public void initData() {
            // The page is loaded from the app's asset folder, not from the network.
            webview.loadUrl(" file:///android_asset/web_help/phone.html ");
            webview.getSettings().setJavaScriptEnabled(true); //启用js
    }
}
