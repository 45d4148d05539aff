package com.talsanor.nightmode.screen.Activity;

import com.talsanor.nightmode.screen.receiver.NotificationHelper;

/**
 * Robolectric takes this application for the tests: each test starts as a new process does, without
 * the static state that the test before it left.
 */
public class TestMyApplication extends MyApplication {

    @Override
    public void onCreate() {
        NotificationHelper.mNotification = null;
        NotificationHelper.mRemoteViews = null;
        Main2Activity.switch_nightmode = null;
        Main2Activity.isPaused = false;
        Main2Activity.ignoreCheckChange = false;
        super.onCreate();
    }
}
