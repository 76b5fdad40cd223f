/*
 * Drives SettingsFragment, opened by the home screen's menu icon. An empty name shows a toast and
 * stays. An unchanged name returns home. A new name is written under users/<uid>/name, and the
 * home greeting shows it. Also checks that reset password opens its screen and that help sends a
 * mailto intent to the developer address. text, type, tap and read come from AccountTest's static
 * import.
 */
package net.selletia.endmyday;

import static net.selletia.endmyday.AccountTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowToast.getTextOfLatestToast;

import android.content.Intent;
import android.support.v4.app.Fragment;

import com.google.firebase.auth.FirebaseAuth;

import net.selletia.endmyday.ui.activity.MainActivity;
import net.selletia.endmyday.ui.screen.resetpassword.ResetPasswordFragment;
import net.selletia.endmyday.ui.screen.settings.SettingsFragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class SettingsTest extends AppTestBase {
    @Test
    public void nameIsCheckedSavedAndGreetedOnHome() {
        MainActivity a = register("dan@example.com", "Dan");
        Fragment home = top(a);
        Fragment s = open(a);
        assertEquals("Dan", text(s, R.id.et_name));
        save(s, "");
        assertEquals(app.getString(R.string.name_empty), getTextOfLatestToast());
        // The check failed, so settings is still the top fragment.
        assertSame(s, top(a));
        save(s, "Dan");
        // Saving the same name also returns, and to the very same home fragment instance, not a
        // new one.
        assertSame(home, top(a));
        // After the reset, the dialog checked below can only be one shown by this save.
        ShadowDialog.reset();
        save(open(a), "Eve");
        // Any dialog this save showed has been dismissed by the time the save finishes.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // The uid is read from the signed-in user, so the path matches the account registered
        // above.
        assertEquals("Eve", read("users/" + FirebaseAuth.getInstance().getUid() + "/name"));
        assertSame(home, top(a));
        // The greeting is the formatted string with the new name in it.
        assertEquals(app.getString(R.string.how_did_you_feel_today, "Eve"), text(home, R.id.tv_name));
    }

    @Test
    public void resetPasswordAndHelpLinks() {
        MainActivity a = register("dan@example.com", "Dan");
        Fragment s = open(a);
        tap(s, R.id.tv_reset_password);
        assertTrue(top(a) instanceof ResetPasswordFragment);
        // s still holds its view after the reset-password screen went on top, so its help link can
        // be tapped directly.
        tap(s, R.id.tv_help);
        Intent mail = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto", mail.getData().getScheme());
        // The scheme-specific part of a mailto URI is the address itself.
        assertEquals(app.getString(R.string.dev_email), mail.getData().getSchemeSpecificPart());
    }

    private static Fragment open(MainActivity a) {
        tap(top(a), R.id.iv_menu);
        assertTrue(top(a) instanceof SettingsFragment);
        return top(a);
    }

    private static void save(Fragment s, String name) {
        type(s, R.id.et_name, name);
        tap(s, R.id.btn_save_changes);
    }
}
