/*
 * Stores the signed-in user's login, password and email in the default shared preferences, and
 * builds an XML backup of four local tables on a background thread. createBackup starts an
 * AsyncTask: onPreExecute calls listener.onStart, doInBackground writes a file named after the
 * device UDID into the app data directory, and onPostExecute hands that file to
 * listener.onSuccess. Inside the background step, the four add...ToXML methods run in a fixed
 * order on one shared XmlSerializer. Each pulls a cursor from the cached DataBaseHelper and
 * reports progress and messages through the same listener. A table whose cursor is null or empty
 * adds no Base element to the file.
 */
package ru.galbenex.adg.Helpers;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Build;
import android.preference.PreferenceManager;
import android.util.Log;
import android.util.Xml;

import com.yandex.metrica.YandexMetrica;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Locale;

import org.openudid.OpenUDID_manager;
import org.xmlpull.v1.XmlSerializer;

import ru.galbenex.adg.MyApp;
import ru.galbenex.adg.data.User;
import ru.galbenex.adg.db.DataBaseHelper;

/**
 * Every member is static, and preference access goes through MyApp.getContext(), so the getters
 * and setters depend on that call returning a usable context.
 */
public class DBHelper {
    /**
     * Preference keys. The password is stored under "backup_password", not "password", so any
     * other reader of these preferences must use that exact key.
     */
    private static final String KEY_LOGIN = "login";
    private static final String KEY_PASSWORD = "backup_password";
    private static final String KEY_EMAIL = "email";
    /**
     * Filled on the first call of getDataBaseHelper and reused afterwards. It is taken from the
     * application object rather than an activity, which the lint suppression relies on.
     */
    @SuppressLint("StaticFieldLeak") //Это не проблема для приложений, котоыре используют Application Context
    private static DataBaseHelper dbHelper;

    /**
     * Lazily fills the static cache from MyApp. Once it is set, later calls ignore the context
     * argument and return the first helper obtained.
     */
    public static DataBaseHelper getDataBaseHelper(Context context) {
        if (dbHelper == null)
            dbHelper = ((MyApp) context.getApplicationContext())
                    .getDataBaseHelper();
        return dbHelper;
    }

    /**
     * Writes the three fields as three separate commits, in the order login, password, email. A
     * null field goes through putString with null, which removes that key from the preferences.
     */
    public static void addOrUpdateUser(User user) {
        setLogin(user.login);
        setPassword(user.password);
        setEmail(user.email);
    }

    /**
     * Returns a fresh editor on each call, so every setter below commits its own change and
     * nothing is batched.
     */
    private static SharedPreferences.Editor getEditor() {
        return getPref().edit();
    }

    private static SharedPreferences getPref() {
        return PreferenceManager.getDefaultSharedPreferences(MyApp.getContext());
    }

    /**
     * Returns null when no login has ever been stored or it was removed by a null write.
     */
    public static String getLogin() {
        return getPref().getString(KEY_LOGIN, null);
    }

    public static String getPassword() {
        return getPref().getString(KEY_PASSWORD, null);
    }

    /**
     * True only when both stored values are non-null and non-empty; for example, login "a" with
     * password "" gives false. Each getter re-reads the preferences, so both values are fetched
     * twice.
     */
    public static boolean isUserExist() {
        return getLogin() != null && getPassword() != null && getLogin().length() > 0 && getPassword().length() > 0;
    }

    /**
     * commit() writes synchronously before returning; its boolean result is not checked here.
     */
    public static void setLogin(String login) {
        getEditor().putString(KEY_LOGIN, login).commit();
    }

    public static void setPassword(String password) {
        getEditor().putString(KEY_PASSWORD, password).commit();
    }

    public static void setEmail(String email) {
        getEditor().putString(KEY_EMAIL, email).commit();
    }

    /**
     * Each call builds and executes a new task instance. AsyncTask requires execute() to be called
     * from the main thread.
     */
    static void createBackup(Context context, MyHelper.ProgressListener listener) {
        new createBackupAsync(context, listener).execute();
    }

