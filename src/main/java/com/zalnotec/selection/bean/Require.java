/*
 * Holds a count and a list of product rows, each with an id, a quantity, product fields and a
 * creation date kept as text; it mirrors the columns of RequireLocal but has no database mapping
 * of its own.
 */
package com.zalnotec.selection.bean;

import java.util.List;

public class Require {

    /**
     * Set apart from DataList; nothing here keeps the two in step.
     */
    private int RecordCount;
    private List<DataListBean> DataList;

    public int getRecordCount() {
        return RecordCount;
    }

    public void setRecordCount(int RecordCount) {
        this.RecordCount = RecordCount;
    }

    public List<DataListBean> getDataList() {
        return DataList;
    }

    public void setDataList(List<DataListBean> DataList) {
        this.DataList = DataList;
    }

    /**
     * An inner, non-static class, so each instance belongs to an enclosing Require and is made
     * with outerRequire.new DataListBean(). It has no no-argument constructor for reflective
     * creation such as Result.createInstance.
     */
    public  class DataListBean {

        private int    Id;

        private int    Count;

        private int    ProductId;

        private String ProductName;

        private String ProductDesc;

        private String ProductCode;

        private String ProductImgUrl;

        private String CreateDate;

        /**
         * Uses the getId_ and setId_ names of RequireLocal, so values can be copied field by field
         * between the two classes.
         */
        public void setId_(int id_) {
            this.Id = id_;
        }
        public int getId_() {
            return Id;
        }

        public int getCount() {
            return Count;
        }

        public void setCount(int count) {
            this.Count = count;
        }

        public int getProductId() {
            return ProductId;
        }

        public void setProductId(int productId) {
            this.ProductId = productId;
        }

        public String getProductName() {
            return ProductName;
        }

        public void setProductName(String productName) {
            this.ProductName = productName;
        }

        public String getProductDesc() {
            return ProductDesc;
        }

        public void setProductDesc(String productDesc) {
            this.ProductDesc = productDesc;
        }

        public String getProductCode() {
            return ProductCode;
        }

        public void setProductCode(String productCode) {
            this.ProductCode = productCode;
        }

        public String getProductImgUrl() {
            return ProductImgUrl;
        }

        public void setProductImgUrl(String productImgUrl) {
            this.ProductImgUrl = productImgUrl;
        }

        public String getCreateDate() {
            return CreateDate;
        }

        public void setCreateDate(String createDate) {
            this.CreateDate = createDate;
        }
    }
}
