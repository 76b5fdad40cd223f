/*
 * Chooses the first screen. It shows registration when Firebase Auth has no signed-in user.
 * Otherwise it sets up the database for that user and shows home.
 */
package net.selletia.endmyday.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import net.selletia.endmyday.R;
import net.selletia.endmyday.base.App;
import net.selletia.endmyday.base.BaseActivity;
import net.selletia.endmyday.ui.screen.home.HomeFragment;
import net.selletia.endmyday.ui.screen.register.RegisterFragment;

public class MainActivity extends BaseActivity {

    public static final int ACTIVITY_NEW_DATA = 0;


    @Override
    protected int setContentView() {
        return R.layout.activity_main;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (App.getInstance().getFirebaseAuth().getCurrentUser() == null) {
            switchFragmentFull(RegisterFragment.newInstance(), true);
        } else {
            // The database is set up before the home fragment is switched in.
            App.getInstance().initFirebaseDb(App.getInstance().getFirebaseAuth().getCurrentUser());
            switchFragmentFull(HomeFragment.newInstance(), true);
        }
    }

    public void switchFragmentFull(Fragment fragment, boolean clearBackstack) {
        this.switchFragmentFull(R.id.fl_main_full, fragment, clearBackstack);
    }

    /**
     * super is not called, so only the fragment now in fl_main_full receives the result.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // receive return values from activities and apply to fragments
        getSupportFragmentManager().findFragmentById(R.id.fl_main_full).onActivityResult(requestCode, resultCode, data);
    }
}
