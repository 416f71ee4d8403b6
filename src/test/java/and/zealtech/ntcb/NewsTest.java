/*
 * Exercises the news list and news detail screens against the stub server that ServerTest starts
 * before each test. A test usually signs in first, which stores a token in the preferences before
 * any screen opens; tests that skip this run as a guest. The helpers open a screen, wait on the
 * main looper until its adapter holds the expected number of items, and find rows by the text they
 * show. Each test taps the icons in a row, then checks the counts and text colours on screen. Some
 * tests also check the server's own record, fetched through news(), or check the row again after a
 * pull to refresh.
 */
package and.zealtech.ntcb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import and.zealtech.ntcb.activity.NewsActivity;
import and.zealtech.ntcb.activity.NewsDetailActivity;
import and.zealtech.ntcb.adapter.NewsAdapter;
import and.zealtech.ntcb.adapter.NewsDetailAdapter;
import and.zealtech.ntcb.json.News;
import and.zealtech.ntcb.model.BaseElibraryItem;
import and.zealtech.ntcb.model.NewCommemtItem;
import and.zealtech.ntcb.utility.ElibraryConverter;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.List;

/** News list and news detail: cards, reactions, comments, against the stub server. */
public class NewsTest extends ServerTest {

    /**
     * Waits until the adapter holds three items, which is the count of news this server returns,
     * and then lays the list out. Without the layout, no row views exist for card() and row() to
     * search. waitFor fails the test after 20 seconds.
     */
    private NewsActivity openList() {
        NewsActivity a = Robolectric.buildActivity(NewsActivity.class).setup().get();
        RecyclerView list = a.findViewById(R.id.recycler_view);
        waitFor(() -> rows(list) == 3);
        layout(list);
        return a;
    }

    /**
     * Lays the list out again, because a click or a new data set may have changed which rows are
     * attached. Only attached child views are searched. The first row whose text contains the
     * string wins, so the string must be unique on screen.
     */
    private static View row(RecyclerView list, String text) {
        layout(list);
        for (int i = 0; i < list.getChildCount(); i++)
            if (textOf(list.getChildAt(i)).contains(text)) return list.getChildAt(i);
        throw new AssertionError("no row with " + text);
    }

    private static View card(NewsActivity a, String title) {
        return row(a.findViewById(R.id.recycler_view), title);
    }

