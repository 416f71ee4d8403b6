/*
 * Drives the account screens under Robolectric against the stub library server from ServerTest.
 * Each test builds activities, types into their fields and clicks, then checks the stored
 * preferences, the next started activity or the dialog shown. Where a server message is expected,
 * the test first asks the server for it, so the screen is compared with what the server answers
 * rather than with fixed text. Helpers open activities from captured intents, fill the register
 * form, pick spinner items and drag a seek bar with made-up touch events.
 */
package and.zealtech.ntcb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import and.zealtech.ntcb.activity.BorrowingListActivity;
import and.zealtech.ntcb.activity.CheckPassword;
import and.zealtech.ntcb.activity.HelpActivity;
import and.zealtech.ntcb.activity.HistoryActivity;
import and.zealtech.ntcb.activity.LoginActivity;
import and.zealtech.ntcb.activity.MainActivity;
import and.zealtech.ntcb.activity.MenuActivity;
import and.zealtech.ntcb.activity.NewsActivity;
import and.zealtech.ntcb.activity.RegisterActivity;
import and.zealtech.ntcb.stub.LibraryServer;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import com.afollestad.materialdialogs.MaterialDialog;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;

/** Sign in, register, forgot-password slider, menu and help, against the stub server. */
public class AccountTest extends ServerTest {

