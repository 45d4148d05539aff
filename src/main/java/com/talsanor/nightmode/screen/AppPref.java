/*
 * Wraps SharedPreferences for the app's settings, and most values live in the one file named by
 * MyPref, each read with a fixed default when absent. Colour-preset values are stored per preset
 * under keys built from a prefix and the preset index ("ct", "in", "dim"), with Array_value
 * supplying defaults, so getProgress, setProgressValue, removeProgress and isDefaultProgress must
 * share those prefixes. setProgressValue and isDefaultProgress use the static context, which only
 * the constructor sets, so an AppPref must be constructed before either is called. The generic
 * get/set helpers instead keep each value in a preferences file named after its key.
 */
package com.talsanor.nightmode.screen;

import android.content.Context;
import android.content.SharedPreferences;

public class AppPref {
    static Context context;
    /**
     * Immutable triple of colour, intensity and dim values for one preset; equals compares all
     * three fields, so a stored triple can be matched against its default.
     */
    public static class progressArray{
        public final int colorprogress_value;
        public final int intensityprogress_value;
        public final int screendimprogress_value;
        public progressArray(int colorprogress, int intensityprogress, int screendimprogress){
            colorprogress_value = colorprogress;
            intensityprogress_value = intensityprogress;
            screendimprogress_value = screendimprogress;
        }

        @Override
        public boolean equals(Object obj) {
            // Any argument that is not a progressArray falls back to Object.equals, which compares
            // identity.
            return !(obj instanceof progressArray) ?
                    super.equals(obj) : (colorprogress_value == ((progressArray)obj).colorprogress_value && intensityprogress_value ==((progressArray)obj).intensityprogress_value && screendimprogress_value == ((progressArray)obj).screendimprogress_value);
        }
    }

    /**
     * Name of the shared preferences file that most getters and setters here read and write.
     */
    static final String MyPref="SDData";
    static final String IS_TOGGLE = "IS_TOGGLE";
    static final String IS_ALERT = "IS_ALERT";
    static final String SET_TIME_FROM = "setTimefrom";
    static final String SET_TIME_TO = "setTimeTo";
    static final String IS_FLASH_ON = "isFlashOn";
    static final String IS_ADFREE = "IS_ADFREE";
    static final String AD_LAUNCH_First = "currentSelected";
    static final String CURRENT_SELECTED = "currentSelected";


    public static boolean getIsAdfree(Context context) {
        SharedPreferences sharedpreferences = context.getApplicationContext().getSharedPreferences(MyPref, Context.MODE_PRIVATE);
        // False until setIsAdfree stores a value, so a fresh install is not ad-free.
        return sharedpreferences.getBoolean(IS_ADFREE,false);
    }

