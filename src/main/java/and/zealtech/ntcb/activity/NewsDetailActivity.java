/*
 * Shows one news item and its comments in a pull-to-refresh list, and lets a user with a stored
 * token post new comments. On create it reads the intent extras and the saved token, hides the
 * comment box when the token is empty, and then starts a news-detail request and a comment-list
 * request back to back. The comment-list response becomes a list whose first row is built from the
 * intent extras and whose later rows are the comments; that list replaces the adapter's contents.
 * Posting a comment sends it and, on a success status, reloads the whole comment list. Each
 * request stores its subscription in the inherited subscription field, overwriting the one from
 * the previous request.
 */
package and.zealtech.ntcb.activity;

import and.zealtech.ntcb.MySharedPreferences;
import and.zealtech.ntcb.R;
import and.zealtech.ntcb.adapter.NewsDetailAdapter;
import and.zealtech.ntcb.epubtest.MyApplication;
import and.zealtech.ntcb.json.Detail;
import and.zealtech.ntcb.json.ErrorRequest;
import and.zealtech.ntcb.json.NewsComment;
import and.zealtech.ntcb.model.BaseElibraryItem;
import and.zealtech.ntcb.rest.ApiClient;
import and.zealtech.ntcb.rest.ApiInterface;
import and.zealtech.ntcb.utility.ElibraryConverter;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.Theme;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

import retrofit2.Response;

