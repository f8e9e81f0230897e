package com.pririDor.Utils;

/**
 * Global string constants shared across the app.
 */
public final class AppConstants {

    /**
     * Every member is a compile-time String constant, which callers inline. After changing a
     * value, rebuild every class that reads it.
     */
    private AppConstants() {
        // Utility class – prevent instantiation
    }

    /** URL to remote JSON that publishes latest_version_code and optional min_supported_version_code. */
    public static final String UPDATE_CHECK_URL = "https://updates.example/LandingPage/apk-update.json";

    /** Intent extra key for passing the update URL. */
    public static final String EXTRA_UPDATE_URL = "extra_update_url";

    /** SharedPreferences name for general app data. */
    public static final String PREF_APP_DATA = "AppData";

    /** SharedPreferences name for customer details/session. */
    public static final String PREF_CUSTOMER_DETAILS = "CustomerDetails";
}
