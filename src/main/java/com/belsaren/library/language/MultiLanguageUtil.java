package com.belsaren.library.language;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.text.TextUtils;

import com.belsaren.library.utils.SharePreferencesUtil;

import java.util.Locale;

/**
 * The app's language: the language tag kept in the preference "language" (e.g. "zh", "en");
 * none means the system language.
 */
public class MultiLanguageUtil {

    private static final String KEY_LANGUAGE = "language";

    /** Applies the chosen language to the application's resources. */
    public static void init(Context context) {
        String tag = SharePreferencesUtil.getPreferences(KEY_LANGUAGE, "", context);
        if (TextUtils.isEmpty(tag)) {
            return;
        }
        Locale locale = Locale.forLanguageTag(tag);
        Resources resources = context.getResources();
        Configuration configuration = new Configuration(resources.getConfiguration());
        configuration.setLocale(locale);
        Locale.setDefault(locale);
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
    }
}
