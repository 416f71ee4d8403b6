/*
 * Base for screens that show items in a three-column grid: a subclass calls setupView with its
 * title first, then FeedProductList with its query. A successful list gets a new ImageAdapter
 * whose taps come back to onPositiveViewClick, which records the item and calls FeedDetail. A
 * successful detail opens DetailActivity with the raw JSON, the type and the parent_aid. Both
 * requests show a blocking progress dialog while they run, and only a detail timeout offers a
 * retry, which repeats the last tapped item.
 */
package and.zealtech.ntcb.activity;

import and.zealtech.ntcb.MySharedPreferences;
import and.zealtech.ntcb.R;
import and.zealtech.ntcb.adapter.ImageAdapter;
import and.zealtech.ntcb.epubtest.MyApplication;
import and.zealtech.ntcb.json.ErrorRequest;
import and.zealtech.ntcb.json.Product;
import and.zealtech.ntcb.rest.ApiClient;
import and.zealtech.ntcb.rest.ApiInterface;

import android.content.Intent;
import android.graphics.Typeface;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.Theme;
import com.google.gson.JsonObject;

import java.net.SocketTimeoutException;

import retrofit2.Response;
import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * A grid of items from getProductList (a category's or a search's); an item opens its detail
 * through getDetail, as the home screen's release row does.
 */
public abstract class ProductListActivity extends BaseActivity implements ImageAdapter.OnItemClickListener {

    protected RecyclerView recyclerView;
    /**
     * typeDetail and Parent_aidDetail hold the last tapped item, so the retry dialog can repeat
     * its request without arguments.
     */
    String Token, language, typeDetail, Parent_aidDetail;

    /**
     * Must run before either request, since it sets the content view, recyclerView, Token and
     * language that the callbacks use.
     */
    protected void setupView(String title) {
        setTitle("");
        setContentView(R.layout.activity_product_list);
        MySharedPreferences prefs = MySharedPreferences.getInstance(this, "my_user_prefs");
        Token = prefs.getString("token", "");
        language = prefs.getString("language", "");

        TextView tTitle = findViewById(R.id.txtTitle);
        tTitle.setText(title);
        tTitle.setTypeface(Typeface.createFromAsset(getApplication().getAssets(), getString(R.string.app_font_kanit)));
        showBackArrow(R.color.colorMainDark);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        recyclerView = findViewById(R.id.recycler_view);
        // Three columns: ten results fill three full rows and a fourth with a single cover.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
    }

    /**
     * All nine arguments go to getProductList unchanged, offset and limit included, as strings.
     */
    public void FeedProductList(String key, String token, String q, String sort, String a, String f,
                                String offset, String limit, String scope) {
        showProgressDialog();
        responseObservable = ApiClient.getClient(this).create(ApiInterface.class).getProductList(key, token, q, sort, a, f, offset, limit, scope)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread());
        subscription = responseObservable.subscribe(new Observer<Response<Object>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                hideProgressDialog();
                // Every failure, a timeout included, ends here in the generic connection error;
                // unlike FeedDetail there is no retry.
                showConnectionError();
            }

            @Override
            public void onNext(Response<Object> response) {
                hideProgressDialog();
                if (response.code() == 200) {
                    JsonObject jsonObj = gson.toJsonTree(response.body()).getAsJsonObject();
                    if (jsonObj.get(getString(R.string.check_status)).getAsString().equals(getString(R.string.check_success))) {
                        Product product = gson.fromJson(jsonObj, Product.class);
                        // A new adapter is built for each result, so a second call replaces the
                        // grid instead of adding to it.
                        ImageAdapter adapter = new ImageAdapter(activity, product.getResult());
                        // Taps come back to this activity's onPositiveViewClick.
                        adapter.setOnItemClickListener(ProductListActivity.this);
                        recyclerView.setAdapter(adapter);
                    } else {
                        showServerMsg(gson.fromJson(jsonObj, ErrorRequest.class), language);
                    }
                } else {
                    showConnectionError();
                }
            }
        });
    }

    @Override
    public void onPositiveViewClick(String type, String parent_aid) {
        typeDetail = type;
        // Stored before the request starts, so a timeout's retry dialog knows what to ask for
        // again.
        Parent_aidDetail = parent_aid;
        FeedDetail("android", Token, type, parent_aid);
    }

    /**
     * type and parent_aid are final because the anonymous observer reads them when the response
     * arrives.
     */
    public void FeedDetail(String platform, String token, final String type, final String parent_aid) {
        showProgressDialog();
        responseObservable = ApiClient.getClient(this).create(ApiInterface.class).getDetail(platform, token, type, parent_aid)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread());
        subscription = responseObservable.subscribe(new Observer<Response<Object>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                hideProgressDialog();
                if (e instanceof SocketTimeoutException) {
                    // A timeout offers a retry of this same detail request; other errors show the
                    // connection error.
                    showDialogAgainDetail(getString(R.string.app_internet_timeout), getString(R.string.app_try_again));
                } else {
                    showConnectionError();
                }
            }

            @Override
            public void onNext(Response<Object> response) {
                hideProgressDialog();
                if (response.code() == 200) {
                    JsonObject object = gson.toJsonTree(response.body()).getAsJsonObject();
                    if (object.get(getString(R.string.check_status)).getAsString().equals(getString(R.string.check_success))) {
                        Intent intent = new Intent(activity, DetailActivity.class);
                        // The whole success JSON goes along as one string, with the type and
                        // parent_aid as separate extras.
                        intent.putExtra("Detail", object.toString());
                        intent.putExtra("type", type);
                        intent.putExtra("parent_aid", parent_aid);
                        startActivity(intent);
                    } else {
                        showServerMsg(gson.fromJson(object, ErrorRequest.class), language);
                    }
                } else {
                    showConnectionError();
                }
            }
        });
    }

    /** Kept in ProgressDialogBase.mDialog like the home screen's; the button repeats the last detail request. */
    public void showDialogAgainDetail(String message, String text) {
        // The dialog goes into the static shared slot, so ProgressDialogBase.hideProgressDialog
        // would dismiss it and clear the slot.
        ProgressDialogBase.mDialog = new MaterialDialog.Builder(this)
                .typeface(MyApplication.font(this), MyApplication.font(this))
                .title(R.string.app_name)
                .content(message)
                .cancelable(false)
                .positiveText(text)
                .theme(Theme.LIGHT)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        // Uses the stored fields, not parameters, so it repeats the most recently
                        // tapped item.
                        FeedDetail("android", Token, typeDetail, Parent_aidDetail);
                    }
                }).build();
        ProgressDialogBase.mDialog.show();
    }
}
