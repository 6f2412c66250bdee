/*
 * Chooses, persists and applies the app's display language. With a non-null list of accepted
 * language tags and a non-empty default tag, the constructor applies the chosen locale to the
 * application resources and registers a callback that applies it again as each Activity is
 * created. The choice comes from the in-memory field, then from the "locale-tag" entry of the
 * "easy-locale" SharedPreferences, and only otherwise from the system locale, after which it is
 * saved. Preferences are reached through EasyApp, so EasyApp.init must run before init here.
 */
package com.u17173.easy.common;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.DisplayMetrics;

import java.util.List;
import java.util.Locale;

public class EasyLocale {
    private static EasyLocale sLocale;

    private final List<String> mAcceptLanguages;
    private final String mDefaultLanguage;
    private final Locale mDefaultLocale;
    private Locale mLocale;

    public static void init(Application application, List<String> acceptLanguages, String defaultLanguage) {
        if (sLocale == null) {
            sLocale = new EasyLocale(application, acceptLanguages, defaultLanguage);
        }
    }

    public static EasyLocale getInstance() {
        return sLocale;
    }

    private EasyLocale(Application application, List<String> acceptLanguages, String defaultLanguage) {
        mAcceptLanguages = acceptLanguages;
        mDefaultLanguage = defaultLanguage;
        // Captured before any locale is applied here, so getDefaultLocale keeps reporting the
        // locale in effect at init.
        mDefaultLocale = Locale.getDefault();

        if (isSetLanguage()) {
            setLocale(application, getLocale());
            // 每个 Activity 创建时应用当前语言
            application.registerActivityLifecycleCallbacks(new EasyActivityLifecycleCallbacks() {
                @Override
                public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                    EasyLocale.this.setLocale(activity, EasyLocale.this.getLocale());
                }
            });
        }
    }

    private boolean isSetLanguage() {
        return mAcceptLanguages != null && EasyString.isNotEmpty(mDefaultLanguage);
    }

    public ContextWrapper wrapLocale(Context context) {
        if (isSetLanguage()) {
            Locale locale = EasyLanguage.toResourceLocale(getLocale());
            return LocaleContextWrapper.wrap(context, locale);
        }

        return new ContextWrapper(context);
    }

    /**
     * Picks the closest accepted locale when a list is set, reduces it to a resource locale
     * (zh_TW, zh or a bare language), pushes it into the context's resource configuration and
     * saves it as both the cached and the persisted choice.
     */
    public void setLocale(Context context, Locale locale) {
        if (mAcceptLanguages != null) {
            locale = getRecommendLocale(locale);
        }

        locale = EasyLanguage.toResourceLocale(locale);

        Resources resources = context.getResources();
        Configuration config = resources.getConfiguration();
        config.setLocale(locale);

        DisplayMetrics dm = resources.getDisplayMetrics();
        resources.updateConfiguration(config, dm);

        saveLocale(locale);
    }

    private void saveLocale(Locale locale) {
        SharedPreferences sp = getSp();
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("locale-tag", EasyLanguage.toTag(locale));
        // commit writes synchronously, so the tag is stored before the method returns.
        editor.commit();

        mLocale = locale;
    }

    public Locale getLocale() {
        // Without a language configuration it follows the JVM default on every call and neither
        // caches nor saves.
        if (!isSetLanguage()) {
            return Locale.getDefault();
        }

        if (mLocale != null) {
            return mLocale;
        }

        SharedPreferences sp = getSp();
        String tag = sp.getString("locale-tag", null);
        if (EasyString.isNotEmpty(tag)) {
            mLocale = EasyLanguage.toLocale(tag);
            return mLocale;
        }

        mLocale = getRecommendLocale(Locale.getDefault());
        saveLocale(mLocale);
        return mLocale;
    }

    private SharedPreferences getSp() {
        Context context = EasyApp.getInstance().getApp();
        return context.getSharedPreferences("easy-locale", Context.MODE_PRIVATE);
    }

    /**
     * True once any tag has been saved, whether by setLocale or by the first getLocale.
     */
    public boolean hasLocaleCache() {
        SharedPreferences sp = getSp();
        String tag = sp.getString("locale-tag", null);
        return tag != null;
    }

    /**
     * 根据输入的系统语言（最好是原始语言）、地区，进行转换。
     */
    private Locale getRecommendLocale(Locale defaultLocale) {
        if (mAcceptLanguages == null || mAcceptLanguages.isEmpty()) {
            return defaultLocale;
        }

        // Accepted tags are tried in list order and the first match wins: two Chinese locales
        // match only when both are Traditional or both are not, others match on language code.
        // Example: list ["en", "zh-Hans", "zh-Hant"] with system zh_TW skips en, rejects zh-Hans
        // and returns the zh-Hant locale. With no match the default language tag is parsed
        // instead.
        for (String languageTag : mAcceptLanguages) {
            Locale thisLocale = EasyLanguage.toLocale(languageTag);
            if (isBothChinese(defaultLocale, thisLocale)) {
                if (EasyLanguage.isHant(thisLocale) && EasyLanguage.isHant(defaultLocale)) {
                    return EasyLanguage.toLocale(languageTag);
                } else if (!EasyLanguage.isHant(thisLocale) && !EasyLanguage.isHant(defaultLocale)) {
                    return EasyLanguage.toLocale(languageTag);
                }
            } else if (defaultLocale.getLanguage().equals(thisLocale.getLanguage())) {
                return EasyLanguage.toLocale(languageTag);
            }
        }

        return EasyLanguage.toLocale(mDefaultLanguage);
    }

    private boolean isBothChinese(Locale locale1, Locale locale2) {
        return EasyLanguage.isChinese(locale1.getLanguage()) && EasyLanguage.isChinese(locale2.getLanguage());
    }

    public Locale getDefaultLocale() {
        return isSetLanguage() ? mDefaultLocale : Locale.getDefault();
    }
}
