/*
 * Feeds a RecyclerView of mixed e-library rows, each drawn from a BaseElibraryItem whose getType()
 * picks one of five layouts: title, release carousel, category tile, paged banner or single banner
 * image. The token and language are read from preferences in onCreateViewHolder, so binding
 * depends on a holder having been created first. Release carousels report taps back to this
 * adapter, which calls getDetail through Retrofit and RxJava. It shows a progress dialog, then
 * opens DetailActivity with the returned JSON on success or shows an error dialog otherwise.
 * Category taps go out through the OnItemClickListener set by the host.
 */
package and.zealtech.ntcb.adapter;

import and.zealtech.ntcb.MySharedPreferences;
import and.zealtech.ntcb.R;
import and.zealtech.ntcb.activity.CategoriesActivity;
import and.zealtech.ntcb.activity.DetailActivity;
import and.zealtech.ntcb.activity.ProgressDialogBase;
import and.zealtech.ntcb.banner.MaterialBanner;
import and.zealtech.ntcb.banner.holder.ImageHolderView;
import and.zealtech.ntcb.banner.holder.ViewHolderCreator;
import and.zealtech.ntcb.banner.view.indicator.CirclePageIndicator;
import and.zealtech.ntcb.epubtest.MyApplication;
import and.zealtech.ntcb.holder.BannerImageHolder;
import and.zealtech.ntcb.holder.BannerViewHolder;
import and.zealtech.ntcb.holder.CategoriesViewHolder;
import and.zealtech.ntcb.holder.ReleasesViewHolder;
import and.zealtech.ntcb.holder.TitleViewHolder;
import and.zealtech.ntcb.json.Banner;
import and.zealtech.ntcb.json.BannerData;
import and.zealtech.ntcb.json.ErrorRequest;
import and.zealtech.ntcb.model.BannerImage;
import and.zealtech.ntcb.model.BannerItem;
import and.zealtech.ntcb.model.BaseElibraryItem;
import and.zealtech.ntcb.model.CategoriesItem;
import and.zealtech.ntcb.model.ReleasesItem;
import and.zealtech.ntcb.model.TitleItem;
import and.zealtech.ntcb.rest.ApiClient;
import and.zealtech.ntcb.rest.ApiInterface;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.Theme;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Response;

import rx.Observable;
import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * Acts as the click target for the nested ImageAdapter carousels it creates, which start detail
 * requests, and for the categories callback, which opens CategoriesActivity.
 */
public class ElibraryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements ImageAdapter.OnItemClickListener, ImageAdapter_new_Categories.OnItemClickListenerCategories{
    private OnItemClickListener onItemClickListener;
    /**
     * Banner pages shared by every banner row; initData clears and refills it on each bind, so all
     * banners show the data of the most recently bound one.
     */
    private List<BannerData> list = new ArrayList<>();
    /**
     * Replaced with a new indicator each time a banner row is bound.
     */
    private CirclePageIndicator circlePageIndicator;
    /**
     * Rows in display order; the adapter position indexes straight into it for type, count and
     * binding.
     */
    private List<BaseElibraryItem> orderDetailItemList = new ArrayList<>();
    private FragmentActivity mActivity;
    Typeface font_bold,font_boldItalic;
    /**
     * Token and language are refreshed from preferences on every holder creation; typeDetail and
     * Parent_aidDetail keep the last detail request so the timeout retry dialog can repeat it.
     */
    String Token ,language,typeDetail,Parent_aidDetail;
    /**
     * The detail requests in flight; the host fragment unsubscribes them when it goes.
     */
    public CompositeSubscription subscription = new CompositeSubscription();

    /**
     * Implemented by the host to handle taps on category tiles; it receives the default title, the
     * Thai title and the aid.
     */
    public interface OnItemClickListener {
        void onCategoriesClick(String Title,String Title_TH,String aid);
    }

    public ElibraryAdapter(FragmentActivity activity) {
        this.mActivity = activity;
    }

    @Override
    public int getItemViewType(int position) {
        // The item's type must be one of 0, 1, 2, 8 or 11, or onCreateViewHolder throws.
        return orderDetailItemList.get(position).getType();
    }

