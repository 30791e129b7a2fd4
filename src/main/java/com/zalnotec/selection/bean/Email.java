/*
 * Flat model of one email record: sender address, customer name and mobile, product and order
 * links as int ids, an int Status, send and record dates as raw strings, error text, title,
 * content, a file type, and a list of recipient addresses. Accessors only store and return values;
 * none of them validate or convert anything.
 */
package com.zalnotec.selection.bean;

import java.util.List;

public class Email {

    private int Id;
    private String FromEmail;
    private String CustName;
    private String CustMobile;
    private String ProductCode;
    /**
     * No status constants are defined here. A fresh Email reports 0, so an unset status cannot be
     * told apart from an explicit 0.
     */
    private int Status;
    private String SendDate;
    private String Date;
    private String Error;
    private String Title;
    private String Content;
    private int OrderId;
    /**
     * Like Id, OrderId and ProductId, an unset CustId reads 0 because int fields default to zero.
     */
    private int CustId;
    private int ProductId;
    private String FileType;
    /**
     * Recipient list, kept separate from the single FromEmail sender. setEMails keeps the caller's
     * list object, so later changes to that list show through getEMails.
     */
    private List<String> EMails;

    public int getId() {
        return Id;
    }

    public void setId(int Id) {
        this.Id = Id;
    }

    public String getFromEmail() {
        return FromEmail;
    }

    public void setFromEmail(String FromEmail) {
        this.FromEmail = FromEmail;
    }

    public String getCustName() {
        return CustName;
    }

    public void setCustName(String CustName) {
        this.CustName = CustName;
    }

    public String getCustMobile() {
        return CustMobile;
    }

    public void setCustMobile(String CustMobile) {
        this.CustMobile = CustMobile;
    }

    public int getStatus() {
        return Status;
    }

    public void setStatus(int Status) {
        this.Status = Status;
    }

    public String getSendDate() {
        return SendDate;
    }

    public void setSendDate(String SendDate) {
        this.SendDate = SendDate;
    }

    public String getDate() {
        return Date;
    }

    public void setDate(String Date) {
        this.Date = Date;
    }

    public String getError() {
        return Error;
    }

    public void setError(String Error) {
        this.Error = Error;
    }

    public String getTitle() {
        return Title;
    }

    public void setTitle(String Title) {
        this.Title = Title;
    }

    public String getContent() {
        return Content;
    }

    public void setContent(String Content) {
        this.Content = Content;
    }

    public int getOrderId() {
        return OrderId;
    }

    public void setOrderId(int OrderId) {
        this.OrderId = OrderId;
    }

    public int getCustId() {
        return CustId;
    }

    public void setCustId(int CustId) {
        this.CustId = CustId;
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

    public String getFileType() {
        return FileType;
    }

    public void setFileType(String FileType) {
        this.FileType = FileType;
    }

    public List<String> getEMails() {
        return EMails;
    }

    public void setEMails(List<String> EMails) {
        this.EMails = EMails;
    }
}
