/*
 * Checks BorrowingListActivity under Robolectric against the stub server held in server, mostly
 * after signIn. It covers the four tab labels, the rows each tab lists, the View, Confirm and
 * Cancel reserve buttons, timeouts with Retry, and the history screen. The helpers build on each
 * other: open starts the screen, and tab selects a ViewPager page by its index in TABS. tab then
 * finds that page's fragment through page and polls its RecyclerView until the wanted text is laid
 * out. row picks the laid-out child that holds a title. Failure cases set server.fault on one
 * endpoint before the screen opens, so that endpoint's first request fails.
 */
package and.zealtech.ntcb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import and.zealtech.ntcb.activity.BorrowingListActivity;
import and.zealtech.ntcb.activity.DetailActivity;
import and.zealtech.ntcb.activity.HistoryActivity;

import android.content.Intent;
import android.view.View;
import android.widget.Button;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.afollestad.materialdialogs.MaterialDialog;
import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Borrowing list (four tabs of reservations and loans), reservation rows and history, signed in. */
public class BorrowingListTest extends ServerTest {

    /**
     * Labels in the order the TabLayout shows them. indexOf gives the ViewPager position, so Book
     * is page 0 and eMagazine page 3, and a reordered list would select the wrong page.
     */
    private static final List<String> TABS = Arrays.asList("Book", "Magazine", "eBook", "eMagazine");

    private BorrowingListActivity open() {
        return Robolectric.buildActivity(BorrowingListActivity.class).setup().get();
    }

    /**
     * Matches a fragment by its "check" argument, which holds the tab label. Fragments that are
     * not added or have no view are skipped, so only a page that can be searched is returned. Null
     * means the page is not there yet, and callers poll for it.
     */
    private static Fragment page(BorrowingListActivity a, String tab) {
        for (Fragment f : a.getSupportFragmentManager().getFragments())
            if (f.isAdded() && f.getView() != null && tab.equals(f.getArguments().getString("check"))) return f;
        return null;
    }

    /** Shows the tab and waits until its list holds the text. */
    private RecyclerView tab(BorrowingListActivity a, String tab, String text) {
        // The adapter is awaited first because ViewPager ignores setCurrentItem while it has no
        // adapter, so the wanted page would never be selected.
        waitFor(() -> ((ViewPager) a.findViewById(R.id.tabanim_viewpager)).getAdapter() != null);
        ((ViewPager) a.findViewById(R.id.tabanim_viewpager)).setCurrentItem(TABS.indexOf(tab));
        // Polled rather than looked up once, since the selected page's fragment and view appear
        // only after the selection is processed.
        waitFor(() -> page(a, tab) != null);
        RecyclerView list = page(a, tab).getView().findViewById(R.id.recycler);
        waitFor(() -> {
            // Layout runs on every poll, so rows bound since the last check are measured and
            // attached before their text is read.
            layout(list);
            return textOf(list).contains(text);
        });
        return list;
    }

    /**
     * Searches only the children attached after layout and returns the first whose text contains
     * title, or null when no attached row holds it.
     */
    private static View row(RecyclerView list, String title) {
        layout(list);
        for (int i = 0; i < list.getChildCount(); i++)
            if (textOf(list.getChildAt(i)).contains(title)) return list.getChildAt(i);
        return null;
    }

    @Test
    public void fourTabsListTheirReservationsAndLoans() {
        signIn();
        BorrowingListActivity a = open();
        TabLayout tabs = a.findViewById(R.id.tabanim_tabs);
        for (int i = 0; i < 4; i++) assertEquals(TABS.get(i), tabs.getTabAt(i).getText().toString());
        String book = textOf(tab(a, "Book", "River Stories"));
        // One Book page holds both a loan row and a reservation row whose status reads Waiting in
        // queue.
        assertTrue(book, book.contains("The Little Garden") && book.contains("Waiting in queue"));
        tab(a, "Magazine", "Science Monthly, May 2024");
        tab(a, "eBook", "Learning Java Step by Step");
    }

