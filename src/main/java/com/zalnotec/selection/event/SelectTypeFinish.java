package com.zalnotec.selection.event;

import org.json.JSONArray;

/**
 * Posted when type selection has produced a complete product code, with the chosen types and
 * query parameters.
 */
public class SelectTypeFinish {
    private final String productCode;
    private final JSONArray typeList;
    private final JSONArray productQueryParamList;

    public SelectTypeFinish(String productCode, JSONArray typeList, JSONArray productQueryParamList) {
        this.productCode = productCode;
        this.typeList = typeList;
        this.productQueryParamList = productQueryParamList;
    }

    public String getProductCode() {
        return productCode;
    }

    public JSONArray getTypeList() {
        return typeList;
    }

    public JSONArray getProductQueryParamList() {
        return productQueryParamList;
    }
}
