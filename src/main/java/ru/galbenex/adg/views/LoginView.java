/*
 * A login form that checks that both fields are filled, then sends the credentials in a background
 * task and reports the outcome through LoginViewListener. init inflates the layout and wires the
 * buttons. OK starts a new StartAuth, whose onPreExecute shows the progress bar. Its
 * doInBackground posts the request with a synchronous client, so the handler's callbacks set the
 * task's fields before it returns. onPostExecute then reads those fields on the UI thread to pick
 * onAuthSuccess or onError. The listener may be null, passed in a constructor or set later, and
 * every call to it is guarded.
 */
package ru.galbenex.adg.views;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.SyncHttpClient;
import com.rengwuxian.materialedittext.MaterialEditText;

import cz.msebera.android.httpclient.Header;

import fr.castorflex.android.smoothprogressbar.SmoothProgressBar;

import org.json.JSONObject;

import ru.galbenex.adg.Helpers.DBHelper;
import ru.galbenex.adg.Helpers.UIHelper;
import ru.galbenex.adg.R;
import ru.galbenex.adg.customElements.TextViewButton;
import ru.galbenex.adg.data.AuthJsonUser;
import ru.galbenex.adg.data.User;

public class LoginView extends RelativeLayout{
  /**
   * requireDismiss asks the host to close this view, whether after Cancel or before the
   * restore-password and register screens open.
   */
  public interface LoginViewListener{
    void onAuthSuccess(User u);
    void onError(String errorMessage);
    void requireDismiss();
  }
  private Context context;
  private SmoothProgressBar spb;
  private MaterialEditText metLogin, metPassword;
  private Button btnOk, btnCancel;
  private LoginViewListener listener;
  private TextViewButton tvbRestorePassword;
  private TextViewButton tvbRegister;
  public LoginView(Context context) {
    super(context);
    this.context = context;
    init();
  }

  public LoginView(Context context, AttributeSet attrs) {
    super(context, attrs);
    this.context = context;
    init();
  }

