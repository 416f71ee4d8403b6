/*
 * Turns the shared item list into a search: the search bar is made visible, and each tap on its
 * button asks for the list again with the box text, newest-first ordering and the same fixed
 * arguments the category screen uses, but with no category.
 */
package and.zealtech.ntcb.activity;

import and.zealtech.ntcb.R;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

/**
 * Search: the query box's text is sent as getProductList's "q"; the matching items show below.
 */
public class AdvanceSearchActivity extends ProductListActivity {

    private EditText edtSearch;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupView(getString(R.string.action_search));
        findViewById(R.id.searchBar).setVisibility(View.VISIBLE);
        edtSearch = findViewById(R.id.edtSearch);
        findViewById(R.id.btnSearch).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The text is trimmed, so spaces around the words are not sent; an empty box still
                // sends a request, with an empty query.
                FeedProductList("android", Token, edtSearch.getText().toString().trim(), "created_date_desc", "", "", "0", "20", "all");
            }
        });
    }
}
