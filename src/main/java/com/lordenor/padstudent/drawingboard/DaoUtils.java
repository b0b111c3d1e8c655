/*
 * Stores drawing points in one SQLite table, pointTB, inside point.db, one row per point with its
 * page, coordinates and a start flag. Each public method opens the database, does its work and
 * closes it again, so no connection is held between calls.
 */
package com.lordenor.padstudent.drawingboard;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

public class DaoUtils extends SQLiteOpenHelper {
    private static String dbname = "point.db";
    private static String tableSQL = "CREATE TABLE pointTB(PAGE INT  NOT NULL,X REAL NOT NULL,Y REAL NOT NULL,STARTFLAG INT NOT NULL);";

    /**
     * The name and factory arguments are ignored: the file is always point.db and no cursor
     * factory is used.
     */
    public DaoUtils(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, dbname, null, version);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(tableSQL);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Raising the version drops pointTB and recreates it, so all stored points are lost rather
        // than migrated.
        if (newVersion > oldVersion) {
            db.execSQL("drop table if EXISTS pointTB");
            onCreate(db);
        }
    }

    public void addPointes(List<PointEntity> values) {
        SQLiteDatabase database = getWritableDatabase();

        // All inserts share one transaction, so the whole batch is committed together instead of
        // once per row.
        database.beginTransaction();

        for (PointEntity value : values) {
            ContentValues contentValues = new ContentValues();
            contentValues.put("PAGE", value.page);
            contentValues.put("X", value.x);
            contentValues.put("Y", value.y);
            // The flag is stored as 1 or 0 because the column is an INT.
            contentValues.put("STARTFLAG", value.startFlag ? 1 : 0);
            database.insert("pointTB", null, contentValues);
        }
        database.setTransactionSuccessful();
        database.endTransaction();

        database.close();
    }

    public List<PointEntity> selPointes(int page) {
        List<PointEntity> data = new ArrayList<>();
        SQLiteDatabase database = getWritableDatabase();
        Cursor cursor = database.query("pointTB", null, "PAGE=?", new String[]{page + ""}, null, null, null);

        while (cursor.moveToNext()) {
            PointEntity entity = new PointEntity();
            entity.page = cursor.getInt(cursor.getColumnIndex("PAGE"));
            // The columns are REAL but the entity holds ints, so values are read as float and
            // truncated; since they were written from ints they come back unchanged, for example
            // 12 is stored as 12.0 and read as 12.
            entity.x = (int) cursor.getFloat(cursor.getColumnIndex("X"));
            entity.y = (int) cursor.getFloat(cursor.getColumnIndex("Y"));
            // Any non-zero stored flag reads back as true.
            if (cursor.getInt(cursor.getColumnIndex("STARTFLAG")) == 0) {
                entity.startFlag = false;
            } else {
                entity.startFlag = true;

            }
            data.add(entity);

        }
        cursor.close();
        database.close();
        return data;
    }

    public void delAll() {
        SQLiteDatabase database = getWritableDatabase();
        database.execSQL("DELETE FROM pointTB");
        database.close();
    }

    /**
     * 删除指定页的数据
     */
    public void delPage(int page) {
        SQLiteDatabase database = getWritableDatabase();
        // page is an int, so only a number can be joined into this SQL text.
        database.execSQL("DELETE FROM pointTB where PAGE =" + page);
        database.close();
    }
}
