/*
 * Opens five SQLite databases on a thread started by the constructor, the product base and four
 * user files, and keeps each under its table name in one map. Every query goes through db(), which
 * blocks on a one-shot latch until that thread ends, so callers on the main thread stall during
 * the first opening. Diary rows in Data carry a twelve-digit text key of date and time; day, month
 * and range queries compare its prefixes, and the chart methods fold the sorted rows into
 * ChartData objects. Version checks and the import from the old single file run apart from this.
 */
package ru.galbenex.adg.db;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.widget.Toast;

import com.loopj.android.http.SyncHttpClient;
import com.loopj.android.http.TextHttpResponseHandler;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

import cz.msebera.android.httpclient.Header;
import ru.galbenex.adg.Helpers.Constants;
import ru.galbenex.adg.R;
import ru.galbenex.adg.customElements.RowItemDietDiaryMain;
import ru.galbenex.adg.customElements.RowItemSearchDB;

/**
 * All data access. The diary, favourites, my products and my trainings live in DataBaseCreator's
 * files; the product base is the shipped Products.db, copied by ProductDB. The files are opened
 * on a background thread; until then every call waits and isReady() is false.
 */
public class DataBaseHelper {

    public interface OnVersionNumberReceiveListener {
        void onFailedReceive(String reason);
        void onNeedUpdate(int newVersion, int currentVersion);
        void onNoNeedUpdate();
    }

    /** Answers {"version": N}, N being the newest versionCode. */
    static final String VERSION_URL = Constants.URLs.MAIN_SCRIPTS + "getVersion.php";
    /**
     * Parallel with USER_FILES: table i lives in file i, and the map key is the table name, which
     * is also the name used in every query.
     */
    private static final String[] USER_TABLES = {"Data", "Favorite", "MyProducts", "MyTraning"};
    private static final String[] USER_FILES = {"DiaryData.db", "Favorite.db", "MyProducts.db", "MyTraning.db"};

    private final Context context;
    /**
     * Counted down in a finally block, so waiting ends even if opening throws; tables that were
     * not opened are then missing from the map and db() returns null for them.
     */
    private final CountDownLatch opened = new CountDownLatch(1);
    /**
     * Written only by the opening thread before countDown and read only after await, which gives
     * the readers a consistent view of the map.
     */
    private final Map<String, SQLiteDatabase> dbs = new HashMap<>();
    /**
     * Volatile because it is set on the caller's thread and read on the worker thread of
     * getVersionNumber.
     */
    private volatile OnVersionNumberReceiveListener versionListener;

