/*
 * Builds a persistent notification with a custom layout and receives the broadcasts sent by its
 * buttons. The filter button toggles night mode, the settings button opens the main screen and the
 * flashlight button opens the flashlight screen. getNotification has to run first: it fills the
 * static views and notification that setLightOnOffToggle, the flashlight branch of onReceive and
 * NotifyNotification later edit and repost under NOTIF_ID. When the saved toggle preference is
 * off, nothing is built or posted, and getNotification returns whatever notification was built
 * before, or null.
 */
package com.talsanor.nightmode.screen.receiver;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.view.View;
import android.widget.RemoteViews;

import com.talsanor.nightmode.screen.Activity.FlashActivity;
import com.talsanor.nightmode.screen.Activity.Main2Activity;
import com.talsanor.nightmode.screen.Activity.MyApplication;
import com.talsanor.nightmode.screen.AppPref;
import com.talsanor.nightmode.screen.R;

public class NotificationHelper extends BroadcastReceiver {


    /**
     * Static so that the receiver instance the system creates for each broadcast edits the same
     * views and notification that getNotification built.
     */
    public static NotificationCompat.Builder mBuilder;
    public static RemoteViews mRemoteViews;
    public static String lightOnAction = "com.talsanor.nightmode.screen.isOn";
    public static String ToggleChangeAction = "com.talsanor.nightmode.screen.ToggleChangeAction";
    public static String NotificationToggleChange = "com.talsanor.nightmode.screen.NotificationToggleChange";
    public static String flashlightOnAction = "com.talsanor.nightmode.screen.flashlightOnAction";
    public static int NOTIF_ID = 100;
    public static NotificationManager mNotificationManager;
    public static Notification mNotification = null;
    public static String NOTIFICATION_CHANNEL_ID1 = "channe1";
    public static NotificationChannel chan2 = null;
    /**
     * Set from the application instance by getNotification and cancelNotification.
     * setLightOnOffToggle reads colors through it, but only once mRemoteViews exists, and
     * getNotification sets this field before it builds the views.
     */
    public static Context context;

