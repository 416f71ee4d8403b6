/*
 * Bundles four Retrofit responses, one per tab, into one object so a single result can carry all
 * of them. The fields are public and are set only by the constructor.
 */
package and.zealtech.ntcb.json;

import retrofit2.Response;

/**
 * The four replies of the borrowing list's tabs, in tab order.
 */
public class ReserveAndBorrow_Return {

    public Response<Object> response_Book;
    public Response<Object> response_Magazine;
    public Response<Object> response_Ebook;
    public Response<Object> response_Emagazine;

    /**
     * Each body is typed Object, so the caller decides how to read it. Passing two arguments in
     * the wrong order would put one tab's reply under another tab.
     */
    public ReserveAndBorrow_Return(Response<Object> response_Book, Response<Object> response_Magazine, Response<Object> response_Ebook, Response<Object> response_Emagazine) {
        this.response_Book = response_Book;
        this.response_Magazine = response_Magazine;
        this.response_Ebook = response_Ebook;
        this.response_Emagazine = response_Emagazine;
    }
}
