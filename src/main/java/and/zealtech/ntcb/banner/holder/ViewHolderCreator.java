package and.zealtech.ntcb.banner.holder;

/** Makes one page holder for each page of a MaterialBanner. */
public interface ViewHolderCreator<H> {
    H createHolder();
}
