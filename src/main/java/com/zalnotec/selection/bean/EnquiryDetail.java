/*
 * Models one inquiry in full: number, rate, counts, expenses and amounts, assigned sales contact,
 * evaluation flag, status, creation, agreement, quote and invalidation dates with remarks, and a
 * Details list of product lines. The fields match Enquiry.DataListBean except Rate, held as a
 * float, and AgreementDate, held as a String. Values are only stored; nothing is derived or
 * checked.
 */
package com.zalnotec.selection.bean;

import java.util.List;

public class EnquiryDetail {
    private int Id;
    private String InquiryNo;
    /**
     * Rate is a primitive float, so an unset rate reads 0.0 and cannot be told apart from an
     * explicit zero; in Enquiry.DataListBean the same field is an Object.
     */
    private float Rate;
    private Object Description;
    private int ItemCount;
    private int TotalCount;
    private double Expenses;
    private double BillAmount;
    /**
     * TotalAmount is set directly, and nothing here adds BillAmount and Expenses. BillAmount 100.0
     * and Expenses 20.0 still leave TotalAmount at 0.0 unless it is set too.
     */
    private double TotalAmount;
    private int SalesId;
    private String SalesName;
    private String SalesContact;
    /**
     * Read through isIsEvaluate; it is false on a fresh instance.
     */
    private boolean IsEvaluate;
    private String SalesAddress;
    /**
     * Bare int status with no named values here; an unset status reads 0.
     */
    private int Status;
    private String CreateDate;
    private String AgreementDate;
    private String QuotedDate;
    /**
     * InvalidDate and InvalidRemarks are raw strings; like the other dates they are neither parsed
     * nor validated.
     */
    private String InvalidDate;
    private String InvalidRemarks;
    private List<DetailsBean> Details;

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

    public float getRate() {
        return Rate;
    }

    public void setRate(float Rate) {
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

    public void setAgreementDate(String AgreementDate) {
        this.AgreementDate = AgreementDate;
    }

    public String getQuotedDate() {
        return QuotedDate;
    }

    public void setQuotedDate(String QuotedDate) {
        this.QuotedDate = QuotedDate;
    }

    public String getInvalidRemarks() {
        return InvalidRemarks;
    }

    public void setInvalidRemarks(String invalidRemarks) {
        // The parameter is lower-case, so this unqualified name reaches the field. Renaming the
        // parameter to InvalidRemarks would turn this line into a self-assignment that leaves the
        // field unchanged.
        InvalidRemarks = invalidRemarks;
    }

    public String getInvalidDate() {
        return InvalidDate;
    }

    public void setInvalidDate(String invalidDate) {
        // Same rule as setInvalidRemarks: the lower-case parameter keeps the bare field name
        // pointing at the field.
        InvalidDate = invalidDate;
    }

    /**
     * Returns the stored list itself, so changes made through it show up in this object.
     */
    public List<DetailsBean> getDetails() {
        return Details;
    }

    public void setDetails(List<DetailsBean> Details) {
        this.Details = Details;
    }

    /**
     * Product line type with the same fields as Enquiry.DataListBean.DetailsBean but a separate
     * class, so converting between the two needs a field-by-field copy.
     */
    public static class DetailsBean {
        private int DetailId;
        /**
         * Seq is stored as given; Details is not sorted by it here.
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
         * Amount is held apart from Price and Count: Price 3.0 with Count 5 gives no 15.0 unless
         * setAmount supplies it.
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
