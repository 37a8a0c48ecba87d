/*
 * Backs up and restores four local SQLite tables through one XML file named after the device's
 * OpenUDID, running the work on a small executor inside an Android service that can be bound or
 * started. A backup streams each table's rows into a single XmlSerializer document in the app data
 * directory, copies the finished file to external storage, then posts it with the login, password,
 * UDID and a device name to a backup server whose JSON reply decides the result. A restore parses
 * that same local file back into row objects and inserts each into its matching database file.
 * Both jobs report through the one shared listener field (messages, per-table progress, overall
 * progress, finish code); each start call overwrites it, so the caller must supply its listener
 * when starting work.
 */
package ru.galbenex.adg.services;

import android.app.Service;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Binder;
import android.os.Build;
import android.os.Environment;
import android.os.IBinder;
import android.util.Log;
import android.util.Xml;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.SyncHttpClient;
import com.yandex.metrica.YandexMetrica;

import cz.msebera.android.httpclient.Header;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONObject;
import org.openudid.OpenUDID_manager;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlSerializer;

import ru.galbenex.adg.Helpers.DBHelper;
import ru.galbenex.adg.MainActivity;
import ru.galbenex.adg.R;
import ru.galbenex.adg.data.backup.DiaryBase;
import ru.galbenex.adg.data.backup.FavoritesBase;
import ru.galbenex.adg.data.backup.MyProductsBase;
import ru.galbenex.adg.data.backup.MyTraningBase;
import ru.galbenex.adg.db.DataBaseCreator;

/**
 * Clients either bind and call the start methods through LocalBinder, or start the service with an
 * Intent whose ACTION_CODE extra selects the job in onStartCommand.
 */
public class CreateAndRestoreBackup extends Service {

    public static final String RESULT_BACKUP = "ru.galbenex.adg_CreateBackup";
    public static final String RESULT_RESTORE = "ru.galbenex.adg_RestoreBackup";
    public static final String RESULT_BACKUP_CURRENT_CURRENT_PROGRESS = "RESULT_BACKUP_CURRENT_CURRENT_PROGRESS";
    public static final String RESULT_BACKUP_CURRENT_PROGRESS = "RESULT_BACKUP_CURRENT_PROGRESS";
    public static final String RESULT_BACKUP_CURRENT_TOTAL_PROGRESS = "RESULT_BACKUP_CURRENT_TOTAL_PROGRESS";
    public static final String RESULT_BACKUP_PROGRESS_MESSAGE = "RESULT_BACKUP_PROGRESS_MESSAGE";
    public static final String RESULT_BACKUP_PROGRESS_MESSAGE_CODE = "RESULT_BACKUP_PROGRESS_MESSAGE_CODE";
    public static final String RESULT_BACKUP_TOTAL_CURRENT_PROGRESS = "RESULT_BACKUP_TOTAL_CURRENT_PROGRESS";
    public static final String RESULT_BACKUP_TOTAL_PROGRESS = "RESULT_BACKUP_TOTAL_PROGRESS";
    public static final String RESULT_BACKUP_TOTAL_TOTAL_PROGRESS = "RESULT_BACKUP_TOTAL_TOTAL_PROGRESS";
    public static final String ACTION_CODE = "ru.galbenex.adg_BackupRestoreActionCode";
    public static final String ACTION_START_BACKUP_CODE = "ru.galbenex.adg_ActionStartBackup";
    public static final String ACTION_START_RESTORE_CODE = "ru.galbenex.adg_ActionRestoreBackup";
    /**
     * Action codes that MyWorker switches on: 2222 runs startRestore and 1111 runs createBackup;
     * any other value, including the default 0 from a missing extra, makes the worker do nothing.
     */
    public static final int ACTION_START_RESTORE = 2222;
    public static final int ACTION_START_BACKUP = 1111;
    final String LOG_TAG = "CreateAndRestoreSrv";
    /**
     * Handed out by onBind so bound clients can reach this instance directly.
     */
    private final IBinder mBinder = new LocalBinder();
    /**
     * Every callback is invoked from an executor thread, not the main thread, so implementations
     * must hand UI work back themselves; null means progress is silently dropped.
     */
    private CreateBackupListener listener;
    /**
     * Holds the server's verdict for the current backup: reset to 0 when a backup starts and set
     * only from the JSON reply, with 1 read as success by the finish handler.
     */
    int success = 0;

    /**
     * Stores the listener before queuing the job, so the worker's first progress message already
     * reaches it.
     */
    public void startCreateBackup(CreateBackupListener listener){
        this.listener = listener;
        MyWorker worker = new MyWorker(ACTION_START_BACKUP);
        es.execute(worker);
    }

    /**
     * Same pattern as startCreateBackup, queuing a restore of the local XML file instead.
     */
    public void startRestoreBackup(CreateBackupListener listener){
        this.listener = listener;
        es.execute(new MyWorker(ACTION_START_RESTORE));
    }

