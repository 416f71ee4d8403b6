/*
 * Full-screen help carousel: the Help JSON from the intent extra is parsed with gson, and each
 * result's cover image becomes one BannerData page in the MaterialBanner. A white circle indicator
 * marks the current page. The action bar is hidden, the window is flagged secure, and the Close
 * text finishes the activity. bindView must run before setupView, since setupView uses the bound
 * views.
 */
package and.zealtech.ntcb.activity;

import and.zealtech.ntcb.R;
import and.zealtech.ntcb.banner.MaterialBanner;
import and.zealtech.ntcb.banner.holder.DepthPageTransformer;
import and.zealtech.ntcb.banner.holder.ImageHolderView;
import and.zealtech.ntcb.banner.holder.ViewHolderCreator;
import and.zealtech.ntcb.banner.view.indicator.CirclePageIndicator;
import and.zealtech.ntcb.json.BannerData;
import and.zealtech.ntcb.json.Help;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class HelpActivity extends BaseActivity {
    private MaterialBanner materialBanner;

    /**
     * Pages shown by the banner; initData rebuilds the list from scratch each time.
     */
    private List<BannerData> list = new ArrayList<>();
    private TextView txtClose;
    private CirclePageIndicator circlePageIndicator;
    private Bundle extras;

    private void bindView() {
        materialBanner = findViewById(R.id.material_banner);
        txtClose = findViewById(R.id.txtClose);
    }


    /**
     * Clears the list first, so a second call does not duplicate pages. For example, a Help with
     * three results gives exactly three BannerData entries.
     */
    private void initData(Help help) {
        list.clear();
        for (int i = 0; i < help.getResult().size(); i++) {
            BannerData bannerData = new BannerData();
            bannerData.setCover_image(help.getResult().get(i).getCover_image());
            list.add(bannerData);
        }
        banner(materialBanner);
    }


    private void initIndicator() {
        circlePageIndicator = new CirclePageIndicator(activity);
        circlePageIndicator.setStrokeColor(Color.WHITE);
        circlePageIndicator.setFillColor(Color.WHITE);
        circlePageIndicator.setRadius(MaterialBanner.dip2Pix(activity, 3));
        circlePageIndicator.setBetween(20);
    }


    private void setHelp(Help help) {
        // The indicator must exist before initData runs, because initData ends by calling banner,
        // which attaches circlePageIndicator.
        initIndicator();
        initData(help);
    }


    private void setupView() {

        materialBanner.setMatch(materialBanner.isMatch());
        materialBanner.setTransformer(new DepthPageTransformer());
        extras = getIntent().getExtras();

        // Without extras the banner gets no pages, and only the close action is set up.
        if (extras != null) {

            Help help = gson.fromJson(extras.getString("Help"), Help.class);
            setHelp(help);
        }

        txtClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    public void banner(MaterialBanner materialBanner) {
        // Every page uses a new ImageHolderView, and the pages are drawn from the shared list
        // filled by initData.
        materialBanner.setPages(new ViewHolderCreator<ImageHolderView>() {
            @Override
            public ImageHolderView createHolder() {
                return new ImageHolderView(2);
            }
        }, list)
                .setIndicator(circlePageIndicator);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.getSupportActionBar().hide();
        setContentView(R.layout.activity_help);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        bindView();
        setupView();
    }
}
