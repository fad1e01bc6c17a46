/*
 * Builds the city table when the database file is first created. On any version upgrade it reruns
 * the same create statement, which because of IF NOT EXISTS leaves the existing table and its rows
 * untouched and adds no new columns.
 */
package com.app.sesapay.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.app.sesapay.util.PreferenceUtils;

public class DBHelper extends SQLiteOpenHelper
{
	static final String TAG = "DBHelper";
    PreferenceUtils pref;
	DBAdapter dbAdapter;

	public DBHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version)
	{
		super(context, name, factory, version);
        pref = new PreferenceUtils(context);
        dbAdapter = new DBAdapter(context);
	}

	@Override
	public void onCreate(SQLiteDatabase sqLiteDatabase)
	{
		sqLiteDatabase.execSQL(Attributes.CREATE_CITY_MASTER);
		Log.i(TAG, "DB Created and Table Created...");
	}

	@Override
	public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion)
	{
		Log.i(TAG, "OnUpgrade Called...");
		onCreate(sqLiteDatabase);
	}
}
