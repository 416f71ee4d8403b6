/*
 * Holds one news card's eighteen strings, given all at once to the constructor and served through
 * getters. Only the three reaction flags and the three reaction totals have setters, so a reaction
 * can update the card in place while the rest stays fixed. Every value is a String, counts
 * included, and total_comment and total_view have no setter.
 */
package and.zealtech.ntcb.model;

/** One news card of the news list, and the header row of the news detail. */
public class NewsItem extends BaseElibraryItem {

    /**
     * The declared order differs from News.ResultBean: last_name_th comes before first_name_th
     * here, matching the constructor below.
     */
    private String aid, title, last_name_th, first_name_th, total_wow, total_cheer, total_thanks, total_comment,
            has_wowed, has_cheered, has_thanked, avatar_mini_path, publish_date_txt, description, end_date_txt,
            ref_link, total_view, cover_image_actual;

    /**
     * Takes eighteen positional String parameters with no checking. Swapping two of them, such as
     * the first and last names, still compiles but shows the wrong text.
     */
    public NewsItem(String aid, String title, String last_name_th, String first_name_th, String total_wow,
                    String total_cheer, String total_thanks, String total_comment, String has_wowed,
                    String has_cheered, String has_thanked, String avatar_mini_path, String publish_date_txt,
                    String description, String end_date_txt, String ref_link, String total_view,
                    String cover_image_actual) {
        this.aid = aid;
        this.title = title;
        this.last_name_th = last_name_th;
        this.first_name_th = first_name_th;
        this.total_wow = total_wow;
        this.total_cheer = total_cheer;
        this.total_thanks = total_thanks;
        this.total_comment = total_comment;
        this.has_wowed = has_wowed;
        this.has_cheered = has_cheered;
        this.has_thanked = has_thanked;
        this.avatar_mini_path = avatar_mini_path;
        this.publish_date_txt = publish_date_txt;
        this.description = description;
        this.end_date_txt = end_date_txt;
        this.ref_link = ref_link;
        this.total_view = total_view;
        this.cover_image_actual = cover_image_actual;
    }

    public String getAid() { return aid; }
    public String getTitle() { return title; }
    public String getLast_name_th() { return last_name_th; }
    public String getFirst_name_th() { return first_name_th; }
    public String getTotal_wow() { return total_wow; }
    public String getTotal_cheer() { return total_cheer; }
    public String getTotal_thanks() { return total_thanks; }
    public String getTotal_comment() { return total_comment; }
    public String getHas_wowed() { return has_wowed; }
    public String getHas_cheered() { return has_cheered; }
    public String getHas_thanked() { return has_thanked; }
    public String getAvatar_mini_path() { return avatar_mini_path; }
    public String getPublish_date_txt() { return publish_date_txt; }
    public String getDescription() { return description; }
    public String getEnd_date_txt() { return end_date_txt; }
    public String getRef_link() { return ref_link; }
    public String getTotal_view() { return total_view; }
    public String getCover_image_actual() { return cover_image_actual; }

    /**
     * Totals are text. After a cheer on "7", a caller must store "8", going through Integer in
     * between.
     */
    public void setTotal_wow(String total_wow) { this.total_wow = total_wow; }
    public void setTotal_cheer(String total_cheer) { this.total_cheer = total_cheer; }
    public void setTotal_thanks(String total_thanks) { this.total_thanks = total_thanks; }
    /**
     * A flag and its total have separate setters, so a caller that changes one should also change
     * its partner to keep the card consistent.
     */
    public void setHas_wowed(String has_wowed) { this.has_wowed = has_wowed; }
    public void setHas_cheered(String has_cheered) { this.has_cheered = has_cheered; }
    public void setHas_thanked(String has_thanked) { this.has_thanked = has_thanked; }

    /**
     * Reports view type 1, which differs from the 0 used by comment and category rows.
     */
    @Override
    public int getType() {
        return 1;
    }
}
