/*
 * Holds a user's profile as plain data, and toJSONString and parseObject convert it to and from
 * JSON text with fastjson. Most fields are Strings. QQ, WeiXin, Signature and Birthday are typed
 * as Object, so their runtime type is whatever was assigned or parsed.
 */
package com.zalnotec.selection.bean;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.zalnotec.selection.utils.TextUtils;

public class User {
    private String UserCode;
    private String Nickname;
    private String Mobile;
    private String EMail;
    private Object QQ;
    private Object WeiXin;
    private String Area;
    private String AreaName;
    private String Professional;
    private String Company;
    private String Address;
    /**
     * Read through isMailIsAction, so its JavaBeans property name is mailIsAction.
     */
    private boolean MailIsAction;
    private String UsetHeadImg;
    private Object Signature;
    private String Sex;
    private Object Birthday;

    public Object getBirthday() {
        return Birthday;
    }

    /**
     * The parameter and the field differ only in case, so this bare assignment writes the field.
     * The same holds for each setter with a lower-case parameter, down to setAddress.
     */
    public void setBirthday(Object birthday) {
        Birthday = birthday;
    }

    public String getSex() {
        return Sex;
    }

    public void setSex(String sex) {
        Sex = sex;
    }

    public String getNickname() {
        return Nickname;
    }

    public void setNickname(String nickname) {
        Nickname = nickname;
    }

    public Object getSignature() {
        return Signature;
    }

    public void setSignature(Object signature) {
        Signature = signature;
    }

    public String getProfessional() {
        return Professional;
    }

    public void setProfessional(String professional) {
        Professional = professional;
    }

    public String getCompany() {
        return Company;
    }

    public void setCompany(String company) {
        Company = company;
    }

    public String getArea() {
        return Area;
    }

    public void setArea(String area) {
        Area = area;
    }

    public String getAreaName() {
        return AreaName;
    }

    public void setAreaName(String areaName) {
        AreaName = areaName;
    }

    public String getAddress() {
        return Address;
    }

    public void setAddress(String address) {
        Address = address;
    }

    public String getUserCode() {
        return UserCode;
    }

    public void setUserCode(String UserCode) {
        this.UserCode = UserCode;
    }

    public String getMobile() {
        return Mobile;
    }

    public void setMobile(String Mobile) {
        this.Mobile = Mobile;
    }

    public String getEMail() {
        return EMail;
    }

    public void setEMail(String EMail) {
        this.EMail = EMail;
    }

    public boolean isMailIsAction() {
        return MailIsAction;
    }

    public void setMailIsAction(boolean MailIsAction) {
        this.MailIsAction = MailIsAction;
    }

    public Object getQQ() {
        return QQ;
    }

    public void setQQ(Object QQ) {
        this.QQ = QQ;
    }

    public Object getWeiXin() {
        return WeiXin;
    }

    public void setWeiXin(Object WeiXin) {
        this.WeiXin = WeiXin;
    }

    public String getUsetHeadImg() {
        return UsetHeadImg;
    }

    public void setUsetHeadImg(String UsetHeadImg) {
        this.UsetHeadImg = UsetHeadImg;
    }

    public String toJSONString(){
        // SkipTransientField drops transient members only, and this class declares none. Every
        // getter-backed property is therefore written, Mobile and EMail among them.
        return JSON.toJSONString(this, SerializerFeature.SkipTransientField);
    }

    public static User parseObject(String jsonStr){
        // Returns null, without parsing, whenever TextUtils.isEmpty accepts the input. Otherwise
        // fastjson builds a User through its setters, and malformed text raises fastjson's
        // exception out of this method.
        if (TextUtils.isEmpty(jsonStr))
            return null;
        return JSON.parseObject(jsonStr, User.class);
    }
}
