/*
 * Checks the ongoing notification that Main2Activity posts. Its filter button toggles the filter,
 * with the power switch and the icons following. The drawer's notification switch cancels it and
 * posts it again. Its flashlight button goes through FlashActivity to turn the camera torch on and
 * off. Taps are made on the notification's view taken from Screens, and queued work runs before
 * each check.
 */
package com.talsanor.nightmode.screen;

import android.app.NotificationManager;
import android.content.Context;
import android.hardware.camera2.CameraManager;
import android.support.design.widget.NavigationView;
import android.support.v4.view.MenuItemCompat;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.talsanor.nightmode.screen.Activity.FlashActivity;
import com.talsanor.nightmode.screen.Activity.Main2Activity;
import com.talsanor.nightmode.screen.receiver.NotificationHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowCameraCharacteristics;
import org.robolectric.shadows.ShadowSettings;

import static com.talsanor.nightmode.screen.Screens.app;
import static com.talsanor.nightmode.screen.Screens.notificationView;
import static com.talsanor.nightmode.screen.Screens.shown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The ongoing notification, its buttons, and the drawer's switch for it. */
@RunWith(RobolectricTestRunner.class)
public class NotificationTest {

    @Before
    public void allowTheOverlay() {
        // Grants drawing over other apps before each test, so Main2Activity runs as if the user
        // had allowed the overlay.
        ShadowSettings.setCanDrawOverlays(true);
    }

    private static Object posted() {
        // Returns the notification posted under NotificationHelper.NOTIF_ID, or null when none is
        // posted or it has been cancelled.
        NotificationManager manager = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
        return shadowOf(manager).getNotification(NotificationHelper.NOTIF_ID);
    }

    /** A tap on one of the notification's buttons, as the status bar sends it. */
    private static void tap(int id) {
        // Clicking the view stands in for the status bar sending the button's intent. Idling then
        // lets the resulting broadcast be handled.
        notificationView().findViewById(id).performClick();
        Screens.idle(0);
    }

    @Test
    public void theNotificationIsPostedAfterTheStartAndItsFilterButtonTogglesTheFilter() {
        Main2Activity main = Screens.launch();
        // A second after launch, the notification is posted.
        Screens.idle(1000);
        assertNotNull(posted());
        CheckBox power = main.findViewById(R.id.switch_night_mode);

        // Each tap flips the stored isON, the power switch and the notification's filter icon
        // together.
        tap(R.id.ly_filter);
        assertTrue(AppPref.getBooolean_value("isON", false, app()));
        assertTrue(power.isChecked());
        assertTrue(shown(notificationView(), R.id.iv_filter_on));
        tap(R.id.ly_filter);
        assertFalse(AppPref.getBooolean_value("isON", true, app()));
        assertFalse(power.isChecked());
        assertTrue(shown(notificationView(), R.id.iv_filter_off));
    }

    @Test
    public void theDrawersSwitchCancelsAndShowsTheNotification() {
        Main2Activity main = Screens.launch();
        Screens.idle(1000);
        NavigationView drawer = main.findViewById(R.id.nav_view);
        // The switch is the menu item's action view and starts checked. Turning it off cancels the
        // notification, and turning it on posts it again.
        CompoundButton notification = (CompoundButton) MenuItemCompat.getActionView(drawer.getMenu().findItem(R.id.navigation_notification));
        assertTrue(notification.isChecked());
        notification.performClick();
        assertNull(posted());
        notification.performClick();
        assertNotNull(posted());
    }

    @Test
    public void theFlashlightButtonTurnsTheTorchOnThenOffAndTheIconsFollow() {
        CameraManager camera = (CameraManager) app().getSystemService(Context.CAMERA_SERVICE);
        // Camera "0" is added so that getCameraIdList()[0] in FlashActivity finds a camera.
        shadowOf(camera).addCamera("0", ShadowCameraCharacteristics.newCameraCharacteristics());
        Screens.launch();
        tap(R.id.ly_flash_light);
        // The button opens FlashActivity, which acts and finishes within onCreate.
        assertEquals(FlashActivity.class.getName(), shadowOf(app()).peekNextStartedActivity().getComponent().getClassName());
        assertTrue(Screens.startNext().isFinishing());
        Screens.idle(0);
        // The first tap turns the torch on because the stored flag starts true, and the broadcast
        // switches the notification to its on icon. The second tap turns the torch off again.
        assertTrue(shadowOf(camera).getTorchMode("0"));
        assertTrue(shown(notificationView(), R.id.iv_flash_light_on));

        tap(R.id.ly_flash_light);
        Screens.startNext();
        Screens.idle(0);
        assertFalse(shadowOf(camera).getTorchMode("0"));
        assertTrue(shown(notificationView(), R.id.iv_flash_light_off));
    }
}
