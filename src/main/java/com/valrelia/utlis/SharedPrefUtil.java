/*
 * Wraps one private SharedPreferences file that holds login state, user profile fields, simple
 * typed values and lists stored as Gson JSON. Every read and write opens the file again through
 * the application context. All writes use apply, so the disk write happens in the background but
 * later reads see the new value at once.
 */
package com.valrelia.utlis;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.valrelia.app.App;

import java.util.ArrayList;
import java.util.List;

/**
 * SharedPreferences 存储：用户信息、设置与 Gson 序列化的列表
 */
public class SharedPrefUtil {
    private static final String NAME = "com.xinxuejy";
    public static final String ID = "com.xinxuejyid";
    public static final String USERNAME = "com.xinxuejyusername";
    public static final String NICKNAME = "com.xinxuejynickname";
    public static final String AVATAR = "com.xinxuejyavatar";
    public static final String REALNAME = "com.xinxuejyrealname";
    public static final String MOBILE = "com.xinxuejymobile";
    public static final String BALANCE = "com.xinxuejybalance";
    public static final String TOKEN = "com.xinxuejytoken";
    public static final String IS_AUTHENTICATION = "com.xinxuejyis_authentication";
    public static final String IS_LOGIN = "com.xinxuejyislogin";
    /**
     * The order must match the parameter order of setUserInfor, because keys and values are paired
     * by index. IS_LOGIN is not in this array, so clearUserInfor removes it on its own.
     */
    private static final String[] USER_KEYS = {ID, USERNAME, NICKNAME, AVATAR, REALNAME, MOBILE, BALANCE, TOKEN, IS_AUTHENTICATION};

    private static SharedPrefUtil instance;
    private final Gson gson = new Gson();

    /**
     * The instance is created lazily under the class lock. It holds only a Gson object, not the
     * preferences file.
     */
    public static synchronized SharedPrefUtil getInstance() {
        if (instance == null) {
            instance = new SharedPrefUtil();
        }
        return instance;
    }

    /**
     * The file is looked up on each call, so App must already have its application context.
     */
    private SharedPreferences sp() {
        return App.getAppContext().getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    /**
     * Writes all nine fields in one edit. For example, id is stored under ID and token under
     * TOKEN. A null value removes that key, as Editor.putString does with null.
     */
    public void setUserInfor(String id, String username, String nickname, String avatar, String realname,
                             String mobile, String balance, String token, String is_authentication) {
        String[] values = {id, username, nickname, avatar, realname, mobile, balance, token, is_authentication};
        SharedPreferences.Editor editor = sp().edit();
        for (int i = 0; i < USER_KEYS.length; i++) {
            editor.putString(USER_KEYS[i], values[i]);
        }
        editor.apply();
    }

    public void clearUserInfor() {
        SharedPreferences.Editor editor = sp().edit();
        for (String key : USER_KEYS) {
            editor.remove(key);
        }
        // IS_LOGIN is removed in the same edit, so the login state and the profile fields
        // disappear together in one apply.
        editor.remove(IS_LOGIN).apply();
    }

    public String getUserRealname() {
        return getString(REALNAME);
    }

    public String getUserMobile() {
        return getString(MOBILE);
    }

    public void putString(String key, String value) {
        sp().edit().putString(key, value).apply();
    }

    /**
     * A missing key reads as an empty string, not as null.
     */
    public String getString(String key) {
        return sp().getString(key, "");
    }

    public String getString(String key, String defValue) {
        return sp().getString(key, defValue);
    }

    public void putBool(String key, boolean value) {
        sp().edit().putBoolean(key, value).apply();
    }

    public boolean getBool(String key) {
        // A missing key reads as false.
        return sp().getBoolean(key, false);
    }

    public void putFloat(String key, float value) {
        sp().edit().putFloat(key, value).apply();
    }

    public float getFloat(String key, float defValue) {
        return sp().getFloat(key, defValue);
    }

    /**
     * Stores the list as a single JSON array string under key, which readList can read back.
     */
    public <T> void saveList(String key, List<T> list) {
        putString(key, gson.toJson(list));
    }

    /**
     * 读取列表，键不存在时返回空列表
     */
    public <T> List<T> readList(String key, Class<T> cls) {
        List<T> list = new ArrayList<>();
        // A null default tells a missing key apart from stored text. A missing key gives an empty
        // list.
        String json = sp().getString(key, null);
        if (json != null) {
            // Each array element is converted on its own with the given class, because the list's
            // element type is not known at runtime. If the stored text is not a JSON array,
            // getAsJsonArray throws.
            for (JsonElement element : JsonParser.parseString(json).getAsJsonArray()) {
                list.add(gson.fromJson(element, cls));
            }
        }
        return list;
    }

    public void remove(String key) {
        sp().edit().remove(key).apply();
    }
}