    public DataBaseHelper(Context context) {
        this.context = context.getApplicationContext();
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    dbs.put("Products", new ProductDB(DataBaseHelper.this.context).getWritableDatabase());
                    for (int i = 0; i < USER_TABLES.length; i++)
                        dbs.put(USER_TABLES[i], new DataBaseCreator(DataBaseHelper.this.context, USER_FILES[i]).getWritableDatabase());
                } finally {
                    opened.countDown();
                }
            }
        }).start();
    }

    public boolean isReady() {
        return opened.getCount() == 0;
    }

    /**
     * Waits again after each interrupt so it never returns before opening has ended, then restores
     * the thread's interrupt flag for the caller.
     */
    private SQLiteDatabase db(String table) {
        boolean interrupted = false;
        while (opened.getCount() > 0) {
            try {
                opened.await();
            } catch (InterruptedException e) {
                interrupted = true;
            }
        }
        if (interrupted) Thread.currentThread().interrupt();
        return dbs.get(table);
    }

    static String key(int year, int month, int day, int hour, int minute) {
        // Fixed width with zero padding, so string order matches time order: month 0, day 5, 9:07
        // gives 00050907 as the last eight digits, and Locale.US keeps the digits ASCII.
        return String.format(Locale.US, "%04d%02d%02d%02d%02d", year, month, day, hour, minute);
    }

    /** yyyy, Calendar's 0-based month, dd, HH, mm: the diary's key layout. */
    public String getStringDateFromCalendar(Calendar c) {
        return key(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH), c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE));
    }

    public void Add2Data(Data d) {
        ContentValues cv = new ContentValues();
        cv.put("pidServer", d.pidServer);
        cv.put("intDate", d.intDate);
        cv.put("intDateEdit", d.intDateEdit);
        cv.put("Picture", d.Picture);
        cv.put("dataType", d.dataType);
        cv.put("title", d.title);
        cv.put("belki", d.belki);
        cv.put("zhiri", d.zhiri);
        cv.put("uglevody", d.uglevody);
        cv.put("kkal100", d.kkal100);
        cv.put("ves", d.ves);
        cv.put("Reserv1", d.Resrv1);
        cv.put("Reserv2", d.Resrv2);
        cv.put("Reserv3", d.Resrv3);
        cv.put("Reserv4", d.Resrv4);
        cv.put("Reserv5", d.Resrv5);
        // Every column of Data except pid is written; the values come straight from the Data
        // object's fields.
        db("Data").insert("Data", null, cv);
    }

    /** Callers pass the 4-field Data: only its fields are written, title and nutrients stay. */
    public void UpdateData(Data d, String pid) {
        ContentValues cv = new ContentValues();
        cv.put("dataType", d.dataType);
        cv.put("intDate", d.intDate);
        cv.put("intDateEdit", d.intDateEdit);
        cv.put("ves", d.ves);
        db("Data").update("Data", cv, "pid = ?", new String[]{pid});
    }

    public void DeleteFromDiaryDataByPid(int pid) {
        delete("Data", pid);
    }

    public void DeleteFromFavoriteByPid(int pid) {
        delete("Favorite", pid);
    }

    public void DeleteFromMyProductsByPid(int pid) {
        delete("MyProducts", pid);
    }

    private void delete(String table, int pid) {
        db(table).delete(table, "pid = ?", new String[]{Integer.toString(pid)});
    }

    /** The day's rows (key yyyyMMdd, 0-based month) in time order. */
    public List<RowItemDietDiaryMain> getDiaryDataByIntDate(String intDate) {
        List<RowItemDietDiaryMain> ret = new ArrayList<>();
        // substr(intDate, 1, 8) takes the yyyyMMdd part of the key; only types 1 to 4 are listed,
        // and rows with the same time keep pid order.
        Cursor c = db("Data").rawQuery("SELECT pid, intDate, dataType, title, ves, kkal100, belki, zhiri, uglevody FROM Data"
                + " WHERE substr(intDate, 1, 8) = ? AND dataType BETWEEN 1 AND 4 ORDER BY intDate, pid", new String[]{intDate});
        while (c.moveToNext())
            ret.add(new RowItemDietDiaryMain(c.getInt(0), c.getString(1), c.getInt(2), c.getString(3), c.getString(4),
                    c.getString(5), c.getString(6), c.getString(7), c.getString(8)));
        c.close();
        return ret;
    }

    /** The product base and my products. */
    public List<RowItemSearchDB> searchProduct(String text) {
        // Base hits come first, then my products; each part is sorted by title on its own, so the
        // joined list is not one alphabetical order.
        List<RowItemSearchDB> ret = find("Products", text);
        ret.addAll(find("MyProducts", text));
        return ret;
    }

    public List<RowItemSearchDB> searchProductFavorite(String text) {
        return find("Favorite", text);
    }

    public List<RowItemSearchDB> searchMyProduct(String text) {
        return find("MyProducts", text);
    }

    public List<RowItemSearchDB> getAllMyProducts() {
        // An empty text matches every non-null title, since contains("") is true.
        return find("MyProducts", "");
    }

    public List<RowItemSearchDB> getAllFavorites() {
        return find("Favorite", "");
    }

    /** Titles containing text, case-insensitive also for Cyrillic (SQLite's LIKE folds ASCII only). */
    private List<RowItemSearchDB> find(String table, String text) {
        // The whole table is read and filtered in Java; toLowerCase uses the default locale on
        // both sides, and rows with a null title are skipped.
        String q = text.toLowerCase();
        List<RowItemSearchDB> ret = new ArrayList<>();
        Cursor c = db(table).query(table, new String[]{"pid", "title", "kkal100", "belki", "zhiri", "uglevody"},
                null, null, null, null, "title");
        while (c.moveToNext())
            if (c.getString(1) != null && c.getString(1).toLowerCase().contains(q))
                ret.add(new RowItemSearchDB(c.getString(0), c.getString(1), c.getString(2), c.getString(3), c.getString(4), c.getString(5)));
        c.close();
        return ret;
    }

    public void Add2FavoriteLocalDB(ProductServer ps) {
        addProduct("Favorite", ps);
    }

    public void Add2MyProductLocalDB(ProductServer ps) {
        addProduct("MyProducts", ps);
    }

    private void addProduct(String table, ProductServer ps) {
        ContentValues cv = new ContentValues();
        // The data column gets the full twelve-digit key of the current moment.
        cv.put("data", getStringDateFromCalendar(Calendar.getInstance(Locale.US)));
        cv.put("title", ps.title);
        cv.put("belki", ps.belki);
        cv.put("zhiri", ps.zhiri);
        cv.put("uglevody", ps.uglevody);
        cv.put("kkal100", ps.kkal100);
        db(table).insert(table, null, cv);
    }

    /** True when no product is logged from h0:m0 to h1:m1 of that day (month 0-based). */
    public boolean checkProduct(int year, int month, int day, int h0, int h1, int m0, int m1) {
        // Hours come before minutes in the parameters; both ends are included, so h0=8, m0=0,
        // h1=10, m1=30 counts type 1 rows from 08:00 to 10:30.
        return count(1, key(year, month, day, h0, m0), key(year, month, day, h1, m1)) == 0;
    }

    /** True when water is logged at or after hour:minute of that day (month 0-based). */
    public boolean checkWater(int year, int month, int day, int hour, int minute) {
        // Counts type 2 rows from hour:minute up to 23:59 of the same day, both ends included.
        return count(2, key(year, month, day, hour, minute), key(year, month, day, 23, 59)) > 0;
    }

    private long count(int dataType, String from, String to) {
        return DatabaseUtils.queryNumEntries(db("Data"), "Data", "dataType = ? AND intDate BETWEEN ? AND ?",
                new String[]{Integer.toString(dataType), from, to});
    }

    /**
     * Must be set before getVersionNumber runs, since the callbacks call the listener directly.
     */
    public void setOnVersionNumberReceiveListener(OnVersionNumberReceiveListener listener) {
        versionListener = listener;
    }

    /** Asks VERSION_URL for the newest versionCode and tells the listener. */
    public void getVersionNumber() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // SyncHttpClient blocks, hence the new thread; its callbacks run on that worker
                // thread, so a listener must move any UI work to the main thread itself.
                new SyncHttpClient().get(VERSION_URL, new TextHttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, String body) {
                        try {
                            // A body that is not JSON or lacks version throws and is reported
                            // through onFailedReceive.
                            int newVersion = new JSONObject(body).getInt("version");
                            int current = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
                            // Only a strictly newer number asks for an update: server 42 against
                            // installed 41 calls onNeedUpdate(42, 41), while 41 or less calls
                            // onNoNeedUpdate.
                            if (newVersion > current)
                                versionListener.onNeedUpdate(newVersion, current);
                            else
                                versionListener.onNoNeedUpdate();
                        } catch (Exception e) {
                            versionListener.onFailedReceive(e.toString());
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, String body, Throwable t) {
                        versionListener.onFailedReceive(String.valueOf(t));
                    }
                });
            }
        }).start();
    }

    /**
     * Moves the rows of the old single database product.db (tables as DataBaseCreator's) into
     * the current files, then tells the user.
     */
    public void restoreOldData(Activity activity) {
        try {
            // A missing old file is raised as an exception so the catch below shows it in the
            // error toast.
            if (!context.getDatabasePath("product.db").exists())
                throw new IllegalStateException("no product.db");
            SQLiteDatabase old = new ProductOldDB(context).getWritableDatabase();
            for (String table : USER_TABLES) {
                if (DatabaseUtils.queryNumEntries(old, "sqlite_master", "type = 'table' AND name = ?", new String[]{table}) == 0)
                    continue;
                Cursor c = old.query(table, null, null, null, null, null, "pid");
                ContentValues cv = new ContentValues();
                while (c.moveToNext()) {
                    DatabaseUtils.cursorRowToContentValues(c, cv);
                    // pid is dropped so the rows get new ids in the target instead of carrying old
                    // ones that may already be taken.
                    cv.remove("pid");
                    // insertOrThrow aborts at the first failing row; the old table is emptied only
                    // after all its rows were copied, so a table that fails keeps its rows, while
                    // tables before it are already moved.
                    db(table).insertOrThrow(table, null, cv);
                }
                c.close();
                // Emptying moved rows keeps a second restore from copying them again.
                old.delete(table, null, null);
            }
            old.close();
            Toast.makeText(activity, R.string.operaciya_zavershena_restore, Toast.LENGTH_LONG).show();
        } catch (Exception e) {
            Toast.makeText(activity, activity.getString(R.string.ooops_chtoto_poshlo_ne_tak) + e.getMessage(), Toast.LENGTH_LONG).show();
        }
    }

    public Cursor getCursorAddDiaryBaseToXML() {
        return all("Data");
    }

    public Cursor getCursorAddFavoritesToXML() {
        return all("Favorite");
    }

    public Cursor getCursorAddMyProductsToXML() {
        return all("MyProducts");
    }

    public Cursor getCursorAddMyTraningToXML() {
        return all("MyTraning");
    }

    private Cursor all(String table) {
        // The caller owns the returned cursor and must close it; rows come in pid order.
        return db(table).query(table, null, null, null, null, null, "pid");
    }

    /** One point per product, water or weight row of the day yyyyMMdd. */
    public List<ChartData> getDays4GraphicLikeDay(String intDate) {
        List<ChartData> ret = new ArrayList<>();
        // chartRows keeps types 1 to 3; the first ChartData argument gets the row's type and the
        // next two are hour and minute cut from the key, so a key ending in 0930 gives 9 and 30.
        Cursor c = chartRows("substr(intDate, 1, 8) = ?", intDate);
        while (c.moveToNext()) {
            float[] v = values(c);
            String k = c.getString(0);
            ret.add(new ChartData(c.getInt(1), Integer.parseInt(k.substring(8, 10)), Integer.parseInt(k.substring(10, 12)),
                    v[0], v[1], v[2], v[3], v[4], v[5], v[6]));
        }
        c.close();
        return ret;
    }

    /** Per-day points for the last days up to today. */
    public List<ChartData> getLastXDays4Graphic(int days) {
        Calendar c = Calendar.getInstance(Locale.US);
        String to = getStringDateFromCalendar(c).substring(0, 8);
        // Stepping back days minus one days includes today: days 7 spans today and the six days
        // before, and Calendar handles month and year changes.
        c.add(Calendar.DAY_OF_MONTH, 1 - days);
        return getDays4GraphicLikeDatePeriod(getStringDateFromCalendar(c).substring(0, 8), to);
    }

    /** Per-day points of the month yyyyMM. */
    public List<ChartData> getDays4GraphicLikeDate(String yyyyMM) {
        return perDay("substr(intDate, 1, 6) = ?", yyyyMM);
    }

    /** Per-day points from one yyyyMMdd to another, both included. */
    public List<ChartData> getDays4GraphicLikeDatePeriod(String from, String to) {
        // The day strings compare as text, which matches date order because of the fixed width.
        return perDay("substr(intDate, 1, 8) BETWEEN ? AND ?", from, to);
    }

    /**
     * Days that have rows: sums of the products' nutrients (per 100 g times grams) and of water,
     * and the day's last weight.
     */
    private List<ChartData> perDay(String where, String... args) {
        List<ChartData> ret = new ArrayList<>();
        ChartData day = null;
        String dayKey = null;
        Cursor c = chartRows(where, args);
        while (c.moveToNext()) {
            String k = c.getString(0);
            // Rows arrive sorted by key, so a day's rows are consecutive and a new ChartData
            // starts whenever the first eight characters change; its month stays 0-based as in the
            // key.
            if (!k.substring(0, 8).equals(dayKey)) {
                dayKey = k.substring(0, 8);
                day = new ChartData(0, Integer.parseInt(k.substring(0, 4)), Integer.parseInt(k.substring(4, 6)),
                        Integer.parseInt(k.substring(6, 8)), 0, 0, 0, 0, 0, 0, 0);
                ret.add(day);
            }
            float[] v = values(c);
            day.setBelki(day.getBelki() + v[0]);
            day.setZhiri(day.getZhiri() + v[1]);
            day.setUglevody(day.getUglevody() + v[2]);
            day.setKkal100(day.getKkal100() + v[3]);
            day.setVes(day.getVes() + v[4]);
            day.setWater(day.getWater() + v[5]);
            // Only weight rows set the weight, and with rows in time order the day's last weight
            // wins.
            if (c.getInt(1) == 3) day.setWeight(v[6]);
        }
        c.close();
        return ret;
    }

    private Cursor chartRows(String where, String... args) {
        // where is joined into the SQL text while its values are bound as arguments; type 4 rows
        // are left out.
        return db("Data").rawQuery("SELECT intDate, dataType, belki, zhiri, uglevody, kkal100, ves FROM Data"
                + " WHERE dataType BETWEEN 1 AND 3 AND " + where + " ORDER BY intDate, pid", args);
    }

    /** belki, zhiri, uglevody, kcal, grams, water, weight of one row. */
    private static float[] values(Cursor c) {
        // Column 6 is grams for products, the amount for water and the weight itself for weight
        // rows; a product of 250 kcal per 100 g and 80 g gives 250 × 80 / 100 = 200 kcal.
        float ves = number(c.getString(6));
        switch (c.getInt(1)) {
            case 1:
                return new float[]{number(c.getString(2)) * ves / 100, number(c.getString(3)) * ves / 100,
                        number(c.getString(4)) * ves / 100, number(c.getString(5)) * ves / 100, ves, 0, 0};
            case 2:
                return new float[]{0, 0, 0, 0, 0, ves, 0};
            default:
                return new float[]{0, 0, 0, 0, 0, 0, ves};
        }
    }

    private static float number(String s) {
        try {
            // A comma also counts as decimal point, so "12,5" gives 12.5; null or text that is not
            // a number gives 0 through the catch.
            return Float.parseFloat(s.replace(',', '.'));
        } catch (Exception e) {
            return 0;
        }
    }
}
