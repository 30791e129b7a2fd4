/*
 * Models a page of inquiries: RecordCount plus a DataList of inquiry entries. Each entry has its
 * number, counts, money totals, assigned sales contact, evaluation flag, status, dates,
 * invalidation date and remarks, and a Details list of product lines. The types only carry values;
 * no totals, counts or dates are computed or checked here, so every figure is whatever was set.
 * EnquiryDetail holds the same inquiry fields for a single record but gives Rate and AgreementDate
 * different types.
 */
package com.zalnotec.selection.bean;

import java.util.List;

public class Enquiry {

    /**
     * Total kept apart from DataList; nothing here ties it to DataList.size().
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
     * One inquiry summary. Its nested DetailsBean is a different class from
     * EnquiryDetail.DetailsBean even though the fields match, so a list of one cannot be assigned
     * to the other without copying.
     */
    public static class DataListBean {

        private int Id;
        private String InquiryNo;
        /**
         * Rate, Description and AgreementDate are typed Object, so whatever value lands in them
         * keeps its runtime type. Callers must check and cast before using one as a number or
         * string.
         */
        private Object Rate;
        private Object Description;
        /**
         * ItemCount and TotalCount are stored values, not derived from Details, so an entry with
         * three detail lines can still report any ItemCount it was given.
         */
        private int ItemCount;
        private int TotalCount;
        /**
         * Money fields are doubles, and nothing here computes TotalAmount from BillAmount and
         * Expenses. Binary doubles turn 0.1 + 0.2 into 0.30000000000000004, so display code needs
         * rounding.
         */
        private double Expenses;
        private double BillAmount;
        private double TotalAmount;
        private int SalesId;
        private String SalesName;
        private String SalesContact;
        /**
         * The boolean accessor below puts is in front of the field name, giving isIsEvaluate; a
         * fresh entry reports false.
         */
        private boolean IsEvaluate;
        private String SalesAddress;
        /**
         * Status is a bare int with no constants here; an unset entry reads 0.
         */
        private int Status;
        /**
         * CreateDate, QuotedDate and InvalidDate are raw strings, with no parsing or format check
         * in this class.
         */
        private String CreateDate;
        private Object AgreementDate;
        private String QuotedDate;
        private List<DetailsBean> Details;


        /**
         * InvalidDate and InvalidRemarks sit after Details but behave like the other fields; their
         * setters take lower-case parameters and assign through this.
         */
        private String InvalidDate;
        private String InvalidRemarks;



        public String getInvalidDate () {
            return InvalidDate;
        }

        public void setInvalidDate (String invalidDate) {
            this.InvalidDate = invalidDate;
        }

        public String getInvalidRemarks() {
            return InvalidRemarks;
        }

        public void setInvalidRemarks(String invalidRemarks) {
            this.InvalidRemarks = invalidRemarks;
        }



        public int getId() {
            return Id;
        }

        public void setId(int Id) {
            this.Id = Id;
        }

        public String getInquiryNo() {
            return InquiryNo;
        }

        public void setInquiryNo(String InquiryNo) {
            this.InquiryNo = InquiryNo;
        }

        public Object getRate() {
            return Rate;
        }

        public void setRate(Object Rate) {
            this.Rate = Rate;
        }

        public Object getDescription() {
            return Description;
        }

        public void setDescription(Object Description) {
            this.Description = Description;
        }

        public int getItemCount() {
            return ItemCount;
        }

        public void setItemCount(int ItemCount) {
            this.ItemCount = ItemCount;
        }

        public int getTotalCount() {
            return TotalCount;
        }

        public void setTotalCount(int TotalCount) {
            this.TotalCount = TotalCount;
        }

        public double getExpenses() {
            return Expenses;
        }

        public void setExpenses(double Expenses) {
            this.Expenses = Expenses;
        }

        public double getBillAmount() {
            return BillAmount;
        }

        public void setBillAmount(double BillAmount) {
            this.BillAmount = BillAmount;
        }

        public double getTotalAmount() {
            return TotalAmount;
        }

