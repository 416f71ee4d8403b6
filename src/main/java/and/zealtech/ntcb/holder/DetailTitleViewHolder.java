/*
 * Holds the views of the detail title row, found once when it is inflated: the thumbnail, six text
 * fields and the linear_groupNumber layout. Keeping the layout as its own field lets the binding
 * code show or hide that whole group at once rather than each text field.
 */
package and.zealtech.ntcb.holder;

import and.zealtech.ntcb.R;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public class DetailTitleViewHolder extends RecyclerView.ViewHolder {

    public ImageView imgThumb;
    public TextView txtIssued, txtPublisher, txtCategory, txtNumber_copy, txtNumber_available, txtPages;
    public LinearLayout linear_groupNumber;

    public DetailTitleViewHolder(View itemView) {
        super(itemView);
        imgThumb = itemView.findViewById(R.id.imgThumb);
        txtIssued = itemView.findViewById(R.id.txtIssued);
        txtPublisher = itemView.findViewById(R.id.txtPublisher);
        txtCategory = itemView.findViewById(R.id.txtCategory);
        txtNumber_copy = itemView.findViewById(R.id.txtNumber_copy);
        txtNumber_available = itemView.findViewById(R.id.txtNumber_available);
        txtPages = itemView.findViewById(R.id.txtPages);
        linear_groupNumber = itemView.findViewById(R.id.linear_groupNumber);
    }
}
