/*
 * Queues account upload strings in the ULAccountDB table and hands them out in batches through one
 * shared manager. getInstance creates the helper and opens the databases once. addData appends
 * rows, getCountUpData reads the oldest hundred, and deleteData trims everything up to a given id.
 * All state is static, so onClearDB closes the databases and resets the instance, after which the
 * next getInstance reopens them.
 */
package cn.norrovia.account;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;

public class ULAccountDBManager {
    private static final String TAG = "ULAccountDBManager";

    private static ULAccountDBManager instance;

    /**
     * 在此自定义SQLiteOpenHelper的一个子类
     */
    private static ULAccountDB ulAccountDB;

    /**
     * 使用SQLiteDatabase来操作数据库
     */
    private static SQLiteDatabase readableDatabase;

    private static SQLiteDatabase writableDatabase;


    /**
     * 构造函数
     * @param context
     */
    private ULAccountDBManager(Context context){
        ulAccountDB = new ULAccountDB(context);

        //得到一个可写的数据库
        writableDatabase = ulAccountDB.getWritableDatabase();

        //得到一个可读的数据库
        readableDatabase = ulAccountDB.getReadableDatabase();

        if(list == null){
            list = new ArrayList<>();
        }
    }


    /**
     * 单例模式，保证整个项目只有一个数据库管理者
     * @param context
     * @return
     */
    public static synchronized ULAccountDBManager getInstance(Context context){
        // Synchronized so concurrent first calls build only one manager; later calls ignore their
        // context.
        if(instance == null)
            instance = new ULAccountDBManager(context);
        return instance;
    }


    /**
     * 插入数据
     * @param upData
     * @return 插入后表中数据的总数
     */
    public long addData(String upData){
        ContentValues contentValues = new ContentValues();
        contentValues.put("up_data",upData);
        writableDatabase.insert(ULAccountDB.TABLE_NAME, null, contentValues);

        //查询表中所有元素的个数
        String sql = "select count(*) from " + ULAccountDB.TABLE_NAME;
        // Returns the table's row count after the insert, not the new row's id.
        Cursor cursor = readableDatabase.rawQuery(sql,null);
        cursor.moveToFirst();
        long count = cursor.getLong(0);
        cursor.close();

        return count;
    }

    /**
     * 删除表内小于一定主键的数据
     * @param id 数据的主键
     */
    public void deleteData(int id){
        // Deletes every row with an id up to and including id, e.g. passing the last id from
        // getCountUpData removes that batch.
        writableDatabase.delete(ULAccountDB.TABLE_NAME, "up_data_id <= ?", new String[]{String.valueOf(id)});
    }


    public void updateData(String upData){
    }

    public void selectData(String upData) {
    }

    private static ArrayList<ULAccountBean> list = null;

    /**
     * 查询100条数据
     */
    public ArrayList<ULAccountBean> getCountUpData(){
        list = new ArrayList<>();
        // Oldest rows first, at most 100 of them; the static list is replaced on each call.
        String sql = "select * from "+ ULAccountDB.TABLE_NAME +" order by "+ "up_data_id asc limit 100";
        Cursor cursor = readableDatabase.rawQuery(sql, null);
        while(cursor.moveToNext()){

            ULAccountBean ulAccountBean = new ULAccountBean(cursor.getInt(0), cursor.getString(1));
            list.add(ulAccountBean);
        }
        cursor.close();
        return list;
    }



    public static void onClearDB() {
        // Must follow getInstance, since the close calls need the opened databases; the nulled
        // instance makes the next getInstance reopen them.
        instance = null;
        list = null;
        ulAccountDB = null;
        readableDatabase.close();
        writableDatabase.close();
    }
}
