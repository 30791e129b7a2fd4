/*
 * Holds one product listing as nested data objects: a page of product rows with a count, the
 * parameter conditions with their selectable values, and a brand list. MProduct is the root.
 * MProductListBean wraps the rows, each DataListBean row may carry RecomListBean entries, and each
 * MParamConditionListBean carries ParamValueListBean entries. All nested classes are static, so
 * each can be built and filled on its own. Apart from getIsShow3D, every method only reads or
 * writes its field, so unset lists stay null, numbers stay zero and nothing checks that the parts
 * agree with each other.
 */
package com.zalnotec.selection.bean;

import java.util.List;

public class MProduct {

    /**
     * Unlike the other members this is a single object rather than a list; the product rows and
     * their count sit one level down in MProductListBean.
     */
    private MProductListBean MProductList;
    private List<MParamConditionListBean> MParamConditionList;
    private List<MBrandListBean> MBrandList;
    /**
     * The element type is left open, so entries come back as Object and the caller must know and
     * cast the real type; the same holds for MParamValList.
     */
    private List<?> MBrandIdList;
    private List<?> MParamValList;

    public MProductListBean getMProductList() {
        return MProductList;
    }

    public void setMProductList(MProductListBean MProductList) {
        this.MProductList = MProductList;
    }

    public List<MParamConditionListBean> getMParamConditionList() {
        return MParamConditionList;
    }

    public void setMParamConditionList(List<MParamConditionListBean> MParamConditionList) {
        this.MParamConditionList = MParamConditionList;
    }

    public List<MBrandListBean> getMBrandList() {
        return MBrandList;
    }

    public void setMBrandList(List<MBrandListBean> MBrandList) {
        this.MBrandList = MBrandList;
    }

    public List<?> getMBrandIdList() {
        return MBrandIdList;
    }

    public void setMBrandIdList(List<?> MBrandIdList) {
        this.MBrandIdList = MBrandIdList;
    }

    public List<?> getMParamValList() {
        return MParamValList;
    }

    public void setMParamValList(List<?> MParamValList) {
        this.MParamValList = MParamValList;
    }

    public static class MProductListBean {

        /**
         * Set apart from DataList; nothing here keeps it equal to DataList.size(), so use the list
         * itself when counting the rows actually held.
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
         * One product row. Text fields stay null and number fields stay 0 until set, so a score of
         * 0.0 cannot be told apart from a score that was never filled.
         */
        public static class DataListBean {

            private int PrdId;
            private String PrdName;
            private String PrdDesc;
            private String PrdImg;
            private String BrandName;
            private double EvalScore;
            private int EvalNum;
            /**
             * Kept as a raw int; no getter turns it into a boolean the way getIsShow3D does, so
             * callers compare the number themselves.
             */
            private int IsLink;
            private String LinkUrl;
            private String PdfUrl;
            private String Oth3dUrl;
            private String Oth2dUrl;
            private int ViewCount;
            private int PdfViewCount;
            private int TwoDownCount;
            private int ThreeDownCount;
            /**
             * Stored as the text that was set and only read back through getIsShow3D as a boolean,
             * so the getter and setter of this property have different types.
             */
            private String IsShow3D;
            /**
             * Null until set, so a row with no recommendations must be checked before iterating.
             */
            private List<RecomListBean> RecomList;

            public int getPrdId() {
                return PrdId;
            }

            public void setPrdId(int PrdId) {
                this.PrdId = PrdId;
            }

            public String getPrdName() {
                return PrdName;
            }

            public void setPrdName(String PrdName) {
                this.PrdName = PrdName;
            }

            public String getPrdDesc() {
                return PrdDesc;
            }

            public void setPrdDesc(String PrdDesc) {
                this.PrdDesc = PrdDesc;
            }

            public String getPrdImg() {
                return PrdImg;
            }

            public void setPrdImg(String PrdImg) {
                this.PrdImg = PrdImg;
            }

            public String getBrandName() {
                return BrandName;
            }

