/*
 * Holds one banner description as parsed by fastjson from the server's JSON and read back through
 * getters by NikaHelper. The int fields act as flags that NikaHelper compares with 1. The four
 * picture URLs are shown in turn across successive banners. The menu fields are copied to
 * preferences for the drawer entry, and toString gives a multi-line dump of the values.
 */
package ru.galbenex.adg.Helpers.Nika;

public class NikaData {

    /**
     * NikaHelper shows a banner past the four-picture cycle when this equals 1; any other value
     * leaves the counter rules in charge.
     */
    private int forceShow;
    /**
     * When this equals 1, NikaHelper stores the menu title, message and URL and rebuilds the
     * drawer; otherwise the drawer entry is switched off.
     */
    private int showInMenu;
    private String title;
    private String message;
    /**
     * pic1Url to pic4Url are picked by the banner counter values 0 to 3 in NikaHelper; pic1Url is
     * also the picture used when a new day restarts the cycle.
     */
    private String pic1Url;
    private String pic2Url;
    private String pic3Url;
    private String pic4Url;
    /**
     * Opened with ACTION_VIEW when the banner's positive button is pressed.
     */
    private String okUrl;
    private String menuTitle;
    private String menuMessage;
    private String menuUrl;
    private String btnOkName;
    private String btnCancelName;
    private int number;

    /**
     * A public no-argument constructor lets fastjson create the object before filling its fields.
     */
    public NikaData() {

    }

    public String getBtnCancelName() {
        return btnCancelName;
    }

    public String getBtnOkName() {
        return btnOkName;
    }

    public int getForceShow() {
        return forceShow;
    }

    public String getMenuMessage() {
        return menuMessage;
    }

    public String getMenuTitle() {
        return menuTitle;
    }

    public String getMenuUrl() {
        return menuUrl;
    }

    public String getMessage() {
        return message;
    }

    public int getNumber() {
        return number;
    }

    public String getOkUrl() {
        return okUrl;
    }

    public String getPic1Url() {
        return pic1Url;
    }

    public String getPic2Url() {
        return pic2Url;
    }

    public String getPic3Url() {
        return pic3Url;
    }

    public String getPic4Url() {
        return pic4Url;
    }

    public int getShowInMenu() {
        return showInMenu;
    }

    public String getTitle() {
        return title;
    }

    public void setBtnCancelName(String btnCancelName) {
        this.btnCancelName = btnCancelName;
    }

    public void setBtnOkName(String btnOkName) {
        this.btnOkName = btnOkName;
    }

    public void setForceShow(int forceShow) {
        this.forceShow = forceShow;
    }

    public void setMenuMessage(String menuMessage) {
        this.menuMessage = menuMessage;
    }

    public void setMenuTitle(String menuTitle) {
        this.menuTitle = menuTitle;
    }

    public void setMenuUrl(String menuUrl) {
        this.menuUrl = menuUrl;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setNumber(int number) {
        this.number = number;
    }

    public void setOkUrl(String okUrl) {
        this.okUrl = okUrl;
    }

    public void setPic1Url(String pic1Url) {
        this.pic1Url = pic1Url;
    }

    public void setPic2Url(String pic2Url) {
        this.pic2Url = pic2Url;
    }

    public void setPic3Url(String pic3Url) {
        this.pic3Url = pic3Url;
    }

    public void setPic4Url(String pic4Url) {
        this.pic4Url = pic4Url;
    }

    public void setShowInMenu(int showInMenu) {
        this.showInMenu = showInMenu;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Each field goes on its own line, and a null field prints as "null" through string
     * concatenation.
     */
    @Override
    public String toString() {
        return "Number: " + number + "\n" +
                "ForceShow: " + forceShow + "\n" +
                "Title: " + title + "\n" +
                "Message: " + message + "\n" +
                "Pic1URL: " + pic1Url + "\n" +
                "Pic2URL: " + pic2Url + "\n" +
                "Pic3URL: " + pic3Url + "\n" +
                "Pic4URL: " + pic4Url + "\n" +
                "OkUrl: " + okUrl + "\n" +
                "btnOkName: " + btnOkName + "\n" +
                "btnCancelName: " + btnCancelName + "\n" +
                "menuTitle: " + menuTitle + "\n" +
                "menuMessage: " + menuMessage + "\n" +
                "menuURL: " + menuUrl;
    }
}
