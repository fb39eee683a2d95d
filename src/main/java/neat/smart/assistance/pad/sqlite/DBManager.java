/*
 * Wraps one writable handle on the equipment table, opened in the constructor and valid until
 * closeDB. Rows are written by position and read back by column name, and each lookup is keyed on
 * the gateway column.
 */
package neat.smart.assistance.pad.sqlite;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.solrono.assistance.DCEquipment;

import java.util.ArrayList;
import java.util.List;

public class DBManager {

	public static final String CASE_TABLE_NAME = DatabaseHelper.CASE_TABLE_NAME;

	private DatabaseHelper helper;
	private SQLiteDatabase db;

	public DBManager(Context context) {

		helper = new DatabaseHelper(context);
		// 因为getWritableDatabase内部调用了mContext.openOrCreateDatabase(mName, 0,
		// mFactory);
		// 所以要确保context已初始化
		db = helper.getWritableDatabase();
	}
	/**
	 * 插入设备
	 */
	public void InsertNewEq(String Name, String Label, String SpatialName,
			String SpatialLabel, String ControlName, String onOrOff,
			String IsTiming, String line, String deviceid, String username,
			String password, String address, String subtype, String single,
			String type, String gateway, String uuid) {

		db.beginTransaction(); // 手动设置开始事务
		try {
			// The leading null lets _id autoincrement. The 17 placeholders bind in the column
			// order that createCase defines, so that order and this argument list must change
			// together.
			db.execSQL(
					"INSERT INTO " + CASE_TABLE_NAME + " VALUES(null, ?, ?, ?, ?, ?, ?, ?, ?,?,?,?,?,?,?,?,?,?)",
					new Object[] { Name, Label, SpatialName, SpatialLabel, ControlName, onOrOff, IsTiming,line,
							deviceid,username,password,address,subtype,single,type,gateway,uuid});
			db.setTransactionSuccessful(); // 设置事务成功完成
		} finally {
			// Runs even if execSQL throws; unless setTransactionSuccessful has run, the insert is
			// rolled back.
			db.endTransaction(); // 结束事务
		}
	}
	public List<DCEquipment> queryEquipments(String gateway) {

		List<DCEquipment> dcEquipments = new ArrayList<DCEquipment>();
		// The table name is written out here instead of using CASE_TABLE_NAME, so both must stay
		// equal.
		Cursor c = db.rawQuery("SELECT * FROM Equipment where Gateway = ?", new String[] { gateway });
		Log.e("-----------------Cursor----------",String.valueOf(c.getCount()));
		while (c.moveToNext()) {
			DCEquipment equipment = new DCEquipment();
			equipment.setName(c.getString(c.getColumnIndex("Name")));
			equipment.setLabel(c.getString(c.getColumnIndex("Label")));
			equipment.setSpatialname(c.getString(c.getColumnIndex("SpatialName")));
			equipment.setControlequipmentname(c.getString(c.getColumnIndex("ControlName")));
			// Columns other than name, label, spatial name, control name and uuid go into the
			// attribute map, some under different keys: Subtype becomes sub_type and Line becomes
			// line.
			equipment.set_attr("OnOrOff",c.getString(c.getColumnIndex("OnOrOff")));
			equipment.set_attr("IsTiming", c.getString(c.getColumnIndex("IsTiming")));
			equipment.set_attr("SpatialLabel", c.getString(c.getColumnIndex("SpatialLabel")));
			equipment.set_attr("line", c.getString(c.getColumnIndex("Line")));
			equipment.set_attr("deviceid", c.getString(c.getColumnIndex("DeviceId")));
			equipment.set_attr("username", c.getString(c.getColumnIndex("UserName")));
			equipment.set_attr("password", c.getString(c.getColumnIndex("PassWord")));
			equipment.set_attr("address", c.getString(c.getColumnIndex("Address")));
			equipment.set_attr("sub_type", c.getString(c.getColumnIndex("Subtype")));
			equipment.set_attr("single", c.getString(c.getColumnIndex("Single")));
			equipment.set_attr("type", c.getString(c.getColumnIndex("Type")));
			equipment.set_attr("gateway", c.getString(c.getColumnIndex("Gateway")));
			equipment.setUUID(c.getString(c.getColumnIndex("Uuid")));
			// Each row is put at the front, so rows read as A, B, C come back as C, B, A; a query
			// with no rows returns an empty list.
			dcEquipments.add(0, equipment.copy());
		}
		c.close();
		return dcEquipments;
	}
	/**
	 * 删除指定名称和网关的设备
	 */
	public void DeleteAssignEq(String Name,String Gateway) {
		Log.d("数据库删除指定报告", "DBManager --> DeleteAssignReport");
		// The schema puts no uniqueness on Name and Gateway, so every matching row is deleted.
		db.delete(CASE_TABLE_NAME, " Name = ? and Gateway = ?", new String[] { Name,Gateway });
	}
	/**
	 * 判断有无指定名称和网关的设备
	 */
	public Boolean queryEqExists(String Name,String Gateway) {
		Cursor c = db.rawQuery("SELECT * FROM Equipment where Name = ? and Gateway = ?", new String[] { Name,Gateway });	
		int count = c.getCount();
		c.close();
		// Any count above zero, duplicates included, means present.
		if (count > 0) {
			return true;
		} else {
			return false;
		}
	}
	/**
	 * 关闭数据库
	 */
	public void closeDB() {
		Log.d("关闭数据库", "DBManager --> closeDB");
		db.close();
	}
	/**
	 * 清除指定网关的所有设备
	 */
	public void clearDB(String gateway) {	
		// Only this gateway's rows are removed; the table and the database stay.
		db.delete(CASE_TABLE_NAME, "Gateway = ?", new String[] { gateway });
	}

}
