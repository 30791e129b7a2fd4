/*
 * Static settings store built on the inherited PreferenceUtils key/value helpers. Each getter
 * reads a string or boolean under a fixed key, with an empty-string or true default. Each setter
 * writes the value back, turning null into an empty string. Beyond plain values it derives a
 * device id from the Android ID, reads the app's own package info, tracks a first-start flag per
 * version, and round-trips a User and a share config through their JSON strings.
 * MyApplication.onCreate calls the inherited initialize with the application right after
 * super.onCreate.
 */
package com.zalnotec.selection.application;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.text.TextUtils;

import com.zalnotec.selection.bean.ShareConfig;
import com.zalnotec.selection.bean.User;
import com.zalnotec.selection.utils.PreferenceUtils;

import java.io.UnsupportedEncodingException;
import java.util.UUID;

public class AppConfig extends PreferenceUtils {
    public AppConfig() {
    }

    /**
     * When device_id holds a non-empty value it is returned as is. Otherwise the id is built with
     * UUID.nameUUIDFromBytes, a name-based MD5 version 3 UUID of the Android ID's UTF-8 bytes, so
     * the same Android ID always gives the same id, and the result is then written under
     * device_id.
     */
    public static String getDeviceId() {
        String deviceId = getString("device_id", "");
        if (TextUtils.isEmpty(deviceId)) {
            String androidId = Settings.Secure.getString(getContext().getContentResolver(), Settings.Secure.ANDROID_ID);
            try {
                // For the excluded value, deviceId stays empty and the empty string is stored, so
                // the next call repeats the lookup.
                if (!("9774d56d682e549c".equals(androidId))) {
                    UUID deviceUuid = UUID.nameUUIDFromBytes(androidId.getBytes("utf8"));
                    deviceId = deviceUuid.toString();
                }
                putString("device_id", deviceId);
            } catch (UnsupportedEncodingException e) {
                // The name utf8 is an accepted alias of UTF-8, which every Java platform supports,
                // so this wrap is not expected to run.
                throw new RuntimeException(e);
            }
        }
        return deviceId;
    }

    /**
     * Looks up this app's own package with no extra flags. On NameNotFoundException it logs and
     * falls back to a blank PackageInfo, so callers never get null and read versionCode as 0.
     */
    public static PackageInfo getPackageInfo() {
        PackageInfo mPackageInfo = null;
        try {
            mPackageInfo = getContext().getPackageManager().getPackageInfo(getContext().getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace(System.err);
        }
        if (mPackageInfo == null) {
            mPackageInfo = new PackageInfo();
        }
        return mPackageInfo;
    }

    /**
     * 判断版本升级后，是否是第一次打开当前软件
     */
    public static boolean isFirstStart() {
        // For versionCode 12 the key is first_start_ver_12. The first call returns the default
        // true and at once writes false, so every later call under 12 returns false, while an
        // upgrade to 13 starts a fresh key that returns true once.
        String key = String.format("first_start_ver_%d", getPackageInfo().versionCode);
        boolean ret = getBoolean(key, true);
        putBoolean(key, false);
        return ret;
    }

    /**
     * [获取应用程序版本名称信息]
     *
     * @return 当前应用的版本名称
     */
    public static String getAppVersionName(Context context) {
        try {
            PackageManager packageManager = context.getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            String versionName = packageInfo.versionName;
            // A null or empty versionName becomes the empty string, the same value the catch-all
            // fallback below returns.
            return versionName != null && versionName.length() > 0 ? versionName : "";
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * [获取应用程序版本号]
     *
     * @return 当前应用的版本号
     */
    public static int getAppVersionCode(Context context) {
        try {
            PackageManager packageManager = context.getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            return packageInfo.versionCode;
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Any lookup failure gives 1 here, unlike getPackageInfo, whose blank result reads as 0.
        return 1;
    }

    /**
     * 经度
     */
    public static String getLongitude() {
        return getString("Longitude", "");
    }

    public static void setLongitude(String longitude) {
        // Null is written as empty, so after setLongitude(null) the getter returns the same empty
        // default as when nothing was ever stored.
        putString("Longitude", longitude != null ? longitude : "");
    }

    /**
     * 纬度
     */
    public static String getLatitude() {
        return getString("Latitude", "");
    }

    public static void setLatitude(String latitude) {
        putString("Latitude", latitude != null ? latitude : "");
    }

    /**
     * 下载app的图片
     */
    public static String getAppdownImage() {
        return getString("AppdownImage", "");
    }

    public static void setAppdownImage(String appdownImage) {
        putString("AppdownImage", appdownImage != null ? appdownImage : "");
    }

    /**
     * 票据
     */
    public static String getTicket() {
        return getString("Ticket", "");
    }

    public static void setTicket(String ticket) {
        putString("Ticket", ticket != null ? ticket : "");
    }

    /**
     * 获取用户信息
     */
    public static User getUserInfo() {
        String stringUserInfo = getString("userInfo", "");
        if (TextUtils.isEmpty(stringUserInfo)) return null;
        // An empty value means either nothing was stored or setUserInfo(null) cleared it; both
        // cases return null rather than a parsed User.
        return User.parseObject(stringUserInfo);
    }

    public static void setUserInfo(User user) {
        putString("userInfo", user != null ? user.toJSONString() : "");
    }

    /**
     * 获取分享配置信息
     */
    public static ShareConfig.ReturnObjectBean getShareConfig() {
        String stringShareConfig = getString("ShareConfig", "");
        if (TextUtils.isEmpty(stringShareConfig)) return null;
        return ShareConfig.ReturnObjectBean.parseObject(stringShareConfig);
    }

    public static void setShareConfig(ShareConfig.ReturnObjectBean shareConfig) {
        putString("ShareConfig", shareConfig != null ? shareConfig.toJSONString() : "");
    }


}
