/*
 * Holds the detail row's title, author and detail texts and its imgShow image, all looked up once
 * so each bind can fill them directly.
 */
package and.zealtech.ntcb.holder;

import and.zealtech.ntcb.R;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public class DetailViewHolder extends RecyclerView.ViewHolder {

    public TextView txtTitle, txtAuthor, txtDetail;
    public ImageView imgShow;

    public DetailViewHolder(View itemView) {
        super(itemView);
        txtTitle = itemView.findViewById(R.id.txtTitle);
        txtAuthor = itemView.findViewById(R.id.txtAuthor);
        txtDetail = itemView.findViewById(R.id.txtDetail);
        imgShow = itemView.findViewById(R.id.imgShow);
    }
}
