/*
 * Integer codes used by media search and file records: a file kind from 0 to 6, a recording type,
 * and whether storage is cloud or local.
 */
package com.taltalia.qvplayer.publico.common;

public class QvFsType {

    public static final int FILE_UNKNOWN = 0;    ///<  未知文件类型
    public static final int FILE_MEDIA = 1;      ///<  音视频文件类型
    public static final int FILE_PIC = 2;        ///<  图片文件类型
    public static final int FILE_LOG = 3;        ///<  日志文件类型
    public static final int FILE_SMART = 4;      ///<  特征文件类型
    public static final int FILE_CC = 5;         ///<  字幕文件类型
    public static final int FILE_ALARM = 6;       ///<  报警图片类型

    public static final int REC_COMMON = 0;		 ///< 普通录像
    public static final int REC_ALERT = 1;		 ///< 报警录像
    public static final int REC_DYNAMIC = 2;	 ///< 动态录像
    public static final int REC_CARD = 3;		 ///< 卡号录像
    public static final int REC_HAND = 4;		 ///< 手动录像
    public static final int REC_2SND = 5;		 ///< 辅码流录像
    public static final int REC_FACE = 6;		 ///< 人脸识别录像
    /**
     * Recording types jump from 6 to 9, leaving 7 and 8 unused in this set.
     */
    public static final int REC_PRE = 9;		 ///< 预录像
    public static final int REC_ALL = 223;		 ///< 所有录像类型

	/**
	 * Storage codes start at 1, unlike the file and recording codes, so a zero value matches
	 * neither location.
	 */
	public static final int STORAGE_CLOUD = 1;   ///< 云存储
	public static final int STORAGE_LOCAL = 2;	 ///< 本地存储

}
