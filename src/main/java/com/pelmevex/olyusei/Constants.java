package com.pelmevex.olyusei;

public class Constants {
    private static final String API_URL_TEST = "http://192.168.1.144:8003/";
    private static final String API_URL_GLIDE_TEST = "http://192.168.1.144:8003";
    private static final String API_URL = "https://api.example/";
    private static final String API_URL_GLIDE = "https://api.example";
    public static final String PREFERENCES_USER = "prefs_user";

    /**
     * The system property "api.url" (e.g. http://127.0.0.1:8003/) points the app at another
     * server. Without it, debug builds use the test server and release builds the public API. The
     * Glide variants are the same addresses without the trailing slash.
     */
    public static String getApiUrl() {
        return System.getProperty("api.url", BuildConfig.DEBUG ? API_URL_TEST : API_URL);
    }

    public static String getGlideApiUrl() {
        String apiUrl = System.getProperty("api.url");
        return apiUrl != null ? apiUrl.replaceAll("/$", "") : BuildConfig.DEBUG ? API_URL_GLIDE_TEST : API_URL_GLIDE;
    }
}
