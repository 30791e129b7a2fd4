package com.zalnotec.selection.utils;

import android.content.Context;
import android.os.Looper;
import android.widget.Toast;

import com.zalnotec.selection.application.MyApplication;

import java.util.regex.Pattern;

/**
 * Small UI helpers bound to the application context and the main-thread handler of
 * MyApplication.
 */
public class UIUtils {
    private static final Pattern INTEGER = Pattern.compile("^\\d+$");
    private static final Pattern EMAIL = Pattern.compile(
            "^[A-Za-z0-9._%+-]+@[A-Za-z0-9-]+(\\.[A-Za-z0-9-]+)*\\.[A-Za-z]{2,}$");

    public static Context getContext() {
        return MyApplication.getContext();
    }

    /**
     * Shows a short toast. Safe to call from any thread; null or empty text shows nothing.
     */
    public static void makeToast(final String message) {
        if (message == null || message.length() == 0) {
            return;
        }
        postTaskSafely(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Runs the task now when called on the main thread, otherwise posts it to the main-thread
     * handler.
     */
    public static void postTaskSafely(Runnable task) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            task.run();
        } else {
            MyApplication.getHandler().post(task);
        }
    }

    /**
     * True when the text is made of digits only, e.g. a mobile number.
     */
    public static boolean isInteger(String text) {
        return text != null && INTEGER.matcher(text.trim()).matches();
    }

    public static boolean isEmail(String text) {
        return text != null && EMAIL.matcher(text.trim()).matches();
    }
}
