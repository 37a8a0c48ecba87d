/*
 * Builds the account dialogs plus helpers for initials and colors. AuthDialog offers login,
 * registration and cancel: login opens a LoginView dialog, and registration goes to Register,
 * which like RestorePassword describes a form for FormDialog. FormDialog posts the fields to a
 * backup script, parses the JSON into AuthJsonUser and lets the caller's FormAnswer turn it into
 * toast text. A successful login or registration is saved with DBHelper.addOrUpdateUser. The
 * remaining static methods compute uppercase initials and random or shifted colors.
 */
package ru.galbenex.adg.Helpers;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.support.v7.app.AlertDialog;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.rengwuxian.materialedittext.MaterialEditText;

import org.json.JSONObject;

import java.util.Random;

import cz.msebera.android.httpclient.Header;
import ru.galbenex.adg.R;
import ru.galbenex.adg.data.AuthJsonUser;
import ru.galbenex.adg.data.User;
import ru.galbenex.adg.views.LoginView;

public class UIHelper {

    /**
     * onError is forwarded each time LoginView reports an error, without closing the login dialog.
     */
    public interface AuthListener {
        void onAuthSuccess(User user);
        void onError(String error);
    }

    /**
     * The first dialog cannot be cancelled by tapping outside it or pressing Back, so one of its
     * three buttons must be used; when cancel is true, an extra message line is set.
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
                // The login dialog is made non-cancelable after show, so only LoginView's listener
                // closes it: on success the user is stored and the dialog dismissed before the
                // caller hears of it, and requireDismiss closes it without a result.
                LoginView view = new LoginView(context);
                adb.setView(view);
                final AlertDialog ad = adb.show();
                ad.setCancelable(false);
                view.setLoginViewListener(new LoginView.LoginViewListener() {
                    @Override
                    public void onAuthSuccess(User user) {
                        DBHelper.addOrUpdateUser(user);
                        ad.dismiss();
                        listener.onAuthSuccess(user);
                    }

                    @Override
                    public void onError(String error) {
                        listener.onError(error);
                    }

                    @Override
                    public void requireDismiss() {
                        ad.dismiss();
                    }
                });
            }
        });
        // The registration form's outcome is not passed to the listener.
        adb.setNeutralButton("\u0420\u0435\u0433\u0438\u0441\u0442\u0440\u0430\u0446\u0438\u044f", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                Register(context);
            }
        });
        adb.setNegativeButton("\u041e\u0442\u043c\u0435\u043d\u0430", null);
        adb.setCancelable(false);
        adb.show();
    }

    /** The backup account scripts, beside authUser.php. */
    private static final String BACKUP_SCRIPTS = "https://diet-backend.example/loseweight/BackupBases/";

    /** restorePassword.php answers 1 when the password was mailed to the account's e-mail, 2 for no such user. */
    public static void RestorePassword(final Context context) {
        // The one field is posted under "login"; any success value other than 1, not only 2, gives
        // the user-not-found message, and only 1 closes the form.
        FormDialog(context, context.getString(R.string.restore_password), "restorePassword.php", new String[]{"login"},
                new EditText[]{field(context, context.getString(R.string.login_or_email), InputType.TYPE_CLASS_TEXT)},
                new FormAnswer() {
                    public String onAnswer(AuthJsonUser answer) {
                        return context.getString(answer.getSuccess() == 1 ? R.string.password_sent_to_email : R.string.user_not_found);
                    }
                });
    }

    /** registerUser.php answers 1 with the new user, stored as a login stores it, or 2 when the login is taken. */
    public static void Register(final Context context) {
        // Keys and fields pair by index, so the key names and the field list must stay in the same
        // order.
        FormDialog(context, context.getString(R.string.registration), "registerUser.php", new String[]{"login", "email", "password"},
                new EditText[]{field(context, "\u041b\u043e\u0433\u0438\u043d", InputType.TYPE_CLASS_TEXT),
                        field(context, "E-mail", InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS),
                        field(context, "\u041f\u0430\u0440\u043e\u043b\u044c", InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD)},
                new FormAnswer() {
                    public String onAnswer(AuthJsonUser answer) {
                        if (answer.getSuccess() == 2) return context.getString(R.string.login_taken);
                        // Returning null keeps the form open and shows the unknown-error toast,
                        // for example when success is 1 but the user list is empty.
                        if (answer.getSuccess() != 1 || answer.getUsers() == null || answer.getUsers().isEmpty()) return null;
                        DBHelper.addOrUpdateUser(answer.getUser());
                        return context.getString(R.string.registration_success);
                    }
                });
    }

