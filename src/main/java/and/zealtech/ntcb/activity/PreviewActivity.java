/*
 * Stacks one full-width ImageView per file path from the "covers" extra in the pages layout and
 * lets Glide load each file into it, in list order, so the first path is at the top.
 */
package and.zealtech.ntcb.activity;

import and.zealtech.ntcb.R;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.LinearLayout;


import com.bumptech.glide.Glide;

import java.io.File;
import java.util.ArrayList;

/** Shows the saved page images ("covers": their file paths) one under another. */
public class PreviewActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("");
        setContentView(R.layout.activity_preview);
        showBackArrow(R.color.colorMainDark);

        LinearLayout pages = findViewById(R.id.pages);
        ArrayList<String> covers = getIntent().getStringArrayListExtra("covers");
        for (String path : covers) {
            ImageView page = new ImageView(this);
            // With wrap-content height this keeps each image's shape: a 1000 by 1500 image shown
            // 500 px wide gets 750 px tall.
            page.setAdjustViewBounds(true);
            pages.addView(page, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            Glide.with(this).load(new File(path)).into(page);
        }
    }
}
