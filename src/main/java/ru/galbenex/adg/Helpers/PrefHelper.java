/*
 * Reads and writes a few values in the context's default SharedPreferences, using keys from
 * Constants.PREF_CODES.
 */
package ru.galbenex.adg.Helpers;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.v7.preference.PreferenceManager;

public class PrefHelper {

    SharedPreferences sp;

    public PrefHelper(Context applicationContext) {
        sp = PreferenceManager.getDefaultSharedPreferences(applicationContext);
    }
    public String getLogin() {
        // Returns null when no login is stored; getPassword behaves the same.
        return sp.getString(Constants.PREF_CODES.LOGIN, null);
    }

    public String getPassword() {
        return sp.getString(Constants.PREF_CODES.PASSWORD, null);
    }
    public void setNotShowUpdateAvialable(boolean notShow){
        // commit writes to storage at once on the calling thread.
        getEdit().putBoolean(Constants.PREF_CODES.NO_CHECK_UPDATES,notShow).commit();
    }

    private SharedPreferences.Editor getEdit(){
        return sp.edit();
    }

    public boolean isAllowCheckUpdate() {
        // Inverts the stored flag, so update checks are allowed until
        // setNotShowUpdateAvialable(true) is called.
        return !sp.getBoolean(Constants.PREF_CODES.NO_CHECK_UPDATES,false);
    }
}
