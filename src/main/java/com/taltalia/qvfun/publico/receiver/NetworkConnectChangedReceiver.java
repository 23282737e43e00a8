/*
 * On each broadcast, compares the current network name with the last one seen. When the name
 * changes, it releases the P2P ports of every cached device and resets the native port server.
 */
package com.taltalia.qvfun.publico.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.velvelix.mvpart.util.AppLog;
import com.taltalia.qvfun.publico.entity.Device;
import com.taltalia.qvfun.publico.entity.DeviceCache;
import com.taltalia.qvfun.publico.util.NetworkUtil;
import com.taltalia.qvplayer.jni.QvJniApi;

public class NetworkConnectChangedReceiver extends BroadcastReceiver {
	/**
	 * Starts as "DEFAULT", so the first broadcast only records a name and never triggers a reset.
	 */
	private String lastNetworkName;
	public NetworkConnectChangedReceiver() {
		lastNetworkName = "DEFAULT";
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String curNetWorkName = NetworkUtil.getNetworkName(context);

		// A missing network is remembered as null or empty, and the next named network then counts
		// as a change: "wifiA", then no network, then "wifiA" again resets the ports.
		if (curNetWorkName == null || curNetWorkName.length() == 0) {
			lastNetworkName = curNetWorkName;
			return;
		}
		AppLog.log("Network state, LastNetworkName:" + lastNetworkName + ","
						+ "curNetWorkName:" + curNetWorkName);
		if (lastNetworkName != "DEFAULT" && !curNetWorkName.equals(lastNetworkName)) {
			for (int i = 0; i < DeviceCache.devices.size(); i++) {
				Device device = DeviceCache.devices.get(i);
				if (device != null && (device.getFirstP2pPort() > 0 || device.getSecondP2pPort() > 0)) {
					if (device.getFirstP2pPort() > 0) {
						QvJniApi.deletePortByP2P(device.getFirstP2pPort());
						// -1 marks the port as released, so a later change does not delete it
						// again.
						device.setFirstP2pPort(-1);
					}
					if (device.getSecondP2pPort() > 0) {
						QvJniApi.deletePortByP2P(device.getSecondP2pPort());
						device.setSecondP2pPort(-1);
					}
				}
			}
			AppLog.log("Network changed: ResetNetPortServer");
			QvJniApi.ResetNetPortServer();
		}
		lastNetworkName = curNetWorkName;
	}
}
