/*
 * Drives a RecyclerView of book-detail rows and an audio player for the book's playlists.
 * getItemViewType returns each item's own type number, onCreateViewHolder turns the numbers 4, 9,
 * 5, 7, 12, 6, 13 and 14 into their holders, and onBindViewHolder picks a setup method by holder
 * class and casts the item to match. Copy-row buttons reach onViewButtonClick, which builds a
 * Retrofit call (ReserveBook, Renew or CancelReserveBook) and hands it to FeedData; FeedData
 * changes the button once the server answers. The playlist row shares player, item (track index)
 * and position_list (playlist index) with initial, addPlayMediaList, playSong, updatePosition and
 * stopPlay. The bottom bar given to the constructor mirrors the same controls.
 */
package and.zealtech.ntcb.adapter;

import and.zealtech.ntcb.MySharedPreferences;
import and.zealtech.ntcb.R;
import and.zealtech.ntcb.activity.CopyLnformationActivity;
import and.zealtech.ntcb.activity.PreviewActivity;
import and.zealtech.ntcb.activity.ProgressDialogBase;
import and.zealtech.ntcb.activity.WriteCommentActivity;
import and.zealtech.ntcb.click.ClickListenerPreview;
import and.zealtech.ntcb.epubtest.MyApplication;
import and.zealtech.ntcb.holder.DetaiPlaylistViewHolder;
import and.zealtech.ntcb.holder.DetailCopyBookViewHolder;
import and.zealtech.ntcb.holder.DetailDownloadViewHolder;
import and.zealtech.ntcb.holder.DetailPreviewViewHolder;
import and.zealtech.ntcb.holder.DetailTitleVdoViewHolder;
import and.zealtech.ntcb.holder.DetailTitleViewHolder;
import and.zealtech.ntcb.holder.DetailViewHolder;
import and.zealtech.ntcb.holder.WriteCommentDownloadViewHolder;
import and.zealtech.ntcb.json.Detail;
import and.zealtech.ntcb.json.ErrorRequest;
import and.zealtech.ntcb.model.Audio;
import and.zealtech.ntcb.model.BaseElibraryItem;
import and.zealtech.ntcb.model.Bookfile;
import and.zealtech.ntcb.model.DetailCopyBookItem;
import and.zealtech.ntcb.model.DetailCopyBookListItem;
import and.zealtech.ntcb.model.DetailDownloadItem;
import and.zealtech.ntcb.model.DetailItem;
import and.zealtech.ntcb.model.DetailPlaylistItem;
import and.zealtech.ntcb.model.DetailPreviewItem;
import and.zealtech.ntcb.model.DetailTitleItem;
import and.zealtech.ntcb.model.DetailTitleVdoItem;
import and.zealtech.ntcb.model.DetailWriteCommentItem;
import and.zealtech.ntcb.model.Utilities;
import and.zealtech.ntcb.rest.ApiClient;
import and.zealtech.ntcb.rest.ApiInterface;

import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.provider.Settings;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.Theme;
import com.artifex.mupdflib.StorageUtils;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import retrofit2.Response;

import rx.Observable;
import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Acts as the click target of the adapters it builds. setupCopyBook, setupPreview and
 * setupPlaylist register this object, so row clicks come back to onViewButtonClick,
 * onViewButtonMoreClick, itemClicked and itemClickedAudioList.
 */
public class DetailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements ClickListenerPreview, CopyBookAdapter.OnItemClickListener, AudioListAdapter.ClickListenerAudioList {

    private FragmentActivity mActivity;
    private Context mContext;
    /**
     * Bottom-bar controls passed in by the constructor. Every player action updates these together
     * with the matching views of the playlist row, so both show the same state.
     */
    SeekBar seekbar_buttom;
    ImageButton bt_prev_buttom,bt_next_buttom, bt_play_buttom;
    TextView selectedfile_buttom;
    LinearLayout linear_audio_buttom;
    /**
     * Token and language are read from the "my_user_prefs" preferences on every onCreateViewHolder
     * call, so they are set only once a holder has been created. Title is set when the description
     * row is bound and is read by onViewButtonMoreClick.
     */
    String Token , language, Title;
    private DetailCopyBookItem mDetail;
    private OnItemClickListener onItemClickListener;
    /**
     * Period in milliseconds between two runs of updatePosition while it keeps rescheduling
     * itself.
     */
    private static final int UPDATE_FREQUENCY = 500;
    /**
     * Handler of the thread that builds the adapter; updatePosition posts the position loop to it.
     */
    private final Handler handler = new Handler();
    /**
     * The one update loop: updatePosition posts it, pause and stopPlay remove it.
     */
    private final Runnable updatePositionRunnable = new Runnable() {
        @Override
        public void run() {
            updatePosition();
        }
    };
    /**
     * Seek step in milliseconds for the bottom-bar previous and next buttons: one press moves 4
     * seconds.
     */
    private static final int STEP_VALUE = 4000;
    /**
     * Expand state of the description row: "" means collapsed to 8 lines and "1" means fully
     * expanded. It lives on the adapter, not on the holder.
     */
    private String check = "";
    /**
     * Link taken from the ext-source bibliographic field in setupDownload; when it is not empty,
     * the download button reads as access. The scan only ever sets it, so a value found once stays
     * for later binds.
     */
    private String url_access = "";
    /**
     * True while the current player may be resumed with start. It starts true, and playSong sets
     * it again after each start. stopPlay sets it false, which sends the next play press to
     * playSong or addPlayMediaList instead of start.
     */
    private boolean isStarted = true;
    private Utilities utils;
    private AudioManager audioManager;
    /**
     * Chosen narrator voice. The voice buttons always set one flag true and the other false, and
     * male is the default. It decides which of the two track lists is played.
     */
    boolean voice_male = true,voice_female=false;
    /**
     * The one active player. playSong and initial release it and store a new MediaPlayer.create
     * result in its place, which can be null when the source cannot be opened.
     */
    public  MediaPlayer player = new MediaPlayer();
    /**
     * item is the index of the next track in the current voice list: playSong and initial advance
     * it just after they start or prepare a track. position_list is the index of the current
     * playlist in playlistArr and of its row in the playlist view.
     */
    int item = 0,position_list = 0;
    /**
     * Rows shown by the adapter; each item's getType must be one of the view types handled in
     * onCreateViewHolder.
     */
    private List<BaseElibraryItem> baseDetailItems = new ArrayList<>();
    /**
     * audioList holds every track of every playlist. The two voice lists hold only the tracks of
     * the playlist at position_list, split by type. playlistArr has one entry per playlist, in the
     * order of the copy's playlist list.
     */
    ArrayList<Audio> audioList = new ArrayList<>();
    ArrayList<Audio> playMediaList_female = new ArrayList<>();
    ArrayList<Audio> playMediaList_male = new ArrayList<>();
    ArrayList<Bookfile> playlistArr = new ArrayList<>();
    /**
     * Playlist row holder, saved by setupPlaylist. initial, playSong, addPlayMediaList, stopPlay
     * and updatePosition all write to it, so the playlist row must have been bound before any of
     * them runs.
     */
    DetaiPlaylistViewHolder playlistViewHolder;
    /**
     * Set by setOrderItemList and passed to every CopyBookAdapter built in setupCopyBook.
     */
    String type;
    /**
     * Set from the status field of a successful review response in FeedReviewList.
     */
    String jsPoint;
    /**
     * Subscription of the latest FeedData call; each call overwrites it.
     */
    public Subscription subscription;


    @Override
    public int getItemViewType(int position) {
        // The type number comes from the item itself; onCreateViewHolder maps each number to a
        // layout and holder.
        return baseDetailItems.get(position).getType();
    }

    /**
     * Stores the bottom-bar views. setupPlaylist makes the bar visible and wires its buttons.
     */
    public DetailAdapter(Context context, LinearLayout linear_buttom, TextView txt_title, SeekBar mSeekbar_buttom, ImageButton btn_prev_buttom, ImageButton btn_next_buttom, ImageButton btn_play_buttom) {
        mContext = context;
        linear_audio_buttom = linear_buttom;
        selectedfile_buttom = txt_title;
        seekbar_buttom = mSeekbar_buttom;
        bt_prev_buttom = btn_prev_buttom;
        bt_next_buttom = btn_next_buttom;
        bt_play_buttom = btn_play_buttom;
    }

