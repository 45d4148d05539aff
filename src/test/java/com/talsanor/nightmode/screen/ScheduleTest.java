/*
 * Exercises the night filter's scheduling through Robolectric's AlarmManager shadow. Each alarm
 * carries either a START or STOP action or a "RequestCode" extra; the tests find alarms by these,
 * fire them, and idle the main looper so the broadcasts reach their receivers. Windows are stored
 * in AppPref as "HH:mm" strings offset from the current time, so they hold on any day. The
 * filter's state is read from the "isON" flag.
 */
package com.talsanor.nightmode.screen;

import android.app.AlarmManager;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.TextView;

import com.talsanor.nightmode.screen.Activity.Main2Activity;
import com.talsanor.nightmode.screen.receiver.BootReceiver;
import com.talsanor.nightmode.screen.service.BackService;
import com.talsanor.nightmode.screen.utils.Alarmmanagerclass;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;
import java.util.Locale;

import static com.talsanor.nightmode.screen.Screens.app;
import static com.talsanor.nightmode.screen.Screens.shown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The timer's alarms, the repeat alarms, boot, and the start and stop broadcasts. */
@RunWith(RobolectricTestRunner.class)
public class ScheduleTest {
    private static final String START = "com.talsanor.nightmode.screen.startLight";
    private static final String STOP = "com.talsanor.nightmode.screen.stopLight";

    /**
     * Calendar carries the date over, so only the clock time is kept: at 23:50, at(15) gives
     * "00:05".
     */
    private static String at(int minutesFromNow) {
        Calendar time = Calendar.getInstance();
        time.add(Calendar.MINUTE, minutesFromNow);
        return String.format(Locale.ENGLISH, "%02d:%02d", time.get(Calendar.HOUR_OF_DAY), time.get(Calendar.MINUTE));
    }

    /**
     * Stores the start under "timeS" and the end under "timeE", the keys the scheduling code
     * reads.
     */
    private static void window(int from, int to) {
        AppPref.setstring_value("timeS", at(from), app());
        AppPref.setstring_value("timeE", at(to), app());
    }

    private static ShadowAlarmManager alarms() {
        return shadowOf((AlarmManager) app().getSystemService(Context.ALARM_SERVICE));
    }

    /** The alarm that sends this action, or this "RequestCode" to RepearAlarmReceiver. */
    private static ScheduledAlarm alarm(String actionOrCode) {
        // Returns the first match, or null when none is scheduled; the tests use null to check
        // that an alarm was cancelled.
        for (ScheduledAlarm alarm : alarms().getScheduledAlarms()) {
            Intent intent = shadowOf(alarm.operation).getSavedIntent();
            // The int extra is compared as decimal text, so alarm("3") finds RequestCode 3;
            // intents without the extra read -1, which the tests never ask for.
            if (actionOrCode.equals(intent.getAction()) || actionOrCode.equals("" + intent.getIntExtra("RequestCode", -1))) {
                return alarm;
            }
        }
        return null;
    }

    private static boolean isOn() {
        return AppPref.getBooolean_value("isON", false, app());
    }

    @Test
    public void theTimerSwitchedOnInsideItsWindowTurnsTheFilterOnAndItsAlarmsSwitchIt() {
        // The window runs from an hour ago to an hour ahead, so now falls inside it and switching
        // the timer on also turns the filter on.
        window(-60, 60);
        Main2Activity main = Screens.launch();
        main.findViewById(R.id.is_notification).performClick();
        assertTrue(isOn());
        assertTrue(shown(main, R.id.linear_from_time) && shown(main, R.id.linear_to_time));
        long inAnHour = Calendar.getInstance().getTimeInMillis() + AlarmManager.INTERVAL_HOUR;
        // The stop alarm must fall within 120000 ms, two minutes, of one hour ahead, which leaves
        // room for the minute rounding done by at().
        assertTrue(Math.abs(alarm(STOP).triggerAtTime - inAnHour) <= 120000);
        // The start time passed an hour ago, so the next start is tomorrow, about 23 hours away;
        // requiring more than 22 hours leaves slack.
        assertTrue(alarm(START).triggerAtTime > inAnHour + 21 * AlarmManager.INTERVAL_HOUR);

        // Firing only sends the pending intent; the receiver runs when the looper idles.
        alarms().fireAlarm(alarm(STOP));
        Screens.idle(0);
        assertFalse(isOn());
        assertFalse(((CheckBox) main.findViewById(R.id.switch_night_mode)).isChecked());
        alarms().fireAlarm(alarm(START));
        Screens.idle(0);
        assertTrue(isOn());
        assertTrue(((CheckBox) main.findViewById(R.id.switch_night_mode)).isChecked());
    }