        public void setTotalAmount(double TotalAmount) {
            this.TotalAmount = TotalAmount;
        }

        public int getSalesId() {
            return SalesId;
        }

        public void setSalesId(int SalesId) {
            this.SalesId = SalesId;
        }

        public String getSalesName() {
            return SalesName;
        }

        public void setSalesName(String SalesName) {
            this.SalesName = SalesName;
        }

        public String getSalesContact() {
            return SalesContact;
        }

        public void setSalesContact(String SalesContact) {
            this.SalesContact = SalesContact;
        }

        public boolean isIsEvaluate() {
            return IsEvaluate;
        }

        public void setIsEvaluate(boolean IsEvaluate) {
            this.IsEvaluate = IsEvaluate;
        }

        public String getSalesAddress() {
            return SalesAddress;
        }

        public void setSalesAddress(String SalesAddress) {
            this.SalesAddress = SalesAddress;
        }

        public int getStatus() {
            return Status;
        }

        public void setStatus(int Status) {
            this.Status = Status;
        }

        public String getCreateDate() {
            return CreateDate;
        }

        public void setCreateDate(String CreateDate) {
            this.CreateDate = CreateDate;
        }

        public Object getAgreementDate() {
            return AgreementDate;
        }

        public void setAgreementDate(Object AgreementDate) {
            this.AgreementDate = AgreementDate;
        }

        public String getQuotedDate() {
            return QuotedDate;
        }

        public void setQuotedDate(String QuotedDate) {
            this.QuotedDate = QuotedDate;
        }

        public List<DetailsBean> getDetails() {
            return Details;
        }

        public void setDetails(List<DetailsBean> Details) {
            this.Details = Details;
        }

        /**
         * One product line of an inquiry: position Seq, product ids and text, quantity Count,
         * DeliveryDay, unit Price and line Amount.
         */
        public static class DetailsBean {

            private int DetailId;
            /**
             * Seq is only stored; nothing here sorts Details by it, so the list keeps whatever
             * order it was given.
             */
            private int Seq;
            private int ProductId;
            private String ProductCode;
            private String ProductName;
            private String ProductUrl;
            private String ProductDesc;
            private int Count;
            private int DeliveryDay;
            private double Price;
            /**
             * Amount is stored, not computed. Setting Price to 2.5 and Count to 4 leaves Amount at
             * 0.0, and 10.0 appears only if setAmount supplies it.
             */
            private double Amount;

            public int getDetailId() {
                return DetailId;
            }

            public void setDetailId(int DetailId) {
                this.DetailId = DetailId;
            }

            public int getSeq() {
                return Seq;
            }

            public void setSeq(int Seq) {
                this.Seq = Seq;
            }

            public int getProductId() {
                return ProductId;
            }

            public void setProductId(int ProductId) {
                this.ProductId = ProductId;
            }

            public String getProductCode() {
                return ProductCode;
            }

            public void setProductCode(String ProductCode) {
                this.ProductCode = ProductCode;
            }

            public String getProductName() {
                return ProductName;
            }

            public void setProductName(String ProductName) {
                this.ProductName = ProductName;
            }

            public String getProductUrl() {
                return ProductUrl;
            }

            public void setProductUrl(String ProductUrl) {
                this.ProductUrl = ProductUrl;
            }

            public String getProductDesc() {
                return ProductDesc;
            }

            public void setProductDesc(String ProductDesc) {
                this.ProductDesc = ProductDesc;
            }

            public int getCount() {
                return Count;
            }

            public void setCount(int Count) {
                this.Count = Count;
            }

            public int getDeliveryDay() {
                return DeliveryDay;
            }

            public void setDeliveryDay(int DeliveryDay) {
                this.DeliveryDay = DeliveryDay;
            }

            public double getPrice() {
                return Price;
            }

            public void setPrice(double Price) {
                this.Price = Price;
            }

            public double getAmount() {
                return Amount;
            }

            public void setAmount(double Amount) {
                this.Amount = Amount;
            }
        }
    }
}
