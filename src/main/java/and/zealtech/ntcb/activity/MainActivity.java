/*
 * Launcher screen that puts the home fragment into its container.
 */
package and.zealtech.ntcb.activity;

import and.zealtech.ntcb.R;
import and.zealtech.ntcb.fragment.ElibraryFragment;

import android.os.Bundle;

/**
 * The launcher: shows the home screen (ElibraryFragment).
 */
public class MainActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Only on a fresh start: after recreation the fragment manager brings back the fragment
        // already there, and adding another would stack a second copy.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.container, new ElibraryFragment())
                    .commit();
        }
    }
}
