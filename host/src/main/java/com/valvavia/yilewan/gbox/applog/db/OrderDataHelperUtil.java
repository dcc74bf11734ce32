/*
 * Keeps a small SQLite "Orders" table of recent orders behind one shared instance. `init` must run
 * before any other method, because it opens the writable database held in `db`, and every query,
 * write and delete goes through that field. `write` first removes the row with the earliest time
 * once ten or more rows exist, then writes the new row with replace. `selectAll` and
 * `selectOrderId` map rows back into `DBOrderBean` objects, and `close` releases the connection.
 */
package com.valvavia.yilewan.gbox.applog.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

public class OrderDataHelperUtil {
    private MyDatabaseHelper dbHelper;
    private SQLiteDatabase db;
    private static OrderDataHelperUtil instance;
    private static String TAG = "OrderDataHelperUtil";
    /**
     * Creates the instance on the first call and returns the same object afterwards, so the
     * database opened by `init` is shared by every caller.
     */
    public static OrderDataHelperUtil getInstance(){
        if(instance==null){
            instance = new OrderDataHelperUtil();
        }
        return instance;
    }

    /**
     * 初始化数据库连接
     * @param context
     */
    public void init(Context context){
        try{
            // Once a helper exists, later calls do nothing; after a failure `dbHelper` is reset to
            // null so a later call tries again.
            if(dbHelper == null){
                dbHelper = new MyDatabaseHelper(context, 1000);
                db = dbHelper.getWritableDatabase();
            }
        }catch (Exception e){
            dbHelper = null;
            e.printStackTrace();
        }
    }

    public void close(){
        db.close();
    }

    /**
     * Counts only rows with a non-null `order_id`; the sort order has no effect on the count, and
     * a missing cursor counts as 0.
     */
    private int getCount(){
        Cursor cursor = db.query("Orders",null,"order_id is not null",null,null,null,"time desc");
        if(cursor != null){
            int count = cursor.getCount();
            cursor.close();
            return count;
        }
        return 0;
    }

    public void write(DBOrderBean bean){
        // 最多保留 10 条订单，超出时删除最旧的一条
        if(getCount()>=10) deleteFirst();
        ContentValues values = new ContentValues();
        values.put("order_id",bean.getOrder_id());
        values.put("product_name",bean.getProduct_name());
        values.put("product_id",bean.getProduct_id());
        values.put("amount",bean.getAmount());
        values.put("time",bean.getTime());
        // Inserts the row, or replaces any existing row that conflicts with it on a unique
        // constraint.
        db.replace("Orders",null,values);
    }

    private void deleteFirst(){
        // Rows come back newest time first, so the last row holds the earliest time. On an empty
        // table `moveToLast` is false and nothing is deleted.
        Cursor cursor = db.query("Orders",null,"order_id is not null",null,null,null,"time desc");
        if(cursor != null){
            if(cursor.moveToLast()){
                int id = cursor.getColumnIndex("order_id");
                delete(cursor.getString(id));
            }
            cursor.close();
        }
    }

    public void delete(String order_id){
        // Deletes every row with this `order_id`. Passing it as a bound argument keeps the value
        // out of the SQL text.
        db.delete("Orders","order_id = ?",new String[]{order_id});
    }

    public void deleteAll() {
        String sql = "DELETE FROM Orders";
        // Also removes rows whose `order_id` is null, which the other queries skip.
        db.execSQL(sql);
    }

    public List<DBOrderBean> selectAll(){
        // Returns rows newest first; an empty table gives an empty list, and null is returned only
        // when no cursor comes back.
        Cursor cursor = db.query("Orders",null,"order_id is not null",null,null,null,"time desc");
        if(cursor != null){
            List<DBOrderBean> list = new ArrayList<>();
            while (cursor.moveToNext()){
                DBOrderBean bean = new DBOrderBean();
                int order_id = cursor.getColumnIndex("order_id");
                bean.setOrder_id(cursor.getString(order_id));
                int product_name = cursor.getColumnIndex("product_name");
                bean.setProduct_name(cursor.getString(product_name));
                int product_id = cursor.getColumnIndex("product_id");
                bean.setProduct_id(cursor.getString(product_id));
                int amount = cursor.getColumnIndex("amount");
                bean.setAmount(cursor.getString(amount));
                int time = cursor.getColumnIndex("time");
                bean.setTime(cursor.getString(time));
                list.add(bean);
            }
            cursor.close();
            return list;
        }
        return null;
    }

    public DBOrderBean selectOrderId(String order_id){
        // With no ordering set, several matching rows leave it open which one becomes the bean; no
        // match returns null, and the cursor is closed on both paths.
        Cursor cursor = db.query("Orders",null,"order_id = ?",new String[]{order_id},null,null,null);
        if(cursor != null){
            if(cursor.moveToNext()){
                DBOrderBean bean = new DBOrderBean();
                int order_id2 = cursor.getColumnIndex("order_id");
                bean.setOrder_id(cursor.getString(order_id2));
                int product_name = cursor.getColumnIndex("product_name");
                bean.setProduct_name(cursor.getString(product_name));
                int product_id = cursor.getColumnIndex("product_id");
                bean.setProduct_id(cursor.getString(product_id));
                int amount = cursor.getColumnIndex("amount");
                bean.setAmount(cursor.getString(amount));
                int time = cursor.getColumnIndex("time");
                bean.setTime(cursor.getString(time));
                cursor.close();
                return bean;
            }
            cursor.close();
        }
        return null;
    }
}
