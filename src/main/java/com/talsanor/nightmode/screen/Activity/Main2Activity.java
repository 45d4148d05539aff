/*
 * Drives a screen-filter light from one screen: a night-mode checkbox, three seek bars for colour
 * temperature, intensity and dimming, eight scene presets, a scheduled on/off time pair, a pause
 * toggle, a navigation drawer and ads. A seek bar change runs onProgressChanged, which writes the
 * value to AppPref both as a global key and under the current scene, then calls turnOnLight, which
 * starts BackService with that value as an extra and broadcasts to NotificationHelper. Static
 * fields (context, switch_nightmode, switch_paused, switch_paused_text, isPaused,
 * ignoreCheckChange) are shared by the static light and pause methods and by UIChangeReceiver,
 * which mirrors broadcast state onto the toggles. ignoreCheckChange is set before a setChecked
 * done in code so onCheckedChanged only refreshes the pause toggle and menu instead of starting or
 * stopping the service again. onCreate must run first, since it fills these statics and attaches
 * listeners only after restoring saved values.
 */
package com.talsanor.nightmode.screen.Activity;

import android.app.Dialog;
import android.app.TimePickerDialog;
import android.app.TimePickerDialog.OnTimeSetListener;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.design.widget.NavigationView;
import android.support.design.widget.NavigationView.OnNavigationItemSelectedListener;
import android.support.v4.view.MenuItemCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.talsanor.nightmode.screen.Adapter.HorizantalViewModel;
import com.talsanor.nightmode.screen.AppPref;
import com.talsanor.nightmode.screen.R;
import com.talsanor.nightmode.screen.receiver.NotificationHelper;
import com.talsanor.nightmode.screen.service.BackService;
import com.talsanor.nightmode.screen.service.PauseService;
import com.talsanor.nightmode.screen.utils.Ad_Global;
import com.talsanor.nightmode.screen.utils.Alarmmanagerclass;
import com.talsanor.nightmode.screen.utils.Settingclass;
import com.codemybrainsout.ratingdialog.RatingDialog;
import com.facebook.ads.Ad;
import com.facebook.ads.AdChoicesView;
import com.facebook.ads.AdError;
import com.facebook.ads.AdIconView;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.facebook.ads.MediaView;
import com.facebook.ads.MediaViewListener;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdBase;
import com.facebook.ads.NativeAdListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Acts as the click, checked-change and seek-bar listener for its own views and as the native ad
 * listener; each shared callback tells its sources apart by view id.
 */
public class Main2Activity extends AppCompatActivity implements OnClickListener, OnCheckedChangeListener, OnSeekBarChangeListener, NativeAdListener {
    /**
     * Set to the live activity in onCreate and cleared in onDestroy only if it still points at
     * that activity; the static light and pause methods read it as their Context.
     */
    static Context context;

    // Set before switch_nightmode is changed in code, so onCheckedChanged skips its side effects once
    public static boolean ignoreCheckChange;
    public static CheckBox switch_nightmode;
    /**
     * True from startPause until pauseService or a UIChangeReceiver broadcast clears it; the
     * pause_toggle branch of onCheckedChanged reads it to decide whether to start or end a pause.
     */
    public static boolean isPaused = false;
    /**
     * Pause toggle; enabled while the light is on or a pause is running, per the switch_night_mode
     * branch of onCheckedChanged.
     */
    public static CheckBox switch_paused;
    public static TextView switch_paused_text;
    LinearLayout adChoicesContainer;
    AdChoicesView adChoicesView;
    private LinearLayout adView;
    private BroadcastReceiver broadcastReceiver;
    private View collpanse_progrss_item;
    /**
     * Action view of the drawer's notification item, cast from the menu in setUpdrawer.
     */
    public CompoundButton compound_btn;
    DrawerLayout drawer;
    RelativeLayout e_c_layout;
    private View expande_progrss_item;
    private Handler handler;
    ImageView help_img;
    RecyclerView horrecyclerView;
    public InterstitialAd interstitialAd;
    /**
     * Pause entry in the drawer menu; its visibility follows switch_nightmode in onCheckedChanged.
     */
    public MenuItem item_menu;
    private NativeAd nativeAd;
    private LinearLayout nativeAdContainer;
    private Dialog premission_dialog;
    private SeekBar progress_color;
    private SeekBar progress_intensity;
    private SeekBar progress_screen_dim;
    private View progrss_reset_item;
    MenuItem switchItem;
    private View time_from;
    private View time_to;
    Toolbar toolbar;
    private TextView txt_color_relexing;
    private TextView txt_intensity_per;
    private TextView txt_screen_dim_per;
    private TextView txt_time_from;
    private TextView txt_time_to;
    private boolean value_boolean;
    /**
     * Index of the scene whose stored values the seek bars edit, matching positions in
     * horizantalViewModels; the reset handler sets it to -1 for one changeScene call.
     */
    private int currentScene = 0;
    /**
     * Opens the overlay permission dialog with request code 119 only when no such dialog is
     * showing; see PermissionCheckRunnable.
     */
    private Runnable permissionCheck = new PermissionCheckRunnable(this);
    private View view_line;
    private ViewGroup viewGroup;

    /**
     * Attached to the help image in onCreate; opens the same screen as the drawer's how-it-works
     * item.
     */
    class HelpClickListener implements OnClickListener {
        HelpClickListener() {
        }

        public void onClick(View view) {
            Main2Activity.this.callHelpActivity();
        }
    }

    String title = "If you enjoy using Blue Light Filter - Night Mode Screen App, would you mind taking a moment to rate it? It won’t take more than a minute.";
    String playStoreUrl = "https://play.google.com/store/apps/details?id=com.talsanor.nightmode.screen";
    /**
     * Filled by setHorizantalList; a list index is the scene number used by AppPref.getProgress,
     * AppPref.setselected and currentScene.
     */
    final ArrayList<HorizantalViewModel> horizantalViewModels = new ArrayList<>();


