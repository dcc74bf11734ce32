package com.valvavia.yilewan.gbox.applog.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Opens the orders database. order_id is unique, so OrderDataHelperUtil.write (db.replace)
 * overwrites the row of an order that is written again.
 */
public class MyDatabaseHelper extends SQLiteOpenHelper {
    private static final String DB_NAME = "gbox_orders.db";
    private static final String CREATE_ORDERS = "CREATE TABLE Orders ("
            + "order_id TEXT UNIQUE, "
            + "product_name TEXT, "
            + "product_id TEXT, "
            + "amount TEXT, "
            + "time TEXT)";

    public MyDatabaseHelper(Context context, int version) {
        super(context, DB_NAME, null, version);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(CREATE_ORDERS);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
