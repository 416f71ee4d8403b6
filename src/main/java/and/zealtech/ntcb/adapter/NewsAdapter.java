/*
 * Turns a list of feed items into RecyclerView rows. Each row shows an author name and avatar, a
 * publish date, a plain-text title, an HTML description, an optional cover image, three reaction
 * counters and a comment count. The host passes the items in through setOrderItemList;
 * onCreateViewHolder reads the login token and language from preferences, and onBindViewHolder
 * hands each news row to setupTitle. Tapping the link, the row or the comment icon opens
 * NewsDetailActivity with the item's current fields as extras. When a token is stored, tapping
 * wow, cheer or thanks updates the item and the row at once, then FeedWow, FeedCheer or FeedThanks
 * sends the new state, and their replies only raise error dialogs.
 */
package and.zealtech.ntcb.adapter;

import and.zealtech.ntcb.MySharedPreferences;
import and.zealtech.ntcb.R;
import and.zealtech.ntcb.activity.NewsDetailActivity;
import and.zealtech.ntcb.activity.ProgressDialogBase;
import and.zealtech.ntcb.banner.view.indicator.CirclePageIndicator;
import and.zealtech.ntcb.epubtest.MyApplication;
import and.zealtech.ntcb.holder.NewsViewHolder;
import and.zealtech.ntcb.imageloader.ImageLoader;
import and.zealtech.ntcb.json.BannerData;
import and.zealtech.ntcb.json.ErrorRequest;
import and.zealtech.ntcb.model.BaseElibraryItem;
import and.zealtech.ntcb.model.NewsItem;
import and.zealtech.ntcb.rest.ApiClient;
import and.zealtech.ntcb.rest.ApiInterface;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LevelListDrawable;
import android.os.AsyncTask;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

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

import rx.Observable;
import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * Adapter for a single row type. It keeps the item list, the host activity and a set of mutable
 * fields that every row shares while a reaction tap is handled. It also implements ImageAdapter's
 * click callback, which it leaves empty.
 */
public class NewsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements ImageAdapter.OnItemClickListener {

    /**
     * The reaction requests in flight; the host screen unsubscribes them when it goes.
     */
    public CompositeSubscription subscription = new CompositeSubscription();
    /**
     * Assigned in onCreateViewHolder, so it stays null until the first row holder is created.
     */
    MySharedPreferences prefs;
    public Observable<Response<Object>> responseObservable;
    private OnItemClickListener onItemClickListener;
    ImageLoader imageLoader;
    int id;
    private List<BannerData> list = new ArrayList<>();

    /**
     * Required by ImageAdapter.OnItemClickListener; this adapter does nothing with the id and name
     * it receives.
     */
    @Override
    public void onPositiveViewClick(String especial_id, String especial_name) {

    }

    /**
     * Callback type a host can register through setOnItemClickListener.
     */
    public interface OnItemClickListener {
        void onContinueViewClick();
    }

    /**
     * Token and language come from preferences in onCreateViewHolder: an empty Token leaves the
     * reaction buttons without listeners, and language picks which error text is shown. The other
     * strings hold the state of the latest reaction tap: the tapped news id, its three flags and
     * totals as read, the new totals, the value sent ("1" to set, "0" to clear) and status_before,
     * which is "wow", "cheer", "thanks", "" or, before any tap, null.
     */
    String language, status, status_news, status_before, Token, id_news, Status_wow,
            Status_cheer, Status_thanks, total_wow, total_cheer, total_thanks, result_wow, result_cheer, result_thanks;
    /**
     * Integer copies of the three totals parsed at the start of a tap, and the new values computed
     * from them.
     */
    int cheer, wow, thanks, num_cheer, num_wow, num_thanks;
    private CirclePageIndicator circlePageIndicator;
    /**
     * Host screen used for resources, fonts, image loading, starting the detail screen and showing
     * dialogs.
     */
    private FragmentActivity mActivity;
    /**
     * Starts empty, so the adapter reports zero rows until setOrderItemList is called.
     */
    private List<BaseElibraryItem> orderDetailItemList = new ArrayList<>();

    public NewsAdapter(FragmentActivity activity) {
        this.mActivity = activity;
        imageLoader = new ImageLoader(mActivity);
    }

    @Override
    public int getItemViewType(int position) {
        // Each item decides its own view type; onCreateViewHolder accepts only 1, so every item in
        // the list must report 1.
        return orderDetailItemList.get(position).getType();
    }

    @Override
    public int getItemCount() {
        return orderDetailItemList.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Rows whose holder is not a NewsViewHolder are left unbound. A news holder assumes the
        // item at that position is a NewsItem; any other subtype makes the cast throw
        // ClassCastException.
        BaseElibraryItem orderItem = orderDetailItemList.get(position);
        if (holder instanceof NewsViewHolder) {
            setupTitle((NewsViewHolder) holder, (NewsItem) orderItem);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Preferences are read again for every new holder, so Token and language hold the stored
        // values from when the latest holder was made. Rows bound later into recycled holders use
        // those same values.
        prefs = MySharedPreferences.getInstance(mActivity, "my_user_prefs");
        Token = prefs.getString("token", "");
        language = prefs.getString("language", "");
        switch (viewType) {

            // Type 1 inflates list_news without attaching it to the parent, because RecyclerView
            // attaches the view itself.
            case 1:
                View newsView = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_news, parent, false);
                return new NewsViewHolder(newsView);
            default:
                // Any other type fails at once, and the message names the type.
                throw new NullPointerException("View Type " + viewType + " doesn't match with any existing order detail type");
        }
    }

    /**
     * Keeps the caller's list itself, not a copy, and does not notify the RecyclerView. The caller
     * has to call a notify method after setting or changing it.
     */
    public void setOrderItemList(List<BaseElibraryItem> orderDetailItemList) {
        this.orderDetailItemList = orderDetailItemList;
    }

