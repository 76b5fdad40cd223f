/*
 * Gives the sign-up screen its views as fields: name, email and password inputs, the sign-up
 * button and the link back to login, found by id once when the binding is built.
 */
package net.selletia.endmyday.databinding;

import android.databinding.DataBindingComponent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import net.selletia.endmyday.R;

/**
 * Binding of layout/fragment_register.xml.
 */
public class FragmentRegisterBinding extends BindingBase {
  public final EditText etName;
  public final EditText etEmail;
  public final EditText etPassword;
  public final Button btnSignup;
  public final TextView tvLogin;

  public FragmentRegisterBinding(DataBindingComponent bindingComponent, View root) {
    super(bindingComponent, root, 0);
    this.etName = root.findViewById(R.id.et_name);
    this.etEmail = root.findViewById(R.id.et_email);
    this.etPassword = root.findViewById(R.id.et_password);
    this.btnSignup = root.findViewById(R.id.btn_signup);
    this.tvLogin = root.findViewById(R.id.tv_login);
    // Tags the root with this binding before the first rebind is asked for.
    setRootTag(root);
    invalidateAll();
  }
}