  public LoginView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    this.context = context;
    init();
  }

  @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
  public LoginView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
    super(context, attrs, defStyleAttr, defStyleRes);
    this.context = context;
    init();
  }

  public LoginView(Context context, LoginViewListener listener) {
    super(context);
    this.context = context;
    this.listener = listener;
    init();
  }

  private void init(){
    inflate(context, R.layout.login_view, this);
    btnOk = (Button)findViewById(R.id.btnOkLV);
    btnCancel = (Button)findViewById(R.id.btnCancelLV);
    spb = (SmoothProgressBar)findViewById(R.id.spbLoginView);
    metLogin = (MaterialEditText)findViewById(R.id.metLoginLV);
    metPassword = (MaterialEditText)findViewById(R.id.metPasswordLV);


    tvbRestorePassword = (TextViewButton)findViewById(R.id.tvbRestorePassword);
    tvbRegister = (TextViewButton)findViewById(R.id.tvbRegister);


    tvbRestorePassword.setOnClickListener(new TextViewButton.onClick() {
      @Override
      public void onClicked() {
        // The host is asked to close the login view before the other screen is launched.
        if (listener != null){
          listener.requireDismiss();
        }
        UIHelper.RestorePassword(context);
      }
    });

    tvbRegister.setOnClickListener(new TextViewButton.onClick() {
      @Override
      public void onClicked() {
        if (listener != null){
          listener.requireDismiss();
        }
        UIHelper.Register(context);
      }
    });

    btnOk.setOnClickListener(new View.OnClickListener(){
      @Override
      public void onClick(View v) {
        // Each click builds a fresh task, because an AsyncTask instance can be executed only once.
        if (isLoginPassNotEmpty()){
          StartAuth authAsyncTask = new StartAuth(context, metLogin.getText().toString(), metPassword.getText().toString());
          authAsyncTask.execute();
        }
        else{
          Toast.makeText(context, context.getString(R.string.zapolnite_vse_neobhodimie_polya),Toast.LENGTH_LONG).show();
        }
      }
    });

    btnCancel.setOnClickListener(new View.OnClickListener(){
      @Override
      public void onClick(View v) {
        if (listener != null){
          listener.requireDismiss();
        }
      }
    });
  }
  /**
   * Holds the request outcome in fields shared between the HTTP callbacks and onPostExecute.
   * success stays -1 unless a response was parsed, and onPostExecute treats that value as a
   * network error.
   */
  private class StartAuth extends AsyncTask<String, String, String> {
    Context context;
    boolean isUserExist = false;
    String login,password;
    User u;
    int success = -1;
    boolean errorexist = false;
    String errorMessage = "";
    StartAuth(Context c, String login, String password){
      this.login = login;
      this.password = password;
      this.context = c;
    }
    @Override
    protected String doInBackground(String... strings) {
      // SyncHttpClient runs the request and its handler on the calling background thread. post
      // therefore returns only after onSuccess or onFailure has set the fields, and returning null
      // here carries no result.
      SyncHttpClient client = new SyncHttpClient();
      RequestParams params = new RequestParams();
      params.put("login", login);
      params.put("password", password);
      client.post(context, "https://diet-backend.example/loseweight/BackupBases/authUser.php", params, new JsonHttpResponseHandler(){
        @Override
        public void onFailure(int statusCode, Header[] headers, Throwable e, JSONObject errorResponse) {
          // Only errorexist and the message are set here, and success stays -1. onPostExecute
          // later replaces this message with the network-error text.
          super.onFailure(statusCode, headers, e, errorResponse);
          errorexist = true;
          errorMessage = context.getString(R.string.neizvestnaya_oshibka_povtorite_pozzhe);
        }
        @Override
        public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
          super.onSuccess(statusCode, headers, response);
          Log.e("AuthUserResponse",response.toString());
          try{
            // If parsing throws, success is never assigned, so the catch below leaves it at -1 and
            // the user sees the network-error message.
            AuthJsonUser user = JSON.parseObject(response.toString(),AuthJsonUser.class);
            success = user.getSuccess();
            isUserExist = success == 1;

            // The first user is saved to the local database whenever the list is non-empty,
            // whatever the success code is. Success is reported only when the code is also 1.
            if (user.getUsers() != null && user.getUsers().size() > 0){
              u = user.getUser();
              DBHelper.addOrUpdateUser(u);
            }
            else {
              errorexist = true;
              errorMessage = context.getString(R.string.neizvestnaya_oshibka_povtorite_pozzhe);
            }
          } catch (Exception e){
            e.printStackTrace(System.err);
            Log.e("Error", e.toString());
            errorexist = true;
            errorMessage = context.getString(R.string.neizvestnaya_oshibka_povtorite_pozzhe);
          }
        }
      });
      return null;
    }
    @Override
    protected void onPostExecute(String s) {
      super.onPostExecute(s);
      // The bar is hidden on every outcome, because this runs on the UI thread after
      // doInBackground returns.
      spb.setVisibility(INVISIBLE);
      if(u != null && isUserExist){
        if (listener != null){
          listener.onAuthSuccess(u);
        }
      }
      else{
        // When there is no success, the code decides the message and replaces any text set in the
        // callbacks. For example, code 2 means wrong credentials, -1 means no parsed response, and
        // any other value, including 1 with an empty user list, means an unknown error.
        if (success == 2){
          errorexist = true;
          errorMessage = context.getString(R.string.user_no_exist_or_login_pass_incorrect);
        }
        else if(success == -1){
          errorexist = true;
          errorMessage = context.getString(R.string.oshibka_seti_povtorite_pozzhe);
        }
        else{
          errorexist = true;
          errorMessage = context.getString(R.string.neizvestnaya_oshibka_povtorite_pozzhe);
        }
        // errorexist is always true on this branch, so onError reaches the listener whenever one
        // is set.
        if (errorexist && listener != null){
          listener.onError(errorMessage);
        }
      }
    }
    @Override
    protected void onPreExecute() {
      super.onPreExecute();
      spb.setVisibility(VISIBLE);
    }
  }
  private boolean isLoginPassNotEmpty(){
    // Only emptiness is checked, so input made only of spaces still passes.
    return metLogin.getText().toString().length() > 0 && metPassword.getText().toString().length() > 0;
  }

  public void setLoginViewListener(LoginViewListener listener){
    this.listener = listener;
  }
}
