/*
 * Holds data for a type selection: a number, a parameter block, a list of code entries and a few
 * flags. ParaBean groups the parameter definitions (ProductParamListBean, each with its own
 * ProductOptionsBean choices), the product type list and a TypeSelectData string. CodesBean
 * entries each hold a parameter id, a code, a value and a prefix. Every class is a plain accessor
 * holder with no validation. Nothing keeps Codes in step with the parameters in Para, so any such
 * link is up to the callers.
 */
package com.zalnotec.selection.bean;

import java.util.List;

public class SelectType {
    /**
     * Number is a String; it is kept as text and nothing here parses it.
     */
    private String Number;
    private ParaBean Para;
    private List<CodesBean> Codes;
    private boolean IsMethodComplete;
    private boolean IsDisplayPrice;
    private String TypeShow;
    /**
     * The only field with an explicit initializer. It starts false on every new instance and,
     * being private, changes only through setTypeIsSelect.
     */
    private boolean TypeIsSelect = false;

    public boolean isTypeIsSelect() {
        return TypeIsSelect;
    }

    /**
     * The parameter differs from the field only in letter case, so the bare assignment writes the
     * field; giving the parameter the field's exact name would turn this line into a
     * self-assignment. The other setters of this outer class follow the same pattern.
     */
    public void setTypeIsSelect(boolean typeIsSelect) {
        TypeIsSelect = typeIsSelect;
    }

    public String getTypeShow() {
        return TypeShow;
    }

    public void setTypeShow(String typeShow) {
        TypeShow = typeShow;
    }

    /**
     * isIsDisplayPrice yields the JavaBeans property name isDisplayPrice. Likewise,
     * isIsMethodComplete below yields isMethodComplete.
     */
    public boolean isIsDisplayPrice() {
        return IsDisplayPrice;
    }

    public void setIsDisplayPrice(boolean isDisplayPrice) {
        IsDisplayPrice = isDisplayPrice;
    }

    public boolean isIsMethodComplete() {
        return IsMethodComplete;
    }

    public void setIsMethodComplete(boolean isMethodComplete) {
        IsMethodComplete = isMethodComplete;
    }

    public String getNumber() {
        return Number;
    }

    public void setNumber(String number) {
        Number = number;
    }

    public ParaBean getPara() {
        return Para;
    }

    public void setPara(ParaBean para) {
        Para = para;
    }

    public List<CodesBean> getCodes() {
        return Codes;
    }

    public void setCodes(List<CodesBean> codes) {
        Codes = codes;
    }

    /**
     * Groups the parameter definitions, the type list and TypeSelectData, a String stored as given
     * and not parsed here.
     */
    public static class ParaBean {
        private List<ProductParamListBean> ProductParamList;
        private List<ProductTypeListBean> ProductTypeList;
        private String TypeSelectData;

        public String getTypeSelectData() {
            return TypeSelectData;
        }

        public void setTypeSelectData(String TypeSelectData) {
            this.TypeSelectData = TypeSelectData;
        }

        public List<ProductParamListBean> getProductParamList() {
            return ProductParamList;
        }

        public void setProductParamList(List<ProductParamListBean> ProductParamList) {
            this.ProductParamList = ProductParamList;
        }

        public List<ProductTypeListBean> getProductTypeList() {
            return ProductTypeList;
        }

        public void setProductTypeList(List<ProductTypeListBean> ProductTypeList) {
            this.ProductTypeList = ProductTypeList;
        }

        /**
         * TypeID, TypeCode and TypeDesc are all Strings, including the ID, and none is checked
         * against another.
         */
        public static class ProductTypeListBean {

            private String TypeID;
            private String TypeCode;
            private String TypeDesc;

            public String getTypeID() {
                return TypeID;
            }

            public void setTypeID(String TypeID) {
                this.TypeID = TypeID;
            }

            public String getTypeCode() {
                return TypeCode;
            }

            public void setTypeCode(String TypeCode) {
                this.TypeCode = TypeCode;
            }

            public String getTypeDesc() {
                return TypeDesc;
            }

            public void setTypeDesc(String TypeDesc) {
                this.TypeDesc = TypeDesc;
            }
        }

        /**
         * Describes one parameter. All values are stored as set, with no check between related
         * fields such as MaxLenght, Precision and ParamPrecision.
         */
        public static class ProductParamListBean {
            private String ParamID;
            private String ParamName;
            private String ParamDesc;
            private String ParamType;
            private String ParamValueType;
            /**
             * ParamPrecision is a double and Precision is an int; they are separate fields and
             * neither is derived from the other.
             */
            private double ParamPrecision;
            private int Precision;
            private String ParamUnit;
            private String Prefix;
            private String Conver;
            /**
             * An int with no bound enforced here; it stays 0 until set.
             */
            private int MaxLenght;
            private String SelectData;
            /**
             * Read through isIsSpecOption, which gives the property name isSpecOption.
             * ProductOptionsBean below uses isSpecOption and setSpecOption instead, which give the
             * property name specOption, so the two classes expose this flag under different
             * property names.
             */
            private boolean IsSpecOption;
            /**
             * Stored as given; nothing here sorts by Seq or checks it for duplicates.
             */
            private int Seq;
            private boolean NotShow;
            /**
             * A list of plain Strings, kept apart from ProductOptions, which holds full option
             * objects.
             */
            private List<String> ParamSpecOption;
            private List<ProductOptionsBean> ProductOptions;

            public String getParamID() {
                return ParamID;
            }

