/*
 * Starts MainActivity under Robolectric against the stub server and follows what it opens. It
 * covers the banner, release and category rows, failure dialogs, the session restart, menu counts,
 * push registration, a category grid, search and the member QR code. launch stores the activity in
 * home, which menu, nextStarted and the push test read, so launch must run first. loaded also
 * waits for rows and lays them out. Expected content comes from the server through result and
 * titles, so the screen is compared with the same replies the app received.
 */
package and.zealtech.ntcb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import and.zealtech.ntcb.activity.AdvanceSearchActivity;
import and.zealtech.ntcb.activity.CategoriesActivity;
import and.zealtech.ntcb.activity.DetailActivity;
import and.zealtech.ntcb.activity.LoginActivity;
import and.zealtech.ntcb.activity.MainActivity;
import and.zealtech.ntcb.activity.MenuActivity;
import and.zealtech.ntcb.activity.QRCodeActivity;
import and.zealtech.ntcb.banner.MaterialBanner;
import and.zealtech.ntcb.epubtest.MyApplication;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.afollestad.materialdialogs.MaterialDialog;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.List;

/** The home screen and what it opens: categories, search, QR code, menu counts, push. */
public class HomeTest extends ServerTest {

    /**
     * Set by launch; helpers that use it assume a launch ran earlier in the same test.
     */
    private MainActivity home;

    private RecyclerView launch() {
        home = Robolectric.buildActivity(MainActivity.class).setup().get();
        return home.findViewById(R.id.recycler_view);
    }

    private RecyclerView loaded() {
        RecyclerView list = launch();
        waitFor(() -> rows(list) > 0);
        layout(list);
        return list;
    }

    private void menu(int id) {
        Toolbar toolbar = home.findViewById(R.id.toolbar);
        // performIdentifierAction runs the item's action directly, without showing the toolbar's
        // menu.
        toolbar.getMenu().performIdentifierAction(id, 0);
    }

