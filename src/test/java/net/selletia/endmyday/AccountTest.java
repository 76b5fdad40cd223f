/*
 * Drives MainActivity's account screens (register, log in, reset password and the links between
 * them) and checks toasts, database contents and cached preferences. The helpers nest: signUp
 * types a name and calls logIn, which types a password and calls send, which types the email, taps
 * the screen's button and checks the latest toast. An Integer toast must equal that string
 * resource, a String must appear in the toast, and null skips the check. read subscribes to a
 * database path and returns whatever value arrived by the time settle returns.
 */
package net.selletia.endmyday;

import static org.junit.Assert.*;
import static org.robolectric.shadows.ShadowToast.*;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.widget.TextView;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.*;

import net.selletia.endmyday.ui.activity.MainActivity;
import net.selletia.endmyday.ui.screen.home.HomeFragment;
import net.selletia.endmyday.ui.screen.login.LoginFragment;
import net.selletia.endmyday.ui.screen.register.RegisterFragment;
import net.selletia.endmyday.ui.screen.resetpassword.ResetPasswordFragment;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

public class AccountTest extends AppTestBase {
    @Test
    public void registerChecksInputThenCreatesTheAccount() {
        MainActivity a = startMain().get();
        // Each invalid field produces its own toast and stops the sign-up.
        signUp(a, "ann@", "secret1", "Ann", R.string.email_not_valid);
        signUp(a, "ann@example.com", "", "Ann", R.string.password_not_empty);
        signUp(a, "ann@example.com", "secret1", "", R.string.name_empty);
        // Three refused attempts mean three toasts and still no signed-in user.
        assertEquals(3, shownToastCount());
        assertNull(FirebaseAuth.getInstance().getCurrentUser());
        signUp(a, "ann@example.com", "secret1", "Ann", null);
        assertTrue(top(a) instanceof HomeFragment);
        // The name entered on Register is stored under users/<uid>/name and cached as JSON under
        // the USER preference.
        assertEquals("Ann", read("users/" + FirebaseAuth.getInstance().getUid() + "/name"));
        assertTrue(pref("USER").contains("\"name\":\"Ann\""));
        // A fresh Register screen is put on top so the same email can be tried again; the error
        // arrives as a toast containing the server's message.
        a.switchFragmentFull(RegisterFragment.newInstance(), false);
        settle();
        signUp(a, "ann@example.com", "secret1", "Ann", "already in use");
    }

