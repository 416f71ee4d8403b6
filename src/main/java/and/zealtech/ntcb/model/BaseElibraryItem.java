package and.zealtech.ntcb.model;

/** A row of the home, detail and news lists; getType() picks the row's view holder. */
public abstract class BaseElibraryItem {
    public abstract int getType();
}