            public void setBrandName(String BrandName) {
                this.BrandName = BrandName;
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

            /**
             * True only for the exact text "1": a null field, "0", " 1" or "true" all give false.
             * Calling equals on the literal keeps a null field from throwing.
             */
            public boolean getIsShow3D() {
                return "1".equals(IsShow3D);
            }

            public void setIsShow3D(String IsShow3D) {
                this.IsShow3D = IsShow3D;
            }

            public List<RecomListBean> getRecomList() {
                return RecomList;
            }

            /**
             * Stores the given list itself without copying, so later changes made through either
             * reference show up in both.
             */
            public void setRecomList(List<RecomListBean> RecomList) {
                this.RecomList = RecomList;
            }

            /**
             * A recommendation entry attached to a product row; it holds only an id, a name and a
             * picture address, with no link back to the row.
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

    /**
     * One parameter condition. IsTrue and IsNum are kept as raw ints, and Max and Min as doubles
     * that default to 0.0; nothing here checks that Min is not above Max.
     */
    public static class MParamConditionListBean {

        private int ID;
        private String Code;
        private String Name;
        private int IsTrue;
        private String Img;
        private int IsNum;
        private double Max;
        private double Min;
        /**
         * Null until set; the values in it hold no reference back to this condition.
         */
        private List<ParamValueListBean> ParamValueList;

        public int getID() {
            return ID;
        }

        public void setID(int ID) {
            this.ID = ID;
        }

        public String getCode() {
            return Code;
        }

        public void setCode(String Code) {
            this.Code = Code;
        }

        public String getName() {
            return Name;
        }

        public void setName(String Name) {
            this.Name = Name;
        }

        public int getIsTrue() {
            return IsTrue;
        }

        public void setIsTrue(int IsTrue) {
            this.IsTrue = IsTrue;
        }

        public String getImg() {
            return Img;
        }

        public void setImg(String Img) {
            this.Img = Img;
        }

        public int getIsNum() {
            return IsNum;
        }

        public void setIsNum(int IsNum) {
            this.IsNum = IsNum;
        }

        public double getMax() {
            return Max;
        }

        public void setMax(double Max) {
            this.Max = Max;
        }

        public double getMin() {
            return Min;
        }

        public void setMin(double Min) {
            this.Min = Min;
        }

        public List<ParamValueListBean> getParamValueList() {
            return ParamValueList;
        }

        public void setParamValueList(List<ParamValueListBean> ParamValueList) {
            this.ParamValueList = ParamValueList;
        }

        /**
         * One selectable value of a condition; ID, FcpID and the texts are stored exactly as set.
         */
        public static class ParamValueListBean {

            private int ID;
            private int FcpID;
            private String Value;
            private String Desc;
            private String Picurl;

            public int getID() {
                return ID;
            }

            public void setID(int ID) {
                this.ID = ID;
            }

            public int getFcpID() {
                return FcpID;
            }

            public void setFcpID(int FcpID) {
                this.FcpID = FcpID;
            }

            public String getValue() {
                return Value;
            }

            public void setValue(String Value) {
                this.Value = Value;
            }

            public String getDesc() {
                return Desc;
            }

            public void setDesc(String Desc) {
                this.Desc = Desc;
            }

            public String getPicurl() {
                return Picurl;
            }

            public void setPicurl(String Picurl) {
                this.Picurl = Picurl;
            }
        }
    }

    /**
     * One brand row; Id and BrandId are separate fields and nothing here relates them, so code
     * that matches brands must pick the one it needs.
     */
    public static class MBrandListBean {

        private int Id;
        private String FacName;
        private int BrandId;
        private String BrandName;
        private String BrandEnName;

        public int getId() {
            return Id;
        }

        public void setId(int Id) {
            this.Id = Id;
        }

        public String getFacName() {
            return FacName;
        }

        public void setFacName(String FacName) {
            this.FacName = FacName;
        }

        public int getBrandId() {
            return BrandId;
        }

        public void setBrandId(int BrandId) {
            this.BrandId = BrandId;
        }

        public String getBrandName() {
            return BrandName;
        }

        public void setBrandName(String BrandName) {
            this.BrandName = BrandName;
        }

        public String getBrandEnName() {
            return BrandEnName;
        }

        public void setBrandEnName(String BrandEnName) {
            this.BrandEnName = BrandEnName;
        }
    }
}
