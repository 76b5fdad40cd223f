package net.selletia.endmyday;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayDeque;
import java.util.Deque;

import net.selletia.endmyday.ui.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The README's start: App, then the launcher activity, as a phone would; prints the screen shown.
 * -Dsteps="type:et_email=a@b.co;tap:btn_signup;back;yes" drives it: each step types into a view,
 * taps a view (by id name or by its text), presses back, or answers a dialog; the screen is
 * printed after each.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    private final Deque<ActivityController<? extends Activity>> stack = new ArrayDeque<>();

    @Test
    public void start() throws Exception {
        stack.push(Robolectric.buildActivity(MainActivity.class).setup());
        print("start");
        for (String step : System.getProperty("steps", "").split(";")) {
            if (step.isEmpty()) continue;
            Activity activity = stack.peek().get();
            String[] parts = step.split(":", 2);
            if (parts[0].equals("back")) {
                activity.onBackPressed();
            } else if (parts[0].equals("yes") || parts[0].equals("no")) {
                AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
                dialog.getButton(parts[0].equals("yes") ? AlertDialog.BUTTON_POSITIVE : AlertDialog.BUTTON_NEGATIVE).performClick();
            } else if (parts[0].equals("type")) {
                String[] target = parts[1].split("=", 2);
                ((TextView) find(activity, target[0])).setText(target[1]);
            } else {
                find(activity, parts[1]).performClick();
            }
            print(step);
        }
    }

    private void print(String step) throws Exception {
        for (int i = 0; i < 30; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
            Activity top = stack.peek().get();
            Intent next = shadowOf(top).getNextStartedActivity();
            if (next != null && next.getComponent() != null && next.getComponent().getPackageName().equals(top.getPackageName())) {
                stack.push(Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup());
            } else if (top.isFinishing() && stack.size() > 1) {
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
        ShadowToast.reset();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        if (dialog != null && dialog.isShowing()) System.out.println("  dialog: " + shadowOf(dialog).getMessage());
    }

    private static Fragment topFragment(Activity activity) {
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
        int id = activity.getResources().getIdentifier(name, "id", activity.getPackageName());
        View view = id == 0 ? null : screen.findViewById(id);
        return view != null ? view : findByText(screen, name);
    }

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
        if (view.getVisibility() != View.VISIBLE) return;
        String id = view.getId() > 0 ? view.getResources().getResourceEntryName(view.getId()) : "";
        if (view instanceof TextView) {
            TextView textView = (TextView) view;
            System.out.println(indent + id + " [" + view.getClass().getSimpleName() + "] " + textView.getText()
                    + (textView.getText().length() == 0 && textView.getHint() != null ? "(hint: " + textView.getHint() + ")" : ""));
        } else if (!id.isEmpty()) {
            System.out.println(indent + id + " [" + view.getClass().getSimpleName() + "]");
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i), indent + "  ");
            }
        }
    }
}
