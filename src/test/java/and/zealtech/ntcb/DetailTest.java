/*
 * Opens DetailActivity the way a tap on an item does, passing the server's product/detail reply as
 * the Detail extra. It then checks the list's rows, the copy and main buttons, preview, review,
 * sharing, error dialogs and the audio player. detail fetches that reply with the stored token,
 * and show idles the main looper so work posted during setup has run. follow starts, in the same
 * way, whatever screen an activity started last. Server state is read back through copy, which
 * fetches a fresh reply, so a click's effect is checked on the server and not only on a label.
 * Audio tests first register durations for the stub's files, then move playback by advancing the
 * looper clock.
 */
package and.zealtech.ntcb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import and.zealtech.ntcb.activity.CopyLnformationActivity;
import and.zealtech.ntcb.activity.DetailActivity;
import and.zealtech.ntcb.activity.LoginActivity;
import and.zealtech.ntcb.activity.MainActivity;
import and.zealtech.ntcb.activity.PreviewActivity;
import and.zealtech.ntcb.activity.WriteCommentActivity;
import and.zealtech.ntcb.adapter.DetailAdapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.time.Duration;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

/** The item detail screen: rows, copy actions, main button, preview, review, audio playlist, errors. */
@Config(qualifiers = "w400dp-h2000dp") // a tall screen: every row of a detail is laid out
public class DetailTest extends ServerTest {

    /**
     * The token is read from prefs at each call. A reply fetched after signIn is therefore
     * tailored to that member, and one fetched while signed out carries an empty token.
     */
    private JsonObject detailReply(String type, String parentAid) {
        return server.call("api/product/detail", "platform", "android", "token", prefs().getString("token", ""),
                "type", type, "parent_aid", parentAid);
    }

    /** The detail screen as ElibraryAdapter.FeedDetail opens it: the getDetail reply as "Detail". */
    private DetailActivity detail(String type, String parentAid) {
        // The reply is passed as its JSON text, with type and parent_aid also set as separate
        // extras.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DetailActivity.class)
                .putExtra("Detail", detailReply(type, parentAid).toString())
                .putExtra("type", type).putExtra("parent_aid", parentAid);
        return show(Robolectric.buildActivity(DetailActivity.class, intent).setup().get());
    }

    private static void idle() {
        // Runs the tasks already due on the paused main looper. The clock does not move, so
        // delayed posts such as playback progress stay queued until idleFor.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static <T extends Activity> T show(T activity) {
        idle();
        return activity;
    }

    private static <T extends Activity> T follow(Activity from, Class<T> type) {
        // getNextStartedActivity removes the intent it returns, so successive calls see successive
        // launches. The class check fails early when a different screen was started.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return show(Robolectric.buildActivity(type, intent).setup().get());
    }

