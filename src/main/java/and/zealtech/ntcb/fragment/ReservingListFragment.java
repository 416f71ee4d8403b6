/*
 * Shows the user's reservation list for one category and lets the user open an item's detail,
 * confirm a reservation or cancel one. The category comes from the "check" argument as mCheck
 * ("Book", "Magazine", "eBook" or "eMagazine"). onCreate reads the token and language from shared
 * preferences and the arguments, and onCreateView builds the grid and starts the first load;
 * pull-to-refresh and the timeout retry dialog repeat that same category-dependent load. Each
 * server call builds a Retrofit Observable, runs it on a new thread, observes it on the main
 * thread and adds it to the shared CompositeSubscription. Each reply is re-read as a Gson
 * JsonObject and checked for a success status. Loads replace the contents of reserveList, which
 * the adapter renders, while confirm and cancel actions reload that list on success and show
 * dialogs through ProgressDialogBase on failure.
 */
package and.zealtech.ntcb.fragment;

import and.zealtech.ntcb.MySharedPreferences;
import and.zealtech.ntcb.R;
import and.zealtech.ntcb.activity.DetailActivity;
import and.zealtech.ntcb.activity.ProgressDialogBase;
import and.zealtech.ntcb.adapter.ReserveAndBorrowReturnAdapter;
import and.zealtech.ntcb.epubtest.MyApplication;
import and.zealtech.ntcb.json.ErrorRequest;
import and.zealtech.ntcb.json.ReserveAndBorrowReturn;
import and.zealtech.ntcb.model.AutofitRecyclerView;
import and.zealtech.ntcb.model.MarginDecoration;
import and.zealtech.ntcb.rest.ApiClient;
import and.zealtech.ntcb.rest.ApiInterface;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.Theme;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Response;

import rx.Observable;
import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * The adapter reports button presses back through the three OnItemClickListener methods below,
 * each receiving the clicked position and the adapter's list.
 */
public class ReservingListFragment extends Fragment implements ReserveAndBorrowReturnAdapter.OnItemClickListener {
    private ReserveAndBorrowReturnAdapter mDataAdapter;
    private AutofitRecyclerView recyclerView;
    /**
     * This same list instance is handed to the adapter in onCreateView, so loads change it in
     * place with clear and addAll. Assigning a new list here would leave the adapter drawing the
     * old one.
     */
    private List<ReserveAndBorrowReturn.ResultBean> reserveList = new ArrayList<>();
    /**
     * Token and language are read once in onCreate, with "" as the default when unset. Token is
     * sent with every request, and language "th" selects the Thai text in server error dialogs.
     */
    String Token,language,mType,mOrder,mCategory;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    /**
     * Each Feed call adds its request here, so onDestroy unsubscribes every one still in flight.
     */
    private CompositeSubscription subscription = new CompositeSubscription();
    /**
     * Overwritten by each Feed call; after subscribe, only the subscription held in the
     * CompositeSubscription keeps the request tied to this fragment.
     */
    private Observable<Response<Object>> responseObservable;
    /**
     * Holds the most recent cancel-confirmation dialog built in onOkButtonClick or
     * onCancelButtonClick.
     */
    MaterialDialog mDialog;
    /**
     * mCheck selects which load method runs and is also passed to the adapter; mJson and mNode_id
     * are copied from the arguments in onCreate.
     */
    String mCheck,mShow_option,mNode_id,mAid,mJson;

    /**
     * Arguments go into a Bundle so they survive when the system recreates the fragment; onCreate
     * reads them back under the same keys "json", "check" and "node_id".
     */
    public static ReservingListFragment newInstance(String json, String check, String node_id) {
        ReservingListFragment fragment = new ReservingListFragment();

        Bundle args = new Bundle();
        args.putString("json", json);
        args.putString("check", check);
        args.putString("node_id", node_id);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reads from the "my_user_prefs" store; a missing token is sent to the server as an empty
        // string.
        MySharedPreferences sharedPreferences = MySharedPreferences.getInstance(getContext(), "my_user_prefs");
        Token = sharedPreferences.getString("token", "");
        language = sharedPreferences.getString("language", "");
        // The fragment must be created through newInstance, because getArguments() is read here
        // without a null check.
        mJson = getArguments().getString("json");
        // "check" must be present, since onCreateView and the refresh, retry and cancel paths call
        // mCheck.equals directly.
        mCheck = getArguments().getString("check");
        mNode_id = getArguments().getString("node_id");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_bookstatus, container, false);

