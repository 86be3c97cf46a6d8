package com.zenvetia.nbcloudpark.db;

import android.content.Context;

/**
 * 功能: 数据库初始化类
 * 实现类名:DbInitializer
 */
public final class DbInitializer{
	
	/**
	 * 初始化数据库
	 * 
	 * @param context
	 *            应用程序上下文环境
	 * @return true-成功, false-失败
	 */
	public static boolean initDatabase(Context context) {
		// Returns init's result unchanged; repeated calls only reissue the create ... if not
		// exists statements.
		return NbParkDbHelper.init(context);
	}
}
