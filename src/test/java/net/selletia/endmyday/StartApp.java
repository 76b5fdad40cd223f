/*
 * Runs the app in Robolectric as a scripted session. A stack of ActivityControllers stands for the
 * back stack, and start() applies each step to the activity on top. print() pumps the main looper,
 * pushes app activities that were started, and pops finished ones, giving their result to the one
 * below. It then prints the views of the top fragment. Steps find views in that fragment, first by
 * resource id name and then by exact text.
 */
package net.selletia.endmyday;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaRecorder;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.yanzhenjie.album.AlbumFile;
import com.yanzhenjie.album.app.album.AlbumActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Deque;

import net.selletia.endmyday.ui.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

/**
 * The README's start: App, then the launcher activity, as a phone would; prints the screen shown.
 * -Dsteps="type:et_email=a@b.co;tap:btn_signup;back;yes" drives it: each step types into a view,
 * swipes a row of the day list left (swipe:<position>),
 * taps a view (by id name or by its text), presses back, answers a dialog (yes, no) or allows the
 * permissions last asked for (allow); mic and pick play the microphone (a recording is written)
 * and the gallery (a photo is picked). The screen is printed after each.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    /**
     * The top is the activity that steps act on. The bottom is MainActivity, which is never popped
     * because print() needs more than one entry to pop.
     */
    private final Deque<ActivityController<? extends Activity>> stack = new ArrayDeque<>();

    @Test
    public void start() throws Exception {
        // Every media source reports a 1000 ms duration and 0 ms preparation delay, so playing a
        // fake recording can prepare.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        stack.push(Robolectric.buildActivity(MainActivity.class).setup());
        print("start");
        // An unset property gives one empty string, which is skipped, so only the "start" screen
        // is printed.
        for (String step : System.getProperty("steps", "").split(";")) {
            if (step.isEmpty()) continue;
            Activity activity = stack.peek().get();
            // The limit of 2 keeps later colons in the argument: "type:et_note=a:b" splits into
            // "type" and "et_note=a:b".
            String[] parts = step.split(":", 2);
            if (parts[0].equals("back")) {
                activity.onBackPressed();
            } else if (parts[0].equals("yes") || parts[0].equals("no")) {
                AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
                dialog.getButton(parts[0].equals("yes") ? AlertDialog.BUTTON_POSITIVE : AlertDialog.BUTTON_NEGATIVE).performClick();
            } else if (parts[0].equals("allow")) {
                ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
                // The permission is granted in the shadow app first, so later permission checks
                // agree. The new int array is all zeros, which is PERMISSION_GRANTED.
                shadowOf(activity.getApplication()).grantPermissions(request.requestedPermissions);
                int[] results = new int[request.requestedPermissions.length];
                activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
            } else if (parts[0].equals("mic")) {
                // Reads the field named mediaRecorder declared in the top fragment's own class.
                // Writing three bytes to the shadow recorder's output path makes a recording file
                // exist there.
                Field recorder = topFragment(activity).getClass().getDeclaredField("mediaRecorder");
                recorder.setAccessible(true);
                Files.write(Paths.get(shadowOf((MediaRecorder) recorder.get(topFragment(activity))).getOutputPath()), new byte[]{1, 2, 3});
            } else if (parts[0].equals("pick")) {
                // An 8×8 PNG written to a temp file stands in for the chosen photo.
                File photo = File.createTempFile("photo", ".png");
                try (FileOutputStream out = new FileOutputStream(photo)) {
                    Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
                }
                AlbumFile picked = new AlbumFile();
                picked.setPath(photo.getPath());
                // Hands the list to AlbumActivity's static result callback, the one the album
                // screen would answer through.
                AlbumActivity.sResult.onAction(new ArrayList<>(Collections.singletonList(picked)));
            } else if (parts[0].equals("swipe")) {
                RecyclerView list = (RecyclerView) find(activity, "rcv_main");
                // mCallback is ItemTouchHelper's private field. The helper is taken to be the
                // list's first item decoration (index 0).
                Field callback = ItemTouchHelper.class.getDeclaredField("mCallback");
                callback.setAccessible(true);
                RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(Integer.parseInt(parts[1]));
                ItemTouchHelper.Callback swipe = (ItemTouchHelper.Callback) callback.get(list.getItemDecorationAt(0));
                // Movement flags of 0 mean the row allows no swipe, so the step does nothing.
                if (swipe.getMovementFlags(list, row) != 0) swipe.onSwiped(row, ItemTouchHelper.LEFT);
            } else if (parts[0].equals("type")) {
                // The limit of 2 lets the typed value contain "=".
                String[] target = parts[1].split("=", 2);
                ((TextView) find(activity, target[0])).setText(target[1]);
            } else {
                // Any other step name taps, so "tap:btn_signup" and "tap:Sign up" both land here.
                View view = find(activity, parts[1]);
                while (!view.hasOnClickListeners()) view = (View) view.getParent(); // as a touch falls through
                view.performClick();
            }
            print(step);
        }
    }

    private void print(String step) throws Exception {
        // Thirty rounds of idling with 10 ms sleeps, about 300 ms in all, let posted work run.
        // Each round pushes or pops at most one activity.
        for (int i = 0; i < 30; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
            Activity top = stack.peek().get();
            Intent next = shadowOf(top).getNextStartedActivity();
            // Only activities in the app's own package are built. Others, such as the album screen
            // or a mail app, stay as recorded intents.
            if (next != null && next.getComponent() != null && next.getComponent().getClassName().startsWith("net.selletia")) {
                stack.push(Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup());
            } else if (top.isFinishing() && stack.size() > 1) {
                // The finished activity is torn down, and its result code and intent go to the one
                // now on top, as onActivityResult would receive them.
                stack.pop().pause().stop().destroy();
                shadowOf(stack.peek().get()).receiveResult(top.getIntent(), shadowOf(top).getResultCode(), shadowOf(top).getResultIntent());
            }
        }
        Activity activity = stack.peek().get();
        View screen = topScreen(activity);
        System.out.println("== after " + step + ": " + activity.getClass().getSimpleName() + " / "
                + (screen == null ? "-" : screenName(activity)));
        if (screen != null) printTexts(screen, "  ");
        if (ShadowToast.getLatestToast() != null) System.out.println("  toast: " + ShadowToast.getTextOfLatestToast());
        // Clearing the toast keeps one from being printed again after later steps.
        ShadowToast.reset();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // A dialog is printed only while the latest alert dialog is still showing.
        if (dialog != null && dialog.isShowing()) System.out.println("  dialog: " + shadowOf(dialog).getMessage());
    }

    private static Fragment topFragment(Activity activity) {
        // The last attached fragment with a view in the manager's list counts as the screen. It
        // stays null when there is none.
        Fragment top = null;
        for (Fragment fragment : ((AppCompatActivity) activity).getSupportFragmentManager().getFragments()) {
            if (fragment.isAdded() && fragment.getView() != null) top = fragment;
        }
        return top;
    }

    private static String screenName(Activity activity) {
        return topFragment(activity).getClass().getSimpleName();
    }

    private static View topScreen(Activity activity) {
        Fragment top = topFragment(activity);
        return top == null ? null : top.getView();
    }

    private static View find(Activity activity, String name) {
        View screen = topScreen(activity);
        // getIdentifier gives 0 when no id of that name exists, and then the text search is used.
        int id = activity.getResources().getIdentifier(name, "id", activity.getPackageName());
        View view = id == 0 ? null : screen.findViewById(id);
        return view != null ? view : findByText(screen, name);
    }

    /**
     * Depth-first search in child order, so the first matching TextView wins.
     */
    private static View findByText(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().equals(text)) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findByText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    private static void printTexts(View view, String indent) {
        // A view that isn't visible is skipped together with its whole subtree.
        if (view.getVisibility() != View.VISIBLE) return;
        // Views without an id (NO_ID is -1) print with an empty name.
        String id = view.getId() > 0 ? view.getResources().getResourceEntryName(view.getId()) : "";
        if (view instanceof TextView) {
            TextView textView = (TextView) view;
            // The hint is added only when the text is empty, so empty fields still show what they
            // are for.
            System.out.println(indent + id + " [" + view.getClass().getSimpleName() + "] " + textView.getText()
                    + (textView.getText().length() == 0 && textView.getHint() != null ? "(hint: " + textView.getHint() + ")" : ""));
        } else if (!id.isEmpty()) {
            // Other views print only when they have an id, but their children are always visited.
            System.out.println(indent + id + " [" + view.getClass().getSimpleName() + "]");
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i), indent + "  ");
            }
        }
    }
}