    public static void setIsAdfree(Context context, boolean isaddfree) {
        SharedPreferences sharedpreferences = context.getApplicationContext().getSharedPreferences(MyPref, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedpreferences.edit();
        editor.putBoolean(IS_ADFREE,isaddfree);
        // commit writes synchronously, so the flag is on disk before the purchase screen restarts
        // the process.
        editor.commit();
    }

    private static final String IS_FIRST_TIME_LAUNCH = "IsFirstTimeLaunch";
    public static void setFirstTimeLaunch(boolean isFirstTime,Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(MyPref, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean(IS_FIRST_TIME_LAUNCH, isFirstTime);
        editor.commit();
    }
    public static boolean isFirstTimeLaunch(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(MyPref, Context.MODE_PRIVATE);
        // Defaults to true until setFirstTimeLaunch stores a value.
        return sharedPreferences.getBoolean(IS_FIRST_TIME_LAUNCH, true);
    }



    public static void setFlashOn(boolean isFlashOn,Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(MyPref, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean(IS_FLASH_ON, isFlashOn);
        editor.commit();
    }
    public static boolean isFlashOn(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(MyPref, Context.MODE_PRIVATE);
        return sharedPreferences.getBoolean(IS_FLASH_ON, true);
    }

    //default progress values per preset
    private static final progressArray[] Array_value = new progressArray[]{
            new progressArray(3200, 30, 0),
            new progressArray(1800, 30, 0),
            new progressArray(2000, 30, 0),
            new progressArray(2700, 30, 0),
            new progressArray(3400, 30, 0),
            new progressArray(1500, 30, 0),
            new progressArray(3300, 30, 0),
            new progressArray(4500, 30, 0)};


    /**
     * Needs id within 0 to 7, the indexes of Array_value, or the lookup throws. Each field is read
     * from its own key, prefix plus id, falling back to that preset's default: with nothing
     * stored, id 1 gives (1800, 30, 0); after ct1 is set to 2500, it gives (2500, 30, 0).
     */
    public static progressArray getProgress(int id,Context context){
        SharedPreferences sharedPreferences=context.getSharedPreferences(MyPref,Context.MODE_PRIVATE);
        progressArray defaultTable = Array_value[id];
        return new progressArray(sharedPreferences.getInt("ct"+id, defaultTable.colorprogress_value ), sharedPreferences.getInt("in"+id,defaultTable.intensityprogress_value), sharedPreferences.getInt("dim"+id, defaultTable.screendimprogress_value));
    }

    public AppPref(Context context) {
        // Stores the context in the static field, shared by all instances and used by
        // isDefaultProgress and setProgressValue.
        AppPref.context=context;
    }

    public static boolean isDefaultProgress(int id){
        // True only while all three stored values match the table, for example id 1 after
        // removeProgress(1); any stored value that differs makes it false.
        return getProgress(id,AppPref.context).equals(Array_value[id]);
    }
    public static void setProgressValue(int id,String key,int value){
       // The key is the prefix followed by id, so key "ct" with id 3 writes "ct3", the name
       // getProgress reads; apply saves in the background.
       context.getSharedPreferences(MyPref,Context.MODE_PRIVATE).edit().putInt(key+id, value).apply();
    }

    public static void removeProgress(int id,Context context){
        SharedPreferences mPrefs =  context.getApplicationContext().getSharedPreferences(MyPref,Context.MODE_PRIVATE);
        // Removing the three keys brings getProgress back to the table defaults for this preset.
        mPrefs.edit().remove("ct"+id).apply();
        mPrefs.edit().remove("in"+id).apply();
        mPrefs.edit().remove("dim"+id).apply();
    }

    public static int getselected(Context context) {
        SharedPreferences mPrefs = context.getApplicationContext().getSharedPreferences(MyPref, Context.MODE_PRIVATE);
        // Defaults to 0, the first preset index.
        return mPrefs.getInt(CURRENT_SELECTED, 0);
    }

    public static void setselected(Context context, int selected) {
        SharedPreferences sharedpreferences = context.getApplicationContext().getSharedPreferences(MyPref, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedpreferences.edit();
        editor.putInt(CURRENT_SELECTED, selected);
        editor.commit();
    }

    //get boolean value
    public static boolean getBooolean_value(String strName,boolean isDefaultTrue,Context context){
        // Uses the key as the preferences file name as well as the entry key, so these generic
        // values sit apart from the MyPref file.
        SharedPreferences sharedpreferences = context.getApplicationContext().getSharedPreferences(strName, Context.MODE_PRIVATE);
        return sharedpreferences.getBoolean(strName,isDefaultTrue);
    }
    //get int value
    public static int getint_value(String strName,int defalutvalue,Context context){
        SharedPreferences sharedpreferences = context.getApplicationContext().getSharedPreferences(strName, Context.MODE_PRIVATE);
        return sharedpreferences.getInt(strName,defalutvalue);
    }

    //set boolean value
    public static void setBoolean_value(String strName,boolean isTrue,Context context){
        // Writes with apply, which returns before the value reaches disk, unlike the commit in the
        // MyPref flag and selection setters.
        SharedPreferences sharedpreferences =context.getSharedPreferences(strName, Context.MODE_PRIVATE);
        sharedpreferences.edit().putBoolean(strName, isTrue).apply();
    }
    //set int value
    public static void setint_value(String strName,int defalutvalue,Context context){
        SharedPreferences sharedpreferences = context.getSharedPreferences(strName, Context.MODE_PRIVATE);
        sharedpreferences.edit().putInt(strName, defalutvalue).apply();
    }


    //get string value
    public static String getstring_value(String strName,String value,Context context){
        SharedPreferences sharedpreferences = context.getSharedPreferences(strName, Context.MODE_PRIVATE);
        return sharedpreferences.getString(strName,value);
    }
    //set string value
    public static void setstring_value(String strName,String value,Context context){
        SharedPreferences sharedpreferences =context.getSharedPreferences(strName, Context.MODE_PRIVATE);
        sharedpreferences.edit().putString(strName, value).apply();
    }

    public static boolean getToggle(Context context) {
        SharedPreferences sharedpreferences = context.getSharedPreferences(MyPref, Context.MODE_PRIVATE);
        // Defaults to true until setToggle stores a value, as getalert does for the alert flag.
        return sharedpreferences.getBoolean(IS_TOGGLE,true);
    }
    public static void setToggle(Context context,boolean setToggle) {
        SharedPreferences sharedpreferences = context.getSharedPreferences(MyPref, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedpreferences.edit();
        editor.putBoolean(IS_TOGGLE,setToggle);
        editor.commit();
    }

    public static boolean getalert(Context context) {
        SharedPreferences sharedpreferences = context.getSharedPreferences(MyPref, Context.MODE_PRIVATE);
        return sharedpreferences.getBoolean(IS_ALERT,true);
    }
    public static void setalert(Context context,boolean setalert_value) {
        SharedPreferences sharedpreferences = context.getSharedPreferences(MyPref, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedpreferences.edit();
        editor.putBoolean(IS_ALERT,setalert_value);
        editor.commit();
    }

}
