/*
 * Ties setup to the fragment's view rather than to the fragment itself. All setup happens each
 * time the view is made, and all teardown when the view goes, so a fragment whose view is rebuilt
 * gets a new binding and a new presenter.
 */
package com.taltalia.qvfun.publico.base;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.velvelix.mvpart.base.BasePresenter;
import com.velvelix.mvpart.mvp.Presenter;

/**
 * Fragment counterpart of BaseActivity: inflates the layout, binds the views, makes the presenter
 * and runs the hooks in the same order.
 */
public abstract class BaseFragment extends Fragment {
    private Presenter presenter;
    private Unbinder unbinder;
    private ProgressDialog progressDialog;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The container only supplies layout params; attaching the view is left to the fragment
        // manager.
        View view = inflater.inflate(getLayoutId(), container, false);
        unbinder = ButterKnife.bind(this, view);
        // Only two factories are tried here; there is no providePresenter step.
        presenter = createPresenter();
        if (presenter == null) {
            presenter = initPresenter();
        }
        // A shorter hook run than the activity's: initViews, initListeners and bindEvents do not
        // exist here.
        initData(savedInstanceState);
        addListeners();
        initView();
        initView(savedInstanceState);
        initListener();
        initData();
        return view;
    }

    public abstract int getLayoutId();

    public Presenter createPresenter() {
        return null;
    }

    public Presenter initPresenter() {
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

    public void initListener() {
    }

    public void initData() {
    }

    public Presenter getPresenter() {
        return presenter;
    }

    /**
     * The dialog is made once, against the hosting activity, and reused.
     */
    public void showLoading() {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(getActivity());
        }
        progressDialog.show();
    }

    public void hideLoading() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    public void showMessage(String msg) {
        Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
    }

    public void showMessage(int resId) {
        showMessage(getString(resId));
    }

    /**
     * Ends the presenter together with the view, not with the fragment.
     */
    @Override
    public void onDestroyView() {
        hideLoading();
        if (presenter instanceof BasePresenter) {
            ((BasePresenter) presenter).onDestroy();
        }
        unbinder.unbind();
        super.onDestroyView();
    }
}
