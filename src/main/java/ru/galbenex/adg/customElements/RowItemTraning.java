/*
 * Holds one training entry: an integer id, a title and a per-hour calorie value kept as a string,
 * each with a getter and setter.
 */
package ru.galbenex.adg.customElements;

public class RowItemTraning {

  private String title;
  private String kkal_hour;
  private int pid;

  /**
   * Arguments are the id, the title and the per-hour calorie string, in that order.
   */
  public RowItemTraning(int pid_,String title_, String kkal_hoyr_) {
    this.title = title_;
    this.kkal_hour = kkal_hoyr_;
    this.pid = pid_;
  }
  public String get_Kkal_hour() {
    return kkal_hour;
  }

  public String get_Title() {
    return title;
  }

  public int get_pid() {
    return pid;
  }

  public void set_Kkal_hoyr(String kkal_hour) {
    this.kkal_hour = kkal_hour;
  }

  public void set_Title(String title) {
    this.title = title;
  }

  public void set_pid(int pid) {
    this.pid = pid;
  }
}
