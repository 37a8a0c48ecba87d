/*
 * Shows a swipeable pager of images whose file names come from a JSON list fetched over HTTP, with
 * a page counter, a comments-and-likes view for the current image, and a share action.
 * onCreateView builds the pager over allimages and registers every listener before it calls
 * getImages. getImages then fills the list and restores the last viewed page from
 * SharedPreferences. Each page change updates the counter, saves the index and reloads the
 * comments. Sharing checks the write permission, goes through requestPermission and the activity's
 * permission callback, and then shareFile downloads the current image, saves it as a PNG on
 * external storage and offers it through a chooser.
 */
package ru.galbenex.adg;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.squareup.picasso.Picasso;
import com.yandex.metrica.YandexMetrica;

import cz.msebera.android.httpclient.Header;

import fr.castorflex.android.smoothprogressbar.SmoothProgressBar;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;
import org.openudid.OpenUDID_manager;

import ru.galbenex.adg.Helpers.Constants;
import ru.galbenex.adg.Helpers.GenericFileProvider;
import ru.galbenex.adg.Helpers.StorageHelper;
import ru.galbenex.adg.customElements.FullScreenImageAdapter;
import ru.galbenex.adg.customElements.ViewCommentsAndLikes;

public class DemotivatorsFA extends Fragment {

    View v;
    MainActivity ma;
    SmoothProgressBar pb;

    ViewPager pager;
    FullScreenImageAdapter pagerAdapter;
    /**
     * Holds the index last reported by onPageSelected.
     */
    int currentPosition = 0;

    /**
     * Becomes true after the first requestPermission call, and only a denied permission result
     * sets it back to false.
     */
    boolean isShareOpened = false;

    TextView tv;
    TextView tvError;
    ViewCommentsAndLikes vcal;

    private SharedPreferences sp;

    /**
     * Filled in place by getImages, and each change is followed by notifyDataSetChanged on the
     * pager adapter.
     */
    private ArrayList<String> allimages = new ArrayList<String>();

    /**
     * Caches the cast activity on first use; while getActivity returns null, ma stays null and the
     * next call tries again.
     */
    private MainActivity getAct() {
        if(ma == null) {
            ma = (MainActivity) getActivity();
        }
        return ma;
    }

    /**
     * Empties the pager before the request so stale pages are not shown while loading; the
     * response handler then refills the list, updates the counter and restores the saved page.
     */
    private void getImages() {
        allimages.clear();
        pagerAdapter.notifyDataSetChanged();
        AsyncHttpClient client = new AsyncHttpClient();
        client.get("http://content.example/loseweight/get_files_list.php", null,
                new JsonHttpResponseHandler() {
                    @Override
                    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                        super.onFailure(statusCode, headers, throwable, errorResponse);
                        Log.e("DemotViewFragmentError", throwable.toString());
                        tvError.setVisibility(View.VISIBLE);
                        pb.setVisibility(View.INVISIBLE);
                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                        super.onSuccess(statusCode, headers, response);
                        try {
                            // The response must be an object with a "products" array of objects
                            // that each carry a "name". A missing key throws into the catch below,
                            // which shows the error text.
                            JSONArray arrayAllProduct = response.getJSONArray("products");
                            for(int i = 0; i < arrayAllProduct.length(); i++) {
                                JSONObject object = (JSONObject) arrayAllProduct.get(i);
                                String name = object.getString("name");
                                allimages.add(name);
                            }
                            pagerAdapter.notifyDataSetChanged();
                            pb.setVisibility(View.INVISIBLE);

                            // Builds the counter as "1", then the separator string, then the image
                            // count; with 12 images it ends in "12".
                            tv.setText(String.format(Locale.getDefault(), "1%s%d",
                                    getString(R.string.probel_iz_probel), allimages.size()));

                            if(allimages != null && allimages.size() > 0) {
                                Log.e("Демотиваторы", "Проверка");
                                // The saved index is applied only when it is within range. For
                                // example, a saved 15 with 12 images leaves the pager on its
                                // current page.
                                int lastDemot = getLastDemotivator();
                                if (lastDemot < allimages.size() && allimages.size() > 0) {
                                    pager.setCurrentItem(lastDemot);
                                }
                                // The OpenUDID hex string is parsed in base 16, and longValue
                                // keeps only the low 64 bits of the result.
                                vcal.loadCommentsAndLikesCount("demotivators", allimages.get(pager.getCurrentItem()), new BigInteger(OpenUDID_manager.getOpenUDID(), 16).longValue());
                            }

                        } catch (Exception e) {
                            // Any parsing or view error is logged and reported to AppMetrica, and
                            // then the error text replaces the progress bar.
                            Log.e("Ошибка получения демот.", e.toString());
                            YandexMetrica.reportError("Демотиваторы", e);
                            e.printStackTrace();
                            tvError.setVisibility(View.VISIBLE);
                            pb.setVisibility(View.INVISIBLE);
                        }
                    }
                });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // The share item appears because onCreateView calls setHasOptionsMenu(true).
        inflater.inflate(R.menu.menu_share, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // If write access is already granted it shares at once; otherwise the request flow decides
        // whether to ask or share.
        if (id == R.id.action_share) {
            if (ActivityCompat.checkSelfPermission(getAct(), Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                shareFile();
            } else {
                requestPermission(getAct());
            }
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * On the first call, shows the rationale dialog or requests write permission with code 159.
     * After that, isShareOpened stays true, so later calls share directly without asking again,
     * until a denial resets it.
     */
    private void requestPermission(final Context context){

        if (!isShareOpened) {
            if (ActivityCompat.shouldShowRequestPermissionRationale((Activity) context,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE)) {

                // Show an explanation to the user *asynchronously* -- don't block
                // this thread waiting for the user's response! After the user
                // sees the explanation, try again to request the permission.
                new AlertDialog.Builder(context)
                        .setMessage(getString(R.string.need_permission_sd_demotivatory))
                        .setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface arg0, int arg1) {
                                ActivityCompat.requestPermissions((Activity) context,
                                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                        Constants.REQUEST_WRITE_EXTERNAL_STORAGE);
                            }
                        })
                        .show();
            } else {
                ActivityCompat.requestPermissions((Activity) context,
                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        Constants.REQUEST_WRITE_EXTERNAL_STORAGE);
            }
        }
        else {
            shareFile();
        }
        // The flag is set as soon as the dialog or request is started, before the user answers, so
        // a second tap goes straight to shareFile.
        isShareOpened = true;
    }

