/*
 * Starts WelcomeActivity the way the launcher does and checks its paths. On the first run it shows
 * the help, and the button opens Main2Activity. A later launch finishes at once and forwards to
 * the main screen. Help opened from the main screen only closes.
 */
package com.talsanor.nightmode.screen;

import android.app.Activity;
import android.content.Intent;

import com.talsanor.nightmode.screen.Activity.Main2Activity;
import com.talsanor.nightmode.screen.Activity.WelcomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static com.talsanor.nightmode.screen.Screens.app;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    /**
     * Builds the launcher's intent for this package, so the manifest's launch entry is what gets
     * tested. setup runs the activity through to resumed.
     */
    private Activity launcher() {
        Intent intent = app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
        return Robolectric.buildActivity(WelcomeActivity.class, intent).setup().get();
    }

    @Test
    public void firstLaunchShowsHelpThenMainScreenLaterLaunchesGoStraightThere() {
        Activity welcome = launcher();
        assertNotNull(welcome.findViewById(R.id.btn_got_it));
        // On the first run nothing is started until the button is tapped.
        assertNull(shadowOf(welcome).getNextStartedActivity());

        welcome.findViewById(R.id.btn_got_it).performClick();
        assertTrue(welcome.isFinishing());
        assertTrue(Screens.next(welcome) instanceof Main2Activity);

        Activity again = launcher();
        // A later launch returns before setContentView, so the button is absent and the activity
        // is already finishing.
        assertNull(again.findViewById(R.id.btn_got_it));
        assertTrue(again.isFinishing());
        assertEquals(Main2Activity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void helpOpenedFromTheMainScreenOnlyCloses() {
        Main2Activity main = Screens.launch();
        main.findViewById(R.id.help).performClick();
        Activity help = Screens.next(main);
        help.findViewById(R.id.btn_got_it).performClick();
        assertTrue(help.isFinishing());
        assertNull(shadowOf(help).getNextStartedActivity());
        // Help opened this way leaves the first-run flag cleared, so the next launch still goes
        // straight to the main screen.
        assertFalse(AppPref.isFirstTimeLaunch(app()));
    }
}
