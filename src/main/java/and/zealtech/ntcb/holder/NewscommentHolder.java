/*
 * Holds a comment row's name, comment text, profile image and wow reaction views, found once when
 * the row is made. The reaction has three parts: the icon_wow_comment layout group, its
 * img_icon_wow_comment image, and the txt_wow_comment label.
 */
package and.zealtech.ntcb.holder;

import and.zealtech.ntcb.R;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

/** A comment row of the news detail (view_comment_news). */
public class NewscommentHolder extends RecyclerView.ViewHolder {

    public TextView txtName, txtComment, txt_number_wow, txt_wow_comment;
    public ImageView icon_phofile, img_icon_wow_comment;
    public LinearLayout icon_wow_comment;

    public NewscommentHolder(View itemView) {
        super(itemView);
        txtName = itemView.findViewById(R.id.txtName);
        txtComment = itemView.findViewById(R.id.txtComment);
        // txt_number_wow is the wow count shown for this comment.
        txt_number_wow = itemView.findViewById(R.id.txt_number_wow);
        txt_wow_comment = itemView.findViewById(R.id.txt_wow_comment);
        icon_phofile = itemView.findViewById(R.id.icon_phofile);
        img_icon_wow_comment = itemView.findViewById(R.id.img_icon_wow_comment);
        icon_wow_comment = itemView.findViewById(R.id.icon_wow_comment);
    }
}
