/*
 * Keeps one process-wide SQLite helper over the jm_sdk.db file, schema version 1, whose single
 * gd_config table maps a text key to an integer value. getInstance builds the helper from
 * JuMengSDKAPP's context, so that context must be set first, as InitTest does before writing rows
 * through getWritableDatabase. Reads go through getGDConfig, which gives back the caller's default
 * for a key with no row.
 */
package com.sdk.jumeng.sqlite;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.sdk.jumeng.JuMengSDKAPP;

// 本地键值表 gd_config
public class JMSQLiteUtils extends SQLiteOpenHelper {
    public static final String TABLE_GD_CONFIG = "gd_config";
    private static JMSQLiteUtils instance;

    private JMSQLiteUtils(Context context) {
        super(context, "jm_sdk.db", null, 1);
    }

    public static synchronized JMSQLiteUtils getInstance() {
        if (instance == null) {
            instance = new JMSQLiteUtils(JuMengSDKAPP.getContext());
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // config_key is the primary key, so each key has at most one row and a plain insert of an
        // existing key is rejected.
        db.execSQL("CREATE TABLE " + TABLE_GD_CONFIG + " (config_key TEXT PRIMARY KEY, config_value INTEGER NOT NULL)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public long getGDConfig(String key, long defaultValue) {
        try (Cursor cursor = getReadableDatabase().query(TABLE_GD_CONFIG, new String[]{"config_value"},
                "config_key = ?", new String[]{key}, null, null, null)) {
            return cursor.moveToFirst() ? cursor.getLong(0) : defaultValue;
        }
    }
}
