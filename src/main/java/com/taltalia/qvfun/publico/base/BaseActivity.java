/*
 * Fixes the start-up order shared by the app's screens: the layout and view binding come first, so
 * every hook can use the bound views and the presenter. Teardown closes the dialog and ends the
 * presenter before the views are unbound.
 */
package com.taltalia.qvfun.publico.base;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.velvelix.mvpart.base.BasePresenter;
import com.velvelix.mvpart.mvp.Presenter;

/**
 * Sets the layout, binds the views and makes the presenter, then runs the subclass hooks. A
 * subclass overrides one style of hooks: initData(Bundle), addListeners(), initView(); or
 * initView(Bundle) or initViews(Bundle), initListener() or initListeners(), initData(),
 * bindEvents().
 */
public abstract class BaseActivity extends AppCompatActivity {
    /**
     * Set to this activity only after binding, so it is still null in anything that setContentView
     * or ButterKnife.bind runs.
     */
    protected Context context;
    private Presenter presenter;
    private Unbinder unbinder;
    private ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        unbinder = ButterKnife.bind(this);
        context = this;
        // The first of the three factories to return non-null wins; when all three return null,
        // the presenter stays null and getPresenter returns null.
        presenter = createPresenter();
        if (presenter == null) {
            presenter = initPresenter();
        }
        if (presenter == null) {
            presenter = providePresenter();
        }
        // Every hook below runs on each create, whichever style a subclass uses, so overriding
        // hooks of two styles calls both. The order is bundle data, listeners, views, listeners
        // again, plain data, then events.
        initData(savedInstanceState);
        addListeners();
        initView();
        initView(savedInstanceState);
        initViews(savedInstanceState);
        initListener();
        initListeners();
        initData();
        bindEvents();
    }

    public abstract int getLayoutId();

    public Presenter createPresenter() {
        return null;
    }

    public Presenter initPresenter() {
        return null;
    }

    public Presenter providePresenter() {
        return null;
    }

    public void initData(Bundle savedInstanceState) {
    }

    public void addListeners() {
    }

    public void initView() {
    }

    public void initView(Bundle savedInstanceState) {
    }

    public void initViews(Bundle savedInstanceState) {
    }

    public void initListener() {
    }

    public void initListeners() {
    }

    public void bindEvents() {
    }

    public void initData() {
    }

    public Presenter getPresenter() {
        return presenter;
    }

    public Context getActivityContext() {
        return this;
    }

    public Activity getActivity() {
        return this;
    }

    /**
     * One dialog is made on first use and reused after that, so repeated calls show the same
     * dialog.
     */
    public void showLoading() {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
        }
        progressDialog.show();
    }

    public void hideLoading() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    public void showMessage(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    public void showMessage(int resId) {
        showMessage(getString(resId));
    }

    @Override
    protected void onDestroy() {
        hideLoading();
        // Only a BasePresenter is told to end; any other presenter is simply dropped.
        if (presenter instanceof BasePresenter) {
            ((BasePresenter) presenter).onDestroy();
        }
        // Views stay bound until the dialog is closed and the presenter has ended.
        unbinder.unbind();
        super.onDestroy();
    }
}
