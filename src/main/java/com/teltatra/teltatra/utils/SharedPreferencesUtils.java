/*
 * Keeps two strings in one private preferences file under fixed keys: the last response for the
 * home page and the last one for the shopping cart. Each getter returns an empty string until its
 * setter has run once.
 */
package com.teltatra.teltatra.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 缓存首页和购物车最近一次请求返回的数据
 */
public class SharedPreferencesUtils {

    private static final String NAME = "teltatra_data";
    private static final String KEY_MAIN_DATA = "MainData";
    private static final String KEY_SHOPPINGCART_DATA = "ShoppingcartData";

    private static SharedPreferences getSharedPreferences(Context context) {
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static String getMainData(Context context) {
        return getSharedPreferences(context).getString(KEY_MAIN_DATA, "");
    }

    public static void setMainData(Context context, String mainData) {
        // apply() writes to disk in the background, but the in-memory value updates at once, so a
        // getter called right after sees the new string.
        getSharedPreferences(context).edit().putString(KEY_MAIN_DATA, mainData).apply();
    }

    public static String getShoppingcartData(Context context) {
        return getSharedPreferences(context).getString(KEY_SHOPPINGCART_DATA, "");
    }

    public static void setShoppingcartData(Context context, String shoppingcartData) {
        getSharedPreferences(context).edit().putString(KEY_SHOPPINGCART_DATA, shoppingcartData).apply();
    }
}
