package com.belsaren.library;

/**
 * Server addresses. They are settings, not constants: the start screen replaces them with the
 * address the key service returns, and tests point them at their own server.
 */
public class Constants {

    /** API base address; ends in "index.php/api/". */
    public static String BASE_URL = "http://127.0.0.1:8080/index.php/api/";
    /** Host put before the file paths the server returns; no trailing "/". */
    public static String BASE_URL_IMAGE_VIDEO = "http://127.0.0.1:8080";
    /** Registration agreement page. */
    public static String REGISTRATION_AGREEMENT_URL = "http://127.0.0.1:8080/agreement.html";
    /** Privacy policy page. */
    public static String PRIVACY_POLICY_URL = "http://127.0.0.1:8080/privacy.html";
    /** About-us page. */
    public static String ABOUT_US_URL = "http://127.0.0.1:8080/about.html";
}
