/*
 * Detail screen for one copy: it shows the title, location and queue number passed as intent
 * extras. It sits behind a toolbar whose tinted back arrow finishes the activity, and the window
 * is flagged secure.
 */
package and.zealtech.ntcb.activity;

import and.zealtech.ntcb.R;

import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

public class CopyLnformationActivity extends BaseActivity {

    private Bundle extras;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("");
        setContentView(R.layout.activity_copy_information);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        Toolbar toolbar = findViewById(R.id.toolbar);
        TextView tTitle = findViewById(R.id.txtTitle);
        tTitle.setText(R.string.txt_copy_information);
        tTitle.setTypeface(Typeface.createFromAsset(getApplication().getAssets(), getString(R.string.app_font_kanit)));
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }

        Drawable upArrow = getResources().getDrawable(R.drawable.ic_back);
        upArrow.setColorFilter(getResources().getColor(R.color.colorMainDark), PorterDuff.Mode.SRC_ATOP);
        getSupportActionBar().setHomeAsUpIndicator(upArrow);

        // The intent must carry extras; getExtras returns null otherwise, and the reads below
        // would throw.
        extras = getIntent().getExtras();


        TextView txtTitleCopy = findViewById(R.id.txtTitleCopy);
        TextView txtLocation = findViewById(R.id.txtLocation);
        TextView txtQueue = findViewById(R.id.txtQueue);

        // Queue is read as an int, so a missing key shows 0; a missing TitleCopy or Location
        // leaves its text empty.
        int Queue = extras.getInt("Queue");

        txtTitleCopy.setText(extras.getString("TitleCopy"));
        txtLocation.setText(extras.getString("Location"));
        txtQueue.setText(String.valueOf(Queue));


    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The up button closes this screen.
            case android.R.id.home:
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

}
