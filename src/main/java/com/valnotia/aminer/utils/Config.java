package com.valnotia.aminer.utils;

public class Config {
    /**
     * Intent action string. Senders and receivers must match it exactly.
     */
    public final static String ACTION = "com.example.action";
}