    /**
     * Builds the eight scene entries (normal and pressed drawables), highlights the one at
     * position and installs an adapter whose item click switches scene, moves the highlight and
     * saves the choice. Entries are appended, so the list holds eight only when this runs once per
     * activity, as onCreate does.
     */
    public void setHorizantalList(int position) {
        this.horrecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        this.horrecyclerView.setNestedScrollingEnabled(true);
        this.horizantalViewModels.add(new HorizantalViewModel(R.drawable.night_shift_normal, R.drawable.night_shift_pressed, false));
        this.horizantalViewModels.add(new HorizantalViewModel(R.drawable.candlelight_normal, R.drawable.candlelight_pressed, false));
        this.horizantalViewModels.add(new HorizantalViewModel(R.drawable.dawn_normal, R.drawable.dawn_pressed, false));
        this.horizantalViewModels.add(new HorizantalViewModel(R.drawable.lamp_normal, R.drawable.lamp_pressed, false));
        this.horizantalViewModels.add(new HorizantalViewModel(R.drawable.fluarlamp_normal, R.drawable.fluarlamp_pressed, false));
        this.horizantalViewModels.add(new HorizantalViewModel(R.drawable.eclipsed_normal, R.drawable.eclipsed_pressed, false));
        this.horizantalViewModels.add(new HorizantalViewModel(R.drawable.forest_normal, R.drawable.forest_pressed, false));
        this.horizantalViewModels.add(new HorizantalViewModel(R.drawable.sunlight_normal, R.drawable.sunlight_pressed, false));
        // With eight entries, a position outside 0..7 throws IndexOutOfBoundsException here.
        this.horizantalViewModels.get(position).setStatus(true);
        this.horrecyclerView.setAdapter(new HorizantalAdapter(getApplicationContext(), this.horizantalViewModels, new HorizantalAdapter.itemClick() {
            public void onItemClick(int p) {
                // changeScene runs before the selection flags are updated; it compares against
                // currentScene, not these flags.
                Main2Activity.this.changeScene(p);
                // Leaves exactly one entry flagged; tapping item 3 sets index 3 to true and the
                // other seven to false.
                for(int i=0;i<Main2Activity.this.horizantalViewModels.size();i++){
                    if(i == p){
                        horizantalViewModels.get(i).setStatus(true);
                    }else {
                        horizantalViewModels.get(i).setStatus(false);
                    }
                }
                // Whole-list refresh, so both the old and the new highlight redraw.
                horrecyclerView.getAdapter().notifyDataSetChanged();
                new AppPref(Main2Activity.context);
                // Read back by AppPref.getselected in the next onCreate, which restores this scene
                // and its seek bar values.
                AppPref.setselected(Main2Activity.context, p);
            }
        }));
    }

    /**
     * Shows the rating dialog unless a feedback form was already submitted, in which case a toast
     * appears instead. The dialog is built before the check on each call; the shownever flag is
     * written only from the form-submit callback.
     */
    private void showDialog() {
        // The same file and key are read below.
        final SharedPreferences pref = getApplicationContext().getSharedPreferences("com.talsanor.nightmode.screen", Context.MODE_PRIVATE);
        RatingDialog ratingDialog = new RatingDialog.Builder(this)
                .session(1)
                .threshold(4)
                .title(title)
                .icon(getResources().getDrawable(R.mipmap.ic_launcher))
                .titleTextColor(R.color.colorAccent)
                .negativeButtonText("Never")
                .positiveButtonTextColor(R.color.colorPrimary)
                .negativeButtonTextColor(R.color.colorPrimary)
                .feedbackTextColor(R.color.colorPrimary)
                .formTitle("Submit Feedback")
                .formHint("Tell us where we can improve")
                .formSubmitText("Submit")
                .formCancelText("Cancel")
                .ratingBarColor(R.color.colorAccent)
                .playstoreUrl(playStoreUrl)
                .onRatingBarFormSumbit(new RatingDialog.Builder.RatingDialogFormListener()
                {
                    @Override
                   public void onFormSubmitted(String feedback) {
                        EmailUs(feedback);
                        SharedPreferences.Editor editor = pref.edit();
                        editor.putBoolean("shownever", true);
                        editor.commit();
                    }
                }).build();

        // Defaults to false, so the dialog shows until a form has been submitted once.
        if (pref.getBoolean("shownever", false)) {
            Toast.makeText(this, "Already Submitted", Toast.LENGTH_SHORT).show();
        } else
            ratingDialog.show();
    }

    /**
     * Opens a mail composer through a VIEW intent on a mailto URI with a fixed subject and prompt
     * text. Any exception, such as no app handling mailto, is logged and dropped; request code 9
     * reaches onActivityResult, which only logs.
     */
    public void Email_Us() {
        try {
            Intent emailIntent = new Intent("android.intent.action.VIEW", Uri.parse("mailto:" + "feedback@mail.example"));
            emailIntent.putExtra("android.intent.extra.SUBJECT", "Your Suggestion - Night Mode Screen – Blue Light Filter – Eye Protector");
            emailIntent.putExtra("android.intent.extra.TEXT", "Kindly give us your precious feedback. \n If you have any query then let us know.\n" + "To : Night Mode Screen – Blue Light Filter – Eye Protector");
            startActivityForResult(emailIntent, 9);
        } catch (Exception e) {
            Log.d("", e.toString());
        }
    }

    /**
     * Like Email_Us, but the body is the given feedback followed by device manufacturer, model and
     * Android release, and the subject carries the app name and package name. For feedback "Too
     * dark" the body starts "Too dark", then a blank line, then the three device lines.
     */
    public void EmailUs(String feedback) {
        try {
            String deviceName = android.os.Build.MODEL;
            String deviceMan = android.os.Build.MANUFACTURER;
            Intent emailIntent = new Intent("android.intent.action.VIEW", Uri.parse("mailto:" + "feedback@mail.example"));
            emailIntent.putExtra("android.intent.extra.SUBJECT", "Your Suggestion - " + getString(R.string.app_name) + "(" + getPackageName() + ")");
            emailIntent.putExtra("android.intent.extra.TEXT", feedback+ ("\n\nDevice Manufacturer : " + deviceMan+ "\n" + "Device Model : " + deviceName + "\nAndroid Version : " + android.os.Build.VERSION.RELEASE));
            startActivityForResult(emailIntent, 9);
        } catch (Exception e) {
            Log.d("", e.toString());
        }
    }

    /**
     * Offers plain-text sharing through the system chooser; the store link at the end of the text
     * is built from getPackageName, so it follows the installed package.
     */
    public void share() {

        try {
            Intent shareIntent = new Intent("android.intent.action.SEND");
            shareIntent.setType("text/plain");
            shareIntent.putExtra("android.intent.extra.TEXT", "Night Mode Screen – Blue Light Filter – Eye Protector\nNight Mode Screen gives you additional functionality for controlling of mobile screen brightness and eyes mode for relaxing eyes. \n- Troubles falling asleep?\n- Feel tired during night reading on the phone screen?\n- Night Mode app you can protect your eyes, save battery life and lower screen brightness as you like \n\nhttps://play.google.com/store/apps/details?id=" + getPackageName());
            startActivityForResult(Intent.createChooser(shareIntent, "Share via"), 9);
        } catch (Exception e) {
            Log.d("", e.toString());
        }
    }

