/*
 * String constants shared across the app: two base addresses, the database file name, the city
 * table's column names and the statement that creates that table. DBAdapter builds its queries
 * from these same column constants, so renaming one changes the created schema and every query
 * together.
 */
package com.app.sesapay.db;

public class Attributes
{

    public static final String ROOT_URL = "https://www.app-backend.example/app";
    public static final String TRANSLATE_ROOT_URL = "https://translate.yandex.net";

    public static final String VIO_DATABASE = "vio_database";

    // Create Table Fields
    public static final String CITY_ID = "city_id";
    public static final String CITY_NAME = "city_name";
    public static final String STATE_ID = "state_id";
    public static final String COUNTRY_ID = "country_id";

    public static final String TABLE_CITY_MASTER = "table_city_master";
	/**
	 * IF NOT EXISTS makes rerunning this harmless on an existing table. DBHelper.onUpgrade relies
	 * on that, and it also means the statement never changes columns on a table that already
	 * exists.
	 */
	public static final String CREATE_CITY_MASTER = "CREATE TABLE IF NOT EXISTS " + TABLE_CITY_MASTER + " (id integer primary key, "+
            CITY_ID + " text, "+
            CITY_NAME + " text, "+
            STATE_ID + " text, "+
            COUNTRY_ID + " text);";

}
