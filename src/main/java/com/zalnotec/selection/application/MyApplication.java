/*
 * Application entry that runs once per process. attachBaseContext installs MultiDex first.
 * onCreate then initializes the AppConfig helpers, registers three model classes with the
 * ActiveAndroid database, and stores in static fields the application context, a main-thread
 * Handler, the main thread id, and two server URLs read from manifest meta-data. The static
 * getters return null or 0 until onCreate has run.
 */
package com.zalnotec.selection.application;

import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.support.multidex.MultiDex;

import com.activeandroid.ActiveAndroid;
import com.activeandroid.Configuration;
import com.zalnotec.selection.bean.ReceiverHistory;
import com.zalnotec.selection.bean.RequireLocal;
import com.zalnotec.selection.bean.SearchHistory;

public class MyApplication extends Application {
    private static Context mContext;
    private static Handler mHandler;
    private static long mMainThreadId;
    private static String API_URL;
    private static String SOCKET_URL;

    public static Context getContext() {
        return mContext;
    }

    public static Handler getHandler() {
        return mHandler;
    }

    public static long getMainThreadId() {
        return mMainThreadId;
    }

    public static String getApiUrl() {
        return API_URL;
    }

    public static String getSocketUrl() {
        return SOCKET_URL;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        AppConfig.initialize(this);

        //初始化数据库
        Configuration.Builder builder = new Configuration.Builder(this);
        builder.addModelClasses(ReceiverHistory.class, RequireLocal.class, SearchHistory.class);
        ActiveAndroid.initialize(builder.create());
        mContext = getApplicationContext();
        // The no-argument Handler binds to the current thread's Looper, and onCreate runs on the
        // main thread, so posted work runs there.
        mHandler = new Handler();
        mMainThreadId = android.os.Process.myTid();

        try {
            ApplicationInfo info = this.getPackageManager().getApplicationInfo(
                    getPackageName(), PackageManager.GET_META_DATA);
            // Bundle.getString returns null for a missing key, and the NameNotFoundException path
            // leaves both URLs null.
            API_URL = info.metaData.getString("API_URL");
            SOCKET_URL = info.metaData.getString("SOCKET_URL");
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        MultiDex.install(this);
    }
}
