/*
 * Runs the sign-up screen. The signup button checks the email, password and name fields, then asks
 * Firebase Authentication to create the account. On success it builds a User from the typed fields
 * and the new account's id and creation time. That User is saved through FirebaseDatabaseUtils,
 * set on the App singleton and cached in shared preferences, and the screen then moves to
 * HomeFragment. A text link switches to LoginFragment instead.
 */
package net.selletia.endmyday.ui.screen.register;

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
import net.selletia.endmyday.databinding.FragmentRegisterBinding;
import net.selletia.endmyday.model.User;
import net.selletia.endmyday.ui.activity.MainActivity;
import net.selletia.endmyday.ui.screen.home.HomeFragment;
import net.selletia.endmyday.ui.screen.login.LoginFragment;
import net.selletia.endmyday.utils.FirebaseDatabaseUtils;
import net.selletia.endmyday.utils.SharedPreferenceHelper;

public class RegisterFragment extends BaseFragment {
    private FragmentRegisterBinding fragmentRegisterBinding;

    /**
     * The Bundle is empty, so onGetArguments has nothing to read.
     */
    public static RegisterFragment newInstance() {
        Bundle args = new Bundle();

        RegisterFragment fragment = new RegisterFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void onGetArguments(Bundle bundle) {

    }

    @Override
    protected void onViewCreated(View view) {
        // Casts the base class's binding to this screen's generated type, so getContentView must
        // return the matching layout or this cast throws.
        fragmentRegisterBinding = (FragmentRegisterBinding) viewDataBinding;

        fragmentRegisterBinding.btnSignup.setOnClickListener(clickedView -> {
            String email = fragmentRegisterBinding.etEmail.getText().toString();
            String password = fragmentRegisterBinding.etPassword.getText().toString();
            String name = fragmentRegisterBinding.etName.getText().toString();

            // The checks run in a fixed order and stop at the first failure, so only one toast
            // shows; an empty email is caught before the pattern is tried.
            if (TextUtils.isEmpty(email) || !Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
                Toast.makeText(getActivity(), R.string.email_not_valid, Toast.LENGTH_SHORT).show();
                return;
            } else if (TextUtils.isEmpty(password)) {
                Toast.makeText(getActivity(), R.string.password_not_empty, Toast.LENGTH_SHORT).show();
                return;
            } else if (TextUtils.isEmpty(name)) {
                Toast.makeText(getActivity(), R.string.name_empty, Toast.LENGTH_SHORT).show();
                return;
            }

            ((MainActivity) getActivity()).showSpotsProgressDialog();

            // The call is asynchronous. The progress dialog opened above stays up until this
            // listener runs.
            FirebaseAuth.getInstance().createUserWithEmailAndPassword(email, password)
                    .addOnCompleteListener(task -> {
                        // After a rotation the answer reaches this detached fragment: the account
                        // is still stored, but nothing is shown.
                        if (getActivity() != null) ((MainActivity) getActivity()).hideSpotsProgressDialog();
                        // The uid and creation time come from the Firebase account just made,
                        // while email and name come from the typed fields the lambda captured.
                        if (task.isSuccessful()) {
                            User user = new User();
                            user.setUserID(task.getResult().getUser().getUid());
                            user.setEmail(email);
                            user.setName(name);
                            // getCreationTimestamp is in milliseconds since the epoch, which
                            // matches the setter's name.
                            user.setCreatedAtMillis(task.getResult().getUser().getMetadata().getCreationTimestamp());

                            //storing the user to firebase db
                            FirebaseDatabaseUtils.createUser(user);
                            // The App user is set before initFirebaseDb is called, and App,
                            // preferences and database all get the same User object.
                            App.getInstance().setUser(user);

                            // The same user object set on App is cached as JSON under the
                            // SHARED_PREF_USER key.
                            SharedPreferenceHelper.storeStringValue(AppConstants.SHARED_PREF_USER, new Gson().toJson(user));

                            // Passes the signed-in FirebaseUser from the result, not a lookup
                            // through FirebaseAuth.
                            App.getInstance().initFirebaseDb(task.getResult().getUser());
                            // The stored data above is kept even when the fragment is detached;
                            // only the screen change is skipped.
                            if (getActivity() != null) ((MainActivity) getActivity()).switchFragmentFull(HomeFragment.newInstance(), true);
                        } else if (getActivity() != null) {
                            // When the fragment is detached, a failed sign-up is neither logged
                            // nor shown.
                            Log.i("hieu12", "error register: " + task.getException().getMessage());
                            Toast.makeText(getActivity(), task.getException().getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    });
        });

        // Leaves for the login screen without checking any fields.
        fragmentRegisterBinding.tvLogin.setOnClickListener(clickedView
                -> ((MainActivity) getActivity()).switchFragmentFull(LoginFragment.newInstance(), true));
    }

    @Override
    protected int getContentView() {
        return R.layout.fragment_register;
    }
}
