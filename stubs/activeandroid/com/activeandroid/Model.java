// Stand-in for ActiveAndroid (com.activeandroid): written from this app's callers, not the library.
package com.activeandroid;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

/**
 * Base class of a stored row. Its only instance field is the row id, and it is transient, so
 * Gson (which the app runs over lists of models) sees only the subclass's own fields.
 */
public abstract class Model {
    private transient Long mId;

    public Model() {
    }

    /**
     * The row id, or null until the model has been saved or when it was not loaded from a row.
     */
    public final Long getId() {
        return mId;
    }

    final void setIdInternal(Long id) {
        mId = id;
    }

    /**
     * Inserts the model as a new row when it has no id yet, otherwise updates the row with its id
     * (inserting it again under that id if the row has since been deleted). Returns the id.
     */
    public final Long save() {
        TableInfo info = ActiveAndroid.getTableInfo(getClass());
        SQLiteDatabase db = ActiveAndroid.getDatabase();
        ContentValues values = info.toContentValues(this);
        if (mId != null) {
            int updated = db.update(TableInfo.quote(info.getTableName()), values,
                    TableInfo.quote(TableInfo.ID_COLUMN) + " = ?", new String[]{String.valueOf(mId)});
            if (updated > 0) {
                return mId;
            }
            values.put(TableInfo.quote(TableInfo.ID_COLUMN), mId);
        }
        mId = db.insertOrThrow(TableInfo.quote(info.getTableName()),
                TableInfo.quote(TableInfo.ID_COLUMN), values);
        return mId;
    }
}
