package com.talsanor.nightmode.screen.Activity;

import android.app.Application;

import com.talsanor.nightmode.screen.receiver.NotificationHelper;

public class MyApplication extends Application {
    private static MyApplication instance;

    public static MyApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // Built here so that Main2Activity.onResume's NotifyNotification has a notification to post.
        NotificationHelper.getNotification();
    }
}
