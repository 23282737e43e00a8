/*
 * Keeps one app-wide list of camera users, sorted by name initial. updateUsers replaces the list
 * with new data but reuses the existing object for any matching id. References held elsewhere
 * therefore see the updated serial number, phone, name and status.
 */
package com.taltalia.qvfun.publico.entity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import com.velvelix.mvpart.util.AppLog;

public class UserRegistry {
	public static List<CameraUser> users = new ArrayList<>();

	public static void updateUsers(List<CameraUser> userList) {
		for (int i = 0; i < userList.size(); i++) {
			CameraUser info = userList.get(i);
			CameraUser user = findUser(info.getId());
			if (user != null) {
				user.setSerialNumber(info.getSerialNumber());
				user.setPhone(info.getPhone());
				user.setName(info.getName());
				user.setStatus(info.getStatus());
				// The existing object takes the incoming one's place, so only ids present in
				// userList remain afterwards.
				userList.set(i, user);
			}
		}
		users.clear();
		users.addAll(userList);
		// Sorting uses CameraUser.compareTo, so every stored user needs a name set.
		Collections.sort(users);
	}

	public static boolean containsUser(CameraUser user) {
		for (int i = 0; i < users.size(); i++) {
			if (users.get(i).getId().equals(user.getId())) {
				return true;
			}
		}
		return false;
	}

	public static CameraUser findUser(String userId) {
		AppLog.log("dtz id :" + userId);
		for (int i = 0; i < users.size(); i++) {
			CameraUser u = users.get(i);
			AppLog.log("dtz user.getId() :" + u.getId());
			if (u.getId().equals(userId))
				return u;
		}
		AppLog.log("dtz return null");
		return null;
	}
}
