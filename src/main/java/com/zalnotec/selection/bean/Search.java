/*
 * Holds one page of product search results as plain data: a record count plus a list of product
 * entries, and each entry can carry its own list of recommendation entries. Every member is a
 * field with a get/set or is/set pair and no logic. The objects are filled and read only through
 * those accessors, and nothing is checked or derived along the way. RecordCount and DataList are
 * set independently, and nothing ties one to the other.
 */
package com.zalnotec.selection.bean;

import java.util.List;

public class Search {
    /**
     * Stored exactly as passed to setRecordCount and never recomputed from DataList. It can
     * therefore differ from DataList.size(), or stay 0 while the list is null.
     */
    private int RecordCount;
    /**
     * Null until setDataList runs. The getter returns the same list object the setter received, so
     * changes made through either reference are shared.
     */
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
     * One product entry in the result list. Each field is independent and holds 0, false or null
     * until its setter runs.
     */
    public static class DataListBean {
        private int ProductID;
        private int ClassID;
        private int RecomClassID;
        private String ProductShowName;
        private String ProductName;
        private String ProductDesc;
        /**
         * A separate field from ProductDesc, with its own accessors; neither is filled from the
         * other.
         */
        private String ProductDescption;
        private String FactoryName;
        private String BrandName;
        private String BrandNameEn;
        /**
         * EvalScore (a double) and EvalNum (an int) are stored side by side, and no arithmetic
         * links them here.
         */
        private double EvalScore;
        private int EvalNum;
        private String CatalogPicUrl;
        /**
         * Typed as Object, so it holds whatever value was assigned, without conversion, and a
         * reader must check the runtime type before casting. The same holds for
         * DeliveryDescription, SpecCode and PamValStr below.
         */
        private Object Feature;
        /**
         * TwoD, ThreeD and Show3D are three separate flags. None is derived from another or from
         * the Oth2dUrl and Oth3dUrl strings.
         */
        private boolean TwoD;
        private boolean ThreeD;
        private int ViewCount;
        private int PdfViewCount;
        private int TwoDownCount;
        private int ThreeDownCount;
        /**
         * Read through isIsQueryPrice, so under JavaBeans naming the property is isQueryPrice, not
         * queryPrice. IsStock follows the same pattern via isIsStock.
         */
        private boolean IsQueryPrice;
        private Object DeliveryDescription;
        private Object SpecCode;
        private Object PamValStr;
        /**
         * An int rather than a boolean, so any value can be stored, not just 0 and 1. Nothing here
         * reads it together with LinkUrl.
         */
        private int IsLink;
        private String LinkUrl;
        private String PdfUrl;
        private String Oth3dUrl;
        private String Oth2dUrl;
        private boolean IsStock;
        private int BrandId;
        private boolean Show3D;
        /**
         * RelList and Suppliers are List<?>: elements come out as Object, and through these
         * references nothing but null can be added.
         */
        private List<?> RelList;
        /**
         * The only list of this entry with a declared element class, RecomListBean, defined below.
         */
        private List<RecomListBean> RecomList;
        private List<?> Suppliers;
        /**
         * Plain Strings, kept in whatever order the list was given.
         */
        private List<String> Types;

        public int getProductID() {
            return ProductID;
        }

        public void setProductID(int ProductID) {
            this.ProductID = ProductID;
        }

        public int getClassID() {
            return ClassID;
        }

        public void setClassID(int ClassID) {
            this.ClassID = ClassID;
        }

        public int getRecomClassID() {
            return RecomClassID;
        }

        public void setRecomClassID(int RecomClassID) {
            this.RecomClassID = RecomClassID;
        }

        public String getProductShowName() {
            return ProductShowName;
        }

