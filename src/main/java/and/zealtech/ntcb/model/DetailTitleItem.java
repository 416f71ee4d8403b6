/*
 * Exposes the cover, publish date, publisher, categories and biblio fields of one Detail reply as
 * the title row, reporting view type 4.
 */
package and.zealtech.ntcb.model;

import and.zealtech.ntcb.json.Detail;

import java.util.List;

/** The detail list's title row: cover, issue date, publisher, categories, copy counts, pages. */
public class DetailTitleItem extends BaseElibraryItem {

    /**
     * This field is public, and every getter reads through detail.getResult(). A null Detail, or a
     * reply without a result, throws NullPointerException on the first getter call.
     */
    public Detail detail;

    public DetailTitleItem(Detail detail) {
        this.detail = detail;
    }

    public String getCover_image() {
        return detail.getResult().getCover_image();
    }

    public String getPublish_date() {
        return detail.getResult().getPublish_date();
    }

    public String getPublisher_name() {
        return detail.getResult().getPublisher_name();
    }

    public List<String> getCategory_list() {
        return detail.getResult().getCategory_list();
    }

    public List<Detail.ResultBean.BiblioFieldResultBean> getBiblioFieldResultBeen() {
        return detail.getResult().getBiblio_field_result();
    }

    @Override
    public int getType() {
        return 4;
    }
}
