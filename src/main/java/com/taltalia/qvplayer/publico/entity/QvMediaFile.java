package com.taltalia.qvplayer.publico.entity;

import android.text.TextUtils;

import java.io.Serializable;

public class QvMediaFile implements Serializable {

	/**
	 * Starts empty rather than null; TextUtils.isEmpty in the port methods handles both.
	 */
	private String url = "";		//媒体文件url

	private long fd;				//媒体文件句柄

	private int port;				//端口号

	private QvDateTime startTime;	//媒体文件起始时间

	private QvDateTime endTime;		//媒体文件结束时间

	private long fileSize; 			//媒体文件大小

	private short mediaType; 		//媒体文件类型,QvFsType

	private short streamType; 		//码流类型

	private int chNo; 				//录像通道号

	private char codecv;			//视频编码格式

	private char codeca;			//音频编码格式

	private short weight;			//分辨率宽

	private short height;			//分辨率高

	private int recordType;			//录像类型 QvFsType

	private int videoFrameRate;		//视频帧率

	public int getPort() {
		if (!TextUtils.isEmpty(url) && url.contains("/mode=file") && url.contains("@127.0.0.1:")){
			String substring = url.substring(url.indexOf("@127.0.0.1:"), url.indexOf("/mode=file"));
			port = Integer.parseInt(substring.split(":")[1]);
		}
		return port;
	}

	public void setPort(int port) {
		this.port = port;
		if (!TextUtils.isEmpty(url) && url.contains("/mode=file") && url.contains("@127.0.0.1:")){
			String substring = url.substring(url.indexOf("@127.0.0.1:"), url.indexOf("/mode=file"));
			substring = substring.split(":")[1];
			url = url.replace("@127.0.0.1:" + substring + "/mode=file", "@127.0.0.1:" + port + "/mode=file");

		}
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public long getFd() {
		return fd;
	}

	public void setFd(long fd) {
		this.fd = fd;
	}

	public QvDateTime getStartTime() {
		return startTime;
	}

	public void setStartTime(QvDateTime startTime) {
		this.startTime = startTime;
	}

	public QvDateTime getEndTime() {
		return endTime;
	}

	public void setEndTime(QvDateTime endTime) {
		this.endTime = endTime;
	}

	public long getFileSize() {
		return fileSize;
	}

	public void setFileSize(long fileSize) {
		this.fileSize = fileSize;
	}

	public short getMediaType() {
		return mediaType;
	}

	public void setMediaType(short mediaType) {
		this.mediaType = mediaType;
	}

	public short getStreamType() {
		return streamType;
	}

	public void setStreamType(short streamType) {
		this.streamType = streamType;
	}

	public int getChNo() {
		return chNo;
	}

	public void setChNo(int chNo) {
		this.chNo = chNo;
	}

	public char getCodecv() {
		return codecv;
	}

	public void setCodecv(char codecv) {
		this.codecv = codecv;
	}

	public char getCodeca() {
		return codeca;
	}

	public void setCodeca(char codeca) {
		this.codeca = codeca;
	}

	public short getWeight() {
		return weight;
	}

	public void setWeight(short weight) {
		this.weight = weight;
	}

	public short getHeight() {
		return height;
	}

	public void setHeight(short height) {
		this.height = height;
	}

	public int getRecordType() {
		return recordType;
	}

	public void setRecordType(int recordType) {
		this.recordType = recordType;
	}

	public int getVideoFrameRate() {
		return videoFrameRate;
	}

	public void setVideoFrameRate(int videoFrameRate) {
		this.videoFrameRate = videoFrameRate;
	}
}
