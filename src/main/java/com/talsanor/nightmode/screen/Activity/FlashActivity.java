package com.talsanor.nightmode.screen.Activity;

import android.app.Activity;
import android.content.Intent;
import android.hardware.camera2.CameraManager;
import android.os.Bundle;
import android.util.Log;

import com.talsanor.nightmode.screen.AppPref;
import com.talsanor.nightmode.screen.receiver.NotificationHelper;

/**
 * Opened by the notification's flashlight button: turns the torch on, or off when it is on, tells
 * NotificationHelper, and closes.
 */
public class FlashActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // AppPref's flash flag holds what the next tap does: true, its default, turns the torch on.
        boolean turnOn = AppPref.isFlashOn(this);
        try {
            CameraManager cameraManager = (CameraManager) getSystemService(CAMERA_SERVICE);
            cameraManager.setTorchMode(cameraManager.getCameraIdList()[0], turnOn);
            AppPref.setFlashOn(!turnOn, this);
            sendBroadcast(new Intent(this, NotificationHelper.class).setAction(NotificationHelper.flashlightOnAction).putExtra("flashOnOff", turnOn));
        } catch (Exception e) {
            Log.d("FlashActivity", e.toString());
        }
        finish();
    }
}
