/*
 * Gives the login screen its views as fields: the email and password inputs, the login button and
 * the forgot-password and sign-up links, each found by id once in the constructor.
 */
package net.selletia.endmyday.databinding;

import android.databinding.DataBindingComponent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import net.selletia.endmyday.R;

/**
 * Binding of layout/fragment_login.xml.
 */
public class FragmentLoginBinding extends BindingBase {
  public final EditText etEmail;
  public final EditText etPassword;
  public final Button btnLogin;
  public final TextView tvForgot;
  public final TextView tvSignup;

  public FragmentLoginBinding(DataBindingComponent bindingComponent, View root) {
    super(bindingComponent, root, 0);
    this.etEmail = root.findViewById(R.id.et_email);
    this.etPassword = root.findViewById(R.id.et_password);
    this.btnLogin = root.findViewById(R.id.btn_login);
    this.tvForgot = root.findViewById(R.id.tv_forgot);
    this.tvSignup = root.findViewById(R.id.tv_signup);
    setRootTag(root);
    // Asks for a first rebind; there is nothing to bind, so it only clears the dirty flag.
    invalidateAll();
  }
}
