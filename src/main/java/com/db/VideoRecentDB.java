/*
 * Same schema and methods as RecentDB, in a separate per-account file.
 */
package com.db;

import android.content.Context;

/**
 * 视频版的最近会话，和 RecentDB 一样，文件是 videorecent_<login_account>.db。
 */
public class VideoRecentDB extends RecentDB {
	public VideoRecentDB(Context context) {
		super(context, "videorecent_");
	}
}
