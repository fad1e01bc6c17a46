/*
 * Wraps one writable SQLite database holding the city table. open() must run before any insert,
 * query or clear, because sqLiteDataBase stays null until then. close() releases it, and both
 * calls record the open state in preferences.
 */
package com.app.sesapay.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.app.sesapay.util.PreferenceUtils;

public class DBAdapter
{
	String TAG = "DBAdapter";
	Context context;
    PreferenceUtils pref;
	
	SQLiteDatabase sqLiteDataBase;
	DBHelper sqLiteHelper;

	public DBAdapter(Context context)
	{
		this.context = context;
        pref = new PreferenceUtils(context);
	}

	public DBAdapter open()
	{
		// Version 1 with this file name: DBHelper.onCreate builds the table the first time the
		// file is created.
		sqLiteHelper = new DBHelper(context, Attributes.VIO_DATABASE, null, 1);
		sqLiteDataBase = sqLiteHelper.getWritableDatabase();
		pref.setIsOpen(true);
		return this;
	}

	public void close()
	{
		if(sqLiteDataBase!=null && sqLiteDataBase.isOpen())
		{
			sqLiteDataBase.close();
		}
		if(sqLiteHelper!=null)
			sqLiteHelper.close();
		pref.setIsOpen(false);
	}

	/**
	 * Each call runs in its own transaction, so one row is committed per call.
	 */
	public void insertCityMaster(final String CITY_ID, final String CITY_NAME, final String STATE_ID, final String COUNTRY_ID)
	{
		sqLiteDataBase.beginTransaction();
		try
		{
			ContentValues contentValues = new ContentValues();
			try
			{
                contentValues.put(Attributes.CITY_ID, CITY_ID);
                contentValues.put(Attributes.CITY_NAME, CITY_NAME);
                contentValues.put(Attributes.STATE_ID, STATE_ID);
                contentValues.put(Attributes.COUNTRY_ID, COUNTRY_ID);
			}
			catch (Exception e)
			{
			}
			sqLiteDataBase.insert(Attributes.TABLE_CITY_MASTER, null, contentValues);
			// Without this mark, endTransaction in the finally block rolls the insert back instead
			// of committing it.
			sqLiteDataBase.setTransactionSuccessful();
			Log.i(TAG, "Message inserted into DB.");
		}
		finally
		{
			sqLiteDataBase.endTransaction();
		}
	}

    /**
     * Returns "" when no row has this id. When several rows share the id, each loop pass
     * overwrites result, so the last row the cursor returns wins: rows ("5","A") then ("5","B")
     * give "B".
     */
    public String getCityName(final String cityId)
    {
        // cityId is bound through the ? placeholder, so it is passed as a value rather than
        // spliced into the SQL text.
        String query = "SELECT " + Attributes.CITY_NAME+" from " + Attributes.TABLE_CITY_MASTER + " where " + Attributes.CITY_ID + " = ?";
        Cursor cursor = sqLiteDataBase.rawQuery(query, new String[]{cityId});

        if (cursor != null)
            cursor.moveToFirst();

        String result = "";
        if (cursor.moveToFirst())
        {
            do
            {
                result = cursor.getString(cursor.getColumnIndex(Attributes.CITY_NAME));

            } while (cursor.moveToNext());
        }
        cursor.close();

        return result;
    }

    /**
     * The caller owns the returned cursor and must close it. Rows include the id column as well as
     * the four text columns.
     */
    public Cursor getCityMaster()
    {
        String query = "select * from "+Attributes.TABLE_CITY_MASTER;
        Cursor cursor = sqLiteDataBase.rawQuery(query, null);
        return cursor;
    }

    public void clearCityMaster()
    {
		// A null where clause deletes every row but keeps the table itself.
		sqLiteDataBase.delete(Attributes.TABLE_CITY_MASTER, null, null);
		Log.i(TAG, "All database cleared from DB.");
	}
}
