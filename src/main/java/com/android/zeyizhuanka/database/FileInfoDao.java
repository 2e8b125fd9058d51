/*
 * Keeps download progress records in the SQLite table "file" through the shared DatabaseManager,
 * using the url to locate a record. Update, reset, existence checks and lookup all match on url,
 * and length and finished are stored as integers beside the file name and id. findByUrl rebuilds a
 * FileInfoModel from the stored row. resetProgress zeroes both counters, so a later lookup reports
 * no progress. createTableSql supplies the table definition that DatabaseHelper runs.
 */
package com.android.zeyizhuanka.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.provider.BaseColumns;

import com.android.zeyizhuanka.bean.FileInfoModel;

public class FileInfoDao {

	public static final String TABLE_NAME = "file";
	public static final String COLUMN_FILE_NAME = "fileName";
	public static final String COLUMN_FILE_ID = "fileID";
	public static final String COLUMN_URL = "url";
	public static final String COLUMN_LENGTH = "length";
	public static final String COLUMN_FINISHED = "finished";

	/**
	 * Adds a row even when the url is already stored, since that column has no unique constraint.
	 * Returns true only for a positive row id.
	 */
	public static boolean insert(Context context, FileInfoModel item) {
		DatabaseManager manager = DatabaseManager.getInstance(context);

		ContentValues values = new ContentValues();
		values.put(COLUMN_FILE_NAME, item.getFileName());
		values.put(COLUMN_FILE_ID, item.getFileId());
		values.put(COLUMN_URL, item.getUrl());
		values.put(COLUMN_LENGTH, item.getLength());
		values.put(COLUMN_FINISHED, item.getFinished());

		long rowId = manager.insert(TABLE_NAME, null, values);
		return rowId > 0;
	}

	/**
	 * 重置下载进度
	 * 
	 * @param context
	 * @param url
	 */
	public static void resetProgress(Context context, String url) {
		// Only finished and length change while the name and id stay as they were, and a url with
		// no row makes this a no-op.
		String whereClause = COLUMN_URL + "=?";
		String[] whereArgs = { url };

		ContentValues values = new ContentValues();
		values.put(COLUMN_FINISHED, 0);
		values.put(COLUMN_LENGTH, 0);

		DatabaseManager manager = DatabaseManager.getInstance(context);
		manager.update(TABLE_NAME, values, whereClause, whereArgs);
	}

	/**
	 * Every row with the item's url receives all five values, with the url rewritten to the same
	 * value. Nothing is inserted when no row matches.
	 */
	public static void update(Context context, FileInfoModel item) {
		String whereClause = COLUMN_URL + "=?";
		String[] whereArgs = { item.getUrl() };

		DatabaseManager manager = DatabaseManager.getInstance(context);
		ContentValues values = new ContentValues();
		values.put(COLUMN_FILE_NAME, item.getFileName());
		values.put(COLUMN_FILE_ID, item.getFileId());
		values.put(COLUMN_URL, item.getUrl());
		values.put(COLUMN_LENGTH, item.getLength());
		values.put(COLUMN_FINISHED, item.getFinished());
		manager.update(TABLE_NAME, values, whereClause, whereArgs);
	}

	public static boolean exists(Context context, FileInfoModel model) {
		DatabaseManager manager = DatabaseManager.getInstance(context);

		String where = COLUMN_URL + "=?";
		Cursor cursor = manager.query(TABLE_NAME, null, where,
				new String[] { model.getUrl() }, null, null, null);
		boolean ifExist = cursor.moveToNext();
		cursor.close();
		return ifExist;
	}

	/**
	 * Always returns a model, and with no row its setters are not called. Otherwise the last
	 * matching row wins, stop is set false and the url comes from the argument. Example: a stored
	 * row with length 1000 and finished 250 yields a model holding those two ints.
	 */
	public static FileInfoModel findByUrl(Context context, String url) {
		DatabaseManager manager = DatabaseManager.getInstance(context);

		String whereClause = COLUMN_URL + "=?";
		String[] whereArgs = { url };

		Cursor cursor = manager.query(TABLE_NAME, null, whereClause, whereArgs,
				null, null, null);
		FileInfoModel model = new FileInfoModel();
		if (null != cursor) {
			while (cursor.moveToNext()) {
				String fileName = cursor.getString(cursor
						.getColumnIndex(COLUMN_FILE_NAME));
				String fileId = cursor.getString(cursor
						.getColumnIndex(COLUMN_FILE_ID));
				int length = cursor.getInt(cursor.getColumnIndex(COLUMN_LENGTH));
				int finished = cursor.getInt(cursor
						.getColumnIndex(COLUMN_FINISHED));

				model.setStop(false);
				model.setFileName(fileName);
				model.setFileId(fileId);
				model.setUrl(url);
				model.setLength(length);
				model.setFinished(finished);
			}
			cursor.close();
		}

		return model;
	}

	public static void clear(Context context) {
		DatabaseManager.getInstance(context);
	}

	/**
	 * Builds "create table if not exists file(_id INTEGER PRIMARY KEY AUTOINCREMENT, fileName TEXT
	 * , fileID TEXT , url TEXT , length INTEGER , finished INTEGER)".
	 */
	public static String createTableSql() {
		StringBuffer ddlSql = new StringBuffer();
		ddlSql.append("create table if not exists ");
		ddlSql.append(TABLE_NAME);
		ddlSql.append("(");
		ddlSql.append(BaseColumns._ID);
		ddlSql.append(" INTEGER PRIMARY KEY AUTOINCREMENT, ");

		ddlSql.append(COLUMN_FILE_NAME);
		ddlSql.append(" TEXT , ");

		ddlSql.append(COLUMN_FILE_ID);
		ddlSql.append(" TEXT , ");

		ddlSql.append(COLUMN_URL);
		ddlSql.append(" TEXT , ");

		ddlSql.append(COLUMN_LENGTH);
		ddlSql.append(" INTEGER , ");

		ddlSql.append(COLUMN_FINISHED);
		ddlSql.append(" INTEGER");

		ddlSql.append(")");
		return ddlSql.toString();
	}
}
