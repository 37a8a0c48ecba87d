/*
 * Holds one row of data for a list that mixes header rows and card rows: a TYPE tag plus optional
 * text fields giving a named item's author, version, license, web links and an EULA, and an
 * integer card id. A header is usually built with the one-argument constructor, which sets only
 * the tag. A card is built with the long constructor, which fills every field except eula. All
 * fields stay mutable through setters, so a renderer reads them through the getters.
 */
package ru.galbenex.adg.Adapters;

public class AboutData {

    /**
     * Tag that tells a consumer whether this object is a header row or a card row; nothing else in
     * the class depends on it.
     */
    public enum TYPE {
        HEADER,
        CARD
    }
    /**
     * Integer codes 0 and 1 equal the ordinals of HEADER and CARD, so type.ordinal() yields the
     * matching code.
     */
    static int TYPE_HEADER = 0;
    static int TYPE_CARD = 1;
    private TYPE type;
    private String name;
    private String autor;
    private String text;
    private String version;
    private String license;
    private String autorEmail;
    private String autorSite;
    private String libSite;
    private int cardId;
    private String licenseLink;
    private String eula;

    /**
     * Only the type is set, so every String field stays null and cardId stays 0 until a setter is
     * called.
     */
    public AboutData(TYPE type) {
        this.type = type;
    }

    /**
     * Sets every field except eula, which stays null unless setEula is called. The argument order
     * puts cardId between license and autorEmail and licenseLink last, so positional calls must
     * follow this exact order.
     */
    public AboutData(TYPE type, String name, String autor, String text, String version, String license, int cardId, String autorEmail, String autorSite, String libSite, String licenseLink) {
        this.type = type;
        this.name = name;
        this.autor = autor;
        this.text = text;
        this.version = version;
        this.license = license;
        this.licenseLink = licenseLink;
        this.cardId = cardId;
        this.autorEmail = autorEmail;
        this.autorSite = autorSite;
        this.libSite = libSite;
    }

    //region getters
    public String getAutor() {
        return autor;
    }

    public String getAutorEmail() {
        return autorEmail;
    }

    public String getAutorSite() {
        return autorSite;
    }

    public int getCardId() {
        return cardId;
    }

    public String getEula() {
        return eula;
    }

    public String getLibSite() {
        return libSite;
    }

    public String getLicense() {
        return license;
    }

    public String getLicenseLink() {
        return licenseLink;
    }

    public String getName() {

        return name;
    }

    public String getText() {
        return text;
    }

    public TYPE getType() {
        return type;
    }

    public String getVersion() {
        return version;
    }
    //endregion

    //region Setters

    public void setAutor(String autor) {
        this.autor = autor;
    }

    public void setAutorEmail(String autorEmail) {
        this.autorEmail = autorEmail;
    }

    public void setAutorSite(String autorSite) {
        this.autorSite = autorSite;
    }

    public void setCardId(int cardId) {
        this.cardId = cardId;
    }

    public void setEula(String eula) {
        this.eula = eula;
    }

    public void setLibSite(String libSite) {
        this.libSite = libSite;
    }

    public void setLicense(String license) {
        this.license = license;
    }

    public void setLicenseLink(String licenseLink) {
        this.licenseLink = licenseLink;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setText(String text) {
        this.text = text;
    }

    /**
     * Changing the type does not clear or check the other fields, so a header switched to a card
     * keeps whatever was set before.
     */
    public void setType(TYPE type) {
        this.type = type;
    }

    public void setVersion(String version) {
        this.version = version;
    }
    //endregion
}
