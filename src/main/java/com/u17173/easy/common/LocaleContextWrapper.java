/*
 * Builds a Context whose resource lookups use a given Locale.
 */
package com.u17173.easy.common;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Configuration;

import java.util.Locale;

/**
 * 以指定语言包装 Context.
 */
public class LocaleContextWrapper extends ContextWrapper {

    private LocaleContextWrapper(Context base) {
        super(base);
    }

    public static ContextWrapper wrap(Context context, Locale locale) {
        // Copying the Configuration leaves the source context's own configuration unmodified; only
        // the copy gets the new locale.
        Configuration config = new Configuration(context.getResources().getConfiguration());
        config.setLocale(locale);
        return new LocaleContextWrapper(context.createConfigurationContext(config));
    }
}
