/*
 * Same schema and methods as MessageDB, in a separate per-account file.
 */
package com.db;

import android.content.Context;

/**
 * 视频版的聊天消息，和 MessageDB 一样，文件是 videomessage_<login_account>.db。
 */
public class VideoMessageDB extends MessageDB {
	public VideoMessageDB(Context context) {
		super(context, "videomessage_");
	}
}
