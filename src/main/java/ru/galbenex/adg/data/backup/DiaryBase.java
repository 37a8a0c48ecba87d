/*
 * Holds sixteen values in private fields, all filled by one positional constructor and each read
 * or replaced through its own getter and setter. Only pidServer and dataType are ints. Every other
 * value, including intDate, intDateEdit, kkal100 and ves, is kept as a String exactly as passed,
 * with no parsing, range check or null check. The class has no other behaviour, so any format
 * these values must follow is enforced only by whoever fills or reads them.
 */
package ru.galbenex.adg.data.backup;

public class DiaryBase {
    private int pidServer;
    private String intDate;
    private String intDateEdit;
    /**
     * Capitalised, like Reserv1 to Reserv5, so the constructor and setPicture assign it without
     * this. because the lower-case parameter differs only by case.
     */
    private String Picture;
    private int dataType;
    private String title;
    private String belki;
    private String zhiri;
    private String uglevody;
    private String kkal100;
    private String ves;
    private String Reserv1;
    private String Reserv2;
    private String Reserv3;
    private String Reserv4;
    private String Reserv5;

    /**
     * Fourteen of the sixteen parameters are Strings. Passing two of them in swapped order still
     * compiles and silently stores each value under the other field, so callers must match this
     * exact order.
     */
    public DiaryBase(int pidServer, String intDate, String intDateEdit, String picture, int dataType, String title, String belki, String zhiri, String uglevody, String kkal100, String ves, String reserv1, String reserv2, String reserv3, String reserv4, String reserv5) {
        this.pidServer = pidServer;
        this.intDate = intDate;
        this.intDateEdit = intDateEdit;
        Picture = picture;
        this.dataType = dataType;
        this.title = title;
        this.belki = belki;
        this.zhiri = zhiri;
        this.uglevody = uglevody;
        this.kkal100 = kkal100;
        this.ves = ves;
        Reserv1 = reserv1;
        Reserv2 = reserv2;
        Reserv3 = reserv3;
        Reserv4 = reserv4;
        Reserv5 = reserv5;
    }

    public String getBelki() {
        return belki;
    }

    public int getDataType() {
        return dataType;
    }

    public String getIntDate() {
        return intDate;
    }

    public String getIntDateEdit() {
        return intDateEdit;
    }

    public String getKkal100() {
        return kkal100;
    }

    public String getPicture() {
        return Picture;
    }

    public int getPidServer() {
        return pidServer;
    }

    public String getReserv1() {
        return Reserv1;
    }

    public String getReserv2() {
        return Reserv2;
    }

    public String getReserv3() {
        return Reserv3;
    }

    public String getReserv4() {
        return Reserv4;
    }

    public String getReserv5() {
        return Reserv5;
    }

    public String getTitle() {
        return title;
    }

    public String getUglevody() {
        return uglevody;
    }

    public String getVes() {
        return ves;
    }

    public String getZhiri() {
        return zhiri;
    }

    public void setBelki(String belki) {
        this.belki = belki;
    }

    public void setDataType(int dataType) {
        this.dataType = dataType;
    }

    /**
     * Data.getDate cuts a field of the same name into year, month, day, hour and minute by fixed
     * positions. This setter stores any string unchecked, so a malformed value is only noticed
     * when something parses it.
     */
    public void setIntDate(String intDate) {
        this.intDate = intDate;
    }

    public void setIntDateEdit(String intDateEdit) {
        this.intDateEdit = intDateEdit;
    }

    public void setKkal100(String kkal100) {
        this.kkal100 = kkal100;
    }

    public void setPicture(String picture) {
        Picture = picture;
    }

    public void setPidServer(int pidServer) {
        this.pidServer = pidServer;
    }

    public void setReserv1(String reserv1) {
        Reserv1 = reserv1;
    }

    public void setReserv2(String reserv2) {
        Reserv2 = reserv2;
    }

    public void setReserv3(String reserv3) {
        Reserv3 = reserv3;
    }

    public void setReserv4(String reserv4) {
        Reserv4 = reserv4;
    }

    public void setReserv5(String reserv5) {
        Reserv5 = reserv5;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUglevody(String uglevody) {
        this.uglevody = uglevody;
    }

    public void setVes(String ves) {
        this.ves = ves;
    }

    public void setZhiri(String zhiri) {
        this.zhiri = zhiri;
    }
}
