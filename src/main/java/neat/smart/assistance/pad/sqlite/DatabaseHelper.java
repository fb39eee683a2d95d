/*
 * Opens or creates the equipment database, creating its one table on first use and rebuilding it
 * when the version is upgraded.
 */
package neat.smart.assistance.pad.sqlite;

import android.content.Context;
import android.database.DatabaseErrorHandler;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DatabaseHelper extends SQLiteOpenHelper {
	/**
	 * 数据库名
	 **/
	private static final String DATABASE_NAME = "NeatDatabase.db";
	/**
	 * 表名
	 **/
	public static final String CASE_TABLE_NAME = "Equipment";
	/**
	 * 版本号，数据库进行修改的时候，这个版本号需要进行+1，否则更新代码不执行
	 **/
	private static final int DATABASE_VERSION = 6;

	/**
	 * Lets callers choose the name, factory and version; the next constructor also takes an error
	 * handler.
	 */
	public DatabaseHelper(Context context, String name, SQLiteDatabase.CursorFactory factory,
			int version) {

		super(context, name, factory, version);

	}

	public DatabaseHelper(Context context, String name, SQLiteDatabase.CursorFactory factory,
			int version, DatabaseErrorHandler errorHandler) {

		super(context, name, factory, version, errorHandler);

	}

	public DatabaseHelper(Context context) {

		// The single-argument form, used by DBManager, fixes the file name and version 6.
		super(context, DATABASE_NAME, null, DATABASE_VERSION);

	}

	/**
	 * 
	 * 只在数据库首次创建时调用
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {

		createCase(db);

	}

	/**
	 * 创建设备表
	 */
	public void createCase(SQLiteDatabase db) {
		// 一个StringBuffer对象来存储创建表的字段
		StringBuffer sBuffer = new StringBuffer();

		// 这边可以看到创建数据库，写的是SQL语句
		sBuffer.append("CREATE TABLE [" + CASE_TABLE_NAME + "] (");
		// Column order here must match the positional insert in DBManager; _id is filled by
		// AUTOINCREMENT when null is given.
		sBuffer.append("[_id] INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT, ");
		// Name is the only NOT NULL data column, so an insert with a null name fails.
		sBuffer.append("[Name] varchar NOT NULL,");
		// SQLite does not enforce varchar lengths, so longer values are stored as given.
		sBuffer.append("[Label] varchar(50) ,");
		sBuffer.append("[SpatialName] varchar(50) ,");
		sBuffer.append("[SpatialLabel] varchar(50) ,");
		sBuffer.append("[ControlName] varchar(50)  ,");
		sBuffer.append("[OnOrOff] varchar(50) ,");
		sBuffer.append("[IsTiming] varchar(50) ,");
		sBuffer.append("[Line] varchar(50) ,");
		sBuffer.append("[DeviceId] varchar(50) ,");
		sBuffer.append("[UserName] varchar(50) ,");
		sBuffer.append("[PassWord] varchar(50),");
		sBuffer.append("[Address] varchar(50) ,");
		sBuffer.append("[Subtype] varchar(50) ,");
		sBuffer.append("[Single] varchar(50) ,");
		sBuffer.append("[Type] varchar(50) ,");
		sBuffer.append("[Gateway] varchar(50) ,");
		sBuffer.append("[Uuid] varchar(50) )");
		db.execSQL(sBuffer.toString());

	}

	/**
	 * 
	 * onUpgrade()方法在数据库升级的时候会被执行 这里实现数据库升级时的操作
	 */

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

		// Every upgrade drops the table before recreating it, so no rows survive from the old
		// version.
		db.execSQL("DROP TABLE IF EXISTS " + CASE_TABLE_NAME);
		onCreate(db);
	}

}
