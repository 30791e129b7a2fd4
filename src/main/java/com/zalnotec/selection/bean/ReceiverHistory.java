/*
 * Keeps text entries with a creation time as rows of a local table through ActiveAndroid. Static
 * helpers read all rows, read or delete rows that match a clause, and empty the table.
 */
package com.zalnotec.selection.bean;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.activeandroid.query.Delete;
import com.activeandroid.query.Select;

import java.util.List;

@Table(name = "ReceiverHistory")
public class ReceiverHistory extends Model {
    @Column(name = "text")
    private String  text;

    @Column(name = "creat_time")
    private long  creat_time;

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

    public static List<ReceiverHistory> listAll()
    {
        return new Select().all().from(ReceiverHistory.class).execute();
    }

    public static List<ReceiverHistory> listByField(String fieldName, Object fieldValue)
    {
        // fieldName is passed as the where clause itself, for example "text = ?", and fieldValue
        // is bound to that clause's placeholder.
        return new Select().from(ReceiverHistory.class).where(fieldName, fieldValue).execute();
    }


    public static List<ReceiverHistory> deleteByField(String fieldName,Object fieldValue){
        return new Delete().from(ReceiverHistory.class).where(fieldName, fieldValue).execute();
    }

    public static void clearTable(){
        new Delete().from(ReceiverHistory.class).execute();
    }
}
