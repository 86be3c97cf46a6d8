/*
 * Wraps SQLiteOpenHelper in one-shot helpers. Each public method opens the writable database, runs
 * its SQL, and then closes the cursor, the database and the helper in a finally block, so every
 * call leaves the helper closed and the next call reopens it. Query rows become LinkedHashMaps
 * keyed by column name in cursor column order, which the positional mappers in NbParkDbHelper
 * depend on. Errors are caught and logged, then reported as null or false instead of being thrown.
 */
package com.zenvetia.nbcloudpark.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.zenvetia.nbcloudpark.utils.Logger;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * 功能: 本地SQLite数据库，封装的帮助类
 */
public final class SQLiteUtils {
	
	/**
	 * 从指定的游标中读取一行数据, 形成map对象
	 * 
	 * @param cursor
	 *            游标
	 * @return null-失败, 非null-成功
	 */
	private static LinkedHashMap<String, Object> readRow(Cursor cursor) {
		// Builds one row map in cursor column order. A column of type NULL matches no case, so the
		// row is rejected with null. If two columns share a name, the later value overwrites the
		// earlier one and the map has fewer entries than the cursor.
		try {
			LinkedHashMap<String, Object> record = new LinkedHashMap<String, Object>();
			int columnCount = cursor.getColumnCount();
			for (int columnIndex = 0; columnIndex < columnCount; columnIndex++) {
				// 读取内容
				String columnName = cursor.getColumnName(columnIndex);
				Object value = null;
				switch (cursor.getType(columnIndex)) {
				case Cursor.FIELD_TYPE_STRING:
					value = cursor.getString(columnIndex);
					break;
				case Cursor.FIELD_TYPE_INTEGER:
					value = cursor.getInt(columnIndex);
					break;
				case Cursor.FIELD_TYPE_FLOAT:
					value = cursor.getFloat(columnIndex);
					break;
				case Cursor.FIELD_TYPE_BLOB:
					value = cursor.getBlob(columnIndex);
					break;
				}
				if (value == null) {
					Logger.error("SQLiteHelper", "getRecord error: value is null!!");
					return null;
				}
				record.put(columnName, value);
			}
			return record;
		} catch (Exception ex) {
			Logger.error("SQLiteHelper", "getRecord exception: " + ex.getMessage());
			return null;
		}
	}
	
	/**
	 * 根据给定的查询语句，从指定数据库中, 查询到某一条语句记录。
	 * 其中: 字段以键名对应, 形成map对象
	 * 
	 * @param openHelper
	 *            SQLite实例
	 * @param sql
	 *            查询语句
	 * @return null-失败, 非null-成功
	 */
	public static LinkedHashMap<String, Object> queryRecord(SQLiteOpenHelper openHelper, String sql) {
		Logger.debug("SQLiteHelper", "queryRecord() invoked!!");
		Logger.debug("SQLiteHelper", "sql: " + sql);
		
		LinkedHashMap<String, Object> record = null;
		SQLiteDatabase database = null;
		Cursor cursor = null;
		
		try {
			database = openHelper.getWritableDatabase();
			cursor = database.rawQuery(sql, null);
			// Only the first row is read. When no row matches, record stays null, the same result
			// as a failure.
			if (cursor.moveToNext()) {
				record = readRow(cursor);
			}
		} catch (Exception ex) {
			record = null;
			Logger.error("SQLiteHelper", "queryRecord exception, sql: " + sql);
		} finally {
			if (cursor != null)
				cursor.close();
			if (database != null)
				database.close();
			
			// Closes the helper after the database, so a later call on this helper reopens it.
			openHelper.close();
		}
		return record;
	}
	
	/**
	 * 在一个事务中，执行指定批语句(SQL)
	 * 
	 * @param openHelper
	 *            SQLite实例
	 * @param sqls
	 *            批语句数据集
	 * @return true-成功, false-失败
	 */
	public static boolean execCommands(SQLiteOpenHelper openHelper, List<String> sqls) {
		Logger.debug("SQLiteHelper", "execCommands() invoked!!");
		for (String sql : sqls) {
			Logger.debug("SQLiteHelper", "sql: " + sql);
		}
		SQLiteDatabase database = null;
		try {
			database = openHelper.getWritableDatabase();
			// endTransaction in the finally block commits only if setTransactionSuccessful was
			// reached. Otherwise every statement in the list is rolled back.
			database.beginTransaction();
			for (String sql : sqls) {
				database.execSQL(sql);
			}
			database.setTransactionSuccessful();
			return true;
		} catch (Exception ex) {
			Logger.error("SQLiteHelper", "execCommands exception: " + ex.getMessage());
			return false;
		} finally {
			if (database != null) {
				database.endTransaction();
				database.close();
			}
			openHelper.close();
		}
	}
	