    @SuppressLint("WrongConstant")
    public static Notification getNotification() {
        context = MyApplication.getInstance();

        mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        if (AppPref.getToggle(context)) {
            Intent intentNotif = new Intent(context, Main2Activity.class);
            // CLEAR_TOP with SINGLE_TOP brings an existing main activity to the front instead of
            // stacking a new copy on top of it.
            intentNotif.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                    | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            PendingIntent pendIntent = PendingIntent.getActivity(context, 0, intentNotif, PendingIntent.FLAG_UPDATE_CURRENT);

            mRemoteViews = new RemoteViews(context.getPackageName(), R.layout.notification_locked);

            mBuilder = new NotificationCompat.Builder(context);

            CharSequence ticker = "ticker_text";
            mRemoteViews.setTextViewText(R.id.tv_filter, "Night mode");
            // The filter button sends lightOnAction back to this receiver with toggle=11, which
            // onReceive treats as a tap on the notification.
            Intent intent1 = new Intent(context, NotificationHelper.class).setAction(lightOnAction).putExtra("toggle",11);
            mRemoteViews.setOnClickPendingIntent(R.id.ly_filter, PendingIntent.getBroadcast(context, 101, intent1, PendingIntent.FLAG_UPDATE_CURRENT));

            Intent intent2 = new Intent(context, Main2Activity.class);
            mRemoteViews.setOnClickPendingIntent(R.id.ly_setting, PendingIntent.getActivity(context, 0, intent2, PendingIntent.FLAG_UPDATE_CURRENT));

            mRemoteViews.setTextColor(R.id.tv_flash_light, context.getResources().getColor(R.color.white));
            Intent intentflash = new Intent(context, FlashActivity.class);
            intentflash.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            PendingIntent pi = PendingIntent.getActivity(context, 0, intentflash, PendingIntent.FLAG_UPDATE_CURRENT);
            mRemoteViews.setOnClickPendingIntent(R.id.ly_flash_light, pi);

            // Android O and later need a channel before posting; calling createNotificationChannel
            // again with the same id keeps the existing channel, so each rebuild may call it.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                chan2 = new NotificationChannel(NOTIFICATION_CHANNEL_ID1, "notification", NotificationManager.IMPORTANCE_LOW);
                chan2.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
                mNotificationManager.createNotificationChannel(chan2);
                mNotification = new Notification.Builder(context, NOTIFICATION_CHANNEL_ID1)
                        .setSmallIcon(R.drawable.notofication_icon)
                        .setAutoCancel(false)
                        .setOngoing(true)
                        .setContentIntent(pendIntent)
                        .setTicker(ticker)
                        .build();

            } else {
                mNotification = new Notification.Builder(context)
                        .setSmallIcon(R.drawable.notofication_icon)
                        .setAutoCancel(false)
                        .setOngoing(true)
                        .setContentIntent(pendIntent)
                        .setTicker(ticker)
                        .build();

            }

            // The custom layout replaces the standard content, and FLAG_NO_CLEAR keeps a clear-all
            // from removing the notification.
            mNotification.contentView = mRemoteViews;
            mNotification.flags |= Notification.FLAG_NO_CLEAR;
        }
        return mNotification;
    }

    /**
     * Removes only the NOTIF_ID notification; the static views and notification stay, so
     * NotifyNotification can post them again later.
     */
    public static void cancelNotification() {
        context = MyApplication.getInstance();
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.cancel(NOTIF_ID);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // With toggle 11, the light is stopped or started from the saved isON flag, and ON_OFF
        // takes the old state, so true means the light has just been turned off. With any other
        // toggle value the service is left alone, and ON_OFF is true exactly when the flag says
        // the light is off.
        boolean ON_OFF = false;
        int toglechange = intent.getIntExtra("toggle", -1);
        String action = intent.getAction();
        if (action.equals(lightOnAction)) {
            if (toglechange == 11) {
                boolean isOn = AppPref.getBooolean_value("isON", false, context);
                if (isOn) {
                    ON_OFF = true;
                    Main2Activity.stopLightService(context);
                } else {
                    ON_OFF = false;
                    Main2Activity.back_startservice(context, null, 0);
                }
            } else {
                ON_OFF = !AppPref.getBooolean_value("isON", false, context);
            }

            setLightOnOffToggle(ON_OFF);
            NotifyNotification(context);
            // Announces the change with ToggleChangeAction to any receiver registered for it.
            context.sendBroadcast(new Intent().setAction(ToggleChangeAction));
        } else if (action.equals(flashlightOnAction)) {
            // The sender's flashOnOff extra chooses which flashlight icon shows. If the views were
            // never built, only the repost below runs, and it posts nothing while mNotification is
            // null.
            boolean flashOnOff = intent.getBooleanExtra("flashOnOff", false);
            if (null != mRemoteViews) {
                if (flashOnOff) {
                    mRemoteViews.setViewVisibility(R.id.iv_flash_light_off, View.GONE);
                    mRemoteViews.setViewVisibility(R.id.iv_flash_light_on, View.VISIBLE);
                    mRemoteViews.setTextColor(R.id.tv_flash_light, context.getResources().getColor(R.color.notification_textcolor));
                } else {
                    mRemoteViews.setViewVisibility(R.id.iv_flash_light_off, View.VISIBLE);
                    mRemoteViews.setViewVisibility(R.id.iv_flash_light_on, View.GONE);
                    mRemoteViews.setTextColor(R.id.tv_flash_light, context.getResources().getColor(R.color.white));
                }
            }
            NotifyNotification(context);
        }
    }

    /**
     * True shows the filter-off icon with white text; false shows the filter-on icon with the
     * highlight text color. Only mRemoteViews is edited, so NotifyNotification must follow for the
     * change to appear.
     */
    public static void setLightOnOffToggle(boolean lightOnOffToggle) {

        if (null != mRemoteViews) {
            if (lightOnOffToggle) {
                mRemoteViews.setViewVisibility(R.id.iv_filter_off, View.VISIBLE);
                mRemoteViews.setViewVisibility(R.id.iv_filter_on, View.GONE);
                mRemoteViews.setTextColor(R.id.tv_filter, context.getResources().getColor(R.color.white));
            } else {
                mRemoteViews.setTextColor(R.id.tv_filter, context.getResources().getColor(R.color.notification_textcolor));
                mRemoteViews.setViewVisibility(R.id.iv_filter_off, View.GONE);
                mRemoteViews.setViewVisibility(R.id.iv_filter_on, View.VISIBLE);
            }
        }
    }

    public static void NotifyNotification(Context context) {
        // Reposts the same Notification object, whose content view is mRemoteViews, so edits made
        // since the last post are shown. Nothing is posted when the toggle preference is off or no
        // notification was built.
        if (null != mNotification && AppPref.getToggle(context)) {
            NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            mNotificationManager.notify(NOTIF_ID, mNotification);
        }
    }

}
