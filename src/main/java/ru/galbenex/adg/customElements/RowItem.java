/*
 * Holds a single mutable title string, read and replaced through its get and set methods.
 */
package ru.galbenex.adg.customElements;

public class RowItem {

  private String title;

  public RowItem(String title) {
   this.title = title;
 }
 public String get_Title() {
   return title;
 }
 public void set_Title(String title) {
   this.title = title;
 }
}
