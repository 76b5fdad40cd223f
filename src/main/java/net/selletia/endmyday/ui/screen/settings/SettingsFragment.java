/*
 * Lets the signed-in user change their display name and reach password reset or help. The layout
 * is bound to App's current User. On save, an unchanged name goes straight back; a changed one is
 * written with FirebaseDatabaseUtils.updateNameUserDB. The outcome comes back asynchronously as an
 * EventBus MessageEvent, which hides the progress dialog and may close the screen. The fragment
 * only hears those events between onStart and onStop.
 */
package net.selletia.endmyday.ui.screen.settings;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import net.selletia.endmyday.R;
import net.selletia.endmyday.base.App;
import net.selletia.endmyday.base.BaseFragment;
import net.selletia.endmyday.databinding.FragmentSettingsBinding;
import net.selletia.endmyday.model.MessageEvent;
import net.selletia.endmyday.ui.activity.MainActivity;
import net.selletia.endmyday.ui.screen.resetpassword.ResetPasswordFragment;
import net.selletia.endmyday.utils.FirebaseDatabaseUtils;
import net.selletia.endmyday.utils.Utils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SettingsFragment extends BaseFragment {
    private FragmentSettingsBinding fragmentSettingsBinding;

    public static SettingsFragment newInstance() {
        Bundle args = new Bundle();

        SettingsFragment fragment = new SettingsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void onGetArguments(Bundle bundle) {

    }

    @Override
    protected void onViewCreated(View view) {
        fragmentSettingsBinding = (FragmentSettingsBinding) viewDataBinding;

        // Binds the same User object held by App, so the layout reads its fields, such as the
        // name, from it.
        fragmentSettingsBinding.setUser(App.getInstance().getCurrentUser());

        fragmentSettingsBinding.btnSaveChanges.setOnClickListener(clickedView -> {
            String name = fragmentSettingsBinding.etName.getText().toString();

            if (TextUtils.isEmpty(name)) {
                Toast.makeText(getActivity(), R.string.name_empty, Toast.LENGTH_SHORT).show();
            } else {
                // If the field still holds exactly the stored name, nothing is written and the
                // screen closes at once. A name differing only by a trailing space counts as
                // changed.
                if (name.equals(App.getInstance().getCurrentUser().getName())) {
                    getActivity().onBackPressed();
                } else {
                    ((MainActivity) getActivity()).showSpotsProgressDialog();
                    // The result comes back as a MessageEvent with FLAG_USER_DATA_CHANGED, handled in
                    // onEventReceived, which hides the dialog opened above.
                    FirebaseDatabaseUtils.updateNameUserDB(App.getInstance().getFirebaseAuth().getUid(), name);
                }
            }
        });

        // Opens the reset screen, which prefills the signed-in user's email.
        fragmentSettingsBinding.tvResetPassword.setOnClickListener(clickedView
                -> ((MainActivity) getActivity()).switchFragmentFull(ResetPasswordFragment.newInstance(), false));

        // Hands the developer address from resources to Utils.sendEmail, using the clicked view's
        // context.
        fragmentSettingsBinding.tvHelp.setOnClickListener(clickedView
                -> Utils.sendEmail(clickedView.getContext(), getString(R.string.dev_email)));
    }

    @Override
    protected int getContentView() {
        return R.layout.fragment_settings;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registering here and unregistering in onStop limits delivery to while the screen is
        // started; an update finishing while stopped is not received by this fragment.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    /**
     * ThreadMode.MAIN delivers on the UI thread, so views and the dialog can be touched directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventReceived(MessageEvent event) {
        // profile name updated in the database
        if (event.getFlags() == MessageEvent.FLAG_USER_DATA_CHANGED) {
            ((MainActivity) getActivity()).hideSpotsProgressDialog();
            // Closes only if the saved name still matches the field. For example, saving "A" then
            // typing "B" before the reply hides the dialog but keeps the screen open.
            if (event.getStrVal().equals(fragmentSettingsBinding.etName.getText().toString()))
                getActivity().onBackPressed();
        }
    }
}
