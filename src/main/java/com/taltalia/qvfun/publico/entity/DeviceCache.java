/*
 * Keeps one process-wide static list of devices and offers lookup by cid, merging of a fresh
 * device list, removal, and lazy setup of two P2P ports per device. mergeDevices replaces the list
 * contents but reuses the cached object for each cid already present, so existing references to
 * those objects stay current. Nothing locks the shared list; only the port methods synchronize,
 * and they lock per device. Only removeDevice notifies the listener.
 */
package com.taltalia.qvfun.publico.entity;

import android.text.TextUtils;

import com.velvelix.mvpart.util.AppLog;
import com.taltalia.qvplayer.jni.QvJniApi;

import java.util.ArrayList;
import java.util.List;

public class DeviceCache {

	public static List<Device> devices = new ArrayList<>();

	public static DeviceChangeListener listener;

	/**
	 * The parameter shadows the static field, so unqualified devices below means the incoming
	 * list, which is also rewritten in place.
	 */
	public static void mergeDevices(List<Device> devices) {
		for (int i = 0; i < devices.size(); i++) {
			for (int j = 0; j < DeviceCache.devices.size(); j++) {
				if (DeviceCache.devices.get(j).getCid().equals(devices.get(i).getCid())) {
					Device device = DeviceCache.devices.get(j);
					Device newDevice = devices.get(i);
					// Null or empty strings, and -1 for status, fromShare and type, mean "not
					// sent" and keep the cached value. For example, an incoming device with an
					// empty name and status 2 keeps the old name and sets status 2.
					if (newDevice.getDeviceName() != null && newDevice.getDeviceName().length() > 0) {
						device.setDeviceName(newDevice.getDeviceName());
					}
					if (newDevice.getPassword() != null && newDevice.getPassword().length() > 0) {
						device.setPassword(newDevice.getPassword());
					}
					if (newDevice.getPasswordExpired() != null && newDevice.getPasswordExpired().length() > 0) {
						device.setPasswordExpired(newDevice.getPasswordExpired());
					}
					if (newDevice.getUsername() != null && newDevice.getUsername().length() > 0) {
						device.setUsername(newDevice.getUsername());
					}
					if (newDevice.getDataEncodeKey() != null && newDevice.getDataEncodeKey().length() > 0) {
						device.setDataEncodeKey(newDevice.getDataEncodeKey());
					}
					if (newDevice.getStatus() != -1) {
						device.setStatus(newDevice.getStatus());
					}
					String transparentBaseData = newDevice.getTransparentBasedata();
					if (!TextUtils.isEmpty(transparentBaseData)) {
						device.setTransparentBasedata(transparentBaseData);
					}
					int fromShare = newDevice.getFromShare();
					if (fromShare != -1) {
						device.setFromShare(fromShare);
					}
					String accountId = newDevice.getAccountId();
					if (!TextUtils.isEmpty(accountId)) {
						device.setAccountId(accountId);
					}
					String memoName = newDevice.getMemoName();
					if (!TextUtils.isEmpty(memoName)) {
						device.setMemoName(memoName);
					}
					String periods = newDevice.getPeriods();
					if (!TextUtils.isEmpty(periods)) {
						device.setPeriods(periods);
					}
					String powers = newDevice.getPowers();
					if (!TextUtils.isEmpty(powers)) {
						device.setPowers(powers);
					}
					String weekdays = newDevice.getWeekdays();
					if (!TextUtils.isEmpty(weekdays)) {
						device.setWeekdays(weekdays);
					}
					int type = newDevice.getType();
					if (type != -1) {
						device.setType(type);
					}
					// State, flag and option are copied every time, even when the incoming value
					// is a default.
					device.setState(newDevice.getState());
                    device.setFlag(newDevice.getFlag());
					device.setOption(newDevice.getOption());
					// The updated cached object replaces the incoming one, so callers holding it
					// see the merged fields after the swap below.
					devices.set(i, device);
					break;
				}
			}
		}
		// Cached devices whose cid is absent from the incoming list are dropped here, and incoming
		// devices with a new cid are added as given.
		DeviceCache.devices.clear();
		DeviceCache.devices.addAll(devices);
	}

	/**
	 * Returns the first device whose cid equals the argument, or null. A null cid returns null
	 * without logging; a miss logs before returning null.
	 */
	public static Device findDevice(String cid) {
		if (cid != null && devices != null){
			for (Device device : devices) {
				if (device.getCid().equals(cid))
					return device;
			}
			AppLog.log("not found target device");
		}
		return null;
	}

	public static boolean containsDevice(Device device){
		boolean contains = false;
		for (int i = 0; i < devices.size(); i++) {
			if (devices.get(i).getCid().equals(device.getCid())) {
				contains = true;
				break;
			}
		}
		return contains;
	}

	/**
	 * A port below 1 counts as not added yet. Checking and setting under the device's lock stops
	 * two threads sharing that lock from both adding a port. The second argument is 0 here and 1
	 * in addP2pSubPort.
	 */
	public static void addP2pMainPort(Device device) {
		synchronized (device.getMainPortLock()) {
			if (device.getMainPort() < 1) {// 端口未添加
				device.setMainPort(QvJniApi.addPortByP2P(device.getCid(), 0, 0));
			}
		}
	}

	public static void addP2pSubPort(Device device) {
		synchronized (device.getSubPortLock()) {
			if (device.getSubPort() < 1) {// 端口未添加
				device.setSubPort(QvJniApi.addPortByP2P(device.getCid(), 1, 0));
			}
		}
	}

	/**
	 * Membership is checked by cid, and the listener fires only when that check passes.
	 */
	public static void removeDevice(Device device) {
		if (containsDevice(device)) {
			devices.remove(device);
			if (null != listener) listener.onChanged();
		}
	}

	public interface DeviceChangeListener {
		void onChanged();
	}
}
