/*
 * Hosts the settings screen built from R.xml.pref and runs backup and restore in two ways.
 * Preference clicks go through startBackup, which uses the CreateAndRestoreBackup service bound in
 * onStart and unbound in onStop, and shows a progress dialog that the service's listener callbacks
 * update. onMyButtonClick instead copies product.db to or from baza.db in a folder on external
 * storage, synchronously. While resumed, the activity listens to the default shared preferences,
 * warns about an enabled but empty password and raises FontChanged on every change; onPause also
 * reapplies the app language.
 */
package ru.galbenex.adg.Prefenceses;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Environment;
import android.os.IBinder;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import im.delight.android.languages.Language;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import ru.galbenex.adg.Helpers.DBHelper;
import ru.galbenex.adg.Helpers.UIHelper;
import ru.galbenex.adg.R;
import ru.galbenex.adg.data.User;
import ru.galbenex.adg.services.CreateAndRestoreBackup;
import ru.galbenex.adg.views.DualProgressView;

public class PrefActivity extends PreferenceActivity implements SharedPreferences.OnSharedPreferenceChangeListener{

    BroadcastReceiver br;
    /**
     * Set by mConnection once the bind started in onStart completes; startBackup calls it
     * directly.
     */
    CreateAndRestoreBackup mService;
    /**
     * True between onServiceConnected and either onServiceDisconnected or the unbind in onStop;
     * onStop checks it so unbindService runs only for a live binding.
     */
    boolean mBound = false;
    private ServiceConnection mConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
            // The binder is cast to the service's LocalBinder to reach the service instance
            // itself.
            CreateAndRestoreBackup.LocalBinder binder = (CreateAndRestoreBackup.LocalBinder) iBinder;
            mService = binder.getService();
            mBound = true;
        }
        @Override
        public void onServiceDisconnected(ComponentName componentName) {
            mBound = false;
        }
    };

    @Override
    protected void onStart() {
        super.onStart();
        Intent intent = new Intent(this, CreateAndRestoreBackup.class);
        // BIND_AUTO_CREATE creates the service if it is not running; pairing this with the unbind
        // in onStop keeps the binding only while the screen is visible.
        bindService(intent, mConnection, Context.BIND_AUTO_CREATE);
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (mBound) {
            unbindService(mConnection);
            // Cleared here because onServiceDisconnected is not called for an explicit unbind.
            mBound=false;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestId, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestId, permissions, grantResults);
        // Only request id 155 is handled, and only the first grant result is checked; a denial or
        // an empty result leaves permission_sd_card_granted as it was.
        if (requestId == 155) {
            SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this);
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                sp.edit().putBoolean("permission_sd_card_granted", true).commit();
            }
        }
    }

    /**
     * restore picks both the dialog title and the service call: true runs startRestoreBackup,
     * false runs startCreateBackup.
     */
    private void startBackup(boolean restore) {
        final DualProgressView dpv = new DualProgressView(PrefActivity.this);
        dpv.setMessage("Подготовка");
        final AlertDialog ad = new AlertDialog.Builder(PrefActivity.this).setTitle(restore ? "Восстановление" : "Резервное копирование").setView(dpv).
                setNegativeButton("Отмена", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        }).create();
        // Every callback posts its view update through runOnUiThread, so the dialog views are
        // touched on the main thread whichever thread the service reports from.
        CreateAndRestoreBackup.CreateBackupListener listener = new CreateAndRestoreBackup.CreateBackupListener() {
            @Override
            public void onFinish(int status) {
                // status is not inspected; the dialog closes on any outcome.
                runOnUiThread(new Runnable() { public void run() { ad.dismiss(); } });
            }

            @Override
            public void onMessage(final String message) {
                runOnUiThread(new Runnable() { public void run() { dpv.setMessage(message); } });
            }

            @Override
            public void onTotalProgress(final int progress, final int total) {
                runOnUiThread(new Runnable() { public void run() { dpv.setTotalProgress(progress,total); } });
            }

            @Override
            public void onCurrentProgress(final int progress, final int total) {
                runOnUiThread(new Runnable() { public void run() { dpv.setCurrentProgress(progress,total); } });
            }
        };
        // The job starts before the dialog is shown, and mService must already have been set by
        // onServiceConnected.
        if (restore) mService.startRestoreBackup(listener); else mService.startCreateBackup(listener);
        ad.show();
    }

    /**
     * Creating a backup needs a user. If DBHelper reports one, the backup starts at once.
     * Otherwise the auth dialog runs first: the backup starts only on onAuthSuccess, and onError
     * just shows the message as a toast.
     */
    public void checkUserAndStartBackup() {
        if (DBHelper.isUserExist()) {
            startBackup(false);
        } else {
            UIHelper.AuthDialog(this, true, new UIHelper.AuthListener() {
                @Override
                public void onError(String message) {
                    Toast.makeText(PrefActivity.this,message,Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onAuthSuccess(User user) {
                    startBackup(false);
                }
            });

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.pref);
        // findPreference returns null when the loaded XML has no preference with that key, hence
        // the checks before wiring listeners.
        Preference prefence_start_backup = findPreference("start_backup");
        if(prefence_start_backup!=null) {
            prefence_start_backup.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                @Override
                public boolean onPreferenceClick(Preference preference) {
                    checkUserAndStartBackup();
                    // Returning false leaves the click unhandled, so the preference's default
                    // click handling still runs.
                    return false;
                }
            });
        }
        Preference prefence_restore_backup = findPreference("restore_backup");
        if(prefence_restore_backup!=null) {
            prefence_restore_backup.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                @Override
                public boolean onPreferenceClick(Preference preference) {
                    Log.e("restore_backup", "click");
                    // Restore goes straight to startBackup(true), without the user check that
                    // creating a backup uses.
                    startBackup(true);
                    return false;
                }
            });
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // unregisterReceiver is called only when a receiver is held, since unregistering one that
        // was never registered throws.
        if (br != null) {
            unregisterReceiver(br);
        }
    }

    /**
     * Dispatches the two file-copy buttons by view id; any other id matches no case and does
     * nothing.
     */
    public void onMyButtonClick(View v) {
        switch (v.getId()) {
            case R.id.btn_pref_sozdat:
                Log.e("Databasehealper", "********************************");
                try {
                    // Backup path: only if product.db exists is it copied into baza.db, inside the
                    // hidden .GalbenexVmeste folder at the root of external storage; the folder is
                    // created when missing.
                    File db = new File(getDatabasePath("product.db").getAbsolutePath());
                    Log.e("DB_PATH", db.toString());
                        if (db.exists()) {
                            File backup = new File(Environment.getExternalStorageDirectory().toString() + "/.GalbenexVmeste/");
                            if (!backup.exists()) {
                                backup.mkdirs();
                            }
                            String direktoram = backup.toString();
                            File baza = new File(direktoram, "baza.db");
                            baza.createNewFile();
                            InputStream in = new FileInputStream(db);
                            OutputStream out = new FileOutputStream(baza);
                            int length;
                            byte[] buffer = new byte[1024];
                            // read returns -1 at end of stream and each chunk is written by its
                            // real length; a 2500-byte database is copied as 1024, 1024 and 452
                            // bytes.
                            while ((length = in.read(buffer)) > 0) {
                                out.write(buffer, 0, length);
                            }
                            in.close();
                            out.close();
                        }
                    } catch (FileNotFoundException ex) {
                        // FileNotFoundException is caught ahead of IOException because it is a
                        // subclass. Either handler shows the error and breaks out of the switch,
                        // skipping the success dialog.
                        System.out.println(ex.getMessage() + " in the specified directory.");
                        Toast.makeText(this, "Ошибка! " + ex.getMessage(), Toast.LENGTH_LONG).show();
                        break;
                    } catch (IOException e) {
                        e.printStackTrace();
                        System.out.println(e.getMessage());
                        Toast.makeText(this, "Ошибка! " + e.getMessage(), Toast.LENGTH_LONG).show();
                        break;
                    }
                    Log.e("Databasehealper", "********************************");

                    // Reached whenever the copy block threw nothing, including when product.db was
                    // absent and nothing was copied.
                    AlertDialog.Builder builder1 = new AlertDialog.Builder(PrefActivity.this);
                    builder1.setTitle(getResources().getString(R.string.backup_sozdat));
                    builder1.setMessage(getResources().getString(R.string.operaciya_zavershena_backup));

                    builder1.setPositiveButton("OK", null);
                    AlertDialog alert11 = builder1.create();
                    alert11.show();

                    break;
            case R.id.btn_pref_vosstanovit:
                Log.e("Databasehealper", "********************************");
                    try {
                        // Restore path: the same folder is created if missing, and product.db is
                        // replaced from baza.db only when that backup file exists.
                        File db = new File(getDatabasePath("product.db").getAbsolutePath());
                            File backup = new File(Environment.getExternalStorageDirectory().toString() +
                                    File.separator+".GalbenexVmeste");
                            if (!backup.exists()) {
                                backup.mkdirs();
                            }
                            String direktoram = backup.toString();
                            File baza = new File(direktoram, "baza.db");
                        Log.e("BAZA_FILE",baza.toString());
                            if (baza.exists()) {
                                // An existing database file is deleted first and a missing one is
                                // created; FileOutputStream then writes the copy from the start.
                                if (db.exists()) {
                                    db.delete();
                                }else {
                                    db.createNewFile();
                                }
                                InputStream in = new FileInputStream(baza);
                                OutputStream out = new FileOutputStream(db);
                                int length;
                                byte[] buffer = new byte[1024];
                                while ((length = in.read(buffer)) > 0) {
                                    out.write(buffer, 0, length);
                                }
                                in.close();
                                out.close();
                                AlertDialog.Builder builder11 = new AlertDialog.Builder(PrefActivity.this);
                                builder11.setTitle(getResources().getString(R.string.backup_vosstanovit));
                                builder11.setMessage(getResources().getString(R.string.operaciya_zavershena_restore));
                                builder11.setPositiveButton("OK", null);
                                AlertDialog alert12 = builder11.create();
                                alert12.show();
                            } else {
                                // With no baza.db present, an error dialog says the restore failed
                                // because no backup was found, and the database file is left
                                // untouched.
                                AlertDialog.Builder b = new AlertDialog.Builder(PrefActivity.this);
                                b.setTitle("Ошибка!");
                                b.setMessage("Операция восстановления не удалась, так как не найдена резервная копия :(");
                                b.setPositiveButton("OK", null);
                                AlertDialog a = b.create();
                                a.show();
                            }

                    } catch (FileNotFoundException ex) {
                        System.out.println(ex.getMessage() + " in the specified directory.");
                        Toast.makeText(this, "Ошибка! " + ex.getMessage(), Toast.LENGTH_LONG).show();
                        break;
                    } catch (IOException e) {
                        e.printStackTrace();
                        System.out.println(e.getMessage());
                        Toast.makeText(this, "Ошибка! " + e.getMessage(), Toast.LENGTH_LONG).show();
                        break;
                    }
                    // Logged after either outcome of the restore branch unless an exception broke
                    // out of the switch first.
                    Log.e("Databasehealper", "********************************");
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registered only while resumed and removed in onPause, so preference changes made while
        // this screen is paused are not seen here.
        PreferenceManager.getDefaultSharedPreferences(this).registerOnSharedPreferenceChangeListener(this);
    }

    @Override
    protected void onPause() {
        PreferenceManager.getDefaultSharedPreferences(this).unregisterOnSharedPreferenceChangeListener(this);
        // Reapplies the language stored under appLanguageKey through the Language library each
        // time the screen pauses.
        Language.setFromPreference(this, "appLanguageKey", true);
        super.onPause();
    }
    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        Log.e("KEY",key);
        // contains matches any key holding this text, not only the exact key. When the password
        // switch is on but the stored password is empty or missing, it defaults to an empty
        // string, and only a toast warns; the switch stays on.
        if(key.contains("password_enabled")) {
            if(sharedPreferences.getBoolean("password_enabled",false)) {
                String pass = sharedPreferences.getString("password", "");
                if(pass.length()<=0) {
                    Toast.makeText(getApplicationContext(),getString(R.string.error_enable_password_empty_password),Toast.LENGTH_LONG).show();
                }
            }
        }
        // Runs for every changed key, password-related or not, so any setting change raises
        // FontChanged.
        sharedPreferences.edit().putBoolean("FontChanged", true).commit();
    }
}
