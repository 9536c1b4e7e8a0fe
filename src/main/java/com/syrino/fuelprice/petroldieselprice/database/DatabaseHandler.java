/*
 * Keeps a local SQLite store of states and cities: each row has an integer key set by SQLite, a
 * text id and a name, and city rows add a state id. Each add method opens the database, inserts
 * one row and closes it. Readers run a full-table or filtered query and map columns by position
 * into model objects or plain names. getCityID turns a city name into its text id, which the graph
 * fragments put into their history URLs. Raising the version drops both tables, discarding all
 * stored rows.
 */
package com.syrino.fuelprice.petroldieselprice.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.syrino.fuelprice.petroldieselprice.model.CityName;
import com.syrino.fuelprice.petroldieselprice.model.StateName;

import java.util.ArrayList;
import java.util.List;

public class DatabaseHandler extends SQLiteOpenHelper {

    // Database Version
    private static final int DATABASE_VERSION = 1;

    // Database Name
    private static final String DATABASE_NAME = "liveprice";

    // Table names
    private static final String TABLE_STATES = "states";
    private static final String TABLE_CITYS = "city";

    // Table column names
    private static final String KEY_PID = "p_id";
    /**
     * The text id comes from the model and is separate from p_id; getCity and getCityID match on
     * this column and on name, never on p_id.
     */
    private static final String KEY_ID = "id";
    private static final String KEY_NAME = "name";

    private static final String STATE_ID = "state_id";

    public DatabaseHandler(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    // Creating Tables
    @Override
    public void onCreate(SQLiteDatabase db) {
        // Builds, for example, "CREATE TABLE states ( p_id INTEGER PRIMARY KEY, id TEXT, name TEXT
        // );"; the readers rely on this column order, taking id from index 1, name from 2 and
        // state_id from 3.
        String CREATE_STATES_TABLE = "CREATE TABLE " + TABLE_STATES + " ( "
                + KEY_PID + " INTEGER PRIMARY KEY, "+ KEY_ID + " TEXT, " + KEY_NAME
                + " TEXT );";
        System.out.println("CREATE_STATES_TABLE==="+CREATE_STATES_TABLE);

        String CREATE_CITY_TABLE = "CREATE TABLE " + TABLE_CITYS + " ( "
                + KEY_PID + " INTEGER PRIMARY KEY, "+ KEY_ID + " TEXT, " + KEY_NAME
                + " TEXT, "+ STATE_ID + " TEXT );";
        System.out.println("CREATE_CITY_TABLE==="+CREATE_CITY_TABLE);

        // SQLiteOpenHelper calls onCreate once, when the database file is first created, so
        // changes here reach existing installs only through onUpgrade.
        db.execSQL(CREATE_STATES_TABLE);
        db.execSQL(CREATE_CITY_TABLE);

    }

    // Upgrading database
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Drop older table if existed
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_STATES);
        // Both tables go before onCreate rebuilds them, so any version change loses every stored
        // state and city.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_CITYS);
        // Create tables again
        onCreate(db);
    }

    // Adding new state
    public void addStates(StateName state) {
        // Each add opens and then closes the database, so inserting many rows reopens it once per
        // row.
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put(KEY_NAME, state.getName());
        values.put(KEY_ID, state.getId());

        // Inserting Row
        db.insert(TABLE_STATES, null, values);
        db.close(); // Closing database connection
    }

    // Getting all states
    public List<StateName> getAllStateName() {
        List<StateName> stateList = new ArrayList<StateName>();
        // Select All Query
        String selectQuery = "SELECT  * FROM " + TABLE_STATES;

        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);

        // looping through all rows and adding to list
        if (cursor.moveToFirst()) {
            do {
                StateName state = new StateName();
                state.setId(cursor.getString(1));
                state.setName(cursor.getString(2));
                // Adding state to list
                stateList.add(state);
            } while (cursor.moveToNext());
        }

        cursor.close();
        // return state list
        return stateList;
    }


    // Adding new city
    public void addCity(CityName city) {
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put(KEY_NAME, city.getName());
        values.put(KEY_ID, city.getId());
        values.put(STATE_ID, city.getState_id());

        // Inserting Row
        db.insert(TABLE_CITYS, null, values);
        db.close(); // Closing database connection
    }

    // Getting single city
    public CityName getCity(int id) {
        SQLiteDatabase db = this.getReadableDatabase();

        // The int id is compared as text, so 5 matches a row whose id is "5" but not "05".
        Cursor cursor = db.query(TABLE_CITYS, new String[] { KEY_PID,
                        KEY_ID, KEY_NAME,STATE_ID }, KEY_ID + "=?",
                new String[] { String.valueOf(id) }, null, null, null, null);
        // An id that matches no row gives null.
        CityName city = null;
        if (cursor != null && cursor.moveToFirst())
            city = new CityName(cursor.getString(1),
                cursor.getString(2), cursor.getString(3));
        cursor.close();
        // return city
        return city;
    }

    public String getCityID(String cityName) {
        // Stays empty when no city has this name, and the graph fragments then build a URL with an
        // empty id.
        String cityid="";
        SQLiteDatabase db = this.getReadableDatabase();

        // The name must match exactly, case included, under SQLite's default comparison; with
        // duplicate names only the first row returned is used.
        String selectQuery = "SELECT * FROM "+ TABLE_CITYS + " where name=?";
        Cursor cursor = db.rawQuery(selectQuery, new String[] { String.valueOf(cityName) });
        if (cursor != null && cursor.moveToFirst()) {
            // Finds the id column by name, so this read does not depend on column position.
            cityid = cursor.getString(cursor.getColumnIndex(KEY_ID));
        }
        cursor.close();
        return cityid;
    }

    // Getting all city names
    public ArrayList<String> getAllCityList() {
        ArrayList<String> cityList = new ArrayList<String>();
        // Select All Query
        String selectQuery = "SELECT  * FROM " + TABLE_CITYS;

        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);

        // looping through all rows and adding to list
        if (cursor.moveToFirst()) {
            do {
                // Only the name column is kept, one string per row, in the order the cursor
                // returns them.
                cityList.add(cursor.getString(2));
            } while (cursor.moveToNext());
        }

        cursor.close();
        // return city name list
        return cityList;
    }

    // Getting all cities
    public ArrayList<CityName> getAllCityName() {
        ArrayList<CityName> cityList = new ArrayList<CityName>();
        // Select All Query
        String selectQuery = "SELECT  * FROM " + TABLE_CITYS;

        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);

        // looping through all rows and adding to list
        if (cursor.moveToFirst()) {
            do {
                CityName city = new CityName();
                city.setId(cursor.getString(1));
                city.setName(cursor.getString(2));
                System.out.println("cursor.getString(2)=="+cursor.getString(2));
                city.setState_id(cursor.getString(3));
                // Adding city to list
                cityList.add(city);
            } while (cursor.moveToNext());
        }

        cursor.close();
        // return city list
        return cityList;
    }

    /**
     * The cursor is returned open and the caller must close it when done; the database handle is
     * left open too.
     */
    public Cursor getCityName() {
        Cursor cursor;
        // Select All Query
        String selectQuery = "SELECT  * FROM " + TABLE_CITYS;

        SQLiteDatabase db = this.getWritableDatabase();
        cursor = db.rawQuery(selectQuery, null);

        return cursor;
    }
}
