/*
 * Binds today's row when there is no record yet. It greets the user from the observed User in slot
 * 0 and colours the root by the record's day, each only when its own bits or ALL are dirty, while
 * setVariable hands any id other than user to RecordRowBinding.
 */
package net.selletia.endmyday.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import net.selletia.endmyday.BR;
import net.selletia.endmyday.R;
import net.selletia.endmyday.model.Record;
import net.selletia.endmyday.model.User;

/**
 * Binding of layout/item_adapter_list_end_nodata_today.xml. tv_name greets the variable user by name; the row takes the colour of the variable record's day.
 */
public class ItemAdapterListEndNodataTodayBinding extends RecordRowBinding {
  public final TextView tvName;
  public final ImageView ivAdd;

  public ItemAdapterListEndNodataTodayBinding(DataBindingComponent bindingComponent, View root) {
    // One local field, slot 0, serves the observed user; the record is not observed.
    super(bindingComponent, root, 1);
    this.tvName = root.findViewById(R.id.tv_name);
    this.ivAdd = root.findViewById(R.id.iv_add);
    setRootTag(root);
    invalidateAll();
  }

  public static ItemAdapterListEndNodataTodayBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
    return DataBindingUtil.inflate(inflater, R.layout.item_adapter_list_end_nodata_today, root, attachToRoot);
  }

  // dirty bits (after the record's): the user variable (or all of its properties), its name
  private static final long USER = 0x4L;
  /**
   * 0x4 and 0x8 start above RecordRowBinding's RECORD (0x2) and ALL (0x1), so no two variables
   * share a bit.
   */
  private static final long USER_NAME = 0x8L;

  @Nullable
  private User mUser;

  /** Observed (local field 0): a change of the user's name is shown again. */
  public void setUser(@Nullable User user) {
    // Moves the listener from the old user to the new one; a null user only removes it.
    updateRegistration(0, user);
    this.mUser = user;
    markDirty(USER);
    notifyPropertyChanged(BR.user);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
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
    // Falls through to RecordRowBinding, which handles record and returns false for any other id.
    return super.setVariable(variableId, variable);
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = takeDirtyFlags();
    User user = mUser;
    Record record = mRecord;
    if ((dirtyFlags & (ALL | USER | USER_NAME)) != 0) {
      String name = user != null ? user.getName() : null;
      // A null user or null name becomes an empty string as the format argument, so the greeting
      // never shows null.
      tvName.setText(tvName.getResources().getString(R.string.how_did_you_feel_today,
          name != null ? name : ""));
    }
    if ((dirtyFlags & (ALL | RECORD)) != 0) {
      // Paints the whole row, not a child view; setDayColor leaves it alone when the record or its
      // date is missing.
      setDayColor(getRoot(), record);
    }
  }
}
