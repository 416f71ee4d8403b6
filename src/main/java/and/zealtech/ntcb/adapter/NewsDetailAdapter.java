/*
 * Shows a news article followed by its comments in one scrolling list, and sends the reader's
 * reactions on them to the server. Each list item reports a type code: 1 builds the article row,
 * filled by setupNewsDetail, and 0 builds a comment row, filled by setupComment.
 * onCreateViewHolder loads the login token and language from shared preferences into fields that
 * the bind code and the reply handlers read later, so a row must be created before it is bound. A
 * tap on a reaction changes the model item and the row at once, then calls a Feed method whose Rx
 * request runs on a new thread and reports problems in a dialog on the main thread. The article's
 * wow, cheer and thanks work as one choice: turning one on turns the previously active one off.
 */
package and.zealtech.ntcb.adapter;

import and.zealtech.ntcb.MySharedPreferences;
import and.zealtech.ntcb.R;
import and.zealtech.ntcb.activity.ProgressDialogBase;
import and.zealtech.ntcb.epubtest.MyApplication;
import and.zealtech.ntcb.holder.NewsViewHolder;
import and.zealtech.ntcb.holder.NewscommentHolder;
import and.zealtech.ntcb.json.ErrorRequest;
import and.zealtech.ntcb.model.BaseElibraryItem;
import and.zealtech.ntcb.model.NewCommemtItem;
import and.zealtech.ntcb.model.NewsItem;
import and.zealtech.ntcb.rest.ApiClient;
import and.zealtech.ntcb.rest.ApiInterface;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.LevelListDrawable;
import android.os.AsyncTask;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.squareup.picasso.Picasso;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Response;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * Click handlers are created inside the bind methods and capture that holder and model item, so a
 * tap always acts on the item bound when the handler was set, and a rebind that sets a new
 * listener replaces the old one.
 */
