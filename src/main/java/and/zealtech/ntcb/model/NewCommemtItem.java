/*
 * Holds one comment's id, author name, text, image, wow count and own-wow flag as a list row. Only
 * the wow count and the flag can change after construction, through their setters. That lets a wow
 * show in place without rebuilding the row.
 */
package and.zealtech.ntcb.model;

/** One comment row under a news detail. */
public class NewCommemtItem extends BaseElibraryItem {

    private String parent_comment_aid, full_name_th, txtComment, txtImage, total_wow, is_wowed_by_me;

    public NewCommemtItem(String parent_comment_aid, String full_name_th, String txtComment, String txtImage,
                          String total_wow, String is_wowed_by_me) {
        this.parent_comment_aid = parent_comment_aid;
        this.full_name_th = full_name_th;
        this.txtComment = txtComment;
        this.txtImage = txtImage;
        this.total_wow = total_wow;
        this.is_wowed_by_me = is_wowed_by_me;
    }

    public String getParent_comment_aid() { return parent_comment_aid; }
    public String getFull_name_th() { return full_name_th; }
    public String getTxtComment() { return txtComment; }
    public String getTxtImage() { return txtImage; }
    public String getTotal_wow() { return total_wow; }
    public String getIs_wowed_by_me() { return is_wowed_by_me; }

    /**
     * Both wow values are strings. A caller that records a wow must write the new count as text,
     * e.g. "4" after "3".
     */
    public void setTotal_wow(String total_wow) { this.total_wow = total_wow; }
    public void setIs_wowed_by_me(String is_wowed_by_me) { this.is_wowed_by_me = is_wowed_by_me; }

    /**
     * Reports view type 0, the same value that CategoriesItem reports.
     */
    @Override
    public int getType() {
        return 0;
    }
}
