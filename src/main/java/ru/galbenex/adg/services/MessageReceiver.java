package ru.galbenex.adg.services;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceManager;

/**
 * The daily auto-backup alarm: starts the backup service when auto backup is switched on.
 */
public class MessageReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (PreferenceManager.getDefaultSharedPreferences(context).getBoolean("auto_backup_anabled", false))
            context.startService(new Intent(context, CreateAndRestoreBackup.class)
                    .putExtra(CreateAndRestoreBackup.ACTION_CODE, CreateAndRestoreBackup.ACTION_START_BACKUP));
    }
}