    public void setOrderItemList(List<BaseElibraryItem> orderDetailItems, String mType) {
        // The list reference is kept as given, and the RecyclerView is not notified here.
        baseDetailItems = orderDetailItems;
        type = mType;
    }

    /**
     * type is the label of the action and is matched against the same string resources. It picks
     * the dialog and the new text and background of mButn.
     */
    public void FeedData(Observable<Response<Object>> FeedData, final String type, final Button mButn) {

        subscription = FeedData
                .subscribe(new Observer<Response<Object>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failed call first hides a progress dialog, then shows a no-connection
                        // message when the device is offline and a server message otherwise.
                        ProgressDialogBase.hideProgressDialog();
                        if(!MyApplication.isInternetAvailable(mContext)){
                            ProgressDialogBase.showDialog(mContext, mContext.getString(R.string.app_internet_your),mContext.getString(R.string.app_ok));
                        }else{
                            ProgressDialogBase.showDialog(mContext, mContext.getString(R.string.app_internet_server),mContext.getString(R.string.app_ok));
                        }
                    }

                    @Override
                    public void onNext(Response<Object> mResponse) {

                        // Only HTTP 200 is parsed. Success also needs the status field to equal
                        // the success string; any other code goes to the connection message below.
                        if (mResponse.code() == 200) {
                            Gson mGson = new Gson();
                            // The body arrives as a plain Object; Gson turns it into a JsonObject
                            // so the status and result fields can be read by name.
                            JsonObject jsObj = mGson.toJsonTree(mResponse.body()).getAsJsonObject();
                            if (jsObj.get(mContext.getString(R.string.check_status)).getAsString().equals(mContext.getString(R.string.check_success))) {
                                // After a reservation succeeds the button becomes a
                                // cancel-reservation button, and after a cancellation it turns
                                // back. The next press on the copy row then takes the other branch
                                // of onViewButtonClick.
                                if(type.equals(mContext.getString(R.string.btn_reserve))){
                                new MaterialDialog.Builder(mContext)
                                        .theme(Theme.LIGHT)
                                        .typeface(MyApplication.font(mContext), MyApplication.font(mContext))
                                        .title(R.string.txt_title_reservation_completed)
                                        .cancelable(false)
                                        .content(R.string.txt_content_reserve)
                                        .positiveText(R.string.app_ok)
                                        .show();
                                    mButn.setText(R.string.btn_cancel_reserve);
                                    mButn.setBackground(mContext.getResources().getDrawable(R.drawable.bg_reserve_cancel));
                                }else if(type.equals(mContext.getString(R.string.btn_cancel_reserve))){

                                new MaterialDialog.Builder(mContext)
                                        .theme(Theme.LIGHT)
                                        .typeface(MyApplication.font(mContext), MyApplication.font(mContext))
                                        .title(R.string.txt_cancel_reserv)
                                        .cancelable(false)
                                        .positiveText(R.string.app_ok)
                                        .show();
                                    mButn.setText(R.string.btn_reserve);
                                    mButn.setBackground(mContext.getResources().getDrawable(R.drawable.bg_reserve));
                                }else if (type.equals(mContext.getString(R.string.btn_renew))) {
                                    // Renew shows the due date of the last element of the result
                                    // array. For example, entries with dates A then B show B. With
                                    // an empty array the dialog shows "Due Date : " followed by
                                    // nothing.
                                    String output_date = "";
                                    JsonArray jsonarrayStatus = jsObj.getAsJsonArray("result");
                                    for (int j = 0; j < jsonarrayStatus.size(); j++) {
                                        JsonObject js = jsonarrayStatus.get(j).getAsJsonObject();
                                        output_date = js.get("due_date").getAsString();
                                    }
                                    ProgressDialogBase.showDialog(mContext, "Due Date : "+output_date, mContext.getString(R.string.app_ok));
                                    mButn.setText(R.string.btn_renew);
                                    mButn.setBackground(mContext.getResources().getDrawable(R.drawable.bg_reserve));
                                }

                            } else {

                                // Error bodies are read into ErrorRequest; the Thai message is
                                // shown when language is "th", the English one otherwise.
                                ErrorRequest mError = mGson.fromJson(jsObj, ErrorRequest.class);
                                if(language.equals("th")){
                                    ProgressDialogBase.showDialog(mContext,mError.getMsg_th(), mContext.getString(R.string.app_ok));
                                }else{
                                    ProgressDialogBase.showDialog(mContext,mError.getMsg(), mContext.getString(R.string.app_ok));
                                }
                            }
                        } else {
                            // A non-200 response is reported like a failed call, by the device's
                            // connection state.
                            if(!MyApplication.isInternetAvailable(mContext)){
                                ProgressDialogBase.showDialog(mContext, mContext.getString(R.string.app_internet_your),mContext.getString(R.string.app_ok));
                            }else{
                                ProgressDialogBase.showDialog(mContext, mContext.getString(R.string.app_internet_server),mContext.getString(R.string.app_ok));
                            }
                        }
                    }
                });
    }

    /**
     * Each of these three builds the request on a new thread and delivers the result on the main
     * thread, so FeedData's callbacks may touch views. Nothing is sent until FeedData subscribes.
     */
    public Observable<Response<Object>> ReserveBook(String devicetoken,String mDeviceID,String mToken ,String parent_aid, String copy_aid) {
        return ApiClient.getClient(mContext)
                .create(ApiInterface.class)
                .getReserveBook(devicetoken, mToken, parent_aid, copy_aid)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread());
    }
    public Observable<Response<Object>> Renew(String devicetoken,String mDeviceID,String mToken ,String parent_aid, String copy_aid) {
        return ApiClient.getClient(mContext)
                .create(ApiInterface.class)
                .getRenew(devicetoken, mToken, parent_aid, copy_aid)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<Response<Object>> CancelReserveBook(String devicetoken,String mDeviceID,String mToken ,String parent_aid, String copy_aid) {
        return ApiClient.getClient(mContext)
                .create(ApiInterface.class)
                .getCancelReserveBook(devicetoken, mToken, parent_aid, copy_aid)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread());
    }

    // Review
    public void FeedReviewList(String devicetoken, String mToken, String mPoint,String mReview ,String parent_aid, String copy_aid ,String type_subtitle) {
        // Shows the progress dialog before sending; both the response path and the error path hide
        // it.
        ProgressDialogBase.showProgressDialog(mContext);
        ApiClient.getClient(mContext)
                .create(ApiInterface.class)
                .getReviewList(devicetoken, mPoint, mReview, parent_aid, copy_aid, type_subtitle)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Response<Object>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        ProgressDialogBase.hideProgressDialog();
                        if(!MyApplication.isInternetAvailable(mContext)){
                            ProgressDialogBase.showDialog(mContext, mContext.getString(R.string.app_internet_your),mContext.getString(R.string.app_ok));
                        }else{
                            ProgressDialogBase.showDialog(mContext, mContext.getString(R.string.app_internet_server),mContext.getString(R.string.app_ok));
                        }
                    }

                    @Override
                    public void onNext(Response<Object> mResponse) {
                        ProgressDialogBase.hideProgressDialog();
                        if (mResponse.code() == 200) {
                            Gson mGson = new Gson();
                            JsonObject jsObj = mGson.toJsonTree(mResponse.body()).getAsJsonObject();
                            // On success a short toast shows the success string and jsPoint keeps
                            // the status value. An error response shows the server's English
                            // message only.
                            if (jsObj.get(mContext.getString(R.string.check_status)).getAsString().equals(mContext.getString(R.string.check_success))) {
                                Toast.makeText(mContext,R.string.check_success, Toast.LENGTH_SHORT).show();
                                jsPoint = jsObj.get(mContext.getString(R.string.check_status)).getAsString();
                            } else {
                                ErrorRequest mError = mGson.fromJson(jsObj, ErrorRequest.class);
                                    ProgressDialogBase.showDialog(mContext,mError.getMsg(), mContext.getString(R.string.app_ok));
                            }
                        } else {
                            if(!MyApplication.isInternetAvailable(mContext)){
                                ProgressDialogBase.showDialog(mContext, mContext.getString(R.string.app_internet_your),mContext.getString(R.string.app_ok));
                            }else{
                                ProgressDialogBase.showDialog(mContext, mContext.getString(R.string.app_internet_server),mContext.getString(R.string.app_ok));
                            }
                        }
                    }
                });
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        // Token and language are refreshed for each new holder, before any bind reads them.
        MySharedPreferences mSharedPreferences = MySharedPreferences.getInstance(mContext, "my_user_prefs");
        Token = mSharedPreferences.getString("token", "");
        language = mSharedPreferences.getString("language", "");
        View view = null;
        // Type numbers: 4 title, 9 video title, 5 description, 7 preview, 12 copy list, 6
        // download, 13 rating and comment, 14 playlist.
        if (viewType == 4) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_detail_title, parent, false);
            return new DetailTitleViewHolder(view);
        } else if (viewType == 9) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_detail_title_vdo, parent, false);
            return new DetailTitleVdoViewHolder(view);
        }  else if (viewType == 5) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_detail, parent, false);
            return new DetailViewHolder(view);
        }  else if (viewType == 7) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_detail_preview, parent, false);
            return new DetailPreviewViewHolder(view);
        }  else if (viewType == 12) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_detail_copybook, parent, false);
            return new DetailCopyBookViewHolder(view);
        }  else if (viewType == 6) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_detail_download, parent, false);
            return new DetailDownloadViewHolder(view);
        } else if (viewType == 13) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_detail_writecomment, parent, false);
            return new WriteCommentDownloadViewHolder(view);
        }else if (viewType == 14) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_detail_playlist, parent, false);
            return new DetaiPlaylistViewHolder(view);
        }else {
            // Any other number stops with an exception that names the type.
            throw new NullPointerException("View Type " + viewType + " doesn't match " +
                    "with any existing order detail type");
        }
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        // The holder class picks the setup method, and the item is cast to the matching model
        // class. An item's getType must therefore agree with its class, or the cast fails.
        final BaseElibraryItem orderDetailItem = baseDetailItems.get(position);

        if (holder instanceof DetailTitleViewHolder) {
            setupTitle((DetailTitleViewHolder) holder, (DetailTitleItem) orderDetailItem);
        } else if (holder instanceof DetailTitleVdoViewHolder) {
            setupTitleVdo((DetailTitleVdoViewHolder) holder, (DetailTitleVdoItem) orderDetailItem);
        } else if (holder instanceof DetailViewHolder) {
            setupDetail((DetailViewHolder) holder, (DetailItem) orderDetailItem);
        } else if (holder instanceof DetailPreviewViewHolder) {
            setupPreview((DetailPreviewViewHolder) holder, (DetailPreviewItem) orderDetailItem);
        } else if (holder instanceof DetailCopyBookViewHolder) {
            setupCopyBook((DetailCopyBookViewHolder) holder, (DetailCopyBookListItem) orderDetailItem);
        } else if (holder instanceof DetailDownloadViewHolder) {
            setupDownload((DetailDownloadViewHolder) holder, (DetailDownloadItem) orderDetailItem);
        } else if (holder instanceof WriteCommentDownloadViewHolder) {
            setupWriteComment((WriteCommentDownloadViewHolder) holder, (DetailWriteCommentItem) orderDetailItem);
        }else if (holder instanceof DetaiPlaylistViewHolder) {
            setupPlaylist((DetaiPlaylistViewHolder) holder, (DetailPlaylistItem) orderDetailItem);
        }
    }

    private void setupCopyBook(DetailCopyBookViewHolder holder, DetailCopyBookListItem item) {

        // The copy list is built fresh on each bind. This adapter is registered as its click
        // listener, so reserve, renew and more clicks arrive in onViewButtonClick and
        // onViewButtonMoreClick.
        List<Detail.ResultBean.CopyListBean> dataItem = new ArrayList<Detail.ResultBean.CopyListBean>();
        CopyBookAdapter copyBookAdapter = new CopyBookAdapter(mContext, dataItem , type);
        holder.recyclerView.setAdapter(copyBookAdapter);

        // The list is filled after the adapter is attached, and notifyDataSetChanged then redraws
        // it.
        dataItem.addAll(item.getCopyListBean());
        copyBookAdapter.setOnItemClickListener(this);
        copyBookAdapter.notifyDataSetChanged();
    }

    private void setupDetail(final DetailViewHolder holder, DetailItem item) {
        // Title is kept for onViewButtonMoreClick, which puts it in front of the copy title.
        Title = item.getTitle();
        final Typeface mFont = Typeface.createFromAsset(mContext.getAssets(), mContext.getString(R.string.app_font_bold));
        holder.txtTitle.setTypeface(mFont);
        holder.txtTitle.setText(Html.fromHtml(item.getTitle()));
        // Author and description are shown only when present, not empty and not the literal text
        // "null". A missing description shows the no-description string instead.
        if(item.getAuthor() != null && !item.getAuthor().isEmpty() && !item.getAuthor().equals("null")){
            holder.txtAuthor.setVisibility(View.VISIBLE);
            holder.txtAuthor.setText(Html.fromHtml(item.getAuthor()));
        }else{
            holder.txtAuthor.setVisibility(View.GONE);
        }
        if(item.getDescription() != null && !item.getDescription().isEmpty() && !item.getDescription().equals("null")){
            holder.txtDetail.setVisibility(View.VISIBLE);
            holder.txtDetail.setText(Html.fromHtml(item.getDescription()));
        }else{
            holder.txtDetail.setText(R.string.txt_no_des);
        }
        // The expand arrow is made visible only when the description already takes eight lines or
        // more.
        if (holder.txtDetail.getLineCount() >= 8) {
            holder.imgShow.setVisibility(View.VISIBLE);

        }
        holder.imgShow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Toggles on the shared check field. The first press lifts the line limit and
                // shows the up arrow; the next press puts back eight lines and the down arrow.
                if (check.equals("")) {
                    holder.txtDetail.setMaxLines(Integer.MAX_VALUE);
                    check = "1";
                    holder.imgShow.setImageResource(R.drawable.ic_menu_up);
                    holder.txtDetail.setFocusable(true);
                    holder.txtDetail.setFocusableInTouchMode(true);

                } else {
                    check = "";
                    holder.txtDetail.setMaxLines(8);
                    holder.imgShow.setImageResource(R.drawable.ic_menu_down);
                    holder.txtDetail.setFocusable(true);
                    holder.txtDetail.setFocusableInTouchMode(true);

                }
            }
        });
    }


    private void setupDownload(final DetailDownloadViewHolder holder, final DetailDownloadItem item) {

        // An empty token gives a login button with its icon at the end, whatever the book's state.
        if(Token.equals("")){
            holder.btnDownload.setText(R.string.btn_login);
            Drawable start = ContextCompat.getDrawable(mContext, R.drawable.ic_login_s);
            holder.btnDownload.setCompoundDrawablesWithIntrinsicBounds(null,null,start,null);

        }else{

        // Without copies, the label depends only on the shelf flag. 1 gives open shelf; any other
        // value gives download, or download information when product_main_aid is "6".
        if(item.getDetail().getResult().getCopy_list().isEmpty()){

            if(item.getDetail().getResult().getIs_on_myshelf() != 1){
                if(item.getDetail().getResult().getProduct_main_aid().equals("6")){
                    holder.btnDownload.setText(R.string.btn_download_information);
                }else{
                    holder.btnDownload.setText(R.string.btn_download);
                }

            }else{
                holder.btnDownload.setText(R.string.btn_open_shelf);
            }

        }else {

            // With copies, only the first copy is read. For a copy not on the shelf that is an
            // e-book, the first matching rule sets the label, in this order: the shelf-full
            // message (and the button stops taking clicks), reserve when remain is "0.0" with no
            // queue, the queue rules, then the ext-source check.
            if (item.getDetail().getResult().getCopy_list().get(0).getShelf_available().getIs_on_myshelf() != 1) {
                if (item.getDetail().getResult().getCopy_list().get(0).getCopy_is_ebook().equals("1")) {
                    if (item.getDetail().getResult().getCopy_list().get(0).getShelf_available().getDescription().equals("Your circulating book shelf is max.")) {
                        holder.btnDownload.setText(item.getDetail().getResult().getCopy_list().get(0).getShelf_available().getDescription());
                        holder.btnDownload.setClickable(false);
                    } else if (item.getDetail().getResult().getCopy_list().get(0).getShelf_available().getRemain().equals("0.0") && item.getDetail().getResult().getCopy_list().get(0).getMy_queue() == 0) {
                        holder.btnDownload.setText(R.string.btn_reserve);
                    } else if (item.getDetail().getResult().getCopy_list().get(0).getMy_queue() > 0) {
                        // Queue position 1 with the copy available and remain "1.0" gives
                        // download. Position 1 and available with any other remain leaves the
                        // label as it was. Any other combination with a queue gives cancel
                        // reserve; for example, queue 2 gives cancel reserve.
                        if (item.getDetail().getResult().getCopy_list().get(0).getMy_queue() == 1 && item.getDetail().getResult().getCopy_list().get(0).getShelf_available().getIs_available() == 1) {
                            if (item.getDetail().getResult().getCopy_list().get(0).getShelf_available().getRemain().equals("1.0")) {
                                if(item.getDetail().getResult().getProduct_main_aid().equals("6")){
                                    holder.btnDownload.setText(R.string.btn_download_information);
                                }else{
                                    holder.btnDownload.setText(R.string.btn_download);
                                }                        }
                        }  else {
                            holder.btnDownload.setText(R.string.btn_cancel_reserve);
                        }
                    } else if (item.getDetail().getResult().getCopy_list().get(0).getShelf_available().getIs_on_myshelf() == 0) {
                        // The scan keeps the data of the last ext-source field. A non-empty value
                        // turns the button into an access button; an empty one gives download or
                        // download information.
                        for (int i = 0; i < item.getDetail().getResult().getBiblio_field_result().size(); i++) {
                            if (item.getDetail().getResult().getBiblio_field_result().get(i).getProduct_main_field_cid() != null && item.getDetail().getResult().getBiblio_field_result().get(i).getProduct_main_field_cid().equals("ext-source")) {
                                url_access = item.getDetail().getResult().getBiblio_field_result().get(i).getField_data();
                            }
                        }
                        if (url_access.equals("")) {
                            if(item.getDetail().getResult().getProduct_main_aid().equals("6")){
                                holder.btnDownload.setText(R.string.btn_download_information);
                            }else{
                                holder.btnDownload.setText(R.string.btn_download);
                            }                  }else {
                            holder.btnDownload.setText(R.string.btn_access);
                        }
                    }
                } else if (item.getDetail().getResult().getCopy_list().get(0).getCopy_is_ebook().equals("0")) {

                    // A first copy that is not an e-book (copy_is_ebook "0") hides the button.
                    holder.btnDownload.setVisibility(View.GONE);

                }
            } else {
                holder.btnDownload.setText(R.string.btn_open_shelf);
            }
        }
        }
        // The click is forwarded with the button and the whole Detail, whatever the label. Nothing
        // happens when no listener is set.
        holder.btnDownload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.onDownloadButtonClick(holder.btnDownload, item.getDetail());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return baseDetailItems.size();
    }


    private void setupTitleVdo(DetailTitleVdoViewHolder holder, DetailTitleVdoItem item) {
        // Video cover, with the video icon shown while it loads.
        Glide.with(mContext).load(item.getCover_image())
                .asBitmap()
                .placeholder(R.drawable.ic_vdo)
                .into(holder.imgThumb);
    }

    private void setupTitle(DetailTitleViewHolder holder, DetailTitleItem item) {
        Glide.with(mContext)
                .load(item.getCover_image())
                .asBitmap()
                .placeholder(R.drawable.ic_book)
                .error(R.drawable.ic_book)
                .into(holder.imgThumb);

        // parseDate turns a yyyy-MM-dd date into the MMM dd, yyyy form with English month names.
        // The result is only logged; txtIssued shows publish_date as received.
        SimpleDateFormat originalFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        SimpleDateFormat targetFormat = new SimpleDateFormat("MMM dd, yyyy", Locale.US);

        String date = item.getPublish_date();
        String reformattedStr = parseDate(date, originalFormat, targetFormat);
        Log.i("output_string", String.valueOf(reformattedStr));
        holder.txtIssued.setText(item.getPublish_date());
        // Publisher follows the same rule as author: null, empty or "null" shows "=" instead.
        if(item.getPublisher_name() != null && !item.getPublisher_name().isEmpty() && !item.getPublisher_name().equals("null") ){
            holder.txtPublisher.setText(item.getPublisher_name());
        }else {
            holder.txtPublisher.setText("=");
        }
        // The category list's toString has its square brackets removed; for example, [Novel,
        // History] becomes "Novel, History".
        holder.txtCategory.setText(item.getCategory_list().toString().replaceAll("\\[|\\]", ""));
        // For product_main_aid "1", "2" and "8" the copy counts are hidden.
        if(item.detail.getResult().getProduct_main_aid().equals("1")||item.detail.getResult().getProduct_main_aid().equals("2")
                || item.detail.getResult().getProduct_main_aid().equals("8")){
            holder.linear_groupNumber.setVisibility(View.GONE);
        }else {
            holder.linear_groupNumber.setVisibility(View.VISIBLE);
            if(!item.detail.getResult().getCopy_list().isEmpty()){
                // Copy count: an empty or "0" concurrence reads as unlimited.
                if(!item.detail.getResult().getCopy_list().get(0).getCopy_ebook_concurrence().equals("") && !item.detail.getResult().getCopy_list().get(0).getCopy_ebook_concurrence().equals("0")){
                    holder.txtNumber_copy.setText(item.detail.getResult().getCopy_list().get(0).getCopy_ebook_concurrence());
                }else{
                    holder.txtNumber_copy.setText(R.string.txt_unlimited);
                }
                // Available count: remain with every ".0" removed, so "3.0" gives "3" and "0.0"
                // gives "0". An empty remain reads as unlimited.
                String number = item.detail.getResult().getCopy_list().get(0).getShelf_available().getRemain().replace(".0", "");
                if(!number.equals("")){
                    holder.txtNumber_available.setText(number);
                }else{
                    holder.txtNumber_available.setText(R.string.txt_unlimited);
                }
            }else {
                // With no copies, both counts are blanked and a no-file dialog opens, once for
                // each bind of the title row.
                holder.txtNumber_copy.setText("");
                holder.txtNumber_available.setText("");
                ProgressDialogBase.showDialog(mContext,mContext.getString(R.string.no_file), mContext.getString(R.string.app_ok));
            }
        }
        // The page count comes from a field with tag "300" and cid "total_page", and an empty
        // value shows " - ". Fields with a null cid are skipped before their tag is read.
        for (int i = 0; i < item.getBiblioFieldResultBeen().size(); i++) {
            if (item.getBiblioFieldResultBeen().get(i).getProduct_main_field_cid() != null && item.getBiblioFieldResultBeen().get(i).getTag().equals("300") && item.getBiblioFieldResultBeen().get(i).getProduct_main_field_cid().equals("total_page")) {
                if (!item.getBiblioFieldResultBeen().get(i).getField_data().equals("")) {
                    holder.txtPages.setText(item.getBiblioFieldResultBeen().get(i).getField_data() + " " +mContext.getString(R.string.txt_unit_page));
                } else {
                    holder.txtPages.setText(" - ");
                }
            }
        }

    }

    /**
     * Returns the date in the target format, or null when the input does not match the original
     * format; in that case the stack trace is printed.
     */
    public static String parseDate(String inputDate,SimpleDateFormat originalFormat,SimpleDateFormat targetFormat) {
        String date = null;
        try {
            Date mDate = originalFormat.parse(inputDate);
             date = targetFormat.format(mDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date;
    }


    private void setupWriteComment(WriteCommentDownloadViewHolder holder, final DetailWriteCommentItem detailWriteCommentItem) {

        // Share goes to the listener. Comment opens WriteCommentActivity with the result's type
        // and parent_aid.
        holder.imgShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.onShareImageViewClick();
                }
            }
        });
        holder.imgComment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent mIntent = new Intent(mContext, WriteCommentActivity.class);
                mIntent.putExtra("type", detailWriteCommentItem.getDetail().getResult().getType());
                mIntent.putExtra("parent_aid", detailWriteCommentItem.getDetail().getResult().getParent_aid());
                mContext.startActivity(mIntent);
            }
        });
        // The review point is parsed as a float for the rating bar and shown as given in brackets;
        // for example, 4.5 gives "(4.5)".
        holder.ratingBar.setRating(Float.valueOf(detailWriteCommentItem.getDetail().getResult().getReview_point()));
        holder.txt_rating.setText("("+detailWriteCommentItem.getDetail().getResult().getReview_point()+")");

    }


    private void setupPreview(DetailPreviewViewHolder holder, DetailPreviewItem item) {

        // Preview images are the entries of the cache subdirectory covers/<parent aid>_<copy
        // barcode>, for example covers/12_B7 for parent aid 12 and barcode B7. Their paths feed a
        // PreviewAdapter whose clicks come back to itemClicked.
        PreviewAdapter mPreviewAdapter = new PreviewAdapter(mContext, getListFiles(StorageUtils.getCacheSubDirectory(mContext, "covers/" + item.getParentAid() +"_"+item.getCopy_barcode())));
        holder.recyclerView.setAdapter(mPreviewAdapter);
        mPreviewAdapter.setClickListener(this);

    }


    private ArrayList<String> getListFiles(File parentDir) {
        // Collects the full path of each entry of parentDir, files and folders alike.
        ArrayList<String> inFiles = new ArrayList<>();
        File[] files = parentDir.listFiles();
        for (File file : files) {
            inFiles.add(file.getPath());
        }
        return inFiles;
    }

    /**
     * Flattens every audio file of every playlist of the first copy into audioList, and records
     * one Bookfile per playlist in playlistArr. Only copy 0 is read. Both lists are cleared first,
     * so a rebind of this row rebuilds them; the player is left as it is.
     */
    private void setupPlaylist(final DetaiPlaylistViewHolder playlistViewHolder, final DetailPlaylistItem item) {
        // firstBind is true only while no playlist holder has been stored, which lets initial run
        // just once. The holder is then saved for the player methods.
        boolean firstBind = this.playlistViewHolder == null;
        this.playlistViewHolder = playlistViewHolder;
        playlistArr.clear();
        audioList.clear();
        linear_audio_buttom.setVisibility(View.VISIBLE);
        utils = new Utilities();
        selectedfile_buttom.setSelected(true);
        int count_book_playlist = item.getDetail().getResult().getCopy_list().get(0).getPlaylist().size();
        for (int i = 0;i < count_book_playlist;i++){
            int count_book_file = item.getDetail().getResult().getCopy_list().get(0).getPlaylist().get(i).getBook_file().size();
            String name_playList = item.getDetail().getResult().getCopy_list().get(0).getPlaylist().get(i).getName();
            String aide_playList = item.getDetail().getResult().getCopy_list().get(0).getPlaylist().get(i).getAid();
            // One Bookfile per playlist, with its name, aid and number of book files.
            playlistArr.add(new Bookfile(name_playList,aide_playList,count_book_file));
            String url ;
            String title;
            String duration;
            String type;
            String mAidPlaylist;
            String  mBookFileAid;
            for (int j = 0;j<count_book_file;j++){
                int count_book_file_audio = item.getDetail().getResult().getCopy_list().get(0).getPlaylist().get(i).getBook_file().get(j).getBook_file_audio().size();
                for (int k = 0 ; k < count_book_file_audio; k++){
                    // Track URL: root_url from preferences, then the upload path, the aid, a dot
                    // and the file type. For example, root "R/", path "a/", aid "55" and type
                    // "mp3" give "R/a/55.mp3".
                    url = MyApplication.prefs(mContext).getString("root_url","") + item.getDetail().getResult().getCopy_list().get(0).getPlaylist().get(i).getBook_file().get(j).getBook_file_audio().get(k).getUpload_path()
                            + item.getDetail().getResult().getCopy_list().get(0).getPlaylist().get(i).getBook_file().get(j).getBook_file_audio().get(k).getAid() + "."
                            + item.getDetail().getResult().getCopy_list().get(0).getPlaylist().get(i).getBook_file().get(j).getBook_file_audio().get(k).getFile_type();
                    title = item.getDetail().getResult().getCopy_list().get(0).getPlaylist().get(i).getBook_file().get(j).getBook_file_audio().get(k).getName();
                    duration = item.getDetail().getResult().getCopy_list().get(0).getPlaylist().get(i).getBook_file().get(j).getBook_file_audio().get(k).getTime();
                    type = item.getDetail().getResult().getCopy_list().get(0).getPlaylist().get(i).getBook_file().get(j).getBook_file_audio().get(k).getType();
                    mBookFileAid = item.getDetail().getResult().getCopy_list().get(0).getPlaylist().get(i).getBook_file().get(j).getBook_file_audio().get(k).getBook_file_aid();
                    mAidPlaylist = item.getDetail().getResult().getCopy_list().get(0).getPlaylist().get(i).getBook_file().get(j).getBook_file_audio().get(k).getPlaylist_aid();
                    Audio mAudio = new Audio(url,mAidPlaylist,title,duration,type,mBookFileAid);
                    audioList.add(mAudio);
                }
            }
        }
        // The icons follow the voice flags, so a rebind keeps the chosen voice.
        if(voice_male) playlistViewHolder.img_voice_male.setImageResource(R.drawable.voice_male_button_active);
        else playlistViewHolder.img_voice_male.setImageResource(R.drawable.voice_male_button_normal);
        if(voice_female) playlistViewHolder.img_voice_female.setImageResource(R.drawable.voice_female_button_active);
        else playlistViewHolder.img_voice_female.setImageResource(R.drawable.voice_female_button_normal);

        playlistViewHolder.img_voice_male.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only a change of voice acts. A playing player is stopped and item goes back to
                // 0. If the voice's list for the current playlist is already loaded, it starts
                // from its first track; otherwise addPlayMediaList loads the playlist at
                // position_list. While player is null, only the icons change.
                if(!voice_male){
                    playlistViewHolder.img_voice_male.setImageResource(R.drawable.voice_male_button_active);
                    voice_male = true;voice_female=false;
                    playlistViewHolder.img_voice_female.setImageResource(R.drawable.voice_female_button_normal);
                    if (player != null) {
                        if(player.isPlaying()) {
                            player.stop();
                            player.reset();
                        }
                        if(position_list > playMediaList_male.size() || position_list > playMediaList_female.size()){
                            position_list = 0;
                        }
                        DetailAdapter.this.item = 0;
                        if(!playMediaList_male.isEmpty()){
                            playSong(playMediaList_male);
                        }else {
                            addPlayMediaList();
                        }
                    }

                }
            }
        });
        playlistViewHolder.img_voice_female.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same steps as the male button, for the female list.
                if(!voice_female){
                    playlistViewHolder.img_voice_female.setImageResource(R.drawable.voice_female_button_active);
                    voice_female = true;voice_male=false;
                    playlistViewHolder.img_voice_male.setImageResource(R.drawable.voice_male_button_normal);
                if (player != null) {
                    if(player.isPlaying()) {
                        player.stop();
                        player.reset();
                    }
                        if(position_list > playMediaList_male.size() || position_list > playMediaList_female.size()){
                            position_list = 0;
                        }
                        DetailAdapter.this.item = 0;
                        if(!playMediaList_female.isEmpty()){
                            playSong(playMediaList_female);
                        }else {
                            addPlayMediaList();
                        }
                    }
                }
            }
        });
        playlistViewHolder.txtDuration.setText(mContext.getString(R.string.txt_duration));
        // A press pauses when playing, resumes when isStarted is still true, and otherwise
        // restarts the selected voice list from track item. After stopPlay has set isStarted to
        // false, a press goes through playSong, or, once every playlist has been played, starts
        // again from the first one.
        playlistViewHolder.playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (player != null) {
                    if (player.isPlaying()) {
                        handler.removeCallbacks(updatePositionRunnable);
                        player.pause();
                        playlistViewHolder.playButton.setImageResource(R.drawable.ic_play_button);
                        bt_play_buttom.setImageResource(R.drawable.ic_play_button_black);

                    }else if (isStarted) {
                        player.start();
                        playlistViewHolder.playButton.setImageResource(R.drawable.ic_pause_button);
                        bt_play_buttom.setImageResource(R.drawable.ic_pause_button_black);
                        // Resuming highlights the current playlist row again before the position
                        // loop restarts.
                        playlistViewHolder.list.getChildAt(position_list).setBackgroundColor(mContext.getResources().getColor(R.color.colorMainDark));
                        isStarted = true;
                        updatePosition();
                    }else {
                        if (position_list >= playlistArr.size()) {
                            // every playlist has been played: start again from the first
                            position_list = 0;
                            addPlayMediaList();
                        } else if(voice_male && !playMediaList_male.isEmpty()){
                            playSong(playMediaList_male);
                        } else if (voice_female && !playMediaList_female.isEmpty()){
                            playSong(playMediaList_female);
                        }
                    }
                } else {
                    addPlayMediaList();
                }

                // This listener replaces the one playSong set and picks the list by the voice
                // flags at completion time. While item is below the list size, the next track
                // plays. After the last track, position_list moves on and the next playlist loads,
                // or stopPlay runs after the last playlist. For example, a 3-track list ends with
                // item 3, so position_list goes up by one.
                player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mediaPlayer) {
                        if(voice_male){
                            if(DetailAdapter.this.item >= playMediaList_male.size()) {
                                position_list++;
                                if (position_list >= playlistArr.size()) {
                                    stopPlay();
                                } else {
                                    addPlayMediaList();
                                }
                            }else {
                                playSong(playMediaList_male);
                            }
                        }else {
                            if (DetailAdapter.this.item >= playMediaList_female.size()) {
                                position_list++;
                                if (position_list>= playlistArr.size()) {
                                    stopPlay();
                                } else {
                                    addPlayMediaList();
                                }
                            } else {
                                playSong(playMediaList_female);
                            }
                        }
                    }
                });
            }
        });
        // Same logic as the playlist row's play button, for the bottom bar; both keep the two play
        // icons in step.
        bt_play_buttom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (player != null) {
                    if (player.isPlaying()) {
                        handler.removeCallbacks(updatePositionRunnable);
                        player.pause();
                        bt_play_buttom.setImageResource(R.drawable.ic_play_button_black);
                        playlistViewHolder.playButton.setImageResource(R.drawable.ic_play_button);

                    }else if (isStarted) {
                        player.start();
                        bt_play_buttom.setImageResource(R.drawable.ic_pause_button_black);
                        playlistViewHolder.playButton.setImageResource(R.drawable.ic_pause_button);
                        playlistViewHolder.list.getChildAt(position_list).setBackgroundColor(mContext.getResources().getColor(R.color.colorMainDark));
                        isStarted = true;
                        updatePosition();
                    }else {
                        if (position_list >= playlistArr.size()) {
                            // every playlist has been played: start again from the first
                            position_list = 0;
                            addPlayMediaList();
                        } else if(voice_male && !playMediaList_male.isEmpty()){
                            playSong(playMediaList_male);
                        }else if (voice_female && !playMediaList_female.isEmpty()){
                            playSong(playMediaList_female);
                        }
                    }
                } else {
                    addPlayMediaList();
                }


                player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mediaPlayer) {
                        if(voice_male){
                            if(DetailAdapter.this.item >= playMediaList_male.size()) {
                                position_list++;
                                if (position_list >= playlistArr.size()) {
                                    stopPlay();
                                } else {
                                    addPlayMediaList();
                                }
                            }else {
                                playSong(playMediaList_male);
                            }
                        }else {
                            if (DetailAdapter.this.item >= playMediaList_female.size()) {
                                position_list++;
                                if (position_list>= playlistArr.size()) {
                                    stopPlay();
                                } else {
                                    addPlayMediaList();
                                }
                            } else {
                                playSong(playMediaList_female);
                            }
                        }
                    }
                });
            }
        });

        bt_next_buttom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (player != null) {
                    // A forward skip is capped at the track's end: at 58,000 ms of 60,000 the
                    // target 62,000 becomes 60,000. The player is paused, moved and started again,
                    // so a skip also resumes a paused track. With no player it loads the current
                    // playlist.
                    int playedPosition = player.getCurrentPosition() + STEP_VALUE;
                    if (playedPosition > player.getDuration()) {
                        playedPosition = player.getDuration();
                    }
                    player.pause();
                    player.seekTo(playedPosition);
                    player.start();
                    bt_play_buttom.setImageResource(R.drawable.ic_pause_button_black);
                    playlistViewHolder.playButton.setImageResource(R.drawable.ic_pause_button);
                } else {
                    addPlayMediaList();
                }


            }
        });
        bt_prev_buttom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (player != null) {
                    // A backward skip stops at 0: at 3,000 ms the target -1,000 becomes 0. With no
                    // player it does nothing.
                    int playedPosition = player.getCurrentPosition() - STEP_VALUE;
                    if (playedPosition < 0) {
                        playedPosition = 0;
                    }
                    player.pause();
                    player.seekTo(playedPosition);
                    player.start();
                    bt_play_buttom.setImageResource(R.drawable.ic_pause_button_black);
                    playlistViewHolder.playButton.setImageResource(R.drawable.ic_pause_button);
                }
            }
        });

        // One row per playlist; a row click reaches itemClickedAudioList with its position.
        AudioListAdapter mAudioListAdapter = new AudioListAdapter(mContext, playlistArr);
        playlistViewHolder.list.setAdapter(mAudioListAdapter);
        mAudioListAdapter.setClickListenerAudio(this);
        mAudioListAdapter.notifyDataSetChanged();
        // The touch only reads the bar's progress. Returning false leaves the bar to handle the
        // drag itself.
        playlistViewHolder.seekbar.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                UpdateseekChange(v);
                return false;
            }
        });

        seekbar_buttom.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                UpdateseekChange(v);
                return false;
            }
        });
        // Prepares the first playlist without starting playback (on the first bind only), and
        // binds the volume bar. Both are skipped when the book has no audio files.
        if(!audioList.isEmpty()){
            if (firstBind) initial();
            initControls();
        }
    }

    private void UpdateseekChange(View v) {
        // Both bars have the track duration as their maximum, so progress is a position in
        // milliseconds. A paused player is not moved.
        if (player != null && player.isPlaying()) {
            SeekBar sb = (SeekBar) v;
            player.seekTo(sb.getProgress());
        }
    }

    /**
     * Plays the current track of the given list and chains the next one on completion.
     */
    private void playSong(final ArrayList<Audio> playMediaList) {
        // The play buttons take clicks again, since addPlayMediaList turns them off when it runs
        // out of playlists.
        playlistViewHolder.playButton.setClickable(true);
        bt_play_buttom.setClickable(true);
        // All rows lose their highlight, then the row of the current playlist gets it.
        for (int i = 0; i < playlistViewHolder.list.getChildCount(); i++) {
            if (playlistViewHolder.list.getChildAt(i) != null) {
                playlistViewHolder.list.getChildAt(i).setBackgroundColor(Color.TRANSPARENT);
                playlistViewHolder.list.invalidate();
            }
        }
        playlistViewHolder.list.getChildAt(position_list).setBackgroundColor(mContext.getResources().getColor(R.color.colorMainDark));
        playlistViewHolder.txtTitleAudio.setText(mContext.getString(R.string.txt_audio) + " " + playlistArr.get(position_list).getmTitle());
        playlistViewHolder.selectedfile.setText(playlistArr.get(position_list).getmTitle());
        selectedfile_buttom.setText(playlistArr.get(position_list).getmTitle());
        // The track is entry item of the given list, so item must be below its size.
        Uri audioUri = Uri.parse(playMediaList.get(item).getmUrl());
        playlistViewHolder.txtDuration.setText(mContext.getString(R.string.txt_title_duration)+ " " + playMediaList.get(item).getmTimeAudio()+ " " + mContext.getString(R.string.txt_minute));
        playlistViewHolder.seekbar.setProgress(0);
        seekbar_buttom.setProgress(0);
        // The old player is released before a new one is made, so one MediaPlayer is held at a
        // time. MediaPlayer.create returns a prepared player, or null when the source cannot be
        // opened. In that case nothing below runs and item stays where it was.
        if (player != null) player.release();
        player = MediaPlayer.create(mContext, audioUri);
        if (player != null) {
            if (player.isPlaying()) {
                player.stop();
                player.reset();
            }
            player.start();
            playlistViewHolder.spinner.setVisibility(View.GONE);
            playlistViewHolder.txtDuration.setText(mContext.getString(R.string.txt_title_duration)+ " " + playMediaList.get(item).getmTimeAudio()+ " " + mContext.getString(R.string.txt_minute));
            playlistViewHolder.seekbar.setMax(player.getDuration());
            playlistViewHolder.playButton.setImageResource(R.drawable.ic_pause_button);
            seekbar_buttom.setMax(player.getDuration());
            bt_play_buttom.setImageResource(R.drawable.ic_pause_button_black);
            // updatePosition starts the position loop. item++ then points at the next track, which
            // is the value the completion check below compares with the list size.
            updatePosition();
            isStarted = true;
            item++;
            player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mediaPlayer) {
                    // Example: with 2 tracks, the first start leaves item at 1, so its completion
                    // plays track 1. That leaves item at 2, so the next completion moves to the
                    // next playlist, or stops after the last one.
                    if (item >= playMediaList.size()) {
                        position_list++;
                        if (position_list >= playlistArr.size()) {
                            stopPlay();
                        } else {
                            addPlayMediaList();
                        }
                    } else {
                        playSong(playMediaList);
                    }
                }
            });
        }
    }

    /**
     * Loads the tracks of the playlist at position_list into the female list (type "f") or the
     * male list (any other type). It prepares a player for track item without starting it and, as
     * playSong does, moves item past it, so a play press only starts or resumes the player. If the
     * chosen voice has no tracks, it calls stopPlay instead and leaves player as it was.
     */
    public void initial()
    {
        // Both voice lists are rebuilt from audioList for the playlist at position_list.
        playMediaList_female.clear();
        playMediaList_male.clear();

        if(position_list < audioList.size()){
            for(int i = 0;i < audioList.size(); i++){
                if(playlistArr.get(position_list).getmAide().equals(audioList.get(i).getmAidPlaylist())){
                    String url = audioList.get(i).getmUrl();
                    String playlist_aid = audioList.get(i).getmAidPlaylist();
                    String title = audioList.get(i).getmTitle();
                    String time_audio = audioList.get(i).getmTimeAudio();
                    String type_audio = audioList.get(i).getmType();
                    String  mBookFileAid = audioList.get(i).getmBookFileAid();
                    // adding song to playlist
                    if(type_audio.equals("f")){
                        playMediaList_female.add(new Audio(url,playlist_aid,title,time_audio,type_audio,mBookFileAid));
                    }else {
                        playMediaList_male.add(new Audio(url,playlist_aid,title,time_audio,type_audio,mBookFileAid));
                    }
                }
            }
        }
        // The titles name the playlist at position_list. When the chosen voice has no tracks,
        // stopPlay below replaces them with the no-file text.
        playlistViewHolder.txtTitleAudio.setText(mContext.getString(R.string.txt_audio) + " " + playlistArr.get(position_list).getmTitle());
        playlistViewHolder.selectedfile.setText(playlistArr.get(position_list).getmTitle());
        playlistViewHolder.seekbar.setProgress(0);

        selectedfile_buttom.setText(playlistArr.get(position_list).getmTitle());
        seekbar_buttom.setProgress(0);
        Uri audioUri = null;
        // item is not reset here; it is 0 on the first bind, so the first track of the chosen
        // voice is prepared.
        if(voice_male){
            if(playMediaList_male.size() == 0 || playMediaList_male.isEmpty()){
                stopPlay();
            }else {
                audioUri = Uri.parse(playMediaList_male.get(item).getmUrl());
                playlistViewHolder.txtDuration.setText(mContext.getString(R.string.txt_title_duration)+ " " + playMediaList_male.get(item).getmTimeAudio()+ " " + mContext.getString(R.string.txt_minute));
            }
        }else {
             if(playMediaList_female.size() == 0 || playMediaList_female.isEmpty()){
                stopPlay();
            } else {
                audioUri = Uri.parse(playMediaList_female.get(item).getmUrl());
                 playlistViewHolder.txtDuration.setText(mContext.getString(R.string.txt_title_duration)+ " " + playMediaList_female.get(item).getmTimeAudio()+ " " + mContext.getString(R.string.txt_minute));
             }
        }
        playlistViewHolder.seekbar.setProgress(0);
        seekbar_buttom.setProgress(0);
        // A player is made only when the chosen voice has tracks. For example, types m, f, m with
        // the male voice give 2 male tracks; track 0 is prepared and item becomes 1.
        if (audioUri != null){
            if (player != null) player.release();
            player = MediaPlayer.create(mContext, audioUri);
            item++;
        }
        // The bars' maximum is taken from whatever player is held, new or old.
        if (player != null) {
            if (player.isPlaying()) {
                player.stop();
                player.reset();
            }
            playlistViewHolder.seekbar.setMax(player.getDuration());
            seekbar_buttom.setMax(player.getDuration());
        }
    }

    public void addPlayMediaList()
    {
        // Only a playing player is stopped and reset; a paused one is left for playSong to
        // release.
        if (player != null)
        {
            if(player.isPlaying())
            {
                player.stop();
                player.reset();

            }}

        playMediaList_female.clear();
        playMediaList_male.clear();
        // The playlist is loaded only when position_list is below both the track count and the
        // playlist count.
        if(position_list < audioList.size() && position_list < playlistArr.size()){

            for(int i = 0;i < audioList.size(); i++){
                if(playlistArr.get(position_list).getmAide().equals(audioList.get(i).getmAidPlaylist())){
                    String url = audioList.get(i).getmUrl();
                    String playlist_aid = audioList.get(i).getmAidPlaylist();
                    String title = audioList.get(i).getmTitle();
                    String time_audio = audioList.get(i).getmTimeAudio();
                    String type_audio = audioList.get(i).getmType();
                    String  mBookFileAid = audioList.get(i).getmBookFileAid();

                    // adding song to playlist
                    if(type_audio.equals("f")){
                        playMediaList_female.add(new Audio(url,playlist_aid,title,time_audio,type_audio,mBookFileAid));
                    }else {
                        playMediaList_male.add(new Audio(url,playlist_aid,title,time_audio,type_audio,mBookFileAid));
                    }
                }
            }
            // A newly loaded playlist always starts at its first track.
            item = 0;
            playlistViewHolder.spinner.setVisibility(View.GONE);
            if(voice_male){
                if(!playMediaList_male.isEmpty() || playMediaList_male.size() != 0){
                    playSong(playMediaList_male);
                }else {
                    // When the chosen voice has no track in this playlist, the next playlist is
                    // tried. Each call moves position_list up by one, so the calls end at the
                    // first playlist with tracks of that voice or past the last playlist. For
                    // example, with the female voice and playlist 1 of 3 lacking female tracks,
                    // position_list goes from 1 to 2.
                    position_list++;
                    addPlayMediaList();
                }
            }else {
                if(!playMediaList_female.isEmpty() || playMediaList_female.size() != 0){
                    playSong(playMediaList_female);
                }else {
                    position_list++;
                    addPlayMediaList();
                }
            }

        }else {
            // Past the last playlist, playback stops and both play buttons stop taking clicks
            // until playSong runs again. The row before position_list is greyed.
            stopPlay();
            playlistViewHolder.playButton.setClickable(false);
            bt_play_buttom.setClickable(false);
            for (int i = 0; i < playlistViewHolder.list.getChildCount(); i++) {
                if (playlistViewHolder.list.getChildAt(i) != null) {
                    playlistViewHolder.list.getChildAt(i).setBackgroundColor(Color.TRANSPARENT);
                    playlistViewHolder.list.invalidate();
                }
            }
            playlistViewHolder.list.getChildAt(position_list-1).setBackgroundColor(mContext.getResources().getColor(R.color.colorGrey_7));
        }


    }


    /**
     * Binds the volume seekbar to the music stream volume
     */
    private void initControls() {

        // Volume is bound to STREAM_MUSIC, the stream the player plays on. The bar's range is that
        // stream's own maximum.
        audioManager = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
        // Both the range and the start value come from STREAM_MUSIC, so the bar opens at the
        // stream's current level.
        playlistViewHolder.volumeSeekbar.setMax(audioManager
                .getStreamMaxVolume(AudioManager.STREAM_MUSIC));

        playlistViewHolder.volumeSeekbar.setProgress(audioManager
                .getStreamVolume(AudioManager.STREAM_MUSIC));

        playlistViewHolder.volumeSeekbar
                .setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

                    @Override
                    public void onStopTrackingTouch(SeekBar seekBar) {
                    }

                    @Override
                    public void onStartTrackingTouch(SeekBar seekBar) {
                    }

                    @Override
                    public void onProgressChanged(SeekBar seekBar, int progress,
                                                  boolean fromUser) {
                        // Should setStreamVolume be refused for want of notification policy
                        // access (Do Not Disturb), the catch opens the settings screen where that
                        // access is granted.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            try {
                                // progress is used directly as the volume index; flags 0 means no
                                // volume panel is shown and no sound is played.
                                audioManager.setStreamVolume(AudioManager.STREAM_MUSIC,
                                        progress,
                                        0);
                            } catch (Exception e) {
                                NotificationManager notificationManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
                                if (!notificationManager.isNotificationPolicyAccessGranted()) {
                                    Intent intent = new Intent(Settings.ACTION_NOTIFICATION_POLICY_ACCESS_SETTINGS);
                                    mContext.startActivity(intent);
                                }
                            }
                        }else {
                            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC,
                                    progress,
                                    0);
                        }
                    }
                });
    }

    /**
     * Update timer on seekbar
     */
    private void updatePosition() {
        // Refreshes the time label and both seekbars, then reschedules itself every
        // UPDATE_FREQUENCY ms while player is not null. The label shows total duration first, then
        // the current position.
        // With no player, the display is reset by stopPlay instead of being rescheduled.
        if (player == null) {
            stopPlay();
        }else {
            long totalDuration = player.getDuration();
            long currentDuration = player.getCurrentPosition();
            if(isStarted){
                playlistViewHolder.txt_showtime.setText(utils.milliSecondsToTimer(totalDuration) + "/" + utils.milliSecondsToTimer(currentDuration));
            }else {
                playlistViewHolder.txt_showtime.setText(mContext.getString(R.string.default_txt_duration));
                playlistViewHolder.seekbar.setProgress(0);
                seekbar_buttom.setProgress(0);
            }
            // Removing any pending run before posting keeps a single loop, since playSong, the
            // play buttons and the loop itself all call this method.
            handler.removeCallbacks(updatePositionRunnable);
            playlistViewHolder.seekbar.setProgress(player.getCurrentPosition());
            seekbar_buttom.setProgress(player.getCurrentPosition());
            handler.postDelayed(updatePositionRunnable, UPDATE_FREQUENCY);
        }
    }
    public void stopPlay() {
        if (player != null) {
            // Only a playing player is stopped and reset, and a paused one keeps its position.
            // isStarted false still sends the next play press to playSong or addPlayMediaList
            // rather than start.
            if(player.isPlaying()) {
                player.stop();
                player.reset();
            }
        }
        // Every text and bar goes back to its no-file state, on the playlist row and the bottom
        // bar alike.
        playlistViewHolder.playButton.setImageResource(R.drawable.ic_play_button);
        handler.removeCallbacks(updatePositionRunnable);
        playlistViewHolder.seekbar.setProgress(0);
        playlistViewHolder.txt_showtime.setText(mContext.getString(R.string.default_txt_duration));
        bt_play_buttom.setImageResource(R.drawable.ic_play_button_black);
        seekbar_buttom.setProgress(0);
        playlistViewHolder.selectedfile.setText(mContext.getString(R.string.no_file_audio));
        playlistViewHolder.txtDuration.setText(mContext.getString(R.string.txt_duration));
        selectedfile_buttom.setText(mContext.getString(R.string.no_file_audio));
        playlistViewHolder.txtTitleAudio.setText(mContext.getString(R.string.txt_audio) + " " + mContext.getString(R.string.no_file_audio));
        isStarted = false;
    }

    @Override
    public void itemClicked(View view, int position, ArrayList<String> covers) {
        // Nothing opens when covers is null; otherwise the list of paths goes to PreviewActivity
        // under "covers".
        if (covers != null) {
            Intent intent = new Intent(mContext, PreviewActivity.class);
            intent.putExtra("covers", covers);
            mContext.startActivity(intent);
        }
    }

    /**
     * label is the button's text. Each branch compares it with a string resource. The real copy id
     * is read from copy_list at the given position. Labels other than reserve, cancel reserve and
     * renew send nothing.
     */
    @Override
    public void onViewButtonClick(int position, final List<Detail.ResultBean.CopyListBean> copy_list, final String label, final Button btn_action, String parent_aid) {
        // copy_aid comes from the copy at position; parent_aid is passed through to the request.
        String copy_aid = copy_list.get(position).getCopy_aid();
        Observable<Response<Object>> feedData = null;

        if (label.equals(mContext.getString(R.string.btn_reserve))) {

            // The reservation-completed dialog opens in FeedData, once the server has taken the
            // reservation.
            feedData = ReserveBook("android", MyApplication.findDeviceID(mContext), Token , parent_aid , copy_aid);

        } else if (label.equals(mContext.getString(R.string.btn_cancel_reserve))) {

            // Cancelling asks first, and only the confirm button sends CancelReserveBook through
            // FeedData. feedData stays null on this branch, and the check below does not include
            // this label.
            new MaterialDialog.Builder(mContext)
                    .title(R.string.txt_confirm_cancel_reservation)
                    .typeface(MyApplication.font(mContext), MyApplication.font(mContext))
                    .theme(Theme.LIGHT)
                    .content(mContext.getString(R.string.txt_content_cancel_resver))
                    .positiveText(R.string.txt_confirm)
                    .negativeText(R.string.txt_cancel)
                    .onPositive(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                            FeedData(CancelReserveBook("android", MyApplication.findDeviceID(mContext), Token, parent_aid, copy_aid), mContext.getString(R.string.btn_cancel_reserve), btn_action);
                        }
                    })
                    .onNegative(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        }
                    })
                    .cancelListener(new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface dialog) {
                        }
                    })
                    .cancelable(false).build()
                    .show();

        }else if (label.equals(mContext.getString(R.string.btn_renew))) {

            feedData = Renew("android", MyApplication.findDeviceID(mContext), Token, parent_aid, copy_aid);

        }
        // Reserve and renew share one FeedData call. The second argument resolves back to the same
        // label string, which FeedData uses to pick its branch.
        if (label.equals(mContext.getString(R.string.btn_reserve))||label.equals(mContext.getString(R.string.btn_renew))) {
            FeedData(feedData, mContext.getString(label.equals(mContext.getString(R.string.btn_reserve)) ? R.string.btn_reserve : R.string.btn_renew), btn_action);

        }

    }

    @Override
    public void onViewButtonMoreClick(int position, List<Detail.ResultBean.CopyListBean> copy_list, LinearLayout btnAction) {
        // TitleCopy joins Title from the description row and the copy title with no separator;
        // Queue is the copy's queue position.
        Intent mIntent = new Intent(mContext, CopyLnformationActivity.class);
        mIntent.putExtra("TitleCopy",Title + copy_list.get(position).getCopy_title());
        mIntent.putExtra("Location",copy_list.get(position).getCopy_shelf_location_name());
        mIntent.putExtra("Queue",copy_list.get(position).getShelf_available().getMy_queue() );
        mContext.startActivity(mIntent);
    }

    @Override
    public void itemClickedAudioList(View view, int position, ArrayList<Bookfile> playlistArr) {
        // A row click starts the chosen playlist from its first track. item goes to 0 and
        // position_list to the clicked row, the highlight moves, and addPlayMediaList stops any
        // playing track and plays the new list.
        item = 0;
        position_list = position;
        for (int i = 0; i < playlistViewHolder.list.getChildCount(); i++) {
            if (playlistViewHolder.list.getChildAt(i) != null) {
                playlistViewHolder.list.getChildAt(i).setBackgroundColor(Color.TRANSPARENT);
                playlistViewHolder.list.invalidate();
            }
        }
        playlistViewHolder.list.getChildAt(position_list).setBackgroundColor(mContext.getResources().getColor(R.color.colorMainDark));
        addPlayMediaList();
    }

    /**
     * Stops without reset or release, and ends the update loop. Exceptions from the player are
     * only logged.
     */
    public void stopMedia() {
        handler.removeCallbacks(updatePositionRunnable);
        try {
            if (null != player) {
                if (player.isPlaying()) {
                    player.stop();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Of these callbacks, this adapter itself calls onDownloadButtonClick and
     * onShareImageViewClick.
     */
    public interface OnItemClickListener {

        void onVdoImageViewClick(String url);
        void onEmailImageViewClick();
        void onFacebookImageViewClick();
        void onTwitterImageViewClick();
        void onDownloadButtonClick(Button btnDownload, Detail detail);
        void onShareImageViewClick();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        // With a null listener the download and share clicks do nothing.
        onItemClickListener = listener;
    }


}