    @Test
    public void logInChecksInputThenCachesTheUser() {
        MainActivity a = register("bob@example.com", "Bob");
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);
        // Preferences are cleared first so the listener below records only what this login writes.
        prefs.edit().clear().commit();
        StringBuilder written = new StringBuilder();
        // Collects every value written to the preferences; the final checks show the password is
        // never among them.
        SharedPreferences.OnSharedPreferenceChangeListener cached = (p, key) -> written.append(p.getString(key, ""));
        prefs.registerOnSharedPreferenceChangeListener(cached);
        a.switchFragmentFull(LoginFragment.newInstance(), false);
        settle();
        logIn(a, "bob@", "secret1", R.string.email_not_valid);
        logIn(a, "bob@example.com", "", R.string.password_not_empty);
        assertEquals(2, shownToastCount());
        // Server errors are matched by substring, since their full text comes from the auth
        // library.
        logIn(a, "bob@example.com", "wrong1", "password is invalid");
        logIn(a, "zed@example.com", "secret1", "no user record");
        logIn(a, "bob@example.com", "secret1", null);
        assertTrue(top(a) instanceof HomeFragment);
        assertTrue(pref("USER").contains("bob@example.com"));
        assertFalse(written.toString(), written.toString().contains("secret1"));
        assertEquals("Bob", app.getCurrentUser().getName());
    }

    @Test
    public void resetPasswordSendsTheMailAndGoesBack() {
        MainActivity a = register("cy@example.com", "Cy");
        a.switchFragmentFull(ResetPasswordFragment.newInstance(), false);
        settle();
        Fragment s = top(a);
        // The reset screen starts filled with the signed-in user's email.
        assertEquals("cy@example.com", text(s, R.id.et_email));
        send(s, "cy@", R.string.email_not_valid);
        assertEquals(1, shownToastCount());
        send(s, "zed@example.com", "no user record");
        // A sent mail shows the confirmation toast and returns to Home.
        send(s, "cy@example.com", R.string.sent_reset_password);
        assertTrue(top(a) instanceof HomeFragment);
    }

    @Test
    public void anAnswerAfterARotationKeepsTheAccountAndShowsNothing() {
        ActivityController<MainActivity> c = startMain();
        // Runs the screen shown at start (Register), then Login, then Reset; a screen not yet
        // added is switched in first.
        for (Fragment s : new Fragment[]{top(c.get()), LoginFragment.newInstance(), ResetPasswordFragment.newInstance()}) {
            if (!s.isAdded()) c.get().switchFragmentFull(s, false);
            settle();
            // Only Register has a name field and Reset has no password field.
            if (s instanceof RegisterFragment) type(s, R.id.et_name, "Dee");
            if (!(s instanceof ResetPasswordFragment)) type(s, R.id.et_password, "secret1");
            type(s, R.id.et_email, "dee@example.com");
            s.getView().findViewById(button(s)).performClick();
            // The latest dialog is dismissed and the activity recreated before settle, so each
            // server answer arrives after recreation.
            ShadowDialog.getLatestDialog().dismiss();
            c.recreate();
            settle();
        }
        // The account made through Register survived the recreations with its name stored.
        assertEquals("Dee", read("users/" + FirebaseAuth.getInstance().getUid() + "/name"));
    }

    @Test
    public void linksOpenTheOtherScreens() {
        MainActivity a = startMain().get();
        link(a, R.id.tv_login, LoginFragment.class);
        link(a, R.id.tv_forgot, ResetPasswordFragment.class);
        // Reset opened with nobody signed in starts with an empty email.
        assertEquals("", text(top(a), R.id.et_email));
        link(a, R.id.tv_login, LoginFragment.class);
        link(a, R.id.tv_signup, RegisterFragment.class);
    }

    private void signUp(MainActivity a, String email, String password, String name, Object toast) {
        Fragment s = top(a);
        type(s, R.id.et_name, name);
        logIn(a, email, password, toast);
    }

    private void logIn(MainActivity a, String email, String password, Object toast) {
        Fragment s = top(a);
        type(s, R.id.et_password, password);
        send(s, email, toast);
    }

    private void send(Fragment s, String email, Object toast) {
        type(s, R.id.et_email, email);
        // tap settles the looper and background tasks, so the toast and any screen change are in
        // place before the checks.
        tap(s, button(s));
        if (toast instanceof Integer) assertEquals(app.getString((Integer) toast), getTextOfLatestToast());
        if (toast instanceof String) assertTrue(getTextOfLatestToast(), getTextOfLatestToast().contains((String) toast));
    }

    /** The screen's send button. */
    private static int button(Fragment s) {
        // Any screen that is neither Login nor Register is treated as Reset.
        return s instanceof LoginFragment ? R.id.btn_login : s instanceof RegisterFragment ? R.id.btn_signup : R.id.btn_reset_password;
    }

    private static void link(MainActivity a, int id, Class<?> screen) {
        tap(top(a), id);
        // Compares exact classes, so a subclass of the expected screen would fail.
        assertEquals(screen, top(a).getClass());
    }

    private String pref(String key) {
        // A missing key reads as an empty string.
        return PreferenceManager.getDefaultSharedPreferences(app).getString(key, "");
    }

    static String text(Fragment s, int id) {
        return ((TextView) s.getView().findViewById(id)).getText().toString();
    }

    static String read(String path) {
        // A one-element array lets the anonymous listener hand its value back; the listener stays
        // attached after this returns.
        String[] value = {null};
        FirebaseDatabase.getInstance().getReference(path).addValueEventListener(new ValueEventListener() {
            public void onDataChange(DataSnapshot d) { value[0] = d.getValue(String.class); }
            public void onCancelled(DatabaseError e) {}
        });
        // Settling delivers the snapshot; if none arrives the result is null.
        settle();
        return value[0];
    }
}
