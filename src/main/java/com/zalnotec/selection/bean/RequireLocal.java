/*
 * Stores product rows with an id, a count, product fields and a creation date as text in a local
 * table through ActiveAndroid. Static helpers list all rows, list or delete rows matching a
 * clause, and empty the table. Rows are written through the save methods the class inherits from
 * Model.
 */
package com.zalnotec.selection.bean;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.activeandroid.query.Delete;
import com.activeandroid.query.Select;

import java.util.List;

@Table(name = "RequireLocal")
public class RequireLocal extends Model{
    /**
     * Mapped to column Id_ and reached through getId_ and setId_. ActiveAndroid's Model already
     * has its own Long id, read by getId, so an int getId here would not compile, and this value
     * is kept apart from that key column.
     */
    @Column(name = "Id_")
    private int        Id;

    @Column(name = "Count")
    private int        Count;

    @Column(name = "ProductId")
    private int        ProductId;

    @Column(name = "ProductName")
    private String     ProductName;

    @Column(name = "ProductDesc")
    private String     ProductDesc;

    @Column(name = "ProductCode")
    private String     ProductCode;

    @Column(name = "ProductImgUrl")
    private String     ProductImgUrl;

    @Column(name = "CreateDate")
    private String     CreateDate;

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

    public static List<RequireLocal> listAll()
    {
        return new Select().all().from(RequireLocal.class).execute();
    }

    public static List<RequireLocal> listByField(String fieldName, Object fieldValue)
    {
        // fieldName is the where clause itself, for example "ProductId = ?", and fieldValue is
        // bound to its placeholder.
        return new Select().from(RequireLocal.class).where(fieldName, fieldValue).execute();
    }


    public static List<RequireLocal> deleteByField(String fieldName,Object fieldValue){
        return new Delete().from(RequireLocal.class).where(fieldName,fieldValue).execute();
    }

    public static void clearTable(){
        // Deletes every row of the table with no condition; RequireLocal objects already loaded
        // stay in memory.
        new Delete().from(RequireLocal.class).execute();
    }
}
