/*
 * Holds a category row's title text and thumbnail image, both found once in the inflated row so
 * each bind can set them directly.
 */
package and.zealtech.ntcb.holder;

import and.zealtech.ntcb.R;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public class CategoriesViewHolder extends RecyclerView.ViewHolder {

    public TextView txtTitle;
    public ImageView imgThumb;

    public CategoriesViewHolder(View itemView) {
        super(itemView);
        txtTitle = itemView.findViewById(R.id.txtTitle);
        imgThumb = itemView.findViewById(R.id.imgThumb);
    }
}
