/*
 * Drives Main2Activity's filter controls and checks what each one stores in AppPref, sends to
 * BackService and PauseService, and shows on screen and in the notification. Services are run by
 * hand with Screens.run after the activity asks for them, and the overlay views are then read from
 * BackService. Expected overlay colours come from tint, so each check covers the alpha and the
 * colour together.
 */
package com.talsanor.nightmode.screen;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.support.design.widget.NavigationView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.talsanor.nightmode.screen.Activity.Main2Activity;
import com.talsanor.nightmode.screen.service.BackService;
import com.talsanor.nightmode.screen.service.PauseService;
import com.talsanor.nightmode.screen.utils.Returncolor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import static com.talsanor.nightmode.screen.Screens.app;
import static com.talsanor.nightmode.screen.Screens.background;
import static com.talsanor.nightmode.screen.Screens.shown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The main screen's filter: switch, bars, scenes, reset, panel and pause. */
@RunWith(RobolectricTestRunner.class)
public class FilterTest {

    /**
     * Expected background of the colour layer: Returncolor's RGB for this temperature, with the
     * given alpha.
     */
    private static int tint(int kelvin, int alpha) {
        int rgb = Returncolor.fromKelvin(kelvin);
        return Color.argb(alpha, Color.red(rgb), Color.green(rgb), Color.blue(rgb));
    }

