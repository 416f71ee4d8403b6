/*
 * Holds the row's imgThumb image view, looked up once so each bind can load a picture into it.
 */
package and.zealtech.ntcb.holder;

import and.zealtech.ntcb.R;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

public class DetailTitleVdoViewHolder extends RecyclerView.ViewHolder {

    public ImageView imgThumb;

    public DetailTitleVdoViewHolder(View itemView) {
        super(itemView);
        imgThumb = itemView.findViewById(R.id.imgThumb);
    }
}
