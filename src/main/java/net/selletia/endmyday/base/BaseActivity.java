/*
 * Inflates the subclass's layout with data binding, listens for back stack changes and owns two
 * dialogs: a full-screen no-internet overlay and a progress spinner. On every resume it checks
 * Wi-Fi and mobile connectivity and shows or hides the overlay; tapping the overlay repeats the
 * check. switchFragmentFull adds fragments into a container, either onto the back stack or after
 * clearing the existing fragments.
 */
package net.selletia.endmyday.base;

import android.app.Dialog;
import android.content.Context;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;

import dmax.dialog.SpotsDialog;

import net.selletia.endmyday.R;
import net.selletia.endmyday.utils.Utils;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public abstract class BaseActivity extends AppCompatActivity
    implements FragmentManager.OnBackStackChangedListener {

  protected FragmentManager fragmentManager;
  protected ViewDataBinding viewDataBinding;
  SpotsDialog spotsProgressDialog;

  @Override protected void onCreate(@Nullable final Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // setContentView() here is the abstract method that returns a layout id, not the Activity
    // overload; DataBindingUtil inflates that layout and keeps the binding.
    viewDataBinding = DataBindingUtil.setContentView(this, setContentView());
    fragmentManager = getSupportFragmentManager();
    fragmentManager.addOnBackStackChangedListener(this);
    initSpotsDialog();
    // Both dialogs are built here so that onResume, which runs after onCreate, can show or dismiss
    // them.
    initNoInternetDialog();
  }

  Dialog noInternetDialog;

  private void initNoInternetDialog() {
    noInternetDialog =
        new Dialog(this, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
    noInternetDialog.setContentView(R.layout.custom_layout_no_internet);
    noInternetDialog.findViewById(R.id.rl_root).setOnClickListener(view -> { // click to retry
      checkInternetConnection();
    });
  }

  public void showNoInternetDialog(boolean isShown) {
    if (isShown) {
      noInternetDialog.show();
    } else {
      noInternetDialog.dismiss();
    }
  }

  public void checkInternetConnection() {
    // Either connection type is enough; the overlay appears only when both checks fail.
    if (Utils.isWifiConn(this) || Utils.isMobileConn(this)) {
      showNoInternetDialog(false);
    } else {
      // no internet here
      showNoInternetDialog(true);
    }
  }

  @Override protected void onResume() {
    super.onResume();
    checkInternetConnection();
  }

  private void initSpotsDialog() {
    spotsProgressDialog = new SpotsDialog(this, getString(R.string.in_progress));
  }

  /**
   * The dialog is rebuilt before each show, so the message can differ. While one is showing,
   * further calls do nothing.
   */
  public void showSpotsProgressDialog() {
    if (!spotsProgressDialog.isShowing()) {
      spotsProgressDialog = new SpotsDialog(this, getString(R.string.in_progress));
      spotsProgressDialog.show();
    }
  }

  public void showSpotsProgressDialog(String msg) {
    if (!spotsProgressDialog.isShowing()) {
      spotsProgressDialog = new SpotsDialog(this, msg);
      spotsProgressDialog.show();
    }
  }

  public void hideSpotsProgressDialog() {
    // Dismisses whichever dialog was created last.
    spotsProgressDialog.dismiss();
  }

  @Override protected void attachBaseContext(Context newBase) {
    // Wrapping the context applies the default font configured in App.onCreate.
    super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
  }

  protected abstract int setContentView();

  public void switchFragmentFull(int layout, Fragment fragment, boolean clearBackstack) {
    Utils.hideKeyboard(this);
    // When clearBackstack is set, existing fragments are cleared first and the new one is not
    // added to the back stack, so Back does not remove it. Otherwise Back pops it.
    if (clearBackstack) {
      Utils.clearChildFragment(fragmentManager);
    }
    FragmentTransaction transaction = fragmentManager.beginTransaction();
    // add, not replace, keeps earlier fragments under the new one. The class name serves as both
    // the tag and the back-stack entry name.
    transaction.add(layout, fragment, fragment.getClass().getName());
    if (!clearBackstack) {
      transaction.addToBackStack(fragment.getClass().getName());
    }

    transaction.commit();
  }

  @Override public void onBackStackChanged() {
    Log.i("hieu12", "backstack changed");
    Utils.hideKeyboard(this);
  }
}
