/*
 * Chains the repeating alarms. When the 3-hour alarm fires it schedules the 12-hour one; when the
 * 12-hour alarm fires it sets the light on/off alarm and schedules the 3-hour one again, so each
 * keeps the other going. A RequestCode that matches neither constant does nothing.
 */
package com.talsanor.nightmode.screen.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.talsanor.nightmode.screen.utils.Alarmmanagerclass;
import com.talsanor.nightmode.screen.utils.Constants;

public class RepearAlarmReceiver extends BroadcastReceiver {

    String TAG = "RepearAlarmReceiver";

    @Override
    public void onReceive(Context context, Intent intent) {
        int RequestCode = intent.getIntExtra("RequestCode", 0);
        if(RequestCode == Constants.repeadetlyBy3)
            Alarmmanagerclass.setBy12Hour(context);

        if(RequestCode == Constants.repeadetlyBy12) {
            Alarmmanagerclass.setByOnLightOnOff(context);
            Alarmmanagerclass.setBy3Hour(context);
        }
    }

}
