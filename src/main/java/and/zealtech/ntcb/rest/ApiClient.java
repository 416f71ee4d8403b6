/*
 * Keeps one shared Retrofit client for the server and rebuilds it whenever the stored root URL
 * stops matching the client's base URL, so a changed preference takes effect on the next getClient
 * call.
 */
package and.zealtech.ntcb.rest;

import and.zealtech.ntcb.R;
import and.zealtech.ntcb.epubtest.MyApplication;

import android.content.Context;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Retrofit for the library's server. Its address is the "root_url" preference, by default the
 * root_url string resource.
 */
public class ApiClient {

    private static Retrofit retrofit;

    /**
     * Synchronized so two callers cannot rebuild at once and race on the static field.
     */
    public static synchronized Retrofit getClient(Context context) {
        String rootUrl = MyApplication.prefs(context).getString("root_url", context.getString(R.string.root_url));
        if (retrofit == null || !retrofit.baseUrl().toString().equals(rootUrl)) {
            // Retrofit requires the base URL to end in "/" and throws IllegalArgumentException
            // otherwise.
            retrofit = new Retrofit.Builder()
                    .baseUrl(rootUrl)
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                    .build();
        }
        return retrofit;
    }
}