	/**
	 * 根据给定的查询语句，从指定数据库中, 查询需要的数据集。
	 * 其中: 每条记录, 以键Name对应, 形成map对象
	 * 
	 * @param openHelper
	 *            SQLite实例
	 * @param sql
	 *            查询语句
	 * @return null-失败, 非null-成功
	 */
	public static List<LinkedHashMap<String, Object>> queryDataset(SQLiteOpenHelper openHelper,
			String sql) {
		Logger.debug("SQLiteHelper", "queryDataset() invoked!!");
		Logger.debug("SQLiteHelper", "sql: " + sql);
		
		List<LinkedHashMap<String, Object>> records = null;
		SQLiteDatabase database = null;
		Cursor cursor = null;
		
		try {
			database = openHelper.getWritableDatabase();
			cursor = database.rawQuery(sql, null);
			// The list is created only after rawQuery succeeds. A query with no rows therefore
			// returns an empty list, not null.
			records = new ArrayList<LinkedHashMap<String, Object>>();
			while (cursor.moveToNext()) {
				// 读取内容
				LinkedHashMap<String, Object> record = readRow(cursor);
				if (record != null) {
					records.add(record);
				} else {
					// One unreadable row makes the whole result null.
					records = null;
					break;
				}
			}
		} catch (Exception ex) {
			records = null;
			Logger.error("SQLiteHelper", "queryDateset exception, sql: " + sql);
		} finally {
			if (cursor != null)
				cursor.close();
			if (database != null)
				database.close();
			
			openHelper.close();
		}
		return records;
	}
	
	/**
	 * 根据给定的查询语句，从指定数据库中, 查询到某一个唯一的整型记录
	 * 
	 * @param openHelper
	 *            SQLite实例
	 * @param sql
	 *            查询语句
	 * @return null-失败, 非null-成功
	 */
	public static Integer queryScalarInteger(SQLiteOpenHelper openHelper, String sql) {
		Logger.debug("SQLiteHelper", "queryScalarInteger() invoked!!");
		Logger.debug("SQLiteHelper", "sql: " + sql);
		
		Integer scalar = null;
		SQLiteDatabase database = null;
		Cursor cursor = null;
		
		try {
			database = openHelper.getWritableDatabase();
			cursor = database.rawQuery(sql, null);
			
			// The return value of moveToFirst is not checked. When there are no rows, getInt
			// throws and the catch block returns null. A count(*) query always yields one row.
			cursor.moveToFirst();
			scalar = cursor.getInt(0);
		} catch (Exception ex) {
			scalar = null;
			Logger.error("SQLiteHelper", "queryScalarInt exception, sql: " + sql);
		} finally {
			if (cursor != null)
				cursor.close();
			if (database != null)
				database.close();
			
			openHelper.close();
		}
		return scalar;
	}
	
	/**
	 * 根据给定的查询语句，在指定数据库中进行执行。
	 * 用于create table、create index、update、delete、replace into、insert into等SQL语句
	 * 
	 * @param openHelper
	 *            SQLite实例
	 * @param sql
	 *            查询语句
	 * @return true-成功, false-失败
	 */
	public static boolean executeNonQuery(SQLiteOpenHelper openHelper, String sql) {
		Logger.debug("SQLiteHelper", "executeNonQuery() invoked!!");
		
		Logger.debug("SQLiteHelper", "sql: " + sql);
		SQLiteDatabase database = null;
		try {
			// Runs one statement outside any transaction. It is used by NbParkDbHelper.init for
			// the create table and create index statements.
			database = openHelper.getWritableDatabase();
			database.execSQL(sql);
			return true;
		} catch (Exception ex) {
			Logger.error("SQLiteHelper", "executeNonQuery exception, sql: " + sql);
			return false;
		} finally {
			if (database != null)
				database.close();
			
			openHelper.close();
		}
	}
}
