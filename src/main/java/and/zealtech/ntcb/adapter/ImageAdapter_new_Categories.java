package and.zealtech.ntcb.adapter;

/** Holds the listener through which a category row opens its list. */
public class ImageAdapter_new_Categories {

    public interface OnItemClickListenerCategories {
        void onCategoriesClick(String title, String aid);
    }
}