    @Test
    public void timeoutOffersRetry() {
        signIn();
        // The fault is set before the screen opens, so its very first borrow request fails and the
        // timeout dialog appears. It is set back to 0 before Retry, and the Book list is expected
        // to load from the retried request.
        server.fault("api/borrow", -1);
        BorrowingListActivity a = open();
        MaterialDialog retry = waitForDialog(a.getString(R.string.app_internet_timeout));
        server.fault("api/borrow", 0);
        clickPositive(retry);
        tab(a, "Book", "River Stories");
    }

    @Test
    public void eListRetryAfterTimeoutLoadsTheSameList() {
        signIn();
        server.fault("api/reserve/list", -1);
        BorrowingListActivity a = open();
        waitFor(() -> ((ViewPager) a.findViewById(R.id.tabanim_viewpager)).getAdapter() != null);
        ((ViewPager) a.findViewById(R.id.tabanim_viewpager)).setCurrentItem(TABS.indexOf("eBook"));
        String timeout = a.getString(R.string.app_internet_timeout);
        waitFor(() -> timeouts(timeout).size() == 2); // the eBook and eMagazine pages
        server.fault("api/reserve/list", 0);
        // Every timeout dialog still showing gets Retry, so both e-resource pages request the list
        // again and the eBook page fills.
        for (MaterialDialog retry : timeouts(timeout)) clickPositive(retry);
        tab(a, "eBook", "Learning Java Step by Step");
    }

    /**
     * Collects the MaterialDialogs that Robolectric recorded as shown and that are still showing
     * with the text. Dismissed ones are left out, so the count drops as Retry closes them.
     */
    private static List<MaterialDialog> timeouts(String text) {
        List<MaterialDialog> shown = new ArrayList<>();
        for (android.app.Dialog d : ShadowDialog.getShownDialogs())
            if (d.isShowing() && d instanceof MaterialDialog && dialogText((MaterialDialog) d).contains(text)) shown.add((MaterialDialog) d);
        return shown;
    }

    @Test
    public void leavingDropsEveryRequestOfTheList() throws Exception {
        signIn();
        ActivityController<BorrowingListActivity> screen = Robolectric.buildActivity(BorrowingListActivity.class).setup();
        BorrowingListActivity a = screen.get();
        RecyclerView list = tab(a, "Book", "River Stories");
        // A refresh and a View tap start more requests while the screen is live. The assertion
        // expects leave to report that none of the list load, the refresh or the item request is
        // left once the activity goes away.
        pull(page(a, "Book").getView().findViewById(R.id.swipe_refresh));
        row(list, "River Stories").findViewById(R.id.btnView).performClick();
        assertEquals(List.of(), leave(screen));
    }

    @Test
    public void viewOpensTheItemsDetail() {
        signIn();
        BorrowingListActivity a = open();
        row(tab(a, "Book", "River Stories"), "River Stories").findViewById(R.id.btnView).performClick();
        Intent detail = nextStarted(a);
        assertEquals(DetailActivity.class.getName(), detail.getComponent().getClassName());
        // River Stories is parent_aid 102 on the server, and the Detail extra is expected to
        // contain its title.
        assertEquals("102", detail.getStringExtra("parent_aid"));
        assertTrue(detail.getStringExtra("Detail").contains("River Stories"));
    }

    @Test
    public void readyRowIsConfirmedOntoTheShelf() {
        signIn();
        // Reserving item 302, copy 3021, through the server before the screen opens adds the Thai
        // Home Cooking reservation to the eBook tab. That is the row expected to remain once the
        // confirmed one leaves.
        server.call("api/reserve/book", "platform", "android", "token", prefs().getString("token", ""),
                "parent_aid", "302", "copy_aid", "3021");
        BorrowingListActivity a = open();
        RecyclerView list = tab(a, "eBook", "Learning Java Step by Step");
        Button ok = row(list, "Learning Java").findViewById(R.id.btnOk);
        // A ready reservation's button reads Confirm, and tapping it is expected to put the item
        // on the shelf.
        assertEquals("Confirm", ok.getText().toString());
        ok.performClick();
        waitForDialog(a.getString(R.string.app_shelf_reserve));
        waitFor(() -> rows(list) == 1); // the list reloaded: the other e-book reservation stays
        assertTrue(row(list, "Thai Home Cooking") != null);
    }

