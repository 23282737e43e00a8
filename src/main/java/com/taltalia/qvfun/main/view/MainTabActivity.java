/*
 * Binds DeviceListAdapter straight to the shared DeviceCache.devices list. DeviceListPresenter,
 * fed by DeviceListModelImpl, fills and changes that list, and showDevices only asks the adapter
 * to redraw. The messages fragment is created the first time its tab is opened, and later visits
 * only toggle the visibility of the two containers. The network receiver is registered in onResume
 * and removed in onPause, so it listens only while the screen is in front. AppSession's static
 * fields record that this screen is running and which instance it is.
 */
package com.taltalia.qvfun.main.view;

import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListView;

import com.deli.delicamera.R;
import com.taltalia.qvfun.main.adapter.DeviceListAdapter;
import com.taltalia.qvfun.main.contract.DeviceListContract;
import com.taltalia.qvfun.main.contract.ToggleContract;
import com.taltalia.qvfun.main.impl.DeviceListModelImpl;
import com.taltalia.qvfun.main.presenter.DeviceListPresenter;
import com.taltalia.qvfun.main.presenter.DynamicPwdPresenter;
import com.taltalia.qvfun.me.view.MeSettingActivity;
import com.taltalia.qvfun.publico.app.AppSession;
import com.taltalia.qvfun.publico.base.BaseActivity;
import com.taltalia.qvfun.publico.entity.Device;
import com.taltalia.qvfun.publico.entity.DeviceCache;
import com.taltalia.qvfun.publico.receiver.NetworkConnectChangedReceiver;
import com.velvelix.mvpart.mvp.Presenter;

import java.util.List;

/**
 * The main screen reached after login: the account's cameras (loaded from the cloud, redrawn as
 * their states arrive), the messages tab and the entry to "me". Pushed device passwords update
 * the list while it is open. A notification opens it with "toValue" "alarm" on the messages tab.
 */
public class MainTabActivity extends BaseActivity implements DeviceListContract.DeviceListView,
        ToggleContract.ToggleActivityView {
    /**
     * Wraps DeviceCache.devices itself, which is why showDevices ignores the list it is handed.
     */
    private DeviceListAdapter adapter;
    private View emptyView;
    private View devicesView;
    private View messagesView;
    private Fragment messageFragment;
    private DynamicPwdPresenter dynamicPwdPresenter;
    /** Releases the cached cameras' P2P ports when the network changes while this screen is in front. */
    private final NetworkConnectChangedReceiver networkReceiver = new NetworkConnectChangedReceiver();

    @Override
    public int getLayoutId() {
        return R.layout.activity_main_tab;
    }

    @Override
    public Presenter createPresenter() {
        return new DeviceListPresenter(new DeviceListModelImpl(this), this);
    }

    @Override
    public void initView() {
        // Cleared in onDestroy only if it still points here, so a newer instance's reference
        // survives.
        AppSession.activity = this;
        AppSession.isMainTabRunning = true;
        ListView listView = findViewById(R.id.lv_devices);
        adapter = new DeviceListAdapter(this, DeviceCache.devices);
        listView.setAdapter(adapter);
        emptyView = findViewById(R.id.tv_empty);
        devicesView = findViewById(R.id.fl_devices);
        messagesView = findViewById(R.id.fl_messages);
        findViewById(R.id.tv_tab_devices).setOnClickListener(v -> showTab(false));
        findViewById(R.id.tv_tab_messages).setOnClickListener(v -> showTab(true));
        findViewById(R.id.tv_tab_me).setOnClickListener(
                v -> startActivity(new Intent(this, MeSettingActivity.class)));

        dynamicPwdPresenter = new DynamicPwdPresenter(new ToggleContract.ToggleModel() {
        }, this);
        DeviceListPresenter presenter = (DeviceListPresenter) getPresenter();
        presenter.watchDeviceCache();
        presenter.loadDevices();
        // Covers a launch that carries "toValue". onNewIntent covers intents that reach a running
        // instance.
        handleIntent(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        handleIntent(intent);
    }

    private void handleIntent(Intent intent) {
        String toValue = intent.getStringExtra("toValue");
        // "share" gets the same handling as "alarm". showTab has just created the fragment, so the
        // cast is never on null. Because commit() is asynchronous, the fragment's view may not
        // exist yet. refresh then skips through its null check, and onCreateView's own first load
        // takes over.
        if ("alarm".equals(toValue) || "share".equals(toValue)) {
            showTab(true);
            ((MainMessageListFragment) messageFragment).refresh();
        }
    }

    private void showTab(boolean messages) {
        // The fragment is made and added only once. Later calls reuse it.
        if (messages && messageFragment == null) {
            messageFragment = new MainMessageListFragment();
            getSupportFragmentManager().beginTransaction().add(R.id.fl_messages, messageFragment).commit();
        }
        devicesView.setVisibility(messages ? View.GONE : View.VISIBLE);
        messagesView.setVisibility(messages ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registered on each resume and paired with the unregister in onPause.
        registerReceiver(networkReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        // Runs on every return to this screen, not only at first start.
        dynamicPwdPresenter.shareFromClipboard();
    }

    @Override
    protected void onPause() {
        unregisterReceiver(networkReceiver);
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        AppSession.isMainTabRunning = false;
        if (AppSession.activity == this) {
            AppSession.activity = null;
        }
        super.onDestroy();
    }

    @Override
    public void showEmpty() {
        emptyView.setVisibility(View.VISIBLE);
    }

    @Override
    public void showDevices(List<Device> deviceList) {
        // The list's redraw listener may fire from another thread.
        runOnUiThread(() -> adapter.notifyDataSetChanged());
    }

    @Override
    public void hideEmpty() {
        emptyView.setVisibility(View.GONE);
    }

    @Override
    public void showProgress() {
        showLoading();
    }

    @Override
    public void hideProgress() {
        hideLoading();
    }
}
