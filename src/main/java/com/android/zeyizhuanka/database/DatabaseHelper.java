/*
 * Opens "weather.db" at version 1 and creates the file and city tables. Both statements use "if
 * not exists", so onUpgrade can rerun onCreate without losing rows, and DatabaseManager relies on
 * the same call to restore missing tables.
 */
package com.android.zeyizhuanka.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 数据库创建类
 */
public class DatabaseHelper extends SQLiteOpenHelper {
	public final static String DB_NAME = "weather.db";// 数据库名
	public final static int DB_VERSION = 1;// 数据库版本号

	private final Context context;

	public DatabaseHelper(Context context) {
		super(context, DB_NAME, null, DB_VERSION);
		this.context = context;
	}

	public Context getContext() {
		return context;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL(FileInfoDao.createTableSql());
		db.execSQL(CityDao.createTableSql());
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		onCreate(db);
	}
}
