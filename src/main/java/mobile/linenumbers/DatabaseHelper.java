package mobile.linenumbers;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class DatabaseHelper extends SQLiteOpenHelper {

	private Context context;
	/**
	 * Schema version passed to SQLiteOpenHelper; raising it calls onUpgrade, which only logs, so
	 * the existing table stays as it is.
	 */
	private static int version = 1;
	private final String logTag = "DBLuutru";
	private String createSql = "CREATE TABLE luutru (id integer primary key, dulieu TEXT)";

	public DatabaseHelper(Context context) {
		super(context, "luutru_manager", null, version);
		this.context = context;
		Log.d(logTag, "DBManager: ");
	}

	// Lay tat ca du lieu trong bang luutru
	public  List<Record> getAllRecords() {

		// tao ArrayList vua la de chua du lieu vua la objectMapper cho moi record
		List<Record> records = new ArrayList<Record>(); 
		/**
		 * Vi tri luu : getWritableDatabase()
		 * 		> cho phep ghi, doc (Read + Write)
		 * */
		SQLiteDatabase db = this.getWritableDatabase();
		/**
		 * Thuc hien cau lenh SQL : Lay tat ca du lieu trong bang
		 * */          
		String selectQuery = "SELECT * FROM luutru";
		// Columns come back in CREATE order: index 0 is id and index 1 is dulieu.
		Cursor cursor = db.rawQuery(selectQuery, null);

		/**
		 * Chuyen doi ket qua thanh mang voi truong ID, DULIEU
		 **/
		if( cursor.moveToFirst()) {
			do {
				Record record = new Record();
				record.setId(cursor.getInt(0));
				record.setData(cursor.getString(1));
				records.add(record);
			} while(cursor.moveToNext());
		}
		// With no rows this returns an empty list and never null.
		cursor.close();
		db.close();
		return records;
	}

	public void addRecord(Record record) {

		SQLiteDatabase db = this.getWritableDatabase();
		/**
		 * Lop ContentValues: luu tru ten (key), gia tri (value)
		 * */
		ContentValues values = new ContentValues();
		// Only dulieu is written; id is an integer primary key, so SQLite assigns it and any id
		// set on the Record is ignored.
		values.put("dulieu",record.getData());
		/** Them dong moi vao bang luutru
		 * Tham so 1: db table (luutru)
		 * Tham so 2: khong cho cho phep them dong trong
		 * Tham so 3: gia tri (values)
		 * */
		db.insert("luutru", null, values);
		// Close
		db.close();
		Log.d(logTag,"addStudent Successfuly ");
	}

	/**
	 * Ham xoa VINH VIEN toan bo du lieu
	 * */
	public int clearAll() {
		// Returns how many rows were removed, which is 0 when the table was already empty.
		SQLiteDatabase db = this.getWritableDatabase();
		/**
		 * Delete All
		 * */
		int rowsAffected = db.delete("luutru", null, null);        
		return rowsAffected;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// Thuc hien cau lenh SQL. Khong co tra ve
		db.execSQL(createSql);
		Log.d(logTag,"onCreate: ");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

		Log.d(logTag, "onUpgrade: ");
	}

}
