/*
 * Holds the API base address and hands out one shared Retrofit built for that address.
 */
package com.pririDor.Connection;

import android.os.Handler;
import android.os.Looper;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class AppConfig {

    /**
     * Root of the API; every call is a "<name>.php" under it. The start and the tests point it at
     * the stub server they run.
     */
    public static String BASE_URL = System.getProperty("api.base.url", "http://localhost:8080/");

    /**
     * The cached instance and the base it was built with; they are compared on each call to detect
     * a change of BASE_URL.
     */
    private static Retrofit retrofit;
    private static String retrofitUrl;

    /**
     * Rebuilt when BASE_URL has changed. Callbacks are posted to the main looper, as on a phone.
     */
    public static synchronized Retrofit getRetrofit() {
        // Being synchronized lets concurrent first callers share one build; a Retrofit already
        // handed out keeps its old base, and Retrofit requires the base to end with "/".
        if (retrofit == null || !BASE_URL.equals(retrofitUrl)) {
            retrofitUrl = BASE_URL;
            retrofit = new Retrofit.Builder()
                    .baseUrl(BASE_URL)
                    .addConverterFactory(GsonConverterFactory.create())
                    .callbackExecutor(r -> new Handler(Looper.getMainLooper()).post(r))
                    .build();
        }
        return retrofit;
    }
}
