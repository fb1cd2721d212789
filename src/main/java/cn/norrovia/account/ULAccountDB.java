/*
 * Creates and owns the SQLite schema for queued account upload data: a single table with an
 * autoincrement integer id and a text payload column.
 */
package cn.norrovia.account;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class ULAccountDB extends SQLiteOpenHelper {
    private static final String TAG = "ULAccountDB";

    //数据库的名称.db
    public static final String DATABASE_NAME = "ULAccount.db";


    //数据库的版本
    private static final int DATABASE_VERSION = 1;


    // 表名
    public static final String TABLE_NAME = "ulaccount_table";


    // 主键，自动增长
    private static final String UP_DATA_ID = "up_data_id";
    // 用户账号上报数据
    private static final String UP_DATA = "up_data";

    public ULAccountDB(Context context){
        /**
         *  第三个参数为null：使用默认的游标工厂
         */
        super(context,DATABASE_NAME,null,DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        // Column order matters: ULAccountDBManager reads rows by index, with the id at 0 and the
        // payload at 1.
        String sql = "CREATE TABLE "+TABLE_NAME + " ("+
                UP_DATA_ID + " INTEGER primary key autoincrement, "+
                UP_DATA + " varchar(1000)" +
                ");";
        sqLiteDatabase.execSQL(sql);
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
        // Any version change drops the table and recreates it empty, so queued rows are discarded
        // rather than migrated.
        String sql = "DROP TABLE IF EXISTS " + TABLE_NAME;
        sqLiteDatabase.execSQL(sql);
        onCreate(sqLiteDatabase);
    }


}
