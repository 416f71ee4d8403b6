/*
 * Collects a star rating and a review text for the item named by the "type" and "parent_aid"
 * extras and sends them through getReviewList when Send is tapped. Success closes the screen. An
 * error status shows the server's message in the saved language, a non-200 reply shows a server
 * dialog, and a thrown error shows the connection error.
 */
package and.zealtech.ntcb.activity;

import and.zealtech.ntcb.MySharedPreferences;
import and.zealtech.ntcb.R;
import and.zealtech.ntcb.epubtest.MyApplication;
import and.zealtech.ntcb.json.ErrorRequest;
import and.zealtech.ntcb.rest.ApiClient;
import and.zealtech.ntcb.rest.ApiInterface;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.RatingBar;


import com.google.gson.JsonObject;

import retrofit2.Response;
import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/** A review of an item ("type", "parent_aid"): a rating and a text, sent with getReviewList. */
public class WriteCommentActivity extends BaseActivity {

    private RatingBar ratingBar;
    private EditText edtReview;
    private String type, parent_aid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("");
        setContentView(R.layout.activity_write_comment);
        showBackArrow(R.color.colorMainDark);
        type = getIntent().getStringExtra("type");
        parent_aid = getIntent().getStringExtra("parent_aid");
        ratingBar = findViewById(R.id.ratingBar);
        edtReview = findViewById(R.id.edtReview);
        findViewById(R.id.btnSend).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The cast drops any fraction, so 3.5 stars is sent as "3"; an empty box is sent
                // as an empty string.
                FeedReview(String.valueOf((int) ratingBar.getRating()), edtReview.getText().toString());
            }
        });
    }

    public void FeedReview(String point, String review) {
        // Read at send time, so a language change made since the screen opened is used; final
        // because the observer reads it.
        final String language = MySharedPreferences.getInstance(this, MyApplication.PREFS_NAME).getString("language", "");
        showProgressDialog();
        // Arguments in order: platform, point, review, parent_aid, an empty string, then type.
        subscription = ApiClient.getClient(this).create(ApiInterface.class)
                .getReviewList("android", point, review, parent_aid, "", type)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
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
                        // A non-200 reply gets this server dialog, while an exception in onError
                        // gets the connection error instead.
                        if (response.code() != 200) {
                            showDialog(getString(R.string.app_internet_server), getString(R.string.app_ok));
                            return;
                        }
                        JsonObject object = gson.toJsonTree(response.body()).getAsJsonObject();
                        if (object.get(getString(R.string.check_status)).getAsString().equals(getString(R.string.check_success))) {
                            // Success only closes the screen; no result is handed back to the
                            // caller.
                            finish();
                        } else {
                            ErrorRequest error = gson.fromJson(object, ErrorRequest.class);
                            showServerMsg(error, language);
                        }
                    }
                });
    }
}
