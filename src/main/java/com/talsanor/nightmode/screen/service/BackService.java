/*
 * Draws the night filter as a system overlay window that takes no touch or focus. It holds a tint
 * layer colored from the saved color temperature and intensity, and a black dim layer from the
 * saved dim level. Each start command first stores any ct, in or dim extras in preferences, then
 * adds the overlay or recolors the one already attached. onDestroy removes the window, and the
 * static isRunning flag is true between onCreate and the end of onDestroy.
 */
package com.talsanor.nightmode.screen.service;

import android.annotation.SuppressLint;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.os.Build;
import android.os.IBinder;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;

import com.talsanor.nightmode.screen.AppPref;
import com.talsanor.nightmode.screen.Poinntclass;
import com.talsanor.nightmode.screen.R;
import com.talsanor.nightmode.screen.utils.Returncolor;

public class BackService extends Service {
    public static boolean serviceStarted = false;
    public static boolean isRunning = false;
    private View view_light;
    private boolean overlayAttached = false;
    String TAG = "BackService11";
    int index;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    private void showOverlay() {
        // A view with no parent, for example one left behind after addView failed, is dropped so a
        // fresh one is inflated and added.
        if (view_light != null) {
            if (view_light.getParent() == null) {
                view_light = null;
            }
        }


        if (view_light == null) {
            view_light = LayoutInflater.from(this).inflate(R.layout.custom_view, null);
            WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
            Point screenSize = Poinntclass.getScreenSize(this);
            // Both sides take the longer screen edge plus 200, so a 1080x2340 screen gets a
            // 2540x2540 square that still covers the screen after rotation.
            int max = Math.max(screenSize.x, screenSize.y);

            final int LAYOUT_FLAG;
            // Android O and later allow only TYPE_APPLICATION_OVERLAY for app overlay windows;
            // older versions use TYPE_PHONE.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                LAYOUT_FLAG = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
            } else {
                LAYOUT_FLAG = WindowManager.LayoutParams.TYPE_PHONE;
            }

            WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                    max + 200,
                    max + 200,
                    LAYOUT_FLAG,
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                            | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
                            | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
                            | WindowManager.LayoutParams.FLAG_LAYOUT_INSET_DECOR,

                    PixelFormat.TRANSPARENT);

            // If the window can't be added, for example without overlay permission, the method
            // returns before touching the layers, and the flag stays false so removeOverlay skips
            // removeView.
            try {
                wm.addView(view_light, params);
                overlayAttached = true;
            } catch (Exception e) {
                overlayAttached = false;
                e.printStackTrace();
                return;
            }
        }

        View tintLayer = view_light.findViewById(R.id.e1);
        View dimLayer = view_light.findViewById(R.id.e2);

        // Passing -1 makes each method read the saved preference instead of taking an explicit
        // value.
        tintLayer.setBackgroundColor(intensity_method(-1));
        dimLayer.setBackgroundColor(screen_dim_method(-1));
    }

    private void removeOverlay() {
        if (view_light != null) {

            WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
            if (overlayAttached)
                wm.removeView(view_light);

            overlayAttached = false;
            view_light = null;
        }
    }


    /**
     * Alpha is the percentage of 255, clamped to 0..80: the default 35 gives (int)(0.35*255) = 89,
     * and any value above 80 gives 204. The color comes from Returncolor.fromKelvin on the saved
     * temperature, default 3200, with its own alpha replaced.
     */
    private int intensity_method(int intensity) {

        int percent = 0;
        int alpha;

        int colorTemperature = AppPref.getint_value("ct", 3200, getApplicationContext());
        int rgb = Returncolor.fromKelvin(colorTemperature);

        if (intensity == -1)
            percent = AppPref.getint_value("in", 35, getApplicationContext());
        else
            percent = intensity;

        if (percent > 80)
            percent = 80;

        if (percent < 0)
            percent = 0;

        alpha = (int) ((percent / 100.0f) * 255);


        rgb = Color.argb(alpha, Color.red(rgb), Color.green(rgb), Color.blue(rgb));
        return rgb;
    }

    /**
     * Plain black whose alpha is the dim percentage clamped to 0..75, so the layer never becomes
     * fully opaque: 75 gives 191, and the default 0 leaves it transparent.
     */
    private int screen_dim_method(int dim) {

        int percent ;
        int alpha;
        int rgb = 0;

        if (dim == -1)
            percent = AppPref.getint_value("dim", 0, getApplicationContext());
        else
            percent = dim;

        if (percent > 75)
            percent = 75;

        if (percent < 0)
            percent = 0;

        alpha = (int) ((percent / 100.0f) * 255);

        rgb = Color.argb(alpha, 0, 0, 0);
        return rgb;
    }

    @Override
    public void onCreate() {
        isRunning = true;
        super.onCreate();
    }


    @Override
    public void onDestroy() {
        removeOverlay();
        super.onDestroy();
        isRunning = false;
    }

    @SuppressLint("WrongConstant")
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {


        // A sticky restart can redeliver a null intent; in that case the saved values are used
        // unchanged.
        if (intent != null) {
            saveExtra(intent, "ct");
            saveExtra(intent, "in");
            saveExtra(intent, "dim");
        }

        Log.i(TAG, "onStartCommand: ");
        showOverlay();
        return START_STICKY;
    }

    /**
     * Only extras that are present and not -1 are written, so -1 leaves the stored value as it is.
     */
    private void saveExtra(Intent intent, String key) {
        if (intent.hasExtra(key)) {
            int value = intent.getIntExtra(key, -1);

            if (value != -1) {
                AppPref.setint_value(key, value, getApplicationContext());
            }
        }
    }

}
