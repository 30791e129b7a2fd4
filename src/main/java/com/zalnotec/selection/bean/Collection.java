/*
 * Holds one page of saved product entries: a total RecordCount next to a DataList of entries. Each
 * entry has its own Id, the ProductId it refers to, product text fields, an image URL, and a
 * creation date kept as a raw string.
 */
package com.zalnotec.selection.bean;

import java.util.List;

/**
 * In this package the bare name Collection resolves to this class, so a file here that also needs
 * java.util.Collection must import it by name or write it out in full.
 */
public class Collection {

    /**
     * RecordCount is set independently of DataList. Nothing here keeps it equal to the list size,
     * and the list getter hands out the stored list itself.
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

    public static class DataListBean {

        private int Id;
        private int ProductId;
        private String ProductName;
        private String ProductDesc;
        private String ProductCode;
        private String ProductImgUrl;
        private String CreateDate;

        public int getId() {
            return Id;
        }

        public void setId(int Id) {
            this.Id = Id;
        }

        public int getProductId() {
            return ProductId;
        }

        public void setProductId(int ProductId) {
            this.ProductId = ProductId;
        }

        public String getProductName() {
            return ProductName;
        }

        public void setProductName(String ProductName) {
            this.ProductName = ProductName;
        }

        public String getProductDesc() {
            return ProductDesc;
        }

        public void setProductDesc(String ProductDesc) {
            this.ProductDesc = ProductDesc;
        }

        public String getProductCode() {
            return ProductCode;
        }

        public void setProductCode(String ProductCode) {
            this.ProductCode = ProductCode;
        }

        public String getProductImgUrl() {
            return ProductImgUrl;
        }

        public void setProductImgUrl(String ProductImgUrl) {
            this.ProductImgUrl = ProductImgUrl;
        }

        public String getCreateDate() {
            return CreateDate;
        }

        public void setCreateDate(String CreateDate) {
            this.CreateDate = CreateDate;
        }
    }
}
