package com.zalnotec.selection.utils;

import android.util.Log;

import java.io.IOException;
import java.net.SocketTimeoutException;

import retrofit2.HttpException;

/**
 * Turns request errors into a toast, telling network failures, HTTP errors and refusals by the
 * server apart.
 */
public class HandleErrorsUtils {
    private static final String TAG = "HandleErrorsUtils";

    /**
     * Default handling: logs the error and shows a toast that fits its kind.
     */
    public static void def(Throwable e) {
        if (e == null) {
            UIUtils.makeToast("操作失败");
            return;
        }
        Log.e(TAG, "request failed", e);
        if (e instanceof SocketTimeoutException) {
            UIUtils.makeToast("网络连接超时，请稍后重试");
        } else if (e instanceof IOException) {
            UIUtils.makeToast("网络连接失败，请检查网络设置");
        } else if (e instanceof HttpException) {
            UIUtils.makeToast("服务器错误(" + ((HttpException) e).code() + ")");
        } else {
            String message = e.getMessage();
            UIUtils.makeToast(message == null || message.length() == 0 ? "操作失败" : message);
        }
    }
}
