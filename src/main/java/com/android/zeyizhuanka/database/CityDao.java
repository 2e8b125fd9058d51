/*
 * Stores and reads city rows in the SQLite table "city" through the shared DatabaseManager, with
 * one static method per operation, each fetching the manager from the given Context. Single-record
 * reads and writes match rows by cityId, and list methods match by province or district; search
 * reads every row and filters names in Java. List results come back as new CityModel objects
 * stamped with a cityType: the displayType for province lists and 3 for search and district lists.
 * createTableSql supplies the table definition that DatabaseHelper runs.
 */
package com.android.zeyizhuanka.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.provider.BaseColumns;

import com.android.zeyizhuanka.bean.CityModel;

import java.util.LinkedList;

/**
 * 城市信息
 */
public class CityDao {
	public static final String TABLE_NAME = "city";// 表名
	public static final String COLUMN_ID = "cityId";// 城市id
	public static final String COLUMN_NAME = "cityName";// 城市名称
	public static final String COLUMN_DISTRICT = "cityDistrict";// 城市区
	public static final String COLUMN_PROVCN = "cityProvcn";// 省份

	/**
	 * Writes all four fields as a new row without checking for an existing cityId, so inserting
	 * one city twice leaves two rows. Returns true only for a positive row id, since
	 * SQLiteDatabase.insert reports failure as -1.
	 */
	public static boolean insert(Context context, CityModel item) {
		DatabaseManager manager = DatabaseManager.getInstance(context);

		ContentValues values = new ContentValues();
		values.put(COLUMN_ID, item.getCityId());
		values.put(COLUMN_NAME, item.getCityName());
		values.put(COLUMN_DISTRICT, item.getCityDistrict());
		values.put(COLUMN_PROVCN, item.getCityProvcn());
		long rowId = manager.insert(TABLE_NAME, null, values);
		return rowId > 0;
	}

	/**
	 * Always returns a CityModel, never null. With no matching row its setters are never called.
	 * With several matches each row overwrites the previous one, so the last row wins. The id set
	 * on the result is the argument, not the value read from the cursor.
	 */
	public static CityModel findById(Context context, String cityId) {
		DatabaseManager manager = DatabaseManager.getInstance(context);

		String selection = COLUMN_ID + "=?";
		Cursor cursor = manager.query(TABLE_NAME, null, selection,
				new String[] { cityId }, null, null, null);
		CityModel item = new CityModel();
		if (null != cursor) {
			while (cursor.moveToNext()) {
				String cityName = cursor.getString(cursor
						.getColumnIndex(COLUMN_NAME));
				String cityDistrict = cursor.getString(cursor
						.getColumnIndex(COLUMN_DISTRICT));
				String cityProvcn = cursor.getString(cursor
						.getColumnIndex(COLUMN_PROVCN));
				item.setCityId(cityId);
				item.setCityName(cityName);
				item.setCityDistrict(cityDistrict);
				item.setCityProvcn(cityProvcn);
			}
			cursor.close();
		}
		return item;
	}

	/**
	 * Updates every row whose cityId equals the item's id and rewrites that id with the same
	 * value. With no match nothing is written and no row is added, and the changed-row count
	 * returned by the manager is discarded.
	 */
	public static void update(Context context, CityModel item) {
		String whereClause = COLUMN_ID + "=?";
		String[] whereArgs = { item.getCityId() };

		DatabaseManager manager = DatabaseManager.getInstance(context);
		ContentValues values = new ContentValues();
		values.put(COLUMN_ID, item.getCityId());
		values.put(COLUMN_NAME, item.getCityName());
		values.put(COLUMN_DISTRICT, item.getCityDistrict());
		values.put(COLUMN_PROVCN, item.getCityProvcn());
		manager.update(TABLE_NAME, values, whereClause, whereArgs);
	}

	public static LinkedList<CityModel> listByProvince(Context context,
			String cityProvcn, int displayType) {
		DatabaseManager manager = DatabaseManager.getInstance(context);

		String whereClause = COLUMN_PROVCN + "=?";
		String[] whereArgs = { cityProvcn };

		LinkedList<CityModel> citys = new LinkedList<CityModel>();
		Cursor cursor = null;
		// Example: province rows in districts A, A and B give two models ordered by _id when
		// displayType is 2, but three models for any other displayType.
		if (2 == displayType) {
			// 按地区分组，每个地区取一条
			cursor = manager.query(TABLE_NAME, null, whereClause, whereArgs,
					COLUMN_DISTRICT, "min(_id)", BaseColumns._ID);
		} else {
			cursor = manager.query(TABLE_NAME, null, whereClause, whereArgs,
					null, null, null);
		}
		if (null != cursor) {
			while (cursor.moveToNext()) {
				String cityId = cursor.getString(cursor
						.getColumnIndex(COLUMN_ID));
				String cityName = cursor.getString(cursor
						.getColumnIndex(COLUMN_NAME));
				String cityDistrict = cursor.getString(cursor
						.getColumnIndex(COLUMN_DISTRICT));
				// The province stored in each model comes from the argument, not from the cursor.
				CityModel model = new CityModel(cityId, cityName,
						cityDistrict, cityProvcn);
				model.setCityType(displayType);
				citys.add(model);
			}
			cursor.close();
		}
		return citys;
	}