    @Override
    public int getItemCount() {
        return orderDetailItemList.size();
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Reading prefs here, before any bind, is what makes language non-null in setupCategories;
        // an absent key yields an empty string, which takes the non-Thai title branch.
        MySharedPreferences prefs = MySharedPreferences.getInstance(mActivity,"my_user_prefs");
        Token = prefs.getString("token", "");
        language = prefs.getString("language", "");

        // The bold font is loaded from assets on each holder creation and is shared by title,
        // release and category rows.
        font_bold = Typeface.createFromAsset(mActivity.getAssets(), mActivity.getString(R.string.app_font_bold));

        // view types: 2 title, 8 banner, 11 banner image, 1 releases, 0 categories
        if (viewType == 2) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.view_title, parent, false);
            return new TitleViewHolder(view);
        }else if(viewType == 8){
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.view_banner, parent, false);
            return new BannerViewHolder(view);
        }else if(viewType == 11){
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.view_banner_image, parent, false);
            return new BannerImageHolder(view);
        }else if(viewType == 1){
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.view_releases, parent, false);
            return new ReleasesViewHolder(view);
        }else if(viewType == 0){
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.view_categories, parent, false);
            return new CategoriesViewHolder(view);
        }
        // Any view type outside the five above ends here with an exception rather than a default
        // layout.
        throw new NullPointerException("View Type " + viewType + " doesn't match with any existing order detail type");
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // Dispatch is by holder class, and each cast relies on the item at this position having
        // the type that produced the holder; a mismatch throws ClassCastException.
        BaseElibraryItem baseItem = orderDetailItemList.get(position);

        if (holder instanceof TitleViewHolder) {
            setupTitle((TitleViewHolder) holder, (TitleItem) baseItem);
        } else if (holder instanceof ReleasesViewHolder) {
            setupReleases((ReleasesViewHolder) holder, (ReleasesItem) baseItem);
        } else if (holder instanceof CategoriesViewHolder) {
            setupCategories((CategoriesViewHolder) holder, (CategoriesItem) baseItem);
        }else if (holder instanceof BannerViewHolder) {
            setupBanner((BannerViewHolder) holder, (BannerItem) baseItem);
        }else if (holder instanceof BannerImageHolder) {
            setupBannerImage((BannerImageHolder) holder, (BannerImage) baseItem);
        }

    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * The list is stored by reference and no notify call is made, so the caller must notify the
     * adapter after setting or changing it.
     */
    public void setOrderItemList(List<BaseElibraryItem> items) {
        orderDetailItemList = items;
    }

    private void setupTitle(TitleViewHolder holder, TitleItem titleItem) {
        holder.txtTitle.setText(titleItem.getTxtTitle());
        holder.txtTitle.setTypeface(font_bold);
    }

    private void setupReleases(ReleasesViewHolder holder, ReleasesItem releasesItem) {
        holder.txtTitle.setText(releasesItem.getTxtTitle());
        holder.txtTitle.setTypeface(font_bold);

        // A fresh ImageAdapter is built on every bind, so a recycled row shows the new item's
        // books; its taps come back to onPositiveViewClick.
        ImageAdapter myadapter = new ImageAdapter(mActivity, releasesItem.getResultBeen());
        holder.recyclerView.setAdapter(myadapter);
        myadapter.setOnItemClickListener(this);

    }

    private void setupCategories(CategoriesViewHolder holder, final CategoriesItem categoriesItem) {
        // Relies on language having been read in onCreateViewHolder; "th" shows the Thai title,
        // and any other value shows the default one.
        if(language.equals("th")) {
            holder.txtTitle.setText(categoriesItem.getTxtTitle_TH());
        }else{
            holder.txtTitle.setText(categoriesItem.getTxtTitle());
        }

        holder.txtTitle.setTypeface(font_bold);

        // Category images bypass both the memory and disk caches, so each bind reloads them;
        // ic_banner shows while loading and on failure.
        Glide.with(mActivity).load(categoriesItem.getTxtImage())
                .asBitmap()
                .skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .error(R.drawable.ic_banner)
                .placeholder(R.drawable.ic_banner)
                .into( holder.imgThumb);
        //Listeners
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Passes the default title, the Thai title and the aid, whatever the current
                // language.
                if (onItemClickListener != null) {
                    onItemClickListener.onCategoriesClick(categoriesItem.getTxtTitle(),categoriesItem.getTxtTitle_TH(),categoriesItem.getTxtAid());
                }
            }
        });

    }

    private void setupBanner(BannerViewHolder holder, BannerItem bannerItem) {

        // The indicator must exist before initData, because banner() attaches circlePageIndicator
        // when it sets the pages.
        initIndicator();

        initData(bannerItem.getBanner(), holder.materialBanner);
    }

    private void setupBannerImage(BannerImageHolder holder, BannerImage bannerImage) {

        // Unlike category images, these use Glide's default caching; the banner colour fills the
        // view while loading or on error.
        Glide.with(mActivity)
                .load(bannerImage.getImage())
                .asBitmap()
                .error(R.color.colorbanner)
                .placeholder(R.color.colorbanner)
                .into( holder.bannerImage);

    }

    private void initData(Banner bannerResponse, MaterialBanner materialBanner) {
        // Clearing first stops pages from an earlier bind from piling up; with an empty result the
        // banner gets no pages.
        list.clear();
        for (int i = 0; i < bannerResponse.getResult().size(); i++) {
            // Copies the aid, cid, title and both cover URLs of each result entry into a new
            // BannerData.
            BannerData bannerData = new BannerData();
            bannerData.setAid(bannerResponse.getResult().get(i).getAid());
            bannerData.setCid(bannerResponse.getResult().get(i).getCid());
            bannerData.setTitle(bannerResponse.getResult().get(i).getTitle());
            bannerData.setCover_image_actual(bannerResponse.getResult().get(i).getCover_image_actual());
            bannerData.setCover_image_thumb(bannerResponse.getResult().get(i).getCover_image_thumb());
            list.add(bannerData);
        }

        banner(materialBanner);

    }

    public void banner(MaterialBanner banner) {
        // Each page is rendered by an ImageHolderView built with 1, and the shared list becomes
        // the page data.
        banner.setPages(new ViewHolderCreator<ImageHolderView>() {
            @Override
            public ImageHolderView createHolder() {
                return new ImageHolderView(1);
            }
        }, list).setIndicator(circlePageIndicator);

        banner.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        banner.setOnItemClickListener(new MaterialBanner.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {


            }
        });


    }

    private void initIndicator() {
        // circleindicator
            circlePageIndicator = new CirclePageIndicator(mActivity);
            circlePageIndicator.setStrokeColor(Color.WHITE);
            circlePageIndicator.setFillColor(Color.WHITE);
            circlePageIndicator.setRadius(MaterialBanner.dip2Pix(mActivity, 3));
            circlePageIndicator.setBetween(20);
    }

    @Override
    public void onCategoriesClick(String title, String aid) {
        // Opens CategoriesActivity with the title and aid passed as the extras "Title" and "Aid".
        Intent intent = new Intent(mActivity, CategoriesActivity.class);
        intent.putExtra("Title", title);
        intent.putExtra("Aid", aid);
        mActivity.startActivity(intent);
    }

    @Override
    public void onPositiveViewClick(String type ,String parent_aid) {

        // Stored so that the retry in showDialogAgainDetail can resend the same request later.
        typeDetail = type;
        Parent_aidDetail = parent_aid;
        FeedDetail("android",MyApplication.findDeviceID(mActivity),Token,type,parent_aid);

    }

    public void FeedDetail(String platform,String device_id,final String token, final String type,final String parent_aid) {

        // The progress dialog is hidden again in both onError and onNext.
        ProgressDialogBase.showProgressDialog(mActivity);
        ApiInterface api = ApiClient.getClient(mActivity).create(ApiInterface.class);

        Observable<Response<Object>> mObservable = api.getDetail(platform,token,type,parent_aid);
        // Adding the call to subscription lets the host cancel it; the request runs on a new
        // thread and results come back on the main thread, where dialogs and activities can be
        // started.
        subscription.add(mObservable.subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Response<Object>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        ProgressDialogBase.hideProgressDialog();

                        // Only a timeout offers a retry; other errors show a single-button message
                        // chosen by whether the device has a connection.
                        if (e instanceof SocketTimeoutException) {

                            showDialogAgainDetail(mActivity.getString(R.string.app_internet_timeout),mActivity.getString(R.string.app_try_again));

                        } else {
                            if (!MyApplication.isInternetAvailable(mActivity)) {
                                ProgressDialogBase.showDialog(mActivity, mActivity.getString(R.string.app_internet_your), mActivity.getString(R.string.app_ok));
                            } else {
                                ProgressDialogBase.showDialog(mActivity, mActivity.getString(R.string.app_internet_server), mActivity.getString(R.string.app_ok));
                            }
                        }
                    }

                    @Override
                    public void onNext(Response<Object> response) {

                        ProgressDialogBase.hideProgressDialog();

                        if (response.code() == 200) {
                            Gson gson = new Gson();
                            // The untyped body is turned into a JsonObject so that its status
                            // field can be compared with the success string held in resources.
                            JsonObject jsonObject = gson.toJsonTree(response.body()).getAsJsonObject();

                            if (jsonObject.get(mActivity.getString(R.string.check_status)).getAsString().equals(mActivity.getString(R.string.check_success))) {

                                Intent intent = new Intent(mActivity, DetailActivity.class);
                                // DetailActivity receives the whole response as a JSON string,
                                // plus the type and parent_aid that produced it.
                                intent.putExtra("Detail", jsonObject.toString());
                                intent.putExtra("type", type);
                                intent.putExtra("parent_aid",parent_aid);
                                mActivity.startActivity(intent);

                            }else  {
                                // On a non-success status the same JSON is read as an
                                // ErrorRequest, and its Thai or default message is shown depending
                                // on language.
                                ErrorRequest errorRequest = gson.fromJson(jsonObject, ErrorRequest.class);

                                if(language.equals("th")){
                                    ProgressDialogBase.showDialog(mActivity, errorRequest.getMsg_th(), mActivity.getString(R.string.app_ok));
                                }else{
                                    ProgressDialogBase.showDialog(mActivity, errorRequest.getMsg(), mActivity.getString(R.string.app_ok));
                                }
                            }

                        } else {
                            // Non-200 responses get the same connectivity-based message as a
                            // non-timeout error.
                            if (!MyApplication.isInternetAvailable(mActivity)) {
                                ProgressDialogBase.showDialog(mActivity, mActivity.getString(R.string.app_internet_your), mActivity.getString(R.string.app_ok));
                            } else {
                                ProgressDialogBase.showDialog(mActivity, mActivity.getString(R.string.app_internet_server), mActivity.getString(R.string.app_ok));
                            }

                        }

                    }

                }));

    }


    public void showDialogAgainDetail(String message,String text) {

        // The dialog is kept in ProgressDialogBase.mDialog and built only when that is null, so an
        // existing dialog is shown again with the content it was built with.
        if (ProgressDialogBase.mDialog == null) {
            ProgressDialogBase.mDialog = new MaterialDialog.Builder(mActivity)
                    .typeface(MyApplication.font(mActivity), MyApplication.font(mActivity))
                    .title(R.string.app_name)
                    .content(message)
                    .cancelable(false)
                    .positiveText(text)
                    .theme(Theme.LIGHT)
                    .onPositive(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                            // Reads typeDetail and Parent_aidDetail at click time, so the retry
                            // uses the last stored request.
                            ElibraryAdapter.this.FeedDetail("android", MyApplication.findDeviceID(mActivity),Token,typeDetail,Parent_aidDetail);

                        }
                    }).build();
        }
        ProgressDialogBase.mDialog.show();
    }

    /**
     * Calculate the new alpha value for a given color
     */
    public int adjustAlpha(int color, float alpha) {
        // Scales only the alpha channel: for 0x80FF0000 and alpha 0.5, 128 times 0.5 rounds to 64,
        // giving 0x40FF0000 with red, green and blue unchanged.
        int a = Math.round(Color.alpha(color) * alpha);
        int r = Color.red(color);
        int g = Color.green(color);
        int b = Color.blue(color);
        return Color.argb(a, r, g, b);
    }

}
