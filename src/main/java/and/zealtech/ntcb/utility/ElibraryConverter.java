/*
 * Builds the row objects of the app's lists from parsed server replies: home rows, the detail
 * screen's rows, news items and news comments. Every method is static and builds new row objects
 * on each call. createDetail alone decides which rows appear, judging by the item type and by the
 * first copy in its copy list.
 */
package and.zealtech.ntcb.utility;
import and.zealtech.ntcb.model.DetailPlaylistItem;
import and.zealtech.ntcb.model.DetailWriteCommentItem;
import and.zealtech.ntcb.model.DetailDownloadItem;
import and.zealtech.ntcb.model.DetailCopyBookListItem;
import and.zealtech.ntcb.model.DetailPreviewItem;
import and.zealtech.ntcb.model.DetailItem;
import and.zealtech.ntcb.model.DetailTitleVdoItem;
import and.zealtech.ntcb.model.DetailTitleItem;
import and.zealtech.ntcb.json.Detail;
import and.zealtech.ntcb.model.TitleItem;
import and.zealtech.ntcb.model.ReleasesItem;
import and.zealtech.ntcb.model.CategoriesItem;
import and.zealtech.ntcb.model.BannerItem;
import and.zealtech.ntcb.model.BannerImage;
import and.zealtech.ntcb.json.Product;
import and.zealtech.ntcb.json.Categories;
import and.zealtech.ntcb.json.Banner;
import and.zealtech.ntcb.json.News;
import and.zealtech.ntcb.json.NewsComment;
import and.zealtech.ntcb.model.BaseElibraryItem;
import and.zealtech.ntcb.model.NewCommemtItem;
import and.zealtech.ntcb.model.NewsItem;
import java.util.ArrayList;
import java.util.List;

/**
 * Turns the server's replies into the rows of the app's lists.
 */
public class ElibraryConverter {

    // home rows
    public static BaseElibraryItem createBanner(Banner banner) {
        return new BannerItem(banner);
    }

    public static BaseElibraryItem createBannerImage(int colour) {
        return new BannerImage(colour);
    }

    public static BaseElibraryItem createReleases(String title, int imgLine, List<Product.ResultBean> items) {
        return new ReleasesItem(title, imgLine, items);
    }

    /** A title row, then one row per category. */
    public static List<BaseElibraryItem> createTitleAndCategories(Categories categories, String title, int imgLine) {
        // Result order is kept. The title is index 0, category i lands at index i+1, and an empty
        // result gives the title alone.
        List<BaseElibraryItem> items = new ArrayList<>();
        items.add(new TitleItem(title, imgLine));
        for (Categories.ResultBean c : categories.getResult()) {
            items.add(new CategoriesItem(c.getName(), c.getName_th(), c.getCover_image(), c.getAid()));
        }
        return items;
    }

    // detail rows
    /**
     * The detail screen's rows: title (video title for a "vdo" item), detail, preview (items to
     * download), copy list (printed copies), main button (not for audio: it plays in place),
     * share/comment/rating, playlist (audio: the first copy has playlists).
     */
    public static List<BaseElibraryItem> createDetail(Detail detail) {
        // Expects a result with a non-null copy list; an empty list is allowed and turns both the
        // audio and printed flags off.
        Detail.ResultBean result = detail.getResult();
        List<Detail.ResultBean.CopyListBean> copies = result.getCopy_list();
        boolean video = "vdo".equals(result.getType());
        // Only the first copy is looked at. A playlist or printed flag on a later copy changes
        // nothing.
        boolean audio = !copies.isEmpty() && copies.get(0).getPlaylist() != null && !copies.get(0).getPlaylist().isEmpty();
        boolean printed = !copies.isEmpty() && "0".equals(copies.get(0).getCopy_is_ebook());
        List<BaseElibraryItem> rows = new ArrayList<>();
        // Example: an e-book whose first copy has copy_is_ebook "1" and no playlist gives five
        // rows: title, detail, preview, download, share/comment. A printed copy swaps preview for
        // the copy list, and an audio e-book gives title, detail, share/comment, playlist.
        rows.add(video ? new DetailTitleVdoItem(result.getCover_image()) : new DetailTitleItem(detail));
        rows.add(new DetailItem(result.getTitle(), result.getAuthor(), result.getDescription()));
        if (!video && !audio && !printed) {
            // With no copies the preview gets an empty barcode.
            rows.add(new DetailPreviewItem(result.getParent_aid(), copies.isEmpty() ? "" : copies.get(0).getCopy_barcode()));
        }
        if (printed) rows.add(new DetailCopyBookListItem(copies));
        // Audio skips the main button but still keeps share/comment, and its playlist row then
        // goes last.
        if (!audio) rows.add(new DetailDownloadItem(detail));
        rows.add(new DetailWriteCommentItem(detail));
        if (audio) rows.add(new DetailPlaylistItem(detail));
        return rows;
    }

    // news rows
    public static List<BaseElibraryItem> createNewsList(News news) {
        List<BaseElibraryItem> items = new ArrayList<>();
        for (News.ResultBean n : news.getResult()) {
            // Argument order matters: the last name goes before the first name, here and in
            // createNewsDetail.
            items.add(new NewsItem(n.getAid(), n.getTitle(), n.getLast_name_th(), n.getFirst_name_th(), n.getTotal_wow(),
                    n.getTotal_cheer(), n.getTotal_thanks(), n.getTotal_comment(), n.getHas_wowed(), n.getHas_cheered(),
                    n.getHas_thanked(), n.getAvatar_mini_path(), n.getPublish_date_txt(), n.getDescription(),
                    n.getEnd_date_txt(), n.getRef_link(), n.getTotal_view(), n.getCover_image_actual()));
        }
        return items;
    }

    public static NewsItem createNewsDetail(String aid, String title, String last_name, String first_name, String total_wow,
                                            String total_cheer, String total_thanks, String total_comment, String has_wowed,
                                            String has_cheered, String has_thanked, String avatar_mini_path,
                                            String publish_date_txt, String description, String end_date_txt,
                                            String ref_link, String total_view) {
        // Same fields and order as createNewsList, but the actual cover image is passed as null.
        return new NewsItem(aid, title, last_name, first_name, total_wow, total_cheer, total_thanks, total_comment,
                has_wowed, has_cheered, has_thanked, avatar_mini_path, publish_date_txt, description, end_date_txt,
                ref_link, total_view, null);
    }

    public static List<NewCommemtItem> createNewsComment(NewsComment newsComment) {
        List<NewCommemtItem> items = new ArrayList<>();
        for (NewsComment.ResultBean c : newsComment.getResult()) {
            // One item per comment, in reply order. The aid stored for each is parent_comment_aid.
            items.add(new NewCommemtItem(c.getParent_comment_aid(), c.getFull_name_th(), c.getComment(), c.getImage(),
                    c.getTotal_wow(), c.getIs_wowed_by_me()));
        }
        return items;
    }
}
