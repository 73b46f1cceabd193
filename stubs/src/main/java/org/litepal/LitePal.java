// Stand-in for LitePal 1.x (org.litepal.android:core), not served by any registry: called members only.
package org.litepal;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The application hands over its context once. There is no litepal.xml: the database is opened on
 * first use, and each entity's table is created from its class the first time the class is used
 * (see org.litepal.crud.DataSupport).
 */
public class LitePal {

    private static final String DB_NAME = "litepal.db";

    private static Context context;

    private static SQLiteOpenHelper helper;

    public static synchronized void initialize(Context context) {
        Context application = context.getApplicationContext();
        LitePal.context = application != null ? application : context;
        if (helper != null) {
            helper.close();
            helper = null;
        }
    }

    public static synchronized SQLiteDatabase getDatabase() {
        if (context == null) {
            throw new IllegalStateException("LitePal.initialize(Context) has not been called");
        }
        if (helper == null) {
            helper = new SQLiteOpenHelper(context, DB_NAME, null, 1) {
                @Override
                public void onCreate(SQLiteDatabase db) {
                }

                @Override
                public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                }
            };
        }
        return helper.getWritableDatabase();
    }
}
