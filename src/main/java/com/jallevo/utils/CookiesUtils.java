/*
 * Sets and clears WebView cookies through the shared CookieManager. Each setter formats a
 * "name=value" string and hands it to setCookie, either for a caller-given Uri or for the fixed
 * PCLOUD_DOMAIN. setCookie and removeAllCookies swallow AndroidRuntimeException, so a failure
 * leaves cookies unchanged without telling the caller.
 */
package com.jallevo.utils;

import android.net.Uri;
import android.util.AndroidRuntimeException;
import android.webkit.CookieManager;

public class CookiesUtils {

    private static final String AUTH_COOKIE_FORMAT = "pcauth=%s";
    private static final String LANGUAGE_COOKIE_FORMAT = "lang=%s";
    private static final String LOCATION_ID_FORMAT = "locationid=%d";
    private static final String PCLOUD_DOMAIN = ".jallevo.com";


    /**
     * Private constructor: the class holds only static helpers.
     */
    private CookiesUtils() {
    }

    public static void removeAllCookies(){
        try {
            // With a null callback the removal runs asynchronously and the caller gets no notice
            // when it is done.
            CookieManager.getInstance().removeAllCookies(null);
        } catch(AndroidRuntimeException ignored){
        }
    }

    public static void setCookie(String uri, String value){
        try {
            CookieManager.getInstance().setCookie(uri, value);
        } catch(AndroidRuntimeException ignored){
        }
    }

    public static void setLanguageCookie(Uri uri, String language){
        // The whole Uri string is used as the cookie URL, whereas setTokenCookie(Uri, String) uses
        // only the host.
        setCookie(uri.toString(), String.format(LANGUAGE_COOKIE_FORMAT, language));
    }

    public static void setLanguageCookie(String language){
        setCookie(PCLOUD_DOMAIN, String.format(LANGUAGE_COOKIE_FORMAT, language));
    }

    public static void setServiceLocationCookie(long locationId){
        // Example: locationId 3 gives "locationid=3" on PCLOUD_DOMAIN.
        setCookie(PCLOUD_DOMAIN, String.format(LOCATION_ID_FORMAT, locationId));
    }

    public static void setTokenCookie(Uri uri, String token){
        // Only the Uri's host is passed as the cookie URL, so the path and scheme are dropped.
        setCookie(uri.getHost(), String.format(AUTH_COOKIE_FORMAT, token));
    }

    public static void setTokenCookie(String token){
        setCookie(PCLOUD_DOMAIN, String.format(AUTH_COOKIE_FORMAT, token));
    }
}
