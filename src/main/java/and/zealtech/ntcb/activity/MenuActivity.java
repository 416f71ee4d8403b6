/*
 * Menu reached from the home. It shows the reserve and borrow badges, marks the current language
 * and the sign in/out label, and handles each entry's click. For a guest, whose token is empty,
 * the borrowing, history and sign entries open LoginActivity. Signing out or switching language
 * writes the preferences and restarts the home so every screen reads the new values. Help first
 * fetches its content and passes the reply to HelpActivity as JSON text.
 */
package and.zealtech.ntcb.activity;

import and.zealtech.ntcb.MySharedPreferences;
import and.zealtech.ntcb.R;
import and.zealtech.ntcb.epubtest.MyApplication;
import and.zealtech.ntcb.json.ErrorRequest;
import and.zealtech.ntcb.rest.ApiClient;
import and.zealtech.ntcb.rest.ApiInterface;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.google.gson.JsonObject;

import retrofit2.Response;
import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * The home's menu: the reserve and borrow counts the home passed ("numberReserve", "numberBorrow",
 * "" for none), the member's lists, news, help, sign in / out and the language.
 */
public class MenuActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Read once in onCreate; a change made here takes effect through restartHome, not by updating
     * these fields.
     */
    MySharedPreferences prefs;
    String Token, language;

    /**
     * Fetches the help content before leaving, so HelpActivity gets the whole reply as the "Help"
     * extra; a failure or refusal keeps the menu open and shows a dialog.
     */
    public void FeedHelp(String platform) {
        showProgressDialog();
        responseObservable = ApiClient.getClient(this)
                .create(ApiInterface.class)
                .getHelp(platform)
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
                        if (response.code() == 200) {
                            JsonObject jsonObject = gson.toJsonTree(response.body()).getAsJsonObject();
                            if (jsonObject.get(getString(R.string.check_status)).getAsString().equals(getString(R.string.check_success))) {
                                Intent intent = new Intent(activity, HelpActivity.class);
                                intent.putExtra("Help", jsonObject.toString());
                                startActivity(intent);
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

    /**
     * Hides the badge for null or empty text, so a missing extra and an explicit "" both mean no
     * count; "3" shows a 3 and "" hides the badge.
     */
    private void setBadge(int id, String number) {
        TextView badge = findViewById(id);
        badge.setText(number);
        badge.setVisibility(number == null || number.equals("") ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // An empty token marks a guest. The first branch catches the three entries that need a
        // session, so the later branches for them run only for members, and for a guest menuSign
        // acts as sign in.
        boolean guest = Token.equals("");
        if ((id == R.id.menuBorrowing || id == R.id.menuHistory || id == R.id.menuSign) && guest) {
            startActivity(new Intent(activity, LoginActivity.class));
        } else if (id == R.id.menuBorrowing) {
            startActivity(new Intent(activity, BorrowingListActivity.class));
        } else if (id == R.id.menuHistory) {
            startActivity(new Intent(activity, HistoryActivity.class));
        } else if (id == R.id.menuNews) {
            startActivity(new Intent(activity, NewsActivity.class));
        } else if (id == R.id.menuHelp) {
            FeedHelp("android");
        } else if (id == R.id.menuSign) {
            // Both keys are set to "", the same value readers get by default, so after the restart
            // every screen sees a guest.
            prefs.putString("token", "");
            prefs.putString("aid", "");
            restartHome();
        } else if (id == R.id.menuTH || id == R.id.menuEN) {
            // Any entry other than menuTH stores "en"; showServerMsg and the highlight in onCreate
            // test only for "th".
            prefs.putString("language", id == R.id.menuTH ? "th" : "en");
            restartHome();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_menu);
        prefs = MySharedPreferences.getInstance(this, MyApplication.PREFS_NAME);
        Token = prefs.getString("token", "");
        language = prefs.getString("language", "");

        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.menu_title);
        toolbar.setTitleTextColor(Color.WHITE);
        toolbar.setNavigationIcon(R.drawable.ic_back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        Bundle extras = getIntent().getExtras();
        // With no extras, both badges get "" and are hidden.
        setBadge(R.id.txtNumberReserve, extras != null ? extras.getString("numberReserve") : "");
        setBadge(R.id.txtNumberBorrow, extras != null ? extras.getString("numberBorrow") : "");
        ((TextView) findViewById(R.id.menuSign)).setText(Token.equals("") ? R.string.login_sign_in : R.string.login_sign_out);
        ((TextView) findViewById(language.equals("th") ? R.id.menuTH : R.id.menuEN)).setTextColor(getResources().getColor(R.color.colorMain));

        // Every entry, the sign and language entries included, goes through this activity's
        // onClick.
        int[] entries = {R.id.menuBorrowing, R.id.menuHistory, R.id.menuNews, R.id.menuHelp, R.id.menuSign, R.id.menuTH, R.id.menuEN};
        for (int id : entries) findViewById(id).setOnClickListener(this);
    }
}
