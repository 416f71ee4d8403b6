// Stand-in (stubs/): the Android device, which Robolectric plays here.
package and.zealtech.ntcb.host;

import static org.robolectric.Shadows.shadowOf;

import and.zealtech.ntcb.MySharedPreferences;
import and.zealtech.ntcb.activity.MainActivity;
import and.zealtech.ntcb.epubtest.MyApplication;
import and.zealtech.ntcb.stub.LibraryServer;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * Stand-in for the Android device: Robolectric (the host here) starts the app's launcher against
 * the stub library server on this machine, prints what the home screen shows and saves a
 * screenshot (target/home.png). Run with: mvn -q test -Pstart
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp")
public class StartApp {

    @Test
    public void start() throws Exception {
        LibraryServer server = LibraryServer.start();
        // Every run reports the fixed id "device-1", whereas a real device reports its own.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "device-1");
        MySharedPreferences.getInstance(RuntimeEnvironment.getApplication(), MyApplication.PREFS_NAME)
                .putString("root_url", server.rootUrl());
        // Here setup() runs create, start and resume at once, whereas on a device the system
        // drives them.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        View root = activity.getWindow().getDecorView();
        long end = System.currentTimeMillis() + 20000;
        RecyclerView list;
        do {
            // Robolectric's main looper runs queued work only when idle() is called, unlike a
            // device's, which runs by itself.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
            list = root.findViewById(and.zealtech.ntcb.R.id.recycler_view);
        } while (System.currentTimeMillis() < end && (list.getAdapter() == null || list.getAdapter().getItemCount() == 0));
        for (int i = 0; i < 40; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        StringBuilder text = new StringBuilder();
        collect(root, text);
        System.out.println("Home screen (" + server.rootUrl() + "):\n" + text);

        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        String path = System.getProperty("start.png", "target/home.png");
        try (FileOutputStream out = new FileOutputStream(path)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + path);
        server.stop();
    }

    private static void collect(View view, StringBuilder text) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            text.append("  ").append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), text);
        }
    }
}
