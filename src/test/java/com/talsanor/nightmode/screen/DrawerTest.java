/*
 * Checks, through a real Main2Activity, what the overlay permission dialog and the navigation
 * drawer's items start. The dialog's button must lead to the system overlay setting for this
 * package. Feedback, help and share must each start their own intent. The rating item opens a
 * dialog whose low rating becomes a feedback email and which cannot be given twice. Each test
 * reads the intents that Robolectric recorded, so no other app is started.
 */
package com.talsanor.nightmode.screen;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;
import android.support.design.widget.NavigationView;
import android.widget.EditText;

import com.codemybrainsout.ratingdialog.RatingDialog;
import com.talsanor.nightmode.screen.Activity.Main2Activity;
import com.talsanor.nightmode.screen.Activity.WelcomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The overlay permission dialog and the drawer's items. */
@RunWith(RobolectricTestRunner.class)
public class DrawerTest {

    /**
     * Selects the drawer item by its menu id, as a tap would. Then it takes the next activity
     * intent that Main2Activity started, or null if there is none.
     */
    private static Intent choose(Main2Activity main, int item) {
        ((NavigationView) main.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(item, 0);
        return shadowOf(main).getNextStartedActivity();
    }

    @Test
    public void withoutOverlayLeaveTheDialogLeadsToThisAppsSystemSetting() {
        Main2Activity main = Screens.launch();
        // Without a granted overlay permission, the dialog is expected on screen once a second has
        // passed after launch.
        Screens.idle(1000);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Screens.idle(0);
        ShadowActivity.IntentForResult setting = shadowOf(main).getNextStartedActivityForResult();
        // The intent must open the overlay permission screen for this app's own package. It is
        // started for a result so that Main2Activity learns the outcome.
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, setting.intent.getAction());
        assertEquals("package:" + main.getPackageName(), setting.intent.getDataString());
        assertEquals(119, setting.requestCode);
    }

    @Test
    public void feedbackHowItWorksAndShare() {
        Main2Activity main = Screens.launch();
        assertEquals("mailto:feedback@mail.example", choose(main, R.id.navigation_feedback).getDataString());
        Intent help = choose(main, R.id.navigation_how_works);
        assertEquals(WelcomeActivity.class.getName(), help.getComponent().getClassName());
        assertTrue(help.getBooleanExtra("fromMainActivity", false));
        // Share goes through a chooser, so the ACTION_SEND intent sits inside the chooser's
        // EXTRA_INTENT.
        Intent share = choose(main, R.id.navigation_share).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains(main.getPackageName()));
    }

    @Test
    public void aLowRatingOpensTheFeedbackFormWhoseTextGoesIntoAnEmailOnce() {
        Main2Activity main = Screens.launch();
        choose(main, R.id.navigation_rate);
        RatingDialog rating = (RatingDialog) ShadowDialog.getLatestDialog();
        assertTrue(rating.isShowing());
        // A rating of 2 is low enough that the dialog shows its form for written feedback.
        rating.getRatingBarView().setRating(2);
        ((EditText) rating.findViewById(R.id.dialog_rating_feedback)).setText("Too bright at night");
        rating.findViewById(R.id.dialog_rating_button_feedback_submit).performClick();
        Intent email = shadowOf(main).getNextStartedActivity();
        assertEquals("mailto:feedback@mail.example", email.getDataString());
        // The email body is the typed text, then a blank line, then the device details.
        assertTrue(email.getStringExtra(Intent.EXTRA_TEXT).startsWith("Too bright at night\n\nDevice Manufacturer"));

        // Choosing the rating item a second time must only show the toast. The latest dialog is
        // still the same object, so no new dialog was made.
        Dialog before = ShadowDialog.getLatestDialog();
        choose(main, R.id.navigation_rate);
        assertEquals("Already Submitted", ShadowToast.getTextOfLatestToast());
        assertTrue(before == ShadowDialog.getLatestDialog());
    }
}
