package com.talsanor.nightmode.screen;

import android.content.Context;
import android.graphics.Point;
import android.view.WindowManager;

public class Poinntclass {

    /**
     * The screen's real size in pixels, system bars included.
     */
    public static Point getScreenSize(Context context) {
        Point point = new Point();
        ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getRealSize(point);
        return point;
    }
}
