package com.talsanor.nightmode.screen;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.RemoteViews;

import com.talsanor.nightmode.screen.Activity.Main2Activity;
import com.talsanor.nightmode.screen.Activity.WelcomeActivity;
import com.talsanor.nightmode.screen.receiver.NotificationHelper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/** Does the host's part in the tests: starts what the app asks Android to start. */
public class Screens {

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    public static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** The launcher, as Android starts it; on the first launch the help's button is pressed. */
    public static Main2Activity launch() {
        Intent intent = app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
        Activity welcome = Robolectric.buildActivity(WelcomeActivity.class, intent).setup().get();
        View gotIt = welcome.findViewById(R.id.btn_got_it);
        if (gotIt != null) {
            gotIt.performClick();
        }
        return (Main2Activity) next(welcome);
    }

    /** Starts the activity that this one asked for, as Android would. */
    public static Activity next(Activity from) {
        return start(shadowOf(from).getNextStartedActivity());
    }

    /** Starts the activity that the app asked for from outside an activity, as Android would. */
    public static Activity startNext() {
        return start(shadowOf(app()).getNextStartedActivity());
    }

    private static Activity start(Intent intent) {
        try {
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            return Robolectric.buildActivity(type, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Starts the service as Android would, with the last intent the app started it with. */
    public static <T extends Service> ServiceController<T> run(Class<T> type) {
        Intent last = null;
        for (Intent intent : shadowOf(RuntimeEnvironment.getApplication()).getAllStartedServices()) {
            if (intent.getComponent().getClassName().equals(type.getName())) {
                last = intent;
            }
        }
        return Robolectric.buildService(type, last).create().startCommand(0, 1);
    }

    /** Whether the app has stopped this service since the last look. */
    public static boolean stopped(Class<? extends Service> type) {
        Intent intent;
        while ((intent = shadowOf(app()).getNextStoppedService()) != null) {
            if (intent.getComponent().getClassName().equals(type.getName())) {
                return true;
            }
        }
        return false;
    }

    /** BackService's overlay window, or null when none is up. */
    public static View overlay() {
        WindowManager windowManager = (WindowManager) app().getSystemService(Context.WINDOW_SERVICE);
        for (View view : ((ShadowWindowManagerImpl) Shadow.extract(windowManager)).getViews()) {
            if (view.findViewById(R.id.e1) != null) {
                return view;
            }
        }
        return null;
    }

    public static int background(View root, int id) {
        return ((ColorDrawable) root.findViewById(id).getBackground()).getColor();
    }

    /** The ongoing notification's views as the status bar would show them. */
    public static View notificationView() {
        RemoteViews views = NotificationHelper.mNotification.contentView;
        return views.apply(app(), new FrameLayout(app()));
    }

    public static boolean shown(View root, int id) {
        return root.findViewById(id).getVisibility() == View.VISIBLE;
    }

    public static boolean shown(Activity activity, int id) {
        return shown(activity.getWindow().getDecorView(), id);
    }
}