    @Test
    public void cancelReserveLabelCancelsAPrintedReservationAtOnce() {
        signIn();
        BorrowingListActivity a = open();
        RecyclerView list = tab(a, "Book", "The Little Garden");
        Button ok = row(list, "The Little Garden").findViewById(R.id.btnOk);
        assertEquals("Cancel reserve", ok.getText().toString());
        // Loan rows such as River Stories hide the button; only the reservation row carries one.
        assertEquals(View.GONE, row(list, "River Stories").findViewById(R.id.btnOk).getVisibility());
        ok.performClick();
        // No dialog is awaited here: a printed reservation is cancelled on the tap, and the list
        // reloads down to the one loan.
        waitFor(() -> rows(list) == 1);
        assertTrue(textOf(list).contains("River Stories"));
    }

    @Test
    public void eResourceCancelAsksFirst() {
        signIn();
        server.call("api/reserve/book", "platform", "android", "token", prefs().getString("token", ""),
                "parent_aid", "302", "copy_aid", "3021");
        BorrowingListActivity a = open();
        RecyclerView list = tab(a, "eBook", "Thai Home Cooking");
        row(list, "Thai Home Cooking").findViewById(R.id.btnOk).performClick();
        MaterialDialog confirm = waitForDialog("Confirm cancel reservation");
        // The list still holds two rows while the dialog is open, because nothing is cancelled
        // until the positive button is clicked.
        assertEquals(2, rows(list));
        clickPositive(confirm);
        waitFor(() -> rows(list) == 1);
        assertFalse(textOf(list).contains("Thai Home Cooking"));
    }

    @Test
    public void failedStatusLeavesAnEmptyList() throws Exception {
        signIn();
        BorrowingListActivity a = open();
        RecyclerView list = tab(a, "Book", "River Stories");
        // With the server's sessions dropped, the refresh gets a failed status. The list is then
        // expected to empty rather than keep its earlier rows.
        forgetSessions();
        pull(page(a, "Book").getView().findViewById(R.id.swipe_refresh));
        waitFor(() -> rows(list) == 0);
    }

    @Test
    public void serverMsgIsShownInThai() {
        // Language is stored before signing in and opening the screen. The View tap then meets a
        // dropped session, and the server's message is expected in Thai.
        prefs().putString("language", "th");
        signIn();
        BorrowingListActivity a = open();
        RecyclerView list = tab(a, "Book", "River Stories");
        forgetSessions();
        row(list, "River Stories").findViewById(R.id.btnView).performClick();
        waitForDialog("หมดเวลาการใช้งาน");
    }

    @Test
    public void historyListsBorrowedAndReturnedItemsAndOpensDetail() {
        signIn();
        HistoryActivity a = Robolectric.buildActivity(HistoryActivity.class).setup().get();
        RecyclerView list = a.findViewById(R.id.recycler_view);
        waitFor(() -> rows(list) > 0);
        layout(list);
        String text = textOf(list);
        // Returned items show a Returning date line under the title and current loans a Due date
        // line. The summary counts two borrowed.
        assertTrue(text, text.contains("Thai Home Cooking\nReturning date :"));
        assertTrue(text, text.contains("The Little Garden\nDue date :"));
        assertTrue(text, text.contains("Number of borrowed : 2"));
        // On this screen the whole row is the click target, unlike the View button on the
        // borrowing list.
        row(list, "River Stories").performClick();
        Intent detail = nextStarted(a);
        assertEquals(DetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("102", detail.getStringExtra("parent_aid"));
    }
}
