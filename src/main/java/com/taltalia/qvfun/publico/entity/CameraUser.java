/*
 * Holds one camera account record: identity, contact, device and server-login fields, mostly as
 * plain getters and setters. setName also derives the inherited pinyin and sortLetter fields.
 * compareTo and compareByInitial order records by those fields, so sorting, as in UserRegistry's
 * Collections.sort, needs each record's name to have been set first. toQvUser copies the server
 * and login fields into a QvUser.
 */
package com.taltalia.qvfun.publico.entity;

import android.support.annotation.NonNull;

import com.taltalia.qvfun.publico.widget.sidebar.PinyinConverter;
import com.taltalia.qvfun.publico.widget.sidebar.SidebarItemBase;
import com.taltalia.qvweb.publico.entity.QvUser;

public class CameraUser extends SidebarItemBase implements Comparable<CameraUser> {
	private String id;
	private String name;
	private String phone;
	private int status;
	private String remark;
	private String serialNumber;
	private String mac;
	private String ddns;
	private String secret;
	private String alias;
	private int flag;
	private String password;
	private String account;
	private int port;
	private String serverIp;
	private int serverPort;
	private String serverName;
	private String region;
	private String email;

	/**
	 * The natural ordering is the initial-letter ordering, so a sorted list puts '#' entries at
	 * the end.
	 */
	@Override
	public int compareTo(@NonNull CameraUser other) {
		return compareByInitial(other);
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		// The pinyin must be at least one character long, because substring(0, 1) on an empty
		// string throws StringIndexOutOfBoundsException.
		pinyin = PinyinConverter.toPinyin(name);
		sortLetter = pinyin.substring(0, 1).toUpperCase();
		// Any first character outside A to Z after upper-casing, for example a pinyin starting
		// with '3', files the record under '#'.
		if (!sortLetter.matches("[A-Z]")) {
			sortLetter = "#";
		}
		this.name = name;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	/**
	 * Arguments follow the QvUser constructor's order: serial number, id, region, server IP, port
	 * and name, then phone, email, account and password.
	 */
	public QvUser toQvUser() {
		return new QvUser(serialNumber, id, region, serverIp, serverPort, serverName, phone, email, account, password);
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getAccount() {
		return account;
	}

	public void setAccount(String account) {
		this.account = account;
	}

	public int getPort() {
		return port;
	}

	public void setPort(int port) {
		this.port = port;
	}

	public String getServerIp() {
		return serverIp;
	}

	public void setServerIp(String serverIp) {
		this.serverIp = serverIp;
	}

	public void setServerPort(int serverPort) {
		this.serverPort = serverPort;
	}

	public void setServerName(String serverName) {
		this.serverName = serverName;
	}

	public String getRegion() {
		return region;
	}

	public void setRegion(String region) {
		this.region = region;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phoneNumber) {
		this.phone = phoneNumber;
	}

	/**
	 * Returns the letter setName computed, 'A' to 'Z' or '#'.
	 */
	public String getInitial() {
		return sortLetter;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public String getSerialNumber() {
		return serialNumber;
	}

	public void setSerialNumber(String serialNumber) {
		this.serialNumber = serialNumber;
	}

	public String getMac() {
		return mac;
	}

	public void setMac(String mac) {
		this.mac = mac;
	}

	public String getDdns() {
		return ddns;
	}

	public void setDdns(String ddns) {
		this.ddns = ddns;
	}

	public String getSecret() {
		return secret;
	}

	public void setSecret(String secret) {
		this.secret = secret;
	}

	public String getAlias() {
		return alias;
	}

	public void setAlias(String alias) {
		this.alias = alias;
	}

	public void setFlag(int flag) {
		this.flag = flag;
	}

	/**
	 * Records under '#' sort after every lettered record, so '#' against 'B' returns 1 and 'B'
	 * against '#' returns -1. When both or neither are '#', the pinyin strings decide, ignoring
	 * case, so "li" sorts before "Wang".
	 */
	public int compareByInitial(@NonNull CameraUser other) {
		if (sortLetter.equals("#") && !other.sortLetter.equals("#")) {
			return 1;
		} else if (!sortLetter.equals("#") && other.sortLetter.equals("#")) {
			return -1;
		}
		return pinyin.compareToIgnoreCase(other.pinyin);
	}
}