    /**
     * Counts are compared as text, for example "2" rather than 2.
     */
    private static String number(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /**
     * The tests tell a chosen reaction (colorMainDark) from an unchosen one (colorGrey_b6) by this
     * colour.
     */
    private static int colour(View row, int id) {
        return ((TextView) row.findViewById(id)).getCurrentTextColor();
    }

    /** Taps the card's title and opens the screen it starts. */
    private NewsDetailActivity openDetail(NewsActivity list, String title) {
        // Robolectric records the Intent instead of starting the screen. The detail screen is then
        // built from that same Intent so that it receives the extras the tap put there.
        card(list, title).findViewById(R.id.linearNews).performClick();
        Intent intent = shadowOf(list).getNextStartedActivity();
        assertEquals(NewsDetailActivity.class.getName(), intent.getComponent().getClassName());
        NewsDetailActivity a = Robolectric.buildActivity(NewsDetailActivity.class, intent).setup().get();
        // Waits until the adapter holds more than one item.
        waitFor(() -> rows(a.findViewById(R.id.recycler_view)) > 1);
        return a;
    }

    /**
     * Fetches the list straight from the server with the stored token, or with an empty token for
     * a guest. Returns the entry whose aid matches, or null when no entry matches.
     */
    private JsonObject news(String aid) {
        JsonObject reply = server.call("api/news/list", "platform", "android", "token", prefs().getString("token", ""));
        for (com.google.gson.JsonElement n : reply.getAsJsonArray("result"))
            if (n.getAsJsonObject().get("aid").getAsString().equals(aid)) return n.getAsJsonObject();
        return null;
    }


    @Test
    public void listShowsCardsAndOpensTheDetail() {
        signIn();
        NewsActivity a = openList();
        View card = card(a, "New e-books every week");
        String text = textOf(card);
        assertTrue(text, text.contains("สมศรี ใจดี") && text.contains("Twenty new e-books arrive every Monday."));
        assertEquals("2", number(card, R.id.txt_number_cheer));
        assertEquals("1", number(card, R.id.txt_number_thanks));
        assertEquals(a.getResources().getColor(R.color.colorMainDark), colour(card, R.id.txt_cheer));
        assertEquals(View.VISIBLE, card.findViewById(R.id.feedImage).getVisibility());
        // The comment icon also starts the detail screen. Its extras show that this card's aid is
        // "2".
        card.findViewById(R.id.icon_comment).performClick();
        Intent intent = shadowOf(a).getNextStartedActivity();
        assertEquals("2", intent.getStringExtra("news_aid"));
        assertEquals("New e-books every week", intent.getStringExtra("title"));
    }

    @Test
    public void switchingReactionMovesTheCountAndTheServerKeepsIt() throws Exception {
        signIn();
        NewsActivity a = openList();
        View card = card(a, "New e-books every week");
        // This card starts with the member's cheer, so a wow moves the reaction from one to the
        // other: wow goes from 0 to 1 and cheer from 2 to 1. The screen updates before any reply
        // arrives.
        card.findViewById(R.id.icon_wow).performClick();
        assertEquals("1", number(card, R.id.txt_number_wow));
        assertEquals("1", number(card, R.id.txt_number_cheer));
        // Polls the server until it has recorded the switch, then checks that it also took one off
        // the cheer count.
        waitFor(() -> news("2").get("has_wowed").getAsString().equals("true"));
        assertEquals("1", news("2").get("total_cheer").getAsString());
        pull(a.findViewById(R.id.swipe_refresh));
        // The card is looked up again after the refresh because the rows may have been rebound.
        waitFor(() -> number(card(a, "New e-books every week"), R.id.txt_number_wow).equals("1"));
        View reloaded = card(a, "New e-books every week");
        assertEquals("1", number(reloaded, R.id.txt_number_cheer));
        assertEquals(a.getResources().getColor(R.color.colorMainDark), colour(reloaded, R.id.txt_wow));
    }

    @Test
    public void eachCardShowsAndChangesOnlyItsOwnReaction() {
        signIn();
        NewsActivity a = openList();
        // a row that showed the member's cheer, bound again for a card with no reaction of theirs
        RecyclerView list = a.findViewById(R.id.recycler_view);
        NewsAdapter adapter = (NewsAdapter) list.getAdapter();
        // Makes a fresh holder with view type 1. It is bound first to position 1, the cheered
        // card, and then reused for position 0. The cheer colour must be reset to grey rather than
        // keep the colour of the earlier card.
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, 1);
        adapter.bindViewHolder(holder, 1);
        assertTrue(textOf(holder.itemView).contains("New e-books every week"));
        adapter.bindViewHolder(holder, 0);
        assertTrue(textOf(holder.itemView).contains("The library now opens on Sundays"));
        assertEquals(a.getResources().getColor(R.color.colorGrey_b6), colour(holder.itemView, R.id.txt_cheer));

        // a cheer on one card, then a wow on a card the member never cheered: its cheer stays
        card(a, "Reading week for children").findViewById(R.id.icon_cheer).performClick();
        View sundays = card(a, "The library now opens on Sundays");
        // The member cheered only on another card. Wow here goes from 2 to 3, and this card's
        // cheer must stay at 1 rather than drop.
        sundays.findViewById(R.id.icon_wow).performClick();
        assertEquals("3", number(sundays, R.id.txt_number_wow));
        assertEquals("1", number(sundays, R.id.txt_number_cheer));
    }

    @Test
    public void coverShowsOnlyForAnImagePathByItsExtension() {
        // Runs as a guest and never uses the server's list. Its four entries are fed straight to
        // the adapter.
        NewsActivity a = openList();
        RecyclerView list = a.findViewById(R.id.recycler_view);
        StringBuilder json = new StringBuilder("{\"result\":[");
        String[] covers = {"a.jpeg", "b.JPEG", "c.png", "d.pdf"};
        for (String c : covers)
            json.append("{\"title\":\"").append(c).append("\",\"description\":\"\",\"cover_image_actual\":\"files/news/").append(c)
                    .append("\",\"has_wowed\":\"false\",\"has_cheered\":\"false\",\"has_thanked\":\"true\"},");
        // Drops the trailing comma after the last entry so the JSON parses.
        json.setLength(json.length() - 1);
        NewsAdapter adapter = (NewsAdapter) list.getAdapter();
        adapter.setOrderItemList(ElibraryConverter.createNewsList(new Gson().fromJson(json + "]}", News.class)));
        adapter.notifyDataSetChanged();
        // The upper-case "JPEG" must show like "jpeg"; the pdf must hide the image.
        int[] expected = {View.VISIBLE, View.VISIBLE, View.VISIBLE, View.GONE};
        for (int i = 0; i < covers.length; i++)
            assertEquals(covers[i], expected[i], row(list, covers[i]).findViewById(R.id.feedImage).getVisibility());
    }

