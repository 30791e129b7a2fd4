/*
 * Wraps a reply with a success flag, a message and a payload, and fills a missing payload on first
 * read: getData(Class) creates a new instance by reflection, and getData() an empty ArrayList.
 */
package com.zalnotec.selection.bean;

import java.util.ArrayList;

public class Result<T> {
    private boolean IsSuccess;
    private String Message;
    private T ReturnObject;

    public boolean isSuccess() {
        return IsSuccess;
    }

    public void setIsSuccess(boolean success) {
        IsSuccess = success;
    }

    public String getMessage() {
        return Message;
    }

    public void setMessage(String message) {
        Message = message;
    }

    public T getData(Class<T> entityClass) {
        if (ReturnObject == null) {
            try {
                // The created object is kept, so later calls return the same instance; a failed
                // creation stores null and the next call tries again.
                ReturnObject = createInstance(entityClass);
            } catch (Exception e) {
                return null;
            }
        }
        return ReturnObject;
    }

    @SuppressWarnings("unchecked")
    public T getData() {
        if (ReturnObject == null) {
            try {
                // The cast is unchecked, so if T is not a List type the error appears as a
                // ClassCastException where the caller uses the result.
                ReturnObject = (T) new ArrayList<>();
            } catch (Exception e) {
                return null;
            }
        }
        return ReturnObject;
    }

    public void setReturnObject(T data) {
        ReturnObject = data;
    }

    /**
     * 创建一个类的实例，失败时返回 null
     */
    public static <T> T createInstance(Class<T> entityClass) {
        T instance = null;
        try {
            // Needs an accessible no-argument constructor: ArrayList.class gives an empty list,
            // while Integer.class, which has none, ends in the catch and gives null.
            instance = entityClass.newInstance();
        } catch (Exception e) {
        }
        return instance;
    }
}
