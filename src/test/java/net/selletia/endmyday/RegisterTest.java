package net.selletia.endmyday;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import net.selletia.endmyday.ui.activity.MainActivity;
import net.selletia.endmyday.ui.screen.home.HomeFragment;

import org.junit.Test;

public class RegisterTest extends AppTestBase {
    @Test
    public void goodInputCreatesTheAccountAndOpensHome() {
        MainActivity activity = register("ann@example.com", "Ann");
        assertTrue(top(activity) instanceof HomeFragment);
        assertEquals("ann@example.com", app.getFirebaseAuth().getCurrentUser().getEmail());
    }
}
