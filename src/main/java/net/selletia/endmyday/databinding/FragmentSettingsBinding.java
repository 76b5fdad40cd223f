/*
 * Keeps the name input in step with a User. setUser and changes reported by the observed user set
 * dirty bits, and executeBindings writes the name only when one of the relevant bits is set.
 */
package net.selletia.endmyday.databinding;

import android.databinding.DataBindingComponent;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import net.selletia.endmyday.BR;
import net.selletia.endmyday.R;
import net.selletia.endmyday.model.User;

/**
 * Binding of layout/fragment_settings.xml. et_name shows the name of the variable user.
 */
public class FragmentSettingsBinding extends BindingBase {
  public final EditText etName;
  public final Button btnSaveChanges;
  public final TextView tvResetPassword;
  public final TextView tvHelp;

  public FragmentSettingsBinding(DataBindingComponent bindingComponent, View root) {
    // One local field, slot 0, is reserved for the observed user.
    super(bindingComponent, root, 1);
    this.etName = root.findViewById(R.id.et_name);
    this.btnSaveChanges = root.findViewById(R.id.btn_save_changes);
    this.tvResetPassword = root.findViewById(R.id.tv_reset_password);
    this.tvHelp = root.findViewById(R.id.tv_help);
    setRootTag(root);
    invalidateAll();
  }

  // dirty bits: the user variable (or all of its properties), its name
  private static final long USER = 0x2L;
  /**
   * Bits 0x2 and 0x4 sit above BindingBase's ALL bit 0x1, so the three flags never collide in the
   * shared word.
   */
  private static final long USER_NAME = 0x4L;

  @Nullable
  private User mUser;

  /** Observed (local field 0): a change of the user's name is shown again. */
  public void setUser(@Nullable User user) {
    // Stops listening to the previous user and starts listening to the new one; a null user only
    // unregisters.
    updateRegistration(0, user);
    this.mUser = user;
    markDirty(USER);
    notifyPropertyChanged(BR.user);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // Returns true only for a change it maps to a dirty bit, and a true result makes the framework
    // schedule a rebind.
    if (localFieldId == 0) {
      if (fieldId == BR._all) {
        markDirty(USER);
        return true;
      } else if (fieldId == BR.name) {
        markDirty(USER_NAME);
        return true;
      }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, Object variable) {
    if (BR.user == variableId) {
      setUser((User) variable);
      return true;
    }
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = takeDirtyFlags();
    User user = mUser;
    if ((dirtyFlags & (ALL | USER | USER_NAME)) != 0) {
      // A null user or null name passes null, which setText compares as an empty string, so an
      // already empty field is not set again.
      setText(etName, user != null ? user.getName() : null);
    }
  }
}
