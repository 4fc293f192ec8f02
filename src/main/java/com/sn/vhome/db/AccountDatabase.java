/*
 * open passes the context and user name straight to DatabaseHelper.getInstance and returns its
 * result unchanged.
 */
package com.sn.vhome.db;

import android.content.Context;

import com.sn.vhome.database.DatabaseHelper;

/**
 * 账号的数据库（DatabaseHelper，以用户名为库名）
 */
public class AccountDatabase {

	public static DatabaseHelper open(Context context, String userName) {
		return DatabaseHelper.getInstance(context, userName);
	}
}
