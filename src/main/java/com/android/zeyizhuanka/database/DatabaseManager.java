/*
 * Wraps one writable SQLite connection behind a lazily created singleton that both DAOs share.
 * Each insert, update, delete and query tries its statement once. On failure it runs the helper's
 * table creation and retries once, so a missing table is created on demand and a second failure
 * reaches the caller. The write methods catch any Exception, while the two query methods catch
 * only SQLiteException. close releases the connection and clears the singleton, so the next
 * getInstance opens a fresh one.
 */
package com.android.zeyizhuanka.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import com.android.zeyizhuanka.util.StringUtils;

/**
 * 数据库管理类
 */
public class DatabaseManager {
	/**
	 * Single shared instance, created lazily by getInstance and dropped by close.
	 */
	private static DatabaseManager instance;
	private Context context;
	private SQLiteDatabase database;
	private DatabaseHelper helper;

	/**
	 * getWritableDatabase opens or creates the file and triggers onCreate on first run, so both
	 * tables exist once the constructor returns.
	 */
	private DatabaseManager(Context context) {
		helper = new DatabaseHelper(context);
		this.context = context;
		database = helper.getWritableDatabase();
	}

	/**
	 * Only the first caller's Context is kept; later contexts are ignored until close clears the
	 * instance.
	 */
	public static synchronized DatabaseManager getInstance(Context context) {
		if (instance == null) {
			instance = new DatabaseManager(context);
		}
		return instance;
	}

	public SQLiteDatabase getDatabase() {
		return database;
	}

	public void close() {
		helper.close();
		helper = null;
		database.close();
		database = null;
		instance = null;
	}

	/**
	 * The result is the new row id, or -1 when SQLiteDatabase.insert reports a failure without
	 * throwing.
	 */
	public long insert(String table, String nullColumnHack,
			ContentValues values) {
		long rowId = 0L;
		try {
			rowId = database.insert(table, null, values);
		}
		// 捕获异常后建表，再重试
		catch (Exception e) {
			helper.onUpgrade(database, 0, DatabaseHelper.DB_VERSION);// 开启数据库创建表
			rowId = database.insert(table, null, values);// 重新插入数据
		}
		return rowId;
	}

	public int update(String table, ContentValues values, String whereClause,
			String[] whereArgs) {
		int rowCount = 0;
		try {
			rowCount = database.update(table, values, whereClause, whereArgs);
		} catch (Exception e) {
			helper.onUpgrade(database, 0, DatabaseHelper.DB_VERSION);// 开启数据库创建表
			rowCount = database.update(table, values, whereClause, whereArgs);// 重新更新数据
		}
		return rowCount;
	}

	public void delete(String table, String whereClause, String[] whereArgs) {
		try {
			database.delete(table, whereClause, whereArgs);
		} catch (Exception e) {
			helper.onUpgrade(database, 0, DatabaseHelper.DB_VERSION);// 开启数据库创建表
			database.delete(table, whereClause, whereArgs);// 重新删除数据
		}
	}

	public Cursor query(String table, String[] columns, String selection,
			String[] selectionArgs, String groupBy, String having,
			String orderBy) {
		Cursor cursor = null;
		try {
			cursor = database.query(table, columns, selection, selectionArgs,
					groupBy, having, orderBy);
		} catch (SQLiteException e) {
			helper.onUpgrade(database, 0, DatabaseHelper.DB_VERSION);
			cursor = database.query(table, columns, selection, selectionArgs,
					groupBy, having, orderBy);
		}
		return cursor;
	}

	public Cursor queryWithLimit(String table, String[] columns,
			String selection, String[] selectionArgs, String groupBy,
			String having, String orderBy, String limit) {
		Cursor cursor = null;
		try {
			cursor = database.query(table, columns, selection, selectionArgs,
					groupBy, having, orderBy, limit);
		} catch (SQLiteException e) {
			helper.onUpgrade(database, 0, DatabaseHelper.DB_VERSION);
			cursor = database.query(table, columns, selection, selectionArgs,
					groupBy, having, orderBy, limit);
		}
		return cursor;
	}

	/**
	 * When StringUtils.isNullOrBlank accepts sql, this returns null without touching the database,
	 * and no table-creation retry applies here.
	 */
	public Cursor rawQuery(String sql, String[] selectionArgs) {
		Cursor cursor = null;
		if (!StringUtils.isNullOrBlank(sql)) {
			cursor = database.rawQuery(sql, selectionArgs);
		}
		return cursor;
	}
}