    private static <T extends Activity> T open(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private JsonArray result(String path, String... form) {
        // form is passed on as alternating field names and values, as in "sort", "new".
        return server.call(path, form).getAsJsonArray("result");
    }

    /** The items' titles (categories: names), a line each, as textOf shows them. */
    private static String titles(JsonArray items) {
        StringBuilder titles = new StringBuilder();
        for (JsonElement e : items) {
            JsonObject o = e.getAsJsonObject();
            // A newline follows every title, including the last, to match how textOf joins texts.
            titles.append(o.has("title") ? o.get("title").getAsString() : o.get("name").getAsString()).append('\n');
        }
        return titles.toString();
    }

    /** Opens the first item of a list and checks that the detail of the server's first starts. */
    private void opensDetail(Activity activity, RecyclerView grid, JsonArray items) {
        // The server's first item is expected as the grid's first child. Its aid must reach both
        // the parent_aid extra and the JSON in Detail.
        String parentAid = items.get(0).getAsJsonObject().get("parent_aid").getAsString();
        grid.getChildAt(0).performClick();
        Intent detail = nextStarted(activity);
        assertEquals(DetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(parentAid, detail.getStringExtra("parent_aid"));
        assertTrue(detail.getStringExtra("Detail").contains("\"parent_aid\":\"" + parentAid + "\""));
    }


    @Test
    public void homeShowsBannerReleasesAndCategories() {
        RecyclerView list = loaded();
        // Row 0 is the banner, and its first child is the ViewPager, whose page count must equal
        // the banner count the server returns.
        ViewPager pages = (ViewPager) ((MaterialBanner<?>) list.getChildAt(0)).getChildAt(0);
        assertEquals(result("api/banner").size(), pages.getAdapter().getCount());
        JsonArray releases = result("api/product/list", "sort", "new", "limit", "20");
        // Row 1 nests a RecyclerView with one child per release, up to the 20 requested.
        assertEquals(releases.size(), rows(list.getChildAt(1).findViewById(R.id.recycler_view)));
        String text = textOf(list);
        // The text begins with the release heading and the first title, and ends with the
        // Resources heading and every category name in server order.
        assertTrue(text, text.startsWith("New Releases\n" + titles(releases).split("\n")[0]));
        assertTrue(text, text.endsWith("Resources\n" + titles(result("api/product/main"))));
    }

    @Test
    public void serverFailureShowsDialogAndPullToRefreshReloads() throws Exception {
        // A 500 on the categories call shows the server dialog and leaves the list empty. With the
        // fault cleared, a pull reloads it.
        server.fault("api/product/main", 500);
        RecyclerView list = launch();
        clickPositive(waitForDialog(home.getString(R.string.app_internet_server)));
        assertEquals(0, rows(list));
        server.fault("api/product/main", 0);
        pull(home.findViewById(R.id.swipe_refresh));
        waitFor(() -> rows(list) > 0);
    }

    @Test
    public void leavingHomeDropsEveryRequestInFlight() throws Exception {
        signIn();
        server.fault("api/banner", -1); // the list is still loading when the user leaves
        // The screen is left while the banner request is still pending, and leave is expected to
        // report no request left over.
        assertEquals(List.of(), leave(Robolectric.buildActivity(MainActivity.class).setup()));
    }

    @Test
    public void timeoutOffersRetry() {
        server.fault("api/banner", -1);
        RecyclerView list = launch();
        MaterialDialog retry = waitForDialog(home.getString(R.string.app_internet_timeout));
        server.fault("api/banner", 0);
        clickPositive(retry);
        waitFor(() -> rows(list) > 0);
    }

    @Test
    public void sessionTimeOutRestartsLauncherAndFailedBannerIsColourBlock() {
        // With an expired token, the home load meets a session timeout. MainActivity is then
        // started again with FLAG_ACTIVITY_CLEAR_TASK, and this instance finishes.
        prefs().putString("token", "expired-token");
        RecyclerView list = launch();
        Intent restart = nextStarted(home);
        // the banner call failed too (status fail): its row is the plain colour block
        waitFor(() -> rows(list) > 0);
        layout(list);
        ImageView block = list.getChildAt(0).findViewById(R.id.bannerImage);
        // Polled because the colour block is set only after the failed banner reply is handled.
        waitFor(() -> block.getDrawable() instanceof ColorDrawable);
        assertEquals(home.getResources().getColor(R.color.colorbanner), ((ColorDrawable) block.getDrawable()).getColor());
        assertEquals(MainActivity.class.getName(), restart.getComponent().getClassName());
        assertTrue((restart.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        assertTrue(home.isFinishing());
    }

    @Test
    public void menuGetsReadyReservationsAndLoansDueToday() {
        // the member's holds: one e-book ready (status 1), one waiting, one printed; loans: one due
        // today, one due in ten days
        signIn();
        loaded();
        // The counts may not be ready when the menu first opens. Each poll therefore reopens the
        // menu and consumes the intent it started, until both extras read 1.
        waitFor(() -> {
            menu(R.id.action_menu);
            Intent intent = shadowOf(home).getNextStartedActivity();
            assertEquals(MenuActivity.class.getName(), intent.getComponent().getClassName());
            return "1".equals(intent.getStringExtra("numberReserve")) && "1".equals(intent.getStringExtra("numberBorrow"));
        });
    }

    @Test
    public void pushTokenIsRegistered() {
        signIn();
        launch();
        // Waits for a registration under this device's id. The read below uses device-1, so the
        // test holds only if findDeviceID gives that id.
        waitFor(() -> server.pushRegistration(MyApplication.findDeviceID(home)) != null);
        JsonObject push = server.pushRegistration("device-1");
        // The registration carries the Firebase token and the member's aid from prefs.
        assertEquals(FirebaseInstanceId.getInstance().getToken(), push.get("firebase_token").getAsString());
        assertEquals(prefs().getString("aid", ""), push.get("aid").getAsString());
    }

    @Test
    public void categoryListsItsItemsInChosenLanguage() {
        // Thai is stored before launch. The category tile is then matched by its exact Thai text
        // plus the trailing newline textOf adds.
        prefs().putString("language", "th");
        RecyclerView list = loaded();
        View book = null;
        for (int i = 0; i < list.getChildCount(); i++) {
            if (textOf(list.getChildAt(i)).equals("หนังสือ\n")) book = list.getChildAt(i);
        }
        book.performClick();
        Intent intent = nextStarted(home);
        assertEquals("หนังสือ", intent.getStringExtra("Title"));
        // The tile passes its name and Aid 1, the same a value used to fetch the grid's expected
        // list.
        assertEquals("1", intent.getStringExtra("Aid"));
        CategoriesActivity categories = open(CategoriesActivity.class, intent);
        RecyclerView grid = categories.findViewById(R.id.recycler_view);
        waitFor(() -> rows(grid) > 0);
        layout(grid);
        assertEquals("หนังสือ", ((TextView) categories.findViewById(R.id.txtTitle)).getText().toString());
        // The expected grid is the list for a=1 sorted newest first, compared title by title.
        JsonArray items = result("api/product/list", "a", "1", "sort", "created_date_desc");
        assertEquals(titles(items), textOf(grid));
        opensDetail(categories, grid, items);
    }

    @Test
    public void searchFindsMatchingItems() {
        launch();
        menu(R.id.action_search);
        AdvanceSearchActivity search = open(AdvanceSearchActivity.class, nextStarted(home));
        ((EditText) search.findViewById(R.id.edtSearch)).setText("travel");
        search.findViewById(R.id.btnSearch).performClick();
        RecyclerView grid = search.findViewById(R.id.recycler_view);
        waitFor(() -> rows(grid) > 0);
        layout(grid);
        // The same search sent to the server gives the expected titles, and an item without travel
        // in it must be absent.
        JsonArray items = result("api/product/list", "q", "travel", "sort", "created_date_desc");
        assertEquals(titles(items), textOf(grid));
        assertFalse(textOf(grid).contains("River Stories"));
        opensDetail(search, grid, items);
    }

    @Test
    public void memberSeesQrCodeOfAid() throws Exception {
        signIn();
        launch();
        menu(R.id.action_qrcode);
        QRCodeActivity qr = open(QRCodeActivity.class, nextStarted(home));
        // The pixels are decoded with ZXing's QRCodeReader, and the code must hold the member's
        // aid.
        Bitmap bitmap = ((BitmapDrawable) ((ImageView) qr.findViewById(R.id.imgQRCode)).getDrawable()).getBitmap();
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        BinaryBitmap image = new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels)));
        assertEquals(prefs().getString("aid", ""), new QRCodeReader().decode(image).getText());
    }

    @Test
    public void guestIsAskedToSignIn() {
        launch();
        menu(R.id.action_qrcode);
        QRCodeActivity qr = open(QRCodeActivity.class, nextStarted(home));
        // A guest sees no QR image, only the sign-in hint, and its button opens LoginActivity.
        assertEquals(View.GONE, qr.findViewById(R.id.imgQRCode).getVisibility());
        assertTrue(textOf(qr.getWindow().getDecorView()).contains(qr.getString(R.string.txt_qrcode_sign_in)));
        qr.findViewById(R.id.btnLogin).performClick();
        assertEquals(LoginActivity.class.getName(), nextStarted(qr).getComponent().getClassName());
    }
}
