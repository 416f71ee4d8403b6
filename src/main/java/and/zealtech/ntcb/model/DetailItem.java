/*
 * Holds the title, author and description strings of one item as the detail row, reporting view
 * type 5. The values are fixed at construction and have no setters.
 */
package and.zealtech.ntcb.model;

/** The detail row: title, author and description. */
public class DetailItem extends BaseElibraryItem {

    private String title, author, description;

    public DetailItem(String title, String author, String description) {
        this.title = title;
        this.author = author;
        this.description = description;
    }

    public String getTitle() {
        return title;
    }

    public String getAuthor() {
        return author;
    }

    public String getDescription() {
        return description;
    }

    @Override
    public int getType() {
        return 5;
    }
}
