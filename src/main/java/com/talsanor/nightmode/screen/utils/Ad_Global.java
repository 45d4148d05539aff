package com.talsanor.nightmode.screen.utils;

public class Ad_Global {
    // Placement ids of the main screen's native ad and of the interstitial shown on switching off
    public static final String Home_Native = "home_native";
    public static final String Home_Full = "home_full";
}