    @Test
    public void theTimePickerMovesTheAlarmAndSwitchingTheTimerOffCancelsBoth() {
        // The window starts an hour ahead, so the timer arms its alarms but the filter stays off.
        window(60, 120);
        Main2Activity main = Screens.launch();
        main.findViewById(R.id.is_notification).performClick();
        assertFalse(isOn());
        main.findViewById(R.id.linear_from_time).performClick();
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateTime(7, 5);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals("07:05", ((TextView) main.findViewById(R.id.txt_from_time)).getText().toString());
        Calendar on = Calendar.getInstance();
        on.setTimeInMillis(alarm(START).triggerAtTime);
        // Compares the alarm's minutes of the day: 7:05 gives 7 * 60 + 5 = 425.
        assertEquals(7 * 60 + 5, on.get(Calendar.HOUR_OF_DAY) * 60 + on.get(Calendar.MINUTE));

        main.findViewById(R.id.is_notification).performClick();
        assertNull(alarm(START));
        assertNull(alarm(STOP));
        assertFalse(shown(main, R.id.linear_from_time));
    }

    @Test
    public void bootArmsTheRepeatAlarmsWhichArmEachOtherAndTheTimer() {
        // With "timeOn" set, the boot path arms the timer's alarms as well as the repeat alarms.
        AppPref.setBoolean_value("timeOn", true, app());
        window(60, 120);
        app().sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        Screens.idle(0);
        assertNotNull(alarm("3"));
        assertNotNull(alarm(START));
        AlarmManager manager = (AlarmManager) app().getSystemService(Context.ALARM_SERVICE);
        // Cancelling alarm 12 first means its return after alarm 3 fires shows that 3's receiver
        // armed it.
        manager.cancel(alarm("12").operation);
        alarms().fireAlarm(alarm("3"));
        Screens.idle(0);
        assertNotNull(alarm("12"));

        // Cancelling START and STOP means their return after alarm 12 fires shows that 12's
        // receiver re-armed the timer.
        manager.cancel(alarm(START).operation);
        manager.cancel(alarm(STOP).operation);
        alarms().fireAlarm(alarm("12"));
        Screens.idle(0);
        assertNotNull(alarm("3"));
        assertNotNull(alarm(START));
        assertNotNull(alarm(STOP));
    }

    @Test
    public void startAndStopLightBroadcastsTurnTheFilterOnAndOff() {
        Main2Activity main = Screens.launch();
        // setClass sends the broadcast to BootReceiver explicitly.
        app().sendBroadcast(new Intent(START).setClass(app(), BootReceiver.class));
        Screens.idle(0);
        assertTrue(isOn());
        assertTrue(((CheckBox) main.findViewById(R.id.switch_night_mode)).isChecked());
        app().sendBroadcast(new Intent(STOP).setClass(app(), BootReceiver.class));
        Screens.idle(0);
        assertFalse(isOn());
        // stopped drains the queue of stopped services, so it must see BackService stopped after
        // the STOP broadcast.
        assertTrue(Screens.stopped(BackService.class));
    }

    @Test
    public void theWindowMayPassMidnight() {
        // Window from -2 to 2 contains now. Window from -2 to -3 ends before it starts, so it
        // wraps past midnight and spans nearly the whole day, including now. Window from 2 to -2
        // wraps past midnight but leaves out the last four minutes, now among them. Window from 2
        // to 4 lies ahead of now.
        window(-2, 2);
        assertTrue(Alarmmanagerclass.getAlarm(app()));
        window(-2, -3);
        assertTrue(Alarmmanagerclass.getAlarm(app()));
        window(2, -2);
        assertFalse(Alarmmanagerclass.getAlarm(app()));
        window(2, 4);
        assertFalse(Alarmmanagerclass.getAlarm(app()));
    }
}
