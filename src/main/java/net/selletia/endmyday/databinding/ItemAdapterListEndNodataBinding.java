package net.selletia.endmyday.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import net.selletia.endmyday.BR;
import net.selletia.endmyday.R;
import net.selletia.endmyday.model.Record;

/**
 * Binding of layout/item_adapter_list_end_nodata.xml. tv_time shows the variable record's date.
 */
public class ItemAdapterListEndNodataBinding extends BindingBase {
  public final TextView tvTime;

  public ItemAdapterListEndNodataBinding(DataBindingComponent bindingComponent, View root) {
    super(bindingComponent, root, 0);
    this.tvTime = root.findViewById(R.id.tv_time);
    setRootTag(root);
    invalidateAll();
  }

  public static ItemAdapterListEndNodataBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
    return DataBindingUtil.inflate(inflater, R.layout.item_adapter_list_end_nodata, root, attachToRoot);
  }

  private static final long RECORD = 0x2L;

  @Nullable
  private Record mRecord;

  public void setRecord(@Nullable Record record) {
    this.mRecord = record;
    markDirty(RECORD);
    notifyPropertyChanged(BR.record);
    super.requestRebind();
  }

  @Override
  public boolean setVariable(int variableId, Object variable) {
    if (BR.record == variableId) {
      setRecord((Record) variable);
      return true;
    }
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = takeDirtyFlags();
    Record record = mRecord;
    if ((dirtyFlags & (ALL | RECORD)) != 0) {
      tvTime.setText(shownDate(record));
    }
  }
}
