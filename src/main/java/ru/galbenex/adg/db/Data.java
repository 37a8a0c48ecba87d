/*
 * Holds one record in public, directly writable fields and turns its stored values into usable
 * types. getDataType reduces dataType to one of five private constants. getDate and
 * getDateLastEdit cut intDate and intDateEdit into Calendar fields by fixed character positions.
 * The get...ID methods expose the constants so callers can compare against getDataType without
 * repeating the numbers.
 */
package ru.galbenex.adg.db;

import java.util.Calendar;
import java.util.Locale;

public class Data {
    private final static int DATA_TYPE_NULL = 0;
    private final static int DATA_TYPE_PRODUCT = 1;
    private final static int DATA_TYPE_WATER = 2;
    private final static int DATA_TYPE_WEIGHT = 3;
    private final static int DATA_TYPE_TRANING = 4;

    public String intDate;
    public String intDateEdit;
    public int dataType;
    public String ves;
    public int pid;
    public int pidServer;
    public String belki;
    public String title;
    public String zhiri;
    public String uglevody;
    public String kkal100;
    public String Picture;
    public String Resrv1;
    public String Resrv2;
    public String Resrv3;
    public String Resrv4;
    public String Resrv5;

    /**
     * The three constructors fill different subsets and take intDate in different positions. pid,
     * pidServer, Picture and Resrv1 to Resrv5 are set by none of them and stay 0 or null until
     * assigned directly.
     */
    public Data(int dataType, String intDate, String intDateEdit, String ves) {
        this.intDate = intDate;
        this.intDateEdit = intDateEdit;
        this.dataType = dataType;
        this.ves = ves;
    }

    public Data(int dataType, String title, String intDate, String kkal100, String intDateEdit, String ves) {
        this.intDate = intDate;
        this.intDateEdit = intDateEdit;
        this.dataType = dataType;
        this.ves = ves;
        this.kkal100 = kkal100;
        this.title = title;
    }

    public Data(int dataType, String intDate, String intDateEdit, String title, String belki, String zhiri, String uglevody, String kkal100, String ves) {
        this.intDate = intDate;
        this.intDateEdit = intDateEdit;
        this.dataType = dataType;
        this.title = title;
        this.belki = belki;
        this.zhiri = zhiri;
        this.uglevody = uglevody;
        this.kkal100 = kkal100;
        this.ves = ves;
    }

    /**
     * Returns the stored value only when it is 1 to 4. Anything else, such as 7 or -1, comes back
     * as DATA_TYPE_NULL, while the field itself keeps the raw number.
     */
    public int getDataType() {
        if (dataType == DATA_TYPE_PRODUCT) {
            return DATA_TYPE_PRODUCT;
        } else if (dataType == DATA_TYPE_WATER) {
            return DATA_TYPE_WATER;
        } else if (dataType == DATA_TYPE_WEIGHT) {
            return DATA_TYPE_WEIGHT;
        } else if (dataType == DATA_TYPE_TRANING) {
            return DATA_TYPE_TRANING;
        } else {
            return DATA_TYPE_NULL;
        }
    }

    public Calendar getDate() {
        // Starts from the current moment, so a null intDate returns now. The seconds and
        // milliseconds of now are kept even when a date is parsed.
        Calendar ret = Calendar.getInstance(Locale.US);
        if (intDate != null) {
            // Characters 0-3, 4-5 and 6-7 give year, month and day. When the string is longer than
            // 8, characters 8-9 and 10-11 give hour and minute, and anything after the twelfth is
            // ignored. A length under 8 or from 9 to 11 throws StringIndexOutOfBoundsException,
            // and non-digits throw NumberFormatException.
            int Year = Integer.valueOf(intDate.substring(0, 4));
            int Month = Integer.valueOf(intDate.substring(4, 6));
            int Day = Integer.valueOf(intDate.substring(6, 8));
            int Hour = 0, Minute = 0;
            if (intDate.length() > 8) {
                Hour = Integer.valueOf(intDate.substring(8, 10));
                Minute = Integer.valueOf(intDate.substring(10, 12));
            }
            ret.set(Calendar.YEAR, Year);
            ret.set(Calendar.MONTH, Month);
            ret.set(Calendar.DAY_OF_MONTH, Day);
            ret.set(Calendar.HOUR_OF_DAY, Hour);
            ret.set(Calendar.MINUTE, Minute);
        }
        return ret;
    }

    public Calendar getDateLastEdit() {
        Calendar ret = Calendar.getInstance(Locale.US);
        // Parses intDateEdit the same way getDate parses intDate, with the same fallback to now on
        // null and the same exceptions on short or non-numeric strings.
        if (intDateEdit != null) {
            int Year = Integer.valueOf(intDateEdit.substring(0, 4));
            int Month = Integer.valueOf(intDateEdit.substring(4, 6));
            int Day = Integer.valueOf(intDateEdit.substring(6, 8));
            int Hour = 0, Minute = 0;
            if (intDateEdit.length() > 8) {
                Hour = Integer.valueOf(intDateEdit.substring(8, 10));
                Minute = Integer.valueOf(intDateEdit.substring(10, 12));
            }
            ret.set(Calendar.YEAR, Year);
            ret.set(Calendar.MONTH, Month);
            ret.set(Calendar.DAY_OF_MONTH, Day);
            ret.set(Calendar.HOUR_OF_DAY, Hour);
            ret.set(Calendar.MINUTE, Minute);
        }
        return ret;
    }

    public int getNullID() {
        return DATA_TYPE_NULL;
    }

    public int getProductID() {
        return DATA_TYPE_PRODUCT;
    }

    public int getTraningID() {
        return DATA_TYPE_TRANING;
    }

    public int getWaterID() {
        return DATA_TYPE_WATER;
    }

    public int getWeightID() {
        return DATA_TYPE_WEIGHT;
    }
}
