/*
 * Holds the full detail of one product: descriptive texts and file addresses, the brand and maker
 * with their location and contact numbers, rating figures, the position nodes in PositionList and
 * the size chart rows in SizeCharts. The nested PositionListBean and SizeChartsBean are static and
 * hold plain values. Every method is a plain field read or write except getIsShow3D, which turns
 * the stored text into a boolean, so lists stay null, numbers 0 and booleans false until set.
 */
package com.zalnotec.selection.bean;

import java.util.List;

public class ProductDetailInfo  {

    /**
     * ProductId and FacId default to 0 when unset, which a caller cannot tell apart from a real id
     * of 0.
     */
    private int ProductId;
    private String ProductName;
    private String ProductDesc;
    private String ProductImgUrl;
    private String ProductPdfUrl;
    /**
     * The PDF page is kept as text, not a number, so any arithmetic on it needs a parse by the
     * caller.
     */
    private String ProductPdfPage;
    private String ProductPdfName;
    /**
     * ProductSize, ProductSpec, ProductDelivery and ProductSummarize are all stored as free text,
     * with no format checked here.
     */
    private String ProductSize;
    private String ProductSpec;
    private String ProductDelivery;
    private String ProductSummarize;
    private int LogoId;
    private String LogoName;
    private String LogoNameEn;
    /**
     * Phone numbers are kept as strings, which keeps leading zeros and signs that an int would
     * drop.
     */
    private String Mobile;
    private String Tel;
    /**
     * Defaults to 0.0, and EvalNum to 0, so an unrated product and an unset field look the same.
     */
    private double EvalScore;
    private int EvalNum;
    private int FacId;
    private String FacName;
    private String FacAddr;
    /**
     * Province, city and county names are separate fields; nothing here joins them with FacAddr
     * into one address.
     */
    private String ProvinceName;
    private String CityName;
    private String CountyName;
    /**
     * A real boolean, unlike IsShow3D below, which is stored as text and only turned into a
     * boolean by its getter.
     */
    private boolean IsImport;
    private String IsShow3D;
    private List<PositionListBean> PositionList;
    /**
     * ProductList, Comments, RelPrdList, RecomList and FeatureList leave their element type open,
     * so entries come back as Object and must be cast by a caller that knows the real type.
     */
    private List<?> ProductList;
    private List<?> Comments;
    private List<?> RelPrdList;
    private List<?> RecomList;
    private List<?> FeatureList;
    /**
     * Null until set, like every list field here, so check before iterating.
     */
    private List<SizeChartsBean> SizeCharts;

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

    public String getProductImgUrl() {
        return ProductImgUrl;
    }

    public void setProductImgUrl(String ProductImgUrl) {
        this.ProductImgUrl = ProductImgUrl;
    }

    public String getProductPdfUrl() {
        return ProductPdfUrl;
    }

    public void setProductPdfUrl(String ProductPdfUrl) {
        this.ProductPdfUrl = ProductPdfUrl;
    }

    public String getProductPdfPage() {
        return ProductPdfPage;
    }

    public void setProductPdfPage(String ProductPdfPage) {
        this.ProductPdfPage = ProductPdfPage;
    }

    public String getProductPdfName() {
        return ProductPdfName;
    }

    public void setProductPdfName(String ProductPdfName) {
        this.ProductPdfName = ProductPdfName;
    }

    public String getProductSize() {
        return ProductSize;
    }

    public void setProductSize(String ProductSize) {
        this.ProductSize = ProductSize;
    }

    public String getProductSpec() {
        return ProductSpec;
    }

    public void setProductSpec(String ProductSpec) {
        this.ProductSpec = ProductSpec;
    }

    public String getProductDelivery() {
        return ProductDelivery;
    }

    public void setProductDelivery(String ProductDelivery) {
        this.ProductDelivery = ProductDelivery;
    }

    public String getProductSummarize() {
        return ProductSummarize;
    }

    public void setProductSummarize(String ProductSummarize) {
        this.ProductSummarize = ProductSummarize;
    }

    public int getLogoId() {
        return LogoId;
    }

    public void setLogoId(int LogoId) {
        this.LogoId = LogoId;
    }

    public String getLogoName() {
        return LogoName;
    }

    public void setLogoName(String LogoName) {
        this.LogoName = LogoName;
    }

    public String getLogoNameEn() {
        return LogoNameEn;
    }

    public void setLogoNameEn(String LogoNameEn) {
        this.LogoNameEn = LogoNameEn;
    }

    public String getMobile() {
        return Mobile;
    }

    public void setMobile(String Mobile) {
        this.Mobile = Mobile;
    }

    public String getTel() {
        return Tel;
    }

