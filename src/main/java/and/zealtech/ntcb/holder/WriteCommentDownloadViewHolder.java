/*
 * Holds a row's share and comment images, its RatingBar and the txt_rating text, all looked up
 * once when the row is created, so each bind can set the rating and attach tap handlers.
 */
package and.zealtech.ntcb.holder;

import and.zealtech.ntcb.R;

import android.view.View;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public class WriteCommentDownloadViewHolder extends RecyclerView.ViewHolder {

    public ImageView imgShare, imgComment;
    public RatingBar ratingBar;
    public TextView txt_rating;

    public WriteCommentDownloadViewHolder(View itemView) {
        super(itemView);
        imgShare = itemView.findViewById(R.id.imgShare);
        imgComment = itemView.findViewById(R.id.imgComment);
        ratingBar = itemView.findViewById(R.id.ratingBar);
        txt_rating = itemView.findViewById(R.id.txt_rating);
    }
}
