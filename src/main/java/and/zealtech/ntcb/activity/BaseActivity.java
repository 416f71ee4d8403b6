package and.zealtech.ntcb.activity;

import and.zealtech.ntcb.R;
import and.zealtech.ntcb.epubtest.MyApplication;
import and.zealtech.ntcb.json.ErrorRequest;

import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;

import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.Theme;
import com.google.gson.Gson;

import retrofit2.Response;
import rx.Observable;
import rx.Subscription;

/**
 * Shared state of the app's screens: the Gson parser, the dialog on show, and the request in
 * flight, which is dropped when the screen goes.
 */
public class BaseActivity extends AppCompatActivity {

    protected BaseActivity activity = this;
    protected Gson gson = new Gson();
    protected MaterialDialog mDialog;
    protected Subscription subscription;
    protected Observable<Response<Object>> responseObservable;

    public void showProgressDialog() {
        ProgressDialogBase.showProgressDialog(this);
    }

    public void hideProgressDialog() {
        ProgressDialogBase.hideProgressDialog();
    }

    public void showDialog(String content, String positive) {
        mDialog = new MaterialDialog.Builder(this)
                .typeface(MyApplication.font(this), MyApplication.font(this))
                .title(R.string.app_name)
                .content(content)
                .positiveText(positive)
                .theme(Theme.LIGHT)
                .build();
        mDialog.show();
    }

    /** Starts the launcher afresh, so the home reads the new session or language. */
    protected void restartHome() {
        Intent intent = new Intent(activity, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }

    /** A failed request: no connection on the device, or a fault of the server. */
    public void showConnectionError() {
        if (!MyApplication.isInternetAvailable(this)) {
            showDialog(getString(R.string.app_internet_your), getString(R.string.app_ok));
        } else {
            showDialog(getString(R.string.app_internet_server), getString(R.string.app_ok));
        }
    }

    /** The server's refusal, in Thai when the language is "th". */
    public void showServerMsg(ErrorRequest errorRequest, String language) {
        showDialog(language.equals("th") ? errorRequest.getMsg_th() : errorRequest.getMsg(), getString(R.string.app_ok));
    }

    /** The layout's toolbar as the action bar, with the back arrow in the given colour. */
    protected void showBackArrow(int colour) {
        setSupportActionBar(findViewById(R.id.toolbar));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        Drawable upArrow = getResources().getDrawable(R.drawable.ic_back);
        upArrow.setColorFilter(getResources().getColor(colour), PorterDuff.Mode.SRC_ATOP);
        getSupportActionBar().setHomeAsUpIndicator(upArrow);
    }

    /** The back arrow closes the screen. */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (subscription != null) subscription.unsubscribe();
    }
}
