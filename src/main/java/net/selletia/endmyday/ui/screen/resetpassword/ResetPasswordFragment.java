/*
 * Sends a Firebase password-reset email. If a user is signed in, their address is filled into the
 * email field first. After the address passes the same emptiness and pattern check used at
 * sign-up, the screen shows a progress dialog and calls sendPasswordResetEmail on App's
 * FirebaseAuth. On success it toasts and goes back; on failure it toasts the Firebase message.
 */
package net.selletia.endmyday.ui.screen.resetpassword;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.View;
import android.widget.Toast;

import net.selletia.endmyday.R;
import net.selletia.endmyday.base.App;
import net.selletia.endmyday.base.BaseActivity;
import net.selletia.endmyday.base.BaseFragment;
import net.selletia.endmyday.databinding.FragmentResetPasswordBinding;
import net.selletia.endmyday.ui.activity.MainActivity;
import net.selletia.endmyday.ui.screen.login.LoginFragment;

public class ResetPasswordFragment extends BaseFragment {

    private FragmentResetPasswordBinding fragmentResetPasswordBinding;

    public static ResetPasswordFragment newInstance() {
        Bundle args = new Bundle();

        ResetPasswordFragment fragment = new ResetPasswordFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void onGetArguments(Bundle bundle) {

    }

    @Override
    protected void onViewCreated(View view) {
        fragmentResetPasswordBinding = (FragmentResetPasswordBinding) viewDataBinding;

        // The address is only prefilled, so the user can still change it before sending.
        if (App.getInstance().getFirebaseAuth().getCurrentUser() != null)
            fragmentResetPasswordBinding.etEmail.setText(App.getInstance().getFirebaseAuth().getCurrentUser().getEmail());

        fragmentResetPasswordBinding.btnResetPassword.setOnClickListener(clickedView -> {
            String email = fragmentResetPasswordBinding.etEmail.getText().toString();

            // On an invalid address no request is made and no dialog is shown.
            if (TextUtils.isEmpty(email) || !Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
                Toast.makeText(getActivity(), R.string.email_not_valid, Toast.LENGTH_SHORT).show();
            } else {
                ((BaseActivity) getActivity()).showSpotsProgressDialog();
                // The listener runs later. The dialog is hidden inside it, on both outcomes, once
                // the fragment is known to be attached.
                App.getInstance().getFirebaseAuth().sendPasswordResetEmail(email).addOnCompleteListener(task -> {
                    // After a rotation the answer reaches this detached fragment: nothing to show.
                    if (getActivity() == null) return;
                    ((BaseActivity) getActivity()).hideSpotsProgressDialog();
                    if (task.isSuccessful()) {
                        Toast.makeText(getActivity(), getString(R.string.sent_reset_password), Toast.LENGTH_SHORT).show();
                        // Going back returns to whichever screen opened this one, for example
                        // Settings.
                        getActivity().onBackPressed();
                    } else {
                        Toast.makeText(getActivity(), task.getException().getMessage(), Toast.LENGTH_SHORT).show();
                        // The stack trace goes to standard error in addition to the toast.
                        task.getException().printStackTrace();
                    }
                });
            }
        });

        // Unlike the back step on success, this replaces the screen with a new LoginFragment.
        fragmentResetPasswordBinding.tvLogin.setOnClickListener(clickedView
                -> ((MainActivity) getActivity()).switchFragmentFull(LoginFragment.newInstance(), true));

    }

    @Override
    protected int getContentView() {
        return R.layout.fragment_reset_password;
    }
}