	/**
	 * 根据城市名称模糊搜索
	 */
	public static LinkedList<CityModel> searchByName(Context context, String name) {
		DatabaseManager manager = DatabaseManager.getInstance(context);

		LinkedList<CityModel> citys = new LinkedList<CityModel>();
		// A null selection and a null limit read every row in _id order, so the whole table passes
		// through the loop below.
		Cursor cursor = manager.queryWithLimit(TABLE_NAME, null, null, null,
				null, null, BaseColumns._ID, null);
		if (null != cursor) {
			while (cursor.moveToNext()) {
				String cityName = cursor.getString(cursor
						.getColumnIndex(COLUMN_NAME));
				// String.contains is literal and case-sensitive, so searching "an" matches "Xian"
				// but not "Anqing", and an empty name matches every row.
				if (cityName.contains(name)) {
					String cityId = cursor.getString(cursor
							.getColumnIndex(COLUMN_ID));
					String cityDistrict = cursor.getString(cursor
							.getColumnIndex(COLUMN_DISTRICT));
					String provcn = cursor.getString(cursor
							.getColumnIndex(COLUMN_PROVCN));
					CityModel model = new CityModel(cityId, cityName,
							cityDistrict, provcn);
					model.setCityType(3);
					citys.add(model);
				}
			}
			cursor.close();
		}
		return citys;
	}

	/**
	 * True when at least one row has the model's cityId; no other field is compared.
	 */
	public static boolean exists(Context context, CityModel model) {
		DatabaseManager manager = DatabaseManager.getInstance(context);

		String where = COLUMN_ID + "=?";
		Cursor cursor = manager.query(TABLE_NAME, null, where,
				new String[] { model.getCityId() }, null, null, null);
		boolean ifExist = cursor.moveToNext();
		cursor.close();
		return ifExist;
	}

	/**
	 * 查询某地区下的所有城市
	 */
	public static LinkedList<CityModel> listByDistrict(Context context,
			String cityDistrict) {
		DatabaseManager manager = DatabaseManager.getInstance(context);

		// Matching is exact equality with no grouping, and the district in each result comes from
		// the argument.
		String whereClause = COLUMN_DISTRICT + "=?";
		String[] whereArgs = { cityDistrict };

		LinkedList<CityModel> citys = new LinkedList<CityModel>();
		Cursor cursor = manager.query(TABLE_NAME, null, whereClause, whereArgs,
				null, null, null);
		if (null != cursor) {
			while (cursor.moveToNext()) {
				String cityId = cursor.getString(cursor
						.getColumnIndex(COLUMN_ID));
				String cityName = cursor.getString(cursor
						.getColumnIndex(COLUMN_NAME));
				String cityProvcn = cursor.getString(cursor
						.getColumnIndex(COLUMN_PROVCN));
				CityModel model = new CityModel(cityId, cityName, cityDistrict,
						cityProvcn);
				model.setCityType(3);
				citys.add(model);
			}
			cursor.close();
		}
		return citys;
	}

	/**
	 * Deletes every row but keeps the table itself.
	 */
	public static void clear(Context context) {
		DatabaseManager manager = DatabaseManager.getInstance(context);
		manager.delete(TABLE_NAME, null, null);
	}

	/**
	 * Builds "create table if not exists city(_id INTEGER PRIMARY KEY AUTOINCREMENT, cityId TEXT ,
	 * cityName TEXT , cityDistrict TEXT , cityProvcn TEXT)". cityId has no unique constraint,
	 * which is why duplicate ids can exist and findById keeps the last one.
	 */
	public static String createTableSql() {
		StringBuffer ddlSql = new StringBuffer();
		ddlSql.append("create table if not exists ");
		ddlSql.append(TABLE_NAME);
		ddlSql.append("(");
		ddlSql.append(BaseColumns._ID);
		ddlSql.append(" INTEGER PRIMARY KEY AUTOINCREMENT, ");

		ddlSql.append(COLUMN_ID);
		ddlSql.append(" TEXT , ");

		ddlSql.append(COLUMN_NAME);
		ddlSql.append(" TEXT , ");

		ddlSql.append(COLUMN_DISTRICT);
		ddlSql.append(" TEXT , ");

		ddlSql.append(COLUMN_PROVCN);
		ddlSql.append(" TEXT");

		ddlSql.append(")");
		return ddlSql.toString();
	}
}
