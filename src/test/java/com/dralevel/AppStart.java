/*
 * Runs the app from its manifest launcher activity against the test backend and prints what each
 * reached screen shows. Each screen gets a fixed stretch of app time, and the first activity it
 * starts becomes the next screen. The walk ends after eight screens, when an activity fails to
 * start, or when a screen starts nothing within its time.
 */
package com.dralevel;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.util.AbSharedUtil;
import com.util.DbService;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The start command (README): the backend stand-in runs on loopback (BackendTestBase), the launcher
 * activity of the manifest starts under Robolectric, and the main looper runs the app's own flow.
 * Each activity reached is printed with the texts its screen shows. No assertions.
 *   mvn -q test -Dtest=AppStart -Dsurefire.failIfNoSpecifiedTests=false
 * -Daccount=registered : first registers a user on the stand-in and stores the account as the app
 *   does after its own register (DbService + login_account/login_password), so the start logs in.
 * -Dseconds=N : app seconds to run on each screen (default 8).
 */
public class AppStart extends BackendTestBase {

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        if ("registered".equals(System.getProperty("account"))) {
            String id = server.registerUser("路人甲", 1);
            // The password comes from the server, so the stored credentials are ones the server
            // accepts.
            String password = server.passwordOf(id);
            new DbService(app).save(id, password);
            AbSharedUtil.putString(app, "login_account", id);
            AbSharedUtil.putString(app, "login_password", password);
            System.out.println("[start] account " + id + " stored as after register");
        }
        // Long.getLong returns 8 when the property is missing or is not a number.
        long seconds = Long.getLong("seconds", 8);
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        System.out.println("[start] backend stand-in on 127.0.0.1:" + server.port() + ", launcher " + intent.getComponent().getClassName());
        // Eight screens bound the walk, so activities that keep starting each other cannot loop
        // forever.
        for (int step = 0; intent != null && step < 8; step++) {
            @SuppressWarnings("unchecked")
            Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            Activity activity;
            try {
                // setup runs the create, start and resume steps. Any throwable, including errors,
                // is reported with the class name and ends the walk.
                activity = Robolectric.buildActivity(cls, intent).setup().get();
            } catch (Throwable t) {
                System.out.println("== " + cls.getName() + " failed to start: " + t);
                return;
            }
            // The toast count taken now lets print show a toast only if this screen raised one.
            int toasts = ShadowToast.shownToastCount();
            // Cleared so the wait below runs until a new activity starts or the time runs out.
            intent = null;
            // The wait goes in 100 ms steps, so 8 seconds allow up to 80 steps. idleFor advances
            // the main looper clock and runs due tasks, the sleep gives background threads real
            // time to answer, and the first started activity ends the wait.
            for (long ms = 0; ms < seconds * 1000 && intent == null; ms += 100) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                Thread.sleep(100);
                // getNextStartedActivity takes the intent off the queue, so each started activity
                // is seen once.
                intent = shadowOf(app).getNextStartedActivity();
            }
            // Printing happens after the wait, so texts filled in meanwhile are included.
            print(activity, toasts);
            // Intents with no component, such as ones meant for other apps, are reported and
            // skipped. The walk ends if nothing else is queued.
            while (intent != null && intent.getComponent() == null) {
                System.out.println("   (started outside the app: " + intent + ")");
                intent = shadowOf(app).getNextStartedActivity();
            }
        }
    }

    /**
     * The finished mark shows screens that closed themselves while waiting.
     */
    private static void print(Activity activity, int toastsBefore) {
        System.out.println("== " + activity.getClass().getName() + (activity.isFinishing() ? " (finished)" : ""));
        System.out.println("   screen: " + texts(activity.getWindow().getDecorView()));
        // ShadowDialog returns every dialog shown so far, so only dialogs still showing and owned
        // by this activity are printed.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing() && owner(d.getContext()) == activity) {
                System.out.println("   dialog: " + texts(d.getWindow().getDecorView()));
            }
        }
        if (ShadowToast.shownToastCount() > toastsBefore) {
            System.out.println("   toast: " + ShadowToast.getTextOfLatestToast());
        }
    }

    /**
     * Unwraps ContextWrapper layers, such as a dialog's themed context, until it reaches an
     * Activity or a context that is not a wrapper, so a dialog can be matched to its activity.
     */
    private static Context owner(Context c) {
        while (c instanceof ContextWrapper && !(c instanceof Activity)) {
            c = ((ContextWrapper) c).getBaseContext();
        }
        return c;
    }

    private static List<String> texts(View root) {
        List<String> out = new ArrayList<>();
        collect(root, out);
        return out;
    }

    private static void collect(View v, List<String> out) {
        // Hidden views are skipped together with their whole subtree, and this covers both GONE
        // and INVISIBLE.
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView) {
            CharSequence t = ((TextView) v).getText();
            // An empty text field is shown by its hint in brackets, so input boxes still appear in
            // the output.
            if (t != null && t.length() > 0) {
                out.add(t.toString());
            } else if (v instanceof EditText && ((EditText) v).getHint() != null) {
                out.add("[" + ((EditText) v).getHint() + "]");
            }
        }
        // Children are visited depth-first in child order, so texts come out in layout order.
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                collect(g.getChildAt(i), out);
            }
        }
    }
}