        public void setProductShowName(String ProductShowName) {
            this.ProductShowName = ProductShowName;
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

        public String getProductDescption() {
            return ProductDescption;
        }

        public void setProductDescption(String ProductDescption) {
            this.ProductDescption = ProductDescption;
        }

        public String getFactoryName() {
            return FactoryName;
        }

        public void setFactoryName(String FactoryName) {
            this.FactoryName = FactoryName;
        }

        public String getBrandName() {
            return BrandName;
        }

        public void setBrandName(String BrandName) {
            this.BrandName = BrandName;
        }

        public String getBrandNameEn() {
            return BrandNameEn;
        }

        public void setBrandNameEn(String BrandNameEn) {
            this.BrandNameEn = BrandNameEn;
        }

        public double getEvalScore() {
            return EvalScore;
        }

        public void setEvalScore(double EvalScore) {
            this.EvalScore = EvalScore;
        }

        public int getEvalNum() {
            return EvalNum;
        }

        public void setEvalNum(int EvalNum) {
            this.EvalNum = EvalNum;
        }

        public String getCatalogPicUrl() {
            return CatalogPicUrl;
        }

        public void setCatalogPicUrl(String CatalogPicUrl) {
            this.CatalogPicUrl = CatalogPicUrl;
        }

        public Object getFeature() {
            return Feature;
        }

        public void setFeature(Object Feature) {
            this.Feature = Feature;
        }

        public boolean isTwoD() {
            return TwoD;
        }

        public void setTwoD(boolean TwoD) {
            this.TwoD = TwoD;
        }

        public boolean isThreeD() {
            return ThreeD;
        }

        public void setThreeD(boolean ThreeD) {
            this.ThreeD = ThreeD;
        }

        public int getViewCount() {
            return ViewCount;
        }

        public void setViewCount(int ViewCount) {
            this.ViewCount = ViewCount;
        }

        public int getPdfViewCount() {
            return PdfViewCount;
        }

        public void setPdfViewCount(int PdfViewCount) {
            this.PdfViewCount = PdfViewCount;
        }

        public int getTwoDownCount() {
            return TwoDownCount;
        }

        public void setTwoDownCount(int TwoDownCount) {
            this.TwoDownCount = TwoDownCount;
        }

        public int getThreeDownCount() {
            return ThreeDownCount;
        }

        public void setThreeDownCount(int ThreeDownCount) {
            this.ThreeDownCount = ThreeDownCount;
        }

        public boolean isIsQueryPrice() {
            return IsQueryPrice;
        }

        public void setIsQueryPrice(boolean IsQueryPrice) {
            this.IsQueryPrice = IsQueryPrice;
        }

        public Object getDeliveryDescription() {
            return DeliveryDescription;
        }

        public void setDeliveryDescription(Object DeliveryDescription) {
            this.DeliveryDescription = DeliveryDescription;
        }

        public Object getSpecCode() {
            return SpecCode;
        }

        public void setSpecCode(Object SpecCode) {
            this.SpecCode = SpecCode;
        }

        public Object getPamValStr() {
            return PamValStr;
        }

        public void setPamValStr(Object PamValStr) {
            this.PamValStr = PamValStr;
        }

        public int getIsLink() {
            return IsLink;
        }

        public void setIsLink(int IsLink) {
            this.IsLink = IsLink;
        }

        public String getLinkUrl() {
            return LinkUrl;
        }

        public void setLinkUrl(String LinkUrl) {
            this.LinkUrl = LinkUrl;
        }

        public String getPdfUrl() {
            return PdfUrl;
        }

        public void setPdfUrl(String PdfUrl) {
            this.PdfUrl = PdfUrl;
        }

        public String getOth3dUrl() {
            return Oth3dUrl;
        }

        public void setOth3dUrl(String Oth3dUrl) {
            this.Oth3dUrl = Oth3dUrl;
        }

        public String getOth2dUrl() {
            return Oth2dUrl;
        }

        public void setOth2dUrl(String Oth2dUrl) {
            this.Oth2dUrl = Oth2dUrl;
        }

        public boolean isIsStock() {
            return IsStock;
        }

        public void setIsStock(boolean IsStock) {
            this.IsStock = IsStock;
        }

        public int getBrandId() {
            return BrandId;
        }

        public void setBrandId(int BrandId) {
            this.BrandId = BrandId;
        }

        public List<?> getRelList() {
            return RelList;
        }

        public void setRelList(List<?> RelList) {
            this.RelList = RelList;
        }

        public List<RecomListBean> getRecomList() {
            return RecomList;
        }

        public void setRecomList(List<RecomListBean> RecomList) {
            this.RecomList = RecomList;
        }

        public List<?> getSuppliers() {
            return Suppliers;
        }

        public void setSuppliers(List<?> Suppliers) {
            this.Suppliers = Suppliers;
        }

        public List<String> getTypes() {
            return Types;
        }

        public void setTypes(List<String> Types) {
            this.Types = Types;
        }

        public boolean isShow3D() {
            return Show3D;
        }

        public void setShow3D(boolean Show3D) {
            this.Show3D = Show3D;
        }

        /**
         * A small record of an id, a name and a picture URL. It is the element type of RecomList
         * and holds no reference back to the entry that contains it.
         */
        public static class RecomListBean {
            private int Id;
            private String Name;
            private String PicUrl;

            public int getId() {
                return Id;
            }

            public void setId(int Id) {
                this.Id = Id;
            }

            public String getName() {
                return Name;
            }

            public void setName(String Name) {
                this.Name = Name;
            }

            public String getPicUrl() {
                return PicUrl;
            }

            public void setPicUrl(String PicUrl) {
                this.PicUrl = PicUrl;
            }
        }
    }
}
