/*
 * Shows a like count and a comment count for one content item and lets the user toggle a like or
 * open the comments. loadCommentsAndLikesCount fetches both counts from the server and stores
 * folder, file and user id in fields. The two click handlers read those fields, so the view needs
 * a load before taps carry real data. A like tap posts a toggle and then reloads the counts. A
 * comments tap reports to the registered listener. The progress bar is visible while a request is
 * in flight.
 */
package ru.galbenex.adg.customElements;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.mikepenz.iconics.view.IconicsImageView;

import cz.msebera.android.httpclient.Header;

import fr.castorflex.android.smoothprogressbar.SmoothProgressBar;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import ru.galbenex.adg.Helpers.AsyncHTTPClientHelper;
import ru.galbenex.adg.Helpers.Constants;
import ru.galbenex.adg.R;

public class ViewCommentsAndLikes extends RelativeLayout {

    Context ctx;

    MaterialRippleLayout rv_likes;
    MaterialRippleLayout rv_comments;
    IconicsImageView iv_likes;
    TextView tv_count_likes;
    TextView tv_count_comments;
    SmoothProgressBar pb;
    /**
     * Hold the counts from the last load whose success flag was 1. Both start at 0, so a comments
     * tap before any load also reports NO_COMMENTS.
     */
    int likeCount = 0;
    int commentCount = 0;

    /**
     * Written only by loadCommentsAndLikesCount, with folder stored after remapping, and read by
     * both click handlers; until the first load they are empty strings and 0.
     */
    String file = "";
    String folder = "";
    long pidUser = 0;

    private onCommentsAndLikesListener listener;

    public ViewCommentsAndLikes (Context context) {
        super(context);
        ctx = context;
        init();
    }

    public ViewCommentsAndLikes (Context context, AttributeSet attrs) {
        super (context, attrs);
        ctx = context;
        init();
    }

    public ViewCommentsAndLikes (Context context, AttributeSet attrs, int defStyle) {
        super (context, attrs, defStyle);
        ctx = context;
        init();
    }

