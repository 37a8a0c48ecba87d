/*
 * Mutable bean for one user record: sixteen fields, each with a getter and a setter that read or
 * store the value unchanged. There is no validation, no derived value and no check between fields.
 */
package ru.galbenex.adg.jsonParse.instagramm;

public class UserInfo {
    /**
     * Fields are package-private, so classes in this package can fill or read them without the
     * accessors; until set, strings are null, numbers 0 and flags false.
     */
    String username;
    boolean is_verified;
    String profile_pic_url;
    String full_name;
    long pk;
    boolean is_private;
    long unseen_count;
    boolean has_anonymous_profile_picture;
    String profile_pic_id;
    String social_context;
    String search_social_context;
    /**
     * The only fractional field; the other counts, such as follower_count and unseen_count, are
     * long.
     */
    float mutual_followers_count;
    String by_line;
    boolean following;
    boolean outgoing_request;
    long follower_count;

    public String getBy_line() {
        return by_line;
    }

    public long getFollower_count() {
        return follower_count;
    }

    public String getFull_name() {
        return full_name;
    }

    public float getMutual_followers_count() {
        return mutual_followers_count;
    }

    /**
     * Returns the stored long as is; 0 means it was never set or was set to 0.
     */
    public long getPk() {
        return pk;
    }

    public String getProfile_pic_id() {
        return profile_pic_id;
    }

    public String getProfile_pic_url() {
        return profile_pic_url;
    }

    public String getSearch_social_context() {
        return search_social_context;
    }

    public String getSocial_context() {
        return social_context;
    }

    public long getUnseen_count() {
        return unseen_count;
    }

    public String getUsername() {
        return username;
    }

    /**
     * Boolean getters: following, has_anonymous_profile_picture and outgoing_request use the isX
     * form, while is_private() and is_verified() reuse the field names as they stand.
     */
    public boolean isFollowing() {
        return following;
    }

    public boolean isHas_anonymous_profile_picture() {
        return has_anonymous_profile_picture;
    }

    public boolean isOutgoing_request() {
        return outgoing_request;
    }

    public boolean is_private() {
        return is_private;
    }

    public boolean is_verified() {
        return is_verified;
    }

    /**
     * Setters store their argument as given, nulls included, and return nothing, so calls can't be
     * chained.
     */
    public void setBy_line(String by_line) {
        this.by_line = by_line;
    }

    public void setFollower_count(long follower_count) {
        this.follower_count = follower_count;
    }

    public void setFollowing(boolean following) {
        this.following = following;
    }

    public void setFull_name(String full_name) {
        this.full_name = full_name;
    }

    public void setHas_anonymous_profile_picture(boolean has_anonymous_profile_picture) {
        this.has_anonymous_profile_picture = has_anonymous_profile_picture;
    }

    public void setIs_private(boolean is_private) {
        this.is_private = is_private;
    }

    public void setIs_verified(boolean is_verified) {
        this.is_verified = is_verified;
    }

    public void setMutual_followers_count(float mutual_followers_count) {
        this.mutual_followers_count = mutual_followers_count;
    }

    public void setOutgoing_request(boolean outgoing_request) {
        this.outgoing_request = outgoing_request;
    }

    public void setPk(long pk) {
        this.pk = pk;
    }

    public void setProfile_pic_id(String profile_pic_id) {
        this.profile_pic_id = profile_pic_id;
    }

    public void setProfile_pic_url(String profile_pic_url) {
        this.profile_pic_url = profile_pic_url;
    }

    public void setSearch_social_context(String search_social_context) {
        this.search_social_context = search_social_context;
    }

    public void setSocial_context(String social_context) {
        this.social_context = social_context;
    }

    public void setUnseen_count(long unseen_count) {
        this.unseen_count = unseen_count;
    }

    public void setUsername(String username) {
        this.username = username;
    }
}