        recyclerView = rootView.findViewById(R.id.recycler);
        recyclerView.addItemDecoration(new MarginDecoration(getActivity()));
        // The grid's size does not depend on its contents, so item changes do not force a relayout
        // of the RecyclerView itself.
        recyclerView.setHasFixedSize(true);
        // The adapter receives mCheck along with the shared list, so it can render items
        // differently per category.
        mDataAdapter = new ReserveAndBorrowReturnAdapter(getActivity(), reserveList, mCheck);
        recyclerView.setAdapter(mDataAdapter);
        mDataAdapter.setOnItemClickListener(this);

        mSwipeRefreshLayout = rootView.findViewById(R.id.swipe_refresh);
        // The same colour is passed three times, so the refresh spinner never changes colour as it
        // cycles.
        mSwipeRefreshLayout.setColorSchemeResources(R.color.colorIndigo,
                R.color.colorIndigo,
                R.color.colorIndigo);
        // Pull-to-refresh repeats the initial load mapping. Physical categories call FeedData with
        // the lowercased category and show_option "1" or "2". Electronic ones call getReserveList
        // through FeedDataEbook ("book") or FeedBorrow_ReturnData ("magazine").
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (mCheck.equals("Book")){
                    FeedData("android", MyApplication.findDeviceID(getActivity()), Token, mCheck.toLowerCase(), "1");
                }else if (mCheck.equals("Magazine")){
                    FeedData("android", MyApplication.findDeviceID(getActivity()), Token, mCheck.toLowerCase(), "2");
                }else if (mCheck.equals("eBook")){
                    FeedDataEbook("android", MyApplication.findDeviceID(getActivity()), Token, "book");
                }else if (mCheck.equals("eMagazine")){
                    FeedBorrow_ReturnData("android", MyApplication.findDeviceID(getActivity()), Token, "magazine");
                }
            }
        });
        // Initial load. For example, mCheck "Magazine" calls FeedData(..., "magazine", "2"), while
        // "eMagazine" calls FeedBorrow_ReturnData(..., "magazine"). Any other value starts no load
        // and leaves the grid empty.
        if (mCheck.equals("Book")){
            FeedData("android", MyApplication.findDeviceID(getActivity()), Token, mCheck.toLowerCase(), "1");
        }else if (mCheck.equals("Magazine")){
            FeedData("android", MyApplication.findDeviceID(getActivity()), Token, mCheck.toLowerCase(), "2");
        }else if (mCheck.equals("eBook")){
            FeedDataEbook("android", MyApplication.findDeviceID(getActivity()), Token, "book");
        }else if (mCheck.equals("eMagazine")){
            FeedBorrow_ReturnData("android", MyApplication.findDeviceID(getActivity()), Token, "magazine");
        }

        return rootView;
    }

    /**
     * Every load and action callback calls this with false on both reply and error, so the spinner
     * stops whether the request succeeds or fails.
     */
    private void onRefreshCompleted(boolean refresh) {
        mSwipeRefreshLayout.setRefreshing(refresh);
    }

    /**
     * Loads physical reservations through getReserveAndBorrow_Return, sending mod, token,
     * product_type and show_option. The result replaces reserveList.
     */
    public void FeedData(String mod, String auth, String token, String product_type, String show_option) {

        // subscribeOn moves the network call off the main thread. observeOn brings the callbacks
        // back to the UI thread, which they need because they touch the adapter, the spinner and
        // dialogs.
        responseObservable = ApiClient.getClient(getActivity())
                .create(ApiInterface.class)
                .getReserveAndBorrow_Return(mod, token, product_type, show_option)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread());
        // Registering the subscription lets onDestroy stop delivery of this reply once the
        // fragment is gone.
        subscription.add(responseObservable.subscribe(new Observer<Response<Object>>() {

            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                onRefreshCompleted(false);
                // Only a socket timeout offers a retry. Every other error shows a one-button
                // dialog picked by connectivity: app_internet_your when no connection is found,
                // otherwise app_internet_server.
                if (e instanceof SocketTimeoutException) {
                    showDialogAgain(getString(R.string.app_internet_timeout), getString(R.string.app_try_again));
                } else {
                    if (!MyApplication.isInternetAvailable(getActivity())){
                        ProgressDialogBase.showDialog(getActivity(), getString(R.string.app_internet_your), getString(R.string.app_ok));
                    }else {
                        ProgressDialogBase.showDialog(getActivity(), getString(R.string.app_internet_server), getString(R.string.app_ok));
                    }

                }
            }

            @Override
            public void onNext(Response<Object> response) {
                onRefreshCompleted(false);
                // Only HTTP 200 is parsed. Any other status code falls through to the same
                // connectivity-based dialog used for errors.
                if (response.code() == 200) {
                    Gson gson = new Gson();
                    // The body is typed as Object, so Gson serializes it back into a tree to read
                    // fields by name. The top level of the reply must be a JSON object for
                    // getAsJsonObject to succeed.
                    JsonObject jsonObject = gson.toJsonTree(response.body()).getAsJsonObject();
                    // The status field name and its success value both come from string resources,
                    // and the reply must contain that field.
                    if (jsonObject.get(getString(R.string.check_status)).getAsString().equals(getString(R.string.check_success))) {
                        ReserveAndBorrowReturn reserveAndBorrowReturn = gson.fromJson(jsonObject, ReserveAndBorrowReturn.class);
                        // Clearing before addAll replaces the list rather than appending to it;
                        // with 3 old items and 2 returned, the grid shows 2.
                        reserveList.clear();
                        reserveList.addAll(reserveAndBorrowReturn.getResult());
                    } else {
                        // A non-success status empties the list, so no rows from an earlier load
                        // stay on screen.
                        reserveList.clear();
                    }
                    // One full notify after either branch tells the adapter to re-read the shared
                    // list.
                    mDataAdapter.notifyDataSetChanged();
                } else {
                    if (!MyApplication.isInternetAvailable(getActivity())){
                        ProgressDialogBase.showDialog(getActivity(), getString(R.string.app_internet_your), getString(R.string.app_ok));
                    }else {
                        ProgressDialogBase.showDialog(getActivity(), getString(R.string.app_internet_server), getString(R.string.app_ok));
                    }
                }

            }
        }));
    }

    /**
     * Loads electronic book reservations. Unlike FeedData and FeedBorrow_ReturnData, it turns the
     * refresh spinner on itself before requesting, and the spinner stays visible until onNext or
     * onError turns it off.
     */
    public void FeedDataEbook(final String mod, String auth, final String token, final String product_type) {
        onRefreshCompleted(true);
        // getReserveList takes only mod, token and product_type; there is no show_option for
        // electronic items.
        responseObservable = ApiClient.getClient(getActivity())
                .create(ApiInterface.class)
                .getReserveList(mod, token, product_type)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread());
        subscription.add(responseObservable.subscribe(new Observer<Response<Object>>() {

            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                onRefreshCompleted(false);
                if (e instanceof SocketTimeoutException) {
                    showDialogAgain(getString(R.string.app_internet_timeout), getString(R.string.app_try_again));
                } else {
                    if (!MyApplication.isInternetAvailable(getActivity())){
                        ProgressDialogBase.showDialog(getActivity(), getString(R.string.app_internet_your), getString(R.string.app_ok));
                    }else {
                        ProgressDialogBase.showDialog(getActivity(), getString(R.string.app_internet_server), getString(R.string.app_ok));
                    }                }
            }

            @Override
            public void onNext(Response<Object> response) {
                onRefreshCompleted(false);
                // Parsing matches FeedData: read the status, then either replace the list from the
                // result or clear it.
                Gson gson = new Gson();
                if (response.code() == 200) {
                    JsonObject jsonObject = gson.toJsonTree(response.body()).getAsJsonObject();
                    if (jsonObject.get(getString(R.string.check_status)).getAsString().equals(getString(R.string.check_success))) {
                        ReserveAndBorrowReturn reserveAndBorrowReturn = gson.fromJson(jsonObject, ReserveAndBorrowReturn.class);
                        reserveList.clear();
                        reserveList.addAll(reserveAndBorrowReturn.getResult());
                    } else {
                        reserveList.clear();
                    }
                    mDataAdapter.notifyDataSetChanged();
                } else {
                    if (!MyApplication.isInternetAvailable(getActivity())){
                        ProgressDialogBase.showDialog(getActivity(), getString(R.string.app_internet_your), getString(R.string.app_ok));
                    }else {
                        ProgressDialogBase.showDialog(getActivity(), getString(R.string.app_internet_server), getString(R.string.app_ok));
                    }
                }
            }
        }));
    }

    /**
     * Calls the same getReserveList endpoint as FeedDataEbook but does not turn the spinner on
     * first. It is used for the "magazine" product type when mCheck is "eMagazine".
     */
    public void FeedBorrow_ReturnData(String mod, String auth, String token, String product_type) {

        responseObservable = ApiClient.getClient(getActivity())
                .create(ApiInterface.class)
                .getReserveList(mod, token, product_type)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread());
        subscription.add(responseObservable.subscribe(new Observer<Response<Object>>() {

            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                onRefreshCompleted(false);
                if (e instanceof SocketTimeoutException) {
                    showDialogAgain(getString(R.string.app_internet_timeout), getString(R.string.app_try_again));
                } else {
                    if (!MyApplication.isInternetAvailable(getActivity())){
                        ProgressDialogBase.showDialog(getActivity(), getString(R.string.app_internet_your), getString(R.string.app_ok));
                    }else {
                        ProgressDialogBase.showDialog(getActivity(), getString(R.string.app_internet_server), getString(R.string.app_ok));
                    }                }
            }

            @Override
            public void onNext(Response<Object> response) {
                onRefreshCompleted(false);
                if (response.code() == 200) {
                    Gson gson = new Gson();
                    JsonObject jsonObject = gson.toJsonTree(response.body()).getAsJsonObject();
                    if (jsonObject.get(getString(R.string.check_status)).getAsString().equals(getString(R.string.check_success))) {
                        ReserveAndBorrowReturn reserveAndBorrowReturn = gson.fromJson(jsonObject, ReserveAndBorrowReturn.class);
                        reserveList.clear();
                        reserveList.addAll(reserveAndBorrowReturn.getResult());
                    } else {
                        reserveList.clear();
                    }
                    mDataAdapter.notifyDataSetChanged();
                } else {
                    if (!MyApplication.isInternetAvailable(getActivity())){
                        ProgressDialogBase.showDialog(getActivity(), getString(R.string.app_internet_your), getString(R.string.app_ok));
                    }else {
                        ProgressDialogBase.showDialog(getActivity(), getString(R.string.app_internet_server), getString(R.string.app_ok));
                    }                }
            }
        }));
    }

    /**
     * Fetches one item's detail behind a progress dialog and, on success, opens DetailActivity
     * with the reply.
     */
    public void FeedDetail(String mod, String auth, String token, final String type, final String id) {
        // The progress dialog is hidden first thing in both onError and onNext, so it does not
        // stay up after a reply or error arrives.
        ProgressDialogBase.showProgressDialog(getActivity());
        responseObservable = ApiClient.getClient(getActivity())
                .create(ApiInterface.class)
                .getDetail(mod, token, type, id)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread());
        subscription.add(responseObservable.subscribe(new Observer<Response<Object>>() {

            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                ProgressDialogBase.hideProgressDialog();
                // This call has no timeout branch, so every error, including a timeout, gets the
                // connectivity-based message without a retry.
                if (!MyApplication.isInternetAvailable(getActivity())){
                    ProgressDialogBase.showDialog(getActivity(), getString(R.string.app_internet_your), getString(R.string.app_ok));
                }else {
                    ProgressDialogBase.showDialog(getActivity(), getString(R.string.app_internet_server), getString(R.string.app_ok));
                }            }

            @Override
            public void onNext(Response<Object> response) {
                ProgressDialogBase.hideProgressDialog();
                if (response.code() == 200) {
                    Gson gson = new Gson();
                    JsonObject jsonObject = gson.toJsonTree(response.body()).getAsJsonObject();
                    if (jsonObject.get(getString(R.string.check_status)).getAsString().equals(getString(R.string.check_success))) {
                        Intent intent = new Intent(getActivity(), DetailActivity.class);
                        // The whole reply is passed as a JSON string, together with the type and
                        // the requested id under "parent_aid".
                        intent.putExtra("Detail", jsonObject.toString());
                        intent.putExtra("type", type);
                        intent.putExtra("parent_aid", id);
                        startActivity(intent);
                    } else {
                        // On a non-success status the reply is read as an ErrorRequest. language
                        // "th" shows getMsg_th, and any other value, including the "" default,
                        // shows getMsg.
                        ErrorRequest errorRequest = gson.fromJson(jsonObject, ErrorRequest.class);
                        if (language.equals("th")) {
                            ProgressDialogBase.showDialog(getActivity(), errorRequest.getMsg_th(), getString(R.string.app_ok));
                        } else {
                            ProgressDialogBase.showDialog(getActivity(), errorRequest.getMsg(), getString(R.string.app_ok));
                        }
                    }
                } else {
                    if (!MyApplication.isInternetAvailable(getActivity())){
                        ProgressDialogBase.showDialog(getActivity(), getString(R.string.app_internet_your), getString(R.string.app_ok));
                    }else {
                        ProgressDialogBase.showDialog(getActivity(), getString(R.string.app_internet_server), getString(R.string.app_ok));
                    }                }
            }
        }));
    }

    /**
     * Confirms a reservation. category, not mCheck, decides which list is reloaded afterwards, with
     * the same arguments as the initial load. The success dialog is then shown on top while that
     * reload is still in flight.
     */
    public void FeedAdd(String mod, String auth, String token, String type, String copy_aid, String confirm_code, String product_type_aid, final String category) {

        // Sends the clicked item's type, copy_aid, confirm_code and product_type_aid taken from
        // the adapter's list.
        responseObservable = ApiClient.getClient(getActivity())
                .create(ApiInterface.class)
                .getconfirmReserve(mod, token, type, copy_aid, confirm_code, product_type_aid)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread());
        subscription.add(responseObservable.subscribe(new Observer<Response<Object>>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                // Confirming has no timeout branch, so no retry is offered; the connectivity check
                // decides the message.
                onRefreshCompleted(false);
                if (!MyApplication.isInternetAvailable(getActivity())){
                    ProgressDialogBase.showDialog(getActivity(), getString(R.string.app_internet_your), getString(R.string.app_ok));
                }else {
                    ProgressDialogBase.showDialog(getActivity(), getString(R.string.app_internet_server), getString(R.string.app_ok));
                }            }

            @Override
            public void onNext(Response<Object> response) {
                onRefreshCompleted(false);
                if (response.code() == 200) {
                    Gson gson = new Gson();
                    JsonObject jsonObject = gson.toJsonTree(response.body()).getAsJsonObject();
                    if (jsonObject.get(getString(R.string.check_status)).getAsString().equals(getString(R.string.check_success))) {
                        // category "Magazine" reloads with FeedData(..., "magazine", "2") and
                        // "eBook" with FeedDataEbook(..., "book"). Any other value, including
                        // "eMagazine", falls to FeedBorrow_ReturnData with "magazine".
                        if (category.equals("Book") || category.equals("Magazine")) {
                            FeedData("android", MyApplication.findDeviceID(getActivity()), Token, category.toLowerCase(), category.equals("Book") ? "1" : "2");
                        } else if (category.equals("eBook")) {
                            FeedDataEbook("android", MyApplication.findDeviceID(getActivity()), Token, "book");
                        } else {
                            FeedBorrow_ReturnData("android", MyApplication.findDeviceID(getActivity()), Token, "magazine");
                        }
                        showDialog(getString(R.string.app_shelf_reserve), getString(R.string.app_ok));

                    } else {
                        // Server-side refusals show the server's own message in the user's
                        // language rather than a generic text.
                        ErrorRequest errorRequest = gson.fromJson(jsonObject, ErrorRequest.class);
                        if (language.equals("th")) {
                            ProgressDialogBase.showDialog(getActivity(), errorRequest.getMsg_th(), getString(R.string.app_ok));
                        } else {
                            ProgressDialogBase.showDialog(getActivity(), errorRequest.getMsg(), getString(R.string.app_ok));
                        }
                    }
                } else {
                    if (!MyApplication.isInternetAvailable(getActivity())){
                        ProgressDialogBase.showDialog(getActivity(), getString(R.string.app_internet_your), getString(R.string.app_ok));
                    }else {
                        ProgressDialogBase.showDialog(getActivity(), getString(R.string.app_internet_server), getString(R.string.app_ok));
                    }
                }
            }
        }));
    }

    /**
     * Cancels an electronic reservation and then reloads a list. The reload is chosen by mCheck
     * here, not by the item's category, and asks for the same product type as the initial load.
     */
    public void FeedCancel(String mod, String auth, String token, String type, String copy_aid) {
        // Sends only the item's type and copy_aid to getCancelReserve.
        responseObservable = ApiClient.getClient(getActivity())
                .create(ApiInterface.class)
                .getCancelReserve(mod, token, type, copy_aid)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread());
        subscription.add(responseObservable.subscribe(new Observer<Response<Object>>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                onRefreshCompleted(false);
                if (!MyApplication.isInternetAvailable(getActivity())){
                    ProgressDialogBase.showDialog(getActivity(), getString(R.string.app_internet_your), getString(R.string.app_ok));
                }else {
                    ProgressDialogBase.showDialog(getActivity(), getString(R.string.app_internet_server), getString(R.string.app_ok));
                }            }

            @Override
            public void onNext(Response<Object> response) {
                onRefreshCompleted(false);
                if (response.code() == 200) {
                    Gson gson = new Gson();
                    JsonObject jsonObject = gson.toJsonTree(response.body()).getAsJsonObject();
                    if (jsonObject.get(getString(R.string.check_status)).getAsString().equals(getString(R.string.check_success))) {
                        // Any mCheck other than "eBook" reloads through FeedBorrow_ReturnData with
                        // "magazine".
                        if (mCheck.equals("eBook")) {
                            FeedDataEbook("android", MyApplication.findDeviceID(getActivity()), Token, "book");
                        } else {
                            FeedBorrow_ReturnData("android", MyApplication.findDeviceID(getActivity()), Token, "magazine");
                        }
                    } else {
                        // The reply is read as an ErrorRequest only when the status is not
                        // success, and the same language rule as FeedDetail picks the text.
                        ErrorRequest errorRequest = gson.fromJson(jsonObject, ErrorRequest.class);
                        if (language.equals("th")) {
                            ProgressDialogBase.showDialog(getActivity(), errorRequest.getMsg_th(), getString(R.string.app_ok));
                        } else {
                            ProgressDialogBase.showDialog(getActivity(), errorRequest.getMsg(), getString(R.string.app_ok));
                        }
                    }
                } else {
                    if (!MyApplication.isInternetAvailable(getActivity())){
                        ProgressDialogBase.showDialog(getActivity(), getString(R.string.app_internet_your), getString(R.string.app_ok));
                    }else {
                        ProgressDialogBase.showDialog(getActivity(), getString(R.string.app_internet_server), getString(R.string.app_ok));
                    }
                }
            }
        }));
    }

    /**
     * Cancels a physical reservation through getCancelReserveBook. The last parameter is not sent
     * with the cancel; it is used only as the show_option of the reload.
     */
    public void FeedCancelBook(String mod, String auth, String token, String type, String copy_aid, final String product_main_aid) {

        responseObservable = ApiClient.getClient(getActivity())
                .create(ApiInterface.class)
                .getCancelReserveBook(mod, token, type, copy_aid)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread());
        subscription.add(responseObservable.subscribe(new Observer<Response<Object>>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                onRefreshCompleted(false);
                if (!MyApplication.isInternetAvailable(getActivity())){
                    ProgressDialogBase.showDialog(getActivity(), getString(R.string.app_internet_your), getString(R.string.app_ok));
                }else {
                    ProgressDialogBase.showDialog(getActivity(), getString(R.string.app_internet_server), getString(R.string.app_ok));
                }            }

            @Override
            public void onNext(Response<Object> response) {
                onRefreshCompleted(false);
                if (response.code() == 200) {
                    Gson gson = new Gson();
                    JsonObject jsonObject = gson.toJsonTree(response.body()).getAsJsonObject();
                    if (jsonObject.get(getString(R.string.check_status)).getAsString().equals(getString(R.string.check_success))) {
                        // The reload uses the lowercased mCheck as product_type. For example,
                        // mCheck "Book" with category "book" gives FeedData(..., "book", "1"), the
                        // same request as the initial load.
                        FeedData("android", MyApplication.findDeviceID(getActivity()), Token, mCheck.toLowerCase(), product_main_aid);
                    } else {
                        ErrorRequest errorRequest = gson.fromJson(jsonObject, ErrorRequest.class);
                        if (language.equals("th")) {
                            ProgressDialogBase.showDialog(getActivity(), errorRequest.getMsg_th(), getString(R.string.app_ok));
                        } else {
                            ProgressDialogBase.showDialog(getActivity(), errorRequest.getMsg(), getString(R.string.app_ok));
                        }
                    }
                } else {
                    if (!MyApplication.isInternetAvailable(getActivity())){
                        ProgressDialogBase.showDialog(getActivity(), getString(R.string.app_internet_your), getString(R.string.app_ok));
                    }else {
                        ProgressDialogBase.showDialog(getActivity(), getString(R.string.app_internet_server), getString(R.string.app_ok));
                    }                }
            }
        }));
    }

    @Override
    public void onViewButtonClick(int adapterPosition, List<ReserveAndBorrowReturn.ResultBean> mPosts) {
        // Opens the detail for the item at the clicked position, using its type and parent_aid.
        FeedDetail("android", MyApplication.findDeviceID(getActivity()), Token, mPosts.get(adapterPosition).getType(), mPosts.get(adapterPosition).getParent_aid());
    }

    @Override
    public void onOkButtonClick(final int adapterPosition, final List<ReserveAndBorrowReturn.ResultBean> mPosts, Button buttonGetreserve, String category) {
        // The button's visible label decides the action. Exactly "Cancel" or "Cancel reserve",
        // case-sensitive, means cancel, and any other label means confirm through FeedAdd.
        if (buttonGetreserve.getText().toString().equals("Cancel") || buttonGetreserve.getText().toString().equals("Cancel reserve")) {
            // Physical items, matched case-insensitively as "book" or "magazine", are cancelled at
            // once without a prompt. The reload show_option is "1" for book and "2" for magazine.
            if (category.toLowerCase().equals("book") ||category.toLowerCase().equals("magazine") ) {
                FeedCancelBook("android", MyApplication.findDeviceID(getActivity()), Token, mPosts.get(adapterPosition).getType(), mPosts.get(adapterPosition).getCopy_aid(),(category.toLowerCase().equals("book"))?"1":"2");

            }else {
                // Electronic cancellations ask first. The dialog is not cancelable, so the user
                // must press a button, and only the positive button carries a callback that runs
                // FeedCancel.
                mDialog = new MaterialDialog.Builder(getActivity())
                        .typeface(MyApplication.font(getActivity()), MyApplication.font(getActivity()))
                        .title("Confirm cancel reservation")
                        .content("Are you sure to cancel this book reservation? \n This will put you at the end of the queue if you want to reserve this book again.")
                        .cancelable(false)
                        .negativeText("Cancel")
                        .positiveText("Confirm")
                        .theme(Theme.LIGHT)
                        .onPositive(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                // The position and list are captured as finals and read only when
                                // Confirm is pressed, so the item is looked up at that moment.
                                FeedCancel("android", MyApplication.findDeviceID(getActivity()), Token, mPosts.get(adapterPosition).getType(), mPosts.get(adapterPosition).getCopy_aid());
                            }
                        })
                        .build();
                mDialog.show();
            }

        } else {
            // The item's category is forwarded so FeedAdd can choose the reload that matches that
            // category.
            FeedAdd("android", MyApplication.findDeviceID(getActivity()), Token, mPosts.get(adapterPosition).getType(), mPosts.get(adapterPosition).getCopy_aid(),
                    mPosts.get(adapterPosition).getConfirm_code(), mPosts.get(adapterPosition).getProduct_type_aid(), category);
        }
    }

    @Override
    public void onCancelButtonClick(final int adapterPosition, final List<ReserveAndBorrowReturn.ResultBean> mPosts, String category) {
        // Always shows the confirmation and then calls FeedCancel, whatever the category;
        // onOkButtonClick is the path that routes physical items to FeedCancelBook.
        mDialog = new MaterialDialog.Builder(getActivity())
                .typeface(MyApplication.font(getActivity()), MyApplication.font(getActivity()))
                .title("Confirm cancel reservation")
                .content("Are you sure to cancel this book reservation? \n This will put you at the end of the queue if you want to reserve this book again.")
                .cancelable(false)
                .negativeText("Cancel")
                .positiveText("Confirm")
                .theme(Theme.LIGHT)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        FeedCancel("android", MyApplication.findDeviceID(getActivity()), Token, mPosts.get(adapterPosition).getType(), mPosts.get(adapterPosition).getCopy_aid());

                    }
                })
                .build();
        mDialog.show();

    }

    @Override
    public void onDestroy() {
        // Delivery of pending replies stops here, so their callbacks no longer run against this
        // fragment.
        super.onDestroy();
        // In RxJava 1, once a CompositeSubscription is unsubscribed, any subscription added to it
        // later is unsubscribed immediately, so this fragment instance cannot start new requests
        // after this point.
        subscription.unsubscribe();
    }

    /**
     * Retry prompt after a timeout. It is stored in the shared ProgressDialogBase.mDialog field,
     * which replaces whatever dialog was held there. Because it is not cancelable, the user must
     * press the button, and pressing it repeats the initial load chosen by mCheck.
     */
    public void showDialogAgain(String title, String button) {
        // The title argument becomes the dialog's body text; the dialog's own title is always the
        // app name.
        ProgressDialogBase.mDialog = new MaterialDialog.Builder(getActivity())
                .typeface(MyApplication.font(getActivity()), MyApplication.font(getActivity()))
                .title(R.string.app_name)
                .content(title)
                .cancelable(false)
                .positiveText(button)
                .theme(Theme.LIGHT)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        // Repeats the same four-way mapping used by the initial load and by
                        // pull-to-refresh.
                        if (mCheck.equals("Book")){
                            FeedData("android", MyApplication.findDeviceID(getActivity()), Token, mCheck.toLowerCase(), "1");
                        }else if (mCheck.equals("Magazine")){
                            FeedData("android", MyApplication.findDeviceID(getActivity()), Token, mCheck.toLowerCase(), "2");
                        }else if (mCheck.equals("eBook")){
                            FeedDataEbook("android", MyApplication.findDeviceID(getActivity()), Token, "book");
                        }else if (mCheck.equals("eMagazine")){
                            FeedBorrow_ReturnData("android", MyApplication.findDeviceID(getActivity()), Token, "magazine");
                        }
                    }
                }).build();
        ProgressDialogBase.mDialog.show();
    }

    /**
     * Informational dialog kept in the shared ProgressDialogBase.mDialog, replacing whatever
     * dialog was held there. The title argument becomes the body text, and the positive callback
     * is empty, so pressing it only closes the dialog.
     */
    public void showDialog(String title, String button) {
        // Unlike showDialogAgain, cancelable is not turned off, so the user can also dismiss this
        // dialog without pressing a button.
        ProgressDialogBase.mDialog = new MaterialDialog.Builder(getActivity())
                .typeface(MyApplication.font(getActivity()), MyApplication.font(getActivity()))
                .title(R.string.app_name)
                .content(title)
                .positiveText(button)
                .theme(Theme.LIGHT)
                .positiveText(R.string.app_ok)
                .negativeText(R.string.app_cancel)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                    }
                }).build();
        ProgressDialogBase.mDialog.show();

    }
}
