package com.talsanor.nightmode.screen.utils;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.talsanor.nightmode.screen.AppPref;
import com.talsanor.nightmode.screen.receiver.BootReceiver;
import com.talsanor.nightmode.screen.receiver.RepearAlarmReceiver;

import java.util.Calendar;

/**
 * The timer's alarms: startLight at the stored "from" time ("timeS") and stopLight at the "to"
 * time ("timeE"), both to BootReceiver, and the 3-hour and 12-hour alarms to RepearAlarmReceiver
 * that keep them armed.
 */
public class Alarmmanagerclass {
    static final int LIGHT_ON = 1;
    static final int LIGHT_OFF = 2;

    /**
     * The number in one part of a "HH:MM" time.
     */
    public static int Splitdata(String part) {
        return Integer.parseInt(part.trim());
    }

    private static int minutes(String time) {
        String[] parts = time.split(":");
        return Splitdata(parts[0]) * 60 + Splitdata(parts[1]);
    }

    /**
     * Whether now lies in the timer's window, from its start up to its end. A window whose end is
     * before its start passes midnight.
     */
    public static boolean getAlarm(Context context) {
        int from = minutes(AppPref.getstring_value("timeS", "22:00", context));
        int to = minutes(AppPref.getstring_value("timeE", "08:00", context));
        Calendar now = Calendar.getInstance();
        int current = now.get(Calendar.HOUR_OF_DAY) * 60 + now.get(Calendar.MINUTE);
        if (from <= to) {
            return current >= from && current < to;
        }
        return current >= from || current < to;
    }

    /**
     * While the timer is on, arms startLight at the next "from" time and stopLight at the next "to"
     * time; while it is off, cancels both.
     */
    public static void setByOnLightOnOff(Context context) {
        boolean timeOn = AppPref.getBooolean_value("timeOn", false, context);
        setLightAlarm(context, LIGHT_ON, "com.talsanor.nightmode.screen.startLight", AppPref.getstring_value("timeS", "22:00", context), timeOn);
        setLightAlarm(context, LIGHT_OFF, "com.talsanor.nightmode.screen.stopLight", AppPref.getstring_value("timeE", "08:00", context), timeOn);
    }

    private static void setLightAlarm(Context context, int requestCode, String action, String time, boolean arm) {
        Intent intent = new Intent(context, BootReceiver.class).setAction(action);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        if (!arm) {
            ((AlarmManager) context.getSystemService(Context.ALARM_SERVICE)).cancel(pendingIntent);
            return;
        }
        int minutes = minutes(time);
        Calendar next = Calendar.getInstance();
        next.set(Calendar.HOUR_OF_DAY, minutes / 60);
        next.set(Calendar.MINUTE, minutes % 60);
        next.set(Calendar.SECOND, 0);
        next.set(Calendar.MILLISECOND, 0);
        if (!next.after(Calendar.getInstance())) {
            next.add(Calendar.DAY_OF_MONTH, 1);
        }
        setAlarm(context, next.getTimeInMillis(), pendingIntent);
    }

    public static void setBy3Hour(Context context) {
        setRepeatAlarm(context, Constants.repeadetlyBy3, 3);
    }

    public static void setBy12Hour(Context context) {
        setRepeatAlarm(context, Constants.repeadetlyBy12, 12);
    }

    private static void setRepeatAlarm(Context context, int requestCode, int hours) {
        Intent intent = new Intent(context, RepearAlarmReceiver.class).putExtra("RequestCode", requestCode);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        setAlarm(context, System.currentTimeMillis() + hours * AlarmManager.INTERVAL_HOUR, pendingIntent);
    }

    /**
     * Arms the next on and off alarms again from the stored times.
     */
    public static void setAlarmaction(Context context) {
        setByOnLightOnOff(context);
    }

    /**
     * Starts the service cls after this many seconds; the PendingIntent is returned so that the
     * caller can cancel it.
     */
    public static PendingIntent pendingIntent(Context context, int requestCode, Class<?> cls, int seconds) {
        PendingIntent pendingIntent = PendingIntent.getService(context, requestCode, new Intent(context, cls), PendingIntent.FLAG_UPDATE_CURRENT);
        setAlarm(context, System.currentTimeMillis() + seconds * 1000L, pendingIntent);
        return pendingIntent;
    }

    private static void setAlarm(Context context, long triggerAt, PendingIntent pendingIntent) {
        ((AlarmManager) context.getSystemService(Context.ALARM_SERVICE)).setExact(AlarmManager.RTC_WAKEUP, triggerAt, pendingIntent);
    }
}