    /**
     * Order matters: context is set before anything that reads it, and each control gets its saved
     * value before its listener, so restoring state starts no service, schedules no alarm and
     * writes nothing back.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Must precede setUpdrawer, LoadAd and the AppPref reads below, which pass this static
        // field.
        context = this;
        this.toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(this.toolbar);
        setUpdrawer();
        this.horrecyclerView = findViewById(R.id.horrecyclerView);
        // The interstitial loads now and is shown by ShowAds when the user turns the light off.
        LoadAd(this);
        LayoutInflater inflater = LayoutInflater.from(this);
        this.nativeAdContainer = findViewById(R.id.native_ad_container);
        // Inflated without attaching, then added by hand; adView must exist before
        // requestNativeAd, because the ad callbacks write into it.
        this.adView = (LinearLayout) inflater.inflate(R.layout.native_ad_layout, this.nativeAdContainer, false);
        this.nativeAdContainer.addView(this.adView);
        this.adChoicesContainer = findViewById(R.id.ad_choices_container);
        requestNativeAd();
        switch_nightmode = findViewById(R.id.switch_night_mode);
        boolean powerOn = AppPref.getBooolean_value("isON", false, context);
        // Checked before its listener is set a few lines on, so this restore fires no
        // onCheckedChanged.
        switch_nightmode.setChecked(powerOn);
        view_line = findViewById(R.id.view1);
        e_c_layout = findViewById(R.id.e_c_layout);
        help_img = findViewById(R.id.help);
        switch_nightmode.setOnCheckedChangeListener(this);
        int current = AppPref.getselected(getApplicationContext());
        // currentScene must hold the scene before setupProgressItems, which passes it to
        // AppPref.isDefaultProgress.
        this.currentScene = current;
        setupProgressItems(current);
        setHorizantalList(current);


        this.txt_color_relexing = findViewById(R.id.txtrelaxing);
        this.txt_intensity_per = findViewById(R.id.txtintensity_per);
        this.txt_screen_dim_per = findViewById(R.id.txtscren_dim_per);
        AppPref.progressArray progress = AppPref.getProgress(current, context);
        this.progress_color = findViewById(R.id.seekbar_color);
        int colorProgress = progress.colorprogress_value;
        // Above 3500 K the warning dialog opens at start, if AppPref.getalert allows it.
        if (colorProgress > 3500) {
            alert();
        }
        // A stored -1 leaves the bar and label at their layout values.
        if (colorProgress != -1) {
            this.txt_color_relexing.setText(colorProgress + (colorProgress < 3500 ? "K Relaxing" : "K Energizing"));
            // The bar holds Kelvin minus 1000: a stored 3200 gives progress 2200 and the label
            // "3200K Relaxing"; 3500 itself reads "Energizing" because the test is strictly less
            // than. No listener is attached yet, so nothing is saved or started here.
            this.progress_color.setProgress(colorProgress - 1000);
        }

        help_img.setOnClickListener(new HelpClickListener());

        this.progress_color.setOnSeekBarChangeListener(this);
        // Posted so the label is placed after layout; positionLabel needs the bar and label
        // widths, which are zero before then.
        this.progress_color.post(new ColorLabelRunnable(this));

        this.progress_intensity = findViewById(R.id.seekbar_intensity);
        int intensityProgress = progress.intensityprogress_value;
        if (intensityProgress != -1) {
            this.progress_intensity.setProgress(intensityProgress);
            this.txt_intensity_per.setText(intensityProgress + "%");
        }
        this.progress_intensity.setOnSeekBarChangeListener(this);
        // Goes through the colour bar's queue, but places the intensity label.
        this.progress_color.post(new IntensityLabelRunnable(this));

        this.progress_screen_dim = findViewById(R.id.dc);
        int screenDimProgress = progress.screendimprogress_value;
        if (screenDimProgress != -1) {
            this.progress_screen_dim.setProgress(screenDimProgress);
            this.txt_screen_dim_per.setText(screenDimProgress + "%");
        }
        this.progress_screen_dim.setOnSeekBarChangeListener(this);
        this.progress_screen_dim.post(new DimLabelRunnable(this));

        this.txt_time_from = findViewById(R.id.txt_from_time);
        this.txt_time_to = findViewById(R.id.txt_to_time);
        // Times are kept as "HH:mm" strings; onClick splits them at the colon to seed the time
        // picker.
        this.txt_time_from.setText(AppPref.getstring_value("timeS", "22:00", context));
        this.txt_time_to.setText(AppPref.getstring_value("timeE", "08:00", context));

        this.time_from = findViewById(R.id.linear_from_time);
        this.time_from.setOnClickListener(this);
        this.time_to = findViewById(R.id.linear_to_time);
        this.time_to.setOnClickListener(this);

        CheckBox timerSwitch = findViewById(R.id.is_notification);
        boolean enabled = AppPref.getBooolean_value("timeOn", false, context);
        // Restored before its listener is attached at the end of this block, so no alarms are
        // scheduled here.
        timerSwitch.setChecked(enabled);
        if (timerSwitch.isChecked()) {
            this.time_from.setVisibility(View.VISIBLE);
            this.time_to.setVisibility(View.VISIBLE);
        } else {
            this.time_from.setVisibility(View.GONE);
            this.time_to.setVisibility(View.GONE);
        }
        timerSwitch.setOnCheckedChangeListener(this);
        switch_paused = findViewById(R.id.pause_toggle);
        switch_paused_text = findViewById(R.id.pause_text);
        switch_paused_text.setText(context.getResources().getString(R.string.bj));
        // At start the pause toggle is usable only while the light is on.
        switch_paused.setEnabled(switch_nightmode.isChecked());
        switch_paused.setOnCheckedChangeListener(this);
        // UIChangeReceiver keeps the toggles in line with pause, night-mode and notification
        // broadcasts; it is unregistered in onDestroy.
        this.broadcastReceiver = new UIChangeReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.talsanor.nightmode.screen.pause");
        filter.addAction("com.talsanor.nightmode.screen.nightmode");
        filter.addAction("com.talsanor.nightmode.screen.pausedisble");
        filter.addAction(NotificationHelper.ToggleChangeAction);
        registerReceiver(this.broadcastReceiver, filter);
        this.handler = new Handler(getMainLooper());
    }

    private void requestNativeAd() {
        // Ad-free users get no request and a hidden ad area; otherwise onAdLoaded or onError below
        // decide what the area shows.
        if (AppPref.getIsAdfree(context)) {
            this.adView.setVisibility(View.GONE);
        } else {
            this.nativeAd = new NativeAd(this, Ad_Global.Home_Native);
            this.nativeAd.setAdListener(this);
            this.nativeAd.loadAd();
        }
    }

    /**
     * Sets up the drawer toggle and menu. Needs toolbar and the static context set first, as
     * onCreate does. The pause item's visibility comes from isON, which defaults to true here when
     * unset.
     */
    public void setUpdrawer() {
        NavigationView navigationView = findViewById(R.id.nav_view);
        this.drawer = findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, this.drawer, this.toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        this.drawer.addDrawerListener(toggle);
        toggle.syncState();
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        this.toolbar.setNavigationIcon(context.getResources().getDrawable(R.drawable.menu_lines));
        this.item_menu = navigationView.getMenu().findItem(R.id.navigation_pause);
        this.item_menu.setVisible(AppPref.getBooolean_value("isON", true, context));
        this.switchItem = navigationView.getMenu().findItem(R.id.navigation_notification);
        // The notification item's action view is cast to CompoundButton, so the menu layout must
        // give it one.
        this.compound_btn = (CompoundButton) MenuItemCompat.getActionView(this.switchItem);
        if (AppPref.getToggle(context)) {
            // Set before the click listener below, and setChecked fires no click, so restoring
            // this does not post or cancel the notification.
            this.compound_btn.setChecked(true);
        } else {
            this.compound_btn.setChecked(false);
        }
        if (AppPref.getIsAdfree(context)){
            MenuItem item = navigationView.getMenu().findItem(R.id.navigation_pro);
            item.setVisible(false);
        }
        // By the time onClick runs the tap has already flipped the button, so isChecked is the new
        // state: checked saves the toggle and posts the notification, unchecked saves it and
        // cancels it.
        this.compound_btn.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                if (Main2Activity.this.compound_btn.isChecked()) {
                    Main2Activity.this.compound_btn.setChecked(true);
                    AppPref.setToggle(Main2Activity.context, true);
                    NotificationHelper.getNotification();
                    NotificationHelper.NotifyNotification(Main2Activity.this.getApplicationContext());
                    return;
                }
                Main2Activity.this.compound_btn.setChecked(false);
                AppPref.setToggle(Main2Activity.context, false);
                NotificationHelper.cancelNotification();
            }
        });
        navigationView.setNavigationItemSelectedListener(new OnNavigationItemSelectedListener() {
            public boolean onNavigationItemSelected(@NonNull MenuItem item) {
                int id = item.getItemId();
                // The drawer closes for every item before its action runs.
                Main2Activity.this.drawer.closeDrawers();
                switch (id) {
                    case R.id.navigation_feedback:
                        Main2Activity.this.Email_Us();
                        break;
                    case R.id.navigation_how_works:
                        Main2Activity.this.callHelpActivity();
                        break;
                    case R.id.navigation_pause:
                        // Pause starts only while the light is on and no pause is running;
                        // otherwise false is returned so the item is not shown as selected.
                        if (Main2Activity.switch_nightmode.isChecked() && !Main2Activity.isPaused) {
                            Main2Activity.this.startPause();
                            break;
                        }
                        return false;

                    case R.id.navigation_pro:
                        Intent intent = new Intent(Main2Activity.this, AppPurchaseActivity.class);
                        startActivity(intent);
                        break;
                        case R.id.navigation_rate:
                        Main2Activity.this.showDialog();
                        break;
                    case R.id.navigation_share:
                        Main2Activity.this.share();
                        break;
                }
                return true;
            }
        });
    }

    /**
     * Opens WelcomeActivity with the boolean extra fromMainActivity set to true.
     */
    private void callHelpActivity() {
        Intent helpintent = new Intent(context, WelcomeActivity.class);
        helpintent.putExtra("fromMainActivity", true);
        startActivity(helpintent);
    }

    /**
     * Set when the warning dialog opens and cleared by its OK button; while true,
     * onProgressChanged opens no second dialog.
     */
    boolean isDialogShow = false;

    /**
     * Shows a non-cancelable warning dialog when AppPref.getalert returns true. OK just closes it;
     * the other button stores false through AppPref.setalert before closing, and getalert is what
     * later calls consult.
     */
    public void alert() {
        boolean show = AppPref.getalert(context);
        if (show) {
            final Dialog dialog = new Dialog(context);
            dialog.setContentView(R.layout.custome_alert);
            // Back presses and outside touches do not close it; only the two buttons do.
            dialog.setCancelable(false);
            dialog.setTitle("Title...");
            isDialogShow = true;

            // set the custom dialog components - image and buttons
            ImageView image = dialog.findViewById(R.id.image);

            Button dialogButton = dialog.findViewById(R.id.dialogButtonOK);
            Button dialogButtondo = dialog.findViewById(R.id.dialogButtondo);
            // if button is clicked, close the custom dialog
            dialogButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    isDialogShow = false;
                }
            });
            dialogButtondo.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    AppPref.setalert(context,false);
                    dialog.dismiss();
                }
            });

            dialog.show();
        }
    }

    /**
     * Wires the expand, collapse and reset links and sets their start state. It reads
     * currentScene, not its parameter, and needs view_line and e_c_layout already found, as
     * onCreate arranges. When the stored collapsed flag "mbshq" is true, the panel starts folded
     * and the reset link is hidden even for a changed scene.
     */
    private void setupProgressItems(int sceneLocation) {
        this.expande_progrss_item = findViewById(R.id.txtexpand);
        this.collpanse_progrss_item = findViewById(R.id.txtcollapse);
        this.progrss_reset_item = findViewById(R.id.txtreset);
        this.expande_progrss_item.setOnClickListener(this);
        this.collpanse_progrss_item.setOnClickListener(this);
        this.progrss_reset_item.setOnClickListener(this);
        new AppPref(this);
        // The reset link appears only for a scene whose stored values differ from its defaults, as
        // judged by AppPref.isDefaultProgress.
        if (!AppPref.isDefaultProgress(this.currentScene)) {
            this.progrss_reset_item.setVisibility(View.VISIBLE);
        }
        if (AppPref.getBooolean_value("mbshq", false, context)) {
            this.expande_progrss_item.setVisibility(View.VISIBLE);
            this.collpanse_progrss_item.setVisibility(View.GONE);
            this.progrss_reset_item.setVisibility(View.GONE);
            this.view_line.setVisibility(View.GONE);
            this.e_c_layout.setVisibility(View.GONE);
            return;
        }

    }

    private void changeScene(int sceneLocation) {
        // Picking the current scene again does nothing; the reset handler sets currentScene to -1
        // to get past this check.
        if (this.currentScene != sceneLocation) {
            // Updated before the bars move. Each setProgress that changes a value reaches
            // onProgressChanged, which saves into scene currentScene via AppPref.setProgressValue and
            // turns the light on. In the other order, the new scene's values would land in the old
            // scene.
            this.currentScene = sceneLocation;
            AppPref.progressArray progress = AppPref.getProgress(this.currentScene, context);
            System.err.println("======== change to scene : " + progress.colorprogress_value + "kkk" + (progress.colorprogress_value - 1000));
            // Colour is stored in Kelvin and the bar holds Kelvin minus 1000, so a stored 2700
            // gives progress 1700. A value equal to the bar's current progress fires no callback,
            // so that key is not written again.
            this.progress_color.setProgress(progress.colorprogress_value - 1000);
            this.progress_intensity.setProgress(progress.intensityprogress_value);
            this.progress_screen_dim.setProgress(progress.screendimprogress_value);
        }
    }

    protected void onResume() {
        super.onResume();
        // A dialog from an earlier resume is closed first; the delayed check below opens a new one
        // if permission is still missing.
        if (this.premission_dialog != null) {
            this.premission_dialog.dismiss();
        }
        // After one second, without leave to draw overlays, the permission dialog shows with request
        // code 119; otherwise the notification is refreshed.
        new Handler().postDelayed(new
        Runnable() {
            public void run() {

                if (!Settingclass.canDrawOverlays(getApplicationContext())) {
                    premission_dialog = Settingclass.showPermissionDialog(Main2Activity.this, 119);
                } else {
                    NotificationHelper.NotifyNotification(Main2Activity.this.getApplicationContext());
                }
            }
        }, 1000);
    }

    String TAG = "jssdfk";

    /**
     * Request codes 9 and 119 both land here; the only effect is logging whether overlays may be
     * drawn.
     */
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.i(TAG, "onActivityResult: " + Settingclass.canDrawOverlays(getApplicationContext()));
    }

    protected void onPause() {
        super.onPause();
        this.value_boolean = false;
    }

    protected void onDestroy() {
        // Paired with the registerReceiver call in onCreate.
        unregisterReceiver(this.broadcastReceiver);
        this.broadcastReceiver = null;
        // Destroyed ads send no late callback into the views released below.
        if (this.nativeAd != null) {
            this.nativeAd.destroy();
        }
        if (this.interstitialAd != null) {
            this.interstitialAd.destroy();
        }
        this.adChoicesContainer = null;
        this.adView = null;
        this.adChoicesView = null;
        // The static fields let go of this screen, unless a newer one has already taken them.
        if (context == this) {
            context = null;
            switch_nightmode = null;
            switch_paused = null;
            switch_paused_text = null;
        }
        super.onDestroy();
        this.viewGroup = null;
    }

    /**
     * Handles the two time rows and the expand, collapse and reset links; other ids are ignored.
     */
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.linear_from_time:
            case R.id.linear_to_time:
                // One branch serves both rows; isFrom picks the label and the pref key, "timeS" or
                // "timeE".
                final boolean isFrom = v.getId() == R.id.linear_from_time;
                final TextView textView = isFrom ? this.txt_time_from : this.txt_time_to;
                // The label text seeds the picker: "22:00" splits into hour 22 and minute 0, shown
                // on a 24-hour picker because the last argument is true.
                String[] times = textView.getText().toString().split(":");
                new TimePickerDialog(this, new OnTimeSetListener() {

                    @Override
                    public void onTimeSet(TimePicker picker, int hour, int min) {
                        // Zero-padded with an English locale so the digits stay ASCII and the next
                        // split parses: hour 7, minute 5 gives "07:05".
                        String newTime = String.format(Locale.ENGLISH    , "%02d:%02d", hour, min);
                        textView.setText(newTime);
                        AppPref.setstring_value(isFrom ? "timeS" : "timeE", newTime, context);

                        // Reschedules the light's alarms after the new time has been saved.
                        Alarmmanagerclass.setByOnLightOnOff(Main2Activity.this);
                    }


                }, Integer.parseInt(times[0].trim()), Integer.parseInt(times[1].trim()), true).show();
                return;
            // Folds the panel and saves "mbshq" as true, which setupProgressItems reads at the
            // next start.
            case R.id.txtcollapse:
                this.view_line.setVisibility(View.GONE);
                this.e_c_layout.setVisibility(View.GONE);
                this.expande_progrss_item.setVisibility(View.VISIBLE);
                this.collpanse_progrss_item.setVisibility(View.GONE);
                this.progrss_reset_item.setVisibility(View.GONE);
                AppPref.setBoolean_value("mbshq", true, context);
                return;
            // Unfolds the panel; the reset link returns only if the current scene differs from its
            // defaults.
            case R.id.txtexpand:
                this.expande_progrss_item.setVisibility(View.GONE);
                this.view_line.setVisibility(View.VISIBLE);
                this.e_c_layout.setVisibility(View.VISIBLE);
                this.collpanse_progrss_item.setVisibility(View.VISIBLE);
                new AppPref(this);
                if (!AppPref.isDefaultProgress(this.currentScene)) {
                    this.progrss_reset_item.setVisibility(View.VISIBLE);
                }
                AppPref.setBoolean_value("mbshq", false, context);
                return;
            case R.id.txtreset:
                // Example: on scene 2 with edited values, currentScene becomes -1, scene 2's
                // values are removed, and changeScene(2) passes its check, sets currentScene back
                // to 2 and moves the bars, each move saving and applying the value.
                int oldValue = this.currentScene;
                // Force changeScene to reload the reset values for the same scene
                this.currentScene = -1;
                // The stored values are reset before changeScene reads them back through
                // AppPref.getProgress.
                AppPref.removeProgress(oldValue, context);
                changeScene(oldValue);
                return;
            default:
                return;
        }
    }


    /**
     * Mirrors broadcast state onto the toggles. Before most changes done in code it sets
     * ignoreCheckChange, so onCheckedChanged only adjusts the pause toggle and menu and does not
     * restart or stop the service.
     */
    public class UIChangeReceiver extends BroadcastReceiver {

        Main2Activity activity = Main2Activity.this;
        public void onReceive(Context context, Intent intent) {

            // For ToggleChangeAction the switch follows the stored "isON" without setting
            // ignoreCheckChange, so a real change runs onCheckedChanged fully; if the switch
            // already matches, setChecked fires nothing. The context here is the receiver's
            // parameter.
            if(intent.getAction().equals(NotificationHelper.ToggleChangeAction)){
                if (AppPref.getBooolean_value("isON", false, context)) {
                    switch_nightmode.setChecked(true);
                } else {
                    switch_nightmode.setChecked(false);
                }
            }else {

                // The other actions are ignored once the activity is finishing.
                if (!activity.isFinishing()) {
                    if ("com.talsanor.nightmode.screen.nightmode".equals(intent.getAction())) {
                        // Night mode was switched off elsewhere; the switch is unchecked without
                        // stopping the service again.
                        if (switch_nightmode != null && switch_nightmode.isChecked()) {
                            Main2Activity.ignoreCheckChange = true;
                            switch_nightmode.setChecked(false);
                        }
                    } else if ("com.talsanor.nightmode.screen.pausedisble".equals(intent.getAction())) {
                        isPaused = false;
                        if (switch_paused.isEnabled()) {
                            switch_paused.setEnabled(false);
                        }
                        if (switch_paused.isChecked()) {
                            switch_paused.setChecked(false);
                        }
                        switch_paused_text.setText(context.getResources().getString(R.string.bj));
                        if (!switch_nightmode.isChecked()) {
                            Main2Activity.ignoreCheckChange = true;
                            switch_nightmode.setChecked(true);
                        }
                    } else if (intent.getLongExtra("leftTime", 0) > 0) {
                        isPaused = true;
                        if (!switch_paused.isEnabled()) {
                            switch_paused.setEnabled(true);
                        }
                        if (!switch_paused.isChecked()) {
                            switch_paused.setChecked(true);
                        }
                    } else {
                        isPaused = false;
                        if (switch_paused.isEnabled()) {
                            switch_paused.setEnabled(true);
                        }
                        if (switch_paused.isChecked()) {
                            switch_paused.setChecked(false);
                        }
                        switch_paused_text.setText(context.getResources().getString(R.string.bj));
                        if (!switch_nightmode.isChecked()) {
                            Main2Activity.ignoreCheckChange = true;
                            switch_nightmode.setChecked(true);
                        }
                    }
                }

            }
        }
    }

    /**
     * Shared handler for the schedule checkbox, the pause toggle and the night-mode switch, chosen
     * by view id.
     */
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        switch (buttonView.getId()) {
            case R.id.is_notification:
                // Stored before any scheduling call below.
                AppPref.setBoolean_value("timeOn", isChecked, context);
                // Turning this on schedules the alarms and, when Alarmmanagerclass.getAlarm
                // returns true, turns the light on at once. Turning it off cancels the on and off
                // alarms and hides the time rows.
                if (isChecked) {
                    Alarmmanagerclass.setBy3Hour(this);
                    Alarmmanagerclass.setBy12Hour(this);
                    Alarmmanagerclass.setByOnLightOnOff(this);
                    this.time_from.setVisibility(View.VISIBLE);
                    this.time_to.setVisibility(View.VISIBLE);
                    if (Alarmmanagerclass.getAlarm(context)) {
                        turnOnLight(null, 0);
                        return;
                    }
                    return;
                }
                Alarmmanagerclass.setByOnLightOnOff(this);
                this.time_from.setVisibility(View.GONE);
                this.time_to.setVisibility(View.GONE);
                return;
            case R.id.pause_toggle:
                // Unchecking ends a running pause and turns the light back on. Checking starts a
                // pause only while the light is on and none runs. The other cases return at once,
                // which is how the setChecked calls in pauseService and UIChangeReceiver pass
                // through without effect.
                if (!isChecked) {
                    if (isPaused) {
                        pauseService(true);
                        return;
                    }
                    return;
                } else if (switch_nightmode.isChecked() && !isPaused) {
                    startPause();
                    return;
                } else {
                    return;
                }
            case R.id.switch_night_mode:
                // The toggle stays usable during a pause: startPause sets isPaused before
                // turnOffLight unchecks the switch, so false || true keeps it enabled.
                switch_paused.setEnabled(isChecked || Main2Activity.isPaused);
                this.item_menu.setVisible(isChecked);
                // Changes made in code stop here, after the toggle and menu are updated; the flag
                // is cleared so the next user change is handled.
                if (ignoreCheckChange) {
                    ignoreCheckChange = false;
                    return;
                } else if (isChecked) {

                    turnOnLight(null, 0);
                    return;
                } else {
                    // A user switching the light off stops the service and then shows the
                    // interstitial if one has loaded.
                    turnOffLight();
                    ShowAds();
                    return;
                }
            default:
                return;
        }

    }

    /**
     * Each bar writes its value twice, under a global key ("dim", "ct" or "in") and under
     * currentScene, then turns the light on with that value as a service extra. It also runs for
     * setProgress calls made in code once listeners are attached, as in changeScene. Afterwards
     * the reset link is shown or hidden by AppPref.isDefaultProgress and the label follows the
     * thumb.
     */
    public void onProgressChanged(SeekBar seekBar, int progress, boolean b) {

        // Starting value for the dim and intensity branches; each turns VISIBLE only for a scene
        // that differs from its defaults.
        int visibility = View.GONE;
        switch (seekBar.getId()) {
            case R.id.dc:
                this.txt_screen_dim_per.setText(progress + "%");
                AppPref.setint_value("dim", progress, context);
                turnOnLight("dim", progress);
                AppPref.setProgressValue(this.currentScene, "dim", progress);
                new AppPref(this);
                this.progrss_reset_item.setVisibility(!AppPref.isDefaultProgress(this.currentScene) ? View.VISIBLE : visibility);
                positionLabel(seekBar, this.txt_screen_dim_per, progress);
                return;
            case R.id.seekbar_color:
                // Progress 2500 gives 3500 K, labelled "Energizing" but with no warning, since the
                // warning needs more than 3500; progress 2501 gives 3501 K and opens it unless one
                // is showing.
                int color_temp = progress + 1000;
                this.txt_color_relexing.setText(color_temp + (color_temp < 3500 ? "K Relaxing" : "K Energizing"));
                if (color_temp > 3500 && !isDialogShow) {
                    alert();
                }
                AppPref.setint_value("ct", color_temp, context);
                turnOnLight("ct", color_temp);
                AppPref.setProgressValue(this.currentScene, "ct", color_temp);
                new AppPref(this);
                this.progrss_reset_item.setVisibility(AppPref.isDefaultProgress(this.currentScene) ? View.GONE : View.VISIBLE);
                positionLabel(seekBar, this.txt_color_relexing, progress);
                return;
            case R.id.seekbar_intensity:
                this.txt_intensity_per.setText(progress + "%");
                AppPref.setint_value("in", progress, context);
                turnOnLight("in", progress);
                AppPref.setProgressValue(this.currentScene, "in", progress);
                new AppPref(this);
                if (!AppPref.isDefaultProgress(this.currentScene)) {
                    visibility = View.VISIBLE;
                }
                this.progrss_reset_item.setVisibility(visibility);
                positionLabel(seekBar, this.txt_intensity_per, progress);
                return;
            default:
                return;
        }

    }

    /**
     * Places the dim label after layout; skipped if the activity is finishing.
     */
    class DimLabelRunnable implements Runnable {
        Main2Activity activity;

        DimLabelRunnable(Main2Activity activity1) {
            this.activity = activity1;
        }

        public void run() {
            if (!this.activity.isFinishing()) {
                positionLabel(progress_screen_dim, txt_screen_dim_per, progress_screen_dim.getProgress());
            }
        }
    }

    /**
     * Same as DimLabelRunnable, for the intensity bar and its label.
     */
    class IntensityLabelRunnable implements Runnable {
        Main2Activity activity;

        IntensityLabelRunnable(Main2Activity activity1) {
            this.activity = activity1;
        }

        public void run() {
            if (!this.activity.isFinishing()) {
                positionLabel(progress_intensity, txt_intensity_per, progress_intensity.getProgress());
            }
        }
    }



    /**
     * Same again for the colour bar; the label is placed by raw progress, not by Kelvin.
     */
    class ColorLabelRunnable implements Runnable {
        Main2Activity activity;

        ColorLabelRunnable(Main2Activity activity1) {
            this.activity = activity1;
        }

        public void run() {
            if (!this.activity.isFinishing()) {

                positionLabel(progress_color, txt_color_relexing, progress_color.getProgress());
            }
        }
    }


    /**
     * Nothing happens on touch start or stop; values are handled per step in onProgressChanged.
     */
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    public void onStopTrackingTouch(SeekBar seekBar) {
    }

    // Centers the label above the thumb position, keeping it inside the seek bar's right edge
    private static void positionLabel(SeekBar seekBar, TextView textview, int progress) {
        int startPadding = seekBar.getPaddingLeft();
        // Thumb centre in parent coordinates. Example: bar x 0, width 540, padding 20 each side,
        // max 100, progress 50: track 500, start 20 + 250 = 270, end 540. An 80-wide label gives
        // 40 + 270 = 310, not past 540, so x = 230. At progress 100 start is 520 and 560 > 540, so
        // x = 460, flush with the bar's right edge. The left edge is not clamped.
        float start = startPadding + (float) (seekBar.getWidth() - startPadding - seekBar.getPaddingRight()) * progress / seekBar.getMax() + seekBar.getX();
        float end = seekBar.getWidth() + seekBar.getX();
        if (textview.getWidth() / 2.0f + start > end) {
            textview.setX(end - textview.getWidth());
        } else {
            textview.setX(start - textview.getWidth() / 2.0f);
        }
    }

    /**
     * Opens the overlay permission dialog with request code 119 unless one is already showing, so
     * repeated runs do not stack dialogs.
     */
    class PermissionCheckRunnable implements Runnable {
        Main2Activity context;

        PermissionCheckRunnable(Main2Activity context) {
            this.context = context;
        }

        public void run() {
            if (this.context.premission_dialog == null || !this.context.premission_dialog.isShowing()) {
                Log.i(TAG, "run: 2");
                this.context.premission_dialog = Settingclass.showPermissionDialog(this.context, 119);
            }
        }
    }

    /**
     * Precondition: a Main2Activity is between onCreate and onDestroy, since switch_nightmode and
     * context are static fields set there and switch_nightmode is used without a null check. The
     * same holds for turnOffLight and pauseService.
     */
    public static void turnOnLight(String tag, int value) {
        // Checks the switch first with ignoreCheckChange set, so onCheckedChanged does not call
        // back into this method; by the time back_startservice calls setChecked(true), the switch
        // is already checked and nothing fires. A running pause is ended with resumeOn false,
        // since the light has just been started.
        if (!switch_nightmode.isChecked()) {
            ignoreCheckChange = true;
            switch_nightmode.setChecked(true);
        }
        back_startservice(context, tag, value);
        if (isPaused) {
            pauseService(false);
        }
    }

    public static void turnOffLight() {
        // Mirror of turnOnLight: the switch is unchecked without side effects, then
        // stopLightService persists the state and stops BackService.
        if (switch_nightmode.isChecked()) {
            ignoreCheckChange = true;
            switch_nightmode.setChecked(false);
        }
        stopLightService(context);
    }

    private void startPause() {
        // The paused flag must be true before turnOffLight unchecks the switch. onCheckedChanged
        // enables the pause toggle from isChecked || isPaused, so in the other order
        // the pause toggle would be disabled while a pause runs.
        isPaused = true;
        startService(new Intent(this, PauseService.class));
        turnOffLight();
    }

    /**
     * Ends a pause: stops PauseService and resets the toggle and its label. isPaused is cleared
     * first, so unchecking the toggle at the end reaches onCheckedChanged with no pause running
     * and does not call this method again. With resumeOn true the light is turned back on;
     * turnOnLight passes false because it has already started the light.
     */
    public static void pauseService(boolean resumeOn) {
        isPaused = false;
        context.stopService(new Intent(context, PauseService.class));
        switch_paused_text.setText(R.string.bj);
        if (!switch_paused.isEnabled()) {
            switch_paused.setEnabled(true);
        }
        switch_paused.setChecked(false);
        if (resumeOn) {
            turnOnLight(null, 0);
        }
    }

    /**
     * Persists "isON" as true, starts BackService and broadcasts lightOnAction with toggle 10
     * straight to NotificationHelper. A null tag sends no extra; tag "ct" with 3200 sends extra
     * ct=3200. It can run without an activity, since switch_nightmode is checked for null.
     */
    public static void back_startservice(Context cxt, String tag, int value) {
        AppPref.setBoolean_value("isON", true, cxt);
        // If the switch is unchecked and ignoreCheckChange is unset, this setChecked reaches
        // onCheckedChanged, which calls turnOnLight and so this method once more before the first
        // call goes on.
        if (switch_nightmode != null) {
            switch_nightmode.setChecked(true);
        }
        Intent mIntent = new Intent(cxt, BackService.class);
        if (tag != null) {
            mIntent.putExtra(tag, value);
        }
        cxt.startService(mIntent);
        cxt.sendBroadcast(new Intent(cxt, NotificationHelper.class).setAction(NotificationHelper.lightOnAction).putExtra("toggle",10));
    }

    /**
     * Starts the light with no setting extra, for callers that hold only a Context.
     */
    public static void startLightService(Context cxt) {
        back_startservice(cxt, null, 0);
    }

    /**
     * Skipped for ad-free users, leaving interstitialAd null, which ShowAds checks. The listener
     * only logs.
     */
    public void LoadAd(Context c) {
        if (!AppPref.getIsAdfree(context)) {
            this.interstitialAd = new InterstitialAd(c, Ad_Global.Home_Full);
            // Set listeners for the Interstitial Ad
            this.interstitialAd.setAdListener(new InterstitialAdListener() {

                public void onInterstitialDisplayed(Ad ad) {
                }

                public void onInterstitialDismissed(Ad ad) {
                    Log.d("isAdLoaded", "AdCloserd");
                }

                public void onError(Ad ad, AdError adError) {
                    Log.d("isAdLoaded", "onError" + adError.getErrorCode());
                }

                public void onAdLoaded(Ad ad) {
                    Log.d("isAdLoaded", "Load");
                }


                public void onAdClicked(Ad ad) {
                }

                public void onLoggingImpression(Ad ad) {
                }


            });
            // load the interstitial ad
            this.interstitialAd.loadAd();
        }
    }

    /**
     * A failed native ad hides the ad area.
     */
    @Override
    public void onError(Ad ad, AdError error) {
        Log.i("nativeError", "" + error.getErrorMessage());
        this.adView.setVisibility(View.GONE);
    }

    @Override
    public void onAdClicked(Ad ad) {
        Toast.makeText(this,"Ad Clicked",Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onLoggingImpression(Ad ad) {
    Log.d(TAG,"onLoggingImpression");
    }

    @Override
    public void onMediaDownloaded(Ad ad) {
        if (nativeAd == ad) {
            Log.d(TAG,"onMediaDownloaded");
        }
    }

    /**
     * Callbacks for another ad, or arriving after onDestroy cleared adView, are ignored. The
     * AdChoices view is added at most once, at the front of its container.
     */
    @Override
    public void onAdLoaded(Ad ad) {
        if (nativeAd == null || nativeAd != ad||adView==null) {
            return;
        }
        // Unregister last ad
        nativeAd.unregisterView();
        if (adChoicesView == null&&adChoicesContainer != null) {
            adChoicesView = new AdChoicesView(this, nativeAd, true);
            adChoicesContainer.addView(adChoicesView, 0);
        }
        inflateAd(nativeAd, adView, this);



        // Logs which ad part was touched; returning false leaves the event unconsumed, so the ad's
        // own click handling still runs.
        nativeAd.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    switch (v.getId()) {
                        case R.id.native_ad_call_to_action:
                            Log.d(TAG,"Call to action button clicked");
                            break;
                        case R.id.native_ad_media:
                            Log.d(TAG,"Main image clicked");
                            break;
                        default:
                            Log.d(TAG,"Other ad component clicked");
                    }
                }
                return false;
            }
        });
    }


    /**
     * Shows the interstitial only if it exists and has finished loading; otherwise nothing
     * happens.
     */
    private void ShowAds() {
        if (interstitialAd != null) {
            if (interstitialAd.isAdLoaded()) {
                interstitialAd.show();
            }
        }

    }


    /**
     * Counterpart of back_startservice: persists "isON" as false, unchecks the switch if an
     * activity holds it, stops BackService and sends the same lightOnAction broadcast with toggle
     * 10.
     */
    public static void stopLightService(Context cxt) {
        AppPref.setBoolean_value("isON", false, cxt);

        if (switch_nightmode != null) {
            switch_nightmode.setChecked(false);
        }

        cxt.stopService(new Intent(cxt, BackService.class));
        cxt.sendBroadcast(new Intent(cxt, NotificationHelper.class).setAction(NotificationHelper.lightOnAction).putExtra("toggle",10));
    }

    /**
     * Fills the inflated native ad layout with the ad's texts and registers views with the SDK.
     * adView must come from native_ad_layout, which holds every id looked up here.
     */
    public static void inflateAd(NativeAd nativeAd, View adView, Context context) {

        // Create native UI using the ad metadata.
        AdIconView nativeAdIcon = adView.findViewById(R.id.native_ad_icon);
        TextView nativeAdTitle = adView.findViewById(R.id.native_ad_title);
        TextView nativeAdBody = adView.findViewById(R.id.native_ad_body);
        MediaView nativeAdMedia = adView.findViewById(R.id.native_ad_media);
        TextView sponsoredLabel = adView.findViewById(R.id.native_ad_sponsored_label);


        // Only logs media events; toString inside the anonymous listener names the listener, not
        // the activity.
        nativeAdMedia.setListener(new MediaViewListener() {
            @Override
            public void onVolumeChange(MediaView mediaView, float volume) {
                Log.i(toString(), "MediaViewEvent: Volume " + volume);
            }

            @Override
            public void onPause(MediaView mediaView) {
                Log.i(toString(), "MediaViewEvent: Paused");
            }

            @Override
            public void onPlay(MediaView mediaView) {
                Log.i(toString(), "MediaViewEvent: Play");
            }

            @Override
            public void onFullscreenBackground(MediaView mediaView) {
                Log.i(toString(), "MediaViewEvent: FullscreenBackground");
            }

            @Override
            public void onFullscreenForeground(MediaView mediaView) {
                Log.i(toString(), "MediaViewEvent: FullscreenForeground");
            }

            @Override
            public void onExitFullscreen(MediaView mediaView) {
                Log.i(toString(), "MediaViewEvent: ExitFullscreen");
            }

            @Override
            public void onEnterFullscreen(MediaView mediaView) {
                Log.i(toString(), "MediaViewEvent: EnterFullscreen");
            }

            @Override
            public void onComplete(MediaView mediaView) {
                Log.i(toString(), "MediaViewEvent: Completed");
            }
        });
        // Set the Text.
        TextView nativeAdSocialContext = adView.findViewById(R.id.native_ad_social_context);
        Button nativeAdCallToAction = adView.findViewById(R.id.native_ad_call_to_action);
        nativeAdSocialContext.setText(nativeAd.getAdSocialContext());
        nativeAdCallToAction.setText(nativeAd.getAdCallToAction());
        // INVISIBLE keeps the button's space, so the layout does not shift when an ad has no call
        // to action.
        nativeAdCallToAction.setVisibility(nativeAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
        // The title view shows the advertiser name.
        nativeAdTitle.setText(nativeAd.getAdvertiserName());
        nativeAdBody.setText(nativeAd.getAdBodyText());
        sponsoredLabel.setText(nativeAd.getSponsoredTranslation());
        // Create a list of clickable views
        List<View> clickableViews = new ArrayList<>();
        // Icon, media and button take clicks; title, body and social text do not.
        clickableViews.add(nativeAdIcon);
        clickableViews.add(nativeAdMedia);
        clickableViews.add(nativeAdCallToAction);

        // Register the icon, media and CTA button to listen for clicks.
        nativeAd.registerViewForInteraction(
                adView,
                nativeAdMedia,
                nativeAdIcon,
                clickableViews);

        // Tags each view with its component role for the SDK.
        NativeAdBase.NativeComponentTag.tagView(nativeAdIcon, NativeAdBase.NativeComponentTag.AD_ICON);
        NativeAdBase.NativeComponentTag.tagView(nativeAdTitle, NativeAdBase.NativeComponentTag.AD_TITLE);
        NativeAdBase.NativeComponentTag.tagView(nativeAdBody, NativeAdBase.NativeComponentTag.AD_BODY);
        NativeAdBase.NativeComponentTag.tagView(nativeAdSocialContext, NativeAdBase.NativeComponentTag.AD_SOCIAL_CONTEXT);
        NativeAdBase.NativeComponentTag.tagView(nativeAdCallToAction, NativeAdBase.NativeComponentTag.AD_CALL_TO_ACTION);


    }

}
