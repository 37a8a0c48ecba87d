/*
 * Holds eleven String values in private fields, set together by one positional constructor and
 * then read or replaced one at a time through getters and setters. Nothing is parsed or checked,
 * so nulls and any text are kept as given. MyProductsBase has the same fields in the same
 * constructor order, but the two classes share no type, so a change to one has to be repeated by
 * hand in the other to keep them alike.
 */
package ru.galbenex.adg.data.backup;

public class FavoritesBase {
    private String data;
    private String title;
    private String belki;
    private String zhiri;
    private String uglevody;
    private String kkal100;
    /**
     * Reserv1 to Reserv5 are capitalised, so the constructor and setters assign them without
     * this.; apart from their own accessors, no code here reads or writes them.
     */
    private String Reserv1;
    private String Reserv2;
    private String Reserv3;
    private String Reserv4;
    private String Reserv5;

    /**
     * Every parameter is a String, so the compiler cannot catch two arguments given in swapped
     * order. data comes first and the five reserv values come last.
     */
    public FavoritesBase(String data, String title, String belki, String zhiri, String uglevody, String kkal100, String reserv1, String reserv2, String reserv3, String reserv4, String reserv5) {
        this.data = data;
        this.title = title;
        this.belki = belki;
        this.zhiri = zhiri;
        this.uglevody = uglevody;
        this.kkal100 = kkal100;
        Reserv1 = reserv1;
        Reserv2 = reserv2;
        Reserv3 = reserv3;
        Reserv4 = reserv4;
        Reserv5 = reserv5;
    }

    public String getBelki() {
        return belki;
    }

    public String getData() {
        return data;
    }

    public String getKkal100() {
        return kkal100;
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

    public String getZhiri() {
        return zhiri;
    }

    public void setBelki(String belki) {
        this.belki = belki;
    }

    public void setData(String data) {
        this.data = data;
    }

    public void setKkal100(String kkal100) {
        this.kkal100 = kkal100;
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

    public void setZhiri(String zhiri) {
        this.zhiri = zhiri;
    }
}
