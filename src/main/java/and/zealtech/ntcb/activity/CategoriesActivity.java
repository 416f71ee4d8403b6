package and.zealtech.ntcb.activity;

import android.os.Bundle;

/**
 * The items of one category: extras "Title" (shown in the toolbar) and "Aid" (the category, sent
 * as getProductList's "a").
 */
public class CategoriesActivity extends ProductListActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle extras = getIntent().getExtras();
        setupView(extras.getString("Title"));
        FeedProductList("android", Token, "", "created_date_desc", extras.getString("Aid"), "", "0", "20", "all");
    }
}
