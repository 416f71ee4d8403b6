/*
 * Loads the news list from the server and fills a vertical list. onCreate, a pull-to-refresh and
 * the timeout dialog's button all run the same FeedNewsList. The request runs on a new thread and
 * its result comes back on the main thread. There the refresh spinner is stopped and one of four
 * things happens: the list is replaced, a server message is shown, a connection error is shown, or
 * a retry dialog appears. Token and language are read once in onCreate and reused by every reload.
 */
package and.zealtech.ntcb.activity;

import and.zealtech.ntcb.MySharedPreferences;
import and.zealtech.ntcb.R;
import and.zealtech.ntcb.adapter.NewsAdapter;
import and.zealtech.ntcb.epubtest.MyApplication;
import and.zealtech.ntcb.json.ErrorRequest;
import and.zealtech.ntcb.json.News;
import and.zealtech.ntcb.rest.ApiClient;
import and.zealtech.ntcb.rest.ApiInterface;
import and.zealtech.ntcb.utility.ElibraryConverter;

import android.graphics.Typeface;
import android.os.Bundle;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.Theme;
import com.google.gson.JsonObject;

import java.net.SocketTimeoutException;

import retrofit2.Response;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/** The library's news as cards (NewsAdapter); pull to refresh reloads them. */
public class NewsActivity extends BaseActivity {

    private SwipeRefreshLayout swipeRefreshLayout;
    private NewsAdapter newsAdapter;
    /**
     * Filled in onCreate from the saved preferences; an absent key gives an empty string, not
     * null.
     */
    String Token, language;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("");
        setContentView(R.layout.activity_news);
        MySharedPreferences userInfo = MySharedPreferences.getInstance(getBaseContext(), "my_user_prefs");
        Token = userInfo.getString("token", "");
        language = userInfo.getString("language", "");

        TextView tTitle = findViewById(R.id.txtTitle);
        tTitle.setText(R.string.news_title);
        tTitle.setTypeface(Typeface.createFromAsset(getAssets(), getString(R.string.app_font_kanit)));
        showBackArrow(R.color.colorbg_bar);

        RecyclerView recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        newsAdapter = new NewsAdapter(this);
        recyclerView.setAdapter(newsAdapter);
        swipeRefreshLayout = findViewById(R.id.swipe_refresh);
        // The same colour is given three times, so the spinner never changes colour as it turns.
        swipeRefreshLayout.setColorSchemeResources(R.color.colorIndigo, R.color.colorIndigo, R.color.colorIndigo);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                FeedNewsList("android", MyApplication.findDeviceID(activity), Token);
            }
        });
        // The first load starts at once; it must come after swipeRefreshLayout is assigned,
        // because FeedNewsList turns the spinner on first thing.
        FeedNewsList("android", MyApplication.findDeviceID(activity), Token);
    }

    public void FeedNewsList(String platform, String deviceId, String token) {
        // Turned off again in both onError and onNext; onCompleted leaves it alone.
        swipeRefreshLayout.setRefreshing(true);
        // The call runs on a new thread, and its results are observed on the main thread because
        // the callbacks touch views.
        responseObservable = ApiClient.getClient(activity).create(ApiInterface.class)
                .getNewsList(platform, token)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread());
        subscription = responseObservable.subscribe(new Observer<Response<Object>>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                swipeRefreshLayout.setRefreshing(false);
                // A timeout gets the blocking retry dialog; any other failure gets the generic
                // connection error.
                if (e instanceof SocketTimeoutException) {
                    showDialogAgain(getString(R.string.app_internet_timeout), getString(R.string.app_try_again));
                } else {
                    showConnectionError();
                }
            }

            @Override
            public void onNext(Response<Object> response) {
                swipeRefreshLayout.setRefreshing(false);
                // Any status but 200, such as 404 or 500, is treated as a connection error and the
                // body is not read.
                if (response.code() != 200) {
                    showConnectionError();
                    return;
                }
                // The body is turned back into a JSON tree so the status field can be checked
                // before choosing which class to parse it into.
                JsonObject jsonObject = gson.toJsonTree(response.body()).getAsJsonObject();
                if (jsonObject.get(getString(R.string.check_status)).getAsString().equals(getString(R.string.check_success))) {
                    // On success the adapter's list is replaced by the converted News result, not
                    // added to.
                    newsAdapter.setOrderItemList(ElibraryConverter.createNewsList(gson.fromJson(jsonObject, News.class)));
                    newsAdapter.notifyDataSetChanged();
                } else {
                    ErrorRequest errorRequest = gson.fromJson(jsonObject, ErrorRequest.class);
                    showServerMsg(errorRequest, language);
                }
            }
        });
    }

    /** Timeout: the only way out is the button, which loads the list again. */
    public void showDialogAgain(String content, String positive) {
        // The dialog replaces whatever mDialog held; its retry uses the Token read in onCreate,
        // and a second timeout opens a new dialog.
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
                        FeedNewsList("android", MyApplication.findDeviceID(activity), Token);
                    }
                })
                .build();
        mDialog.show();
    }

    @Override
    protected void onDestroy() {
        // Ends the subscription kept by the adapter before the base class tears the screen down.
        newsAdapter.subscription.unsubscribe();
        super.onDestroy();
    }
}
