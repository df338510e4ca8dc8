/*
 * Gives access to the bundled SQLite database poem.db, version 2, through SQLiteAssetHelper with
 * the default cursor factory.
 */
package cn.valleria.twister.model.db;

import android.content.Context;

import com.readystatesoftware.sqliteasset.SQLiteAssetHelper;

public class IdiomDatabase extends SQLiteAssetHelper {
    private static final String DATABASE_NAME = "poem.db";
    private static final int DATABASE_VERSION = 2;

    public IdiomDatabase(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }
}
