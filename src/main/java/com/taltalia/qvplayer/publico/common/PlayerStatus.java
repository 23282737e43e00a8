/*
 * Integer codes shared by the player: stream selectors numbered 1 to 4, and player state values
 * that callers compare by equality, with the password and camera errors given as negative codes.
 */
package com.taltalia.qvplayer.publico.common;

public class PlayerStatus {
	public static final int STREAM_MAIN = 1;				//主码流
	public static final int STREAM_SUB = 2;					//子码流
	public static final int STREAM_THIRD = 3;				//第三码流
	public static final int STREAM_ALARM = 4;				//报警码流

	//播放状态
	public static final int     PLAYER_STATE_READY            = 0;   // 播放器就绪
	/**
	 * State codes skip 1 and 7 to 18, so they cannot serve as a dense array index.
	 */
	public static final int     PLAYER_STATE_CONNECTING       = 2;   // 播放器正在连接服务器…
	public static final int     PLAYER_STATE_CONNECT_FAIL     = 3;   // 播放器连接服务器失败
	public static final int     PLAYER_STATE_PLAY             = 4;   // 在播放
	public static final int     PLAYER_STATE_STOP             = 5;   // 播放停止
	public static final int     PLAYER_STATE_PAUSE            = 6;   // 播放暂停
	public static final int		PLAYER_STATE_BUffER			  = 19;  // 播放缓冲
	public static final int     PLAYER_STATE_PASSWORD_ERROR   = -29; // 播放密码错误
	public static final int     PLAYER_STATE_CAMERA_CLOSED    = -37; // 摄像头未开启
}
