package com.zalnotec.selection.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;

import com.zalnotec.selection.ui.activity.MainActivity;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * Starts activities with extras taken from a map, keeping each value's type, so an Integer is
 * read back with getIntExtra and a String with getStringExtra.
 */
public class ActivityUtils {

    public static void startActivity(Context context, Class<?> cls) {
        startActivity(context, cls, false, null);
    }

    /**
     * Finishes the caller after starting when finish is true and the context is an activity.
     */
    public static void startActivity(Context context, Class<?> cls, boolean finish) {
        startActivity(context, cls, finish, null);
    }

    public static void startActivity(Context context, Class<?> cls, HashMap<String, Object> extras) {
        startActivity(context, cls, false, extras);
    }

    public static void startActivity(Context context, Class<?> cls, boolean finish,
                                     HashMap<String, Object> extras) {
        Context starter = context != null ? context : UIUtils.getContext();
        Intent intent = new Intent(starter, cls);
        putExtras(intent, extras);
        if (!(starter instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        starter.startActivity(intent);
        if (finish && starter instanceof Activity) {
            ((Activity) starter).finish();
        }
    }

    /**
     * Starts for a result, delivered to the activity's onActivityResult with requestCode.
     */
    public static void startActivity(Activity activity, Class<?> cls, HashMap<String, Object> extras,
                                     int requestCode) {
        Intent intent = new Intent(activity, cls);
        putExtras(intent, extras);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Returns to the existing MainActivity, closing the screens above it, on its current page.
     */
    public static void backHomeActivity() {
        UIUtils.getContext().startActivity(homeIntent());
    }

    /**
     * Returns to MainActivity like backHomeActivity() and shows the given page. The page goes
     * along as the int extra "page", and is also set on MainActivity.viewPager when it exists.
     */
    public static void backHomeActivity(final int page) {
        Intent intent = homeIntent();
        intent.putExtra("page", page);
        UIUtils.getContext().startActivity(intent);
        UIUtils.postTaskSafely(new Runnable() {
            @Override
            public void run() {
                if (MainActivity.viewPager != null) {
                    MainActivity.viewPager.setCurrentItem(page);
                }
            }
        });
    }

    private static Intent homeIntent() {
        Intent intent = new Intent(UIUtils.getContext(), MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP
                | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        return intent;
    }

    private static void putExtras(Intent intent, HashMap<String, Object> extras) {
        if (extras == null) {
            return;
        }
        for (Map.Entry<String, Object> entry : extras.entrySet()) {
            String key = entry.getKey();
            Object value = entry.getValue();
            if (value == null || value instanceof String) {
                intent.putExtra(key, (String) value);
            } else if (value instanceof Integer) {
                intent.putExtra(key, (int) (Integer) value);
            } else if (value instanceof Long) {
                intent.putExtra(key, (long) (Long) value);
            } else if (value instanceof Boolean) {
                intent.putExtra(key, (boolean) (Boolean) value);
            } else if (value instanceof Double) {
                intent.putExtra(key, (double) (Double) value);
            } else if (value instanceof Float) {
                intent.putExtra(key, (float) (Float) value);
            } else if (value instanceof CharSequence) {
                intent.putExtra(key, (CharSequence) value);
            } else if (value instanceof Bundle) {
                intent.putExtra(key, (Bundle) value);
            } else if (value instanceof Parcelable) {
                intent.putExtra(key, (Parcelable) value);
            } else if (value instanceof Serializable) {
                intent.putExtra(key, (Serializable) value);
            } else {
                intent.putExtra(key, value.toString());
            }
        }
    }
}