    private static String text(Main2Activity main, int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    private static SeekBar bar(Main2Activity main, int id) {
        return main.findViewById(id);
    }

    @Test
    public void mainSwitchPutsTheTintedDimmedOverlayUpAndTakesItDown() {
        Main2Activity main = Screens.launch();
        main.findViewById(R.id.switch_night_mode).performClick();
        assertTrue(AppPref.getBooolean_value("isON", false, app()));
        assertTrue(main.findViewById(R.id.pause_toggle).isEnabled());
        ServiceController<BackService> service = Screens.run(BackService.class);
        View overlay = Screens.overlay();
        // Nothing saved yet: BackService's defaults, 3200 K at 35 % intensity, no dimming
        assertEquals(tint(3200, 89), background(overlay, R.id.e1));
        assertEquals(Color.argb(0, 0, 0, 0), background(overlay, R.id.e2));
        Screens.idle(0);
        // Once queued work has run, the notification's filter icon follows the switch.
        assertTrue(shown(Screens.notificationView(), R.id.iv_filter_on));

        main.findViewById(R.id.switch_night_mode).performClick();
        assertFalse(AppPref.getBooolean_value("isON", true, app()));
        assertFalse(main.findViewById(R.id.pause_toggle).isEnabled());
        // Turning the switch off stops BackService. The overlay is gone once the service is
        // destroyed.
        assertTrue(Screens.stopped(BackService.class));
        service.destroy();
        assertNull(Screens.overlay());
        Screens.idle(0);
        assertTrue(shown(Screens.notificationView(), R.id.iv_filter_off));
    }

    @Test
    public void barsUpdateTheirLabelsAndSaveAndHandTheirValueToTheOverlay() {
        Main2Activity main = Screens.launch();
        // Colour progress is the temperature minus 1000: progress 1700 shows and saves 2700 K,
        // 2600 gives 3600 K and 800 gives 1800 K.
        bar(main, R.id.seekbar_color).setProgress(1700);
        bar(main, R.id.seekbar_intensity).setProgress(50);
        bar(main, R.id.dc).setProgress(40);
        assertEquals("2700K Relaxing", text(main, R.id.txtrelaxing));
        assertEquals("50%", text(main, R.id.txtintensity_per));
        assertEquals("40%", text(main, R.id.txtscren_dim_per));
        // Moving a bar also turns the filter on.
        assertTrue(((CheckBox) main.findViewById(R.id.switch_night_mode)).isChecked());
        assertEquals(2700, AppPref.getint_value("ct", 0, app()));
        // Scene 0 stores all three bar values together, and progressArray's equality compares
        // them.
        AppPref.progressArray scene = AppPref.getProgress(0, app());
        assertEquals(new AppPref.progressArray(2700, 50, 40), scene);
        List<Intent> started = shadowOf(app()).getAllStartedServices();
        // The latest service start carries the dim value as its "dim" extra.
        assertEquals(40, started.get(started.size() - 1).getIntExtra("dim", -1));

        Screens.run(BackService.class);
        // An intensity of 50 % gives alpha 127 (127.5, truncated). A dim of 40 % gives 102, which
        // is 40 % of 255.
        assertEquals(tint(2700, 127), background(Screens.overlay(), R.id.e1));
        assertEquals(Color.argb(102, 0, 0, 0), background(Screens.overlay(), R.id.e2));
    }

    @Test
    public void theTintWarmsBelowWhiteAndTheOverlayCapsIntensityAndDim() {
        int candle = Returncolor.fromKelvin(1800);
        int sun = Returncolor.fromKelvin(4500);
        int white = Returncolor.fromKelvin(6600);
        // At 1800 K, red stays at its 255 ceiling with less green and blue than at 4500 K. At 6600
        // K the colour is near white, with green above 245 and blue at 255.
        assertEquals(255, Color.red(candle));
        assertTrue(Color.green(candle) < Color.green(sun) && Color.blue(candle) < Color.blue(sun));
        assertTrue(Color.green(white) > 245 && Color.blue(white) == 255);

        // These values are past the caps. Intensity 100 must come out at alpha 204, which is 80 %
        // of 255. Dim 90 must come out at 191, which is 75 % of 255 (191.25, truncated).
        // startCommand delivers the intent directly, without the activity.
        Intent tooMuch = new Intent(app(), BackService.class).putExtra("in", 100).putExtra("dim", 90);
        Robolectric.buildService(BackService.class, tooMuch).create().startCommand(0, 1);
        assertEquals(204, Color.alpha(background(Screens.overlay(), R.id.e1)));
        assertEquals(191, Color.alpha(background(Screens.overlay(), R.id.e2)));
    }

    @Test
    public void aboveThirtyFiveHundredKelvinTheWarningShowsUntilItIsNotWanted() {
        Main2Activity main = Screens.launch();
        // Progress 2600 puts the colour at 3600 K, above 3500 K, which brings up the warning
        // dialog.
        bar(main, R.id.seekbar_color).setProgress(2600);
        assertEquals("3600K Energizing", text(main, R.id.txtrelaxing));
        Dialog warning = ShadowDialog.getLatestDialog();
        assertTrue(warning.isShowing());
        warning.findViewById(R.id.dialogButtonOK).performClick();
        assertFalse(warning.isShowing());

        // OK only closes the warning, so the next change above 3500 K shows a new one. The
        // dialogButtondo button stops the warnings for good: the latest dialog stays the same and
        // AppPref's alert flag becomes false.
        bar(main, R.id.seekbar_color).setProgress(2700);
        Dialog again = ShadowDialog.getLatestDialog();
        assertTrue(again != warning && again.isShowing());
        again.findViewById(R.id.dialogButtondo).performClick();
        bar(main, R.id.seekbar_color).setProgress(2800);
        assertSame(again, ShadowDialog.getLatestDialog());
        assertFalse(AppPref.getalert(app()));
    }

    /**
     * Idles 100 ms so the list has laid out its holders, then taps the item at that position.
     */
    private static void pick(Main2Activity main, int scene) {
        Screens.idle(100);
        RecyclerView list = main.findViewById(R.id.horrecyclerView);
        list.findViewHolderForAdapterPosition(scene).itemView.performClick();
    }

    @Test
    public void scenesLoadTheirOwnValuesAndTheChoiceIsRestoredAtTheNextLaunch() {
        Main2Activity main = Screens.launch();
        // There are eight scenes. Scene 1 loads colour 800 (1800 K), and scene 2 loads colour 1000
        // with intensity 30.
        assertEquals(8, ((RecyclerView) main.findViewById(R.id.horrecyclerView)).getAdapter().getItemCount());
        pick(main, 1);
        assertEquals(800, bar(main, R.id.seekbar_color).getProgress());
        assertEquals("1800K Relaxing", text(main, R.id.txtrelaxing));
        bar(main, R.id.seekbar_intensity).setProgress(60);
        pick(main, 2);
        assertEquals(1000, bar(main, R.id.seekbar_color).getProgress());
        assertEquals(30, bar(main, R.id.seekbar_intensity).getProgress());
        // Back on scene 1, the intensity set earlier, 60, is read again, so each scene keeps its
        // own values.
        pick(main, 1);
        assertEquals(60, bar(main, R.id.seekbar_intensity).getProgress());

        // A fresh launch restores the last chosen scene, 1, with its values. Its item shows the
        // pressed image while scene 0 shows its normal one.
        Main2Activity next = Screens.launch();
        assertEquals(800, bar(next, R.id.seekbar_color).getProgress());
        assertEquals(60, bar(next, R.id.seekbar_intensity).getProgress());
        RecyclerView list = next.findViewById(R.id.horrecyclerView);
        ImageView candle = (ImageView) list.findViewHolderForAdapterPosition(1).itemView;
        ImageView night = (ImageView) list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals(R.drawable.candlelight_pressed, shadowOf(candle.getDrawable()).getCreatedFromResId());
        assertEquals(R.drawable.night_shift_normal, shadowOf(night.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void resetShowsWhileTheSceneDiffersFromItsDefaultsAndRestoresThem() {
        Main2Activity main = Screens.launch();
        // Reset is hidden while scene 0 still has its defaults. Any change, such as intensity 55,
        // shows it, and a tap restores intensity 30 and hides it again.
        assertFalse(shown(main, R.id.txtreset));
        bar(main, R.id.seekbar_intensity).setProgress(55);
        assertTrue(shown(main, R.id.txtreset));
        main.findViewById(R.id.txtreset).performClick();
        assertEquals(30, bar(main, R.id.seekbar_intensity).getProgress());
        assertFalse(shown(main, R.id.txtreset));
        assertTrue(AppPref.isDefaultProgress(0));
    }

    @Test
    public void thePanelFoldsAndUnfoldsAndTheChoiceIsRemembered() {
        Main2Activity main = Screens.launch();
        // Folding hides the panel. The next launch starts folded, with view1 hidden and only the
        // expand label shown, and expanding swaps the labels back.
        main.findViewById(R.id.txtcollapse).performClick();
        assertFalse(shown(main, R.id.e_c_layout));

        Main2Activity next = Screens.launch();
        assertFalse(shown(next, R.id.e_c_layout));
        assertFalse(shown(next, R.id.view1));
        assertTrue(shown(next, R.id.txtexpand));
        next.findViewById(R.id.txtexpand).performClick();
        assertTrue(shown(next, R.id.e_c_layout));
        assertTrue(shown(next, R.id.txtcollapse));
        assertFalse(shown(next, R.id.txtexpand));
    }

    @Test
    public void pauseTurnsTheFilterOffForAMinuteWithACountdownThenBackOn() {
        Main2Activity main = Screens.launch();
        CheckBox power = main.findViewById(R.id.switch_night_mode);
        // Pausing needs the filter on. It unchecks the power switch and stores isON as false.
        power.performClick();
        main.findViewById(R.id.pause_toggle).performClick();
        assertFalse(power.isChecked());
        assertFalse(AppPref.getBooolean_value("isON", true, app()));

        Screens.run(PauseService.class);
        // After 5 s the label counts down in 00:5x form and the pause stays checked. At 61 s in
        // total the minute is over: the filter is back on, the label shows the bj string again and
        // the pause unchecks.
        Screens.idle(5000);
        assertTrue(text(main, R.id.pause_text).matches("00:5\\d"));
        assertTrue(((CheckBox) main.findViewById(R.id.pause_toggle)).isChecked());
        Screens.idle(56000);
        assertTrue(power.isChecked());
        assertTrue(AppPref.getBooolean_value("isON", false, app()));
        assertEquals(main.getString(R.string.bj), text(main, R.id.pause_text));
        assertFalse(((CheckBox) main.findViewById(R.id.pause_toggle)).isChecked());
    }

    @Test
    public void theDrawersPauseStartsOneAndUncheckingThePauseEndsItEarly() {
        Main2Activity main = Screens.launch();
        CheckBox power = main.findViewById(R.id.switch_night_mode);
        NavigationView drawer = main.findViewById(R.id.nav_view);
        power.performClick();
        // The drawer's pause item is visible once the filter is on, and choosing it pauses just as
        // the toggle does.
        assertTrue(drawer.getMenu().findItem(R.id.navigation_pause).isVisible());
        drawer.getMenu().performIdentifierAction(R.id.navigation_pause, 0);
        assertFalse(power.isChecked());
        Screens.run(PauseService.class);
        Screens.idle(1000);

        // Unchecking the pause before the minute ends turns the filter back on at once and stops
        // PauseService.
        main.findViewById(R.id.pause_toggle).performClick();
        assertTrue(power.isChecked());
        assertTrue(AppPref.getBooolean_value("isON", false, app()));
        assertTrue(Screens.stopped(PauseService.class));
    }
}
