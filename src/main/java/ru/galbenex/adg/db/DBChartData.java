/*
 * Holds one chart point: a dataType, either a date (Year, Month, Day) or a time of day (hour,
 * minute), and five float values. Each filled constructor sets only one of those time groups and
 * leaves the other at zero. Unlike ChartData with its isDay flag, nothing records which
 * constructor was used, so readers must know from context whether to use getYear, getMonth and
 * getDay or getHour and getMinute. toString prints only the date and four of the floats.
 */
package ru.galbenex.adg.db;

public class DBChartData {
    private int dataType;
    private int Year;
    private int Month;
    private int Day;
    private int hour;
    private int minute;
    private float belki;
    private float zhiri;
    private float uglevody;
    private float kkal100;
    private float ves;

    /**
     * Leaves every field at zero; the setters then fill in whichever fields the caller needs.
     */
    public DBChartData() {
    }

    public DBChartData(int dataType, int year, int month, int day, float belki, float zhiri, float uglevody, float kkal100, float ves) {
        this.dataType = dataType;
        Year = year;
        Month = month;
        Day = day;
        this.belki = belki;
        this.zhiri = zhiri;
        this.uglevody = uglevody;
        this.kkal100 = kkal100;
        this.ves = ves;
    }

    /**
     * Year, Month and Day stay 0 here, so toString on such an object begins with 0.0.0 whatever
     * time was given. For example, hour 8, minute 30 and belki 2 print as 0.0.0 belki=2.0 followed
     * by the other values.
     */
    public DBChartData(int dataType, int hour, int minute, float belki, float zhiri, float uglevody, float kkal100, float ves) {
        this.dataType = dataType;
        this.hour = hour;
        this.minute = minute;
        this.belki = belki;
        this.zhiri = zhiri;
        this.uglevody = uglevody;
        this.kkal100 = kkal100;
        this.ves = ves;
    }

    public float getBelki() {
        return belki;
    }

    public int getDataType() {
        return dataType;
    }

    public int getDay() {
        return Day;
    }

    public int getHour() {
        return hour;
    }

    public float getKkal100() {
        return kkal100;
    }

    public int getMinute() {
        return minute;
    }

    public int getMonth() {
        return Month;
    }

    public float getUglevody() {
        return uglevody;
    }

    public float getVes() {
        return ves;
    }

    public int getYear() {
        return Year;
    }

    public float getZhiri() {
        return zhiri;
    }

    public void setBelki(float belki) {
        this.belki = belki;
    }

    public void setDataType(int dataType) {
        this.dataType = dataType;
    }

    public void setDay(int day) {
        this.Day = day;
    }

    public void setHour(int hour) {
        this.hour = hour;
    }

    public void setKkal100(float kkal100) {
        this.kkal100 = kkal100;
    }

    public void setMinute(int minute) {
        this.minute = minute;
    }

    public void setMonth(int month) {
        this.Month = month;
    }

    public void setUglevody(float uglevody) {
        this.uglevody = uglevody;
    }

    public void setVes(float ves) {
        this.ves = ves;
    }

    public void setYear(int year) {
        this.Year = year;
    }

    public void setZhiri(float zhiri) {
        this.zhiri = zhiri;
    }

    @Override
    public String toString() {
        // Omits dataType, hour, minute and ves, so two objects that differ only in those fields
        // print the same string.
        String tmp = Integer.toString(Day) + "." + Integer.toString(Month) + "." + Integer.toString(Year) + " belki=" + Float.toString(belki) + " zhiri=" + Float.toString(zhiri) + " uglev=" + Float.toString(uglevody) + " kkal100=" + Float.toString(kkal100);
        return tmp;
    }
}