    @Test
    public void detailShowsCommentsAndPostsOne() {
        signIn();
        NewsDetailActivity a = openDetail(openList(), "The library now opens on Sundays");
        RecyclerView list = a.findViewById(R.id.recycler_view);
        layout(list);
        // For this news item, the three items are the header plus its two comments.
        assertEquals(3, rows(list));
        assertTrue(textOf(list).contains("Will the cafe open too?"));
        EditText box = a.findViewById(R.id.editext_comment_post);
        box.requestFocus();
        shadowOf(a).setCurrentFocus(box); // the focus a tap gives; Robolectric does not report it
        box.setText("See you on Sunday");
        a.findViewById(R.id.btn_post).performClick();
        // A fourth item appears once the post has gone through.
        waitFor(() -> rows(list) == 4);
        assertTrue(textOf(row(list, "See you on Sunday")).contains("Somchai Jaidee"));
    }

    @Test
    public void detailReactionsAndCommentWowAreKept() throws Exception {
        signIn();
        NewsDetailActivity a = openDetail(openList(), "The library now opens on Sundays");
        RecyclerView list = a.findViewById(R.id.recycler_view);
        View header = row(list, "The library now opens on Sundays");
        // Thanks on the header goes from 0 to 1, and the comment's wow goes from 1 to 2.
        header.findViewById(R.id.icon_thanks).performClick();
        assertEquals("1", number(header, R.id.txt_number_thanks));
        row(list, "Great news!").findViewById(R.id.icon_wow_comment).performClick();
        assertEquals("2", number(row(list, "Great news!"), R.id.txt_number_wow));
        // The detail header for this news item is the entry with aid "1" on the server.
        waitFor(() -> news("1").get("has_thanked").getAsString().equals("true"));
        pull(a.findViewById(R.id.swipe_refresh));
        // Waits for the refresh to end, so that the rows read next come from the reloaded data.
        waitFor(() -> !((SwipeRefreshLayout) a.findViewById(R.id.swipe_refresh)).isRefreshing());
        View comment = row(list, "Great news!");
        assertEquals("2", number(comment, R.id.txt_number_wow));
        assertEquals(a.getResources().getColor(R.color.colorMainDark), colour(comment, R.id.txt_wow_comment));
    }

    @Test
    public void lateAvatarLeavesARowThatShowsAnotherComment() throws Exception {
        NewsDetailActivity a = openDetail(openList(), "The library now opens on Sundays");
        RecyclerView list = a.findViewById(R.id.recycler_view);
        NewsDetailAdapter adapter = (NewsDetailAdapter) list.getAdapter();
        // With -1, the second avatar's request never gets a reply, so only the first avatar can
        // ever arrive, and it arrives late.
        server.fault("api/avatar-held", -1); // the second comment's avatar never arrives
        List<BaseElibraryItem> comments = List.of(
                new NewCommemtItem("91", "First", "first", server.rootUrl() + "files/avatars/1002.png", "0", "false"),
                new NewCommemtItem("92", "Second", "second", server.rootUrl() + "api/avatar-held", "0", "false"));
        adapter.setOrderItemList(comments);
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, 0);
        adapter.bindViewHolder(holder, 0);
        // One holder shows comment 91 and then comment 92 before the first download can finish.
        adapter.bindViewHolder(holder, 1); // recycled before the first avatar came
        ImageView avatar = holder.itemView.findViewById(R.id.icon_phofile);
        Drawable shown = avatar.getDrawable();
        // Gives the first avatar time to download, then delivers it on the main looper. The late
        // result for comment 91 must not replace what the reused row now shows for comment 92.
        Thread.sleep(2000);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertSame(shown, avatar.getDrawable());
    }

    @Test
    public void guestSeesNoCommentBoxAndCannotReact() {
        // As a guest, the comment box is hidden.
        NewsDetailActivity a = openDetail(openList(), "The library now opens on Sundays");
        assertEquals(View.GONE, a.findViewById(R.id.layout_writecomment).getVisibility());
        View header = row(a.findViewById(R.id.recycler_view), "The library now opens on Sundays");
        header.findViewById(R.id.icon_wow).performClick();
        // The wow count stays at the 2 the header already showed.
        assertEquals("2", number(header, R.id.txt_number_wow));
    }

    @Test
    public void refusedReactionShowsTheThaiMsg() {
        // The language is set before the screen opens, so the screen's messages come out in Thai.
        prefs().putString("language", "th");
        signIn();
        NewsActivity a = openList();
        // Restarting the server makes the stored token unknown, so the cheer is refused and the
        // Thai message is awaited.
        forgetSessions();
        card(a, "Reading week for children").findViewById(R.id.icon_cheer).performClick();
        waitForDialog("หมดเวลาการใช้งาน");
    }

    @Test
    public void serverErrorShowsTheServerDialog() {
        // The list request fails with status 500 from the very first load, so the server-error
        // dialog is expected.
        server.fault("api/news/list", 500);
        NewsActivity a = Robolectric.buildActivity(NewsActivity.class).setup().get();
        waitForDialog(a.getString(R.string.app_internet_server));
    }
}
