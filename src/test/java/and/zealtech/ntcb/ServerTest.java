package and.zealtech.ntcb;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import and.zealtech.ntcb.activity.ProgressDialogBase;
import and.zealtech.ntcb.epubtest.MyApplication;
import and.zealtech.ntcb.stub.LibraryServer;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * Runs each test against a fresh stub library server on this machine, which the app reaches
 * through its "root_url" preference, as a user's installed app would reach the real one.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ServerTest {

    protected LibraryServer server;

    @Before
    public void startServer() throws Exception {
        server = LibraryServer.start();
        // a device has an id; Robolectric's has none until given one
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "device-1");
        prefs().putString("root_url", server.rootUrl());
    }

    @After
    public void stopServer() {
        ProgressDialogBase.mDialog = null;
        server.stop();
    }

    protected MySharedPreferences prefs() {
        return MySharedPreferences.getInstance(RuntimeEnvironment.getApplication(), MyApplication.PREFS_NAME);
    }

    /**
     * The server restarts, as after a crash: it forgets every session (a stored token is now
     * unknown) and ends every reply it held.
     */
    protected void forgetSessions() {
        LibraryServer old = server;
        server = LibraryServer.start();
        prefs().putString("root_url", server.rootUrl());
        old.stop();
    }

    /** A member who signed in earlier: the session the sign-in screen stores. */
    protected void signIn() {
        signIn(LibraryServer.MEMBER_EMAIL, LibraryServer.MEMBER_PASSWORD);
    }

    protected void signIn(String email, String password) {
        JsonObject reply = server.call("api/login", "platform", "android", "email", email, "password", password);
        JsonObject result = reply.getAsJsonObject("result");
        prefs().putString("token", result.get("token").getAsString());
        prefs().putString("aid", result.get("aid").getAsString());
    }

    /** Runs the main looper (where replies are delivered) until the condition holds. */
    protected void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        fail("timed out waiting for the screen");
    }

    /** Waits for the screen the activity starts next (what a tap opens) and returns its Intent. */
    protected Intent nextStarted(Activity activity) {
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity();
    }

    /** The newest dialog on show, or null. */
    protected MaterialDialog dialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog instanceof MaterialDialog && dialog.isShowing() ? (MaterialDialog) dialog : null;
    }

    /** Waits for a dialog whose text contains the given text. */
    protected MaterialDialog waitForDialog(String text) {
        waitFor(() -> dialog() != null && dialogText(dialog()).contains(text));
        return dialog();
    }

    protected static String dialogText(MaterialDialog dialog) {
        String title = dialog.getTitleView() == null ? "" : dialog.getTitleView().getText().toString();
        String content = dialog.getContentView() == null ? "" : dialog.getContentView().getText().toString();
        return title + "\n" + content;
    }

    protected static void clickPositive(MaterialDialog dialog) {
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
    }

    /** Lays a list out at a phone's size so that its rows exist. */
    protected static void layout(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.AT_MOST));
        view.layout(0, 0, 1080, view.getMeasuredHeight());
    }

    /** All the text a view and its children show, one line per TextView. */
    protected static String textOf(View view) {
        StringBuilder text = new StringBuilder();
        collect(view, text);
        return text.toString();
    }

    private static void collect(View view, StringBuilder text) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView) text.append(((TextView) view).getText()).append('\n');
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) collect(group.getChildAt(i), text);
        }
    }

    /** The user's pull: SwipeRefreshLayout fires its listener when its drag animation ends. */
    protected static void pull(SwipeRefreshLayout swipe) throws Exception {
        java.lang.reflect.Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
    }

    /**
     * Closes the screen at once, lets the server end what it was asked (a held reply ends as the
     * server restarts, see forgetSessions), runs what reaches the main looper and returns what
     * crashed there (a device would close the app).
     */
    protected List<Throwable> leave(ActivityController<?> screen) throws InterruptedException {
        List<Throwable> crashes = new ArrayList<>();
        Thread.UncaughtExceptionHandler handler = Thread.currentThread().getUncaughtExceptionHandler();
        Thread.currentThread().setUncaughtExceptionHandler((thread, e) -> crashes.add(e));
        try {
            screen.pause().stop().destroy();
            forgetSessions();
            Thread.sleep(2000);
            shadowOf(Looper.getMainLooper()).idle();
        } finally {
            Thread.currentThread().setUncaughtExceptionHandler(handler);
        }
        return crashes;
    }

    protected static int rows(RecyclerView list) {
        return list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }
}
