package and.zealtech.ntcb.model;

/** A copy row of the detail list (DetailAdapter only names the type). */
public class DetailCopyBookItem extends BaseElibraryItem {

    @Override
    public int getType() {
        return 12;
    }
}