    public void setTel(String Tel) {
        this.Tel = Tel;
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

    public int getFacId() {
        return FacId;
    }

    public void setFacId(int FacId) {
        this.FacId = FacId;
    }

    public String getFacName() {
        return FacName;
    }

    public void setFacName(String FacName) {
        this.FacName = FacName;
    }

    public String getFacAddr() {
        return FacAddr;
    }

    public void setFacAddr(String FacAddr) {
        this.FacAddr = FacAddr;
    }

    public String getProvinceName() {
        return ProvinceName;
    }

    public void setProvinceName(String ProvinceName) {
        this.ProvinceName = ProvinceName;
    }

    public String getCityName() {
        return CityName;
    }

    public void setCityName(String CityName) {
        this.CityName = CityName;
    }

    public String getCountyName() {
        return CountyName;
    }

    public void setCountyName(String CountyName) {
        this.CountyName = CountyName;
    }

    public boolean isIsImport() {
        return IsImport;
    }

    public void setIsImport(boolean IsImport) {
        this.IsImport = IsImport;
    }

    /**
     * True only for the exact text "1"; null, "0" or "true" give false, and calling equals on the
     * literal keeps a null field from throwing.
     */
    public boolean getIsShow3D() {
        return "1".equals(IsShow3D);
    }

    /**
     * Takes text while the getter gives a boolean, so copying this property from another object
     * means passing the raw text, not the getter's result.
     */
    public void setIsShow3D(String IsShow3D) {
        this.IsShow3D = IsShow3D;
    }

    public List<PositionListBean> getPositionList() {
        return PositionList;
    }

    /**
     * Stores the given list itself without copying, so changes made through the caller's reference
     * show up here.
     */
    public void setPositionList(List<PositionListBean> PositionList) {
        this.PositionList = PositionList;
    }

    public List<?> getProductList() {
        return ProductList;
    }

    public void setProductList(List<?> ProductList) {
        this.ProductList = ProductList;
    }

    public List<?> getComments() {
        return Comments;
    }

    public void setComments(List<?> Comments) {
        this.Comments = Comments;
    }

    public List<?> getRelPrdList() {
        return RelPrdList;
    }

    public void setRelPrdList(List<?> RelPrdList) {
        this.RelPrdList = RelPrdList;
    }

    public List<?> getRecomList() {
        return RecomList;
    }

    public void setRecomList(List<?> RecomList) {
        this.RecomList = RecomList;
    }

    public List<?> getFeatureList() {
        return FeatureList;
    }

    public void setFeatureList(List<?> FeatureList) {
        this.FeatureList = FeatureList;
    }

    public List<SizeChartsBean> getSizeCharts() {
        return SizeCharts;
    }

    public void setSizeCharts(List<SizeChartsBean> SizeCharts) {
        this.SizeCharts = SizeCharts;
    }

    /**
     * One entry of the product's position. ParentID and Sequence are stored as given; the list
     * keeps whatever order was set, and nothing here sorts by Sequence or checks that ParentID
     * points at another entry.
     */
    public static class PositionListBean {

        private int NodeID;
        private String NodeName;
        private int ParentID;
        private int Sequence;
        /**
         * A boolean here, while the product rows in MProduct keep their IsLink as an int.
         */
        private boolean IsLink;

        public int getNodeID() {
            return NodeID;
        }

        public void setNodeID(int NodeID) {
            this.NodeID = NodeID;
        }

        public String getNodeName() {
            return NodeName;
        }

        public void setNodeName(String NodeName) {
            this.NodeName = NodeName;
        }

        public int getParentID() {
            return ParentID;
        }

        public void setParentID(int ParentID) {
            this.ParentID = ParentID;
        }

        public int getSequence() {
            return Sequence;
        }

        public void setSequence(int Sequence) {
            this.Sequence = Sequence;
        }

        public boolean isIsLink() {
            return IsLink;
        }

        public void setIsLink(boolean IsLink) {
            this.IsLink = IsLink;
        }
    }

    /**
     * One size chart row. Seq is stored as given and not used to order the list; CreateDate stays
     * text and is never parsed here.
     */
    public static class SizeChartsBean {

        private int Id;
        /**
         * Repeats a product id inside each row; nothing checks it against the enclosing ProductId.
         */
        private int ProductId;
        private String Parameter;
        private String ParaValue;
        private String ShowName;
        private String PrdSizeUrl;
        private int Seq;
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

        public String getParameter() {
            return Parameter;
        }

        public void setParameter(String Parameter) {
            this.Parameter = Parameter;
        }

        public String getParaValue() {
            return ParaValue;
        }

        public void setParaValue(String ParaValue) {
            this.ParaValue = ParaValue;
        }

        public String getShowName() {
            return ShowName;
        }

        public void setShowName(String ShowName) {
            this.ShowName = ShowName;
        }

        public String getPrdSizeUrl() {
            return PrdSizeUrl;
        }

        public void setPrdSizeUrl(String PrdSizeUrl) {
            this.PrdSizeUrl = PrdSizeUrl;
        }

        public int getSeq() {
            return Seq;
        }

        public void setSeq(int Seq) {
            this.Seq = Seq;
        }

        public String getCreateDate() {
            return CreateDate;
        }

        public void setCreateDate(String CreateDate) {
            this.CreateDate = CreateDate;
        }
    }
}