    /**
     * Fills every view of a news row from the item and wires its click listeners. Holders are
     * recycled, so each visual state set in one branch is also reset in the other branches. The
     * view count is the one exception: it is written only when present.
     */
    private void setupTitle(NewsViewHolder holder, final NewsItem item) {
        // A non-empty last name gives "first last": for example "A" and "B" give "A B". A null or
        // empty last name shows the first name alone.
        if (item.getLast_name_th() != null && !item.getLast_name_th().isEmpty() && !item.getLast_name_th().equals(null)) {
            holder.txtName.setText("" + item.getFirst_name_th() + " " + item.getLast_name_th());
        } else {
            holder.txtName.setText(item.getFirst_name_th());

        }
        holder.timestamp.setText(item.getPublish_date_txt());
        // Html.fromHtml parses tags and entities, and toString drops the spans. So
        // "&amp;<b>News</b>" shows as the plain text "&News".
        holder.txtTitle.setText(Html.fromHtml(item.getTitle()).toString());
        // Both typefaces are built from asset files named by string resources, and this happens on
        // every bind.
        Typeface font_bold = Typeface.createFromAsset(mActivity.getAssets(), mActivity.getString(R.string.app_font_bold));
        Typeface font = Typeface.createFromAsset(mActivity.getAssets(), mActivity.getString(R.string.app_font));
        holder.txtName.setTypeface(font_bold);
        holder.timestamp.setTypeface(font);
        holder.txtTitle.setTypeface(font_bold);

        // When the count is null or empty the text view is left untouched, so a recycled row keeps
        // whatever count it showed before.
        if (item.getTotal_view() != null && !item.getTotal_view().isEmpty() && !item.getTotal_view().equals(null)) {
            holder.txt_total_view.setText(item.getTotal_view());

        }

        // Glide loads the avatar as a bitmap and shows profile_icon while loading and when loading
        // fails.
        Glide.with(mActivity)
                .load(item.getAvatar_mini_path())
                .asBitmap()
                .error(R.drawable.profile_icon)
                .placeholder(R.drawable.profile_icon)
                .into(holder.icon_phofile);

        // Unlike the title, the description keeps its spans, such as bold text or links; only
        // image tags are replaced, by the empty drawable below.
        Spanned spanned = Html.fromHtml(item.getDescription(), new Html.ImageGetter() {

            @Override
            public Drawable getDrawable(String source) {
                // Inline images are not loaded; an empty drawable stands in for them
                return new LevelListDrawable();
            }

        }, null);

        holder.txtStatusMsg.setText(spanned);
        // The single-argument setTextSize uses scaled pixels, so this sets 14sp.
        holder.txtStatusMsg.setTextSize(14);


        // A cover is shown only when its path ends in one of eight extensions. Any other ending,
        // or a null path, hides the image view.
        if (item.getCover_image_actual() != null) {
            String imgpath = item.getCover_image_actual();
            // Strips the last four characters to get a stem, for example "news/a.jpg" becomes
            // "news/a" (".jpeg" takes five). A path under four characters makes substring throw.
            String sPath = imgpath.substring(0, imgpath.length() - 4);

            String image_old_jpg = sPath + ".jpg";
            // The two jpeg variants cut five characters instead of four, and Math.max keeps the
            // end index from going negative.
            String image_old_jpeg = imgpath.substring(0, Math.max(0, imgpath.length() - 5)) + ".jpeg";
            String image_old_png = sPath + ".png";
            String image_old_gif = sPath + ".gif";
            String image_new_jpg = sPath + ".JPG";
            String image_new_jpeg = imgpath.substring(0, Math.max(0, imgpath.length() - 5)) + ".JPEG";
            String image_new_png = sPath + ".PNG";
            String image_new_gif = sPath + ".GIF";

            // Each candidate is the stem plus a fixed extension, so a match means the path ends
            // with that extension in exactly that case. "news/a.png" gives stem "news/a" and
            // matches ".png". "news/a.webp" gives stem "news/a." and matches nothing. "news/a.Png"
            // matches nothing, because only all-lower and all-upper forms are tried.
            if (imgpath.equals(image_old_jpg) || imgpath.equals(image_old_jpeg)
                    || imgpath.equals(image_old_png) || imgpath.equals(image_old_gif)
                    || imgpath.equals(image_new_jpg) || imgpath.equals(image_new_jpeg)
                    || imgpath.equals(image_new_png) || imgpath.equals(image_new_gif)) {
                System.out.println("have image");
                holder.feedImage.setVisibility(View.VISIBLE);

                // The stored root is joined to the cover path by plain concatenation, so the slash
                // between them has to come from one of the two values. The empty default leaves
                // the bare relative path.
                String ROOT_URL = MyApplication.prefs(mActivity).getString("root_url", "");


                String urlImageStr = ROOT_URL + item.getCover_image_actual();
                // ic_vdo is shown while the cover loads and again if loading fails.
                Glide.with(mActivity)
                        .load(urlImageStr).asBitmap()
                        .error(R.drawable.ic_vdo)
                        .placeholder(R.drawable.ic_vdo)
                        .into(holder.feedImage);
            } else {
                holder.feedImage.setVisibility(View.GONE);
            }
        } else {
            holder.feedImage.setVisibility(View.GONE);
        }

        // The totals are shown as the strings the item holds; the reaction handlers below later
        // parse these same strings as integers.
        holder.txt_number_wow.setText(item.getTotal_wow());
        holder.txt_number_cheer.setText(item.getTotal_cheer());
        holder.txt_number_thanks.setText(item.getTotal_thanks());
        holder.txt_number_comment.setText(item.getTotal_comment());
        // The flags are strings compared with "true", checked wow, then cheer, then thanks. Only
        // the first one set is highlighted. A null flag throws here. If none is "true", all three
        // are shown normal, as a recycled row may still show another item's reaction.
        if (item.getHas_wowed().equals("true")) {
            holder.img_icon_wow.setImageResource(R.drawable.ic_wow_active);
            holder.txt_wow.setTextColor(mActivity.getResources().getColor(R.color.colorMainDark));
            holder.txt_number_wow.setTextColor(mActivity.getResources().getColor(R.color.colorMainDark));

            holder.img_icon_cheer.setImageResource(R.drawable.ic_cheer_normal);
            holder.txt_cheer.setTextColor(mActivity.getResources().getColor(R.color.colorGrey_b6));
            holder.txt_number_cheer.setTextColor(mActivity.getResources().getColor(R.color.colorGrey_b6));

            holder.img_icon_thanks.setImageResource(R.drawable.ic_thanks_normal);
            holder.txt_thanks.setTextColor(mActivity.getResources().getColor(R.color.colorGrey_b6));
            holder.txt_number_thanks.setTextColor(mActivity.getResources().getColor(R.color.colorGrey_b6));
        } else if (item.getHas_cheered().equals("true")) {
            holder.img_icon_cheer.setImageResource(R.drawable.ic_cheer_active);
            holder.txt_cheer.setTextColor(mActivity.getResources().getColor(R.color.colorMainDark));
            holder.txt_number_cheer.setTextColor(mActivity.getResources().getColor(R.color.colorMainDark));

            holder.img_icon_wow.setImageResource(R.drawable.ic_wow_normal);
            holder.txt_wow.setTextColor(mActivity.getResources().getColor(R.color.colorGrey_b6));
            holder.txt_number_wow.setTextColor(mActivity.getResources().getColor(R.color.colorGrey_b6));

            holder.img_icon_thanks.setImageResource(R.drawable.ic_thanks_normal);
            holder.txt_thanks.setTextColor(mActivity.getResources().getColor(R.color.colorGrey_b6));
            holder.txt_number_thanks.setTextColor(mActivity.getResources().getColor(R.color.colorGrey_b6));
        } else if (item.getHas_thanked().equals("true")) {
            holder.img_icon_thanks.setImageResource(R.drawable.ic_thanks_active);
            holder.txt_thanks.setTextColor(mActivity.getResources().getColor(R.color.colorMainDark));
            holder.txt_number_thanks.setTextColor(mActivity.getResources().getColor(R.color.colorMainDark));

            holder.img_icon_wow.setImageResource(R.drawable.ic_wow_normal);
            holder.txt_wow.setTextColor(mActivity.getResources().getColor(R.color.colorGrey_b6));
            holder.txt_number_wow.setTextColor(mActivity.getResources().getColor(R.color.colorGrey_b6));

            holder.img_icon_cheer.setImageResource(R.drawable.ic_cheer_normal);
            holder.txt_cheer.setTextColor(mActivity.getResources().getColor(R.color.colorGrey_b6));
            holder.txt_number_cheer.setTextColor(mActivity.getResources().getColor(R.color.colorGrey_b6));
        } else {
            holder.img_icon_wow.setImageResource(R.drawable.ic_wow_normal);
            holder.txt_wow.setTextColor(mActivity.getResources().getColor(R.color.colorGrey_b6));
            holder.txt_number_wow.setTextColor(mActivity.getResources().getColor(R.color.colorGrey_b6));

            holder.img_icon_cheer.setImageResource(R.drawable.ic_cheer_normal);
            holder.txt_cheer.setTextColor(mActivity.getResources().getColor(R.color.colorGrey_b6));
            holder.txt_number_cheer.setTextColor(mActivity.getResources().getColor(R.color.colorGrey_b6));

            holder.img_icon_thanks.setImageResource(R.drawable.ic_thanks_normal);
            holder.txt_thanks.setTextColor(mActivity.getResources().getColor(R.color.colorGrey_b6));
            holder.txt_number_thanks.setTextColor(mActivity.getResources().getColor(R.color.colorGrey_b6));
        }
        // The underlined "See More" label is rebuilt on each bind.
        SpannableString content = new SpannableString("See More");
        content.setSpan(new UnderlineSpan(), 0, content.length(), Spanned.SPAN_POINT_MARK_MASK);
        holder.txt_continue.setText(content);
        // Each tap reads the item at that moment, so the extras include any flags and totals
        // changed by reaction taps since the bind. The same nineteen extras, ending with type
        // "news", are sent from all three entry points below.
        holder.txt_continue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mActivity, NewsDetailActivity.class);
                intent.putExtra("first_name", item.getFirst_name_th());
                intent.putExtra("last_name", item.getLast_name_th());
                intent.putExtra("title", item.getTitle());
                intent.putExtra("publish_date_txt", item.getPublish_date_txt());
                intent.putExtra("end_date_txt", item.getEnd_date_txt());
                intent.putExtra("description", item.getDescription());
                intent.putExtra("avatar_mini_path", item.getAvatar_mini_path());
                intent.putExtra("has_wowed", item.getHas_wowed());
                intent.putExtra("has_cheered", item.getHas_cheered());
                intent.putExtra("has_thanked", item.getHas_thanked());
                intent.putExtra("news_aid", item.getAid());
                intent.putExtra("image_cover", item.getCover_image_actual());
                intent.putExtra("total_wow", item.getTotal_wow());
                intent.putExtra("total_cheer", item.getTotal_cheer());
                intent.putExtra("total_thanks", item.getTotal_thanks());
                intent.putExtra("total_comment", item.getTotal_comment());
                intent.putExtra("ref_link", item.getRef_link());
                intent.putExtra("total_view", item.getTotal_view());
                intent.putExtra("type", "news");
                mActivity.startActivity(intent);
            }
        });
        // Tapping anywhere on the row container opens the same detail screen with the same extras.
        holder.linearNews.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent = new Intent(mActivity, NewsDetailActivity.class);
                intent.putExtra("first_name", item.getFirst_name_th());
                intent.putExtra("last_name", item.getLast_name_th());
                intent.putExtra("title", item.getTitle());
                intent.putExtra("publish_date_txt", item.getPublish_date_txt());
                intent.putExtra("end_date_txt", item.getEnd_date_txt());
                intent.putExtra("description", item.getDescription());
                intent.putExtra("avatar_mini_path", item.getAvatar_mini_path());
                intent.putExtra("has_wowed", item.getHas_wowed());
                intent.putExtra("has_cheered", item.getHas_cheered());
                intent.putExtra("has_thanked", item.getHas_thanked());
                intent.putExtra("news_aid", item.getAid());
                intent.putExtra("image_cover", item.getCover_image_actual());
                intent.putExtra("total_wow", item.getTotal_wow());
                intent.putExtra("total_cheer", item.getTotal_cheer());
                intent.putExtra("total_thanks", item.getTotal_thanks());
                intent.putExtra("total_comment", item.getTotal_comment());
                intent.putExtra("ref_link", item.getRef_link());
                intent.putExtra("total_view", item.getTotal_view());
                intent.putExtra("type", "news");
                mActivity.startActivity(intent);
            }
        });
        // The comment icon opens the detail screen as well; nothing is posted from this list.
        holder.icon_comment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mActivity, NewsDetailActivity.class);
                intent.putExtra("first_name", item.getFirst_name_th());
                intent.putExtra("last_name", item.getLast_name_th());
                intent.putExtra("title", item.getTitle());
                intent.putExtra("publish_date_txt", item.getPublish_date_txt());
                intent.putExtra("end_date_txt", item.getEnd_date_txt());
                intent.putExtra("description", item.getDescription());
                intent.putExtra("avatar_mini_path", item.getAvatar_mini_path());
                intent.putExtra("has_wowed", item.getHas_wowed());
                intent.putExtra("has_cheered", item.getHas_cheered());
                intent.putExtra("has_thanked", item.getHas_thanked());
                intent.putExtra("news_aid", item.getAid());
                intent.putExtra("image_cover", item.getCover_image_actual());
                intent.putExtra("total_wow", item.getTotal_wow());
                intent.putExtra("total_cheer", item.getTotal_cheer());
                intent.putExtra("total_thanks", item.getTotal_thanks());
                intent.putExtra("total_comment", item.getTotal_comment());
                intent.putExtra("ref_link", item.getRef_link());
                intent.putExtra("total_view", item.getTotal_view());
                intent.putExtra("type", "news");
                mActivity.startActivity(intent);
            }
        });

        // With no stored token, no reaction listener is set during this bind.
        if (!Token.equals("")) {
            // Toggles wow for this item. Tapping while wowed clears wow. Otherwise an active
            // cheer, or failing that an active thanks, is turned off, and then wow is set. The
            // views and the item change before the request is sent, and a failed request does not
            // undo them.
            holder.icon_wow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The click state goes into adapter-wide fields, not locals. Every row and
                    // every reaction button shares id_news, the totals and status_news, and each
                    // click overwrites them. status_before only tells of the row clicked last,
                    // so a click on another row forgets it.
                    if (!TextUtils.equals(item.getAid(), id_news)) status_before = "";
                    id_news = item.getAid();
                    Status_wow = item.getHas_wowed();
                    Status_cheer = item.getHas_cheered();
                    Status_thanks = item.getHas_thanked();
                    total_wow = item.getTotal_wow();
                    // Integer.parseInt throws NumberFormatException when a total is null, empty or
                    // not a number. That ends the tap after the shared fields are written but
                    // before any view or item changes.
                    wow = Integer.parseInt(total_wow);
                    total_cheer = item.getTotal_cheer();
                    cheer = Integer.parseInt(total_cheer);
                    total_thanks = item.getTotal_thanks();
                    thanks = Integer.parseInt(total_thanks);
                    // Clearing: for example, wow 5 becomes 4, the flag becomes "false", "0" is
                    // sent and the row's remembered choice is dropped.
                    if (Status_wow.equals("true")) {
                        holder.img_icon_wow.setImageResource(R.drawable.ic_wow_normal);
                        holder.txt_wow.setTextColor(mActivity.getResources().getColor(R.color.colorGrey_b6));
                        holder.txt_number_wow.setTextColor(mActivity.getResources().getColor(R.color.colorGrey_b6));
                        num_wow = wow - 1;
                        result_wow = Integer.toString(num_wow);
                        item.setTotal_wow(result_wow);
                        holder.txt_number_wow.setText(result_wow);
                        status = "false";
                        item.setHas_wowed(status);
                        status_news = "0";
                        status_before = "";
                    } else if (Status_wow.equals("false")) {
                        if (Status_cheer.equals("true")) {
                            holder.img_icon_cheer.setImageResource(R.drawable.ic_cheer_normal);
                            holder.txt_cheer.setTextColor(mActivity.getResources().getColor(R.color.colorGrey_b6));
                            holder.txt_number_cheer.setTextColor(mActivity.getResources().getColor(R.color.colorGrey_b6));
                            num_cheer = cheer - 1;
                            result_cheer = Integer.toString(num_cheer);
                            item.setTotal_cheer(result_cheer);
                            holder.txt_number_cheer.setText(result_cheer);
                            status = "false";
                            item.setHas_cheered(status);
                        } else if (Status_thanks.equals("true")) {
                            holder.img_icon_thanks.setImageResource(R.drawable.ic_thanks_normal);
                            holder.txt_thanks.setTextColor(mActivity.getResources().getColor(R.color.colorGrey_b6));
                            holder.txt_number_thanks.setTextColor(mActivity.getResources().getColor(R.color.colorGrey_b6));
                            num_thanks = thanks - 1;
                            result_thanks = Integer.toString(num_thanks);
                            item.setTotal_thanks(result_thanks);
                            holder.txt_number_thanks.setText(result_thanks);
                            status = "false";
                            item.setHas_thanked(status);
                        }
                        // All three icons are redrawn so that only wow looks active, whatever the
                        // state was before.
                        holder.img_icon_wow.setImageResource(R.drawable.ic_wow_active);
                        holder.txt_wow.setTextColor(mActivity.getResources().getColor(R.color.colorMainDark));
                        holder.txt_number_wow.setTextColor(mActivity.getResources().getColor(R.color.colorMainDark));
                        holder.img_icon_cheer.setImageResource(R.drawable.ic_cheer_normal);
                        holder.txt_cheer.setTextColor(mActivity.getResources().getColor(R.color.colorGrey_b6));
                        holder.txt_number_cheer.setTextColor(mActivity.getResources().getColor(R.color.colorGrey_b6));
                        holder.img_icon_thanks.setImageResource(R.drawable.ic_thanks_normal);
                        holder.txt_thanks.setTextColor(mActivity.getResources().getColor(R.color.colorGrey_b6));
                        holder.txt_number_thanks.setTextColor(mActivity.getResources().getColor(R.color.colorGrey_b6));

                        // For example, wow 5 with nothing else active becomes 6 and "1" is sent.
                        // With cheer 3 active as well, the result is wow 6 and cheer 2.
                        num_wow = wow + 1;
                        result_wow = Integer.toString(num_wow);
                        item.setTotal_wow(result_wow);
                        holder.txt_number_wow.setText(result_wow);
                        status = "true";
                        status_news = "1";
                        item.setHas_wowed(status);

                        // status_before holds the reaction last chosen on this row; it is cleared
                        // to "" when a reaction is toggled off or another row is clicked. This
                        // pass rewrites the previous reaction from the counts
                        // read at the start of the click, never letting it go below 0. If the
                        // earlier branch already decremented, the same value is written again:
                        // cheer 3 becomes 2 in both places.
                        if (status_before == "cheer") {
                            status = "false";
                            item.setHas_cheered(status);
                            num_cheer = cheer;
                            if (num_cheer > 0) {
                                num_cheer = num_cheer - 1;
                            }
                            result_cheer = Integer.toString(num_cheer);
                            item.setTotal_cheer(result_cheer);
                            holder.txt_number_cheer.setText(result_cheer);
                        } else if (status_before == "thanks") {
                            status = "false";
                            item.setHas_thanked(status);
                            num_thanks = thanks;
                            if (num_thanks > 0) {
                                num_thanks = num_thanks - 1;
                            }
                            result_thanks = Integer.toString(num_thanks);
                            item.setTotal_thanks(result_thanks);
                            holder.txt_number_thanks.setText(result_thanks);
                        }
                        // Recorded so that a later tap of cheer or thanks on this same row can
                        // clear wow again, using the count read at that tap.
                        status_before = "wow";
                    }
                    String deviceID = MyApplication.findDeviceID(mActivity);
                    // A request goes out on every tap, set or clear, carrying the shared id_news
                    // and status_news just written.
                    FeedWow("android", deviceID, Token, id_news, status_news);
                }
            });
            // Toggles cheer using the same steps as the wow handler. Cheer is the chosen reaction
            // here, and an active wow is checked before an active thanks when the others are
            // turned off.
            holder.icon_cheer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    if (!TextUtils.equals(item.getAid(), id_news)) status_before = "";
                    id_news = item.getAid();
                    Status_wow = item.getHas_wowed();
                    Status_cheer = item.getHas_cheered();
                    Status_thanks = item.getHas_thanked();

                    // Prints the cheer flag as read to standard output.
                    System.out.println("Status_comment = " + Status_cheer);
                    total_cheer = item.getTotal_cheer();
                    // Same parse rule as the wow handler: a non-numeric total throws before any
                    // view changes.
                    cheer = Integer.parseInt(total_cheer);
                    total_wow = item.getTotal_wow();
                    wow = Integer.parseInt(total_wow);
                    total_thanks = item.getTotal_thanks();
                    thanks = Integer.parseInt(total_thanks);
                    // Clearing: for example, cheer 3 becomes 2, the flag becomes "false" and "0"
                    // is sent.
                    if (Status_cheer.equals("true")) {
                        holder.img_icon_cheer.setImageResource(R.drawable.ic_cheer_normal);
                        holder.txt_cheer.setTextColor(mActivity.getResources().getColor(R.color.colorGrey_b6));
                        holder.txt_number_cheer.setTextColor(mActivity.getResources().getColor(R.color.colorGrey_b6));
                        num_cheer = cheer - 1;
                        result_cheer = Integer.toString(num_cheer);
                        item.setTotal_cheer(result_cheer);
                        holder.txt_number_cheer.setText(result_cheer);
                        status = "false";
                        item.setHas_cheered(status);
                        status_news = "0";
                        status_before = "";
                    } else if (Status_cheer.equals("false")) {
                        if (Status_wow.equals("true")) {
                            holder.img_icon_wow.setImageResource(R.drawable.ic_wow_normal);
                            holder.txt_wow.setTextColor(mActivity.getResources().getColor(R.color.colorGrey_b6));
                            holder.txt_number_wow.setTextColor(mActivity.getResources().getColor(R.color.colorGrey_b6));
                            num_wow = wow - 1;
                            result_wow = Integer.toString(num_wow);
                            item.setTotal_wow(result_wow);
                            holder.txt_number_wow.setText(result_wow);
                            status = "false";
                            item.setHas_wowed(status);
                        } else if (Status_thanks.equals("true")) {
                            holder.img_icon_thanks.setImageResource(R.drawable.ic_thanks_normal);
                            holder.txt_thanks.setTextColor(mActivity.getResources().getColor(R.color.colorGrey_b6));
                            holder.txt_number_thanks.setTextColor(mActivity.getResources().getColor(R.color.colorGrey_b6));
                            num_thanks = thanks - 1;
                            result_thanks = Integer.toString(num_thanks);
                            item.setTotal_thanks(result_thanks);
                            holder.txt_number_thanks.setText(result_thanks);
                            status = "false";
                            item.setHas_thanked(status);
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

                        // For example, cheer 3 with wow 5 active becomes cheer 4 and wow 4, and
                        // "1" is sent.
                        num_cheer = cheer + 1;
                        result_cheer = Integer.toString(num_cheer);
                        item.setTotal_cheer(result_cheer);
                        holder.txt_number_cheer.setText(result_cheer);
                        status = "true";
                        status_news = "1";
                        item.setHas_cheered(status);

                        // When wow was the last choice on this row, wow is written again as its
                        // count at the start of the tap minus one, but never below 0.
                        if (status_before == "wow") {
                            status = "false";
                            item.setHas_wowed(status);
                            num_wow = wow;
                            if (num_wow > 0) {
                                num_wow = num_wow - 1;
                            }
                            result_wow = Integer.toString(num_wow);
                            item.setTotal_wow(result_wow);
                            holder.txt_number_wow.setText(result_wow);
                        } else if (status_before == "thanks") {
                            status = "false";
                            item.setHas_thanked(status);
                            num_thanks = thanks;
                            if (num_thanks > 0) {
                                num_thanks = num_thanks - 1;
                            }
                            result_thanks = Integer.toString(num_thanks);
                            item.setTotal_thanks(result_thanks);
                            holder.txt_number_thanks.setText(result_thanks);
                        }
                        // Lets a later wow or thanks tap on this row clear cheer.
                        status_before = "cheer";
                    }
                    String deviceID = MyApplication.findDeviceID(mActivity);
                    // Sends the new cheer state for the shared id_news.
                    FeedCheer("android", deviceID, Token, id_news, status_news);
                }
            });
            // Toggles thanks using the same steps. Thanks is the chosen reaction, and an active
            // wow is checked before an active cheer.
            holder.icon_thanks.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (!TextUtils.equals(item.getAid(), id_news)) status_before = "";
                    id_news = item.getAid();
                    Status_wow = item.getHas_wowed();
                    Status_cheer = item.getHas_cheered();
                    Status_thanks = item.getHas_thanked();
                    // Prints the thanks flag as read to standard output.
                    System.out.println("Status_comment = " + Status_thanks);
                    total_wow = item.getTotal_wow();
                    // All three totals must parse as integers, or the tap ends here with an
                    // exception.
                    wow = Integer.parseInt(total_wow);
                    total_cheer = item.getTotal_cheer();
                    cheer = Integer.parseInt(total_cheer);
                    total_thanks = item.getTotal_thanks();
                    thanks = Integer.parseInt(total_thanks);
                    // Clearing: for example, thanks 2 becomes 1, the flag becomes "false" and "0"
                    // is sent.
                    if (Status_thanks.equals("true")) {
                        holder.img_icon_thanks.setImageResource(R.drawable.ic_thanks_normal);
                        holder.txt_thanks.setTextColor(mActivity.getResources().getColor(R.color.colorGrey_b6));
                        holder.txt_number_thanks.setTextColor(mActivity.getResources().getColor(R.color.colorGrey_b6));
                        num_thanks = thanks - 1;
                        result_thanks = Integer.toString(num_thanks);
                        item.setTotal_thanks(result_thanks);
                        holder.txt_number_thanks.setText(result_thanks);
                        status = "false";
                        item.setHas_thanked(status);
                        status_news = "0";
                        status_before = "";
                    } else if (Status_thanks.equals("false")) {
                        if (Status_wow.equals("true")) {
                            holder.img_icon_wow.setImageResource(R.drawable.ic_wow_normal);
                            holder.txt_wow.setTextColor(mActivity.getResources().getColor(R.color.colorGrey_b6));
                            holder.txt_number_wow.setTextColor(mActivity.getResources().getColor(R.color.colorGrey_b6));
                            num_wow = wow - 1;
                            result_wow = Integer.toString(num_wow);
                            item.setTotal_wow(result_wow);
                            holder.txt_number_wow.setText(result_wow);
                            status = "false";
                            item.setHas_wowed(status);
                        } else if (Status_cheer.equals("true")) {
                            holder.img_icon_cheer.setImageResource(R.drawable.ic_cheer_normal);
                            holder.txt_cheer.setTextColor(mActivity.getResources().getColor(R.color.colorGrey_b6));
                            holder.txt_number_cheer.setTextColor(mActivity.getResources().getColor(R.color.colorGrey_b6));
                            num_cheer = cheer - 1;
                            result_cheer = Integer.toString(num_cheer);
                            item.setTotal_cheer(result_cheer);
                            holder.txt_number_cheer.setText(result_cheer);
                            status = "false";
                            item.setHas_cheered(status);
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

                        // For example, thanks 2 with cheer 3 active becomes thanks 3 and cheer 2,
                        // and "1" is sent.
                        num_thanks = thanks + 1;
                        result_thanks = Integer.toString(num_thanks);
                        item.setTotal_thanks(result_thanks);
                        holder.txt_number_thanks.setText(result_thanks);
                        status = "true";
                        status_news = "1";
                        item.setHas_thanked(status);

                        // When the previous choice on this row was wow or cheer, that count is
                        // written again from its start value minus one, floored at 0.
                        if (status_before == "wow") {
                            status = "false";
                            item.setHas_wowed(status);
                            num_wow = wow;
                            if (num_wow > 0) {
                                num_wow = num_wow - 1;
                            }
                            result_wow = Integer.toString(num_wow);
                            item.setTotal_wow(result_wow);
                            holder.txt_number_wow.setText(result_wow);
                        } else if (status_before == "cheer") {
                            status = "false";
                            item.setHas_cheered(status);
                            num_cheer = cheer;
                            if (num_cheer > 0) {
                                num_cheer = num_cheer - 1;
                            }
                            result_cheer = Integer.toString(num_cheer);
                            item.setTotal_cheer(result_cheer);
                            holder.txt_number_cheer.setText(result_cheer);
                        }
                        // Lets a later wow or cheer tap on this row clear thanks.
                        status_before = "thanks";
                    }
                    String deviceID = MyApplication.findDeviceID(mActivity);
                    // Sends the new thanks state for the shared id_news.
                    FeedThanks("android", deviceID, Token, id_news, status_news);
                }
            });
        }
    }

    /**
     * Fetches one image URL on a background thread and decodes it into a bitmap. onPostExecute
     * then runs on the main thread and shows either the bitmap or profile_icon in the given view.
     */
    private class DownloadImage extends AsyncTask<String, Void, Bitmap> {

        ImageView profilePic;

        DownloadImage(ImageView profilePic) {
            this.profilePic = profilePic;
        }

        @Override
        protected Bitmap doInBackground(String... urls) {
            Bitmap bitmap = null;
            // Only the first URL passed to execute is used.
            String imageURL = urls[0];
            try {
                // Download Image from URL
                InputStream input = new URL(imageURL).openStream();
                // Decode Bitmap
                bitmap = BitmapFactory.decodeStream(input);
            } catch (Exception e) {
                // Any failure, whether in opening the stream or in decoding, is printed and leaves
                // the bitmap null.
                e.printStackTrace();
            }
            return bitmap;
        }

        @Override
        protected void onPostExecute(Bitmap result) {
            // A null bitmap, from a failed download or undecodable data, falls back to
            // profile_icon.
            if (result != null) {
                // Set the bitmap into ImageView
                profilePic.setImageBitmap(result);
            } else {
                profilePic.setImageDrawable(mActivity.getResources().getDrawable(R.drawable.profile_icon));
            }
        }
    }

    /**
     * Loads one inline HTML image off the main thread and puts it into a LevelListDrawable that a
     * TextView is already showing. It then sizes the drawable by width and re-sets the view's text
     * so the image is redrawn.
     */
    class ImageGetterAsyncTask extends AsyncTask<TextView, Void, Bitmap> {

        private String source;
        private LevelListDrawable levelListDrawable;
        private Context context;
        private TextView t;

        public ImageGetterAsyncTask(Context context, String source,
                                    LevelListDrawable levelListDrawable) {
            this.context = context;
            this.source = source;
            this.levelListDrawable = levelListDrawable;
        }

        @Override
        protected Bitmap doInBackground(final TextView... params) {
            Bitmap bitmap = null;
            // Keeps the TextView passed to execute so that onPostExecute can refresh it.
            t = params[0];
            try {

                // Picasso's get blocks, which is why it runs here in doInBackground. resize with
                // centerInside scales the image to fit within 700 by 350 while keeping its aspect
                // ratio: for example, 1400 by 1400 becomes 350 by 350.
                bitmap = Picasso.with(context).load(source).resize(700, 350).centerInside().get();
            } catch (Exception e) {
                // Any failure yields null. onPostExecute then throws at bitmap.getWidth, the empty
                // catch absorbs it, and the drawable stays empty.
                return null;
            }
            return bitmap;
        }

        @SuppressWarnings("deprecation")
        @Override
        protected void onPostExecute(Bitmap bitmap) {
            try {
                // A BitmapDrawable built with resources scales its intrinsic size from the
                // bitmap's density to the display's density. The widths tested below can therefore
                // differ from the bitmap's pixel width.
                BitmapDrawable bitmapDrawable = new BitmapDrawable(
                        context.getResources(), bitmap);
                // The context must be an Activity; any other context makes the cast throw, which
                // the empty catch absorbs.
                Point size = new Point();
                ((Activity) context).getWindowManager().getDefaultDisplay()
                        .getSize(size);

                // screen width in whole multiples of the image width
                int ratio = size.x / bitmap.getWidth();

                // Level 1 alone maps to the bitmap, so setLevel(1) below selects it.
                levelListDrawable.addLevel(1, 1, bitmapDrawable);
                int width = bitmapDrawable.getIntrinsicWidth();
                // Wider drawables are shrunk more. For example, 1200 by 800 falls in the 1000 to
                // 1499 bracket and gets bounds of 400 by 266. A width of 600 keeps its full
                // intrinsic size.
                if (width >= 1500) {
                    levelListDrawable.setBounds(0, 0, bitmapDrawable.getIntrinsicWidth() / 4, bitmapDrawable.getIntrinsicHeight() / 4);
                } else if (width >= 1000 && width < 1500) {
                    levelListDrawable.setBounds(0, 0, bitmapDrawable.getIntrinsicWidth() / 3, bitmapDrawable.getIntrinsicHeight() / 3);
                } else if (width >= 800 && width < 1000) {
                    levelListDrawable.setBounds(0, 0, bitmapDrawable.getIntrinsicWidth() / 2, bitmapDrawable.getIntrinsicHeight() / 2);
                } else if (width >= 720 && width < 799) {
                    levelListDrawable.setBounds(0, 0, (int) (bitmapDrawable.getIntrinsicWidth() / 1.3), (int) (bitmapDrawable.getIntrinsicHeight() / 1.3));
                } else if (width < 720) {
                    levelListDrawable.setBounds(0, 0, bitmapDrawable.getIntrinsicWidth(), bitmapDrawable.getIntrinsicHeight());
                }
                levelListDrawable.setLevel(1);
                // Setting the same text again makes the TextView lay out and draw its spans again,
                // now with the new bounds.
                t.setText(t.getText());

            } catch (Exception e) {
            }
        }
    }

    /**
     * Stores the host's callback; any value, including null, replaces the previous one.
     */
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * Sends the cheer state for one news id. The call is subscribed on a new thread, its result is
     * observed on the main thread, and the subscription joins the shared set so the host can
     * cancel it. A successful reply shows nothing. A reply whose status field differs from the
     * success string, a non-200 code or an error each shows a dialog.
     */
    public void FeedCheer(final String platform, String device_id, String access_token, String news_aid, String status) {
        ApiInterface apiService =
                ApiClient.getClient(mActivity).create(ApiInterface.class);

        subscription.add(apiService.getCheerNews(platform, access_token, news_aid, status)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        new Observer<Response<Object>>() {

                            @Override
                            public void onCompleted() {
                            }

                            @Override
                            public void onError(Throwable e) {
                                // Any error hides the shared progress dialog first. It then shows
                                // the no-connection text when the device is offline, and the
                                // server-problem text otherwise.
                                ProgressDialogBase.hideProgressDialog();
                                if (!MyApplication.isInternetAvailable(mActivity)) {
                                    ProgressDialogBase.showDialog(mActivity, mActivity.getString(R.string.app_internet_your), mActivity.getString(R.string.app_ok));
                                } else {
                                    ProgressDialogBase.showDialog(mActivity, mActivity.getString(R.string.app_internet_server), mActivity.getString(R.string.app_ok));
                                }
                            }

                            @Override
                            public void onNext(Response<Object> response) {
                                if (response.code() == 200) {
                                    Gson gson = new Gson();
                                    // The body was parsed as a generic Object, so Gson turns it
                                    // back into a JSON tree. The name of the status field and the
                                    // success value both come from string resources.
                                    JsonObject jsonObject = gson.toJsonTree(response.body()).getAsJsonObject();
                                    String check_status = jsonObject.get(mActivity.getString(R.string.check_status)).getAsString();
                                    if (!check_status.equals(mActivity.getString(R.string.check_success))) {
                                        ErrorRequest errorRequest = gson.fromJson(jsonObject, ErrorRequest.class);
                                        // A language of exactly "th" shows the Thai message; any
                                        // other value, including an empty one, shows the default
                                        // message.
                                        if (!language.equals("th")) {

                                            ProgressDialogBase.showDialog(mActivity, errorRequest.getMsg(), mActivity.getString(R.string.app_ok));
                                        } else {

                                            ProgressDialogBase.showDialog(mActivity, errorRequest.getMsg_th(), mActivity.getString(R.string.app_ok));
                                        }
                                    }
                                } else {
                                    // A non-200 reply gets the same connectivity-based dialog as a
                                    // transport error, but the progress dialog is not hidden here.
                                    if (!MyApplication.isInternetAvailable(mActivity)) {
                                        ProgressDialogBase.showDialog(mActivity, mActivity.getString(R.string.app_internet_your), mActivity.getString(R.string.app_ok));
                                    } else {
                                        ProgressDialogBase.showDialog(mActivity, mActivity.getString(R.string.app_internet_server), mActivity.getString(R.string.app_ok));
                                    }
                                }
                            }
                        }
                ));
    }

    /**
     * Sends the thanks state. Threading, subscription and dialogs are the same as in FeedCheer;
     * only the endpoint differs.
     */
    public void FeedThanks(final String platform, String device_id, String access_token, String news_aid, String status) {
        ApiInterface apiService =
                ApiClient.getClient(mActivity).create(ApiInterface.class);

        subscription.add(apiService.getThankNews(platform, access_token, news_aid, status)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        new Observer<Response<Object>>() {

                            @Override
                            public void onCompleted() {
                            }

                            @Override
                            public void onError(Throwable e) {
                                ProgressDialogBase.hideProgressDialog();
                                if (!MyApplication.isInternetAvailable(mActivity)) {
                                    ProgressDialogBase.showDialog(mActivity, mActivity.getString(R.string.app_internet_your), mActivity.getString(R.string.app_ok));
                                } else {
                                    ProgressDialogBase.showDialog(mActivity, mActivity.getString(R.string.app_internet_server), mActivity.getString(R.string.app_ok));
                                }
                            }

                            @Override
                            public void onNext(Response<Object> response) {
                                // A 200 reply is checked for the success status; only a mismatch
                                // produces the message from the error body.
                                if (response.code() == 200) {
                                    Gson gson = new Gson();
                                    JsonObject jsonObject = gson.toJsonTree(response.body()).getAsJsonObject();
                                    String check_status = jsonObject.get(mActivity.getString(R.string.check_status)).getAsString();
                                    if (!check_status.equals(mActivity.getString(R.string.check_success))) {
                                        ErrorRequest errorRequest = gson.fromJson(jsonObject, ErrorRequest.class);
                                        if (!language.equals("th")) {

                                            ProgressDialogBase.showDialog(mActivity, errorRequest.getMsg(), mActivity.getString(R.string.app_ok));
                                        } else {

                                            ProgressDialogBase.showDialog(mActivity, errorRequest.getMsg_th(), mActivity.getString(R.string.app_ok));
                                        }
                                    }
                                } else {
                                    if (!MyApplication.isInternetAvailable(mActivity)) {
                                        ProgressDialogBase.showDialog(mActivity, mActivity.getString(R.string.app_internet_your), mActivity.getString(R.string.app_ok));
                                    } else {
                                        ProgressDialogBase.showDialog(mActivity, mActivity.getString(R.string.app_internet_server), mActivity.getString(R.string.app_ok));
                                    }
                                }
                            }
                        }
                ));
    }

    /**
     * Sends the wow state through the wow endpoint. It uses the same threading, shared
     * subscription and dialog handling as FeedCheer.
     */
    public void FeedWow(final String platform, String device_id, String access_token, String news_aid, String status) {
        ApiInterface apiService =
                ApiClient.getClient(mActivity).create(ApiInterface.class);

        subscription.add(apiService.getWowNews(platform, access_token, news_aid, status)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        new Observer<Response<Object>>() {

                            @Override
                            public void onCompleted() {
                            }

                            @Override
                            public void onError(Throwable e) {
                                ProgressDialogBase.hideProgressDialog();
                                if (!MyApplication.isInternetAvailable(mActivity)) {
                                    ProgressDialogBase.showDialog(mActivity, mActivity.getString(R.string.app_internet_your), mActivity.getString(R.string.app_ok));
                                } else {
                                    ProgressDialogBase.showDialog(mActivity, mActivity.getString(R.string.app_internet_server), mActivity.getString(R.string.app_ok));
                                }
                            }

                            @Override
                            public void onNext(Response<Object> response) {
                                // Errors and non-200 replies choose between the offline text and
                                // the server text by checking connectivity at that moment.
                                if (response.code() == 200) {
                                    Gson gson = new Gson();
                                    JsonObject jsonObject = gson.toJsonTree(response.body()).getAsJsonObject();
                                    String check_status = jsonObject.get(mActivity.getString(R.string.check_status)).getAsString();
                                    if (!check_status.equals(mActivity.getString(R.string.check_success))) {
                                        ErrorRequest errorRequest = gson.fromJson(jsonObject, ErrorRequest.class);
                                        if (!language.equals("th")) {

                                            ProgressDialogBase.showDialog(mActivity, errorRequest.getMsg(), mActivity.getString(R.string.app_ok));
                                        } else {

                                            ProgressDialogBase.showDialog(mActivity, errorRequest.getMsg_th(), mActivity.getString(R.string.app_ok));
                                        }
                                    }
                                } else {
                                    if (!MyApplication.isInternetAvailable(mActivity)) {
                                        ProgressDialogBase.showDialog(mActivity, mActivity.getString(R.string.app_internet_your), mActivity.getString(R.string.app_ok));
                                    } else {
                                        ProgressDialogBase.showDialog(mActivity, mActivity.getString(R.string.app_internet_server), mActivity.getString(R.string.app_ok));
                                    }
                                }
                            }
                        }
                ));
    }

}
