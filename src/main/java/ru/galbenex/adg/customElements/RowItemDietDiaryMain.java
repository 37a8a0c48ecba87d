/*
 * Holds one diet-diary entry: id, data type, title, weight and nutrition values, plus a packed
 * date string. The constructor splits that string into year, month, day and, when present, hours
 * and minutes. The string is read as yyyyMMdd, optionally followed by HHmm. The part setters and
 * set_intDate change only their own field, so the raw string and its parts can drift apart after
 * construction.
 */
package ru.galbenex.adg.customElements;

public class RowItemDietDiaryMain {
 private String title,ves,kkal100,belki,zhiri,uglevody,intdat;
 private int pid,dataType;
 private String hours,minuts,day,month,year;

 public RowItemDietDiaryMain(int pid, String intdat_, int dataType_, String title_, String ves_, String kkal_100, String belki_, String zhiri_, String uglevody_) {
   this.intdat = intdat_;
   this.dataType = dataType_;
   this.title = title_;
   this.ves = ves_;
   this.kkal100 = kkal_100;
   this.belki = belki_;
   this.zhiri = zhiri_;
   this.uglevody = uglevody_;
   this.pid = pid;
     // A string longer than 8 characters has its last four characters taken as HHmm. For a
     // 12-character value ending in 1430, hours becomes "14" and minutes becomes "30".
     if (intdat.length() > 8) {
         hours = intdat.substring(intdat.length() - 4);
         minuts = hours.substring(hours.length() - 2, hours.length());
         hours = hours.substring(0, hours.length() - 2);
     } else {
         hours = "00";
         minuts = "00";
     }
     // Requires at least 8 characters; a shorter string throws StringIndexOutOfBoundsException,
     // and a null string throws at the length check.
     day = intdat.substring(6,8);
     month = intdat.substring(4,6);
     year = intdat.substring(0,4);
 }
    public String get_Day() {
        return day;
    }

    public String get_Hours() {
        return hours;
    }

    public String get_Kkal_100() {
        return kkal100;
    }

    public String get_Minuts() {
        return minuts;
    }

    public String get_Month() {
        return month;
    }

    public String get_Title() {
        return title;
    }

    public String get_Year() {
        return year;
    }

    public String get_belki() {
        return belki;
    }

    public int get_dataType() {
        return dataType;
    }

    public String get_intDate() {
        return intdat;
    }

    public int get_pid() {
        return pid;
    }

    public String get_uglevody() {
        return uglevody;
    }

    public String get_ves() {
        return ves;
    }

    public String get_zhiri() {
        return zhiri;
    }

    public void set_Day(String day) {
        this.day = day;
    }

    public void set_Hours(String hours) {
        this.hours = hours;
    }

    public void set_Kkal_100(String kkal_100) {
        this.kkal100 = kkal_100;
    }

    public void set_Minuts(String minuts) {
        this.minuts = minuts;
    }

    public void set_Month(String month) {
        this.month = month;
    }

    public void set_Title(String title) {
        this.title = title;
    }

    public void set_Year(String year) {
        this.year = year;
    }

    public void set_belki(String belki) {
        this.belki = belki;
    }

    public void set_dataType(int dataType) {
        this.dataType = dataType;
    }

    /**
     * Replaces only the raw string; the day, month, year, hours and minutes keep the values split
     * out by the constructor.
     */
    public void set_intDate(String intdat) {
        this.intdat = intdat;
    }

    public void set_pid(int pid) {
        this.pid = pid;
    }

    public void set_uglevody(String uglevody) {
        this.uglevody = uglevody;
    }

    public void set_ves(String ves) {
        this.ves = ves;
    }

    public void set_zhiri(String zhiri) {
        this.zhiri = zhiri;
    }
}
