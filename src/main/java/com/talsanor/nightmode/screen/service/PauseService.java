/*
 * Runs a one-minute countdown. Each second it shows the remaining seconds in Main2Activity's
 * static text, keeps its switch off and broadcasts the time left. At the end it starts the light
 * service again, turns the switch on, broadcasts zero and stops itself. Before a new countdown
 * starts, and when the service is destroyed, cancelAlarm stops the running timer and its
 * PendingIntent, so only the latest countdown reports.
 */
package com.talsanor.nightmode.screen.service;

import android.annotation.SuppressLint;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.CountDownTimer;
import android.os.IBinder;

import com.talsanor.nightmode.screen.Activity.Main2Activity;
import com.talsanor.nightmode.screen.R;
import com.talsanor.nightmode.screen.utils.Alarmmanagerclass;

import java.util.Locale;

public class PauseService extends Service {

    public static boolean isRunning = false;
    private CountDownTimer countdown_time;
    private PendingIntent pedingintent_alarm;
    private boolean cancelled;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        isRunning = true;
        super.onCreate();
    }

    @Override
    public void onDestroy() {

        cancelAlarm();
        super.onDestroy();

        isRunning = false;
    }

    @SuppressLint("WrongConstant")
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        startCountdown();
        return START_STICKY;
    }

    private void startCountdown() {

        // An earlier countdown is cancelled first, so a second start command restarts the minute
        // instead of running two timers.
        cancelAlarm();
        // cancelAlarm has just set this flag to true, so it is cleared here for the new timer.
        cancelled = false;
        // 60000 ms in total with a tick every 1000 ms; the text shows whole seconds left, so 42000
        // ms gives 00:42.
        countdown_time = new CountDownTimer( 60000, 1000) {

                    @Override
                    public void onTick(long millisUntilFinished) {

                        // Ticks still queued after a cancel return here instead of updating views
                        // or broadcasting.
                        if (cancelled)
                            return;


                        // The activity's views are static fields that may be unset, so each one is
                        // checked for null before use.
                        if (Main2Activity.switch_paused_text != null) {
                            Main2Activity.switch_paused_text.setText(
                                    String.format(Locale.ENGLISH, "00:%02d", (int) (millisUntilFinished / 1000))
                            );
                        }

                        Intent intent = new Intent("com.talsanor.nightmode.screen.pause");
                        intent.putExtra("leftTime", millisUntilFinished);


                        if (Main2Activity.switch_nightmode != null) {
                            Main2Activity.switch_nightmode.setChecked(false);
                        }

                        sendBroadcast(intent);
                    }

                    @Override
                    public void onFinish() {
                        if (cancelled)
                            return;
                        // Cleared so a later cancelAlarm does not cancel a timer that has already
                        // finished.
                        countdown_time = null;

                        Main2Activity.startLightService(getApplicationContext());
                        Intent intent = new Intent("com.talsanor.nightmode.screen.pause");
                        intent.putExtra("leftTime", 0);

                        if (Main2Activity.switch_nightmode != null) {
                            Main2Activity.switch_nightmode.setChecked(true);
                        }

                        if (Main2Activity.switch_paused_text != null) {
                            Main2Activity.switch_paused_text.setText(getApplicationContext().getResources().getString(R.string.bj));
                        }

                        sendBroadcast(intent);
                        stopSelf();
                    }
                };

        countdown_time.start();
        // The returned PendingIntent is kept only so that cancelAlarm can cancel it with
        // AlarmManager and then cancel the PendingIntent itself.
        pedingintent_alarm = Alarmmanagerclass.pendingIntent(this, 850, getClass(), 70);
    }

    @SuppressLint("WrongConstant")
    private void cancelAlarm() {
        // The flag is set before the timer is cancelled, so a callback already queued sees it and
        // returns early.
        cancelled = true;
        if (countdown_time != null) {
            countdown_time.cancel();
            countdown_time = null;
        }

        if (pedingintent_alarm != null) {
            AlarmManager am = (AlarmManager) getSystemService(ALARM_SERVICE);
            am.cancel(pedingintent_alarm);
            pedingintent_alarm.cancel();
            pedingintent_alarm = null;
        }
    }

}
