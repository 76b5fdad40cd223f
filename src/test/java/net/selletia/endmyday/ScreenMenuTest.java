/*
 * Opens TestScreenFragment inside MainActivity and taps each of its six menu buttons in order.
 * Each of the first five pushes a fragment that back pops again. The sixth starts
 * AddEndMyDayActivity. Robolectric only records that start, so the test builds the activity from
 * the recorded intent and checks that it begins on AddStep1Fragment.
 */
package net.selletia.endmyday;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;

import net.selletia.endmyday.ui.activity.AddEndMyDayActivity;
import net.selletia.endmyday.ui.activity.MainActivity;
import net.selletia.endmyday.ui.screen.add.AddStep1Fragment;
import net.selletia.endmyday.ui.screen.home.HomeFragment;
import net.selletia.endmyday.ui.screen.login.LoginFragment;
import net.selletia.endmyday.ui.screen.register.RegisterFragment;
import net.selletia.endmyday.ui.screen.resetpassword.ResetPasswordFragment;
import net.selletia.endmyday.ui.screen.settings.SettingsFragment;
import net.selletia.endmyday.ui.screen.test.TestScreenFragment;

import org.junit.Test;
import org.robolectric.Robolectric;

public class ScreenMenuTest extends AppTestBase {
    @Test
    public void eachButtonOpensItsScreen() {
        MainActivity a = register("eve@example.com", "Eve");
        a.switchFragmentFull(TestScreenFragment.newInstance(), false);
        settle();
        ViewGroup menu = top(a).getView().findViewById(R.id.ll_main);
        // Child order must match the screens array below; adding or moving a button shifts every
        // index.
        assertEquals(6, menu.getChildCount());
        Class<?>[] screens = {RegisterFragment.class, LoginFragment.class, ResetPasswordFragment.class,
                SettingsFragment.class, HomeFragment.class};
        for (int i = 0; i < 5; i++) {
            menu.getChildAt(i).performClick();
            settle();
            assertEquals(screens[i], top(a).getClass());
            // Back returns to the test screen before the next button is tapped.
            a.onBackPressed();
            settle();
        }
        menu.getChildAt(5).performClick();
        Intent add = shadowOf(a).getNextStartedActivity();
        assertEquals(AddEndMyDayActivity.class.getName(), add.getComponent().getClassName());
        // The started intent is passed on, so the activity gets whatever extras the menu set.
        AddEndMyDayActivity step = Robolectric.buildActivity(AddEndMyDayActivity.class, add).setup().get();
        settle();
        assertTrue(top(step) instanceof AddStep1Fragment);
    }
}
