/*
 * Mutable static settings read at call time; backendUrl has no trailing slash because callers
 * append paths that start with '/'.
 */
package app.network;

/**
 * Settings of the network helpers. backendUrl is the address of the app's backend (cq ads, ad
 * strategy, CPS and push reports); every client of the backend reads it from here.
 */
public class NetConfig {
    public static int connectTimeout = 10000;
    public static int readTimeout = 10000;
    public static String backendUrl = "http://127.0.0.1:18090";
}