    /**
     * Created in onCreate with two threads, so a backup and a restore queued together can run at
     * the same time and both report to the same listener.
     */
    ExecutorService es;
    /**
     * Writes a Base element named Diary with one Row per cursor row; when the cursor is null or
     * empty nothing at all is written for this table, so the restore simply finds no diary rows.
     */
    private void addDiaryBaseToXML(XmlSerializer postd) {
        updateProgressMessage("Подготовка базы дневника");
        Cursor c;
        try {
            c = DBHelper.getDataBaseHelper(getApplicationContext()).getCursorAddDiaryBaseToXML();
            if (c != null && c.getCount() > 0) {
                postd.startTag(null, "Base");

                postd.startTag(null, "Name");
                postd.text(convStr("Diary"));
                postd.endTag(null, "Name");

                postd.startTag(null, "Rows");
                int max = c.getCount();
                int progress = 0;
                // Element names written here must match the keys toBackupRow reads back, since the
                // restore looks fields up by tag name.
                for (c.moveToFirst(); !c.isAfterLast(); c.moveToNext()) {
                    postd.startTag(null, "Row");

                    // Integer columns are written as decimal text; toBackupRow parses them back
                    // with Integer.parseInt, so these two tags must always hold a number.
                    int pidServer = c.getInt(c.getColumnIndex("pidServer"));
                    String intDate = c.getString(c.getColumnIndex("intDate"));
                    String intDateEdit = c.getString(c.getColumnIndex("intDateEdit"));
                    String picture = c.getString(c.getColumnIndex("Picture"));
                    int dataType = c.getInt(c.getColumnIndex("dataType"));
                    String title = c.getString(c.getColumnIndex("title"));
                    String belki = c.getString(c.getColumnIndex("belki"));
                    String zhiri = c.getString(c.getColumnIndex("zhiri"));
                    String uglevody = c.getString(c.getColumnIndex("uglevody"));
                    String kkal100 = c.getString(c.getColumnIndex("kkal100"));
                    String ves = c.getString(c.getColumnIndex("ves"));
                    String reserv1 = c.getString(c.getColumnIndex("Reserv1"));
                    String reserv2 = c.getString(c.getColumnIndex("Reserv2"));
                    String reserv3 = c.getString(c.getColumnIndex("Reserv3"));
                    String reserv4 = c.getString(c.getColumnIndex("Reserv4"));
                    String reserv5 = c.getString(c.getColumnIndex("Reserv5"));

                    postd.startTag(null, "pidServer");
                    postd.text(convStr(Integer.toString(pidServer)));
                    postd.endTag(null, "pidServer");

                    postd.startTag(null, "intDate");
                    postd.text(convStr(intDate));
                    postd.endTag(null, "intDate");

                    postd.startTag(null, "intDateEdit");
                    postd.text(convStr(intDateEdit));
                    postd.endTag(null, "intDateEdit");

                    postd.startTag(null, "Picture");
                    // A null picture becomes an empty element; on restore nextText returns "" for
                    // it, so the null is not preserved.
                    if (picture == null) picture = "";
                    postd.text(convStr(picture));
                    postd.endTag(null, "Picture");

                    postd.startTag(null, "dataType");
                    postd.text(convStr(Integer.toString(dataType)));
                    postd.endTag(null, "dataType");

                    postd.startTag(null, "title");
                    postd.text(convStr(title));
                    postd.endTag(null, "title");

                    postd.startTag(null, "belki");
                    postd.text(convStr(belki));
                    postd.endTag(null, "belki");

                    postd.startTag(null, "zhiri");
                    postd.text(convStr(zhiri));
                    postd.endTag(null, "zhiri");

                    postd.startTag(null, "uglevody");
                    postd.text(convStr(uglevody));
                    postd.endTag(null, "uglevody");

                    postd.startTag(null, "kkal100");
                    postd.text(convStr(kkal100));
                    postd.endTag(null, "kkal100");

                    postd.startTag(null, "ves");
                    postd.text(convStr(ves));
                    postd.endTag(null, "ves");

                    postd.startTag(null, "Reserv1");
                    postd.text(convStr(reserv1));
                    postd.endTag(null, "Reserv1");

                    postd.startTag(null, "Reserv2");
                    postd.text(convStr(reserv2));
                    postd.endTag(null, "Reserv2");

                    postd.startTag(null, "Reserv3");
                    postd.text(convStr(reserv3));
                    postd.endTag(null, "Reserv3");

                    postd.startTag(null, "Reserv4");
                    postd.text(convStr(reserv4));
                    postd.endTag(null, "Reserv4");

                    postd.startTag(null, "Reserv5");
                    postd.text(convStr(reserv5));
                    postd.endTag(null, "Reserv5");

                    postd.endTag(null, "Row");
                    // The count is reported before it is incremented, so a 3-row table reports 0,
                    // 1 and 2 of 3 and never reaches 3 of 3.
                    updateCurrentProgress(progress++, max);
                    try {
                        // Spreads each table over roughly 1.5 seconds: 3 rows sleep 500 ms each,
                        // 300 rows sleep 5 ms each, and 2000 rows sleep 0 ms because of integer
                        // division.
                        Thread.sleep(getDelayForCurrentProgress(c.getCount()));
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
                // The cursor is closed only on this non-empty path.
                c.close();
                postd.endTag(null, "Rows");
                postd.endTag(null, "Base");
            }
        } catch (Exception e) {
            // Any failure while reading or serializing this table is reported as a message and
            // logged; createBackup then carries on with the next table.
            updateProgressMessage("Ошибка...");
            e.printStackTrace(System.err);
        }
    }
    /**
     * Serializes the favorites table under the name Favorites, with the same Base, Name, Rows, Row
     * layout and progress and delay handling as the diary section.
     */
    private void addFavoritesToXML(XmlSerializer postf) {
        updateProgressMessage("Подготовка базы избранного");
        Cursor c;
        try {
            c = DBHelper.getDataBaseHelper(getApplicationContext()).getCursorAddFavoritesToXML();
            if (c != null && c.getCount() > 0) {
                postf.startTag(null, "Base");

                postf.startTag(null, "Name");
                postf.text(convStr("Favorites"));
                postf.endTag(null, "Name");

                postf.startTag(null, "Rows");

                int max = c.getCount();
                int progress = 0;

                for (c.moveToFirst(); !c.isAfterLast(); c.moveToNext()) {
                    postf.startTag(null, "Row");

                    String data = c.getString(c.getColumnIndex("data"));
                    String title = c.getString(c.getColumnIndex("title"));
                    String belki = c.getString(c.getColumnIndex("belki"));
                    String zhiri = c.getString(c.getColumnIndex("zhiri"));
                    String uglevody = c.getString(c.getColumnIndex("uglevody"));
                    String kkal100 = c.getString(c.getColumnIndex("kkal100"));
                    String reserv1 = c.getString(c.getColumnIndex("Reserv1"));
                    String reserv2 = c.getString(c.getColumnIndex("Reserv2"));
                    String reserv3 = c.getString(c.getColumnIndex("Reserv3"));
                    String reserv4 = c.getString(c.getColumnIndex("Reserv4"));
                    String reserv5 = c.getString(c.getColumnIndex("Reserv5"));


                    postf.startTag(null, "data");
                    postf.text(convStr(data));
                    postf.endTag(null, "data");

                    postf.startTag(null, "title");
                    postf.text(convStr(title));
                    postf.endTag(null, "title");

                    postf.startTag(null, "belki");
                    postf.text(convStr(belki));
                    postf.endTag(null, "belki");

                    postf.startTag(null, "zhiri");
                    postf.text(convStr(zhiri));
                    postf.endTag(null, "zhiri");

                    postf.startTag(null, "uglevody");
                    postf.text(convStr(uglevody));
                    postf.endTag(null, "uglevody");

                    postf.startTag(null, "kkal100");
                    postf.text(convStr(kkal100));
                    postf.endTag(null, "kkal100");

                    postf.startTag(null, "Reserv1");
                    postf.text(convStr(reserv1));
                    postf.endTag(null, "Reserv1");

                    postf.startTag(null, "Reserv2");
                    postf.text(convStr(reserv2));
                    postf.endTag(null, "Reserv2");

                    postf.startTag(null, "Reserv3");
                    postf.text(convStr(reserv3));
                    postf.endTag(null, "Reserv3");

                    postf.startTag(null, "Reserv4");
                    postf.text(convStr(reserv4));
                    postf.endTag(null, "Reserv4");

                    postf.startTag(null, "Reserv5");
                    postf.text(convStr(reserv5));
                    postf.endTag(null, "Reserv5");

                    postf.endTag(null, "Row");
                    updateCurrentProgress(progress++, max);
                    try {
                        Thread.sleep(getDelayForCurrentProgress(c.getCount()));
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
                c.close();
                postf.endTag(null, "Rows");
                postf.endTag(null, "Base");
            }
        } catch (Exception e) {
            updateProgressMessage("Ошибка...");
            e.printStackTrace(System.err);
        }

    }
    /**
     * Same columns and tags as the favorites section; only the Name value MyProducts differs, and
     * that name alone makes the restore route these rows to MyProducts.db.
     */
    private void addMyProductsToXML(XmlSerializer postf) {
        updateProgressMessage("Подготовка базы моих продуктов");
        Cursor c;
        try {
            c = DBHelper.getDataBaseHelper(getApplicationContext()).getCursorAddMyProductsToXML();
            if (c != null && c.getCount() > 0) {
                postf.startTag(null, "Base");

                postf.startTag(null, "Name");
                postf.text(convStr("MyProducts"));
                postf.endTag(null, "Name");

                postf.startTag(null, "Rows");
                int max = c.getCount();
                int progress = 0;
                for (c.moveToFirst(); !c.isAfterLast(); c.moveToNext()) {
                    postf.startTag(null, "Row");

                    String data = c.getString(c.getColumnIndex("data"));
                    String title = c.getString(c.getColumnIndex("title"));
                    String belki = c.getString(c.getColumnIndex("belki"));
                    String zhiri = c.getString(c.getColumnIndex("zhiri"));
                    String uglevody = c.getString(c.getColumnIndex("uglevody"));
                    String kkal100 = c.getString(c.getColumnIndex("kkal100"));
                    String reserv1 = c.getString(c.getColumnIndex("Reserv1"));
                    String reserv2 = c.getString(c.getColumnIndex("Reserv2"));
                    String reserv3 = c.getString(c.getColumnIndex("Reserv3"));
                    String reserv4 = c.getString(c.getColumnIndex("Reserv4"));
                    String reserv5 = c.getString(c.getColumnIndex("Reserv5"));


                    postf.startTag(null, "data");
                    postf.text(convStr(data));
                    postf.endTag(null, "data");

                    postf.startTag(null, "title");
                    postf.text(convStr(title));
                    postf.endTag(null, "title");

                    postf.startTag(null, "belki");
                    postf.text(convStr(belki));
                    postf.endTag(null, "belki");

                    postf.startTag(null, "zhiri");
                    postf.text(convStr(zhiri));
                    postf.endTag(null, "zhiri");

                    postf.startTag(null, "uglevody");
                    postf.text(convStr(uglevody));
                    postf.endTag(null, "uglevody");

                    postf.startTag(null, "kkal100");
                    postf.text(convStr(kkal100));
                    postf.endTag(null, "kkal100");

                    postf.startTag(null, "Reserv1");
                    postf.text(convStr(reserv1));
                    postf.endTag(null, "Reserv1");

                    postf.startTag(null, "Reserv2");
                    postf.text(convStr(reserv2));
                    postf.endTag(null, "Reserv2");

                    postf.startTag(null, "Reserv3");
                    postf.text(convStr(reserv3));
                    postf.endTag(null, "Reserv3");

                    postf.startTag(null, "Reserv4");
                    postf.text(convStr(reserv4));
                    postf.endTag(null, "Reserv4");

                    postf.startTag(null, "Reserv5");
                    postf.text(convStr(reserv5));
                    postf.endTag(null, "Reserv5");

                    postf.endTag(null, "Row");
                    updateCurrentProgress(progress++, max);
                    try {
                        Thread.sleep(getDelayForCurrentProgress(c.getCount()));
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
                c.close();
                postf.endTag(null, "Rows");
                postf.endTag(null, "Base");
            }
        } catch (Exception e) {
            updateProgressMessage("Ошибка...");
            e.printStackTrace(System.err);
        }
    }
    /**
     * Serializes the exercise table under the name MyTraning; several column and tag names start
     * with a capital letter, and toBackupRow looks them up with exactly this casing.
     */
    private void addMyTraningToXML(XmlSerializer postf) {
        updateProgressMessage("Подготовка базы моих упражнений");
        Cursor c;
        try {
            c = DBHelper.getDataBaseHelper(getApplicationContext()).getCursorAddMyTraningToXML();
            if (c != null && c.getCount() > 0) {
                postf.startTag(null, "Base");

                postf.startTag(null, "Name");
                postf.text(convStr("MyTraning"));
                postf.endTag(null, "Name");

                postf.startTag(null, "Rows");

                int max = c.getCount();
                int progress = 0;

                for (c.moveToFirst(); !c.isAfterLast(); c.moveToNext()) {
                    postf.startTag(null, "Row");

                    // Written as a number and later read with Integer.parseInt, so a row without
                    // this tag would abort the whole restore.
                    int pidServer = c.getInt(c.getColumnIndex("pidServer"));
                    String title = c.getString(c.getColumnIndex("title"));
                    String needModerate = c.getString(c.getColumnIndex("needModerate"));
                    String needModerateComments = c.getString(c.getColumnIndex("needModerateComments"));
                    String zhenKkalMinut = c.getString(c.getColumnIndex("zhenKkalMinut"));
                    String zhenKkalHour = c.getString(c.getColumnIndex("ZhenKkalHour"));
                    String muzhKkalMinut = c.getString(c.getColumnIndex("MuzhKkalMinut"));
                    String muzhKkalHour = c.getString(c.getColumnIndex("MuzhKkalHour"));
                    String reserv1 = c.getString(c.getColumnIndex("Reserv1"));
                    String reserv2 = c.getString(c.getColumnIndex("Reserv2"));
                    String reserv3 = c.getString(c.getColumnIndex("Reserv3"));
                    String reserv4 = c.getString(c.getColumnIndex("Reserv4"));
                    String reserv5 = c.getString(c.getColumnIndex("Reserv5"));

                    postf.startTag(null, "pidServer");
                    postf.text(convStr(Integer.toString(pidServer)));
                    postf.endTag(null, "pidServer");

                    postf.startTag(null, "title");
                    postf.text(convStr(title));
                    postf.endTag(null, "title");

                    postf.startTag(null, "needModerate");
                    postf.text(convStr(needModerate));
                    postf.endTag(null, "needModerate");

                    postf.startTag(null, "needModerateComments");
                    postf.text(convStr(needModerateComments));
                    postf.endTag(null, "needModerateComments");

                    postf.startTag(null, "zhenKkalMinut");
                    postf.text(convStr(zhenKkalMinut));
                    postf.endTag(null, "zhenKkalMinut");

                    postf.startTag(null, "ZhenKkalHour");
                    postf.text(convStr(zhenKkalHour));
                    postf.endTag(null, "ZhenKkalHour");

                    postf.startTag(null, "MuzhKkalMinut");
                    postf.text(convStr(muzhKkalMinut));
                    postf.endTag(null, "MuzhKkalMinut");

                    postf.startTag(null, "MuzhKkalHour");
                    postf.text(convStr(muzhKkalHour));
                    postf.endTag(null, "MuzhKkalHour");

                    postf.startTag(null, "Reserv1");
                    postf.text(convStr(reserv1));
                    postf.endTag(null, "Reserv1");

                    postf.startTag(null, "Reserv2");
                    postf.text(convStr(reserv2));
                    postf.endTag(null, "Reserv2");

                    postf.startTag(null, "Reserv3");
                    postf.text(convStr(reserv3));
                    postf.endTag(null, "Reserv3");

                    postf.startTag(null, "Reserv4");
                    postf.text(convStr(reserv4));
                    postf.endTag(null, "Reserv4");

                    postf.startTag(null, "Reserv5");
                    postf.text(convStr(reserv5));
                    postf.endTag(null, "Reserv5");

                    postf.endTag(null, "Row");
                    updateCurrentProgress(progress++, max);
                    try {
                        Thread.sleep(getDelayForCurrentProgress(c.getCount()));
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
                c.close();
                postf.endTag(null, "Rows");
                postf.endTag(null, "Base");
            }
        } catch (Exception e) {
            updateProgressMessage("Ошибка...");
            e.printStackTrace(System.err);
        }
    }
    /**
     * Keeps nulls out of XmlSerializer.text by turning them into empty text; on restore such
     * fields come back as empty strings, not null.
     */
    private static String convStr(String in) {
        return (in == null) ? "" : in;
    }
    /**
     * Reads the local copy of the last backup (<dataDir>/<UDID>.xml) into the data/backup rows and
     * adds them to their tables.
     */
    void startRestore(){
        updateProgressMessage("Чтение резервной копии");
        int result = 0;
        // Caches one writable database per file name, so each database file is opened once however
        // many rows target it.
        Map<String, SQLiteDatabase> dbs = new HashMap<>();
        try {
            // Reads the file createBackup wrote in the app data directory under the same
            // UDID-based name; if it is missing, the exception path ends the restore with result
            // 0.
            FileInputStream in = new FileInputStream(getApplicationInfo().dataDir + "/" + OpenUDID_manager.getOpenUDID() + ".xml");
            XmlPullParser p = Xml.newPullParser();
            p.setInput(in, "UTF-8");
            List<Object> rows = new ArrayList<>();
            String base = "";
            Map<String, String> row = null;
            // Single pass over the pull events: a Name tag switches the current table, a Row tag
            // opens a field map, and every other start tag inside a Row stores its text under the
            // tag name.
            for (int e = p.getEventType(); e != XmlPullParser.END_DOCUMENT; e = p.next()) {
                // The Name value applies to all later rows until the next Name tag; the UDID
                // element near the top is ignored because no Row is open at that point.
                if (e == XmlPullParser.START_TAG && p.getName().equals("Name")) base = p.nextText();
                else if (e == XmlPullParser.START_TAG && p.getName().equals("Row")) row = new HashMap<>();
                else if (e == XmlPullParser.START_TAG && row != null) row.put(p.getName(), p.nextText());
                else if (e == XmlPullParser.END_TAG && p.getName().equals("Row")) {
                    // Each finished Row is converted at once using the table name seen most
                    // recently.
                    rows.add(toBackupRow(base, row));
                    row = null;
                }
            }
            // The whole file is parsed before any insert, so a parse or conversion error leaves
            // every database untouched.
            in.close();
            updateProgressMessage("Восстановление данных");
            for (int i = 0; i < rows.size(); i++) {
                Object r = rows.get(i);
                ContentValues cv = new ContentValues();
                String file, table;
                if (r instanceof DiaryBase) {
                    DiaryBase d = (DiaryBase) r;
                    file = "DiaryData.db";
                    table = "Data";
                    cv.put("pidServer", d.getPidServer());
                    cv.put("intDate", d.getIntDate());
                    cv.put("intDateEdit", d.getIntDateEdit());
                    cv.put("Picture", d.getPicture());
                    cv.put("dataType", d.getDataType());
                    putCommon(cv, d.getTitle(), d.getBelki(), d.getZhiri(), d.getUglevody(), d.getKkal100());
                    cv.put("ves", d.getVes());
                    putReserv(cv, d.getReserv1(), d.getReserv2(), d.getReserv3(), d.getReserv4(), d.getReserv5());
                } else if (r instanceof FavoritesBase) {
                    FavoritesBase f = (FavoritesBase) r;
                    file = "Favorite.db";
                    table = "Favorite";
                    cv.put("data", f.getData());
                    putCommon(cv, f.getTitle(), f.getBelki(), f.getZhiri(), f.getUglevody(), f.getKkal100());
                    putReserv(cv, f.getReserv1(), f.getReserv2(), f.getReserv3(), f.getReserv4(), f.getReserv5());
                } else if (r instanceof MyProductsBase) {
                    MyProductsBase m = (MyProductsBase) r;
                    file = "MyProducts.db";
                    table = "MyProducts";
                    cv.put("data", m.getData());
                    putCommon(cv, m.getTitle(), m.getBelki(), m.getZhiri(), m.getUglevody(), m.getKkal100());
                    putReserv(cv, m.getReserv1(), m.getReserv2(), m.getReserv3(), m.getReserv4(), m.getReserv5());
                } else {
                    MyTraningBase t = (MyTraningBase) r;
                    file = "MyTraning.db";
                    table = "MyTraning";
                    cv.put("pidServer", t.getPidServer());
                    cv.put("title", t.getTitle());
                    cv.put("needModerate", t.getNeedModerate());
                    cv.put("needModerateComments", t.getNeedModerateComments());
                    cv.put("zhenKkalMinut", t.getZhenKkalMinut());
                    cv.put("ZhenKkalHour", t.getZhenKkalHour());
                    cv.put("MuzhKkalMinut", t.getMuzhKkalMinut());
                    cv.put("MuzhKkalHour", t.getMuzhKkalHour());
                    putReserv(cv, t.getReserv1(), t.getReserv2(), t.getReserv3(), t.getReserv4(), t.getReserv5());
                }
                // Opens the database file the first time a row targets it and keeps it in dbs for
                // all later rows.
                if (!dbs.containsKey(file)) dbs.put(file, new DataBaseCreator(getApplicationContext(), file).getWritableDatabase());
                // Rows go in one at a time without a transaction, so if an insert throws, the rows
                // already inserted stay and result remains 0.
                dbs.get(file).insertOrThrow(table, null, cv);
                // Unlike the backup sections, this reports i + 1, so 4 rows report 1 to 4 of 4.
                updateCurrentProgress(i + 1, rows.size());
            }
            // Set only after every row has been inserted; any exception above skips it.
            result = 1;
        } catch (Exception e) {
            updateProgressMessage("Ошибка...");
            e.printStackTrace(System.err);
        }
        // The databases are closed on both success and failure before the listener learns the
        // result.
        for (SQLiteDatabase db : dbs.values()) db.close();
        if (listener != null) listener.onFinish(result);
    }

    /**
     * Maps a table name to a row object: Diary, Favorites and MyProducts get their own types, and
     * any other name, including the empty starting value, is built as a MyTraning row. A missing
     * pidServer or dataType makes Integer.parseInt throw, which aborts the whole restore.
     */
    private static Object toBackupRow(String base, Map<String, String> r) {
        switch (base) {
            case "Diary":
                return new DiaryBase(Integer.parseInt(r.get("pidServer")), r.get("intDate"), r.get("intDateEdit"), r.get("Picture"),
                        Integer.parseInt(r.get("dataType")), r.get("title"), r.get("belki"), r.get("zhiri"), r.get("uglevody"),
                        r.get("kkal100"), r.get("ves"), r.get("Reserv1"), r.get("Reserv2"), r.get("Reserv3"), r.get("Reserv4"), r.get("Reserv5"));
            case "Favorites":
                return new FavoritesBase(r.get("data"), r.get("title"), r.get("belki"), r.get("zhiri"), r.get("uglevody"), r.get("kkal100"),
                        r.get("Reserv1"), r.get("Reserv2"), r.get("Reserv3"), r.get("Reserv4"), r.get("Reserv5"));
            case "MyProducts":
                return new MyProductsBase(r.get("data"), r.get("title"), r.get("belki"), r.get("zhiri"), r.get("uglevody"), r.get("kkal100"),
                        r.get("Reserv1"), r.get("Reserv2"), r.get("Reserv3"), r.get("Reserv4"), r.get("Reserv5"));
            default:
                return new MyTraningBase(Integer.parseInt(r.get("pidServer")), r.get("title"), r.get("needModerate"), r.get("needModerateComments"),
                        r.get("zhenKkalMinut"), r.get("ZhenKkalHour"), r.get("MuzhKkalMinut"), r.get("MuzhKkalHour"),
                        r.get("Reserv1"), r.get("Reserv2"), r.get("Reserv3"), r.get("Reserv4"), r.get("Reserv5"));
        }
    }

    /**
     * Fills the five columns that diary, favorites and product rows share.
     */
    private static void putCommon(ContentValues cv, String title, String belki, String zhiri, String uglevody, String kkal100) {
        cv.put("title", title);
        cv.put("belki", belki);
        cv.put("zhiri", zhiri);
        cv.put("uglevody", uglevody);
        cv.put("kkal100", kkal100);
    }

    /**
     * Numbers the values from 1, so five arguments fill Reserv1 to Reserv5 in order.
     */
    private static void putReserv(ContentValues cv, String... reserv) {
        for (int i = 0; i < reserv.length; i++) cv.put("Reserv" + (i + 1), reserv[i]);
    }
    /**
     * Runs on an executor thread and blocks it through serialization, the external copy and the
     * upload.
     */
    void createBackup(){
        success = 0;
        // The start notification is shown before any work, whatever the later outcome.
        sendNotif(getString(R.string.app_name_small), getString(R.string.make_auto_backup));
        final String UDID = OpenUDID_manager.getOpenUDID();
        String fileName = UDID + ".xml";
        File xmlFile = null;
        try {
            xmlFile = new File(getApplicationContext().getApplicationInfo().dataDir + "/" + fileName);
            // An existing backup is replaced by an empty file, so the append-mode stream below
            // writes from the start; when no file exists, the stream creates it.
            if(xmlFile.exists()) {
                xmlFile.delete();
                xmlFile.createNewFile();
            }
            Log.e("File", xmlFile.getAbsolutePath());
            FileOutputStream fos = new FileOutputStream(new File(xmlFile.getAbsolutePath()), true);
            XmlSerializer postd = Xml.newSerializer();
            postd.setOutput(fos, "UTF-8");
            // The XML declaration is written as UTF-8 and standalone, and indentation is switched
            // on for the elements that follow.
            postd.startDocument(null, true);
            postd.setFeature("http://xmlpull.org/v1/doc/features.html#indent-output", true);

            postd.startTag(null, "Databases");
            postd.startTag(null, "UDID");
            postd.text(convStr(UDID));
            postd.endTag(null, "UDID");


            // Four table steps run (i from 0 to 3) and report overall progress 1 to 4 of 5.
            int cnt = 5;
            int schetchik = cnt - 1;
            for (int i = 0; i < schetchik; i++) {
                Log.e("Schetchik", String.format(Locale.getDefault(), "%d of %d", i, schetchik));
                updateTotalProgress(i+1, cnt);
                // при добавлении таблиц создавать отдельный метод
                if (i == 0) {
                    addDiaryBaseToXML(postd);

                }else if (i == 1) {
                    addFavoritesToXML(postd);

                }else if (i == 2) {
                    addMyProductsToXML(postd);

                }else if (i == 3) {
                    addMyTraningToXML(postd);

                }
                try {
                    // A fixed 500 ms pause follows each table step.
                    Thread.sleep(500);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

            }

            // The root element must be closed and the serializer flushed before the stream is
            // closed, or the file ends truncated.
            postd.endTag(null, "Databases");
            postd.endDocument();
            postd.flush();
            updateProgressMessage("Создание файла обмена");
            fos.close();

            try {
                // A copy of the finished file goes to external storage; if copying fails it is
                // only logged, and the upload below still sends the internal file.
                File xmlFile1 = new File(Environment.getExternalStorageDirectory().getAbsolutePath() +
                        File.separator + OpenUDID_manager.getOpenUDID() + ".xml");
                copyFile(xmlFile, xmlFile1);
            } catch (IOException e) {
                e.printStackTrace();
                Log.e("ERROR_COPY_FILE", e.getLocalizedMessage());
            }

            Log.e("Backup", "SUCCESS");

            final String upload_URL = "https://backup-server.example/loseweight/BackupBases/createBackup.php";

            RequestParams params = new RequestParams();
            params.put("login", DBHelper.getLogin());
            params.put("password", DBHelper.getPassword());
            params.put("udid", OpenUDID_manager.getOpenUDID());
            // Spaces and ampersands become underscores, so a manufacturer "Maker" and product
            // "Model A&B" give "Maker_Model_A_B".
            params.put("deviceName", (android.os.Build.MANUFACTURER + " " +  Build.PRODUCT).replaceAll(" ", "_").replaceAll("&", "_"));
            try {
                // The file part is named after the UDID.
                params.put(OpenUDID_manager.getOpenUDID(), xmlFile);
            } catch (Exception e){
                e.printStackTrace(System.err);
            }
            // SyncHttpClient completes the request on this worker thread, so the callbacks below
            // run here before createBackup returns.
            SyncHttpClient client = new SyncHttpClient();
            client.post(getApplicationContext(), upload_URL, params, new JsonHttpResponseHandler(){
                @Override
                public void onStart() {
                    super.onStart();
                    if (listener!=null) {
                        listener.onMessage("Выгрузка данных в облако");
                        // Upload start is reported as overall step 4 of 5, the same value the last
                        // table step reported.
                        listener.onTotalProgress(4, 5);
                    }
                }
                @Override
                public void onProgress(long bytesWritten, long totalSize) {
                    super.onProgress(bytesWritten, totalSize);
                    // Only reports that do not exceed the total are passed on, and both values are
                    // narrowed to int for the listener.
                    if (bytesWritten <= totalSize) {
                        Log.e("FILE_UPLOAD_PROGRESS", String.format(Locale.getDefault(), "%d of %d", (int) bytesWritten, (int) totalSize));
                        if (listener != null) listener.onCurrentProgress((int) bytesWritten, (int) totalSize);
                    }
                }

                @Override
                public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                    super.onSuccess(statusCode, headers, response);
                    Log.e("JSON", response.toString());
                    try {
                        // Reads the server's success flag; if the key is absent or not an integer,
                        // success stays 0 and the backup counts as failed.
                        success = response.getInt("success");
                    } catch (Exception e){
                        e.printStackTrace(System.err);
                    }
                }


                @Override
                public void onFinish() {
                    super.onFinish();
                    if (listener!=null) listener.onFinish(success);
                    if (success == 1) {
                        sendNotif(getString(R.string.automatical_backup_copy), getString(R.string.auto_backup_success));
                    } else {
                        sendNotif(getString(R.string.automatical_backup_copy), getString(R.string.auto_backup_error));
                    }
                }
            });

        } catch (IOException e) {
            // An I/O failure while writing the file skips the upload; the listener gets an error
            // message and no onFinish, and the exception is also sent to AppMetrica.
            e.printStackTrace();
            updateProgressMessage("Ошибка...");
            e.printStackTrace(System.err);
            YandexMetrica.reportError("XML_Creater", e);
        }
        Log.e("File Saved in", xmlFile.getAbsolutePath());
    }
    /**
     * Gives the per-row pause in milliseconds, always 1 when the count is below 1, so the division
     * never sees zero.
     */
    private static int getDelayForCurrentProgress(int cnt) {
        return (cnt >= 1)?(1500/cnt): 1;
    }
    /**
     * Copies the file in 1 KB chunks, overwriting any existing destination file.
     */
    public static void copyFile(File sourceFile,
                                File destFile) throws IOException {
        FileInputStream sourceStream = new FileInputStream(sourceFile);
        FileOutputStream destinationStream = new FileOutputStream(destFile);
        byte[] buffer = new byte[1024];

        while ( true ) {
            int nr_of_bytes_read = sourceStream.read( buffer );
            // read returns -1 at end of stream, which stops the loop.
            if ( nr_of_bytes_read <= 0 )
                break;
            destinationStream.write( buffer, 0, nr_of_bytes_read );
        }
        sourceStream.close();
        destinationStream.close();
    }
    /**
     * Android creates services through a public no-argument constructor.
     */
    public CreateAndRestoreBackup() {
    }

    /**
     * Lets a bound client attach or replace the listener without starting a job.
     */
    public void setCreateBackupListener(CreateBackupListener listener) {
        this.listener = listener;
    }

    /**
     * onFinish receives 1 for success and 0 otherwise; current progress covers rows within a table
     * or upload bytes, total progress covers the table steps.
     */
    public interface CreateBackupListener {
        void onMessage(String s);
        void onCurrentProgress(int cur, int max);
        void onTotalProgress(int cur, int max);
        void onFinish(int isSuccess);
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Every bind returns the same LocalBinder.
        Log.e(LOG_TAG, "onBind");
        return mBinder;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Log.e(LOG_TAG, "onCreate");
        // The pool is created here, so it exists before onBind or onStartCommand can queue work.
        es = Executors.newFixedThreadPool(2);

    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.e(LOG_TAG, "onStartCommand");
        // The job is read from the ACTION_CODE int extra; an intent without it queues a worker
        // that does nothing.
        es.execute(new MyWorker(intent.getIntExtra(ACTION_CODE, 0)));
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.e(LOG_TAG, "onDestroy");
    }
    /**
     * This and the two helpers below make listener calls null-safe for the worker methods.
     */
    private void updateProgressMessage(String s) {
        if (listener!=null) listener.onMessage(s);
    }
    private void updateCurrentProgress(int i, int max) {
        if (listener!=null) listener.onCurrentProgress(i, max);
    }
    private void updateTotalProgress(int i, int cnt) {
        if (listener!=null) listener.onTotalProgress(i, cnt);
    }
    /**
     * Wraps one job for the executor, choosing between createBackup and startRestore by its action
     * code.
     */
    class MyWorker implements Runnable {

        int action;

        MyWorker(int action) {
            this.action = action;
        }

        @Override
        public void run() {
            switch (action){
                case ACTION_START_BACKUP:
                    createBackup();
                    break;
                case ACTION_START_RESTORE:
                    startRestore();
                    break;
            }
        }
    }
    /**
     * Shows a silent info notification whose tap opens MainActivity with the OpenDiary extra set
     * to 1.
     */
    void sendNotif(String title, String text) {
        Intent intent = new Intent(this, MainActivity.class);
        intent.putExtra("OpenDiary", 1);
        NotificationUtils.getInstance(getApplicationContext()).createInfoNotificationWithoutSound(
                text,
                title,
                R.drawable.ic_save_backup_animated,
                intent);
    }

    /**
     * Gives bound clients in the same process direct access to this service instance.
     */
    public class LocalBinder extends Binder {
        public CreateAndRestoreBackup getService() {
            return CreateAndRestoreBackup.this;
        }
    }
}
