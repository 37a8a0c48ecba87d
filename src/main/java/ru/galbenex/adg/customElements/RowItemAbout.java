/*
 * Mutable holder for the five styled text values that RecyclerViewAdapter binds into one about
 * row. Fields are filled either by the five-argument constructor or by the no-argument constructor
 * followed by setters.
 */
package ru.galbenex.adg.customElements;

import android.text.Spanned;

public class RowItemAbout {

    private Spanned name;
    private Spanned autor;
    private Spanned text;
    private Spanned version;
    private Spanned license;

    /**
     * Shallow copy: the new object refers to the same Spanned instances, so only the field
     * assignments are independent. A later setter call on either object does not affect the other.
     */
    public RowItemAbout copy() {
        RowItemAbout copy = new RowItemAbout();
        copy.setName(name);
        copy.setAutor(autor);
        copy.setText(text);
        copy.setVersion(version);
        copy.setLicense(license);

        return copy;
    }

    public Spanned getAutor() {
        return autor;
    }

    public Spanned getLicense() {
        return license;
    }

    public Spanned getName() {
        return name;
    }

    public Spanned getText() {
        return text;
    }

    public Spanned getVersion() {
        return version;
    }

    public RowItemAbout(Spanned name, Spanned autor, Spanned text, Spanned version, Spanned license) {
        this.name = name;
        this.autor = autor;
        this.text = text;
        this.version = version;
        this.license = license;
    }

    public RowItemAbout() {
    }

    public void setAutor(Spanned autor) {
        this.autor = autor;
    }

    public void setLicense(Spanned license) {
        this.license = license;
    }

    public void setName(Spanned name) {
        this.name = name;
    }

    public void setText(Spanned text) {
        this.text = text;
    }

    public void setVersion(Spanned version) {
        this.version = version;
    }
}
