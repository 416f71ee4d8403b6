/*
 * Builds the e-library home screen: a scrolling list made of a banner, a new-releases row and
 * category entries fetched from the server, with pull-to-refresh and toolbar shortcuts to search,
 * QR scanning and a menu. onCreateView reads the session token and language from preferences,
 * wires the list, then starts the list request, two counter requests and a push registration.
 * FeedReleasesAndCategories combines three server responses into one item list in a fixed order
 * and hands it to ElibraryAdapter. FeedDataReserve and FeedDataBorrow fill two count strings that
 * the menu action later passes to MenuActivity. Every request runs on a new thread, reports on the
 * main thread and is cancelled in onDestroy.
 */
package and.zealtech.ntcb.fragment;

import and.zealtech.ntcb.MySharedPreferences;
import and.zealtech.ntcb.R;
import and.zealtech.ntcb.activity.AdvanceSearchActivity;
import and.zealtech.ntcb.activity.CategoriesActivity;
import and.zealtech.ntcb.activity.MainActivity;
import and.zealtech.ntcb.activity.MenuActivity;
import and.zealtech.ntcb.activity.ProgressDialogBase;
import and.zealtech.ntcb.activity.QRCodeActivity;
import and.zealtech.ntcb.adapter.ElibraryAdapter;
import and.zealtech.ntcb.epubtest.MyApplication;
import and.zealtech.ntcb.json.Banner;
import and.zealtech.ntcb.json.BannerAndReleasesAndCategories;
import and.zealtech.ntcb.json.Categories;
import and.zealtech.ntcb.json.ErrorRequest;
import and.zealtech.ntcb.json.History;
import and.zealtech.ntcb.json.Product;
import and.zealtech.ntcb.json.Reserve;
import and.zealtech.ntcb.model.BaseElibraryItem;
import and.zealtech.ntcb.rest.ApiClient;
import and.zealtech.ntcb.rest.ApiInterface;
import and.zealtech.ntcb.utility.ElibraryConverter;

import android.content.Intent;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.Theme;
import com.daimajia.slider.library.SliderTypes.BaseSliderView;
import com.daimajia.slider.library.Tricks.ViewPagerEx;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.net.SocketTimeoutException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import retrofit2.Response;

import rx.Observable;
import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func3;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * The fragment itself is the listener for toolbar menu clicks, adapter category clicks, banner
 * slider clicks and slider page changes, so each of those callbacks is one of the methods below.
 */