    /**
     * Reads types from the adapter for every position rather than from laid-out children, so rows
     * off screen are counted as well.
     */
    private static List<Integer> rowTypes(Activity activity) {
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        List<Integer> types = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) types.add(list.getAdapter().getItemViewType(i));
        return types;
    }

    /**
     * Searches depth-first, parent before children, so results follow screen order and an outer
     * view comes before the views nested in it. This is needed because rows reuse ids, and
     * findViewById would return only the first match.
     */
    private static List<View> all(View root, int id) {
        List<View> found = new ArrayList<>();
        if (root.getId() == id) found.add(root);
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) found.addAll(all(((ViewGroup) root).getChildAt(i), id));
        }
        return found;
    }

    private static Button mainButton(Activity activity) {
        return activity.findViewById(R.id.btnDownload);
    }

    private static Button copyButton(Activity activity, int row) {
        // row counts btnAction buttons in tree order, so 0 is the first copy row's button.
        return (Button) all(activity.getWindow().getDecorView(), R.id.btnAction).get(row);
    }

    private JsonObject copy(String parentAid, int row) {
        // Fetches a new reply each time, with type left empty, so the copy is read as the server
        // holds it after the clicks.
        return detailReply("", parentAid).getAsJsonObject("result").getAsJsonArray("copy_list").get(row).getAsJsonObject();
    }

    private static int image(ImageView view) {
        // Compares icons by the resource id Robolectric recorded when the drawable was loaded,
        // since the drawable itself carries no id.
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void releaseOpensDetailWithItsRows() {
        // Home opens without signing in, so the detail's main button reads Login.
        MainActivity home = show(Robolectric.buildActivity(MainActivity.class).setup().get());
        waitFor(() -> textOf(home.getWindow().getDecorView()).contains("Bangkok Travel Guide"));
        View cover = null;
        for (View v : all(home.getWindow().getDecorView(), R.id.txtTitle)) {
            if (((TextView) v).getText().toString().equals("Bangkok Travel Guide")) cover = v;
        }
        while (!cover.isClickable()) cover = (View) cover.getParent();
        // The climb ends at the first clickable ancestor of the title text, the view that handles
        // the cover tap.
        cover.performClick();
        Intent next = nextStarted(home);
        assertEquals("303", next.getStringExtra("parent_aid"));
        DetailActivity detail = show(Robolectric.buildActivity(DetailActivity.class, next).setup().get());
        // The view types are compared as one list, so an extra, missing or reordered row fails the
        // check.
        assertEquals(List.of(4, 5, 7, 6, 13), rowTypes(detail));
        String text = textOf(detail.findViewById(R.id.recyclerView));
        for (String shown : new String[]{"Somsak Dee", "Wander Books", "Travel, Guides", "3 pages", "(4.0)", "Login"}) {
            assertTrue(shown, text.contains(shown));
        }
        TextView description = detail.findViewById(R.id.txtDetail);
        // The description is cut to 8 lines until imgShow is tapped, which lifts the limit.
        assertEquals(8, description.getMaxLines());
        detail.findViewById(R.id.imgShow).performClick();
        assertEquals(Integer.MAX_VALUE, description.getMaxLines());
    }

    @Test
    public void rowsFollowTheKindOfItem() {
        // Each kind of item gets its own row sequence. The audio item also shows the player bar at
        // the bottom.
        assertEquals(List.of(4, 5, 12, 6, 13), rowTypes(detail("book", "101")));
        assertEquals(List.of(9, 5, 6, 13), rowTypes(detail("vdo", "701")));
        DetailActivity audio = detail("audio", "501");
        assertEquals(List.of(4, 5, 13, 14), rowTypes(audio));
        assertEquals(View.VISIBLE, audio.findViewById(R.id.linear_audio_buttom).getVisibility());
    }

    @Test
    public void copyReserveThenCancelChangeTheServerState() {
        signIn();
        DetailActivity detail = detail("book", "101");
        // Copy 0 starts reserved for the signed-in member while copy 1 is free, so only the second
        // copy is reserved here.
        assertEquals("Cancel reserve", copyButton(detail, 0).getText().toString());
        Button second = copyButton(detail, 1);
        assertEquals("Reserve", second.getText().toString());
        second.performClick();
        waitForDialog("Reservation completed");
        waitFor(() -> second.getText().toString().equals("Cancel reserve"));
        // my_queue on the server becomes 1 for the reserved copy and returns to 0 after the
        // cancel.
        assertEquals(1, copy("101", 1).get("my_queue").getAsInt());

        second.performClick();
        // A copy row asks before cancelling; the main button does not, as
        // mainButtonReservesThenCancels shows.
        clickPositive(waitForDialog("Confirm cancel reservation"));
        waitForDialog("Your reservation is cancelled.");
        assertEquals("Reserve", second.getText().toString());
        assertEquals(0, copy("101", 1).get("my_queue").getAsInt());
    }

    @Test
    public void copyRenewShowsTheNewDueDate() {
        signIn();
        DetailActivity detail = detail("book", "102");
        Button renew = copyButton(detail, 0);
        assertEquals("Renew", renew.getText().toString());
        renew.performClick();
        // The expected due date is seven days after today on the device clock, in the yyyy-MM-dd
        // form that LocalDate.toString gives. The dialog and the server must both show it.
        String due = LocalDate.now().plusDays(7).toString();
        waitForDialog("Due Date : " + due);
        assertEquals(due, copy("102", 0).get("due_date").getAsString());
    }

    @Test
    public void copyMoreOpensCopyInformation() {
        signIn();
        DetailActivity detail = detail("book", "101");
        // The first More button belongs to copy 0 of item 101. The information screen shows that
        // copy's title, shelf location and queue.
        all(detail.getWindow().getDecorView(), R.id.btnMore).get(0).performClick();
        CopyLnformationActivity info = follow(detail, CopyLnformationActivity.class);
        assertEquals("The Little Garden (copy 1)", ((TextView) info.findViewById(R.id.txtTitleCopy)).getText().toString());
        assertEquals("Shelf A1 - Fiction", ((TextView) info.findViewById(R.id.txtLocation)).getText().toString());
        assertEquals("1", ((TextView) info.findViewById(R.id.txtQueue)).getText().toString());
    }

    @Test
    public void mainButtonLabelFollowsSignInAndShelf() {
        assertEquals("Login", mainButton(detail("ebook", "303")).getText().toString());
        signIn();
        // Pairs of parent_aid and the label expected for the signed-in member. type stays empty,
        // so the label follows only the reply. The aid is used as the assertion message, so a
        // failure names the item.
        String[][] labels = {{"303", "Download"}, {"301", "Download"}, {"302", "Reserve"}, {"402", "Cancel reserve"},
                {"401", "Open shelf"}, {"601", "Access"}, {"602", "Download information"}};
        for (String[] item : labels) assertEquals(item[0], item[1], mainButton(detail("", item[0])).getText().toString());
        // The printed book hides the main button, since its actions sit on the copy rows.
        assertEquals(View.GONE, mainButton(detail("book", "101")).getVisibility());
        signIn("malee@library.test", "Malee1234"); // 301's one licence is held for the other member
        assertEquals("Reserve", mainButton(detail("", "301")).getText().toString());
    }

    @Test
    public void loginButtonOpensSignIn() {
        DetailActivity detail = detail("ebook", "303");
        mainButton(detail).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void downloadSavesPagesShownInPreviewAndOpenShelf() {
        signIn();
        DetailActivity detail = detail("ebook", "303");
        Button button = mainButton(detail);
        button.performClick();
        // Downloading puts the ebook on the shelf: the label turns to Open shelf and is_on_myshelf
        // becomes 1 on the server.
        waitForDialog("The item is now on your shelf.");
        assertEquals("Open shelf", button.getText().toString());
        assertEquals(1, copy("303", 0).getAsJsonObject("shelf_available").get("is_on_myshelf").getAsInt());
        // Three page files are expected under covers/303_E3031 in the app's cache directory.
        File dir = new File(detail.getCacheDir(), "covers/303_E3031");
        assertEquals(3, dir.listFiles().length);

        // Idled again so the preview strip filled after the download is laid out.
        idle();
        // Index 1 because the search is depth-first: the detail list itself is index 0, and the
        // preview strip nested inside it comes next.
        RecyclerView preview = (RecyclerView) all(detail.getWindow().getDecorView(), R.id.recyclerView).get(1);
        assertEquals(3, rows(preview));
        preview.getChildAt(0).performClick();
        Intent tapped = shadowOf(detail).getNextStartedActivity();
        assertEquals(PreviewActivity.class.getName(), tapped.getComponent().getClassName());
        // Tapping a preview passes all three saved pages in the covers extra.
        assertEquals(3, tapped.getStringArrayListExtra("covers").size());

        // With the item on the shelf, the same button opens PreviewActivity, which lays out one
        // child per page.
        button.performClick();
        PreviewActivity pages = follow(detail, PreviewActivity.class);
        assertEquals(3, ((LinearLayout) pages.findViewById(R.id.pages)).getChildCount());
    }

    @Test
    public void mainButtonReservesThenCancels() {
        signIn();
        Button button = mainButton(detail("ebook", "302"));
        button.performClick();
        waitFor(() -> button.getText().toString().equals("Cancel reserve"));
        assertEquals(1, copy("302", 0).get("my_queue").getAsInt());
        // Unlike the copy rows, the main button cancels without a confirmation dialog and only
        // reports the result.
        button.performClick();
        waitForDialog("Your reservation is cancelled.");
        assertEquals("Reserve", button.getText().toString());
        assertEquals(0, copy("302", 0).get("my_queue").getAsInt());
    }

    @Test
    public void accessOpensExtSourceAndShareOpensChooser() {
        signIn();
        DetailActivity detail = detail("information", "601");
        mainButton(detail).performClick();
        Intent view = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        // Access opens the item's page on the server with ACTION_VIEW.
        assertEquals(server.rootUrl() + "files/info/601.html", view.getData().toString());
        detail.findViewById(R.id.imgShare).performClick();
        Intent chooser = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // Sharing wraps a SEND intent in a chooser, and the SEND text is the item's title.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("National Statistics Portal", send.getStringExtra(Intent.EXTRA_TEXT));
    }

    /**
     * Opens the review screen from the comment icon, fills in stars and text, and sends. The
     * writer is returned so callers can check whether it finished or showed a refusal.
     */
    private WriteCommentActivity review(DetailActivity detail, int stars) {
        detail.findViewById(R.id.imgComment).performClick();
        WriteCommentActivity write = follow(detail, WriteCommentActivity.class);
        ((RatingBar) write.findViewById(R.id.ratingBar)).setRating(stars);
        ((EditText) write.findViewById(R.id.edtReview)).setText("Clear recipes.");
        write.findViewById(R.id.btnSend).performClick();
        return write;
    }

    @Test
    public void reviewChangesTheRatingOfTheNextDetail() {
        // No sign-in here: the review is still sent, and the rating is read before and after from
        // fresh replies.
        DetailActivity detail = detail("ebook", "302");
        assertTrue(textOf(detail.findViewById(R.id.recyclerView)).contains("(5.0)"));
        WriteCommentActivity write = review(detail, 3);
        waitFor(write::isFinishing);
        DetailActivity again = detail("ebook", "302");
        // The next reply carries the rating as it stands after the three-star review, shown both
        // as text and on the bar.
        assertEquals("(4.0)", ((TextView) again.findViewById(R.id.txt_rating)).getText().toString());
        assertEquals(4.0f, ((RatingBar) again.findViewById(R.id.ratingBar)).getRating(), 0.01);
    }

    @Test
    public void refusedReviewShowsTheServerMsg() {
        WriteCommentActivity write = review(detail("ebook", "302"), 0);
        // Zero stars are refused: the server's message is shown and the writer stays open.
        waitForDialog("Please give a rating of 1 to 5 stars.");
        assertTrue(!write.isFinishing());
    }

    @Test
    public void refusedCopyReserveShowsThaiMsg() {
        signIn();
        prefs().putString("language", "th");
        DetailActivity detail = detail("book", "101");
        // Copy 1012 is reserved on the server after the screen opened, so its button still offers
        // Reserve. The tap then sends a second reservation, which is refused with a message in
        // Thai.
        server.call("api/reserve/book", "platform", "android", "token", prefs().getString("token", ""),
                "parent_aid", "101", "copy_aid", "1012");
        copyButton(detail, 1).performClick();
        waitForDialog("คุณจองฉบับนี้แล้ว");
    }

    @Test
    public void serverFailureShowsServerThenConnectionDialog() {
        signIn();
        // On the first tap, the shelf request gets a 500 reply and the server dialog shows.
        server.fault("api/shelf/add", 500);
        DetailActivity detail = detail("ebook", "303");
        mainButton(detail).performClick();
        waitForDialog("The server cannot be reached. Please try again later.");
        ConnectivityManager cm = (ConnectivityManager) detail.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The second tap, with no active network, shows the connection dialog instead. The label
        // stays Download because neither attempt succeeded.
        shadowOf(cm).setActiveNetworkInfo(null);
        mainButton(detail).performClick();
        waitForDialog("Please check your internet connection.");
        assertEquals("Download", mainButton(detail).getText().toString());
    }

    /** The device's part: the media player knows the stub server's audio files (10 s each). */
    private DetailActivity audioDetail() {
        // Each file gets a 10000 ms duration. source builds the URL the player is expected to
        // receive for an id.
        for (String aid : new String[]{"50111", "50112", "50113", "50114", "50121", "50122"}) {
            ShadowMediaPlayer.addMediaInfo(source(aid), new ShadowMediaPlayer.MediaInfo(10000, 0));
        }
        return detail("audio", "501");
    }

    private DataSource source(String aid) {
        return DataSource.toDataSource(server.rootUrl() + "files/audio/" + aid + ".wav");
    }

    private static DetailAdapter adapter(Activity detail) {
        // The adapter's player field is the MediaPlayer it holds now. It is replaced on each track
        // change, so tests read it again after every step.
        return (DetailAdapter) ((RecyclerView) detail.findViewById(R.id.recyclerView)).getAdapter();
    }

    @Test
    public void audioPlayPauseSkipAndSeekFromRowAndBar() {
        DetailActivity detail = audioDetail();
        DetailAdapter adapter = adapter(detail);
        ImageView play = detail.findViewById(R.id.playButton), barPlay = detail.findViewById(R.id.btn_play_buttom);
        play.performClick();
        // The row's play button and the bar's button change icon together, and pausing from the
        // bar resets both.
        assertTrue(adapter.player.isPlaying());
        assertEquals(source("50111"), shadowOf(adapter.player).getDataSource());
        assertEquals(R.drawable.ic_pause_button, image(play));
        assertEquals(R.drawable.ic_pause_button_black, image(barPlay));
        barPlay.performClick();
        assertTrue(!adapter.player.isPlaying());
        assertEquals(R.drawable.ic_play_button, image(play));
        assertEquals(R.drawable.ic_play_button_black, image(barPlay));

        // From about 0 ms, next moves the track to 4000 ms and keeps playing; prev then returns it
        // to 0.
        detail.findViewById(R.id.btn_next_buttom).performClick();
        idle();
        assertTrue(adapter.player.isPlaying());
        assertEquals(4000, adapter.player.getCurrentPosition(), 50); // a frame may pass while it plays
        detail.findViewById(R.id.btn_prev_buttom).performClick();
        idle();
        assertEquals(0, adapter.player.getCurrentPosition(), 50);
        SeekBar seek = detail.findViewById(R.id.seekbar);
        // A progress set from code does not count as a user change. A touch on the bar therefore
        // follows before the player is expected at 6000 ms.
        seek.setProgress(6000);
        seek.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 0, 0, 0));
        idle();
        assertEquals(6000, adapter.player.getCurrentPosition(), 50);

        AudioManager audio = (AudioManager) detail.getSystemService(Context.AUDIO_SERVICE);
        // Picks a level other than the current one, 3 when it is 2 and 2 otherwise. The check then
        // cannot pass unless the bar changes the stream volume.
        int volume = audio.getStreamVolume(AudioManager.STREAM_MUSIC) == 2 ? 3 : 2;
        ((SeekBar) detail.findViewById(R.id.volumeSeekbar)).setProgress(volume);
        assertEquals(volume, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
    }

    @Test
    public void audioAdvancesAndFollowsPlaylistAndVoiceChoice() {
        DetailActivity detail = audioDetail();
        DetailAdapter adapter = adapter(detail);
        ImageView play = detail.findViewById(R.id.playButton);
        play.performClick();
        // Two of the ten seconds pass, and pausing then resuming keeps the same player and track.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        play.performClick(); // pause, then resume: the same track goes on
        play.performClick();
        MediaPlayer first = adapter.player;
        assertEquals(source("50111"), shadowOf(first).getDataSource());
        // Eight more seconds reach the end of 50111 at 10000 ms. The next part, 50112, then plays
        // on a new player and the first one is released.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(8000));
        assertEquals(source("50112"), shadowOf(adapter.player).getDataSource());
        assertTrue(adapter.player.isPlaying());
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(first).getState()); // released

        ((RecyclerView) detail.findViewById(R.id.list)).getChildAt(1).performClick();
        // Tapping playlist row 1 switches to that playlist's first track, 50121, and the bar shows
        // its title.
        assertEquals(source("50121"), shadowOf(adapter.player).getDataSource());
        assertEquals("The Clever Rabbit", ((TextView) detail.findViewById(R.id.txt_title_buttom)).getText().toString());

        ImageView female = detail.findViewById(R.id.img_voice_female);
        // The female voice switches to the other recording of the same playlist, 50122, without
        // stopping playback.
        female.performClick();
        assertEquals(R.drawable.voice_female_button_active, image(female));
        assertEquals(source("50122"), shadowOf(adapter.player).getDataSource());
        assertTrue(adapter.player.isPlaying());

        adapter.notifyItemChanged(3); // the playlist row, bound again
        layout(detail.findViewById(R.id.recyclerView));
        // Binding the playlist row again still gives two rows, not a doubled list.
        assertEquals(2, rows(detail.findViewById(R.id.list)));
    }

    @Test
    public void audioStopsAfterTheLastPlaylistAndPlayStartsOver() {
        DetailActivity detail = audioDetail();
        DetailAdapter adapter = adapter(detail);
        ImageView play = detail.findViewById(R.id.playButton);
        play.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(35000)); // part 1, part 2, The Clever Rabbit
        // Three 10 s tracks end at 30 s. After the last playlist, playback stops, the time label
        // returns to its default text and the bar returns to 0.
        assertTrue(!adapter.player.isPlaying());
        assertEquals(detail.getString(R.string.default_txt_duration), ((TextView) detail.findViewById(R.id.txt_showtime)).getText().toString());
        assertEquals(0, ((SeekBar) detail.findViewById(R.id.seekbar)).getProgress());
        // Pressing play after the end starts again from the first track.
        play.performClick();
        assertEquals(source("50111"), shadowOf(adapter.player).getDataSource());
        assertTrue(adapter.player.isPlaying());
    }
}
