/*
 * Wraps one page of Email records with a RecordCount total. The count is set on its own and is not
 * derived from the list size.
 */
package com.zalnotec.selection.bean;

import java.util.List;

public class EmailList {

    private int RecordCount;
    private List<Email> DataList;

    public int getRecordCount() {
        return RecordCount;
    }

    public void setRecordCount(int RecordCount) {
        this.RecordCount = RecordCount;
    }

    public List<Email> getDataList() {
        return DataList;
    }

    public void setDataList(List<Email> DataList) {
        this.DataList = DataList;
    }

}
