// Stand-in for ActiveAndroid (com.activeandroid): written from this app's callers, not the library.
package com.activeandroid;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * Opens the app's SQLite database and creates one table per registered model class. All state is
 * static, so Model instances carry nothing but their id.
 */
public final class ActiveAndroid {
    private static final int DATABASE_VERSION = 1;

    private static SQLiteOpenHelper sHelper;
    private static final Map<Class<? extends Model>, TableInfo> sTables = new HashMap<>();

    private ActiveAndroid() {
    }

    /**
     * Opens (or creates) the database and creates any missing table or column for every model
     * class in the configuration. Calling it again replaces the earlier database.
     */
    public static synchronized void initialize(Configuration configuration) {
        if (configuration == null) {
            throw new IllegalArgumentException("configuration must not be null");
        }
        dispose();
        Map<Class<? extends Model>, TableInfo> tables = new HashMap<>();
        for (Class<? extends Model> modelClass : configuration.getModelClasses()) {
            tables.put(modelClass, new TableInfo(modelClass));
        }
        SQLiteOpenHelper helper = new Helper(configuration.getContext(), configuration.getDatabaseName());
        SQLiteDatabase db = helper.getWritableDatabase();
        db.beginTransaction();
        try {
            for (TableInfo info : tables.values()) {
                db.execSQL(info.createTableSql());
                Set<String> existing = existingColumns(db, info.getTableName());
                for (String column : info.getColumns().keySet()) {
                    if (!existing.contains(column.toLowerCase(Locale.US))) {
                        db.execSQL(info.addColumnSql(column));
                    }
                }
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
        sHelper = helper;
        sTables.putAll(tables);
    }

    /**
     * Closes the database and forgets the registered models.
     */
    public static synchronized void dispose() {
        if (sHelper != null) {
            sHelper.close();
            sHelper = null;
        }
        sTables.clear();
    }

    public static synchronized SQLiteDatabase getDatabase() {
        if (sHelper == null) {
            throw new IllegalStateException("ActiveAndroid.initialize has not been called");
        }
        return sHelper.getWritableDatabase();
    }

    /**
     * The mapping of a registered model class; a class missing from the configuration is an
     * error.
     */
    public static synchronized TableInfo getTableInfo(Class<? extends Model> type) {
        if (sHelper == null) {
            throw new IllegalStateException("ActiveAndroid.initialize has not been called");
        }
        TableInfo info = sTables.get(type);
        if (info == null) {
            throw new IllegalArgumentException(type.getName()
                    + " is not registered: add it with Configuration.Builder.addModelClasses");
        }
        return info;
    }

    private static Set<String> existingColumns(SQLiteDatabase db, String table) {
        Set<String> names = new HashSet<>();
        Cursor cursor = db.rawQuery("PRAGMA table_info(" + TableInfo.quote(table) + ")", null);
        try {
            int nameIndex = cursor.getColumnIndex("name");
            while (cursor.moveToNext()) {
                names.add(cursor.getString(nameIndex).toLowerCase(Locale.US));
            }
        } finally {
            cursor.close();
        }
        return names;
    }

    private static final class Helper extends SQLiteOpenHelper {
        Helper(Context context, String name) {
            super(context, name, null, DATABASE_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // Tables are created by initialize, from the registered model classes.
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            // Only one schema version exists; missing columns are added by initialize.
        }
    }
}
