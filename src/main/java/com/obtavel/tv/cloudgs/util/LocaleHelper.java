/*
 * Stores a user-chosen language and country in the default shared preferences and applies them to
 * a Context's resources. When the choice is empty, it falls back to a stored or current system
 * locale. onAttach must run first, because it caches the preferences and the original context that
 * every getter and persist method reads; calling those earlier dereferences null. Applying a
 * locale also changes the JVM default Locale. On Android N and later it builds a new configuration
 * context, kept for getContext, while older versions update the given context's resources in
 * place.
 */
package com.obtavel.tv.cloudgs.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.obtavel.tv.cloudgs.actions.BaseApplication;

import java.util.Locale;

public class LocaleHelper {
    /**
     * 选择的语言
     */
    private static final String SELECTED_LANGUAGE = "com.joyous.bull.local.SELECTED_LANGUAGE";
    /**
     * 选择的语言下的国家
     */
    private static final String SELECTED_LANGUAGE_COUNTRY = "com.joyous.bull.local.SELECTED_LANGUAGE_COUNTRY";
    /**
     * 系统语言
     */
    private static final String SYS_LANGUAGE = "com.joyous.bull.local.SYS_LANGUAGE";
    /**
     * 系统语言下的国家
     */
    private static final String SYS_LANGUAGE_COUNTRY = "com.joyous.bull.local.SYS_LANGUAGE_COUNTRY";
    /**
     * 系统语言是否使用过
     */
    private static final String SYS_CHANGE_LANGUAGE_STATE = "com.joyous.bull.local.SYS_CHANGE_LANGUAGE_STATE";

    /**
     * Static state written by onAttach; mNContext is set only on the N-and-later path.
     */
    private static SharedPreferences preferences;
    private static Context mNContext;
    private static Context mOldContext;

    /**
     * 以当前默认语言和国家为缺省值，应用已存储的语言设置
     */
    public static Context onAttach(Context context) {
        // Used only when nothing is stored; for example, a device default of en_US applies
        // English/US until setLocale persists another choice.
        Locale locale=Locale.getDefault();
        return onAttach(context, locale.getLanguage(), locale.getCountry());
    }

    private static Context onAttach(Context context, String defaultLanguage, String defaultCountry) {
        mOldContext = context;
        preferences = PreferenceManager.getDefaultSharedPreferences(context);
        // getString returns the default only when the key is absent; a stored empty string, as
        // written by setSysLocale, comes back empty and is resolved in applyLanguage.
        String lang = getPersistedData(defaultLanguage);
        String country = getPersistedCountry(defaultCountry);
        return applyLanguage(context, lang, country);
    }

    /**
     * 设置语言，并存储语言
     */
    public static Context setLocale(Context context, String language, String country) {
        persist(language, country);
        return applyLanguage(context, language, country);
    }

    /**
     * Falls back to the application object until an N-and-later update has created a localized
     * context.
     */
    public static Context getContext() {
        return mNContext == null ? BaseApplication.getInstance() : mNContext;
    }

    /**
     * 设置语言
     */
    private static Context applyLanguage(Context context, String language, String country) {
        // For example, after setSysLocale stored empty values, language becomes SYS_LANGUAGE if
        // persisted, else the language of mOldContext's configuration.
        if (TextUtils.isEmpty(language))
            language = getPersistedSysData();
        if (TextUtils.isEmpty(country))
            country = getPersistedSysCountry();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return updateResources(context, language, country);
        }
        return updateResourcesLegacy(context, language, country);
    }

    /**
     * 设置系统语言
     */
    public static void setSysLocale(Context context) {
        String language = getPersistedSysData();
        String country = getPersistedSysCountry();
        // Clearing the selection makes later onAttach calls resolve to system values through
        // applyLanguage's empty checks. The result below is discarded, though on N and later
        // mNContext still changes.
        persist("", "");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            updateResources(context, language, country);
        } else {
            updateResourcesLegacy(context, language, country);
        }
    }

    /**
     * 获取所选择使用的语言
     */
    public static String getPersistedData(String defaultLanguage) {
        return preferences.getString(SELECTED_LANGUAGE, defaultLanguage);
    }

    /**
     * 获取所选择使用的系统语言
     */
    public static String getPersistedSysData() {
        // The default comes from mOldContext, the context last passed to onAttach, so that call
        // must have happened first.
        Configuration configuration = mOldContext.getResources().getConfiguration();
        return preferences.getString(SYS_LANGUAGE, configuration.locale.getLanguage());
    }

    /**
     * 获取上次选择的国家
     */
    public static String getPersistedCountry(String defaultCountry) {
        return preferences.getString(SELECTED_LANGUAGE_COUNTRY, defaultCountry);
    }

    /**
     * 获取上次选择的系统国家
     */
    public static String getPersistedSysCountry() {
        Configuration configuration = mOldContext.getResources().getConfiguration();
        return preferences.getString(SYS_LANGUAGE_COUNTRY, configuration.locale.getCountry());
    }

    /**
     * 存储系统的语言
     */
    public static void persistSys(String language, String country) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(SYS_LANGUAGE, language);
        editor.putString(SYS_LANGUAGE_COUNTRY, country);
        editor.apply();
    }

    /**
     * 存储用户所选择的语言
     */
    private static void persist(String language, String country) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(SELECTED_LANGUAGE, language);
        editor.putString(SELECTED_LANGUAGE_COUNTRY, country);
        editor.apply();
    }

    /**
     * 存储系统语言改变的标识
     */
    public static void persistSysChangeState(boolean state) {
        // The flag is only stored and read here; this class never consults it when applying a
        // locale.
        preferences.edit().putBoolean(SYS_CHANGE_LANGUAGE_STATE, state).apply();
    }

    /**
     * @return 系统的语言是否改变过
     */
    public static boolean isChangedSysLanguage() {
        return preferences.getBoolean(SYS_CHANGE_LANGUAGE_STATE, false);
    }

    private static Context updateResources(Context context, String language, String country) {
        Locale locale = new Locale(language, country);
        // Changes the process-wide default, so Locale.getDefault() in a later no-argument onAttach
        // returns this locale.
        Locale.setDefault(locale);

        Configuration configuration = context.getResources().getConfiguration();
        configuration.setLocale(locale);

        // Only the new context carries the locale, so callers must use the returned context or
        // getContext(), not the one passed in.
        mNContext = context.createConfigurationContext(configuration);
        return mNContext;
    }

    @SuppressWarnings("deprecation")
    private static Context updateResourcesLegacy(Context context, String language, String country) {
        Locale locale = new Locale(language, country);
        Locale.setDefault(locale);

        Resources resources = context.getResources();

        Configuration configuration = resources.getConfiguration();
        // Sets the locale through the deprecated field used before N; updateConfiguration then
        // changes the context's own Resources, which is why the same context is returned.
        configuration.locale = locale;

        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
        return context;
    }
}
