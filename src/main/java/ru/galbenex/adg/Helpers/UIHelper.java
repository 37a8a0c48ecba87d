package ru.galbenex.adg.Helpers;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.support.v7.app.AlertDialog;

import java.util.Random;

import ru.galbenex.adg.data.User;
import ru.galbenex.adg.views.LoginView;

/**
 * Static helpers for the login dialog flow and for values derived from names and colours.
 */
public class UIHelper {

    public interface AuthListener {
        void onAuthSuccess(User user);
        void onError(String error);
    }

    /**
     * Two-step flow: a chooser dialog, then a LoginView dialog opened from the positive button.
     * `cancel` only decides whether the explanatory message is shown; either way the chooser
     * closes only through one of its buttons.
     */
    public static void AuthDialog(final Context context, boolean cancel, final AuthListener listener) {
        AlertDialog.Builder adb = new AlertDialog.Builder(context);
        adb.setTitle("\u0410\u0432\u0442\u043e\u0440\u0438\u0437\u0430\u0446\u0438\u044f");
        if (cancel) {
            adb.setMessage("\u0414\u043b\u044f \u0441\u043e\u0432\u0435\u0440\u0448\u0435\u043d\u0438\u044f \u0434\u0430\u043d\u043d\u043e\u0433\u043e \u0434\u0435\u0439\u0441\u0442\u0432\u0438\u044f \u043d\u0435\u043e\u0431\u0445\u043e\u0434\u0438\u043c\u0430 \u0430\u0432\u0442\u043e\u0440\u0438\u0437\u0430\u0446\u0438\u044f");
        }
        adb.setPositiveButton("\u0410\u0432\u0442\u043e\u0440\u0438\u0437\u0430\u0446\u0438\u044f", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                final AlertDialog.Builder adb = new AlertDialog.Builder(context);
                adb.setTitle("\u0410\u0432\u0442\u043e\u0440\u0438\u0437\u0430\u0446\u0438\u044f");
                LoginView view = new LoginView(context);
                adb.setView(view);
                // The shown dialog is kept so the LoginView callbacks can close it; being
                // non-cancelable, it stays open on back or outside taps until they do.
                final AlertDialog ad = adb.show();
                ad.setCancelable(false);
                view.setLoginViewListener(new LoginView.LoginViewListener() {
                    @Override
                    public void onAuthSuccess(User user) {
                        // The user is stored and the dialog closed before the caller is told, so
                        // the caller's callback runs after both.
                        DBHelper.addOrUpdateUser(user);
                        ad.dismiss();
                        listener.onAuthSuccess(user);
                    }

                    @Override
                    public void onError(String error) {
                        // Errors leave the login dialog open; only success or requireDismiss close
                        // it.
                        listener.onError(error);
                    }

                    @Override
                    public void requireDismiss() {
                        ad.dismiss();
                    }
                });
            }
        });
        adb.setNeutralButton("\u0420\u0435\u0433\u0438\u0441\u0442\u0440\u0430\u0446\u0438\u044f", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                Register(context);
            }
        });
        adb.setNegativeButton("\u041e\u0442\u043c\u0435\u043d\u0430", null);
        adb.setCancelable(false);
        adb.show();
    }

    public static void RestorePassword(Context context) {

    }

    public static void Register(Context context) {

    }

    /**
     * Up to two upper-case initials, e.g. ("anna", "petrova") gives "AP", (null, "ivanov") gives
     * "I", and both null or empty give "".
     */
    public static String getFormattedStrForDrawableNameIcon(String firstName, String lastName) {
        String f = "";
        String l = "";
        if (firstName != null && firstName.length() > 0) {
            f = firstName.substring(0, 1);
        }
        if (lastName != null && lastName.length() > 0) {
            l = lastName.substring(0, 1);
        }
        return (f.toUpperCase() + l.toUpperCase());
    }

    public static int getRandomColor() {
        Random random = new Random();
        // Always opaque; each channel falls in 0..254 because nextInt's bound is exclusive.
        return Color.argb(255, random.nextInt(255), random.nextInt(255), random.nextInt(255));
    }

    /**
     * Red and green become |100 - c|, e.g. 30 gives 70 and 200 gives 100, so they stay within
     * 0..155. Alpha is forced to 255.
     */
    public static int inverColor(int color) {
        int inv_r = Math.abs(100 - Color.red(color));
        int inv_g = Math.abs(100 - Color.green(color));
        // blue channel is kept as is
        int inv_b = Color.blue(color);
        return Color.argb(255, inv_r, inv_g, inv_b);
    }
}