    /**
     * setup() runs the whole start-up lifecycle through resume and visible, so views and their
     * listeners are ready on return.
     */
    private static <T extends Activity> T open(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /**
     * Finds the class from the intent's component, which lets an intent captured from another
     * activity be started. An unknown class fails the test.
     */
    private static <T extends Activity> T open(Intent intent) {
        try {
            @SuppressWarnings("unchecked")
            Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
            return open(type, intent);
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    private static String next(Activity activity) {
        // getNextStartedActivity removes the intent it returns, so a second call gives the
        // following one, or null when none was started.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        return intent == null ? null : intent.getComponent().getClassName();
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /**
     * Returns right after the click without waiting for the server reply; callers wait on
     * finishing or on a dialog.
     */
    private LoginActivity signInWith(String email, String password) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.edtEmail, email);
        type(login, R.id.edtPassword, password);
        login.findViewById(R.id.btnLogin).performClick();
        return login;
    }

    @Test
    public void signInStoresSessionAndHomeRestartsAsMember() {
        LoginActivity login = signInWith(LibraryServer.MEMBER_EMAIL, LibraryServer.MEMBER_PASSWORD);
        // Sign-in finishes the screen only after the reply, so waiting here orders the checks
        // after the stored session.
        waitFor(login::isFinishing);
        Intent home = shadowOf(login).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        // The home intent must carry FLAG_ACTIVITY_CLEAR_TASK so home starts anew, not on top of
        // older screens.
        assertTrue((home.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        String token = prefs().getString("token", "");
        assertNotEquals("", token);
        assertNotEquals("", prefs().getString("aid", ""));
        // the stored token is a live session: a member-only call accepts it
        assertEquals("success", server.call("api/history", "platform", "android", "token", token).get("status").getAsString());
        MenuActivity menu = Robolectric.buildActivity(MenuActivity.class).setup().get();
        assertEquals("Sign out", ((TextView) menu.findViewById(R.id.menuSign)).getText().toString());
    }

    @Test
    public void wrongPasswordShowsServerMsgAndLinksOpenRegisterAndForgot() {
        // Fetched straight from the server, so the expected dialog text matches whatever the stub
        // refuses with.
        JsonObject refused = server.call("api/login", "platform", "android",
                "email", LibraryServer.MEMBER_EMAIL, "password", "wrong-pass");
        LoginActivity login = signInWith(LibraryServer.MEMBER_EMAIL, "wrong-pass");
        waitForDialog(refused.get("msg").getAsString());
        // Both the default and the expected value are "", so this passes whether no token or an
        // empty one was stored.
        assertEquals("", prefs().getString("token", ""));
        // next() takes each intent off the queue, so the register and forgot-password clicks are
        // checked apart.
        login.findViewById(R.id.txtRegister).performClick();
        assertEquals(RegisterActivity.class.getName(), next(login));
        login.findViewById(R.id.txtForgot).performClick();
        assertEquals(CheckPassword.class.getName(), next(login));
    }

    private RegisterActivity registerForm(String email, String password) {
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        Spinner department = register.findViewById(R.id.spItems_department);
        // Position 0 is the "select" entry, so a count above 1 means the server's departments have
        // arrived.
        waitFor(() -> department.getAdapter() != null && department.getAdapter().getCount() > 1);
        // Gender and department stay on their first entry; each test picks them itself.
        type(register, R.id.edtEmail, email);
        type(register, R.id.edtPass, password);
        type(register, R.id.edtConfirmPass, password);
        type(register, R.id.edtFirst, "Ann");
        type(register, R.id.edtLast, "Lee");
        type(register, R.id.edtPhone, "0812345678");
        return register;
    }

    private void choose(Activity activity, int spinner, int position) {
        Spinner view = activity.findViewById(spinner);
        // The selection is laid out and the main looper idled so the posted selection callback
        // runs before the test moves on.
        view.setSelection(position);
        layout(activity.getWindow().getDecorView());
        waitFor(() -> view.getSelectedItemPosition() == position);
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    private static CharSequence error(Activity activity, int id) {
        View view = activity.findViewById(id);
        // A spinner is not a TextView, so its error is read from the selected item's view, which
        // must be a TextView.
        return view instanceof Spinner ? ((TextView) ((Spinner) view).getSelectedView()).getError() : ((TextView) view).getError();
    }

    @Test
    public void registerWithDepartmentListThenSignIn() {
        JsonObject departments = server.call("api/department", "card", "android", "device_id", "", "token", "");
        // The first server department should show at position 1, right after "select".
        String first = departments.getAsJsonArray("result").get(0).getAsJsonObject().get("name").getAsString();
        RegisterActivity register = registerForm("new.reader@example.com", "Read1234");
        Spinner department = register.findViewById(R.id.spItems_department);
        assertEquals("select", department.getAdapter().getItem(0));
        assertEquals(first, department.getAdapter().getItem(1));
        // Gender 2 and department 1 are real choices; position 0 on either counts as unchosen.
        choose(register, R.id.spItems_gender, 2);
        choose(register, R.id.spItems_department, 1);
        register.findViewById(R.id.btnRegister).performClick();
        waitForDialog(register.getString(R.string.txt_show_register));
        LoginActivity login = signInWith("new.reader@example.com", "Read1234");
        waitFor(login::isFinishing);
        assertNotEquals("", prefs().getString("token", ""));
    }

    @Test
    public void everyWrongFieldIsFlaggedAndTheFormIsRefused() {
        // The email has no @ sign, the password holds a colon, the confirmation differs and three
        // fields are emptied. Both spinners stay on 0, so all eight inputs must carry an error.
        RegisterActivity register = registerForm("not-an-email", "Read:123");
        type(register, R.id.edtConfirmPass, "Other123");
        type(register, R.id.edtFirst, "");
        type(register, R.id.edtLast, "");
        type(register, R.id.edtPhone, "");
        register.findViewById(R.id.btnRegister).performClick();
        waitForDialog(register.getString(R.string.error_register));
        for (int id : new int[]{R.id.edtEmail, R.id.edtPass, R.id.edtConfirmPass, R.id.edtFirst, R.id.edtLast,
                R.id.edtPhone, R.id.spItems_gender, R.id.spItems_department}) {
            assertNotNull("flagged " + register.getResources().getResourceEntryName(id), error(register, id));
        }
        // a password of the right characters is still refused outside 6 to 13 characters
        clickPositive(dialog());
        // The length refusal reuses the alert_hasSpecial text, checked here exactly.
        type(register, R.id.edtPass, "Ab1");
        register.findViewById(R.id.btnRegister).performClick();
        assertEquals(register.getString(R.string.alert_hasSpecial), error(register, R.id.edtPass).toString());
    }

    @Test
    public void genderAndDepartmentMustBeChosen() {
        RegisterActivity register = registerForm("chooser@example.com", "Read1234");
        // Choosing gender clears only its own error, while department stays flagged.
        choose(register, R.id.spItems_gender, 1);
        register.findViewById(R.id.btnRegister).performClick();
        refused(register);
        assertNull(error(register, R.id.spItems_gender));
        assertNotNull(error(register, R.id.spItems_department));
        choose(register, R.id.spItems_department, 1);
        // Picking a department and going back to 0 is refused again, so the check reads the
        // current position, not whether a choice was ever made.
        choose(register, R.id.spItems_department, 0);
        register.findViewById(R.id.btnRegister).performClick();
        refused(register);
        choose(register, R.id.spItems_department, 1);
        register.findViewById(R.id.btnRegister).performClick();
        waitForDialog(register.getString(R.string.txt_show_register));
    }

    /** Waits for the "please fill in every field" refusal and closes it. */
    private void refused(Activity activity) {
        clickPositive(waitForDialog(activity.getString(R.string.error_register)));
    }

    @Test
    public void refusedRegistrationShowsServerMsg() {
        // The member's email is already taken, so the server answers "fail" and the screen must
        // show that reply's msg.
        JsonObject refused = server.call("api/register", "platform", "android", "email", LibraryServer.MEMBER_EMAIL,
                "password", "Read1234", "firstname", "A", "lastname", "B", "gender", "m", "phone", "1");
        assertEquals("fail", refused.get("status").getAsString());
        RegisterActivity register = registerForm(LibraryServer.MEMBER_EMAIL, "Read1234");
        choose(register, R.id.spItems_gender, 1);
        choose(register, R.id.spItems_department, 1);
        register.findViewById(R.id.btnRegister).performClick();
        waitForDialog(refused.get("msg").getAsString());
    }

    private static MotionEvent touch(SeekBar bar, int action, float fraction) {
        // Maps a fraction onto the track inside the padding. With width 200 and padding 10 on each
        // side, 0.6 gives x = 10 + 0.6 × 180 = 118, and y is the bar's middle.
        float x = bar.getPaddingLeft() + fraction * (bar.getWidth() - bar.getPaddingLeft() - bar.getPaddingRight());
        return MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, x, bar.getHeight() / 2f, 0);
    }

    /** Drags the thumb from the start to the given part of the bar and lets it go. */
    private static void slide(SeekBar bar, float fraction) {
        bar.dispatchTouchEvent(touch(bar, MotionEvent.ACTION_DOWN, 0.01f));
        bar.dispatchTouchEvent(touch(bar, MotionEvent.ACTION_MOVE, fraction));
        // Assumes a maximum of 100 and allows 2 steps of slack: 0.6 must read between 58 and 62
        // while still held.
        assertEquals(Math.round(fraction * 100), bar.getProgress(), 2);
        bar.dispatchTouchEvent(touch(bar, MotionEvent.ACTION_UP, fraction));
    }

    @Test
    public void forgotPasswordSliderSnapsBackBelow80AndOpensSignInFrom80() {
        CheckPassword check = Robolectric.buildActivity(CheckPassword.class).setup().get();
        SeekBar bar = check.findViewById(R.id.myseek);
        TextView hint = check.findViewById(R.id.slider_text);
        slide(bar, 0.6f);
        // Released at 60, below 80, the thumb snaps back to 5, the hint stays shown and no dialog
        // opens.
        assertEquals(5, bar.getProgress());
        assertEquals(View.VISIBLE, hint.getVisibility());
        assertNull(dialog());
        slide(bar, 0.9f);
        // Released at 90, a notice appears, and accepting it opens sign-in and finishes this
        // screen.
        MaterialDialog notice = waitForDialog("Please contact the IT support.");
        clickPositive(notice);
        assertEquals(LoginActivity.class.getName(), next(check));
        assertTrue(check.isFinishing());
    }

    private MenuActivity menu(String reserve, String borrow) {
        Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), MenuActivity.class);
        // The counts travel as string extras; an empty string means none.
        intent.putExtra("numberReserve", reserve);
        intent.putExtra("numberBorrow", borrow);
        return open(MenuActivity.class, intent);
    }

    @Test
    public void menuShowsTheCountsItWasGiven() {
        MenuActivity menu = menu("3", "");
        TextView reserve = menu.findViewById(R.id.txtNumberReserve), borrow = menu.findViewById(R.id.txtNumberBorrow);
        assertEquals(View.VISIBLE, reserve.getVisibility());
        assertEquals("3", reserve.getText().toString());
        // An empty count hides its badge as GONE, so it takes no space.
        assertEquals(View.GONE, borrow.getVisibility());
    }

    @Test
    public void memberEntriesAskAGuestToSignIn() {
        MenuActivity guest = menu("", "");
        assertEquals("Sign in", ((TextView) guest.findViewById(R.id.menuSign)).getText().toString());
        // For a guest, borrowing, history and the sign entry all lead to sign-in, and each click
        // is checked before the next.
        for (int id : new int[]{R.id.menuBorrowing, R.id.menuHistory, R.id.menuSign}) {
            guest.findViewById(id).performClick();
            assertEquals(LoginActivity.class.getName(), next(guest));
        }
        // News needs no sign-in.
        guest.findViewById(R.id.menuNews).performClick();
        assertEquals(NewsActivity.class.getName(), next(guest));
        // signIn comes from ServerTest; the menu is built afresh so it reads the new session.
        signIn();
        MenuActivity member = menu("", "");
        member.findViewById(R.id.menuBorrowing).performClick();
        assertEquals(BorrowingListActivity.class.getName(), next(member));
        member.findViewById(R.id.menuHistory).performClick();
        assertEquals(HistoryActivity.class.getName(), next(member));
    }

    @Test
    public void signOutClearsTheSessionAndRestartsHome() {
        signIn();
        MenuActivity menu = menu("1", "1");
        menu.findViewById(R.id.menuSign).performClick();
        // The default "x" proves sign-out stores empty strings under both keys rather than
        // removing them.
        assertEquals("", prefs().getString("token", "x"));
        assertEquals("", prefs().getString("aid", "x"));
        assertEquals(MainActivity.class.getName(), next(menu));
        assertEquals("Sign in", ((TextView) menu("", "").findViewById(R.id.menuSign)).getText().toString());
    }

    @Test
    public void languageSwitchChangesTheNextScreensMessage() {
        JsonObject refused = server.call("api/login", "platform", "android",
                "email", LibraryServer.MEMBER_EMAIL, "password", "wrong-pass");
        MenuActivity menu = menu("", "");
        // A language switch stores the code and restarts home.
        menu.findViewById(R.id.menuTH).performClick();
        assertEquals("th", prefs().getString("language", ""));
        assertEquals(MainActivity.class.getName(), next(menu));
        signInWith(LibraryServer.MEMBER_EMAIL, "wrong-pass");
        // The sign-in screen now shows the Thai msg_th of the same refusal.
        waitForDialog(refused.get("msg_th").getAsString());
        menu("", "").findViewById(R.id.menuEN).performClick();
        assertEquals("en", prefs().getString("language", ""));
        signInWith(LibraryServer.MEMBER_EMAIL, "wrong-pass");
        waitForDialog(refused.get("msg").getAsString());
    }

    private static ViewPager pager(View view) {
        // Depth-first search for the first ViewPager under the view; null when there is none.
        if (view instanceof ViewPager) return (ViewPager) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ViewPager found = pager(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Every page the carousel holds shows a loaded image, not the placeholder colour. */
    private static boolean pagesLoaded(ViewPager pager) {
        layout(pager);
        for (int i = 0; i < pager.getChildCount(); i++) {
            Drawable image = ((ImageView) pager.getChildAt(i)).getDrawable();
            // A ColorDrawable is taken as the placeholder, so a colour-only page counts as not
            // loaded.
            if (image == null || image instanceof ColorDrawable) return false;
        }
        // No children counts as not loaded, so a wait on this only ends once pages are attached.
        return pager.getChildCount() > 0;
    }

    @Test
    public void helpFromTheHomeMenuShowsEachPageThenCloses() {
        // The server's help entries give the number of pages the pager must hold.
        int pages = server.call("api/help", "platform", "android").getAsJsonArray("result").size();
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        Toolbar toolbar = home.findViewById(R.id.toolbar);
        // Triggers the toolbar's menu action as a tap would, which starts the menu screen.
        toolbar.getMenu().performIdentifierAction(R.id.action_menu, 0);
        MenuActivity menu = open(shadowOf(home).getNextStartedActivity());
        menu.findViewById(R.id.menuHelp).performClick();
        // peekNextStartedActivity leaves the intent queued, so the following get still receives
        // it.
        waitFor(() -> shadowOf(menu).peekNextStartedActivity() != null);
        HelpActivity help = open(shadowOf(menu).getNextStartedActivity());
        ViewPager pager = pager(help.findViewById(R.id.material_banner));
        assertEquals(pages, pager.getAdapter().getCount());
        for (int i = 0; i < pages; i++) {
            // Jumps without smooth scrolling, then waits until every attached page shows a loaded
            // image.
            pager.setCurrentItem(i, false);
            waitFor(() -> pagesLoaded(pager));
        }
        // Closing must finish the help screen.
        help.findViewById(R.id.txtClose).performClick();
        assertTrue(help.isFinishing());
    }
}
