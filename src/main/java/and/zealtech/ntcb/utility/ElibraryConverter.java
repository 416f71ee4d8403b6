package and.zealtech.ntcb.utility;

/**
 * Turns the server's replies into the rows of the app's lists.
 */
public class ElibraryConverter {

    // home rows

    // detail rows

    // news rows
}
