/*
 * Persists search history entries as rows of the SearchHistory table through ActiveAndroid, each
 * row holding the entered text and a long timestamp. The static helpers read or delete rows with
 * ActiveAndroid Select and Delete queries on this class.
 */
package com.zalnotec.selection.bean;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.activeandroid.query.Delete;
import com.activeandroid.query.Select;

import java.util.List;

@Table(name = "SearchHistory")
public class SearchHistory extends Model {
    @Column(name = "text")
    private String text;
    @Column(name = "creat_time")
    private long creat_time;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public long getCreat_time() {
        return creat_time;
    }

    public void setCreat_time(long creat_time) {
        this.creat_time = creat_time;
    }

    public static List<SearchHistory> listAll() {
        return new Select().all().from(SearchHistory.class).execute();
    }

    /**
     * columnName is passed to where() as a whole SQL clause, with value bound as its argument.
     * Callers therefore pass a condition such as text = ? rather than a bare column name.
     */
    public static List<SearchHistory> listByField(String columnName, Object value) {
        return new Select().from(SearchHistory.class).where(columnName, value).execute();
    }

    public static List<SearchHistory> deleteByField(String columnName, Object value) {
        return new Delete().from(SearchHistory.class).where(columnName, value).execute();
    }

    /**
     * No where clause is added, so every row in the table is deleted.
     */
    public static void clearTable() {
        new Delete().from(SearchHistory.class).execute();
    }
}
