/*
 * Shows one item's detail from the getDetail reply, which arrives as JSON text: ElibraryConverter
 * turns it into rows for DetailAdapter, which also drives the bottom audio bar. The main button's
 * text picks the action: sign in, reserve or cancel through the adapter, add to the shelf and
 * download the page images, open the saved pages in PreviewActivity, or open the external source.
 * Adding to the shelf takes two steps, the shelf request and then the downloads. Both run on
 * background threads and deliver on the main thread, and the subscription field holds the running
 * one so onDestroy can drop it.
 */
package and.zealtech.ntcb.activity;

import and.zealtech.ntcb.MySharedPreferences;
import and.zealtech.ntcb.R;
import and.zealtech.ntcb.adapter.DetailAdapter;
import and.zealtech.ntcb.epubtest.MyApplication;
import and.zealtech.ntcb.json.Detail;
import and.zealtech.ntcb.json.ErrorRequest;
import and.zealtech.ntcb.model.BaseElibraryItem;
import and.zealtech.ntcb.model.DetailPreviewItem;
import and.zealtech.ntcb.rest.ApiClient;
import and.zealtech.ntcb.rest.ApiInterface;
import and.zealtech.ntcb.utility.ElibraryConverter;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.artifex.mupdflib.StorageUtils;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Callable;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import retrofit2.Response;
import rx.Observable;
import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * An item's detail ("Detail": the getDetail reply, "type", "parent_aid"): DetailAdapter's rows,
 * the bottom audio bar, and the actions of the main button and the share icon.
 */
public class DetailActivity extends BaseActivity implements DetailAdapter.OnItemClickListener {

    /**
     * items is the same list the adapter shows, so its indexes match adapter positions; savePages
     * relies on this to redraw the preview rows.
     */
    private DetailAdapter mAdapter;
    private Detail detail;
    private List<BaseElibraryItem> items;
    private String Token, language;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("");
        setContentView(R.layout.activity_detail);
        showBackArrow(R.color.colorMainDark);
        ((TextView) findViewById(R.id.txtTitle)).setText(R.string.txt_detail);
        // Token is "" for a guest; it goes with the reserve, cancel and shelf requests.
        MySharedPreferences prefs = MySharedPreferences.getInstance(this, MyApplication.PREFS_NAME);
        Token = prefs.getString("token", "");
        language = prefs.getString("language", "");

