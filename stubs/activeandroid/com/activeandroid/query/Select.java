// Stand-in for ActiveAndroid (com.activeandroid): written from this app's callers, not the library.
package com.activeandroid.query;

import com.activeandroid.Model;

/**
 * Starts a query for the rows of one model class: {@code new Select().from(X.class)}.
 */
public final class Select {
    public Select() {
    }

    /**
     * Every column; the only projection this stand-in has, so it returns the same Select.
     */
    public Select all() {
        return this;
    }

    public From from(Class<? extends Model> table) {
        return new From(table, false);
    }
}
