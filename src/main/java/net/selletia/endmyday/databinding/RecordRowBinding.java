/*
 * Lets the three day-row bindings share one record variable: setRecord stores it, sets the RECORD
 * bit and asks for a rebind, and each subclass's executeBindings decides what to show.
 */
package net.selletia.endmyday.databinding;

import android.databinding.DataBindingComponent;
import android.support.annotation.Nullable;
import android.view.View;

import net.selletia.endmyday.BR;
import net.selletia.endmyday.model.Record;

/**
 * Shared part of the three day-row bindings: the variable record (dirty bit {@link #RECORD}).
 */
public abstract class RecordRowBinding extends BindingBase {
  /**
   * 0x2 is the bit just above ALL, so subclasses with more variables start at 0x4.
   */
  protected static final long RECORD = 0x2L;

  @Nullable
  protected Record mRecord;

  protected RecordRowBinding(DataBindingComponent bindingComponent, View root, int localFieldCount) {
    super(bindingComponent, root, localFieldCount);
  }

  public void setRecord(@Nullable Record record) {
    // Not registered with updateRegistration, so changes inside the Record are not observed.
    this.mRecord = record;
    markDirty(RECORD);
    notifyPropertyChanged(BR.record);
    super.requestRebind();
  }

  @Nullable
  public Record getRecord() {
    return mRecord;
  }

  @Override
  public boolean setVariable(int variableId, Object variable) {
    if (BR.record == variableId) {
      setRecord((Record) variable);
      return true;
    }
    return false;
  }
}
