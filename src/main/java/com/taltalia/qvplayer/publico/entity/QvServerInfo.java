/*
 * Plain holder for one server's type code and its HTTPS and UDP endpoints, each a URL string with
 * a separate port; nothing is validated, so unset ports read as 0 and unset URLs as null.
 */
package com.taltalia.qvplayer.publico.entity;

public class QvServerInfo {
	
	private int type;//服务器类型

	private String httpsUrl;

	private int httpsPort;

	private String udpUrl;

	private int udpPort;

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getHttpsUrl() {
		return httpsUrl;
	}

	public void setHttpsUrl(String httpsUrl) {
		this.httpsUrl = httpsUrl;
	}

	public int getHttpsPort() {
		return httpsPort;
	}

	public void setHttpsPort(int httpsPort) {
		this.httpsPort = httpsPort;
	}

	public String getUdpUrl() {
		return udpUrl;
	}

	public void setUdpUrl(String udpUrl) {
		this.udpUrl = udpUrl;
	}

	public int getUdpPort() {
		return udpPort;
	}

	public void setUdpPort(int udpPort) {
		this.udpPort = udpPort;
	}
}
