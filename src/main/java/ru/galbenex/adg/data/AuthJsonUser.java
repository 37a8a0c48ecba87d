package ru.galbenex.adg.data;

import java.util.List;

/**
 * authUser.php answer: success 1 with the matching user, 2 for an unknown user or a wrong password.
 */
public class AuthJsonUser {
    private int success;
    private List<User> users;

    public int getSuccess() {
        return success;
    }

    public void setSuccess(int success) {
        this.success = success;
    }

    public List<User> getUsers() {
        return users;
    }

    public void setUsers(List<User> users) {
        this.users = users;
    }

    public User getUser() {
        return users.get(0);
    }
}
