/*
 * Gives the reset-password screen its email input, reset button and link back to login as fields,
 * looked up by id in the constructor, with nothing data-bound.
 */
package net.selletia.endmyday.databinding;

import android.databinding.DataBindingComponent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import net.selletia.endmyday.R;

/**
 * Binding of layout/fragment_reset_password.xml.
 */
public class FragmentResetPasswordBinding extends BindingBase {
  public final EditText etEmail;
  public final Button btnResetPassword;
  public final TextView tvLogin;

  public FragmentResetPasswordBinding(DataBindingComponent bindingComponent, View root) {
    super(bindingComponent, root, 0);
    this.etEmail = root.findViewById(R.id.et_email);
    this.btnResetPassword = root.findViewById(R.id.btn_reset_password);
    this.tvLogin = root.findViewById(R.id.tv_login);
    setRootTag(root);
    // The next pass only clears the dirty flag, as nothing is bound.
    invalidateAll();
  }
}
