package and.zealtech.ntcb.click;

import android.view.View;

import java.util.ArrayList;

/** A tap on a preview thumbnail: its position and every page path of the row. */
public interface ClickListenerPreview {
    void itemClicked(View view, int position, ArrayList<String> covers);
}