            public void setParamID(String ParamID) {
                this.ParamID = ParamID;
            }

            public String getParamName() {
                return ParamName;
            }

            public void setParamName(String ParamName) {
                this.ParamName = ParamName;
            }

            public String getParamDesc() {
                return ParamDesc;
            }

            public void setParamDesc(String ParamDesc) {
                this.ParamDesc = ParamDesc;
            }

            public String getParamType() {
                return ParamType;
            }

            public void setParamType(String ParamType) {
                this.ParamType = ParamType;
            }

            public String getParamValueType() {
                return ParamValueType;
            }

            public void setParamValueType(String ParamValueType) {
                this.ParamValueType = ParamValueType;
            }

            public double getParamPrecision() {
                return ParamPrecision;
            }

            public void setParamPrecision(double ParamPrecision) {
                this.ParamPrecision = ParamPrecision;
            }

            public int getPrecision() {
                return Precision;
            }

            public void setPrecision(int Precision) {
                this.Precision = Precision;
            }

            public String getParamUnit() {
                return ParamUnit;
            }

            public void setParamUnit(String ParamUnit) {
                this.ParamUnit = ParamUnit;
            }

            public String getPrefix() {
                return Prefix;
            }

            public void setPrefix(String Prefix) {
                this.Prefix = Prefix;
            }

            public String getConver() {
                return Conver;
            }

            public void setConver(String Conver) {
                this.Conver = Conver;
            }

            public int getMaxLenght() {
                return MaxLenght;
            }

            public void setMaxLenght(int MaxLenght) {
                this.MaxLenght = MaxLenght;
            }

            public String getSelectData() {
                return SelectData;
            }

            public void setSelectData(String SelectData) {
                this.SelectData = SelectData;
            }

            public boolean isIsSpecOption() {
                return IsSpecOption;
            }

            public void setIsSpecOption(boolean IsSpecOption) {
                this.IsSpecOption = IsSpecOption;
            }

            public int getSeq() {
                return Seq;
            }

            public void setSeq(int Seq) {
                this.Seq = Seq;
            }

            public boolean isNotShow() {
                return NotShow;
            }

            public void setNotShow(boolean NotShow) {
                this.NotShow = NotShow;
            }

            public List<String> getParamSpecOption() {
                return ParamSpecOption;
            }

            public void setParamSpecOption(List<String> ParamSpecOption) {
                this.ParamSpecOption = ParamSpecOption;
            }

            public List<ProductOptionsBean> getProductOptions() {
                return ProductOptions;
            }

            public void setProductOptions(List<ProductOptionsBean> ProductOptions) {
                this.ProductOptions = ProductOptions;
            }

            /**
             * One selectable value of a parameter. ToValue is a second String beside OptionValue,
             * CompareValue is a double, and all three are stored independently.
             */
            public static class ProductOptionsBean {
                private String OptionID;
                private String OptionValue;
                private String OptionText;
                private String ToValue;
                private double CompareValue;
                private boolean IsSpecOption;

                public String getOptionID() {
                    return OptionID;
                }

                public void setOptionID(String OptionID) {
                    this.OptionID = OptionID;
                }

                public String getOptionValue() {
                    return OptionValue;
                }

                public void setOptionValue(String OptionValue) {
                    this.OptionValue = OptionValue;
                }

                public String getOptionText() {
                    return OptionText;
                }

                public void setOptionText(String OptionText) {
                    this.OptionText = OptionText;
                }

                public String getToValue() {
                    return ToValue;
                }

                public void setToValue(String ToValue) {
                    this.ToValue = ToValue;
                }

                public double getCompareValue() {
                    return CompareValue;
                }

                public void setCompareValue(double CompareValue) {
                    this.CompareValue = CompareValue;
                }

                public boolean isSpecOption() {
                    return IsSpecOption;
                }

                public void setSpecOption(boolean IsSpecOption) {
                    this.IsSpecOption = IsSpecOption;
                }
            }
        }
    }

    /**
     * One code entry. ParameterId, Code and Value are Strings, while Spid is an Object whose
     * runtime type depends on whatever was assigned.
     */
    public static class CodesBean {
        private String ParameterId;
        private String Code;
        private String Value;
        private Object Spid;
        /**
         * Unlike the other fields, this name starts in lower case. isIsLastPatamter and
         * setIsLastPatamter give it the property name isLastPatamter.
         */
        private boolean isLastPatamter;
        private String Prefix;//当前参数的前缀
        /**
         * Set per entry with no ordering enforced, so the Codes list keeps whatever order it was
         * built in.
         */
        private int Seq;

        public String getPrefix() {
            return Prefix;
        }

        public void setPrefix(String Prefix) {
            this.Prefix = Prefix;
        }

        public String getParameterId() {
            return ParameterId;
        }

        public void setParameterId(String ParameterId) {
            this.ParameterId = ParameterId;
        }

        public String getCode() {
            return Code;
        }

        public void setCode(String Code) {
            this.Code = Code;
        }

        public Object getSpid() {
            return Spid;
        }

        public void setSpid(Object Spid) {
            this.Spid = Spid;
        }

        public boolean isIsLastPatamter() {
            return isLastPatamter;
        }

        public void setIsLastPatamter(boolean isLastPatamter) {
            this.isLastPatamter = isLastPatamter;
        }

        public String getValue() {
            return Value;
        }

        public void setValue(String Value) {
            this.Value = Value;
        }

        public int getSeq() {
            return Seq;
        }

        public void setSeq(int Seq) {
            this.Seq = Seq;
        }
    }
}
