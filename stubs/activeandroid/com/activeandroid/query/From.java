// Stand-in for ActiveAndroid (com.activeandroid): written from this app's callers, not the library.
package com.activeandroid.query;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.activeandroid.ActiveAndroid;
import com.activeandroid.Model;
import com.activeandroid.TableInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The table part of a Select or Delete, with an optional where clause. Values are always bound to
 * the clause's ? placeholders, never written into the SQL text.
 */
public final class From {
    private final Class<? extends Model> mType;
    private final boolean mDelete;
    private String mWhere;
    private final List<Object> mArgs = new ArrayList<>();

    From(Class<? extends Model> type, boolean delete) {
        if (type == null) {
            throw new IllegalArgumentException("table class must not be null");
        }
        mType = type;
        mDelete = delete;
    }

    /**
     * Adds a where clause such as "text = ?" with one argument per placeholder. A second call is
     * joined to the first with AND.
     */
    public From where(String clause, Object... args) {
        if (clause == null || clause.trim().isEmpty()) {
            throw new IllegalArgumentException("where clause must not be empty");
        }
        mWhere = mWhere == null ? clause : "(" + mWhere + ") AND (" + clause + ")";
        if (args != null) {
            for (Object arg : args) {
                mArgs.add(arg);
            }
        }
        return this;
    }

    /**
     * Runs the query. A Select returns the matching rows; a Delete removes them and returns the
     * rows it removed.
     */
    public <T extends Model> List<T> execute() {
        TableInfo info = ActiveAndroid.getTableInfo(mType);
        SQLiteDatabase db = ActiveAndroid.getDatabase();
        String[] args = bindArgs();
        if (!mDelete) {
            return query(db, info, args);
        }
        db.beginTransaction();
        try {
            List<T> removed = query(db, info, args);
            db.delete(quotedTable(info), mWhere, args);
            db.setTransactionSuccessful();
            return removed;
        } finally {
            db.endTransaction();
        }
    }

    private <T extends Model> List<T> query(SQLiteDatabase db, TableInfo info, String[] args) {
        StringBuilder sql = new StringBuilder("SELECT * FROM ").append(quotedTable(info));
        if (mWhere != null) {
            sql.append(" WHERE ").append(mWhere);
        }
        List<T> result = new ArrayList<>();
        Cursor cursor = db.rawQuery(sql.toString(), args);
        try {
            while (cursor.moveToNext()) {
                T model = info.fromCursor(cursor);
                result.add(model);
            }
        } finally {
            cursor.close();
        }
        return result;
    }

    private static String quotedTable(TableInfo info) {
        return "\"" + info.getTableName().replace("\"", "\"\"") + "\"";
    }

    /**
     * SQLite gets each value as text; a number compared with an INTEGER or REAL column is
     * converted back by the column's affinity, so "ProductId = ?" matches 5 or "5" alike.
     */
    private String[] bindArgs() {
        if (mArgs.isEmpty()) {
            return null;
        }
        String[] args = new String[mArgs.size()];
        for (int i = 0; i < args.length; i++) {
            Object arg = mArgs.get(i);
            if (arg == null) {
                throw new IllegalArgumentException("where argument " + (i + 1)
                        + " is null; use \"column IS NULL\" in the clause instead");
            } else if (arg instanceof Boolean) {
                args[i] = ((Boolean) arg) ? "1" : "0";
            } else if (arg instanceof Model) {
                args[i] = String.valueOf(((Model) arg).getId());
            } else if (arg instanceof Enum) {
                args[i] = ((Enum<?>) arg).name();
            } else {
                args[i] = arg.toString();
            }
        }
        return args;
    }
}
