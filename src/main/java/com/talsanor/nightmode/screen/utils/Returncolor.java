package com.talsanor.nightmode.screen.utils;

import android.graphics.Color;

public class Returncolor {

    /**
     * The RGB colour of a black body at this temperature in Kelvin, by a curve fitted to the
     * black-body colours: red to orange below 2000 K, warm white around 4500 K, white at 6600 K.
     */
    public static int fromKelvin(int kelvin) {
        double temp = kelvin / 100.0;
        double red;
        double green;
        double blue;
        if (temp <= 66) {
            red = 255;
            green = 99.4708025861 * Math.log(temp) - 161.1195681661;
        } else {
            red = 329.698727446 * Math.pow(temp - 60, -0.1332047592);
            green = 288.1221695283 * Math.pow(temp - 60, -0.0755148492);
        }
        if (temp >= 66) {
            blue = 255;
        } else if (temp <= 19) {
            blue = 0;
        } else {
            blue = 138.5177312231 * Math.log(temp - 10) - 305.0447927307;
        }
        return Color.rgb(clamp(red), clamp(green), clamp(blue));
    }

    private static int clamp(double value) {
        return (int) Math.max(0, Math.min(255, value));
    }
}
