/*
 * Pairs one id with a list of value ids, all as strings; the fields are public as well as having
 * accessors.
 */
package com.zalnotec.selection.bean;

import java.util.List;

public class Param {
    public String ID;
    public List<String> FcvIDList;

    public String getID() {
        return ID;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    public List<String> getFcvIDList() {
        return FcvIDList;
    }

    public void setFcvIDList(List<String> fcvIDList) {
        FcvIDList = fcvIDList;
    }
}
