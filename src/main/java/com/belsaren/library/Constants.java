package com.belsaren.library;

/**
 * Minimal Constants for the API layer (reconciled with the maker library's Constants at merge).
 * The server addresses are settings: SplashActivity and the tests assign them.
 */
public class Constants {
    public static String BASE_URL = "https://api.app.example/index.php/api/";
    public static String BASE_URL_IMAGE_VIDEO = "https://api.app.example";
    public static String REGISTRATION_AGREEMENT_URL = "https://api.app.example/agreement.html";
    public static String REGISTRATION_AGREEMENT1_URL = "https://api.app.example/privacy.html";
    public static String ABOUT_US_URL = "https://api.app.example/about.html";
}
