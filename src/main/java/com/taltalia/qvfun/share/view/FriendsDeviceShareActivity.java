/*
 * Builds a checkable list of friends for one device and keeps the checks in step with the server.
 * loadFriends makes two calls in a row, first the friend list and then the accounts the device is
 * shared with. showFriends merges them: it appends shared accounts that are not friends and checks
 * every shared one. A tap sends one share or cancel request for that person. Done reloads the
 * whole list after each reply, so the check a tap set is replaced by what the server reports.
 */
package com.taltalia.qvfun.share.view;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.deli.delicamera.R;
import com.taltalia.core.QvUserAuthCore;
import com.taltalia.publico.utils.EmitterUtils;
import com.taltalia.qvfun.main.impl.DeviceListModelImpl;
import com.taltalia.qvfun.publico.base.TitlebarBaseActivity;
import com.taltalia.qvfun.publico.http.callback.FriendListCallback;
import com.taltalia.qvfun.publico.util.ErrorMessages;
import com.taltalia.qvweb.publico.entity.QvUser;
import com.taltalia.qvweb.userauth.bean.request.FriendsCancelDeviceShareReqContent;
import com.taltalia.qvweb.userauth.bean.request.FriendsDeviceAddShareReqContent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The friends a device (extra "deviceId") can be shared with, checked where it is shared: a tap on
 * an unchecked friend shares the device with the default powers and times, a tap on a checked one
 * stops sharing it.
 */
public class FriendsDeviceShareActivity extends TitlebarBaseActivity {
    private ListView lvFriends;
    private TextView tvEmpty;
    /**
     * friends and names match index for index: names backs the adapter, and friends supplies the
     * QvUser for a tapped position.
     */
    private final List<QvUser> friends = new ArrayList<>();
    private final List<String> names = new ArrayList<>();
    private ArrayAdapter<String> adapter;
    private String deviceId;

    @Override
    public int getLayoutId() {
        return R.layout.activity_friends_device_share;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        initTitleBar(getString(R.string.key_share_friends_title), R.drawable.publico_selector_btn_back, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        lvFriends = findViewById(R.id.lv_friends);
        tvEmpty = findViewById(R.id.tv_empty);
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_multiple_choice, names);
        lvFriends.setAdapter(adapter);
    }

    @Override
    public void initListener() {
        lvFriends.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                QvUser friend = friends.get(position);
                // The check is read after the tap. In a choice mode, ListView has already toggled
                // it, so a checked row means the user just checked it and wants to share.
                if (lvFriends.isItemChecked(position)) {
                    share(friend);
                } else {
                    cancelShare(friend);
                }
            }
        });
    }

    @Override
    public void initData() {
        deviceId = getIntent().getStringExtra("deviceId");
        loadFriends();
    }

    /** My friends, then the accounts the device is shared with (checked; added when not friends). */
    private void loadFriends() {
        new DeviceListModelImpl(this).getFriendsList(new FriendListCallback() {
            @Override
            public void onLoadSuccess(final List<QvUser> list, int unreadApply) {
                // The shared list is requested only after the friend list arrives. If either step
                // fails, its error is shown and the current list stays as it was.
                QvUserAuthCore.getInstance().FriendsDeviceShared(deviceId, new QvUserAuthCore.GetFriendsListCallBack() {
                    @Override
                    public void onResult(List<QvUser> shared) {
                        showFriends(list, shared);
                    }

                    @Override
                    public void onFail(int error) {
                        showError(error);
                    }
                });
            }

            @Override
            public void onLoadFail(int error) {
                showError(error);
            }
        });
    }

    private void showFriends(List<QvUser> list, List<QvUser> shared) {
        friends.clear();
        friends.addAll(list);
        List<Integer> checked = new ArrayList<>();
        for (QvUser user : shared) {
            // Shared accounts are matched by id, and one found nowhere is appended so it can still
            // be unchecked. Example: friends X, Y and shared Y, Z give rows X, Y, Z, with Y and Z
            // checked.
            int index = indexOf(user.getId());
            if (index < 0) {
                friends.add(user);
                index = friends.size() - 1;
            }
            checked.add(index);
        }
        names.clear();
        for (QvUser user : friends) {
            // The label falls back from memo name to nickname to account when the earlier ones are
            // empty.
            names.add(!TextUtils.isEmpty(user.getMemoName()) ? user.getMemoName()
                    : !TextUtils.isEmpty(user.getNick()) ? user.getNick() : user.getAccount());
        }
        adapter.notifyDataSetChanged();
        // Checks are cleared and set after notifyDataSetChanged, so they follow the new order of
        // rows.
        lvFriends.clearChoices();
        for (int index : checked) {
            lvFriends.setItemChecked(index, true);
        }
        tvEmpty.setVisibility(friends.isEmpty() ? View.VISIBLE : View.GONE);
    }

    private int indexOf(String accountId) {
        for (int i = 0; i < friends.size(); i++) {
            if (friends.get(i).getId().equals(accountId)) {
                return i;
            }
        }
        return -1;
    }

    private void share(QvUser friend) {
        // One item holding the friend's id and account; the three other fields are passed as null.
        FriendsDeviceAddShareReqContent.Item item = new FriendsDeviceAddShareReqContent.Item(friend.getId(), friend.getAccount(), null, null, null);
        QvUserAuthCore.getInstance().FriendsDeviceAddShare(deviceId, Collections.singletonList(item), new Done(R.string.key_share_shared));
    }

    private void cancelShare(QvUser friend) {
        FriendsCancelDeviceShareReqContent.Item item = new FriendsCancelDeviceShareReqContent.Item(friend.getId(), friend.getAccount());
        QvUserAuthCore.getInstance().FriendsCancelDeviceShare(deviceId,
                new FriendsCancelDeviceShareReqContent.FriendsContent(1, Collections.singletonList(item)), new Done(R.string.key_share_cancelled));
    }

    private void showError(int error) {
        // Only the error code is known here, so it is wrapped with null for the other two fields
        // to reuse the code lookup in ErrorMessages.
        showMessage(ErrorMessages.getErrorMessage(this, new EmitterUtils.ExtError(null, null, error)));
    }

    /** Shows the outcome of a share or cancel, then reloads the list so the checks match the cloud. */
    private class Done implements QvUserAuthCore.ResponseCallBack {
        private final int message;

        Done(int message) {
            this.message = message;
        }

        @Override
        public void onResult(int result) {
            // A result of 0 is success; any other value is shown as an error code. The list is
            // reloaded either way.
            if (result == 0) {
                showMessage(message);
            } else {
                showError(result);
            }
            loadFriends();
        }

        @Override
        public void onFail(int error) {
            showError(error);
            // Reloading after a failed request also undoes the check the tap changed.
            loadFriends();
        }
    }
}
