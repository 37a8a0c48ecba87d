/*
 * Holds one food search result as strings: id, title, calories per 100 and three nutrient values,
 * each readable and replaceable through its get and set methods. Values are stored as given
 * without parsing, so any numeric use requires the caller to convert them.
 */
package ru.galbenex.adg.customElements;

public class RowItemSearchDB {

  private String title,kkal_100,belki,zhiri,uglevody,pid;

  /**
   * The argument order puts the id first and then the title, unlike the field declaration order.
   */
  public RowItemSearchDB(String pid_,String title_, String kkal_100_, String belki_, String zhiri_, String uglevody_) {
    this.title = title_;
    this.kkal_100 = kkal_100_;
    this.belki = belki_;
    this.zhiri = zhiri_;
    this.uglevody = uglevody_;
    this.pid = pid_;
  }


  public String get_Title() {
    return title;
  }
  public void set_Title(String title) {
    this.title = title;
  }

  public String get_Kkal_100() {
    return kkal_100;
  }
  public void set_Kkal_100(String Kkal_100) {
    this.kkal_100 = Kkal_100;
  }

  public String get_belki() {
    return belki;
  }
  public void set_belki(String belki) {
    this.belki = belki;
  }

  public String get_zhiri() {
    return zhiri;
  }
  public void set_zhiri(String zhiri) {
    this.zhiri = zhiri;
  }

  public String get_uglevody() {
    return uglevody;
  }
  public void set_uglevody(String uglevody) {
    this.uglevody = uglevody;
  }

  public String get_pid() {
    return pid;
  }
  public void set_pid(String pid) {
    this.pid = pid;
  }
}
