package com.talsanor.nightmode.screen.utils;

public class Constants {
    // Request codes of the 3-hour and 12-hour alarms, also sent to RepearAlarmReceiver as "RequestCode"
    public static final int repeadetlyBy3 = 3;
    public static final int repeadetlyBy12 = 12;
}
