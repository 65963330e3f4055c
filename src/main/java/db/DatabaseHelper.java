package db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The SmProvider database: one table of UDS sessions (start and end time, mobile data used while
 * UDS was on). SmProvider creates the single instance.
 */
public class DatabaseHelper extends SQLiteOpenHelper {
    public static DatabaseHelper instance;
    public Context context;

    public DatabaseHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS ultra_data_savings_package (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + " start_time INTEGER, end_time INTEGER, bg_data_consumed INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        onCreate(db);
    }
}
