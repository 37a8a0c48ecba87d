/*
 * Carries one product as eight public strings, each set by the constructor from the parameter in
 * the same position; nutrient values stay text, like the varchar columns of the Products table.
 */
package ru.galbenex.adg.db;

public class ProductServer {
	public String pid;
	public String title;
	public String belki;
	public String zhiri;
	public String uglevody;
	public String kkal100;
	public String spam;
	public String spam_comment;
	public ProductServer(String pid, String title, String belki, String zhiri, String uglevody, String kkal100, String spam, String spam_comment) {
		this.pid=pid;
		this.title=title;
		this.belki=belki;
		this.zhiri=zhiri;
		this.uglevody=uglevody;
		this.kkal100=kkal100;
		this.spam=spam;
		this.spam_comment=spam_comment;
	}
}
