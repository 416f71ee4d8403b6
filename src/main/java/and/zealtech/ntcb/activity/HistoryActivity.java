/*
 * Lists the signed-in user's history. onCreate reads the token and language, binds the adapter to
 * historyList and requests the history. Tapping a row's button fetches that item's detail and
 * opens DetailActivity with the reply as JSON text, plus its type and parent aid. Both requests
 * show the progress dialog, and both show a connection dialog on failure or a non-200 status.
 */
package and.zealtech.ntcb.activity;

import and.zealtech.ntcb.MySharedPreferences;
import and.zealtech.ntcb.R;
import and.zealtech.ntcb.adapter.HistoryAdapter;
import and.zealtech.ntcb.epubtest.MyApplication;
import and.zealtech.ntcb.json.ErrorRequest;
import and.zealtech.ntcb.json.History;
import and.zealtech.ntcb.rest.ApiClient;
import and.zealtech.ntcb.rest.ApiInterface;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Response;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/** The signed-in user's borrowed and returned items (getHistory); a row opens its detail. */
public class HistoryActivity extends BaseActivity implements HistoryAdapter.OnItemClickListener {

    /**
     * The adapter holds this same list object, so it is cleared and refilled in place; putting a
     * new list here would leave the adapter showing the old rows.
     */
    private List<History.ResultBean> historyList = new ArrayList<>();
    private HistoryAdapter adapter;
    String Token, language;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("");
        setContentView(R.layout.activity_history);
        // Reads the "my_user_prefs" file; getInstance caches one instance per name and builds it
        // on the application context.
        MySharedPreferences userInfo = MySharedPreferences.getInstance(getBaseContext(), "my_user_prefs");
        Token = userInfo.getString("token", "");
        language = userInfo.getString("language", "");

        TextView tTitle = findViewById(R.id.txtTitle);
        tTitle.setText(R.string.history_title);
        tTitle.setTypeface(Typeface.createFromAsset(getAssets(), getString(R.string.app_font_kanit)));
        // Must follow setContentView, since showBackArrow looks up the layout's toolbar.
        showBackArrow(R.color.colorbg_bar);

        RecyclerView recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new HistoryAdapter(this, historyList);
        adapter.setOnItemClickListener(this);
        recyclerView.setAdapter(adapter);
        FeedHistory("android", MyApplication.findDeviceID(activity), Token);
    }

    @Override
    public void onViewButtonClick(int position, List<History.ResultBean> posts) {
        // The row index picks the entry from the list the adapter passed; its type and parent aid
        // name the item for getDetail.
        FeedDetail("android", MyApplication.findDeviceID(activity), Token, posts.get(position).getType(), posts.get(position).getParent_aid());
    }

    /**
     * The request carries the platform and token. Every 200 reply empties the list first, so a
     * refusal shows the server's message over an empty list rather than old rows.
     */
    public void FeedHistory(String platform, String deviceId, String token) {
        showProgressDialog();
        responseObservable = ApiClient.getClient(activity).create(ApiInterface.class)
                .getHistory(platform, token)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread());
        subscription = responseObservable.subscribe(new Observer<Response<Object>>() {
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
                if (response.code() != 200) {
                    showConnectionError();
                    return;
                }
                JsonObject jsonObject = gson.toJsonTree(response.body()).getAsJsonObject();
                historyList.clear();
                if (jsonObject.get(getString(R.string.check_status)).getAsString().equals(getString(R.string.check_success))) {
                    historyList.addAll(gson.fromJson(jsonObject, History.class).getResult());
                } else {
                    showServerMsg(gson.fromJson(jsonObject, ErrorRequest.class), language);
                }
                // Runs on success and on refusal alike, since the list has changed either way.
                adapter.notifyDataSetChanged();
            }
        });
    }

    /** Loads one item and opens DetailActivity with the reply, as the reservation rows do. */
    public void FeedDetail(String platform, String deviceId, String token, final String type, final String parent_aid) {
        // type and parent_aid are final so the observer can put them into the intent;
        // DetailActivity reads "Detail" and "type".
        showProgressDialog();
        responseObservable = ApiClient.getClient(activity).create(ApiInterface.class)
                .getDetail(platform, token, type, parent_aid)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread());
        subscription = responseObservable.subscribe(new Observer<Response<Object>>() {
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
                if (response.code() != 200) {
                    showConnectionError();
                    return;
                }
                JsonObject jsonObject = gson.toJsonTree(response.body()).getAsJsonObject();
                if (jsonObject.get(getString(R.string.check_status)).getAsString().equals(getString(R.string.check_success))) {
                    Intent intent = new Intent(activity, DetailActivity.class);
                    // The whole reply goes as text, and DetailActivity parses it back into Detail
                    // with Gson.
                    intent.putExtra("Detail", jsonObject.toString());
                    intent.putExtra("type", type);
                    intent.putExtra("parent_aid", parent_aid);
                    startActivity(intent);
                } else {
                    showServerMsg(gson.fromJson(jsonObject, ErrorRequest.class), language);
                }
            }
        });
    }
}
