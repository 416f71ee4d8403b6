/*
 * Sends the typed email and password to the login request. A success reply stores the session
 * token and member aid in the preferences, then starts the home afresh so it reads them. A refusal
 * shows the server's message in the stored language; a non-200 status or a failed request shows a
 * dialog. One click listener sends the buttons to login, registration, password recovery or
 * closing the screen.
 */
package and.zealtech.ntcb.activity;

import and.zealtech.ntcb.MySharedPreferences;
import and.zealtech.ntcb.R;
import and.zealtech.ntcb.epubtest.MyApplication;
import and.zealtech.ntcb.json.ErrorRequest;
import and.zealtech.ntcb.rest.ApiClient;
import and.zealtech.ntcb.rest.ApiInterface;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.google.gson.JsonObject;

import retrofit2.Response;
import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Sign in: stores the session ("token", "aid") and starts the home again as a member.
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Set in onCreate; prefs must be ready before a login reply arrives, because onNext writes
     * through it.
     */
    EditText edtEmail, edtPassword;
    MySharedPreferences prefs;
    String language;

    /**
     * Runs the request on a new thread and handles the reply on the main thread, so the dialogs
     * and preference writes happen on the UI thread. The subscription is kept so BaseActivity
     * drops it if the screen is destroyed first.
     */
    public void FeedLogin(String platform, String email, String password) {
        showProgressDialog();
        responseObservable = ApiClient.getClient(this)
                .create(ApiInterface.class)
                .getLogin(platform, email, password)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread());
        subscription = responseObservable
                .subscribe(new Observer<Response<Object>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        hideProgressDialog();
                        showConnectionError();
                    }

                    @Override
                    public void onNext(Response<Object> response) {
                        hideProgressDialog();
                        // A non-200 status counts as a server fault and its body is not read; only
                        // a 200 body is checked for the status field.
                        if (response.code() == 200) {
                            JsonObject jsonObject = gson.toJsonTree(response.body()).getAsJsonObject();
                            if (jsonObject.get(getString(R.string.check_status)).getAsString().equals(getString(R.string.check_success))) {
                                JsonObject result = jsonObject.getAsJsonObject("result");
                                // Both keys are written before restartHome. MenuActivity and the
                                // detail screen read "token" back, and an empty token there means
                                // a guest.
                                prefs.putString("token", result.get("token").getAsString());
                                prefs.putString("aid", result.get("aid").getAsString());
                                restartHome();
                            } else {
                                ErrorRequest errorRequest = gson.fromJson(jsonObject, ErrorRequest.class);
                                showServerMsg(errorRequest, language);
                            }
                        } else {
                            showDialog(getString(R.string.app_internet_server), getString(R.string.app_ok));
                        }
                    }
                });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btnLogin) {
            // The email is trimmed but the password is sent exactly as typed, so spaces in it
            // count.
            FeedLogin("android", edtEmail.getText().toString().trim(), edtPassword.getText().toString());
        } else if (v.getId() == R.id.txtRegister) {
            startActivity(new Intent(activity, RegisterActivity.class));
        } else if (v.getId() == R.id.txtForgot) {
            startActivity(new Intent(activity, CheckPassword.class));
        } else if (v.getId() == R.id.btn_back) {
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        prefs = MySharedPreferences.getInstance(this, MyApplication.PREFS_NAME);
        language = prefs.getString("language", "");
        edtEmail = findViewById(R.id.edtEmail);
        edtPassword = findViewById(R.id.edtPassword);
        findViewById(R.id.btnLogin).setOnClickListener(this);
        findViewById(R.id.txtRegister).setOnClickListener(this);
        findViewById(R.id.txtForgot).setOnClickListener(this);
        findViewById(R.id.btn_back).setOnClickListener(this);
    }
}
