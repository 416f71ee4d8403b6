package and.zealtech.ntcb;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;
import java.util.Map;

/**
 * The user's stored settings (session token, member aid, language, server address), one instance
 * per preferences file. A null Context gets the instance that was made last for that name.
 */
public class MySharedPreferences {

    private static final Map<String, MySharedPreferences> instances = new HashMap<>();

    private final Context context;
    private final SharedPreferences preferences;

    private MySharedPreferences(Context context, String name) {
        this.context = context;
        this.preferences = context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public static synchronized MySharedPreferences getInstance(Context context, String name) {
        MySharedPreferences instance = instances.get(name);
        if (context != null && (instance == null || instance.context != context.getApplicationContext())) {
            instance = new MySharedPreferences(context.getApplicationContext(), name);
            instances.put(name, instance);
        }
        return instance;
    }

    public String getString(String key, String defValue) {
        return preferences.getString(key, defValue);
    }

    public void putString(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }
}