    private void setTitle(String title) {
        getAct().getSupportActionBar().setSubtitle(title);
    }

    private void shareFile() {
        // With no images loaded this does nothing. The current page's image is loaded into an
        // off-screen ImageView only to get its bitmap.
        if(allimages.size() > 0) {
            final ImageView imageView = new ImageView(getAct());
            Picasso.with(getAct()).load("http://content.example/loseweight/demotivators/" + allimages.get(pager.getCurrentItem()))
                    .into(imageView, new com.squareup.picasso.Callback() {

                        @Override
                        public void onError() {
                            Toast.makeText(getAct(), "Ошибка!\nВозможно отсутствует интернет...", Toast.LENGTH_LONG).show();
                        }

                        @Override
                        public void onSuccess() {

                            if (StorageHelper.isExternalStorageReadableAndWritable()) {
                                Bitmap bitmap = ((BitmapDrawable) imageView.getDrawable()).getBitmap();
                                File f = null;
                                try {
                                    // Save image to file
                                    String path = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "temp_dir" + File.separator;
                                    f = new File(path);
                                    if (f.exists() == false) {
                                        f.mkdirs();
                                    }
                                    f = new File(f.toString() + File.separator
                                            + "sharedImage.png");
                                    Log.e("TEMP_FILE", f.toString());

                                    Log.e("TEMP_FILE", "1");
                                    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                                    // PNG is lossless, so Bitmap.compress ignores the quality
                                    // value 85.
                                    bitmap.compress(Bitmap.CompressFormat.PNG, 85, bytes);
                                    byte[] bitmapData = bytes.toByteArray();
                                    Log.e("TEMP_FILE", "2");

                                    FileOutputStream fos = new FileOutputStream(f);
                                    fos.write(bitmapData);
                                    fos.flush();
                                    fos.close();

                                    Log.e("TEMP_FILE", "3");
                                    Uri imgUri;
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {

                                        imgUri = GenericFileProvider.getUriForFile(
                                                getAct(),
                                                getAct().getApplicationContext().getPackageName() + ".Helpers.GenericFileProvider",
                                                f);
                                    }else{
                                        imgUri = Uri.fromFile(f);
                                    }
                                    Intent share = new Intent(android.content.Intent.ACTION_SEND);
                                    share.setType("image/png");
                                    share.putExtra(Intent.EXTRA_STREAM, imgUri);

                                    // The chooser is started with request code 112.
                                    startActivityForResult(Intent.createChooser(share, getString(R.string.send_from)), 112);

                                    Log.e("TEMP_FILE", "4");
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    Toast.makeText(getAct(), "Ошибка создания временного файла для отправки!", Toast.LENGTH_SHORT).show();
                                }
                            } else {
                                Toast.makeText(getAct(), "Ошибка доступа к SD-карте!", Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        v = inflater.inflate(R.layout.fragment_demotivatory, container, false);

        sp = PreferenceManager.getDefaultSharedPreferences(getAct());
        //Set Toolbar
        setHasOptionsMenu(true);
        setTitle(getString(R.string.demotivators));

        pager = (ViewPager) v.findViewById(R.id.pagerDemotivatoryView1);
        // Leaves a 20-pixel gap between neighbouring pages.
        pager.setPageMargin(20);
        pagerAdapter = new FullScreenImageAdapter(getActivity(), allimages, false);
        pager.setAdapter(pagerAdapter);
        vcal = (ViewCommentsAndLikes) v.findViewById(R.id.viewCustomCommentsAndLikesDemotivators);
        tv = (TextView) v.findViewById(R.id.tv_fragmentDenotivatoryView1);
        tvError = (TextView) v.findViewById(R.id.tvErrorDemotivators);
        tvError.setVisibility(View.INVISIBLE);

        pb = (SmoothProgressBar) v.findViewById(R.id.SmoothprogressBar111);


        pb.setVisibility(View.VISIBLE);
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                Log.e("DEMOT", "pageSelectedPosition = " + Integer.toString((position)));
                currentPosition = position;
                tv.setText(Integer.toString(position + 1)  + " из " + allimages.size());
                setLastDemotivator(position);
                Log.e("DEMOT", "FILEName: |"+ allimages.get(position)+"|");
                // A failure parsing the device id or loading the counts is only printed, so page
                // switching keeps working.
                try {
                    BigInteger openUDID = new BigInteger(OpenUDID_manager.getOpenUDID(), 16);
                    vcal.loadCommentsAndLikesCount("demotivators", allimages.get(position), openUDID.longValue());
                } catch (Exception e) {
                    e.printStackTrace(System.err);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        vcal.setOnCommentsAndLikesClickListener(new ViewCommentsAndLikes.onCommentsAndLikesListener() {
            @Override
            public void onCommentsClick(long position, String razdel, String fileName) {
                // The comments screen gets the file name, its section folder and the localized
                // section title. It replaces the MainFrame content and is put on the back stack,
                // so Back returns to the pager.
                Bundle args = new Bundle();
                args.putString("name", fileName);
                args.putString("foldername", razdel);
                args.putString("razdel", getString(R.string.demotivators));
                Fragment newFragment = new CommentsFragment();
                newFragment.setArguments(args);
                FragmentTransaction transaction = getFragmentManager().beginTransaction();
                transaction.setCustomAnimations(R.anim.enter, R.anim.exit, R.anim.pop_enter, R.anim.pop_exit);
                transaction.replace(getActivity().findViewById(R.id.MainFrame).getId(), newFragment);
                transaction.addToBackStack("Comments");
                transaction.commit();
            }

            @Override
            public void onError(int error) {
                // Any error from the comments view is shown as a snackbar on the activity's
                // container.
                getAct().showSnackBar(getCoordinationView(), getString(R.string.spisok_commentov_pust));
            }
        });
        // Called last because the response handler uses tv, pb, pager and vcal, which must be
        // assigned by now.
        getImages();

        // The activity forwards permission results to this callback. A grant shares the current
        // image; a denial clears isShareOpened, so the next share tap asks again.
        getAct().setOnPermissionResult(new MainActivity.onPermissionResult() {
            @Override
            public void onRequestPermissionsResult(int requestCode, @NonNull String permissions[], @NonNull int[] grantResults) {
                switch (requestCode) {
                    case Constants.REQUEST_WRITE_EXTERNAL_STORAGE: {
                        // If request is cancelled, the result arrays are empty.
                        if (grantResults.length == 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                            // Write permission granted: share the current image
                            shareFile();

                        } else {

                            isShareOpened = false;
                            Toast.makeText(getAct(), "Права на запись не были получены :(", Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            }
        });

        return v;
    }

    public int getLastDemotivator() {
        // Returns 0 when nothing has been saved yet, which opens the first page.
        return this.sp.getInt("GetLastDemotivator", 0);
    }

    public void setLastDemotivator(int number) {
        // commit writes synchronously, and it runs on every page change.
        this.sp.edit().putInt("GetLastDemotivator", number).commit();
    }

    /**
     * Returns the activity view with id container, which is used as the snackbar anchor.
     */
    public View getCoordinationView() {
        return getAct().findViewById(R.id.container);
    }
}
