/*
 * Acts as a navigation hub for moving between the app's screens during development. It adds one
 * button per destination to the llMain container at runtime, in the order the addView calls run.
 * Five buttons swap MainActivity's fragment through switchFragmentFull with false. The last one
 * starts AddEndMyDayActivity as a separate activity. The inflated layout only has to provide the
 * llMain container.
 */
package net.selletia.endmyday.ui.screen.test;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import net.selletia.endmyday.R;
import net.selletia.endmyday.base.BaseFragment;
import net.selletia.endmyday.databinding.FragmentTestScreenBinding;
import net.selletia.endmyday.ui.activity.AddEndMyDayActivity;
import net.selletia.endmyday.ui.activity.MainActivity;
import net.selletia.endmyday.ui.screen.home.HomeFragment;
import net.selletia.endmyday.ui.screen.login.LoginFragment;
import net.selletia.endmyday.ui.screen.register.RegisterFragment;
import net.selletia.endmyday.ui.screen.resetpassword.ResetPasswordFragment;
import net.selletia.endmyday.ui.screen.settings.SettingsFragment;

public class TestScreenFragment extends BaseFragment {
    /**
     * Holds the binding only so later steps can reach llMain.
     */
    FragmentTestScreenBinding fragmentTestScreenBinding;

    public static TestScreenFragment newInstance() {
        Bundle args = new Bundle();

        TestScreenFragment fragment = new TestScreenFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void onGetArguments(Bundle bundle) {

    }

    @Override
    protected void onViewCreated(View view) {
        fragmentTestScreenBinding = (FragmentTestScreenBinding) viewDataBinding;

        // Buttons are built in code with literal labels rather than string resources, so they
        // don't appear in the layout file.
        Button registerButton = new Button(getContext());
        registerButton.setText("Register");
        // Each click creates a new fragment instance, so repeated taps don't reuse an earlier
        // screen's state.
        registerButton.setOnClickListener(v -> ((MainActivity) getActivity()).switchFragmentFull(RegisterFragment.newInstance(), false));
        fragmentTestScreenBinding.llMain.addView(registerButton);

        Button loginButton = new Button(getContext());
        loginButton.setText("Login");
        loginButton.setOnClickListener(v -> ((MainActivity) getActivity()).switchFragmentFull(LoginFragment.newInstance(), false));
        fragmentTestScreenBinding.llMain.addView(loginButton);

        Button resetPasswordButton = new Button(getContext());
        resetPasswordButton.setText("Reset pasword");
        resetPasswordButton.setOnClickListener(v -> ((MainActivity) getActivity()).switchFragmentFull(ResetPasswordFragment.newInstance(), false));
        fragmentTestScreenBinding.llMain.addView(resetPasswordButton);

        Button settingsButton = new Button(getContext());
        settingsButton.setText("Setting");
        settingsButton.setOnClickListener(v -> ((MainActivity) getActivity()).switchFragmentFull(SettingsFragment.newInstance(), false));
        fragmentTestScreenBinding.llMain.addView(settingsButton);

        Button homeButton = new Button(getContext());
        homeButton.setText("Home");
        // Opens HomeFragment directly, without the sign-in flow that leads there from
        // registration.
        homeButton.setOnClickListener(v -> ((MainActivity) getActivity()).switchFragmentFull(HomeFragment.newInstance(), false));
        fragmentTestScreenBinding.llMain.addView(homeButton);

        Button addStepButton = new Button(getContext());
        addStepButton.setText("Add step 1");
        // Uses an explicit Intent, so the new activity opens over MainActivity instead of
        // replacing a fragment inside it.
        addStepButton.setOnClickListener(v -> startActivity(new Intent(getActivity(), AddEndMyDayActivity.class)));
        fragmentTestScreenBinding.llMain.addView(addStepButton);
    }

    @Override
    protected int getContentView() {
        // The layout must contain a view with id llMain, because the binding above relies on it.
        return R.layout.fragment_test_screen;
    }
}
