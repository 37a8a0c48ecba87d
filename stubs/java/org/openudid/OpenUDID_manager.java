// Small replacement for the unserved OpenUDID library: one random hex id per install, kept in the
// app's SharedPreferences.
package org.openudid;

import android.content.Context;
import android.content.SharedPreferences;

import java.security.SecureRandom;

public class OpenUDID_manager {
	private static final String PREFS = "openudid_prefs", KEY = "openudid";
	private static String openUDID;

	public static synchronized void sync(Context context) {
		SharedPreferences sp = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
		openUDID = sp.getString(KEY, null);
		if (openUDID == null) {
			byte[] b = new byte[8];
			new SecureRandom().nextBytes(b);
			StringBuilder sb = new StringBuilder();
			for (byte x : b) sb.append(String.format("%02x", x));
			openUDID = sb.toString();
			sp.edit().putString(KEY, openUDID).commit();
		}
	}

	public static String getOpenUDID() {
		return openUDID;
	}

	public static boolean isInitialized() {
		return openUDID != null;
	}
}
