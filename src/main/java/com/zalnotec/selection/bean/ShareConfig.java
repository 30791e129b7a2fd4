/*
 * Holds a result envelope: a success flag, a message and a ReturnObjectBean payload of factory,
 * type, share key and app id strings. fastjson turns the payload into JSON text and reads it back
 * from that text, so the payload can travel as a single string.
 */
package com.zalnotec.selection.bean;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.zalnotec.selection.utils.TextUtils;

public class ShareConfig {
    private boolean IsSuccess;
    private String Message;
    private ReturnObjectBean ReturnObject;

    public boolean isIsSuccess() {
        return IsSuccess;
    }

    public void setIsSuccess(boolean IsSuccess) {
        this.IsSuccess = IsSuccess;
    }

    public String getMessage() {
        return Message;
    }

    public void setMessage(String Message) {
        this.Message = Message;
    }

    public ReturnObjectBean getReturnObject() {
        return ReturnObject;
    }

    public void setReturnObject(ReturnObjectBean ReturnObject) {
        this.ReturnObject = ReturnObject;
    }

    public static class ReturnObjectBean {
        private String FactoryId;
        private String Type;
        private String WeiXinShareKey;
        private String QQShareKey;
        private String WeiXinShareAppId;
        private String QQShareAppId;

        public String getFactoryId() {
            return FactoryId;
        }

        public void setFactoryId(String FactoryId) {
            this.FactoryId = FactoryId;
        }

        public String getType() {
            return Type;
        }

        public void setType(String Type) {
            this.Type = Type;
        }

        public String getWeiXinShareKey() {
            return WeiXinShareKey;
        }

        public void setWeiXinShareKey(String WeiXinShareKey) {
            this.WeiXinShareKey = WeiXinShareKey;
        }

        public String getQQShareKey() {
            return QQShareKey;
        }

        public void setQQShareKey(String QQShareKey) {
            this.QQShareKey = QQShareKey;
        }

        public String getWeiXinShareAppId() {
            return WeiXinShareAppId;
        }

        public void setWeiXinShareAppId(String WeiXinShareAppId) {
            this.WeiXinShareAppId = WeiXinShareAppId;
        }

        public String getQQShareAppId() {
            return QQShareAppId;
        }

        public void setQQShareAppId(String QQShareAppId) {
            this.QQShareAppId = QQShareAppId;
        }

        public String toJSONString(){
            // SkipTransientField drops transient members only, and this class declares none. Every
            // getter-backed property is therefore written, including both share keys and both app
            // ids.
            return JSON.toJSONString(this, SerializerFeature.SkipTransientField);
        }

        public static ReturnObjectBean parseObject(String jsonStr){
            // Returns null, without parsing, whenever TextUtils.isEmpty accepts the input, so
            // callers must handle a null result. Any other text goes to fastjson, and if the text
            // is malformed, fastjson's exception propagates out of this method.
            if (TextUtils.isEmpty(jsonStr))
                return null;
            return JSON.parseObject(jsonStr, ReturnObjectBean.class);
        }
    }
}
