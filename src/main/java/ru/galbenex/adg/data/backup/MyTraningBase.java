/*
 * Carries thirteen values: an int pidServer and twelve Strings. All are set at once by a
 * positional constructor, and each can then be read or replaced on its own through getters and
 * setters. Values are stored as given: the four Kkal strings are not converted to numbers, and
 * needModerate is not checked to hold any particular text. The class does no computation of its
 * own.
 */
package ru.galbenex.adg.data.backup;

public class MyTraningBase {
    private int pidServer;
    private String title;
    /**
     * needModerate and needModerateComments are both plain Strings. Neither is checked against the
     * other, so any text, including null, is kept unchanged.
     */
    private String needModerate;
    private String needModerateComments;
    /**
     * Field names mix cases. zhenKkalMinut starts lower-case, while ZhenKkalHour, MuzhKkalMinut
     * and MuzhKkalHour start upper-case, which is why the constructor and setters use this. only
     * for the first.
     */
    private String zhenKkalMinut;
    private String ZhenKkalHour;
    private String MuzhKkalMinut;
    private String MuzhKkalHour;
    private String Reserv1;
    private String Reserv2;
    private String Reserv3;
    private String Reserv4;
    private String Reserv5;

    /**
     * The four Kkal parameters must come in exactly this order: zhenKkalMinut, zhenKkalHour,
     * muzhKkalMinut, muzhKkalHour. They are all Strings, so swapping any two still compiles and
     * stores each value under the other's getter.
     */
    public MyTraningBase(int pidServer, String title, String needModerate, String needModerateComments, String zhenKkalMinut, String zhenKkalHour, String muzhKkalMinut, String muzhKkalHour, String reserv1, String reserv2, String reserv3, String reserv4, String reserv5) {
        this.pidServer = pidServer;
        this.title = title;
        this.needModerate = needModerate;
        this.needModerateComments = needModerateComments;
        this.zhenKkalMinut = zhenKkalMinut;
        ZhenKkalHour = zhenKkalHour;
        MuzhKkalMinut = muzhKkalMinut;
        MuzhKkalHour = muzhKkalHour;
        Reserv1 = reserv1;
        Reserv2 = reserv2;
        Reserv3 = reserv3;
        Reserv4 = reserv4;
        Reserv5 = reserv5;
    }

    public String getMuzhKkalHour() {
        return MuzhKkalHour;
    }

    public String getMuzhKkalMinut() {
        return MuzhKkalMinut;
    }

    public String getNeedModerate() {
        return needModerate;
    }

    public String getNeedModerateComments() {
        return needModerateComments;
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

    public String getZhenKkalHour() {
        return ZhenKkalHour;
    }

    public String getZhenKkalMinut() {
        return zhenKkalMinut;
    }

    public void setMuzhKkalHour(String muzhKkalHour) {
        MuzhKkalHour = muzhKkalHour;
    }

    public void setMuzhKkalMinut(String muzhKkalMinut) {
        MuzhKkalMinut = muzhKkalMinut;
    }

    public void setNeedModerate(String needModerate) {
        this.needModerate = needModerate;
    }

    public void setNeedModerateComments(String needModerateComments) {
        this.needModerateComments = needModerateComments;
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

    public void setZhenKkalHour(String zhenKkalHour) {
        ZhenKkalHour = zhenKkalHour;
    }

    public void setZhenKkalMinut(String zhenKkalMinut) {
        this.zhenKkalMinut = zhenKkalMinut;
    }
}
