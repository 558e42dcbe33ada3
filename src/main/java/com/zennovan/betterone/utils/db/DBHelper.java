/*
 * Keeps child records in a local SQLite database named "history" (version 1), in table "chid". The
 * one-argument constructor opens a writable connection once and keeps it in db, which query,
 * insert and delete all use, so those need that constructor; the four-argument one leaves db
 * unset. onCreate lays out columns whose names match the constants, query maps every row to a
 * DonationChild, insert writes a list row by row, and delete removes one row by child_id.
 */
package com.zennovan.betterone.utils.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.zennovan.betterone.Models.retrofitresponse.DonationChild;

import java.util.ArrayList;

public class DBHelper extends SQLiteOpenHelper {

    public static final String TABLE_NAME = "chid";
    public static final String CHILD_ID = "child_id";
    public static final String CHILD_PIC = "pic";
    public static final String CHILD_NAME = "name";
    public static final String CHILD_GENDER = "gender";
    public static final String CHILD_BIRTHDAY = "birthday";
    public static final String CHILD_ZIP_CODE = "zip_code";
    public static final String CHILD_CONTACT = "contact";
    public static final String CHILD_ADDRES = "addres";
    private SQLiteDatabase db;

    public DBHelper(Context context) {
        this(context, "history", null, 1);
        // Opening the database here runs onCreate on first use, before any query, insert or delete
        // can reach the table.
        db = getWritableDatabase();
    }

    public DBHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);

    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Column names here must stay equal to the CHILD_ constants, since query looks columns up
        // by those names.
        String sql = "create table chid "
                + "( child_id integer primary key autoincrement"
                + ", pic TEXT "
                + ", name TEXT "
                + ", gender TEXT "
                + ", birthday TEXT "
                + ", zip_code TEXT "
                + ", contact TEXT "
                + ",addres TEXT )";
        db.execSQL(sql);

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

    public ArrayList<DonationChild> query() {
        Cursor cursor = db.rawQuery("select * from chid", null);
        ArrayList<DonationChild> data = new ArrayList<>();
        cursor.moveToFirst();//以下是遍历
        // On an empty table moveToFirst leaves the cursor past the end, so the loop is skipped and
        // an empty list is returned.
        while (cursor.isAfterLast() == false) {
            DonationChild child = new DonationChild();
            // child_id is an integer column; getString returns its text form.
            child.setChild_id(cursor.getString(cursor.getColumnIndex(CHILD_ID)));
            child.setPic(cursor.getString(cursor.getColumnIndex(CHILD_PIC)));
            child.setName(cursor.getString(cursor.getColumnIndex(CHILD_NAME)));
            child.setGender(cursor.getString(cursor.getColumnIndex(CHILD_GENDER)));
            child.setBirthday(cursor.getString(cursor.getColumnIndex(CHILD_BIRTHDAY)));
            child.setZip_code(cursor.getString(cursor.getColumnIndex(CHILD_ZIP_CODE)));
            child.setContact(cursor.getString(cursor.getColumnIndex(CHILD_CONTACT)));
            child.setAddress(cursor.getString(cursor.getColumnIndex(CHILD_ADDRES)));
            data.add(child);
            cursor.moveToNext();
        }
        cursor.close();
        return data;
    }

    public void delete(String id) {
        // The id is bound as a parameter, so no quoting is needed; an id that matches no row
        // deletes nothing.
        db.delete(TABLE_NAME, CHILD_ID + "=?", new String[]{String.valueOf(id)});
    }

    public void insert(ArrayList<DonationChild> data) {
        for (DonationChild child : data) {
            ContentValues values = new ContentValues();
            values.put(CHILD_ID, child.getChild_id());
            values.put(CHILD_PIC, child.getPic());
            values.put(CHILD_NAME, child.getName());
            values.put(CHILD_GENDER, child.getGender());
            values.put(CHILD_BIRTHDAY, child.getBirthday());
            values.put(CHILD_ZIP_CODE, child.getZip_code());
            values.put(CHILD_CONTACT, child.getContact());
            values.put(CHILD_ADDRES, child.getAddress());
            // If a row's child_id already exists, SQLiteDatabase.insert returns -1 for it and the
            // loop moves on to the next child.
            db.insert(TABLE_NAME, null, values);
        }

    }
}
