// Stand-in for ActiveAndroid (com.activeandroid): written from this app's callers, not the library.
package com.activeandroid.query;

import com.activeandroid.Model;

/**
 * Starts a delete of the rows of one model class: {@code new Delete().from(X.class)}. Without a
 * where clause every row goes.
 */
public final class Delete {
    public Delete() {
    }

    public From from(Class<? extends Model> table) {
        return new From(table, true);
    }
}
