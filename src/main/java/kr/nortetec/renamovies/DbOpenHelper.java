/*
 * Creates and migrates the SQLite file behind MovieDatabase, taking every CREATE statement from
 * its owner. SQLiteOpenHelper calls onCreate for a file that does not exist yet and onUpgrade when
 * the file's stored version is below the version passed to the constructor.
 */
package kr.nortetec.renamovies;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import net.cyritra.libs.Logger;

public class DbOpenHelper extends SQLiteOpenHelper {
	public String tag = "";
	/**
	 * The owner must have its CREATE SQL strings set before any open, because onCreate and
	 * onUpgrade read them at that moment.
	 */
	final MovieDatabase owner;

	public DbOpenHelper(MovieDatabase database, Context context, String name,
			SQLiteDatabase.CursorFactory factory, int version) {
		super(context, name, factory, version);
		owner = database;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL(owner.createProjectTableSql);
		db.execSQL(owner.createVideoTableSql);
		db.execSQL(owner.createNoticeTableSql);
	}

	@Override
	public void onOpen(SQLiteDatabase db) {
		super.onOpen(db);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		Logger.debug(owner.m_logTag, "DB_Helper onUpgrade older:" + oldVersion + " to new:" + newVersion);
		if (oldVersion < newVersion) {
			// Files older than version 3 lose every table listed in sqlite_master, with all their
			// data, and get the notice table anew.
			if (oldVersion < 3) {
				Cursor c = db.rawQuery("select name from sqlite_master where type = 'table'", null);
				while (c.moveToNext()) {
					String table = c.getString(0);
					db.execSQL("drop table if exists " + table);
				}
				c.close();
				db.execSQL(owner.createNoticeTableSql);
			}
			// A version 3 file gains the project and video tables here. A file below 3 also
			// reaches this step, after every table was dropped, so both steps run in order.
			if (oldVersion < 4) {
				db.execSQL(owner.createProjectTableSql);
				db.execSQL(owner.createVideoTableSql);
			}
		}
	}
}