    /**
     * The generic Params and Progress types go unused: execute() gets no arguments, progress goes
     * straight to the listener instead of through publishProgress, and doInBackground returns
     * null.
     */
    private static class createBackupAsync extends AsyncTask<String, Integer, String> {
        /**
         * Field initializers run when the task is constructed, on the calling thread, so the UDID
         * is read before the background work starts. The same value names the file and fills the
         * UDID element.
         */
        String udid = OpenUDID_manager.getOpenUDID();
        FileOutputStream fos;
        /**
         * This is a bare file name; doInBackground builds the full path from the app's data
         * directory.
         */
        String filename = udid + ".xml";
        /**
         * Stays null until doInBackground runs, and onPostExecute passes whatever value it then
         * holds to the listener.
         */
        File f = null;
        private Context context;
        private MyHelper.ProgressListener listener;

        public createBackupAsync(Context context, MyHelper.ProgressListener listener) {
            this.context = context;
            this.listener = listener;
        }

        @Override
        protected String doInBackground(String... params) {
            // The whole write sits in one try block. An IOException anywhere skips the remaining
            // tables, sends "Ошибка..." to the listener and reports through YandexMetrica, yet the
            // method still returns normally.
            try {
                //Create output
                f = new File(context.getApplicationInfo().dataDir + "/" + filename);
                // A file left by an earlier backup is deleted and recreated empty, so the
                // append-mode stream below starts writing at offset zero. When no file exists,
                // FileOutputStream creates it.
                if (f.exists()) {
                    f.delete();
                    f.createNewFile();
                }
                Log.e("File", f.getAbsolutePath());
                // The stream is opened in append mode, so the output holds only this run's XML
                // because the reset above leaves the file empty.
                fos = new FileOutputStream(new File(f.getAbsolutePath()), true);
                //Создаем переменную типа xml
                XmlSerializer serializer = Xml.newSerializer();
                // указываем файл для сохранения в нашему классу вывода в файл
                serializer.setOutput(fos, "UTF-8");
                // тегируем наш документ. Вызываем метод startDocument который генерирует <? xml version =" 1.0 "/>
                serializer.startDocument(null, true);
                // устанавливается символ табуляции.
                serializer.setFeature("http://xmlpull.org/v1/doc/features.html#indent-output", true);
                // File layout: Databases holding a UDID element, then one Base per non-empty
                // table. Each Base holds a Name and Rows, with one Row per record.
                serializer.startTag(null, "Databases");
                // The UDID element comes first, before any Base, and carries the same identifier
                // used in the file name.
                serializer.startTag(null, "UDID");
                serializer.text(convStr(udid));
                serializer.endTag(null, "UDID");
                // Four passes, one per table, in the order Diary, Favorites, MyProducts,
                // MyTraning; the loop index selects which method runs.
                for (int i = 0; i < 4; i++) {
                    // Logs the zero-based pass number against 4, so the Diary pass logs "0 of 4".
                    Log.e("Schetchik", String.format(Locale.getDefault(), "%d of %d", i, 4));
                    // Total progress is sent as i + 1 of 5, so the four passes report 1/5 through
                    // 4/5 and this loop never sends 5/5.
                    listener.onTotalProgress(i + 1, 5);
                    if (i == 0)
                        addDiaryBaseToXML(serializer, listener, context);
                    else if (i == 1)
                        addFavoritesToXML(serializer, listener, context);
                    else if (i == 2)
                        addMyProductsToXML(serializer, listener, context);
                    else if (i == 3)
                        addMyTraningToXML(serializer, listener, context);
                    // A fixed half-second pause after each table adds about two seconds over the
                    // four passes, on top of the per-row delays.
                    try {
                        Thread.sleep(500);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
                // Closes the root element. endDocument then closes any still-open start tags and
                // flushes, and the flush pushes buffered text into fos before it is closed.
                serializer.endTag(null, "Databases");
                serializer.endDocument();
                serializer.flush();

                // This message is sent after all content is written, just before the stream is
                // closed.
                listener.onMessage("Создание файла обмена");
                fos.close();
            } catch (IOException e) {
                //Если вылетела ошибка, смотрим в LogCat
                e.printStackTrace();
                listener.onMessage("Ошибка...");
                e.printStackTrace(System.err);
                YandexMetrica.reportError("XML_Creater", e);
                //сообщаем об ошибки, в лог
            }
            // Reached on both the success path and the IOException path. f is assigned before
            // anything in the try block can throw an IOException, so it is set on both paths.
            Log.e("File Saved in", f.getAbsolutePath());
            return null;
        }

        /**
         * Runs on the main thread after doInBackground and reports success with f, including after
         * the catch branch ran. Failure is visible to the listener only through the earlier
         * "Ошибка..." message.
         */
        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            listener.onSuccess(f);
        }

        /**
         * Runs on the main thread before doInBackground, so listener.onStart comes before every
         * other listener call from this task.
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Logs the device manufacturer and product name before the listener is told the task
            // has started.
            Log.e("DeviceModel", Build.MANUFACTURER + " " + Build.PRODUCT);
            listener.onStart();
        }

    }

    //додаём базу дневника в xml
    private static void addDiaryBaseToXML(XmlSerializer serializer, MyHelper.ProgressListener listener, Context context) {
        // Emits one Base named Diary whose Row children carry sixteen fields each. pidServer and
        // dataType are read as integers; the rest are strings, with null written as empty text by
        // convStr. Per-table progress goes through onCurrentProgress, and each row is followed by
        // a sleep sized so the whole table takes about 1.5 seconds. Any exception is caught here,
        // reported as "Ошибка..." and not rethrown, so doInBackground continues with the next
        // table.
        listener.onMessage("Подготовка базы дневника");
        // Zero-based index of the row being written, passed to onCurrentProgress.
        int i = 0;
        String Name = "Diary";

        // Стартуем запрос в базу для проверки наличия данных для записи в XML
        Cursor c;
        try {
            // The cursor comes from the cached helper, so the context argument matters only if no
            // helper has been cached yet.
            c = getDataBaseHelper(context).getCursorAddDiaryBaseToXML();
            // A null or empty cursor writes nothing for this table, not even an empty Base
            // element.
            if (c != null && c.getCount() > 0) {
                //Начинаем работу с базами
                serializer.startTag(null, "Base");

                serializer.startTag(null, "Name");
                serializer.text(convStr(Name));
                serializer.endTag(null, "Name");

                serializer.startTag(null, "Rows");
                // Начинаем импорт данных из базы и само начатие тега происходит ниже
                //Проверка на количество строк из запроса
                int k = c.getCount();
                // k is captured before the loop. With k rows, the listener sees (0,k) through
                // (k-1,k); for example, 3 rows give (0,3), (1,3), (2,3).
                c.moveToFirst();
                // Walks the cursor from moveToFirst, then moveToNext, until it is past the last
                // row.
                while (!c.isAfterLast()) {

                    // Every Row opened here is closed after its last field, before the cursor
                    // advances.
                    serializer.startTag(null, "Row");

                    // Read with getInt and written as decimal text through Integer.toString.
                    int pidServer = c.getInt(c.getColumnIndex("pidServer"));
                    String intDate = c.getString(c.getColumnIndex("intDate"));
                    String intDateEdit = c.getString(c.getColumnIndex("intDateEdit"));
                    String Picture = c.getString(c.getColumnIndex("Picture"));
                    int dataType = c.getInt(c.getColumnIndex("dataType"));
                    String title = c.getString(c.getColumnIndex("title"));
                    String belki = c.getString(c.getColumnIndex("belki"));
                    String zhiri = c.getString(c.getColumnIndex("zhiri"));
                    String uglevody = c.getString(c.getColumnIndex("uglevody"));
                    String kkal100 = c.getString(c.getColumnIndex("kkal100"));
                    String ves = c.getString(c.getColumnIndex("ves"));
                    String Reserv1 = c.getString(c.getColumnIndex("Reserv1"));
                    String Reserv2 = c.getString(c.getColumnIndex("Reserv2"));
                    String Reserv3 = c.getString(c.getColumnIndex("Reserv3"));
                    String Reserv4 = c.getString(c.getColumnIndex("Reserv4"));
                    String Reserv5 = c.getString(c.getColumnIndex("Reserv5"));

                    // Each tag name repeats its column name exactly, so a reader of the backup
                    // must match them case for case.
                    serializer.startTag(null, "pidServer");
                    serializer.text(convStr(Integer.toString(pidServer)));
                    serializer.endTag(null, "pidServer");

                    serializer.startTag(null, "intDate");
                    serializer.text(convStr(intDate));
                    serializer.endTag(null, "intDate");

                    serializer.startTag(null, "intDateEdit");
                    serializer.text(convStr(intDateEdit));
                    serializer.endTag(null, "intDateEdit");

                    serializer.startTag(null, "Picture");
                    serializer.text(convStr((Picture == null ? "" : Picture)));
                    serializer.endTag(null, "Picture");

                    serializer.startTag(null, "dataType");
                    serializer.text(convStr(Integer.toString(dataType)));
                    serializer.endTag(null, "dataType");

                    serializer.startTag(null, "title");
                    serializer.text(convStr(title));
                    serializer.endTag(null, "title");

                    serializer.startTag(null, "belki");
                    serializer.text(convStr(belki));
                    serializer.endTag(null, "belki");

                    serializer.startTag(null, "zhiri");
                    serializer.text(convStr(zhiri));
                    serializer.endTag(null, "zhiri");

                    serializer.startTag(null, "uglevody");
                    serializer.text(convStr(uglevody));
                    serializer.endTag(null, "uglevody");

                    serializer.startTag(null, "kkal100");
                    serializer.text(convStr(kkal100));
                    serializer.endTag(null, "kkal100");

                    serializer.startTag(null, "ves");
                    serializer.text(convStr(ves));
                    serializer.endTag(null, "ves");

                    serializer.startTag(null, "Reserv1");
                    serializer.text(convStr(Reserv1));
                    serializer.endTag(null, "Reserv1");

                    serializer.startTag(null, "Reserv2");
                    serializer.text(convStr(Reserv2));
                    serializer.endTag(null, "Reserv2");

                    serializer.startTag(null, "Reserv3");
                    serializer.text(convStr(Reserv3));
                    serializer.endTag(null, "Reserv3");

                    serializer.startTag(null, "Reserv4");
                    serializer.text(convStr(Reserv4));
                    serializer.endTag(null, "Reserv4");

                    serializer.startTag(null, "Reserv5");
                    serializer.text(convStr(Reserv5));
                    serializer.endTag(null, "Reserv5");

                    serializer.endTag(null, "Row");
                    //передача позиции в прогресс бар
                    listener.onCurrentProgress(i, k);
                    // The index is advanced after reporting, so the first row is reported as 0.
                    i++;
                    //Переходим к следующей записи
                    c.moveToNext();
                    try {
                        // getCount is unchanged by moveToNext, so every row in this table sleeps
                        // the same amount; see getDelayForCurrentProgress for the values.
                        Thread.sleep(getDelayForCurrentProgress(c.getCount()));
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
                // The cursor is closed after the last row, then Rows and Base are closed in the
                // reverse order of their opening.
                c.close();
                serializer.endTag(null, "Rows");
                serializer.endTag(null, "Base");
            }
        } catch (Exception e) {
            // The error is only reported as a message and logged to standard error; the caller is
            // not told which table failed.
            listener.onMessage("Ошибка...");
            e.printStackTrace(System.err);
        }
    }

    //додаём базу избранное в xml
    private static void addFavoritesToXML(XmlSerializer serializer, MyHelper.ProgressListener listener, Context context) {
        // Follows the same structure as the Diary pass, but for the Favorites cursor. It writes
        // eleven string fields per row, starting with data, with no integer columns and no ves,
        // Picture or date fields.
        listener.onMessage("Подготовка базы избранного");
        int i = 0;
        String Name = "Favorites";

        // Стартуем запрос в базу для проверки наличия данных для записи в XML
        Cursor c;
        try {
            c = getDataBaseHelper(context).getCursorAddFavoritesToXML();
            if (c != null && c.getCount() > 0) {
                //Начинаем работу с базами
                serializer.startTag(null, "Base");

                serializer.startTag(null, "Name");
                serializer.text(convStr(Name));
                serializer.endTag(null, "Name");

                serializer.startTag(null, "Rows");
                // Начинаем импорт данных из базы и само начатие тега происходит ниже
                //Проверка на количество строк из запроса
                int k = c.getCount();
                c.moveToFirst();
                while (!c.isAfterLast()) {

                    serializer.startTag(null, "Row");

                    // Every field is read with getString, so numeric columns are written in
                    // whatever text form the cursor returns.
                    String data = c.getString(c.getColumnIndex("data"));
                    String title = c.getString(c.getColumnIndex("title"));
                    String belki = c.getString(c.getColumnIndex("belki"));
                    String zhiri = c.getString(c.getColumnIndex("zhiri"));
                    String uglevody = c.getString(c.getColumnIndex("uglevody"));
                    String kkal100 = c.getString(c.getColumnIndex("kkal100"));
                    String Reserv1 = c.getString(c.getColumnIndex("Reserv1"));
                    String Reserv2 = c.getString(c.getColumnIndex("Reserv2"));
                    String Reserv3 = c.getString(c.getColumnIndex("Reserv3"));
                    String Reserv4 = c.getString(c.getColumnIndex("Reserv4"));
                    String Reserv5 = c.getString(c.getColumnIndex("Reserv5"));

                    serializer.startTag(null, "data");
                    serializer.text(convStr(data));
                    serializer.endTag(null, "data");

                    serializer.startTag(null, "title");
                    serializer.text(convStr(title));
                    serializer.endTag(null, "title");

                    serializer.startTag(null, "belki");
                    serializer.text(convStr(belki));
                    serializer.endTag(null, "belki");

                    serializer.startTag(null, "zhiri");
                    serializer.text(convStr(zhiri));
                    serializer.endTag(null, "zhiri");

                    serializer.startTag(null, "uglevody");
                    serializer.text(convStr(uglevody));
                    serializer.endTag(null, "uglevody");

                    serializer.startTag(null, "kkal100");
                    serializer.text(convStr(kkal100));
                    serializer.endTag(null, "kkal100");

                    serializer.startTag(null, "Reserv1");
                    serializer.text(convStr(Reserv1));
                    serializer.endTag(null, "Reserv1");

                    serializer.startTag(null, "Reserv2");
                    serializer.text(convStr(Reserv2));
                    serializer.endTag(null, "Reserv2");

                    serializer.startTag(null, "Reserv3");
                    serializer.text(convStr(Reserv3));
                    serializer.endTag(null, "Reserv3");

                    serializer.startTag(null, "Reserv4");
                    serializer.text(convStr(Reserv4));
                    serializer.endTag(null, "Reserv4");

                    serializer.startTag(null, "Reserv5");
                    serializer.text(convStr(Reserv5));
                    serializer.endTag(null, "Reserv5");

                    serializer.endTag(null, "Row");
                    //передача позиции в прогресс бар
                    listener.onCurrentProgress(i, k);
                    i++;
                    //Переходим к следующей записи
                    c.moveToNext();
                    try {
                        Thread.sleep(getDelayForCurrentProgress(c.getCount()));
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
                c.close();
                serializer.endTag(null, "Rows");
                serializer.endTag(null, "Base");
            }
        } catch (Exception e) {
            listener.onMessage("Ошибка...");
            e.printStackTrace(System.err);
        }
    }

    //додаём базу моих продуктов в xml
    private static void addMyProductsToXML(XmlSerializer serializer, MyHelper.ProgressListener listener, Context context) {
        // Writes the MyProducts base with the same eleven columns and tag names as the Favorites
        // pass. Only the cursor source, the Name text and the status message differ.
        listener.onMessage("Подготовка базы моих продуктов");
        int i = 0;
        String Name = "MyProducts";

        // Стартуем запрос в базу для проверки наличия данных для записи в XML
        Cursor c;
        try {
            c = getDataBaseHelper(context).getCursorAddMyProductsToXML();
            if (c != null && c.getCount() > 0) {
                //Начинаем работу с базами
                serializer.startTag(null, "Base");

                serializer.startTag(null, "Name");
                serializer.text(convStr(Name));
                serializer.endTag(null, "Name");

                serializer.startTag(null, "Rows");
                // Начинаем импорт данных из базы и само начатие тега происходит ниже
                //Проверка на количество строк из запроса
                int k = c.getCount();
                c.moveToFirst();
                while (!c.isAfterLast()) {

                    serializer.startTag(null, "Row");

                    // Same field order as the Favorites rows: data first, then title, the four
                    // nutrient columns and Reserv1 to Reserv5.
                    String data = c.getString(c.getColumnIndex("data"));
                    String title = c.getString(c.getColumnIndex("title"));
                    String belki = c.getString(c.getColumnIndex("belki"));
                    String zhiri = c.getString(c.getColumnIndex("zhiri"));
                    String uglevody = c.getString(c.getColumnIndex("uglevody"));
                    String kkal100 = c.getString(c.getColumnIndex("kkal100"));
                    String Reserv1 = c.getString(c.getColumnIndex("Reserv1"));
                    String Reserv2 = c.getString(c.getColumnIndex("Reserv2"));
                    String Reserv3 = c.getString(c.getColumnIndex("Reserv3"));
                    String Reserv4 = c.getString(c.getColumnIndex("Reserv4"));
                    String Reserv5 = c.getString(c.getColumnIndex("Reserv5"));

                    serializer.startTag(null, "data");
                    serializer.text(convStr(data));
                    serializer.endTag(null, "data");

                    serializer.startTag(null, "title");
                    serializer.text(convStr(title));
                    serializer.endTag(null, "title");

                    serializer.startTag(null, "belki");
                    serializer.text(convStr(belki));
                    serializer.endTag(null, "belki");

                    serializer.startTag(null, "zhiri");
                    serializer.text(convStr(zhiri));
                    serializer.endTag(null, "zhiri");

                    serializer.startTag(null, "uglevody");
                    serializer.text(convStr(uglevody));
                    serializer.endTag(null, "uglevody");

                    serializer.startTag(null, "kkal100");
                    serializer.text(convStr(kkal100));
                    serializer.endTag(null, "kkal100");

                    serializer.startTag(null, "Reserv1");
                    serializer.text(convStr(Reserv1));
                    serializer.endTag(null, "Reserv1");

                    serializer.startTag(null, "Reserv2");
                    serializer.text(convStr(Reserv2));
                    serializer.endTag(null, "Reserv2");

                    serializer.startTag(null, "Reserv3");
                    serializer.text(convStr(Reserv3));
                    serializer.endTag(null, "Reserv3");

                    serializer.startTag(null, "Reserv4");
                    serializer.text(convStr(Reserv4));
                    serializer.endTag(null, "Reserv4");

                    serializer.startTag(null, "Reserv5");
                    serializer.text(convStr(Reserv5));
                    serializer.endTag(null, "Reserv5");

                    serializer.endTag(null, "Row");
                    //передача позиции в прогресс бар
                    listener.onCurrentProgress(i, k);
                    i++;
                    //Переходим к следующей записи
                    c.moveToNext();
                    try {
                        Thread.sleep(getDelayForCurrentProgress(c.getCount()));
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
                c.close();
                serializer.endTag(null, "Rows");
                serializer.endTag(null, "Base");
            }
        } catch (Exception e) {
            listener.onMessage("Ошибка...");
            e.printStackTrace(System.err);
        }
    }

    //додаём базу моих тренировок в xml
    private static void addMyTraningToXML(XmlSerializer serializer, MyHelper.ProgressListener listener, Context context) {
        // Writes the MyTraning base: pidServer as an integer plus twelve string fields, among them
        // needModerate, needModerateComments and the four ZhenKkal and MuzhKkal minute and hour
        // values.
        listener.onMessage("Подготовка базы моих упражнений");
        int i = 0;
        String Name = "MyTraning";

        // Стартуем запрос в базу для проверки наличия данных для записи в XML
        Cursor c;
        try {
            c = getDataBaseHelper(context).getCursorAddMyTraningToXML();
            if (c != null && c.getCount() > 0) {
                //Начинаем работу с базами
                serializer.startTag(null, "Base");

                serializer.startTag(null, "Name");
                serializer.text(convStr(Name));
                serializer.endTag(null, "Name");

                serializer.startTag(null, "Rows");
                // Начинаем импорт данных из базы и само начатие тега происходит ниже
                //Проверка на количество строк из запроса
                int k = c.getCount();
                c.moveToFirst();
                while (!c.isAfterLast()) {

                    serializer.startTag(null, "Row");

                    int pidServer = c.getInt(c.getColumnIndex("pidServer"));
                    String title = c.getString(c.getColumnIndex("title"));
                    String needModerate = c.getString(c.getColumnIndex("needModerate"));
                    String needModerateComments = c.getString(c.getColumnIndex("needModerateComments"));
                    // The column and tag zhenKkalMinut start with a lowercase z, while its three
                    // siblings start uppercase; the output keeps each spelling as written here.
                    String ZhenKkalMinut = c.getString(c.getColumnIndex("zhenKkalMinut"));
                    String ZhenKkalHour = c.getString(c.getColumnIndex("ZhenKkalHour"));
                    String MuzhKkalMinut = c.getString(c.getColumnIndex("MuzhKkalMinut"));
                    String MuzhKkalHour = c.getString(c.getColumnIndex("MuzhKkalHour"));
                    String Reserv1 = c.getString(c.getColumnIndex("Reserv1"));
                    String Reserv2 = c.getString(c.getColumnIndex("Reserv2"));
                    String Reserv3 = c.getString(c.getColumnIndex("Reserv3"));
                    String Reserv4 = c.getString(c.getColumnIndex("Reserv4"));
                    String Reserv5 = c.getString(c.getColumnIndex("Reserv5"));

                    serializer.startTag(null, "pidServer");
                    serializer.text(convStr(Integer.toString(pidServer)));
                    serializer.endTag(null, "pidServer");

                    serializer.startTag(null, "title");
                    serializer.text(convStr(title));
                    serializer.endTag(null, "title");

                    serializer.startTag(null, "needModerate");
                    serializer.text(convStr(needModerate));
                    serializer.endTag(null, "needModerate");

                    serializer.startTag(null, "needModerateComments");
                    serializer.text(convStr(needModerateComments));
                    serializer.endTag(null, "needModerateComments");

                    serializer.startTag(null, "zhenKkalMinut");
                    serializer.text(convStr(ZhenKkalMinut));
                    serializer.endTag(null, "zhenKkalMinut");

                    serializer.startTag(null, "ZhenKkalHour");
                    serializer.text(convStr(ZhenKkalHour));
                    serializer.endTag(null, "ZhenKkalHour");

                    serializer.startTag(null, "MuzhKkalMinut");
                    serializer.text(convStr(MuzhKkalMinut));
                    serializer.endTag(null, "MuzhKkalMinut");

                    serializer.startTag(null, "MuzhKkalHour");
                    serializer.text(convStr(MuzhKkalHour));
                    serializer.endTag(null, "MuzhKkalHour");

                    serializer.startTag(null, "Reserv1");
                    serializer.text(convStr(Reserv1));
                    serializer.endTag(null, "Reserv1");

                    serializer.startTag(null, "Reserv2");
                    serializer.text(convStr(Reserv2));
                    serializer.endTag(null, "Reserv2");

                    serializer.startTag(null, "Reserv3");
                    serializer.text(convStr(Reserv3));
                    serializer.endTag(null, "Reserv3");

                    serializer.startTag(null, "Reserv4");
                    serializer.text(convStr(Reserv4));
                    serializer.endTag(null, "Reserv4");

                    serializer.startTag(null, "Reserv5");
                    serializer.text(convStr(Reserv5));
                    serializer.endTag(null, "Reserv5");

                    serializer.endTag(null, "Row");
                    //передача позиции в прогресс бар
                    listener.onCurrentProgress(i, k);
                    i++;
                    //Переходим к следующей записи
                    c.moveToNext();
                    try {
                        Thread.sleep(getDelayForCurrentProgress(c.getCount()));
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
                c.close();
                serializer.endTag(null, "Rows");
                serializer.endTag(null, "Base");
            }
        } catch (Exception e) {
            listener.onMessage("Ошибка...");
            e.printStackTrace(System.err);
        }
    }

    /**
     * Spreads a budget of about 1.5 seconds over the rows of one table using integer division. For
     * example, 3 rows give 500 ms each (1500 total), 7 rows give 214 ms each (1498 total), and
     * above 1500 rows the result is 0, so large tables add no delay. A count below 1 returns 1 ms,
     * though the callers only reach here with at least one row.
     */
    private static int getDelayForCurrentProgress(int countRows) {
        return countRows >= 1 ? 1500 / countRows : 1;
    }

    /**
     * Maps null to the empty string and returns any other value unchanged, so a null column and an
     * empty one produce identical XML text.
     */
    private static String convStr(String str) {
        return (str == null ? "" : str);
    }
}
