// Small replacement for the unserved Android-Languages library: applies the language code stored in
// the default SharedPreferences under the given key ("" or no value brings back the device's language).
package im.delight.android.languages;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.preference.PreferenceManager;

import java.util.Locale;

public class Language {

	public static void setFromPreference(Context context, String key) {
		setFromPreference(context, key, false);
	}

	/** With alsoApplication the application context's resources follow too. */
	public static void setFromPreference(Context context, String key, boolean alsoApplication) {
		String code = PreferenceManager.getDefaultSharedPreferences(context).getString(key, "");
		Locale locale = code == null || code.length() == 0
				? Resources.getSystem().getConfiguration().locale : new Locale(code);
		Locale.setDefault(locale);
		apply(context, locale);
		if (alsoApplication) apply(context.getApplicationContext(), locale);
	}

	private static void apply(Context context, Locale locale) {
		Configuration config = new Configuration(context.getResources().getConfiguration());
		config.locale = locale;
		context.getResources().updateConfiguration(config, context.getResources().getDisplayMetrics());
	}
}
