/*
 * Converts between Locale objects and language tag strings and sorts Chinese locales into
 * Traditional or Simplified. getDefaultLanguage and getAcceptLanguage read their locale from the
 * EasyLocale singleton, so it must be initialized first; the other methods are plain conversions.
 * Script subtags are only read or built on API 21 and later, so older devices lose them.
 */
package com.u17173.easy.common;

import android.os.Build;

import java.util.Locale;

public class EasyLanguage {

    /**
     * 返回默认 locale 的 tag
     */
    public static String getDefaultLanguage() {
        Locale locale = EasyLocale.getInstance().getDefaultLocale();
        return toTag(locale);
    }

    /**
     * Returns the current locale as a simple tag, e.g. "zh-Hant", "zh-Hans" or a bare language
     * such as "en".
     */
    public static String getAcceptLanguage() {
        Locale locale = EasyLocale.getInstance().getLocale();
        return toSimpleLanguageTag(locale);
    }

    /**
     * Treats "zh" and "yue" as Chinese; language must not be null.
     */
    public static boolean isChinese(String language) {
        return language.equals(Locale.CHINESE.getLanguage())
                || language.equals("yue");
    }

    /**
     * Traditional when the script is Hant (API 21 and later) or the country is TW, HK or MO; below
     * API 21 only the country decides, so a locale that is only "zh" counts as Simplified.
     */
    public static boolean isHant(Locale locale) {
        if (!isChinese(locale.getLanguage())) {
            return false;
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            String script = locale.getScript();
            if (EasyString.isNotEmpty(script) && script.equals("Hant")) {
                return true;
            }
        }

        String country = locale.getCountry();
        switch (country) {
            case "TW":
            case "HK":
            case "MO":
                return true;
            default:
                return false;
        }
    }

    public static String toSimpleLanguageTag(Locale locale) {
        String language = locale.getLanguage();
        if (isChinese(language)) {
            return isHant(locale) ? "zh-Hant" : "zh-Hans";
        }

        return language;
    }

    /**
     * Maps Traditional Chinese to zh_TW, other Chinese to plain zh, and any other locale to its
     * language alone, dropping country and script; e.g. en_US becomes en.
     */
    public static Locale toResourceLocale(Locale locale) {
        String language = locale.getLanguage();
        if (isChinese(language)) {
            return isHant(locale) ? new Locale("zh", "TW") : new Locale("zh");
        }

        return new Locale(language);
    }

    /**
     * Joins the non-empty parts with hyphens: zh with script Hant and country TW gives
     * "zh-Hant-TW", en with US gives "en-US", and a locale with neither gives just the language.
     */
    public static String toTag(Locale locale) {
        String language = locale.getLanguage();
        String country = locale.getCountry();
        String script = null;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            script = locale.getScript();
        }

        if (EasyString.isNotEmpty(script) && EasyString.isNotEmpty(country)) {
            return language + "-" + script + "-" + country;
        }

        if (EasyString.isNotEmpty(script) && EasyString.isEmpty(country)) {
            return language + "-" + script;
        }

        if (EasyString.isEmpty(script) && EasyString.isNotEmpty(country)) {
            return language + "-" + country;
        }

        return language;
    }

    /**
     * 不对 locale 进行校验，纯字符串转换。
     */
    public static Locale toLocale(String localeTag) {
        // An empty tag returns the JVM default locale.
        if (EasyString.isEmpty(localeTag)) {
            return Locale.getDefault();
        }

        String[] items = localeTag.split("-");
        String language = items[0];
        String script = "";
        String country = "";
        Locale locale = null;

        try {
            if (items.length == 1) {
                locale = new Locale(language);
                return locale;
            }

            String item = items[1];
            // The second subtag counts as a script when it starts with an uppercase letter
            // followed by a lowercase one, like "Hant"; "US" fails the test and becomes the
            // country. A one-character second subtag makes charAt(1) throw, which the catch turns
            // into the default locale.
            boolean maybeScript = Character.isUpperCase(item.charAt(0)) && Character.isLowerCase(item.charAt(1));
            if (maybeScript) {
                script = items[1];
                if (items.length > 2) {
                    country = items[2];
                }
            } else {
                country = items[1];
            }

            // Example: "zh-Hant-TW" gives language zh, script Hant and region TW; "zh-Hant"
            // arrives with an empty region, which Locale.Builder treats as no region. An
            // ill-formed subtag makes the builder throw, caught below. Below API 21 the script is
            // dropped.
            if (script != null && country != null) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    locale = new Locale.Builder()
                            .setLanguage(language)
                            .setScript(script)
                            .setRegion(country)
                            .build();
                } else {
                    locale = new Locale(language, country);
                }
                return locale;
            }

            if (script != null) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    locale = new Locale.Builder()
                            .setLanguage(language)
                            .setScript(script)
                            .build();
                } else {
                    locale = new Locale(language);
                }
                return locale;
            }

            locale = new Locale(language, country);
            return locale;
        } catch (Exception e) {
            return Locale.getDefault();
        }
    }

}