    private interface FormAnswer {
        /** The message for the user, or null for an unknown error. */
        String onAnswer(AuthJsonUser answer);
    }

    /**
     * Builds a MaterialEditText with the given hint; the inputType flags select plain, e-mail or
     * masked password input.
     */
    private static EditText field(Context context, String hint, int inputType) {
        EditText et = new MaterialEditText(context);
        et.setHint(hint);
        et.setInputType(inputType);
        return et;
    }

    /**
     * A dialog of the fields; OK posts them under the keys to the script, unless one is empty. The
     * answer is told in a toast, and a success (1) closes the dialog.
     */
    private static void FormDialog(final Context context, String title, final String script, final String[] keys,
                                   final EditText[] fields, final FormAnswer formAnswer) {
        LinearLayout ll = new LinearLayout(context);
        ll.setOrientation(LinearLayout.VERTICAL);
        for (EditText f : fields) ll.addView(f);
        // The positive button gets a null listener here and its real one after show, because a
        // listener set through the builder would close the dialog on every press, even with empty
        // fields or a failed request.
        final AlertDialog ad = new AlertDialog.Builder(context).setTitle(title).setView(ll)
                .setPositiveButton("OK", null).setNegativeButton("\u041e\u0442\u043c\u0435\u043d\u0430", null).show();
        ad.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                RequestParams params = new RequestParams();
                // The loop runs over keys, so fields must have at least as many entries; the first
                // empty field stops it and nothing is sent.
                for (int i = 0; i < keys.length; i++) {
                    if (fields[i].getText().length() == 0) {
                        Toast.makeText(context, context.getString(R.string.zapolnite_vse_neobhodimie_polya), Toast.LENGTH_LONG).show();
                        return;
                    }
                    params.put(keys[i], fields[i].getText().toString());
                }
                new AsyncHttpClient().post(context, BACKUP_SCRIPTS + script, params, new JsonHttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                        // Stays null if parsing or onAnswer throws, which leads to the
                        // unknown-error toast below.
                        String message = null;
                        try {
                            AuthJsonUser answer = JSON.parseObject(response.toString(), AuthJsonUser.class);
                            message = formAnswer.onAnswer(answer);
                            // The toast below is shown whether or not the dialog was closed here.
                            if (answer.getSuccess() == 1 && message != null) ad.dismiss();
                        } catch (Exception e) {
                            e.printStackTrace(System.err);
                        }
                        Toast.makeText(context, message != null ? message : context.getString(R.string.neizvestnaya_oshibka_povtorite_pozzhe), Toast.LENGTH_LONG).show();
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, Throwable e, JSONObject errorResponse) {
                        Toast.makeText(context, context.getString(R.string.oshibka_seti_povtorite_pozzhe), Toast.LENGTH_LONG).show();
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable e) {
                        onFailure(statusCode, headers, e, (JSONObject) null);
                    }
                });
            }
        });
    }

    /**
     * Takes the first character of each non-null, non-empty name and uppercases it: ("ab", "cd")
     * gives "AC", ("ab", null) gives "A", and two nulls give "".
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

    /**
     * nextInt(255) returns 0 to 254, so no channel reaches 255, while alpha is always fully
     * opaque.
     */
    public static int getRandomColor() {
        Random random = new Random();
        return Color.argb(255, random.nextInt(255), random.nextInt(255), random.nextInt(255));
    }

    /**
     * Red and green become their distance from 100: 30 gives 70 and 200 gives 100, so both stay
     * within 0 to 155; alpha is forced to 255.
     */
    public static int inverColor(int color) {
        int inv_r = Math.abs(100 - Color.red(color));
        int inv_g = Math.abs(100 - Color.green(color));
        // blue channel is kept as is
        int inv_b = Color.blue(color);
        return Color.argb(255, inv_r, inv_g, inv_b);
    }
}
