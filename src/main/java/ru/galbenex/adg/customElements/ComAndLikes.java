/*
 * Holds the like count, the comment count and an own-like flag for an item, parsed from JSON
 * objects with the keys like_count, comment_count and my_like. The array form parses each element
 * with the object form and drops elements that are not JSON objects, so the result can be shorter
 * than the input.
 */
package ru.galbenex.adg.customElements;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ComAndLikes {
    public final int likeCount;
    public final int commentCount;
    /**
     * Raw integer read from my_like. getIsMyLike treats any value above 0 as liked, so 0 and
     * negative values mean not liked.
     */
    public final int isLiked;

    public ComAndLikes(int likeCount, int commentCount, int isLiked) {
        this.likeCount = likeCount;
        this.commentCount = commentCount;
        this.isLiked = isLiked;
    }

    public static ArrayList<ComAndLikes> fromJson(JSONArray jsonObjects) {
        ArrayList<ComAndLikes> comAndLikes = new ArrayList<>();
        for (int i = 0; i < jsonObjects.length(); i++) {
            // getJSONObject throws JSONException when element i is not an object. The empty catch
            // drops that element, and the loop moves on to the next index.
            try {
                ComAndLikes item = fromJson(jsonObjects.getJSONObject(i));
                if (item != null) {
                    comAndLikes.add(item);
                }
            } catch (JSONException e) {
            }
        }
        return comAndLikes;
    }

    public static ComAndLikes fromJson(JSONObject jsonObject) {
        // optInt gives 0 for a missing key or for a value it cannot read as an int, so an empty
        // object {} yields 0, 0, 0.
        int likeCount = jsonObject.optInt("like_count", 0);
        int commentCount = jsonObject.optInt("comment_count", 0);
        int my_like = jsonObject.optInt("my_like", 0);
        return new ComAndLikes(likeCount, commentCount, my_like);
    }

    public int getCommentsCount() {
        return commentCount;
    }

    public boolean getIsMyLike() {
        return isLiked > 0;
    }

    public int getLikeCount() {
        return likeCount;
    }
}