import rx.Observable;
import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class NewsDetailActivity extends BaseActivity {
    /**
     * The spinner is driven both by the pull gesture and by onRefreshCompleted, which every
     * comment request calls at its start and again when it ends.
     */
    private SwipeRefreshLayout swipeRefreshLayout;
    private Observable<Response<ResponseBody>> downloadObservable;
    private RecyclerView recyclerView;
    private NewsDetailAdapter detailAdapter;
    private int totalCounts = 0;
    private int finalCounts = 0;
    private Detail mDetail;
    private Observable<Response<Object>> responseWriteComment;
    private ArrayList mPath = new ArrayList();
    /**
     * Intent extras captured in onCreate; the "news_aid" key identifies the item for every
     * request, and the other keys supply the header row.
     */
    private Bundle extras;
    /**
     * Read once in onCreate from "my_user_prefs" and defaults to an empty string when absent; it
     * is passed to every request and decides whether the comment box is shown.
     */
    String Token;
    /**
     * The "type" extra, handed to the adapter when it is created.
     */
    String titleType;

    /**
     * Must run after setContentView, because it looks up views in the inflated layout.
     */
    private void bindView() {
        recyclerView = findViewById(R.id.recycler_view);
        // Turned off so the list does not dispatch nested scroll events to an enclosing scrolling
        // parent.
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        swipeRefreshLayout = findViewById(R.id.swipe_refresh);
        // The same color is given three times, so the spinner keeps one color as it cycles.
        swipeRefreshLayout.setColorSchemeResources(R.color.colorIndigo, R.color.colorIndigo, R.color.colorIndigo);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {

                // A pull reloads only the comment list, not the news detail.
                FeedCommentNewsList("android", MyApplication.findDeviceID(activity),Token,extras.getString("news_aid"));


            }
        });

    }

    /**
     * Passing true shows the spinner and false hides it, so the spinner also appears for loads the
     * code starts itself, not only for pulls.
     */
    private void onRefreshCompleted(boolean value) {
        swipeRefreshLayout.setRefreshing(value);
    }

    /**
     * Must follow bindView, which assigns recyclerView. It is called before the first requests, so
     * the adapter exists when their responses arrive.
     */
    private void setupView() {
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        detailAdapter = new NewsDetailAdapter(this,titleType);
        recyclerView.setAdapter(detailAdapter);
    }

    /**
     * Sends a new comment. On HTTP 200 the status field is compared with the success string; on a
     * match the whole comment list is fetched again, so the new comment appears only after a
     * second round-trip. Any other status is parsed as an ErrorRequest and shown in the stored
     * "language" preference.
     */
    public void FeedAddCommentNews(String channel, String model, String token, String news_aid,String comment) {
        onRefreshCompleted(true);
        responseWriteComment = ApiClient.getClient(activity).create(ApiInterface.class).getAddCommentNews(channel,token,news_aid,comment)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread());
        subscription = responseWriteComment.subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Response<Object>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        onRefreshCompleted(false);
                        // Any failure shows one of two messages, depending on whether the device
                        // currently has a connection.
                        if(!MyApplication.isInternetAvailable(getApplication())){
                            showDialog(getString(R.string.app_internet_your), getString(R.string.app_ok));
                        }else{
                            showDialog(getString(R.string.app_internet_server), getString(R.string.app_ok));
                        }

                    }

                    @Override
                    public void onNext(Response<Object> response) {
                        onRefreshCompleted(false);
                        if (response.code() == 200) {
                            // Serializing the untyped body back into a Gson tree lets its fields
                            // be read by name, using keys from string resources.
                            JsonObject jsonObject = new Gson().toJsonTree(response.body()).getAsJsonObject();
                            if (jsonObject.get(getString(R.string.check_status)).getAsString().equals(getString(R.string.check_success))) {
                                FeedCommentNewsList("android", MyApplication.findDeviceID(activity),Token,extras.getString("news_aid"));
                            } else {
                                showServerMsg(new Gson().fromJson(jsonObject, ErrorRequest.class),
                                        MySharedPreferences.getInstance(activity, "my_user_prefs").getString("language", ""));
                            }

                        }else {
                            // A non-200 reply is reported with the same two connectivity messages
                            // as a transport error.
                            if(!MyApplication.isInternetAvailable(getApplication())){
                                showDialog(getString(R.string.app_internet_your), getString(R.string.app_ok));
                            }else{
                                showDialog(getString(R.string.app_internet_server), getString(R.string.app_ok));
                            }
                        }
                    }
                });
    }

    /**
     * Fetches the comments and rebuilds the whole list. The header row is always rebuilt from the
     * launch extras, so counts such as total_comment show the values passed in when the screen
     * opened, not data from this response.
     */
    public void FeedCommentNewsList(String channel, String model, String token, String news_aid  ) {
        onRefreshCompleted(true);
        responseWriteComment = ApiClient.getClient(activity).create(ApiInterface.class).getCommentNewsList(channel,token,news_aid )
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread());
        subscription = responseWriteComment.subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Response<Object>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        onRefreshCompleted(false);
                        // Only a socket timeout gets the retry dialog, whose button reruns this
                        // same request; every other error gets a one-button notice.
                        if (e instanceof SocketTimeoutException) {
                            showDialogAgain(getString(R.string.app_internet_timeout), getString(R.string.app_try_again));
                        } else {
                            if(!MyApplication.isInternetAvailable(getApplication())){
                                showDialog(getString(R.string.app_internet_your), getString(R.string.app_ok));
                            }else{
                                showDialog(getString(R.string.app_internet_server), getString(R.string.app_ok));
                            }
                        }
                    }

                    @Override
                    public void onNext(Response<Object> response) {
                        onRefreshCompleted(false);
                        if (response.code() == 200) {

                            Gson gson = new Gson();
                            JsonObject jsonObject = gson.toJsonTree(response.body()).getAsJsonObject();
                            if (jsonObject.get(getString(R.string.check_status)).getAsString().equals(getString(R.string.check_success))) {
                                // Parsed from the same tree that was already checked for the
                                // success status.
                                NewsComment newsComment =  gson.fromJson(jsonObject,NewsComment.class);
                                List<BaseElibraryItem> items = new ArrayList<>();
                                // The header row is built from 17 string extras. Bundle.getString
                                // returns null for any key the intent does not carry.
                                items.add(ElibraryConverter.createNewsDetail(
                                        extras.getString("news_aid"),extras.getString("title"),extras.getString("last_name")
                                        ,extras.getString("first_name"),extras.getString("total_wow"),extras.getString("total_cheer")
                                        ,extras.getString("total_thanks"),extras.getString("total_comment"),extras.getString("has_wowed")
                                        ,extras.getString("has_cheered"),extras.getString("has_thanked"),extras.getString("avatar_mini_path")
                                        ,extras.getString("publish_date_txt"),extras.getString("description"),extras.getString("end_date_txt")
                                        ,extras.getString("ref_link"),extras.getString("total_view")));
                                // Comment rows follow the header in the order the converter
                                // returns them.
                                items.addAll(ElibraryConverter.createNewsComment(newsComment));
                                detailAdapter.setOrderItemList(items);

                            } else if (!jsonObject.get(getString(R.string.check_status)).getAsString().equals(getString(R.string.check_success))) {
                                // No comments: show only the news detail itself
                                List<BaseElibraryItem> items = new ArrayList<>();
                                items.add(ElibraryConverter.createNewsDetail(
                                        extras.getString("news_aid"),extras.getString("title"),extras.getString("last_name")
                                        ,extras.getString("first_name"),extras.getString("total_wow"),extras.getString("total_cheer")
                                        ,extras.getString("total_thanks"),extras.getString("total_comment"),extras.getString("has_wowed")
                                        ,extras.getString("has_cheered"),extras.getString("has_thanked"),extras.getString("avatar_mini_path")
                                        ,extras.getString("publish_date_txt"),extras.getString("description"),extras.getString("end_date_txt")
                                        ,extras.getString("ref_link"),extras.getString("total_view")));
                                // Replacing the list clears any comments shown earlier, so a
                                // failed-status reply leaves only the header row.
                                detailAdapter.setOrderItemList(items);

                            }
                            // Runs after either status branch, so the list redraws whether
                            // comments were found or not.
                            detailAdapter.notifyDataSetChanged();
                        } else {
                            if(!MyApplication.isInternetAvailable(getApplication())){
                                showDialog(getString(R.string.app_internet_your), getString(R.string.app_ok));
                            }else{
                                showDialog(getString(R.string.app_internet_server), getString(R.string.app_ok));
                            }
                        }
                    }
                });
    }
    /**
     * Shows a blocking progress dialog instead of the pull spinner. A 200 reply only closes that
     * dialog; its body is not read, because the header row comes from the intent extras. Dialogs
     * appear only for errors and non-200 codes.
     */
    public void FeedNewsDetail(String channel, String model, String token, String news_aid  ) {
        ProgressDialogBase.showProgressDialog(activity);
        responseObservable = ApiClient.getClient(activity).create(ApiInterface.class).getNewsDetail(channel,token,news_aid )
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread());
        // onCreate calls the comment request right after this one, so this subscription is
        // overwritten almost at once.
        subscription = responseObservable.subscribe(new Observer<Response<Object>>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                ProgressDialogBase.hideProgressDialog();
                if(!MyApplication.isInternetAvailable(activity)){
                    ProgressDialogBase.showDialog(activity, getString(R.string.app_internet_your), getString(R.string.app_ok));
                }else{
                    ProgressDialogBase.showDialog(activity, getString(R.string.app_internet_server), getString(R.string.app_ok));
                }
            }

            @Override
            public void onNext(Response<Object> response) {
                ProgressDialogBase.hideProgressDialog();
                if (response.code() != 200) {
                    if(!MyApplication.isInternetAvailable(activity)){
                        ProgressDialogBase.showDialog(activity, getString(R.string.app_internet_your), getString(R.string.app_ok));
                    }else{
                        ProgressDialogBase.showDialog(activity, getString(R.string.app_internet_server), getString(R.string.app_ok));
                    }
                }
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("");
        setContentView(R.layout.activity_newsdetail);
        // The activity must be started with extras; getExtras returns null otherwise, and the
        // getString call a few steps later would then throw.
        extras =   getIntent().getExtras();
        Toolbar toolbar = findViewById(R.id.toolbar);
        TextView mTitle = toolbar.findViewById(R.id.txtTitle);
        mTitle.setTypeface(Typeface.createFromAsset(getApplication().getAssets(),
                getString(R.string.app_font_kanit)));
        titleType=extras.getString("type");
        mTitle.setText(R.string.title_newsdetatil);
        Token = MySharedPreferences.getInstance(getBaseContext(), "my_user_prefs").getString("token", "");
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }
        // SRC_ATOP keeps the icon's shape and alpha but paints it in the bar color.
        Drawable upArrow = getResources().getDrawable(R.drawable.ic_back);
        upArrow.setColorFilter(getResources().getColor(R.color.colorbg_bar), PorterDuff.Mode.SRC_ATOP);
        getSupportActionBar ().setHomeAsUpIndicator(upArrow);
        // With no stored token the comment box is hidden, but the read requests below are still
        // sent with the empty token.
        if(Token.equals("")){
            FrameLayout frameLayout = findViewById(R.id.layout_writecomment);
            frameLayout.setVisibility(View.GONE);
        }
        bindView();
        setupView();
        //call API
        FeedNewsDetail("android", MyApplication.findDeviceID(activity),Token,extras.getString("news_aid"));
        FeedCommentNewsList("android", MyApplication.findDeviceID(activity),Token,extras.getString("news_aid"));
        final EditText comment = findViewById(R.id.editext_comment_post);
        View btn_post = findViewById(R.id.btn_post);
        btn_post.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The text is read before the field is cleared below; an empty box is still sent
                // as an empty comment.
                String message = comment.getText().toString();
                InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                // Uses the focused view's window token to close the soft keyboard before posting.
                inputManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
                comment.setText("");
                FeedAddCommentNews("android", MyApplication.findDeviceID(activity),Token,extras.getString("news_aid"),message);
            }
        });
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            // The toolbar's up arrow simply finishes this activity.
            case android.R.id.home:
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }
    /**
     * A dialog that cannot be dismissed and has one button, which retries the comment-list
     * request. The later title(R.string.app_name) call replaces the literal title set just before
     * it.
     */
    public void showDialogAgain(String message, String btnTH) {
        mDialog = new MaterialDialog.Builder(activity)
                .title("Go to Website")
                .typeface(MyApplication.font(activity), MyApplication.font(activity)).title(R.string.app_name)
                .content(message)
                .cancelable(false)
                .positiveText(btnTH)
                .theme(Theme.LIGHT)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {

                        FeedCommentNewsList("android", MyApplication.findDeviceID(activity),Token,extras.getString("news_aid"));
                    }
                })
                .build();
        mDialog.show();
    }

    @Override
    protected void onDestroy() {
        // Unsubscribes the subscription held by the adapter before the activity is torn down.
        detailAdapter.subscription.unsubscribe();
        super.onDestroy();
    }
}