public class ElibraryFragment extends Fragment implements Toolbar.OnMenuItemClickListener,
        ElibraryAdapter.OnItemClickListener, BaseSliderView.OnSliderClickListener, ViewPagerEx.OnPageChangeListener {

    private RecyclerView recyclerView;
    private SwipeRefreshLayout swipeRefreshLayout;
    private ElibraryAdapter elibraryAdapter;
    /**
     * Reset to a fresh list on each pull-to-refresh, but the list shown is built locally in
     * FeedReleasesAndCategories and passed straight to the adapter.
     */
    List<BaseElibraryItem> orderDetailItemList;
    ArrayList<Categories.ResultBean> arrlistNewCate;
    private MaterialDialog dialog;
    /**
     * Holds the most recent dialog from showDialog; each call replaces the reference without
     * dismissing the earlier dialog.
     */
    public MaterialDialog mDialog;
    /**
     * Token is the session token sent with every request and is empty when none is stored;
     * language selects Thai texts only when it equals "th", and any other value, empty included,
     * means English.
     */
    String Token, language;
    MySharedPreferences prefs;
    /**
     * Count texts passed as extras to MenuActivity; an empty string stands for no match or no
     * successful response yet, never "0".
     */
    String numberReserve = "";
    String numberBorrow = "";
    /**
     * Working counters reset to zero at the start of each successful reserve or borrow response
     * before being turned into the strings above.
     */
    int CountReserve, CountBorrow;
    Categories categories;

    /**
     * Every Feed method adds its request here, so onDestroy unsubscribes all that are in flight.
     */
    private CompositeSubscription subscription = new CompositeSubscription();
    /**
     * responseObservable is reassigned by FeedDataReserve, FeedDataBorrow and FeedRegisterPush, so
     * it only keeps the last request built; the running subscriptions are tracked by subscription,
     * not by these fields.
     */
    private Observable<Response<Object>> responseObservable;
    private Observable<Response<Object>> responseReleases;
    private Observable<Response<Object>> responseBanner;
    private Observable<Response<Object>> responseCategories;
    private Observable<Response<Object>> responseInformation;
    private Observable<Response<Object>> responseEbook;
    private Observable<Response<Object>> responseMagazine;
    private Observable<Response<Object>> responseBook;
    private Observable<Response<Object>> responseMultimedia;
    private Observable<Response<Object>> responseCd_Dvd;
    private Observable<Response<Object>> responseEMagazine;
    private Observable<Response<Object>> responsePopular;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The toolbar comes from the inflated layout and gets its menu here, so onMenuItemClick
        // receives the search, QR code and menu actions.
        View view = inflater.inflate(R.layout.fragment_elibrary, container, false);
        Toolbar toolbar = view.findViewById(R.id.toolbar);
        toolbar.inflateMenu(R.menu.menu_elibrary);
        toolbar.setOnMenuItemClickListener(this);

        MySharedPreferences pref = MySharedPreferences.getInstance(getContext(), "my_user_prefs");
        // Both values default to an empty string when the preference is missing, which keeps later
        // equals calls on them from hitting null.
        Token = pref.getString("token", "");
        language = pref.getString("language", "");

        ImageView imgLogo = toolbar.findViewById(R.id.imgLogo);


        if(Token.equals("")){
            imgLogo.setVisibility(View.VISIBLE);
        }else {
            imgLogo.setVisibility(View.VISIBLE);
        }

        // bindView must run before setupView, because setupView sets the layout manager and
        // adapter on the recyclerView that bindView looks up.
        bindView(view);
        setupView();
        orderDetailItemList = new ArrayList<>();
        arrlistNewCate = new ArrayList<>();

        // The first load passes an empty offset, while pull-to-refresh and the timeout retry pass
        // "0"; the limit of "20" caps the new-releases row.
        FeedReleasesAndCategories("android", MyApplication.findDeviceID(getActivity()), Token, "", "created_date_desc",
                "", "", "", "20", "all");
        FeedDataReserve("android", MyApplication.findDeviceID(getActivity()), Token);
        FeedDataBorrow("android", MyApplication.findDeviceID(getActivity()), Token);
        // Push registration runs only here, once per view creation, and not on refresh; the aid
        // value falls back to an empty string when it is not stored.
        FeedRegisterPush("android", MyApplication.findDeviceID(getActivity()), FirebaseInstanceId.getInstance().getToken(), MyApplication.prefs(getActivity()).getString("aid", ""));
        return view;
    }

    private void bindView(View view) {
        recyclerView = view.findViewById(R.id.recycler_view);
        // With nested scrolling off, the list does not dispatch nested scroll events to its
        // parent.
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        swipeRefreshLayout = view.findViewById(R.id.swipe_refresh);
        swipeRefreshLayout.setColorSchemeResources(R.color.colorIndigo, R.color.colorIndigo, R.color.colorIndigo);
        // A refresh reloads the list and both counters but not the push registration; the spinner
        // is stopped by the list request's callbacks.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                orderDetailItemList = new ArrayList<>();
                FeedReleasesAndCategories("android", MyApplication.findDeviceID(getActivity()), Token, "", "created_date_desc",
                        "", "", "0", "20", "all");

                FeedDataReserve("android", MyApplication.findDeviceID(getActivity()), Token);
                FeedDataBorrow("android", MyApplication.findDeviceID(getActivity()), Token);
            }
        });

    }

    private void onRefreshCompleted(boolean isRefreshed) {
        // true shows the refresh spinner and false hides it; the list request hides it on every
        // outcome, success or failure.
        swipeRefreshLayout.setRefreshing(isRefreshed);
    }

    private void setupView() {
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        elibraryAdapter = new ElibraryAdapter(getActivity());
        elibraryAdapter.setOnItemClickListener(this);
        recyclerView.setAdapter(elibraryAdapter);
    }

    @Override
    public boolean onMenuItemClick(MenuItem menuItem) {
        // Known ids start their activity, and the method returns false both then and for unknown
        // ids.
        int id = menuItem.getItemId();
        Intent intent = null;
        switch (id) {
            case R.id.action_search:
                intent = new Intent(getActivity(), AdvanceSearchActivity.class);
                break;
            case R.id.action_qrcode:
                intent = new Intent(getActivity(), QRCodeActivity.class);
                break;
            case R.id.action_menu:
                intent = new Intent(getActivity(), MenuActivity.class);
                // The extras carry whatever the last successful reserve and borrow responses left,
                // or empty strings if those have not arrived yet.
                intent.putExtra("numberReserve",numberReserve);
                intent.putExtra("numberBorrow",numberBorrow);
                break;
            default:
                return false;
        }

        startActivity(intent);
        return false;
    }

    /**
     * The uuid and sort arguments are not sent anywhere: the releases call below always asks for
     * the "new" ordering.
     */
    public void FeedReleasesAndCategories(String key, String uuid, String token, String q, String sort, String a, String f,
                                          String offset, String limit, String scope) {
        // The progress dialog shown here is hidden in both onNext and onError of the combined
        // request, so it stays up until all three responses are in or one fails.
        ProgressDialogBase.showProgressDialog(getActivity());
        ApiInterface apiService = ApiClient.getClient(getActivity()).create(ApiInterface.class);
        // Each of the three requests is subscribed on its own new thread, so they run at the same
        // time rather than one after another.
        responseBanner = apiService.getBanner(key, token)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread());
        responseReleases = apiService.getProductList(key, token, q, "new", a, f, offset, limit, scope)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread());
        responseCategories = apiService.getProductMainList(key, token)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread());
        // Wait for banner, releases and categories together before building the list
        subscription.add(Observable.zip(responseBanner, responseReleases, responseCategories, new Func3<Response<Object>, Response<Object>, Response<Object>, BannerAndReleasesAndCategories>() {
            @Override
            public BannerAndReleasesAndCategories call(Response<Object> responseBanner, Response<Object> responseReleases, Response<Object> responseCategories) {
                // zip combines the first emission of each source; as each request yields a single
                // response this runs once, and an error from any one source goes to onError with
                // no partial list.
                return new BannerAndReleasesAndCategories(responseBanner, responseReleases, responseCategories);
            }
        }).subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BannerAndReleasesAndCategories>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        ProgressDialogBase.hideProgressDialog();
                        onRefreshCompleted(false);
                        // A timeout gets a retry dialog that reloads this list; other failures get
                        // a plain message that depends on whether the device has a connection at
                        // all.
                        if (e instanceof SocketTimeoutException) {
                            ElibraryFragment.this.showDialogAgain(getString(R.string.app_internet_timeout), getString(R.string.app_try_again));
                        } else if (!MyApplication.isInternetAvailable(getActivity())) {
                            ProgressDialogBase.showDialog(getActivity(), getString(R.string.app_internet_your), getString(R.string.app_ok));
                        } else {
                            ProgressDialogBase.showDialog(getActivity(), getString(R.string.app_internet_server), getString(R.string.app_ok));
                        }
                    }

                    @Override
                    public void onNext(BannerAndReleasesAndCategories bannerAndReleasesAndCategories) {
                        ProgressDialogBase.hideProgressDialog();
                        onRefreshCompleted(false);
                        // All three HTTP codes must be 200; if any one differs, the adapter keeps
                        // its current list and only a connection or server message is shown.
                        if (bannerAndReleasesAndCategories.responseBanner.code() == 200
                                && bannerAndReleasesAndCategories.responseReleases.code() == 200
                                && bannerAndReleasesAndCategories.responseCategories.code() == 200
                                ) {
                            Gson gson = new Gson();
                            // The bodies arrive as generic objects and are turned back into JSON
                            // trees so the status field, named by the check_status resource, can
                            // be read before mapping to a typed class.
                            JsonObject jsonBanner = gson.toJsonTree(bannerAndReleasesAndCategories.responseBanner.body()).getAsJsonObject();
                            JsonObject jsonReleases = gson.toJsonTree(bannerAndReleasesAndCategories.responseReleases.body()).getAsJsonObject();
                            JsonObject jsonCategories = gson.toJsonTree(bannerAndReleasesAndCategories.responseCategories.body()).getAsJsonObject();

                            // This local list shadows the field of the same name, and only this
                            // local list reaches the adapter; rows are added banner first, then
                            // releases, then categories.
                            List<BaseElibraryItem> orderDetailItemList = new ArrayList<>();
                            if (jsonBanner.get(getString(R.string.check_status)).getAsString().equals(getString(R.string.check_success))) {
                                Banner banner = gson.fromJson(jsonBanner, Banner.class);
                                orderDetailItemList.add(ElibraryConverter.createBanner(banner));
                            } else if (!jsonBanner.get(getString(R.string.check_status)).getAsString().equals(getString(R.string.check_success))) {
                                orderDetailItemList.add(ElibraryConverter.createBannerImage(getResources().getColor(R.color.colorbanner)));
                            }

                            if (jsonReleases.get(getString(R.string.check_status)).getAsString().equals(getString(R.string.check_success))) {
                                Product product = gson.fromJson(jsonReleases, Product.class);
                                // The releases row gets the localized title and the line icon,
                                // with the products from the response result.
                                orderDetailItemList.add(ElibraryConverter.createReleases(getString(R.string.txt_new_releases), R.drawable.ic_line, product.getResult()));
                            } else if (!jsonReleases.get(getString(R.string.check_status)).getAsString().equals(getString(R.string.check_success))) {
                                ErrorRequest errorRequest = gson.fromJson(jsonReleases, ErrorRequest.class);
                                // An expired session is recognised only by this exact English
                                // message text and restarts the launcher. Any other wording falls
                                // through to the error dialog.
                                if(errorRequest.getMsg().equals("Session time out : Do not find this token. Please try again later.")) {
                                    Intent intent = new Intent(getActivity(), MainActivity.class);
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                                            Intent.FLAG_ACTIVITY_CLEAR_TASK |
                                            Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    startActivity(intent);
                                    // The new task flags clear the back stack so the launcher
                                    // starts fresh, and finishing the host activity removes this
                                    // screen as well.
                                    getActivity().finish();
                                }else {
                                    // A Thai message is shown only when language is "th"; every
                                    // other language value uses the English message.
                                    if(language.equals("th")){
                                        ProgressDialogBase.showDialogBook(getActivity(), errorRequest.getMsg_th(), getString(R.string.app_ok));
                                    }else {
                                        ProgressDialogBase.showDialogBook(getActivity(), errorRequest.getMsg(), getString(R.string.app_ok));
                                    }
                                }
                            }

                            if (jsonCategories.get(getString(R.string.check_status)).getAsString().equals(getString(R.string.check_success))) {
                                Categories categories = gson.fromJson(jsonCategories, Categories.class);
                                // addAll is used because the converter returns several items for
                                // this section, a title entry followed by the categories.
                                orderDetailItemList.addAll(ElibraryConverter.createTitleAndCategories(categories, getString(R.string.txt_resources), R.drawable.ic_line));
                            } else if (!jsonCategories.get(getString(R.string.check_status)).getAsString().equals(getString(R.string.check_success))) {
                                ErrorRequest errorRequest = gson.fromJson(jsonCategories, ErrorRequest.class);
                                if(language.equals("th")){
                                    ProgressDialogBase.showDialog(getActivity(), errorRequest.getMsg_th(), getString(R.string.app_ok));
                                }else {
                                    ProgressDialogBase.showDialog(getActivity(), errorRequest.getMsg(), getString(R.string.app_ok));
                                }
                            }
                            // The adapter's list is replaced as a whole, so items from an earlier
                            // load never mix with the new ones.
                            elibraryAdapter.setOrderItemList(orderDetailItemList);
                            elibraryAdapter.notifyDataSetChanged();
                        }  else {
                            if (!MyApplication.isInternetAvailable(getActivity())) {
                                ProgressDialogBase.showDialog(getActivity(), getString(R.string.app_internet_your), getString(R.string.app_ok));
                            } else {
                                ProgressDialogBase.showDialog(getActivity(), getString(R.string.app_internet_server), getString(R.string.app_ok));
                            }
                        }
                    }
                }));
    }

    public void FeedReleases(String key, String uuid, String token, String q, String sort, String a, String f, String offset, String limit, String scope) {
        // Unlike the combined load, this request signals progress with the refresh spinner rather
        // than the progress dialog.
        onRefreshCompleted(true);
        responseReleases = ApiClient.getClient(getActivity()).create(ApiInterface.class).getProductList(key, token, q, sort, a, f, offset, limit, scope)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread());
        subscription.add(responseReleases.subscribe(new Observer<Response<Object>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                onRefreshCompleted(false);
                if (!MyApplication.isInternetAvailable(getActivity())) {
                    ProgressDialogBase.showDialog(getActivity(), getString(R.string.app_internet_your), getString(R.string.app_ok));
                } else {
                    ProgressDialogBase.showDialog(getActivity(), getString(R.string.app_internet_server), getString(R.string.app_ok));
                }
            }

            @Override
            public void onNext(Response<Object> response) {
                onRefreshCompleted(false);
                if (response.code() == 200) {
                    Gson gson = new Gson();
                    JsonObject jsonObj = gson.toJsonTree(response.body()).getAsJsonObject();

                    if (jsonObj.get(getString(R.string.check_status)).getAsString().equals(getString(R.string.check_success))) {
                        Product product = gson.fromJson(jsonObj, Product.class);
                        List<BaseElibraryItem> elibraryItemList = new ArrayList<>();
                        // The title here is a fixed English text, not the localized string used by
                        // the combined load.
                        elibraryItemList.add(ElibraryConverter.createReleases("New Releases", R.drawable.ic_line, product.getResult()));

                        // The adapter list is replaced by this single releases row, so any banner
                        // and category rows shown before are dropped.
                        elibraryAdapter.setOrderItemList(elibraryItemList);
                        elibraryAdapter.notifyDataSetChanged();
                    } else {
                        // The error text shown is always the English message, whatever the
                        // language setting.
                        ErrorRequest errorRequest = gson.fromJson(jsonObj, ErrorRequest.class);
                        ProgressDialogBase.showDialog(getActivity(), errorRequest.getMsg(), getString(R.string.app_ok));
                    }

                } else {
                    if (!MyApplication.isInternetAvailable(getActivity())) {
                        ProgressDialogBase.showDialog(getActivity(), getString(R.string.app_internet_your), getString(R.string.app_ok));
                    } else {
                        ProgressDialogBase.showDialog(getActivity(), getString(R.string.app_internet_server), getString(R.string.app_ok));
                    }
                }
            }
        }));
    }

    public void FeedDataReserve(String key, String deviceid, String token) {
        // Failures and non-200 codes are ignored here, so the previous count text stays as it was.
        responseObservable = ApiClient.getClient(getActivity()).create(ApiInterface.class).getReserveListCheck(key, token)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread());
        subscription.add(responseObservable.subscribe(new Observer<Response<Object>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onNext(Response<Object> response) {

                if (response.code() == 200) {
                    Gson gson = new Gson();
                    JsonObject jsonObj = gson.toJsonTree(response.body()).getAsJsonObject();

                    if (jsonObj.get(getString(R.string.check_status)).getAsString().equals(getString(R.string.check_success))) {
                        Reserve reserve = gson.fromJson(jsonObj, Reserve.class);
                        // Counter and text are reset before counting so a repeated refresh does
                        // not add to the previous total.
                        CountReserve = 0;
                        numberReserve = "";

                        // Only entries with status 1 are counted: statuses 1, 2, 1 give
                        // CountReserve 2 and numberReserve "2", while a single status 2 leaves
                        // numberReserve empty.
                        for (int i = 0; i < reserve.getResult().size(); i++) {
                            int status = reserve.getResult().get(i).getStatus();
                            if (status == 1) {
                                CountReserve++;
                            }
                        }

                        if (CountReserve != 0) {
                            numberReserve = Integer.toString(CountReserve);
                        }
                    } else {
                        // A non-success status clears the text, while a non-200 code leaves it
                        // untouched.
                        numberReserve = "";
                    }
                }
            }
        }));
    }

    public void FeedDataBorrow(String key, String deviceid, String token) {
        // Like the reserve request, this one ignores failures and non-200 codes and keeps the last
        // count text.
        responseObservable = ApiClient.getClient(getActivity()).create(ApiInterface.class).getBorrow_Return(key, token)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread());
        subscription.add(responseObservable.subscribe(new Observer<Response<Object>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onNext(Response<Object> response) {

                if (response.code() == 200) {
                    Gson gson = new Gson();
                    JsonObject jsonObj = gson.toJsonTree(response.body()).getAsJsonObject();

                    if (jsonObj.get(getString(R.string.check_status)).getAsString().equals(getString(R.string.check_success))) {
                        History history = gson.fromJson(jsonObj, History.class);
                        CountBorrow = 0;
                        numberBorrow = "";
                        // Today is formatted in the device's default time zone, so the count
                        // follows the local calendar day.
                        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                        String today = sdf.format(new Date());

                        // Count items due today
                        for (int i = 0; i < history.getResult().size(); i++) {
                            // Matching is exact string equality, so a due date must use the same
                            // yyyy-MM-dd form; for example, three entries of which two carry
                            // today's date give numberBorrow "2".
                            String dueDate = history.getResult().get(i).getDue_date();
                            if (today.equals(dueDate)){
                                CountBorrow++;
                            }
                        }
                        if (CountBorrow != 0) {
                            numberBorrow = Integer.toString(CountBorrow);
                        }
                    } else {
                        // A non-success status empties the text, the same as when no item is due
                        // today.
                        numberBorrow = "";
                    }
                }
            }
        }));
    }



    public void FeedRegisterPush(String key, String deviceid, String firebasetoken,String aid) {
        // The registration sends the device id rather than the session token, together with the
        // Firebase token and the stored aid.
        responseObservable = ApiClient.getClient(getActivity()).create(ApiInterface.class).getRegisterPush(key, deviceid,firebasetoken,aid)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread());
        subscription.add(responseObservable.subscribe(new Observer<Response<Object>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                // The shared progress dialog belongs to FeedReleasesAndCategories, which hides it.
                if (!MyApplication.isInternetAvailable(getActivity())) {
                    // These messages use the fragment's own showDialog, which stores its dialog in
                    // mDialog rather than in ProgressDialogBase.
                    showDialog(getString(R.string.app_internet_your), getString(R.string.app_ok));
                } else {
                    showDialog(getString(R.string.app_internet_server), getString(R.string.app_ok));
                }
            }

            @Override
            public void onNext(Response<Object> response) {
                Gson gson = new Gson();
                if (response.code() == 200) {

                    JsonObject jsonObj = gson.toJsonTree(response.body()).getAsJsonObject();

                    // A success status needs no further handling; only a failure status produces a
                    // message.
                    if (jsonObj.get(getString(R.string.check_status)).getAsString().equals(getString(R.string.check_success))) {

                    } else {
                        // The server's error message is shown in Thai when language is "th",
                        // otherwise in English.
                        ErrorRequest errorRequest = gson.fromJson(jsonObj, ErrorRequest.class);
                        if(language.equals("th")){
                            showDialog(errorRequest.getMsg_th(), getString(R.string.app_ok));
                        }else {
                            showDialog(errorRequest.getMsg(), getString(R.string.app_ok));
                        }

                    }
                } else {
                    // A non-200 code is reported as either a missing connection or a server
                    // problem, depending on the device's connectivity at that moment.
                    if (!MyApplication.isInternetAvailable(getActivity())) {
                        showDialog(getString(R.string.app_internet_your), getString(R.string.app_ok));
                    } else {
                        showDialog(getString(R.string.app_internet_server), getString(R.string.app_ok));
                    }
                }
            }
        }));
    }

    @Override
    public void onCategoriesClick(String title_en, String title_th, String aId) {
        Intent intent = new Intent(getActivity(), CategoriesActivity.class);
        // The Thai title is used only when language is "th"; every other value, including an empty
        // one, picks the English title.
        if(language.equals("th")){
            intent.putExtra("Title", title_th);
        }else {
            intent.putExtra("Title", title_en);
        }
        // The id is passed as the "Aid" extra so CategoriesActivity can load the chosen category.
        intent.putExtra("Aid", aId);
        startActivity(intent);
    }

    @Override
    public void onSliderClick(BaseSliderView slider) {
        // Concatenating with an empty string turns the bundle value into text, so a missing
        // "extra" entry shows as "null" instead of throwing.
        Toast.makeText(getActivity(), slider.getBundle().get("extra") + "", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    public void showDialogTest() {
        // The dialog is stored in the dialog field and always shows the fixed content "test" with
        // OK and Cancel buttons.
        dialog = new MaterialDialog.Builder(getActivity())
                .title(R.string.app_name)
                .typeface(MyApplication.font(getActivity()), MyApplication.font(getActivity()))
                .theme(Theme.LIGHT)
                .content("test")
                .positiveText(R.string.app_ok)
                .negativeText(R.string.app_cancel)
                .build();

        // getDimension already returns pixels, so the sizes are applied with COMPLEX_UNIT_PX to
        // avoid scaling them a second time.
        dialog.getTitleView().setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.text_dialog_title));
        dialog.getContentView().setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.text_dialog_content));
        dialog.getActionButton(DialogAction.POSITIVE).setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.text_dialog_content));
        dialog.getActionButton(DialogAction.NEGATIVE).setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.text_dialog_content));

        dialog.show();
    }

    public void showDialog(String msg, String ok) {
        // The app font is used for both the title and the content, and the dialog has a single
        // positive button with the given text.
        mDialog = new MaterialDialog.Builder(getActivity())
                .typeface(MyApplication.font(getActivity()), MyApplication.font(getActivity()))
                .title(R.string.app_name)
                .content(msg)
                .positiveText(ok)
                .theme(Theme.LIGHT)
                .build();
        mDialog.show();
    }

    public void showDialogAgain(String msg, String ok) {
        // The dialog is stored in the shared ProgressDialogBase.mDialog field, and
        // cancelable(false) means the only way to close it is the retry button.
        ProgressDialogBase.mDialog = new MaterialDialog.Builder(getActivity())
                .typeface(MyApplication.font(getActivity()), MyApplication.font(getActivity()))
                .title(R.string.app_name)
                .content(msg)
                .cancelable(false)
                .positiveText(ok)
                .theme(Theme.LIGHT)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog materialDialog, @NonNull DialogAction dialogAction) {
                        // The retry repeats the combined load with offset "0", which shows the
                        // progress dialog again and rebuilds the whole list.
                        FeedReleasesAndCategories("android", MyApplication.findDeviceID(getActivity()), Token, "", "created_date_desc",
                                "", "", "0", "20", "all");
                    }
                })
                .build();

        ProgressDialogBase.mDialog.show();
    }


    @Override
    public void onDestroy() {
        // The fragment's own requests and the adapter's requests are kept in separate subscription
        // groups, so both groups must be cancelled here.
        super.onDestroy();
        // Every request still in flight is unsubscribed, the adapter's detail requests too.
        subscription.unsubscribe();
        elibraryAdapter.subscription.unsubscribe();
    }
}
