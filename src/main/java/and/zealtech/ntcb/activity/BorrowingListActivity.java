/*
 * Shows the user's borrowed items in four tabs (Book, Magazine, eBook, eMagazine) backed by a
 * ViewPager. onCreate reads the token, language and node id from preferences and extras, builds
 * the tabs, then calls FeedReserveAndBorrow_Return. That method fires four requests together and
 * zips their responses into one ReserveAndBorrow_Return. The success path and every failure path
 * both end in setAdapter, which rebuilds the pager; failures pass empty strings so the tabs still
 * appear. A timeout offers a retry dialog whose button runs the whole fetch again.
 */
package and.zealtech.ntcb.activity;

import and.zealtech.ntcb.MySharedPreferences;
import and.zealtech.ntcb.R;
import and.zealtech.ntcb.adapter.BorrowingAdapter;
import and.zealtech.ntcb.epubtest.MyApplication;
import and.zealtech.ntcb.json.ErrorRequest;
import and.zealtech.ntcb.json.ReserveAndBorrow_Return;
import and.zealtech.ntcb.rest.ApiClient;
import and.zealtech.ntcb.rest.ApiInterface;

import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.Theme;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonObject;

import java.net.SocketTimeoutException;

import retrofit2.Response;

import rx.Observable;
import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func4;
import rx.schedulers.Schedulers;

public class BorrowingListActivity extends BaseActivity {


    private ViewPager viewPager;
    private TabLayout tabLayout;
    private BorrowingAdapter adapter;
    /**
     * node_id is handed to every tab fragment through the adapter; Token and language come from
     * shared preferences, and language picks which server message is shown.
     */
    String node_id, Token, language;

    /**
     * Each stream is rebuilt on every fetch and observed on the main thread, so the zip callbacks
     * can touch views.
     */
    private Observable<Response<Object>> responseBorrow_Book;
    private Observable<Response<Object>> responseBorrow_Ebook;
    private Observable<Response<Object>> responseBorrow_Magazine;
    private Observable<Response<Object>> responseBorrow_Emagazine;


