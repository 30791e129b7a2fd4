/*
 * Models a response carrying image entries: a success flag, a Message of unspecified type, and a
 * ReturnObject that groups one AppdownImage entry with two lists, AdverIamges and ClassIamges. The
 * three entry types share the same four fields, Type, Url, Seq and Key, but are separate classes.
 * An entry from one list therefore cannot be stored in another without copying.
 */
package com.zalnotec.selection.bean;

import java.util.List;

public class HomeImage {

    /**
     * A fresh instance reports false and has a null ReturnObject, so callers reading the lists
     * need a null check after the flag.
     */
    private boolean IsSuccess;
    /**
     * Typed Object, so the value keeps whatever runtime type was set; turning it into text needs a
     * type check or toString.
     */
    private Object Message;
    private ReturnObjectBean ReturnObject;

    public boolean isIsSuccess() {
        return IsSuccess;
    }

    public void setIsSuccess(boolean IsSuccess) {
        this.IsSuccess = IsSuccess;
    }

    public Object getMessage() {
        return Message;
    }

    public void setMessage(Object Message) {
        this.Message = Message;
    }

    public ReturnObjectBean getReturnObject() {
        return ReturnObject;
    }

    public void setReturnObject(ReturnObjectBean ReturnObject) {
        this.ReturnObject = ReturnObject;
    }

    public static class ReturnObjectBean {

        /**
         * A single entry, unlike the two list fields; any of the three is null when never set.
         */
        private AppdownImageBean AppdownImage;
        /**
         * Lists are returned as the stored reference. Their order is whatever was set, and Seq is
         * not used here to sort them.
         */
        private List<AdverIamgesBean> AdverIamges;
        private List<ClassIamgesBean> ClassIamges;

        public List<ClassIamgesBean> getClassIamges() {
            return ClassIamges;
        }

        public void setClassIamges(List<ClassIamgesBean> ClassIamges) {
            this.ClassIamges = ClassIamges;
        }

        public List<AdverIamgesBean> getAdverIamges() {
            return AdverIamges;
        }

        public void setAdverIamges(List<AdverIamgesBean> AdverIamges) {
            this.AdverIamges = AdverIamges;
        }

        public AppdownImageBean getAppdownImage() {
            return AppdownImage;
        }

        public void setAppdownImage(AppdownImageBean AppdownImage) {
            this.AppdownImage = AppdownImage;
        }

        /**
         * Same shape as AdverIamgesBean and ClassIamgesBean; a change to one of the three field
         * sets has to be repeated in the others to keep them alike.
         */
        public static class AppdownImageBean {

            private String Type;
            private String Url;
            private int Seq;
            private String Key;

            public String getType() {
                return Type;
            }

            public void setType(String Type) {
                this.Type = Type;
            }

            public String getUrl() {
                return Url;
            }

            public void setUrl(String Url) {
                this.Url = Url;
            }

            public int getSeq() {
                return Seq;
            }

            public void setSeq(int Seq) {
                this.Seq = Seq;
            }

            public String getKey() {
                return Key;
            }

            public void setKey(String Key) {
                this.Key = Key;
            }
        }

        public static class AdverIamgesBean {

            private String Type;
            private String Url;
            private int Seq;
            private String Key;

            public String getType() {
                return Type;
            }

            public void setType(String Type) {
                this.Type = Type;
            }

            public String getUrl() {
                return Url;
            }

            public void setUrl(String Url) {
                this.Url = Url;
            }

            public int getSeq() {
                return Seq;
            }

            public void setSeq(int Seq) {
                this.Seq = Seq;
            }

            public String getKey() {
                return Key;
            }

            public void setKey(String Key) {
                this.Key = Key;
            }
        }

        /**
         * Third copy of the Type, Url, Seq, Key shape; a fresh instance has null strings and Seq
         * 0.
         */
        public static class ClassIamgesBean {

            private String Type;
            private String Url;
            private int Seq;
            private String Key;

            public String getType() {
                return Type;
            }

            public void setType(String Type) {
                this.Type = Type;
            }

            public String getUrl() {
                return Url;
            }

            public void setUrl(String Url) {
                this.Url = Url;
            }

            public int getSeq() {
                return Seq;
            }

            public void setSeq(int Seq) {
                this.Seq = Seq;
            }

            public String getKey() {
                return Key;
            }

            public void setKey(String Key) {
                this.Key = Key;
            }
        }
    }
}