    /**
     * Every constructor calls this. The setters and handlers depend on the child views found here,
     * and the layout is inflated into this view itself.
     */
    private void init () {
        inflate (ctx, R.layout.custom_view_comments_and_likes, this);

        rv_likes = (MaterialRippleLayout) findViewById(R.id.rvLikesCustomViewCommentsAndLikes);
        rv_comments = (MaterialRippleLayout) findViewById(R.id.rvCommentsCustomViewCommentsAndLikes);
        iv_likes = (IconicsImageView) findViewById(R.id.ivLikesCustomViewCommentsAndLikes);
        tv_count_likes = (TextView) findViewById(R.id.tvLikesCountCustomViewCommentsAndLikes);
        tv_count_comments = (TextView) findViewById(R.id.tvCommentsCountCustomViewCommentsAndLikes);

        pb = (SmoothProgressBar) findViewById(R.id.progressBarCustomViewCommentsAndLikes);
        // Hidden until a request starts; the like tap and the load show it, and their onFinish
        // handlers hide it again.
        pb.setVisibility(View.INVISIBLE);

        rv_comments.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener hears every tap, even with no comments. When commentCount is 0 or
                // less, onError(NO_COMMENTS) follows onCommentsClick on the same tap.
                if (listener != null) {
                    listener.onCommentsClick(pidUser, folder, file);
                }
                if (commentCount <= 0) {
                    if (listener != null) {
                        listener.onError(Constants.VCAL_CODES.ERROR.NO_COMMENTS);
                    }
                }
            }
        });

        rv_likes.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                pb.setVisibility(View.VISIBLE);

                // The toggle uses the stored fields, so it targets whichever item the last
                // loadCommentsAndLikesCount call set.
                RequestParams rp = new RequestParams();
                rp.add("folder", folder);
                rp.add("file", file);
                rp.add("userPid", Long.toString(pidUser));


                Log.e("RP", rp.toString());

                // Goes through the helper with a script name only. The response is just logged,
                // and the new counts come from the reload in onFinish.
                AsyncHTTPClientHelper.post("updateUserLike.php", rp, new JsonHttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                        super.onSuccess(statusCode, headers, response);
                        Log.e("UPDATE_LIKE", response.toString());
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        // Hiding comes before the reload because the reload makes the bar visible
                        // again until its own request finishes. The stored folder is already
                        // remapped: for example "polezno_x" was stored as "sovety", and "sovety"
                        // passes through the check unchanged.
                        pb.setVisibility(View.INVISIBLE);
                        loadCommentsAndLikesCount(folder, file, pidUser);
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                        super.onFailure(statusCode, headers, throwable, errorResponse);

                        Log.e("UPDATE_LIKE_ERROR", throwable.toString());
                    }
                });
            }
        });
    }

    /**
     * _folder and _file must be non-null, and _pidUser must be non-null because it is unboxed
     * below. The call overwrites the state the click handlers use.
     */
    public void loadCommentsAndLikesCount (final String _folder, final String _file, final Long _pidUser) {
        // items from the "polezno" folder are counted under "sovety"
        if (_folder.contains("polezno")) {
            folder = "sovety";
        } else {
            folder = _folder;
        }

        file = _file;
        pidUser = _pidUser;

        pb.setVisibility(View.VISIBLE);
        // Clearing to "0" keeps the previous item's numbers off screen while the request runs. If
        // the request fails or success is not 1, they stay "0" and the count fields keep their old
        // values.
        tv_count_comments.setText("0");
        tv_count_likes.setText("0");

        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams rp = new RequestParams();
        rp.add("name", file);
        rp.add("folder", folder);
        // The user id goes under "userServerPid" here, while both like updates send it as
        // "userPid".
        rp.add("userServerPid", Long.toString(_pidUser));

        client.get("http://diet-server.example/loseweight/getLikeAndCommentCount.php", rp, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);

                try {
                    // Checking for SUCCESS TAG
                    int success = response.getInt("success");
                    Log.e("getCommentsSuccess = ", Integer.toString(success));
                    // Only a success value of exactly 1 updates anything; any other value is just
                    // logged.
                    if (success == 1) {
                        // Getting Array of products
                        ArrayList<ComAndLikes> comandlikes;

                        comandlikes = ComAndLikes.fromJson(response.getJSONArray("products"));

                        // Only the first entry of "products" is used. If the server returned two
                        // entries with like counts 5 and 7, the view would show 5.
                        ComAndLikes product = comandlikes.get(0);

                        likeCount = product.getLikeCount();
                        Log.e("like count = ", Integer.toString(likeCount));

                        commentCount = product.getCommentsCount();
                        Log.e("comment count = ", Integer.toString(commentCount));

                        boolean likeMy = product.getIsMyLike();
                        Log.e("like my = ", Boolean.toString(likeMy));

                        // The liked flag also tints the like icon: Blue when the user has liked
                        // the item, Black otherwise.
                        setLikesCount(likeCount, likeMy);
                        setCommentsCount(commentCount);

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String response, Throwable e) {
                super.onFailure(statusCode, headers, response, e);
                Log.e("CAndL_Error", e.toString());
            }

            @Override
            public void onFinish() {
                super.onFinish();
                pb.setVisibility(View.INVISIBLE);
            }
        });
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    /**
     * Each setter does nothing if its view was not found, so a layout without one of the views
     * only loses that display.
     */
    public void setCommentsCount(int count) {
        if (tv_count_comments != null) {
            tv_count_comments.setText(String.valueOf(count));
        }
    }

    public void setCommentsCount(String count) {
        if (tv_count_comments != null) {
            tv_count_comments.setText(count);
        }
    }

    /**
     * Only the icon tint changes here; the like count text is untouched.
     */
    public void setLiked(boolean liked) {
        if (iv_likes !=null) {
            if (liked) {
                iv_likes.setColorFilter(getContext().getResources().getColor(R.color.Blue));
            } else {
                iv_likes.setColorFilter(getContext().getResources().getColor(R.color.Black));
            }
        }
    }

    public void setLikesCount(int count) {
        if (tv_count_likes != null) {
            tv_count_likes.setText(String.valueOf(count));
        }
    }

    /**
     * Same as setLikesCount(int) followed by setLiked(liked).
     */
    public void setLikesCount(int count, boolean liked) {
        if (tv_count_likes != null) {
            tv_count_likes.setText(String.valueOf(count));
        }
        if (iv_likes != null) {
            if (liked) {
                iv_likes.setColorFilter(getContext().getResources().getColor(R.color.Blue));
            } else {
                iv_likes.setColorFilter(getContext().getResources().getColor(R.color.Black));
            }
        }
    }

    public void setLikesCount(String count) {
        if (tv_count_likes != null) {
            tv_count_likes.setText(count);
        }
    }

    public void setLikesCount(String count, boolean liked) {
        if (tv_count_likes != null) {
            tv_count_likes.setText(count);
        }
        if (iv_likes != null) {
            if (liked) {
                iv_likes.setColorFilter(getContext().getResources().getColor(R.color.Blue));
            } else {
                iv_likes.setColorFilter(getContext().getResources().getColor(R.color.Black));
            }
        }
    }

    public void setOnCommentsAndLikesClickListener (onCommentsAndLikesListener listener) {
        this.listener = listener;
    }

    /**
     * onCommentsClick gets the stored user id, folder and file; onError gets codes from
     * Constants.VCAL_CODES.
     */
    public interface onCommentsAndLikesListener {
        void onError (int errorCode);
        void onCommentsClick (long userPid, String folder, String file);
    }

    /**
     * Toggles a like for any item without going through the stored fields first. It applies the
     * same "polezno" to "sovety" mapping to the posted folder.
     */
    public void updateUserLike(final long _pidUser, final String _folder, final String _file) {
        pb.setVisibility(View.VISIBLE);

        AsyncHttpClient client = new AsyncHttpClient();

        RequestParams rp = new RequestParams();
        rp.add("folder", _folder.contains("polezno") ? "sovety" : _folder);
        rp.add("file", _file);
        rp.add("userPid", Long.toString(_pidUser));

        client.post(ctx, "http://diet-server.example/loseweight/updateUserLike.php", rp, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);

                Log.e("UPDATE_RESP", response.toString());

                // The reload runs after both success and failure, so the counts show the server's
                // state either way. It receives the original _folder and remaps it itself, and it
                // replaces the stored fields with this item.
                loadCommentsAndLikesCount(_folder, _file, _pidUser);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);

                loadCommentsAndLikesCount(_folder, _file, _pidUser);
            }

            @Override
            public void onFinish() {
                super.onFinish();

                pb.setVisibility(View.INVISIBLE);
            }
        });

    }
}
