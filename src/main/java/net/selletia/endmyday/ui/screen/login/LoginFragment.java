/*
 * Signs the user in with email and password through Firebase Auth. Input is checked locally first,
 * and a progress dialog stays up while the request runs. On success it builds a User from the
 * Firebase result, keeps it in App, saves it as JSON in shared preferences, sets up the Firebase
 * database and opens the home screen. Two links open the registration screen and the
 * password-reset screen.
 */
package net.selletia.endmyday.ui.screen.login;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.util.Patterns;
import android.view.View;
import android.widget.Toast;

import com.google.firebase.auth.FirebaseAuth;
import com.google.gson.Gson;

import net.selletia.endmyday.R;
import net.selletia.endmyday.base.App;
import net.selletia.endmyday.base.AppConstants;
import net.selletia.endmyday.base.BaseFragment;
import net.selletia.endmyday.databinding.FragmentLoginBinding;
import net.selletia.endmyday.model.User;
import net.selletia.endmyday.ui.activity.MainActivity;
import net.selletia.endmyday.ui.screen.home.HomeFragment;
import net.selletia.endmyday.ui.screen.register.RegisterFragment;
import net.selletia.endmyday.ui.screen.resetpassword.ResetPasswordFragment;
import net.selletia.endmyday.utils.SharedPreferenceHelper;

public class LoginFragment extends BaseFragment {

    private FragmentLoginBinding fragmentLoginBinding;

    public static LoginFragment newInstance() {
        // The bundle is empty, and onGetArguments reads nothing from it.
        Bundle args = new Bundle();
        LoginFragment fragment = new LoginFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void onGetArguments(Bundle bundle) {

    }

    @Override
    protected int getContentView() {
        return R.layout.fragment_login;
    }

    @Override
    protected void onViewCreated(View view) {
        // The cast works only because getContentView returns the fragment_login layout.
        fragmentLoginBinding = (FragmentLoginBinding) viewDataBinding;

        fragmentLoginBinding.btnLogin.setOnClickListener(v -> {
            String email = fragmentLoginBinding.etEmail.getText().toString();
            String password = fragmentLoginBinding.etPassword.getText().toString();

            // An empty email or one that fails the platform's address pattern, such as "name@", is
            // rejected before any network call.
            if (TextUtils.isEmpty(email) || !Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
                Toast.makeText(getActivity(), R.string.email_not_valid, Toast.LENGTH_SHORT).show();
                return;
            }

            // The password is only checked for being non-empty; any length or rule beyond that is
            // left to Firebase.
            if (TextUtils.isEmpty(password)) {
                Toast.makeText(getActivity(), R.string.password_not_empty, Toast.LENGTH_SHORT).show();
                return;
            }

            ((MainActivity) getActivity()).showSpotsProgressDialog();
            // The result arrives asynchronously, so the fragment may have lost its activity by
            // then.
            FirebaseAuth.getInstance().signInWithEmailAndPassword(email, password).addOnCompleteListener(task -> {
                // After a rotation the answer reaches this detached fragment: the user is still
                // kept, but nothing is shown.
                if (getActivity() != null) ((MainActivity) getActivity()).hideSpotsProgressDialog();
                if (task.isSuccessful()) {
                    User user = new User();
                    user.setUserID(task.getResult().getUser().getUid());
                    user.setEmail(email);
                    // The User written to shared preferences as JSON below includes this password.
                    user.setPassword(password);
                    // Firebase gives the account creation time in milliseconds.
                    user.setCreatedAtMillis(task.getResult().getUser().getMetadata().getCreationTimestamp());

                    // App and shared preferences are updated before the activity check, so a
                    // completed login is saved even when nothing can be shown.
                    App.getInstance().setUser(user);
                    SharedPreferenceHelper.storeStringValue(AppConstants.SHARED_PREF_USER, new Gson().toJson(user));

                    // Runs after the user is stored and before the home screen opens.
                    App.getInstance().initFirebaseDb(task.getResult().getUser());
                    if (getActivity() != null) ((MainActivity) getActivity()).switchFragmentFull(HomeFragment.newInstance(), true);
                } else if (getActivity() != null) {
                    // Firebase's own error message is both logged and shown to the user.
                    Log.i("dev12", "error register: " + task.getException().getMessage());
                    Toast.makeText(getActivity(), task.getException().getMessage(), Toast.LENGTH_SHORT).show();
                }
            });
        });

        // Sign-up and forgot-password pass different flags to switchFragmentFull.
        fragmentLoginBinding.tvSignup.setOnClickListener(v -> {
            ((MainActivity) getActivity()).switchFragmentFull(RegisterFragment.newInstance(), true);
        });

        fragmentLoginBinding.tvForgot.setOnClickListener(v -> {
            ((MainActivity) getActivity()).switchFragmentFull(ResetPasswordFragment.newInstance(), false);
        });
    }
}
