package and.zealtech.ntcb.activity;

import and.zealtech.ntcb.R;
import and.zealtech.ntcb.epubtest.MyApplication;

import android.content.Context;

import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.Theme;

/**
 * The one blocking progress spinner of the app, and plain message dialogs for screens that are not
 * a BaseActivity. mDialog is shared: the screens also keep their retry dialogs in it.
 */
public class ProgressDialogBase {

    public static MaterialDialog mDialog;

    public static void showProgressDialog(Context context) {
        mDialog = new MaterialDialog.Builder(context)
                .typeface(MyApplication.font(context), MyApplication.font(context))
                .content(R.string.app_name)
                .progress(true, 0)
                .cancelable(false)
                .theme(Theme.LIGHT)
                .show();
    }

    public static void hideProgressDialog() {
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
        mDialog = null;
    }

    public static void showDialog(Context context, String content, String positive) {
        new MaterialDialog.Builder(context)
                .typeface(MyApplication.font(context), MyApplication.font(context))
                .title(R.string.app_name)
                .content(content)
                .positiveText(positive)
                .theme(Theme.LIGHT)
                .show();
    }

    public static void showDialogBook(Context context, String content, String positive) {
        showDialog(context, content, positive);
    }
}