    /**
     * Shows the progress dialog before the requests start; zip either emits once or fails once, so
     * onNext and onError each hide the dialog themselves.
     */
    public void FeedReserveAndBorrow_Return(String platform, String deviceId, String token) {
        showProgressDialog();

        ApiInterface api = ApiClient.getClient(activity).create(ApiInterface.class);

        // Book and Magazine both call getBorrow_Return, and eBook and eMagazine both call
        // getHistory, all with the same platform and token.
        responseBorrow_Book = api.getBorrow_Return(platform, token).subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread());
        responseBorrow_Ebook = api.getHistory(platform, token).subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread());

        responseBorrow_Emagazine = api.getHistory(platform, token).subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread());
        responseBorrow_Magazine = api.getBorrow_Return(platform, token).subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread());


        // zip waits until each of the four streams has emitted, then combines one response from
        // each; if any stream fails, onError runs and nothing is emitted. The argument order Book,
        // Magazine, Ebook, Emagazine follows the tab order.
        subscription = Observable.zip(responseBorrow_Book, responseBorrow_Magazine, responseBorrow_Ebook, responseBorrow_Emagazine, new Func4<Response<Object>, Response<Object>, Response<Object>, Response<Object>, ReserveAndBorrow_Return>() {
            @Override
            public ReserveAndBorrow_Return call(Response<Object> response, Response<Object> response2, Response<Object> response3, Response<Object> response4) {
                return new ReserveAndBorrow_Return(response, response2, response3, response4);
            }
        })
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ReserveAndBorrow_Return>() {
                    // Nothing to do here, because onNext or onError has already hidden the
                    // progress dialog and set the adapter.
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        hideProgressDialog();
                        // A timeout gets the retry dialog; any other error gets a plain message
                        // that says whether the device is offline or the server failed.
                        if (e instanceof SocketTimeoutException) {
                            showDialogAgain(getString(R.string.app_internet_timeout), getString(R.string.app_try_again));
                        } else {
                            if (!MyApplication.isInternetAvailable(getApplication()))
                                showDialog(getString(R.string.app_internet_your), getString(R.string.app_ok));
                            else
                                showDialog(getString(R.string.app_internet_server), getString(R.string.app_ok));
                        }
                        // Empty JSON strings still build the pager, so the four tabs stay usable
                        // after a failure.
                        setAdapter("", "", "", "");
                    }

                    @Override
                    public void onNext(ReserveAndBorrow_Return reserveAndBorrow_return) {
                        hideProgressDialog();
                        // All four HTTP codes must be 200; a single non-200 response sends the
                        // whole result to the offline/server message below.
                        if (reserveAndBorrow_return.response_Book.code() == 200 && reserveAndBorrow_return.response_Magazine.code() == 200 && reserveAndBorrow_return.response_Ebook.code() == 200 && reserveAndBorrow_return.response_Emagazine.code() == 200) {

                            // Each body is turned back into a JsonObject through gson, so its
                            // status field can be read by the key in the check_status resource.
                            JsonObject json1 = gson.toJsonTree(reserveAndBorrow_return.response_Book.body()).getAsJsonObject();
                            JsonObject json2 = gson.toJsonTree(reserveAndBorrow_return.response_Magazine.body()).getAsJsonObject();
                            JsonObject json3 = gson.toJsonTree(reserveAndBorrow_return.response_Ebook.body()).getAsJsonObject();
                            JsonObject json4 = gson.toJsonTree(reserveAndBorrow_return.response_Emagazine.body()).getAsJsonObject();


                            // One response with a success status is enough to show all four. For
                            // example, Book succeeds and the other three fail: all four JSON
                            // strings, including the failed ones, still go to the adapter.
                            if (json1.get(getString(R.string.check_status)).getAsString().equals(getString(R.string.check_success)) || json2.get(getString(R.string.check_status)).getAsString().equals(getString(R.string.check_success)) ||
                                    json3.get(getString(R.string.check_status)).getAsString().equals(getString(R.string.check_success)) || json4.get(getString(R.string.check_status)).getAsString().equals(getString(R.string.check_success))) {
                                setAdapter(json1.toString(), json2.toString(), json3.toString(), json4.toString());
                                // Returning here skips the fallback setAdapter below, so the
                                // filled adapter is not replaced by an empty one.
                                return;
                            } else {
                                // Only the Book response is parsed for the error message.
                                ErrorRequest errorRequest = gson.fromJson(json1, ErrorRequest.class);
                                String msg;
                                // The value "th" selects the Thai message; any other value,
                                // including the empty default, selects getMsg.
                                if (language.equals("th")) {
                                    msg = errorRequest.getMsg_th();
                                } else
                                    msg = errorRequest.getMsg();

                                showDialog(msg, getString(R.string.app_ok));
                            }

                        } else {
                            if (!MyApplication.isInternetAvailable(getApplication()))
                                showDialog(getString(R.string.app_internet_your), getString(R.string.app_ok));
                            else
                                showDialog(getString(R.string.app_internet_server), getString(R.string.app_ok));
                        }
                        // Reached after any error dialog on this path, so the tabs appear with
                        // empty data.
                        setAdapter("", "", "", "");

                    }
                });


    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setTitle("");

        setContentView(R.layout.activity_bookstatus);
        MySharedPreferences userInfo = MySharedPreferences.getInstance(getBaseContext(), "my_user_prefs");
        Token = userInfo.getString("token", "");
        language = userInfo.getString("language", "");
        Bundle extras = getIntent().getExtras();
        // Falls back to "10" only when the intent has no extras at all; extras without node_aid
        // give null.
        node_id = extras != null ? extras.getString("node_aid") : "10";

        Toolbar toolbar = findViewById(R.id.toolbar);
        TextView tTitle = toolbar.findViewById(R.id.txtTitle);
        tTitle.setText(R.string.txt_borrowing_list);
        tTitle.setTypeface(Typeface.createFromAsset(getApplication().getAssets(), getString(R.string.app_font_kanit)));
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }
        // The back arrow is tinted with colorbg_bar before it replaces the default up indicator.
        Drawable upArrow = getResources().getDrawable(R.drawable.ic_back);
        upArrow.setColorFilter(getResources().getColor(R.color.colorbg_bar), PorterDuff.Mode.SRC_ATOP);
        getSupportActionBar().setHomeAsUpIndicator(upArrow);
        tabLayout = findViewById(R.id.tabanim_tabs);
        // The tab count (four) is later read as the adapter's page count, so the tabs must be
        // added before setAdapter runs.
        tabLayout.addTab(tabLayout.newTab().setText("Book"));
        tabLayout.addTab(tabLayout.newTab().setText("Magazine"));
        tabLayout.addTab(tabLayout.newTab().setText("eBook"));
        tabLayout.addTab(tabLayout.newTab().setText("eMagazine"));
        viewPager = findViewById(R.id.tabanim_viewpager);


        // setCustomFont needs the tabs to exist already, because it walks their child views.
        setCustomFont();
        FeedReserveAndBorrow_Return("android", MyApplication.findDeviceID(activity), Token);

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The toolbar's up button closes this screen.
            case android.R.id.home:
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }


    /**
     * Builds a fresh BorrowingAdapter on every call, so a retry replaces the pages rather than
     * adding to them. The pager and tab layout are linked both ways: swiping a page moves the tab
     * indicator, and tapping a tab moves the pager.
     */
    public void setAdapter(String json1, String json2, String json3, String json4) {
        adapter = new BorrowingAdapter(getSupportFragmentManager(), tabLayout.getTabCount(), json1, json2, json3, json4, node_id);
        viewPager.setAdapter(adapter);
        // A retry calls this again: the listener of the earlier call goes first.
        viewPager.clearOnPageChangeListeners();
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        // Keeps the pager on whichever tab was selected before this rebuild.
        viewPager.setCurrentItem(tabLayout.getSelectedTabPosition());
        // setOnTabSelectedListener replaces the listener set by an earlier call, so repeated
        // rebuilds leave a single tab listener.
        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {

                viewPager.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

    }

    /**
     * Reaches into the TabLayout's first child, the strip that holds one ViewGroup per tab, and
     * sets the Kanit asset font on every TextView inside each tab. The typeface is loaded from
     * assets again for each label.
     */
    public void setCustomFont() {
        ViewGroup vg = (ViewGroup) tabLayout.getChildAt(0);
        int tabsCount = vg.getChildCount();
        for (int j = 0; j < tabsCount; j++) {
            ViewGroup vgTab = (ViewGroup) vg.getChildAt(j);
            int tabChildsCount = vgTab.getChildCount();
            for (int i = 0; i < tabChildsCount; i++) {
                View tabViewChild = vgTab.getChildAt(i);
                if (tabViewChild instanceof TextView) {
                    ((TextView) tabViewChild).setTypeface(Typeface.createFromAsset(getApplication().getAssets(), getString(R.string.app_font_kanit)));
                }
            }
        }
    }

    /**
     * Non-cancelable dialog whose positive button repeats the full four-request fetch with the
     * stored token.
     */
    public void showDialogAgain(String content, String positive) {
        mDialog = new MaterialDialog.Builder(activity)
                .typeface(MyApplication.font(activity), MyApplication.font(activity))
                .title(R.string.app_name)
                .content(content)
                .cancelable(false)
                .positiveText(positive)
                .theme(Theme.LIGHT)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        FeedReserveAndBorrow_Return("android", MyApplication.findDeviceID(activity), Token);

                    }
                })
                .build();

        mDialog.show();
    }


}
