package ru.galbenex.adg.customElements;

import android.content.Context;
import android.graphics.Typeface;
import android.util.Log;

import java.lang.reflect.Field;

/**
 * Replaces one of Typeface's static system faces (e.g. "SERIF") with a font from assets. A null
 * asset path puts the system face of that name back.
 */
public class TypefaceUtil {

	public static void overrideFont(Context context, String defaultFontNameToOverride, String customFontFileNameInAssets) {
		try {
			Typeface face = customFontFileNameInAssets == null
					? Typeface.create(defaultFontNameToOverride.toLowerCase(), Typeface.NORMAL)
					: Typeface.createFromAsset(context.getAssets(), customFontFileNameInAssets);
			Field field = Typeface.class.getDeclaredField(defaultFontNameToOverride);
			field.setAccessible(true);
			field.set(null, face);
		} catch (Exception e) {
			Log.e("TypefaceUtil", "Can not set custom font " + customFontFileNameInAssets + " instead of " + defaultFontNameToOverride, e);
		}
	}
}