        // The "Detail" extra must be the whole getDetail reply text, as HistoryActivity puts it;
        // Gson maps it onto Detail.
        detail = gson.fromJson(getIntent().getStringExtra("Detail"), Detail.class);
        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The adapter gets the bottom bar's views so its audio rows can play and control audio
        // there; onDestroy stops that playback through stopMedia.
        mAdapter = new DetailAdapter(this, findViewById(R.id.linear_audio_buttom),
                findViewById(R.id.txt_title_buttom), findViewById(R.id.seekbar_buttom),
                findViewById(R.id.btn_prev_buttom), findViewById(R.id.btn_next_buttom),
                findViewById(R.id.btn_play_buttom));
        items = ElibraryConverter.createDetail(detail);
        mAdapter.setOrderItemList(items, getIntent().getStringExtra("type"));
        mAdapter.setOnItemClickListener(this);
        recyclerView.setAdapter(mAdapter);
    }

    /** Where the item's page images are kept: the folder the preview row lists. */
    private File pagesDir() {
        // The folder name joins the parent aid and the first copy's barcode: aid 12 and barcode B7
        // give covers/12_B7, and an item with no copies gives covers/12_.
        List<Detail.ResultBean.CopyListBean> copies = detail.getResult().getCopy_list();
        return StorageUtils.getCacheSubDirectory(this, "covers/" + detail.getResult().getParent_aid() + "_"
                + (copies.isEmpty() ? "" : copies.get(0).getCopy_barcode()));
    }

    @Override
    public void onDownloadButtonClick(Button btnDownload, Detail detail) {
        // The button's text is the state: each branch compares it with a string resource, and
        // savePages switches it to open shelf after a download, so any new label needs its own
        // branch here.
        String label = btnDownload.getText().toString();
        Detail.ResultBean result = detail.getResult();
        // The reserve, cancel and shelf requests all act on the first copy; "" is sent when the
        // item has no copies.
        String copy_aid = result.getCopy_list().isEmpty() ? "" : result.getCopy_list().get(0).getCopy_aid();
        if (label.equals(getString(R.string.btn_login))) {
            startActivity(new Intent(this, LoginActivity.class));
        } else if (label.equals(getString(R.string.btn_reserve))) {
            mAdapter.FeedData(mAdapter.ReserveBook("android", MyApplication.findDeviceID(this), Token, result.getParent_aid(), copy_aid), label, btnDownload);
        } else if (label.equals(getString(R.string.btn_cancel_reserve))) {
            mAdapter.FeedData(mAdapter.CancelReserveBook("android", MyApplication.findDeviceID(this), Token, result.getParent_aid(), copy_aid), label, btnDownload);
        } else if (label.equals(getString(R.string.btn_download)) || label.equals(getString(R.string.btn_download_information))) {
            FeedAddShelf(result.getParent_aid(), copy_aid, pagesDir(), btnDownload);
        } else if (label.equals(getString(R.string.btn_open_shelf))) {
            File[] files = pagesDir().listFiles();
            if (files.length == 0) {
                // on the shelf but not yet on this device: fetch its pages first
                FeedAddShelf(result.getParent_aid(), copy_aid, pagesDir(), btnDownload);
                return;
            }
            // listFiles gives no set order; sorting by path gives reading order because savePages
            // puts a three-digit index first in each name, so 002-b.jpg comes before 010-a.jpg.
            Arrays.sort(files);
            ArrayList<String> covers = new ArrayList<>();
            for (File file : files) covers.add(file.getPath());
            Intent intent = new Intent(this, PreviewActivity.class);
            intent.putStringArrayListExtra("covers", covers);
            startActivity(intent);
        } else if (label.equals(getString(R.string.btn_access))) {
            // Each ext-source field starts its own viewer, so an item with two such fields opens
            // two.
            for (Detail.ResultBean.BiblioFieldResultBean field : result.getBiblio_field_result()) {
                if ("ext-source".equals(field.getProduct_main_field_cid())) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(field.getField_data())));
                }
            }
        }
    }

    /** Puts the item on the member's shelf, then saves the page images the reply lists. */
    public void FeedAddShelf(String parent_aid, String copy_aid, final File dir, final Button btnDownload) {
        // The progress dialog stays up across both steps: a success hands off to savePages, which
        // hides it once the pages are saved, and a refusal or error hides it here.
        showProgressDialog();
        subscription = ApiClient.getClient(this).create(ApiInterface.class)
                .getAddShelf("android", Token, parent_aid, copy_aid)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Response<Object>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        showError();
                    }

                    @Override
                    public void onNext(Response<Object> response) {
                        if (response.code() != 200) {
                            showError();
                            return;
                        }
                        JsonObject object = gson.toJsonTree(response.body()).getAsJsonObject();
                        // Only a success reply carries result.pages, the list of image URLs to
                        // save.
                        if (object.get(getString(R.string.check_status)).getAsString().equals(getString(R.string.check_success))) {
                            savePages(object.getAsJsonObject("result").getAsJsonArray("pages"), dir, btnDownload);
                        } else {
                            hideProgressDialog();
                            ErrorRequest error = gson.fromJson(object, ErrorRequest.class);
                            showServerMsg(error, language);
                        }
                    }
                });
    }

    /**
     * Downloads the pages one at a time on a new thread and writes each into dir. Each file name
     * is its index from 1, padded to three digits, then a hyphen and the URL's last path segment,
     * so a second URL ending in /p/b.jpg becomes 002-b.jpg. A failed page stops the loop and shows
     * the connection dialog, and the pages already written stay.
     */
    private void savePages(final JsonArray pages, final File dir, final Button btnDownload) {
        subscription = Observable.fromCallable(new Callable<Integer>() {
            @Override
            public Integer call() throws IOException {
                OkHttpClient client = new OkHttpClient();
                for (int i = 0; i < pages.size(); i++) {
                    String url = pages.get(i).getAsString();
                    okhttp3.Response page = client.newCall(new Request.Builder().url(url).build()).execute();
                    // A non-success status becomes an IOException so that onError reports it;
                    // otherwise an error page would be saved as an image.
                    if (!page.isSuccessful()) throw new IOException(url + " " + page.code());
                    FileOutputStream out = new FileOutputStream(new File(dir, String.format(Locale.US, "%03d-%s", i + 1, url.substring(url.lastIndexOf('/') + 1))));
                    out.write(page.body().bytes());
                    out.close();
                }
                return pages.size();
            }
        }).subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Integer>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        showError();
                    }

                    @Override
                    public void onNext(Integer count) {
                        // The button becomes open shelf, so the next tap shows the pages. Only the
                        // preview rows are redrawn, so they list the new files.
                        hideProgressDialog();
                        btnDownload.setText(R.string.btn_open_shelf);
                        for (int i = 0; i < items.size(); i++) {
                            if (items.get(i) instanceof DetailPreviewItem) mAdapter.notifyItemChanged(i);
                        }
                        showDialog(getString(R.string.app_shelf_reserve), getString(R.string.app_ok));
                    }
                });
    }

    /**
     * Hides the progress dialog before the connection dialog; both steps of the shelf download end
     * here on failure.
     */
    private void showError() {
        hideProgressDialog();
        showConnectionError();
    }

    @Override
    public void onShareImageViewClick() {
        // Shares the title as plain text; fromHtml removes any markup in it.
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("text/plain");
        send.putExtra(Intent.EXTRA_TEXT, Html.fromHtml(detail.getResult().getTitle()).toString());
        startActivity(Intent.createChooser(send, getString(R.string.txt_share)));
    }

    @Override
    public void onVdoImageViewClick(String url) {
    }

    @Override
    public void onEmailImageViewClick() {
    }

    @Override
    public void onFacebookImageViewClick() {
    }

    @Override
    public void onTwitterImageViewClick() {
    }

    @Override
    protected void onDestroy() {
        // Stops the adapter's audio and drops its running request before the base class drops this
        // screen's own.
        mAdapter.stopMedia();
        if (mAdapter.subscription != null) mAdapter.subscription.unsubscribe();
        super.onDestroy();
    }
}
