package com.valnotia.aminer.utils;

public class Config {
    /**
     * Intent action string. Senders and receivers must match it exactly.
     */
    public final static String ACTION = "com.example.action";

    /**
     * System property naming a server (scheme, host and port) that takes the place of every host the
     * app requests; unset, URLs stay as written.
     */
    public final static String SERVER = "aminer.server";

    /**
     * The URL with its scheme and host replaced by the server setting, when set.
     */
    public static String url(String url) {
        String server = System.getProperty(SERVER);
        return server == null ? url : server + url.replaceFirst("^[a-zA-Z]+://[^/]+", "");
    }
}
