/*
 * Slide-to-continue screen: the user drags a seek bar, and releasing it at 80 or more shows a
 * bilingual warning about possibly wrong credentials. The warning's OK button opens LoginActivity
 * and closes this screen. Releasing below 80 snaps the bar back and restores the hint text. The
 * window is flagged secure, so its content is kept out of screenshots and recent-app previews.
 */
package and.zealtech.ntcb.activity;

import and.zealtech.ntcb.R;
import and.zealtech.ntcb.epubtest.MyApplication;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.Theme;

public class CheckPassword extends BaseActivity implements SeekBar.OnSeekBarChangeListener, View.OnClickListener {

    TextView sliderText;
    Button Confirm;
    RelativeLayout page_background;
    boolean flag = false;
    SeekBar sb;

    /**
     * Must run after setContentView, since it looks up the bar, hint text and background in that
     * layout.
     */
    private void Initialization() {
        sb = findViewById(R.id.myseek);
        sliderText = findViewById(R.id.slider_text);
        page_background = findViewById(R.id.full_page_layout);

        sliderText.setText("Slide to Continue");

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_check);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        Initialization();

        sb.setOnSeekBarChangeListener(this);
        page_background.setOnClickListener(this);
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

        // Above 95 the thumb switches to the slider drawable; it does not switch back when
        // progress drops again.
        if (progress > 95) {
            seekBar.setThumb(getResources().getDrawable(R.drawable.ic_slider));

        }

    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        // The hint is hidden while the user drags and shown again only after a short release.
        sliderText.setVisibility(View.INVISIBLE);
    }


    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

        Log.d("onStopTrackingTouch", "onStopTrackingTouch");

        // The threshold is 80. A release at 79 resets progress to 5 and shows the hint again,
        // while a release at 80 opens the dialog.
        if (seekBar.getProgress() < 80) {
            seekBar.setProgress(5);
            sb.setBackgroundResource(R.drawable.bg_forgot);

            //   set textMessage on
            sliderText.setVisibility(View.VISIBLE);
            sliderText.setText("Slide to Continue");
        } else {
            showDialogPassword("Username and Password ของคุณอาจจะมีปัญหาเรื่องความถูกต้อง\n" +
                    " กรุณาติดต่อกับฝ่าย IT ของคุณ" + "\n\n" +
                    "Your username and password might have an issue.\n Please contact the IT support.", getString(R.string.app_ok));
        }
    }


    @Override
    public void onClick(View v) {


    }


    public void showDialogPassword(String content, String positive) {
        // Not cancelable, so the only way out is OK, which replaces this screen with
        // LoginActivity.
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
                        Intent intent = new Intent(activity, LoginActivity.class);
                        startActivity(intent);
                        finish();
                    }
                })
                .build();

        mDialog.show();
    }


}
