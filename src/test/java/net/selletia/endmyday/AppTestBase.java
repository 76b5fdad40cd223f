/*
 * Shared base for every test: it supplies the App, points firebase.storage.dir at a fresh
 * temporary directory, and nulls static singletons after each test by reflection. It also has
 * helpers that drive fragments: settle, startMain, top, type, tap and register. startMain and tap
 * settle before returning, so callers see the results of their actions.
 */
package net.selletia.endmyday;

import static org.robolectric.Shadows.shadowOf;

import android.os.AsyncTask;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import com.evernote.android.job.JobManager;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.FirebaseDatabase;

import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.concurrent.ThreadPoolExecutor;

import net.selletia.endmyday.base.App;
import net.selletia.endmyday.ui.activity.MainActivity;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * Starts from App as the manifest names it; resets the process-wide singletons (the stand-ins,
 * the job manager, the event bus) that Robolectric keeps from one test to the next.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    /**
     * Set before each test from App.getInstance().
     */
    protected App app;

    @Before
    public void setUpApp() throws Exception {
        app = App.getInstance();
        // A new temporary directory per test, read back through this property by
        // DayListTest.stored when it builds paths.
        System.setProperty("firebase.storage.dir", Files.createTempDirectory("storage").toString());
    }

    @After
    public void resetSingletons() throws Exception {
        // Each pair names a class and the private static field holding its instance;
        // getDeclaredField throws if the field is absent, failing teardown.
        for (Object[] singleton : new Object[][]{{FirebaseAuth.class, "instance"},
                {FirebaseDatabase.class, "instance"}, {JobManager.class, "instance"},
                {EventBus.class, "defaultInstance"}}) {
            Field field = ((Class<?>) singleton[0]).getDeclaredField((String) singleton[1]);
            field.setAccessible(true);
            // A null receiver sets the static field itself.
            field.set(null, null);
        }
    }

    /** Runs the main looper and the background tasks until both are quiet. */
    protected static void settle() {
        ThreadPoolExecutor executor = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
        // Stops after three quiet rounds in a row or 500 rounds. For example busy, quiet, quiet,
        // busy resets the count to 0, and three more quiet rounds are then needed.
        for (int quiet = 0, i = 0; quiet < 3 && i < 500; i++) {
            // Runs queued main-looper tasks before the pool and looper are checked.
            shadowOf(Looper.getMainLooper()).idle();
            boolean idle = executor.getActiveCount() == 0 && executor.getQueue().isEmpty()
                    && shadowOf(Looper.getMainLooper()).isIdle();
            quiet = idle ? quiet + 1 : 0;
            try {
                // The short sleep gives background threads time to start or finish work queued in
                // this round.
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    protected static ActivityController<MainActivity> startMain() {
        // setup takes the activity through create, start, postCreate and resume and makes it
        // visible.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        settle();
        return controller;
    }

    /** The screen on top: the last fragment added to the activity's container. */
    protected static Fragment top(FragmentActivity activity) {
        Fragment top = null;
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            // The last fragment that is added and has a view wins; null when none qualify.
            if (fragment.isAdded() && fragment.getView() != null) top = fragment;
        }
        return top;
    }

    protected static void type(Fragment screen, int id, String text) {
        ((TextView) screen.getView().findViewById(id)).setText(text);
    }

    protected static void tap(Fragment screen, int id) {
        View view = screen.getView().findViewById(id);
        // performClick runs the listener synchronously; settle then lets its async work finish.
        view.performClick();
        settle();
    }

    /** Registers a new user through the Register screen; leaves Home on top. */
    protected static MainActivity register(String email, String name) {
        MainActivity activity = startMain().get();
        Fragment screen = top(activity);
        type(screen, R.id.et_email, email);
        // Every registered account uses this password, and AccountTest logs in with it.
        type(screen, R.id.et_password, "secret1");
        type(screen, R.id.et_name, name);
        tap(screen, R.id.btn_signup);
        return activity;
    }
}