public class NewsDetailAdapter  extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Rows in display order; each item's getType() picks its layout. The list starts empty, so the
     * adapter shows nothing until setOrderItemList supplies one.
     */
    private List<BaseElibraryItem> orderDetailItemList = new ArrayList<BaseElibraryItem>();
    /**
     * Scratch numbers shared by every click handler: each tap parses the current counts from the
     * model into wow, cheer, thanks or wow_comment and writes the adjusted value into the matching
     * num_ field, so their values only matter within one tap.
     */
    int wow, cheer, thanks,wow_comment,num_wow, num_cheer,num_thanks,num_wow_comment;
    /**
     * String state shared the same way. status_before outlives a tap: it holds the article
     * reaction this adapter last turned on ("wow", "cheer" or "thanks"), or empty after a tap
     * turned one off. Token and language are filled in onCreateViewHolder.
     */
    String total_wow, total_cheer,total_thanks,total_wow_comment,result_wow, result_cheer,result_thanks,result_wow_comment, Status_wow, Status_cheer,Status_thanks,Status_wow_comment, id_news,status_news,status_before,id_comment, status_before_comment,status_news_comment, status, status_comment, Token,language;
    /**
     * Host screen, used for assets, strings, colours, the device id and dialogs, and finished by
     * FeedData after a successful submit.
     */
    private FragmentActivity mActivity;
    String type;
    /**
     * The reaction requests in flight; the host screen unsubscribes them when it goes.
     */
    public CompositeSubscription subscription = new CompositeSubscription();

    /**
     * Stores the host screen and the type string; the list stays empty until setOrderItemList is
     * called.
     */
    public NewsDetailAdapter(FragmentActivity activity, String type) {
        this.mActivity = activity;
        this.type = type;

    }
    /**
     * Wraps the article body in a full HTML page whose style limits images and iframes to the page
     * width with automatic height, so wide media scales down inside the WebView instead of forcing
     * sideways scrolling. For example, a body of "<p>x</p>" comes back as the style header, then
     * "<body><p>x</p></body></html>".
     */
    private String getHtmlData(String bodyHTML) {

        String head = "<html><head><style>img{max-width: 100%; width:auto; height: auto;} iframe { display: block; max-width:100%; border: 0; padding:0px; margin:0px; allowfullscreen}</style></head>";

        return head + "<body>" + bodyHTML + "</body></html>";
    }
    /**
     * Fills a comment row and wires its wow toggle. The highlight depends on the string flag
     * is_wowed_by_me, which must be exactly "true" for the active icon; any other value shows the
     * grey state. The click handler writes the new count and flag back into the comment object as
     * well as the row, so a rebind after scrolling shows the toggled state, not the state first
     * received from the server.
     */
    private void setupComment(final NewscommentHolder holder, final NewCommemtItem comment){
        holder.txtName.setText(comment.getFull_name_th());
        holder.txtComment.setText(comment.getTxtComment());
        holder.txt_number_wow.setText(comment.getTotal_wow());

        // Both fonts are rebuilt from assets on every bind, with their asset paths taken from
        // string resources.
        Typeface postfont_bold = Typeface.createFromAsset(mActivity.getAssets(), mActivity.getString(R.string.app_font_bold));
        Typeface postfont = Typeface.createFromAsset(mActivity.getAssets(), mActivity.getString(R.string.app_font));
        holder.txtName.setTypeface(postfont_bold);
        holder.txtComment.setTypeface(postfont);
        holder.txt_number_wow.setTypeface(postfont_bold);

        // The comment object is stored as the image view's tag before the download starts.
        // DownloadImage reads it back to detect that the row was reused for another comment before
        // the image arrived.
        holder.icon_phofile.setTag(comment);
        new DownloadImage(holder.icon_phofile).execute(comment.getTxtImage());
        // getIs_wowed_by_me must not be null, because equals is called on it.
        if (comment.getIs_wowed_by_me().equals("true")) {
            holder.img_icon_wow_comment.setImageResource(R.drawable.ic_wow_active);
            holder.txt_wow_comment.setTextColor(mActivity.getResources().getColor(R.color.colorMainDark));
            holder.txt_number_wow.setTextColor(mActivity.getResources().getColor(R.color.colorMainDark));
        }else{
            holder.img_icon_wow_comment.setImageResource(R.drawable.ic_wow_normal);
            holder.txt_wow_comment.setTextColor(mActivity.getResources().getColor(R.color.colorGrey_b6));
            holder.txt_number_wow.setTextColor(mActivity.getResources().getColor(R.color.colorGrey_b6));
        }
        holder.icon_wow_comment.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // The id, flag and count are read from the comment when the tap happens, not when
                // the row was bound, so repeated taps keep toggling correctly.
                id_comment = comment.getParent_comment_aid();

                Status_wow_comment = comment.getIs_wowed_by_me();

                System.out.println("Status_comment = " + Status_wow_comment);

                total_wow_comment = comment.getTotal_wow();
                // The total is held as a string and must parse as a decimal integer; otherwise
                // parseInt throws NumberFormatException inside the click.
                wow_comment = Integer.parseInt(total_wow_comment);
                // Toggling off: the count drops by one, for example "7" becomes "6", and "0" is
                // sent to the server.
                if(Status_wow_comment.equals("true")) {
                    holder.img_icon_wow_comment.setImageResource(R.drawable.ic_wow_normal);
                    holder.txt_wow_comment.setTextColor(mActivity.getResources().getColor(R.color.colorGrey_b6));
                    holder.txt_number_wow.setTextColor(mActivity.getResources().getColor(R.color.colorGrey_b6));
                    num_wow_comment = wow_comment-1;
                    result_wow_comment = Integer.toString(num_wow_comment);
                    comment.setTotal_wow(result_wow_comment);
                    holder.txt_number_wow.setText(result_wow_comment);
                    status_comment  = "false";
                    comment.setIs_wowed_by_me(status_comment);
                    status_news_comment  = "0";
                    status_before_comment = "";
                }
                else if(Status_wow_comment.equals("false")){
                    holder.img_icon_wow_comment.setImageResource(R.drawable.ic_wow_active);
                    holder.txt_wow_comment.setTextColor(mActivity.getResources().getColor(R.color.colorMainDark));
                    holder.txt_number_wow.setTextColor(mActivity.getResources().getColor(R.color.colorMainDark));
                    num_wow_comment = wow_comment+1;
                    result_wow_comment = Integer.toString(num_wow_comment);
                    comment.setTotal_wow(result_wow_comment);
                    holder.txt_number_wow.setText(result_wow_comment);
                    status_comment  = "true";
                    status_news_comment  = "1";
                    comment.setIs_wowed_by_me(status_comment);
                    status_before_comment = "wow_comment";
                }
                // The request goes out after the row has already changed, so the screen never
                // waits for the server. A failed request only shows a dialog, and the new count
                // stays on screen.
                String deviceId = MyApplication.findDeviceID(mActivity);
                FeedWowComment("android", deviceId, Token, id_comment, status_news_comment);
            }
        });
    }

    /**
     * Fills the article row: author, date, title, counts, optional view count and reference link,
     * avatar, HTML body in a WebView, and the three reaction buttons. Counts appear exactly as the
     * model's strings, and the click handlers later parse those same strings as integers.
     */
    private void setupNewsDetail(final NewsViewHolder holder, final NewsItem news) {

        // First and last names are joined with no separator between them.
        holder.txtName.setText(news.getFirst_name_th() + news.getLast_name_th());
        holder.timestamp.setText(news.getPublish_date_txt());
        // Html.fromHtml followed by toString removes markup and decodes entities, so the title
        // shows as plain text.
        holder.txtTitle.setText(Html.fromHtml(news.getTitle()).toString());
        holder.txt_number_wow.setText(news.getTotal_wow());
        holder.txt_number_cheer.setText(news.getTotal_cheer());
        holder.txt_number_thanks.setText(news.getTotal_thanks());
        holder.txt_number_comment.setText(news.getTotal_comment());

        // The view count is set only when it is present and not empty; otherwise the text view
        // keeps whatever it already shows.
        if (news.getTotal_view() != null && !news.getTotal_view().isEmpty() && !news.getTotal_view().equals(null)) {

            holder.txt_total_view.setText(news.getTotal_view());
        }

        // When a reference link is present, the URL line is shown and given LinkMovementMethod so
        // links in it respond to taps. Otherwise the line is set to GONE and takes no space in the
        // layout.
        if (news.getRef_link() != null && !news.getRef_link().isEmpty() && !news.getRef_link().equals(null)) {

            holder.txtUrl.setVisibility(View.VISIBLE);
            holder.txtUrl.setText("Link : " + (Html.fromHtml(news.getRef_link())));
            holder.txtUrl.setMovementMethod(LinkMovementMethod.getInstance());
        } else {

            holder.txtUrl.setVisibility(View.GONE);
        }

        Typeface postfont_bold = Typeface.createFromAsset(mActivity.getAssets(), mActivity.getString(R.string.app_font_bold));
        Typeface postfont = Typeface.createFromAsset(mActivity.getAssets(), mActivity.getString(R.string.app_font));

        holder.txtName.setTypeface(postfont_bold);
        holder.timestamp.setTypeface(postfont);
        holder.txtTitle.setTypeface(postfont_bold);

        // Glide loads the avatar as a bitmap and shows profile_icon while loading and when the
        // load fails.
        Glide.with(mActivity)
                .load(news.getAvatar_mini_path())
                .asBitmap()
                .error(R.drawable.profile_icon)
                .placeholder(R.drawable.profile_icon)
                .into(holder.icon_phofile);

        // JavaScript is enabled and media may play without a user gesture, while file and content
        // access, including access from file URLs, is turned off. The default font size is 15.
        WebSettings settings = holder.txtMsg.getSettings();
        settings.setDefaultFontSize(15);
        settings.setJavaScriptEnabled(true);
        settings.setMediaPlaybackRequiresUserGesture(false);

        settings.setAllowFileAccess(false);
        settings.setAllowContentAccess(false);
        settings.setAllowFileAccessFromFileURLs(false);
        settings.setAllowUniversalAccessFromFileURLs(false);
        settings.setAppCacheEnabled(true);
        // The body is loaded as an in-memory HTML string in UTF-8, after getHtmlData has wrapped
        // it.
        holder.txtMsg.loadDataWithBaseURL("", getHtmlData(news.getDescription()), "text/html", "UTF-8", "UTF-8");

        // Only the first flag found to be "true" is highlighted, checked in the order wow, cheer,
        // thanks. Each flag that is reached must be non-null.
        if (news.getHas_wowed().equals("true")) {
            holder.img_icon_wow.setImageResource(R.drawable.ic_wow_active);
            holder.txt_wow.setTextColor(mActivity.getResources().getColor(R.color.colorMainDark));
            holder.txt_number_wow.setTextColor(mActivity.getResources().getColor(R.color.colorMainDark));
        }
        else if (news.getHas_cheered().equals("true")) {
            holder.img_icon_cheer.setImageResource(R.drawable.ic_cheer_active);
            holder.txt_cheer.setTextColor(mActivity.getResources().getColor(R.color.colorMainDark));
            holder.txt_number_cheer.setTextColor(mActivity.getResources().getColor(R.color.colorMainDark));
        }
        else if (news.getHas_thanked().equals("true")) {
            holder.img_icon_thanks.setImageResource(R.drawable.ic_thanks_active);
            holder.txt_thanks.setTextColor(mActivity.getResources().getColor(R.color.colorMainDark));
            holder.txt_number_thanks.setTextColor(mActivity.getResources().getColor(R.color.colorMainDark));
        }

        // Reactions can only be sent by a logged-in user
        if (!Token.equals("")) {
            // Wow handler. It reads all three flags and counts from the model when tapped, then
            // either turns wow off or turns it on, and in the second case also turns off the
            // reaction that was active before.
            holder.icon_wow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    id_news = news.getAid();
                    Status_wow = news.getHas_wowed();
                    Status_cheer = news.getHas_cheered();
                    Status_thanks = news.getHas_thanked();

                    total_wow = news.getTotal_wow();
                    // All three counts must parse as integers. A malformed one throws here, before
                    // anything on screen or in the model has changed.
                    wow = Integer.parseInt(total_wow);

                    total_cheer = news.getTotal_cheer();
                    cheer = Integer.parseInt(total_cheer);

                    total_thanks = news.getTotal_thanks();
                    thanks = Integer.parseInt(total_thanks);

                    // Wow was on: it turns grey, its count drops by one and "0" is sent.
                    // status_before is emptied, so the next reaction turned on has no earlier one
                    // to take back.
                    if (Status_wow.equals("true")) {

                        holder.img_icon_wow.setImageResource(R.drawable.ic_wow_normal);
                        holder.txt_wow.setTextColor(mActivity.getResources().getColor(R.color.colorGrey_b6));
                        holder.txt_number_wow.setTextColor(mActivity.getResources().getColor(R.color.colorGrey_b6));
                        num_wow = wow - 1;
                        result_wow = Integer.toString(num_wow);
                        news.setTotal_wow(result_wow);
                        holder.txt_number_wow.setText(result_wow);
                        status = "false";
                        news.setHas_wowed(status);
                        status_news = "0";
                        status_before = "";
                    } else if (Status_wow.equals("false")) {
                        if (Status_cheer.equals("true")) {

                            holder.img_icon_cheer.setImageResource(R.drawable.ic_cheer_normal);
                            holder.txt_cheer.setTextColor(mActivity.getResources().getColor(R.color.colorGrey_b6));
                            holder.txt_number_cheer.setTextColor(mActivity.getResources().getColor(R.color.colorGrey_b6));
                            num_cheer = cheer - 1;
                            result_cheer = Integer.toString(num_cheer);
                            news.setTotal_cheer(result_cheer);
                            holder.txt_number_cheer.setText(result_cheer);
                            status = "false";
                            news.setHas_cheered(status);
                        } else if (Status_thanks.equals("true")) {

                            holder.img_icon_thanks.setImageResource(R.drawable.ic_thanks_normal);
                            holder.txt_thanks.setTextColor(mActivity.getResources().getColor(R.color.colorGrey_b6));
                            holder.txt_number_thanks.setTextColor(mActivity.getResources().getColor(R.color.colorGrey_b6));
                            num_thanks = thanks - 1;
                            result_thanks = Integer.toString(num_thanks);
                            news.setTotal_thanks(result_thanks);
                            holder.txt_number_thanks.setText(result_thanks);
                            status = "false";
                            news.setHas_thanked(status);
                        }
                        holder.img_icon_wow.setImageResource(R.drawable.ic_wow_active);
                        holder.txt_wow.setTextColor(mActivity.getResources().getColor(R.color.colorMainDark));
                        holder.txt_number_wow.setTextColor(mActivity.getResources().getColor(R.color.colorMainDark));
                        holder.img_icon_cheer.setImageResource(R.drawable.ic_cheer_normal);
                        holder.txt_cheer.setTextColor(mActivity.getResources().getColor(R.color.colorGrey_b6));
                        holder.txt_number_cheer.setTextColor(mActivity.getResources().getColor(R.color.colorGrey_b6));
                        holder.img_icon_thanks.setImageResource(R.drawable.ic_thanks_normal);
                        holder.txt_thanks.setTextColor(mActivity.getResources().getColor(R.color.colorGrey_b6));
                        holder.txt_number_thanks.setTextColor(mActivity.getResources().getColor(R.color.colorGrey_b6));
                        // Example: with wow 3 and cheer 5, and cheer active, this leaves wow at 4
                        // and cheer at 4, and "1" is sent for wow.
                        num_wow = wow + 1;
                        result_wow = Integer.toString(num_wow);
                        news.setTotal_wow(result_wow);
                        holder.txt_number_wow.setText(result_wow);
                        status = "true";
                        status_news = "1";
                        news.setHas_wowed(status);

                        // Second check, based on this adapter's own record of the reaction it last
                        // turned on. The new count comes from the value parsed at the start of the
                        // tap. So if the model branch above already lowered cheer from 5 to 4,
                        // this writes 4 again, not 3. If it did not, cheer drops by one, but never
                        // below zero.
                        if(status_before == "cheer"){
                            status = "false";
                            news.setHas_cheered(status);
                            if(cheer > 0){
                                num_cheer = cheer - 1;
                            }else{
                                num_cheer = cheer;
                            }
                            result_cheer = Integer.toString(num_cheer);
                            news.setTotal_cheer(result_cheer);
                            holder.txt_number_cheer.setText(result_cheer);
                        }else if(status_before == "thanks"){
                            status = "false";
                            news.setHas_thanked(status);

                            if(thanks > 0){
                                num_thanks = thanks - 1;
                                result_thanks = Integer.toString(num_thanks);
                                news.setTotal_thanks(result_thanks);
                                holder.txt_number_thanks.setText(result_thanks);
                            }else{
                                num_thanks = thanks;
                                result_thanks = Integer.toString(num_thanks);
                                news.setTotal_thanks(result_thanks);
                                holder.txt_number_thanks.setText(result_thanks);
                            }
                        }

                        // Remembered so that a later cheer or thanks tap can take this wow back.
                        status_before = "wow";
                    }
                    // Sent after the screen has changed, carrying wow's new state of "1" or "0"
                    // for this article.
                    String deviceId = MyApplication.findDeviceID(mActivity);
                    FeedWow("android", deviceId, Token, id_news, status_news);
                }
            });

            // Cheer handler. It mirrors the wow handler with cheer as the chosen reaction: wow is
            // checked before thanks when clearing the previous reaction, and status_before becomes
            // "cheer".
            holder.icon_cheer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    id_news = news.getAid();
                    Status_wow = news.getHas_wowed();
                    Status_cheer = news.getHas_cheered();
                    Status_thanks = news.getHas_thanked();

                    System.out.println("Status_comment = " + Status_cheer);

                    total_cheer = news.getTotal_cheer();
                    cheer = Integer.parseInt(total_cheer);

                    total_wow = news.getTotal_wow();
                    wow = Integer.parseInt(total_wow);

                    total_thanks = news.getTotal_thanks();
                    thanks = Integer.parseInt(total_thanks);

                    // Cheer was on: the count drops by one, "0" is sent, and status_before is
                    // emptied.
                    if (Status_cheer.equals("true")) {

                        holder.img_icon_cheer.setImageResource(R.drawable.ic_cheer_normal);
                        holder.txt_cheer.setTextColor(mActivity.getResources().getColor(R.color.colorGrey_b6));
                        holder.txt_number_cheer.setTextColor(mActivity.getResources().getColor(R.color.colorGrey_b6));
                        num_cheer = cheer - 1;
                        result_cheer = Integer.toString(num_cheer);
                        news.setTotal_cheer(result_cheer);
                        holder.txt_number_cheer.setText(result_cheer);
                        status = "false";
                        news.setHas_cheered(status);
                        status_news = "0";
                        status_before = "";
                    } else if (Status_cheer.equals("false")) {
                        if (Status_wow.equals("true")) {
                            holder.img_icon_wow.setImageResource(R.drawable.ic_wow_normal);
                            holder.txt_wow.setTextColor(mActivity.getResources().getColor(R.color.colorGrey_b6));
                            holder.txt_number_wow.setTextColor(mActivity.getResources().getColor(R.color.colorGrey_b6));
                            num_wow = wow - 1;
                            result_wow = Integer.toString(num_wow);
                            news.setTotal_wow(result_wow);
                            holder.txt_number_wow.setText(result_wow);
                            status = "false";
                            news.setHas_wowed(status);
                        } else if (Status_thanks.equals("true")) {
                            holder.img_icon_thanks.setImageResource(R.drawable.ic_thanks_normal);
                            holder.txt_thanks.setTextColor(mActivity.getResources().getColor(R.color.colorGrey_b6));
                            holder.txt_number_thanks.setTextColor(mActivity.getResources().getColor(R.color.colorGrey_b6));
                            num_thanks = thanks - 1;
                            result_thanks = Integer.toString(num_thanks);
                            news.setTotal_thanks(result_thanks);
                            holder.txt_number_thanks.setText(result_thanks);
                            status = "false";
                            news.setHas_thanked(status);
                        }
                        holder.img_icon_cheer.setImageResource(R.drawable.ic_cheer_active);
                        holder.txt_cheer.setTextColor(mActivity.getResources().getColor(R.color.colorMainDark));
                        holder.txt_number_cheer.setTextColor(mActivity.getResources().getColor(R.color.colorMainDark));
                        holder.img_icon_thanks.setImageResource(R.drawable.ic_thanks_normal);
                        holder.txt_thanks.setTextColor(mActivity.getResources().getColor(R.color.colorGrey_b6));
                        holder.txt_number_thanks.setTextColor(mActivity.getResources().getColor(R.color.colorGrey_b6));
                        holder.img_icon_wow.setImageResource(R.drawable.ic_wow_normal);
                        holder.txt_wow.setTextColor(mActivity.getResources().getColor(R.color.colorGrey_b6));
                        holder.txt_number_wow.setTextColor(mActivity.getResources().getColor(R.color.colorGrey_b6));
                        // Example: with cheer 2 and thanks 9, and thanks active, this ends with
                        // cheer at 3 and thanks at 8.
                        num_cheer = cheer + 1;
                        result_cheer = Integer.toString(num_cheer);
                        news.setTotal_cheer(result_cheer);
                        holder.txt_number_cheer.setText(result_cheer);
                        status = "true";
                        status_news = "1";
                        news.setHas_cheered(status);

                        // Takes back the reaction this adapter last turned on. The count is
                        // floored at zero and computed from the counts parsed at the start of the
                        // tap, so a count is never lowered twice in one tap.
                        if(status_before == "wow"){
                            status = "false";
                            news.setHas_wowed(status);

                            if(wow > 0){
                                num_wow = wow - 1;

                            }else{
                                num_wow = wow;
                            }
                            result_wow = Integer.toString(num_wow);
                            news.setTotal_wow(result_wow);
                            holder.txt_number_wow.setText(result_wow);
                        }else if(status_before == "thanks"){
                            status = "false";
                            news.setHas_thanked(status);

                            if(thanks > 0){
                                num_thanks = thanks - 1;
                                result_thanks = Integer.toString(num_thanks);
                                news.setTotal_thanks(result_thanks);
                                holder.txt_number_thanks.setText(result_thanks);
                            }else{
                                num_thanks = thanks;
                                result_thanks = Integer.toString(num_thanks);
                                news.setTotal_thanks(result_thanks);
                                holder.txt_number_thanks.setText(result_thanks);
                            }

                        }
                        // Remembered so that a later wow or thanks tap can take this cheer back.
                        status_before = "cheer";
                    }
                    String deviceId = MyApplication.findDeviceID(mActivity);
                    // Sent after the screen has changed, carrying cheer's new state for this
                    // article.
                    FeedCheer("android", deviceId, Token, id_news, status_news);
                }
            });

            // Thanks handler. It follows the same pattern with thanks as the chosen reaction, and
            // checks wow before cheer when clearing the previous reaction.
            holder.icon_thanks.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    id_news = news.getAid();
                    Status_wow = news.getHas_wowed();
                    Status_cheer = news.getHas_cheered();
                    Status_thanks = news.getHas_thanked();

                    System.out.println("Status_comment = " + Status_thanks);

                    total_wow = news.getTotal_wow();
                    wow = Integer.parseInt(total_wow);

                    total_cheer = news.getTotal_cheer();
                    cheer = Integer.parseInt(total_cheer);

                    total_thanks = news.getTotal_thanks();
                    thanks = Integer.parseInt(total_thanks);

                    // Thanks was on: the count drops by one, "0" is sent, and status_before is
                    // emptied.
                    if (Status_thanks.equals("true")) {

                        holder.img_icon_thanks.setImageResource(R.drawable.ic_thanks_normal);
                        holder.txt_thanks.setTextColor(mActivity.getResources().getColor(R.color.colorGrey_b6));
                        holder.txt_number_thanks.setTextColor(mActivity.getResources().getColor(R.color.colorGrey_b6));
                        num_thanks = thanks - 1;
                        result_thanks = Integer.toString(num_thanks);
                        news.setTotal_thanks(result_thanks);
                        holder.txt_number_thanks.setText(result_thanks);
                        status = "false";
                        news.setHas_thanked(status);
                        status_news = "0";
                        status_before = "";
                    } else if (Status_thanks.equals("false")) {
                        if (Status_wow.equals("true")) {

                            holder.img_icon_wow.setImageResource(R.drawable.ic_wow_normal);
                            holder.txt_wow.setTextColor(mActivity.getResources().getColor(R.color.colorGrey_b6));
                            holder.txt_number_wow.setTextColor(mActivity.getResources().getColor(R.color.colorGrey_b6));
                            num_wow = wow - 1;
                            result_wow = Integer.toString(num_wow);
                            news.setTotal_wow(result_wow);
                            holder.txt_number_wow.setText(result_wow);
                            status = "false";
                            news.setHas_wowed(status);
                        } else if (Status_cheer.equals("true")) {
                            holder.img_icon_cheer.setImageResource(R.drawable.ic_cheer_normal);
                            holder.txt_cheer.setTextColor(mActivity.getResources().getColor(R.color.colorGrey_b6));
                            holder.txt_number_cheer.setTextColor(mActivity.getResources().getColor(R.color.colorGrey_b6));
                            num_cheer = cheer - 1;
                            result_cheer = Integer.toString(num_cheer);
                            news.setTotal_cheer(result_cheer);
                            holder.txt_number_cheer.setText(result_cheer);
                            status = "false";
                            news.setHas_cheered(status);
                        }
                        holder.img_icon_thanks.setImageResource(R.drawable.ic_thanks_active);
                        holder.txt_thanks.setTextColor(mActivity.getResources().getColor(R.color.colorMainDark));
                        holder.txt_number_thanks.setTextColor(mActivity.getResources().getColor(R.color.colorMainDark));
                        holder.img_icon_cheer.setImageResource(R.drawable.ic_cheer_normal);
                        holder.txt_cheer.setTextColor(mActivity.getResources().getColor(R.color.colorGrey_b6));
                        holder.txt_number_cheer.setTextColor(mActivity.getResources().getColor(R.color.colorGrey_b6));
                        holder.img_icon_wow.setImageResource(R.drawable.ic_wow_normal);
                        holder.txt_wow.setTextColor(mActivity.getResources().getColor(R.color.colorGrey_b6));
                        holder.txt_number_wow.setTextColor(mActivity.getResources().getColor(R.color.colorGrey_b6));
                        // Example: with thanks 0 and wow 1, and wow active, this ends with thanks
                        // at 1 and wow at 0.
                        num_thanks = thanks + 1;
                        result_thanks = Integer.toString(num_thanks);
                        news.setTotal_thanks(result_thanks);
                        holder.txt_number_thanks.setText(result_thanks);
                        status = "true";
                        status_news = "1";
                        news.setHas_thanked(status);

                        // Takes back the reaction this adapter last turned on, floored at zero and
                        // based on the counts parsed at the start of the tap.
                        if(status_before == "wow"){
                            status = "false";
                            news.setHas_wowed(status);
                            if(wow > 0){
                                num_wow = wow - 1;
                            }else{
                                num_wow = wow;
                            }
                            result_wow = Integer.toString(num_wow);
                            news.setTotal_wow(result_wow);
                            holder.txt_number_wow.setText(result_wow);
                        }else if(status_before == "cheer"){
                            status = "false";
                            news.setHas_cheered(status);
                            if(cheer > 0){
                                num_cheer = cheer - 1;
                            }else{
                                num_cheer = cheer;
                            }
                            result_cheer = Integer.toString(num_cheer);
                            news.setTotal_cheer(result_cheer);
                            holder.txt_number_cheer.setText(result_cheer);
                        }
                        // Remembered so that a later wow or cheer tap can take this thanks back.
                        status_before = "thanks";
                    }
                    String deviceId = MyApplication.findDeviceID(mActivity);
                    // Sent after the screen has changed, carrying thanks' new state for this
                    // article.
                    FeedThanks("android", deviceId, Token, id_news, status_news);
                }
            });
        }
    }


    /**
     * Sends the cheer state ("1" or "0") for article aid, with the platform and login token, on a
     * new thread, and adds the request to subscription so the host can cancel it. A 200 reply is
     * checked only for failure: the body is turned into a JSON object, and if its status field,
     * whose name is the check_status string, differs from check_success, the server's message is
     * shown. Success does nothing further, because the row was already updated.
     */
    public void FeedCheer(String platform,String deviceid, String token, String aid, String has_cheered) {

        ApiInterface apiService = ApiClient.getClient(mActivity).create(ApiInterface.class);
        subscription.add(apiService.getCheerNews(platform, token ,aid ,has_cheered)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Response<Object>>() {
                    @Override
                    public void onCompleted() {


                    }

                    @Override
                    public void onError(Throwable e) {
                        // Hides any progress dialog first. The device's connection state then
                        // decides between the no-internet message and the server-error message.
                        ProgressDialogBase.hideProgressDialog();
                        if(!MyApplication.isInternetAvailable(mActivity)){
                            ProgressDialogBase.showDialog(mActivity, mActivity.getString(R.string.app_internet_your), mActivity.getString(R.string.app_ok));
                        }else {
                            ProgressDialogBase.showDialog(mActivity, mActivity.getString(R.string.app_internet_server), mActivity.getString(R.string.app_ok));
                        }
                    }
                    @Override
                    public void onNext(Response<Object> responseObject) {
                        if(responseObject.code() == 200){



                            Gson gson = new Gson();
                            // getAsJsonObject throws unless the body serialises to a JSON object,
                            // and the status field must be present, since get returns null for a
                            // missing key and getAsString is called on the result.
                            JsonObject response = gson.toJsonTree(responseObject.body()).getAsJsonObject();
                            if(!response.get(mActivity.getString(R.string.check_status)).getAsString().equals(mActivity.getString(R.string.check_success))){
                                ErrorRequest errorRequest = gson.fromJson(response, ErrorRequest.class);
                                // language comes from onCreateViewHolder. "th" selects the Thai
                                // message, and any other value selects the default one.
                                if(language.equals("th")){
                                    ProgressDialogBase.showDialog(mActivity, errorRequest.getMsg_th(), mActivity.getString(R.string.app_ok));
                                }else{
                                    ProgressDialogBase.showDialog(mActivity, errorRequest.getMsg(), mActivity.getString(R.string.app_ok));
                                }
                            }

                        } else {
                            // A non-200 status gets the same choice between two messages as a
                            // transport error.
                            if(!MyApplication.isInternetAvailable(mActivity)){
                                ProgressDialogBase.showDialog(mActivity, mActivity.getString(R.string.app_internet_your), mActivity.getString(R.string.app_ok));
                            }else {
                                ProgressDialogBase.showDialog(mActivity, mActivity.getString(R.string.app_internet_server), mActivity.getString(R.string.app_ok));
                            }
                        }
                    }
                }));

    }

    /**
     * Submits a review made of title, description and reference link for article aid, with a
     * progress dialog shown from the start. A success status shows a short toast and finishes the
     * host activity, which closes the screen. A failure status shows the server's message in the
     * stored language. Transport errors and non-200 codes are reported as in the reaction calls.
     */
    public void FeedData(String platform,String deviceid, String token, String aid, String title, String description, String ref_link) {
        ProgressDialogBase.showProgressDialog(mActivity);
        ApiInterface apiService = ApiClient.getClient(mActivity).create(ApiInterface.class);
        apiService.getReview(platform, token , aid , title, description, ref_link)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Response<Object>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        ProgressDialogBase.hideProgressDialog();
                        if(!MyApplication.isInternetAvailable(mActivity)){
                            ProgressDialogBase.showDialog(mActivity, mActivity.getString(R.string.app_internet_your), mActivity.getString(R.string.app_ok));
                        }else {
                            ProgressDialogBase.showDialog(mActivity, mActivity.getString(R.string.app_internet_server), mActivity.getString(R.string.app_ok));
                        }
                    }

                    @Override
                    public void onNext(Response<Object> responseObject) {
                        // The progress dialog is hidden as soon as any reply arrives, before the
                        // status is checked.
                        ProgressDialogBase.hideProgressDialog();
                        if(responseObject.code() == 200){

                            Gson gson = new Gson();
                            JsonObject response = gson.toJsonTree(responseObject.body()).getAsJsonObject();
                            if(response.get(mActivity.getString(R.string.check_status)).getAsString().equals(mActivity.getString(R.string.check_success))){
                                // The toast text is the check_success string resource itself.
                                Toast.makeText(mActivity, R.string.check_success, Toast.LENGTH_SHORT).show();
                                mActivity.finish();

                            }else{
                                ErrorRequest errorRequest = gson.fromJson(response, ErrorRequest.class);
                                if(language.equals("th")){
                                    ProgressDialogBase.showDialog(mActivity, errorRequest.getMsg_th(), mActivity.getString(R.string.app_ok));
                                }else{
                                    ProgressDialogBase.showDialog(mActivity, errorRequest.getMsg(), mActivity.getString(R.string.app_ok));
                                }

                            }

                        } else {
                            if(!MyApplication.isInternetAvailable(mActivity)){
                                ProgressDialogBase.showDialog(mActivity, mActivity.getString(R.string.app_internet_your), mActivity.getString(R.string.app_ok));
                            }else {
                                ProgressDialogBase.showDialog(mActivity, mActivity.getString(R.string.app_internet_server), mActivity.getString(R.string.app_ok));
                            }
                        }
                    }
                });

    }

    /**
     * Sends the thanks state for article aid, with the same threading, cancellation through
     * subscription and error reporting as FeedCheer, and nothing shown on success.
     */
    public void FeedThanks(String platform,String deviceid, String token, String aid, String has_thanked) {

        ApiInterface apiService = ApiClient.getClient(mActivity).create(ApiInterface.class);
        subscription.add(apiService.getThankNews(platform, token , aid, has_thanked)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Response<Object>>() {
                    @Override
                    public void onCompleted() {


                    }

                    @Override
                    public void onError(Throwable e) {
                        ProgressDialogBase.hideProgressDialog();
                        if(!MyApplication.isInternetAvailable(mActivity)){
                            ProgressDialogBase.showDialog(mActivity, mActivity.getString(R.string.app_internet_your), mActivity.getString(R.string.app_ok));
                        }else {
                            ProgressDialogBase.showDialog(mActivity, mActivity.getString(R.string.app_internet_server), mActivity.getString(R.string.app_ok));
                        }
                    }
                    @Override
                    public void onNext(Response<Object> responseObject) {
                        if(responseObject.code() == 200){



                            Gson gson = new Gson();
                            JsonObject response = gson.toJsonTree(responseObject.body()).getAsJsonObject();
                            if(!response.get(mActivity.getString(R.string.check_status)).getAsString().equals(mActivity.getString(R.string.check_success))){
                                ErrorRequest errorRequest = gson.fromJson(response, ErrorRequest.class);
                                if(language.equals("th")){
                                    ProgressDialogBase.showDialog(mActivity, errorRequest.getMsg_th(), mActivity.getString(R.string.app_ok));
                                }else{
                                    ProgressDialogBase.showDialog(mActivity, errorRequest.getMsg(), mActivity.getString(R.string.app_ok));
                                }
                            }

                        } else {
                            if(!MyApplication.isInternetAvailable(mActivity)){
                                ProgressDialogBase.showDialog(mActivity, mActivity.getString(R.string.app_internet_your), mActivity.getString(R.string.app_ok));
                            }else {
                                ProgressDialogBase.showDialog(mActivity, mActivity.getString(R.string.app_internet_server), mActivity.getString(R.string.app_ok));
                            }
                        }
                    }
                }));

    }

    /**
     * Sends the wow state for article aid, handled exactly like FeedCheer: failures become dialogs
     * and success is silent.
     */
    public void FeedWow(String platform,String deviceid, String token, String aid, String has_wowed) {

        ApiInterface apiService = ApiClient.getClient(mActivity).create(ApiInterface.class);
        subscription.add(apiService.getWowNews(platform, token , aid, has_wowed)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Response<Object>>() {
                    @Override
                    public void onCompleted() {


                    }

                    @Override
                    public void onError(Throwable e) {
                        ProgressDialogBase.hideProgressDialog();
                        if(!MyApplication.isInternetAvailable(mActivity)){
                            ProgressDialogBase.showDialog(mActivity, mActivity.getString(R.string.app_internet_your), mActivity.getString(R.string.app_ok));
                        }else {
                            ProgressDialogBase.showDialog(mActivity, mActivity.getString(R.string.app_internet_server), mActivity.getString(R.string.app_ok));
                        }
                    }
                    @Override
                    public void onNext(Response<Object> responseObject) {
                        if(responseObject.code() == 200){



                            Gson gson = new Gson();
                            JsonObject response = gson.toJsonTree(responseObject.body()).getAsJsonObject();
                            if(!response.get(mActivity.getString(R.string.check_status)).getAsString().equals(mActivity.getString(R.string.check_success))){
                                ErrorRequest errorRequest = gson.fromJson(response, ErrorRequest.class);
                                if(language.equals("th")){
                                    ProgressDialogBase.showDialog(mActivity, errorRequest.getMsg_th(), mActivity.getString(R.string.app_ok));
                                }else{
                                    ProgressDialogBase.showDialog(mActivity, errorRequest.getMsg(), mActivity.getString(R.string.app_ok));
                                }
                            }

                        } else {
                            if(!MyApplication.isInternetAvailable(mActivity)){
                                ProgressDialogBase.showDialog(mActivity, mActivity.getString(R.string.app_internet_your), mActivity.getString(R.string.app_ok));
                            }else {
                                ProgressDialogBase.showDialog(mActivity, mActivity.getString(R.string.app_internet_server), mActivity.getString(R.string.app_ok));
                            }
                        }
                    }
                }));

    }


    /**
     * Sends the wow state of one comment, identified by the parent comment id that setupComment
     * reads, with the same reply handling as the article reaction calls.
     */
    public void FeedWowComment(String platform,String deviceid, String token, String aid, String is_wowed) {

        ApiInterface apiService = ApiClient.getClient(mActivity).create(ApiInterface.class);
        subscription.add(apiService.getWowComment(platform, token , aid, is_wowed)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Response<Object>>() {
                    @Override
                    public void onCompleted() {


                    }

                    @Override
                    public void onError(Throwable e) {
                        ProgressDialogBase.hideProgressDialog();
                        if(!MyApplication.isInternetAvailable(mActivity)){
                            ProgressDialogBase.showDialog(mActivity, mActivity.getString(R.string.app_internet_your), mActivity.getString(R.string.app_ok));
                        }else {
                            ProgressDialogBase.showDialog(mActivity, mActivity.getString(R.string.app_internet_server), mActivity.getString(R.string.app_ok));
                        }
                    }
                    @Override
                    public void onNext(Response<Object> responseObject) {
                        if(responseObject.code() == 200){

                            Gson gson = new Gson();
                            JsonObject response = gson.toJsonTree(responseObject.body()).getAsJsonObject();
                            if(!response.get(mActivity.getString(R.string.check_status)).getAsString().equals(mActivity.getString(R.string.check_success))){
                                ErrorRequest errorRequest = gson.fromJson(response, ErrorRequest.class);
                                if(language.equals("th")){
                                    ProgressDialogBase.showDialog(mActivity, errorRequest.getMsg_th(), mActivity.getString(R.string.app_ok));
                                }else{
                                    ProgressDialogBase.showDialog(mActivity, errorRequest.getMsg(), mActivity.getString(R.string.app_ok));
                                }
                            }

                        } else {
                            if(!MyApplication.isInternetAvailable(mActivity)){
                                ProgressDialogBase.showDialog(mActivity, mActivity.getString(R.string.app_internet_your), mActivity.getString(R.string.app_ok));
                            }else {
                                ProgressDialogBase.showDialog(mActivity, mActivity.getString(R.string.app_internet_server), mActivity.getString(R.string.app_ok));
                            }
                        }
                    }
                }));

    }

    /**
     * Size of the list last passed to setOrderItemList, or zero before any list is given.
     */
    @Override
    public int getItemCount() {

        return orderDetailItemList.size();
    }

    /**
     * The item's own type code is the view type, so onCreateViewHolder can build rows only for
     * items reporting 1 or 0.
     */
    @Override
    public int getItemViewType(int position) {
        return orderDetailItemList.get(position).getType();
    }

    /**
     * Dispatches on the holder class created for the view type and casts the item to match. An
     * article item must report type 1 and a comment item type 0, or the cast fails.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        BaseElibraryItem item = orderDetailItemList.get(position);
        if(holder instanceof NewsViewHolder)
            setupNewsDetail(((NewsViewHolder) holder), (NewsItem) item);
        else if(holder instanceof NewscommentHolder)
            setupComment(((NewscommentHolder) holder), (NewCommemtItem) item);

    }



    /**
     * Reloads Token and language from the preferences file each time a row is created, defaulting
     * both to empty strings, so binds and replies after this point see the latest values. View
     * type 1 inflates the article layout and 0 the comment layout. Any other code throws
     * NullPointerException with the code in its message.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        MySharedPreferences sp = MySharedPreferences.getInstance(mActivity, "my_user_prefs");
        Token = sp.getString("token", "");
        language = sp.getString("language", "");
        if (viewType == 1) {

            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            View view = inflater.inflate(R.layout.view_newsdetail, parent, false);
            return new NewsViewHolder(view);
        }
        else if (viewType == 0) {

            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            View view = inflater.inflate(R.layout.view_comment_news, parent, false);
            return new NewscommentHolder(view);
        }
        else {

            throw new NullPointerException("View Type " + viewType + " doesn't match with any existing order detail type");
        }
    }

    /**
     * Keeps the caller's list by reference and sends no change notification, so the rows redraw
     * only when the caller notifies the adapter.
     */
    public void setOrderItemList(List<BaseElibraryItem> orderDetailItemList) {

        this.orderDetailItemList = orderDetailItemList;
    }

    /**
     * Fetches a comment author's avatar off the main thread through a plain URL stream and shows
     * it in the view the task was created for. If the download or decoding fails, profile_icon is
     * shown instead.
     */
    private class DownloadImage extends AsyncTask<String, Void, Bitmap> {

        ImageView profilePic;
        Object comment;

        public DownloadImage(ImageView profilePic){
            this.profilePic = profilePic;
            // Captured at construction; setupComment sets the tag just before creating the task,
            // so this is the comment the download belongs to.
            this.comment = profilePic.getTag();
        }

        protected Bitmap doInBackground(String... uri) {
            // Only the first argument is used. The stream is closed by try-with-resources, and any
            // exception while opening or reading it is printed and leaves bitmap null.
            String url = uri[0];
            Bitmap bitmap = null;
            try (InputStream in = new URL(url).openStream()) {
                // decodeStream also returns null when the bytes are not a decodable image.
                bitmap = BitmapFactory.decodeStream(in);
            } catch(Exception ex) {
                ex.printStackTrace();
            }
            return bitmap;
        }
        protected void onPostExecute(Bitmap bitmap) {
            // the row was bound to another comment while this one downloaded
            if (profilePic.getTag() != comment) return;
            // A null bitmap, from either a failed download or undecodable data, shows the default
            // profile icon instead.
            if(bitmap != null) {
                profilePic.setImageBitmap(bitmap);
            }
            else{
                profilePic.setImageDrawable(mActivity.getResources().getDrawable(R.drawable.profile_icon));
            }
        }
    }

    /**
     * Loads one image for HTML text shown in a TextView and swaps it into a LevelListDrawable that
     * the text already holds, scaling wide images down by width band. The target TextView is
     * passed to execute and kept in t for onPostExecute.
     */
    class ImageGetterAsyncTask extends AsyncTask<TextView, Void, Bitmap> {

        private Context context;
        private String source;
        private LevelListDrawable levelListDrawable;
        private TextView t;

        public ImageGetterAsyncTask(Context c, String source, LevelListDrawable lld) {
            this.context = c;
            this.source = source;
            this.levelListDrawable = lld;
        }

        /**
         * Picasso's get blocks until the image is loaded, which is why it runs in doInBackground.
         * Any failure returns null.
         */
        protected Bitmap doInBackground(TextView... m) {
            t = m[0];
            try {
                return Picasso.with(context).load(source).get();
            } catch (Exception e) {
                return null;
            }
        }

        /**
         * Size bands by the drawable's intrinsic width: 1500 and up is shown at a quarter, 1000 to
         * 1499 at a third, 800 to 999 at half, 720 to 798 divided by 1.3 and truncated, and under
         * 720 unchanged. Example: 1200 by 900 becomes 400 by 300, and 760 by 500 becomes 584 by
         * 384.
         */
        protected void onPostExecute(Bitmap bitmap) {
            try {
                BitmapDrawable mDrawable = new BitmapDrawable(context.getResources(), bitmap);
                // The context must be an Activity, because it is cast here to read the screen
                // size.
                Display display = ((Activity) context).getWindowManager().getDefaultDisplay();
                Point size = new Point();
                display.getSize(size);
                int width = size.x;
                // A null bitmap from a failed load throws at getWidth, and the empty catch absorbs
                // it, so nothing is added to the drawable.
                int ratio = width / bitmap.getWidth();

                // The loaded image becomes level 1, and setLevel(1) below switches the drawable to
                // show it.
                levelListDrawable.addLevel(1, 1, mDrawable);

                if (mDrawable.getIntrinsicWidth() >= 1500) {

                    levelListDrawable.setBounds(0, 0, mDrawable.getIntrinsicWidth() / 4, mDrawable.getIntrinsicHeight() / 4);
                } else if (mDrawable.getIntrinsicWidth() >= 1000 && mDrawable.getIntrinsicWidth() < 1500) {

                    levelListDrawable.setBounds(0, 0, mDrawable.getIntrinsicWidth() / 3, mDrawable.getIntrinsicHeight() / 3);
                } else if (mDrawable.getIntrinsicWidth() >= 800 && mDrawable.getIntrinsicWidth() < 1000) {

                    levelListDrawable.setBounds(0, 0, mDrawable.getIntrinsicWidth() / 2, mDrawable.getIntrinsicHeight() / 2);
                } else if (mDrawable.getIntrinsicWidth() >= 720 && mDrawable.getIntrinsicWidth() < 799) {

                    levelListDrawable.setBounds(0, 0, (int) (mDrawable.getIntrinsicWidth() / 1.3), (int) (mDrawable.getIntrinsicHeight() / 1.3));
                } else if (mDrawable.getIntrinsicWidth() < 720) {

                    levelListDrawable.setBounds(0, 0, mDrawable.getIntrinsicWidth(), mDrawable.getIntrinsicHeight());
                }

                levelListDrawable.setLevel(1);
                // Setting the same text again makes the TextView lay out again and pick up the new
                // drawable bounds.
                t.setText(t.getText());
            } catch (Exception e) {
            } //this will prevent u app from crashing if image is missing or path is wrong.
        }
    }

}
