/*
 * Holds every view of a news card or of the news detail header. All of them are looked up once
 * when the row is made, so one holder class works for both layouts.
 */
package and.zealtech.ntcb.holder;

import and.zealtech.ntcb.R;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

/**
 * A news card (list_news) or the news detail header (view_newsdetail). Views the inflated layout
 * lacks stay null: txtStatusMsg, feedImage, txt_continue, linearNews are the card's; txtMsg and
 * txtUrl the header's.
 */
public class NewsViewHolder extends RecyclerView.ViewHolder {

    /**
     * The txt_wow, txt_cheer and txt_thanks fields are reaction labels, and the txt_number_*
     * fields hold counts for the three reactions and for comments.
     */
    public TextView txtName, timestamp, txtTitle, txt_total_view, txtStatusMsg, txtUrl, txt_continue,
            txt_wow, txt_cheer, txt_thanks, txt_number_wow, txt_number_cheer, txt_number_thanks, txt_number_comment;
    public ImageView icon_phofile, feedImage, img_icon_wow, img_icon_cheer, img_icon_thanks;
    /**
     * icon_wow, icon_cheer, icon_thanks and icon_comment are LinearLayouts, not images; the
     * reaction ImageViews are the separate img_icon_* fields, so tap handlers and image changes go
     * on different fields.
     */
    public LinearLayout linearNews, icon_wow, icon_cheer, icon_thanks, icon_comment;
    /**
     * txtMsg is a WebView, so the message is loaded as web content rather than set with setText.
     */
    public WebView txtMsg;

    public NewsViewHolder(View itemView) {
        super(itemView);
        txtName = itemView.findViewById(R.id.txtName);
        timestamp = itemView.findViewById(R.id.timestamp);
        txtTitle = itemView.findViewById(R.id.txtTitle);
        txt_total_view = itemView.findViewById(R.id.txt_total_view);
        txtStatusMsg = itemView.findViewById(R.id.txtStatusMsg);
        txtUrl = itemView.findViewById(R.id.txtUrl);
        txt_continue = itemView.findViewById(R.id.txt_continue);
        txt_wow = itemView.findViewById(R.id.txt_wow);
        txt_cheer = itemView.findViewById(R.id.txt_cheer);
        txt_thanks = itemView.findViewById(R.id.txt_thanks);
        txt_number_wow = itemView.findViewById(R.id.txt_number_wow);
        txt_number_cheer = itemView.findViewById(R.id.txt_number_cheer);
        txt_number_thanks = itemView.findViewById(R.id.txt_number_thanks);
        txt_number_comment = itemView.findViewById(R.id.txt_number_comment);
        icon_phofile = itemView.findViewById(R.id.icon_phofile);
        feedImage = itemView.findViewById(R.id.feedImage);
        img_icon_wow = itemView.findViewById(R.id.img_icon_wow);
        img_icon_cheer = itemView.findViewById(R.id.img_icon_cheer);
        img_icon_thanks = itemView.findViewById(R.id.img_icon_thanks);
        linearNews = itemView.findViewById(R.id.linearNews);
        icon_wow = itemView.findViewById(R.id.icon_wow);
        icon_cheer = itemView.findViewById(R.id.icon_cheer);
        icon_thanks = itemView.findViewById(R.id.icon_thanks);
        icon_comment = itemView.findViewById(R.id.icon_comment);
        // findViewById returns null for an id the inflated layout lacks, so binding code must
        // check for null before touching a field that belongs to the other layout.
        txtMsg = itemView.findViewById(R.id.txtMsg);
    }
}
