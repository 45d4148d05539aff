package com.talsanor.nightmode.screen.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import com.talsanor.nightmode.screen.R;

public class Settingclass {

    /**
     * Whether the app may draw over other apps, which BackService's overlay needs.
     */
    public static boolean canDrawOverlays(Context context) {
        return Settings.canDrawOverlays(context);
    }

    /**
     * Shows a dialog whose button opens the system's overlay permission screen for this app; the
     * result comes back to the activity under requestCode.
     */
    public static Dialog showPermissionDialog(final Activity activity, final int requestCode) {
        return new AlertDialog.Builder(activity)
                .setTitle(R.string.app_name)
                .setMessage("To filter the screen, allow this app to draw over other apps.")
                .setCancelable(false)
                .setPositiveButton("Allow", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + activity.getPackageName()));
                        activity.startActivityForResult(intent, requestCode);
                    }
                })
                .show();
    }
}
