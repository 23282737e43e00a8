/*
 * Public-field set of criteria for a media search, built through one of three constructors. The
 * five-argument form taking streamType leaves endTime null; the other five-argument form omits
 * streamType, leaving it 0.
 */
package com.taltalia.qvplayer.publico.entity;

import java.io.Serializable;

public class QvSearchParam implements Serializable {

	/**
	* 媒体文件类型
	*/
	public int mediaType;

	/**
	* 录像类型
	* 普通录像QvFsType.REC_COMMON
	* 报警录像QvFsType.REC_ALERT
	* 动态录像QvFsType.REC_DYNAMIC
	* 卡号录像QvFsType.REC_CARD
	* 手动录像QvFsType.REC_HAND
	* 辅码流录像QvFsType.REC_2SND
	* 人脸识别录像QvFsType.REC_FACE
	* 预录像QvFsType.REC_PRE
	*/
	public int recordType;

	/**码流类型*/
	public int streamType;

	/**通道号*/
	public int chNo;

	/**起始时间*/
	public QvDateTime startTime;

	/*结束时间*/
	public QvDateTime endTime;

	public QvSearchParam(int mediaType, int recordType, int streamType, int chNo, QvDateTime startTime) {
		this.mediaType = mediaType;
		this.recordType = recordType;
		this.streamType = streamType;
		this.chNo = chNo;
		this.startTime = startTime;
	}

	public QvSearchParam(int mediaType, int recordType, int streamType, int chNo, QvDateTime startTime, QvDateTime endTime) {
		this.mediaType = mediaType;
		this.recordType = recordType;
		this.streamType = streamType;
		this.chNo = chNo;
		this.startTime = startTime;
		this.endTime = endTime;
	}

	/**
	 * Without a stream type, streamType stays 0, matching none of the STREAM_* codes in
	 * PlayerStatus, which start at 1.
	 */
	public QvSearchParam(int mediaType, int recordType, int chNo, QvDateTime startTime, QvDateTime endTime) {
		this.mediaType = mediaType;
		this.recordType = recordType;
		this.chNo = chNo;
		this.startTime = startTime;
		this.endTime = endTime;
	}

}
