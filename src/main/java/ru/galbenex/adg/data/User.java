package ru.galbenex.adg.data;

/**
 * Backup account as authUser.php returns it and DBHelper stores it.
 */
public class User {
    public String login;
    public String password;
    public String email;
}
