package com.taltalia.qvfun.publico.http.callback;

import com.taltalia.qvweb.publico.entity.QvUser;

import java.util.List;

/**
 * Delivers the account's friends and its count of unread friend requests
 * (DeviceListContract.DeviceListModel.getFriendsList).
 */
public interface FriendListCallback {
    void onLoadSuccess(List<QvUser> friends, int unreadApply);

    void onLoadFail(int error);
}
