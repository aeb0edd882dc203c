/*
 * Stores the logged-in user's token, and the user as raw JSON, in one private SharedPreferences
 * file, and turns that JSON back into a UserEntity with Gson when it is read. Every method looks
 * up the preferences again from the application. Writes use apply, which updates memory at once
 * and writes to disk in the background.
 */
package com.obtavel.tv.cloudgs.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.blankj.utilcode.util.Utils;
import com.google.gson.Gson;
import com.obtavel.tv.cloudgs.constants.Constant;
import com.obtavel.tv.cloudgs.entity.UserEntity;

/**
 * 保存登录用户的资料和 token（SharedPreferences {@link Constant.Key#SP_NAME}）。
 */
public class UserHelper {

    private UserHelper() {
    }

    private static SharedPreferences preferences() {
        // The single-type import makes Utils here the blankj class, not the Utils class in this
        // same package.
        return Utils.getApp().getSharedPreferences(Constant.Key.SP_NAME, Context.MODE_PRIVATE);
    }

    public static String getUserToken() {
        return preferences().getString(Constant.Key.TOKEN, "");
    }

    public static void saveUserToken(String token) {
        preferences().edit().putString(Constant.Key.TOKEN, token).apply();
    }

    /**
     * @param json UserEntity 的 JSON
     */
    public static void saveUserData(String json) {
        preferences().edit().putString(Constant.Key.USER_DATA, json).apply();
    }

    /**
     * 保存的用户资料，没有时为 null。
     */
    public static UserEntity getUserData() {
        String json = preferences().getString(Constant.Key.USER_DATA, "");
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        // Malformed JSON makes Gson throw JsonSyntaxException rather than return null.
        return new Gson().fromJson(json, UserEntity.class);
    }

    /**
     * 退出登录：删除用户资料和 token。
     */
    public static void logout() {
        // Unlike clear, this leaves every key other than the user data and the token in place.
        preferences().edit().remove(Constant.Key.USER_DATA).remove(Constant.Key.TOKEN).apply();
    }

    /**
     * 清空保存的全部数据。
     */
    public static void clear() {
        preferences().edit().clear().apply();
    }
}
