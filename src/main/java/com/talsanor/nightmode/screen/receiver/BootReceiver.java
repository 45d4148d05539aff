/*
 * Reacts to broadcasts in two groups. Two custom actions start or stop the light service, guarded
 * by the saved isON flag. Boot and package-replacement actions re-arm the repeating 3-hour and
 * 12-hour alarms, then bring the light in line with the timer and set its on/off alarm again. A
 * time-change action, or any other action, falls through and does nothing.
 */
package com.talsanor.nightmode.screen.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.talsanor.nightmode.screen.Activity.Main2Activity;
import com.talsanor.nightmode.screen.AppPref;
import com.talsanor.nightmode.screen.utils.Alarmmanagerclass;

import java.util.Calendar;

public class BootReceiver extends BroadcastReceiver {

    String TAG = "BootReceiver";

    @Override
    public void onReceive(Context context, Intent intent) {
        // A switch on a null String throws NullPointerException, so a null intent or action is
        // skipped before the switch.
        if (intent != null&& intent.getAction()!=null) {
            // Declared as final local constants so they can be used as case labels in the switch
            // below.
            final String startservice = "com.talsanor.nightmode.screen.startLight";
            final String stopservice = "com.talsanor.nightmode.screen.stopLight";
            switch (intent.getAction()) {
                case startservice:
                    startLight(context);
                    break;

                case stopservice:
                    stopLight(context);
                    break;

                case Intent.ACTION_BOOT_COMPLETED:
                    callRepeatAlarm(context);
                    break;

                case Intent.ACTION_MY_PACKAGE_REPLACED:
                    callRepeatAlarm(context);
                    break;


                case Intent.ACTION_PACKAGE_REPLACED:
                    callRepeatAlarm(context);
                    break;

                case Intent.ACTION_TIME_CHANGED:

                    break;

                default:
                    break;

            }
        }
    }

    /**
     * Sets both the 3-hour and the 12-hour alarm; RepearAlarmReceiver then keeps each of them
     * scheduling the other. The timer's on and off alarms are armed again at once.
     */
    private void callRepeatAlarm(Context mContext){
        Alarmmanagerclass.setBy3Hour(mContext);
        Alarmmanagerclass.setBy12Hour(mContext);
        handleTimerAlarm(mContext);
    }

    private void startLight(Context mContext) {
        // The defaults apply when no times are saved; each value is split at the colon into hour
        // and minute, so "22:00" gives 22 and 0.
        String timeS = AppPref.getstring_value("timeS", "22:00",mContext);
        String timeE = AppPref.getstring_value("timeE", "08:00",mContext);

        String S[] = timeS.split(":");
        String E[] = timeE.split(":");

        Calendar newTime_Start = Calendar.getInstance();
        newTime_Start.set(Calendar.HOUR_OF_DAY, Alarmmanagerclass.Splitdata(S[0]));
        newTime_Start.set(Calendar.MINUTE, Alarmmanagerclass.Splitdata(S[1]));
        newTime_Start.set(Calendar.SECOND, 0);
        newTime_Start.set(Calendar.MILLISECOND, 0);

        // The service is started only while the saved flag says it is off, so a repeated start
        // broadcast does not start it again; stopLight mirrors this and stops only while the flag
        // says on.
        boolean isOn = AppPref.getBooolean_value("isON", false,mContext);

        if (!isOn)
            Main2Activity.startLightService(mContext);
    }

    private void stopLight(Context mContext) {

        boolean isOn = AppPref.getBooolean_value("isON", false,mContext);

        if (isOn)
            Main2Activity.stopLightService(mContext);

    }


    /**
     * When the timer preference is on, Alarmmanagerclass.getAlarm decides whether the light should
     * be running now, and the service is started or stopped to match. The on/off alarm is set
     * again whether or not the timer is on, and the timer flag is returned.
     */
    private static boolean handleTimerAlarm( Context mContext) {
        boolean isTimerON = AppPref.getBooolean_value("timeOn", false,mContext);
        if ( isTimerON) {
            boolean isON =  Alarmmanagerclass.getAlarm(mContext);
            if (isON)
                Main2Activity.startLightService(mContext);
            else
                Main2Activity.stopLightService(mContext);

        }
        Alarmmanagerclass.setAlarmaction(mContext);



        return isTimerON;
    }


}
