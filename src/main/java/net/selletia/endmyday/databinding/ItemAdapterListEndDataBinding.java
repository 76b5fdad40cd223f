package net.selletia.endmyday.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import net.selletia.endmyday.BR;
import net.selletia.endmyday.R;
import net.selletia.endmyday.model.Record;

/**
 * Binding of layout/item_adapter_list_end_data.xml. tv_time shows the variable record's date, rl_foreground (the part that swipes) the colour of its day.
 */
public class ItemAdapterListEndDataBinding extends BindingBase {
  public final RelativeLayout rlForeground;
  public final ImageView ivEmoji;
  public final TextView tvTime;
  public final ImageView ivPhoto;

  public ItemAdapterListEndDataBinding(DataBindingComponent bindingComponent, View root) {
    super(bindingComponent, root, 0);
    this.rlForeground = root.findViewById(R.id.rl_foreground);
    this.ivEmoji = root.findViewById(R.id.iv_emoji);
    this.tvTime = root.findViewById(R.id.tv_time);
    this.ivPhoto = root.findViewById(R.id.iv_photo);
    setRootTag(root);
    invalidateAll();
  }

  public static ItemAdapterListEndDataBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
    return DataBindingUtil.inflate(inflater, R.layout.item_adapter_list_end_data, root, attachToRoot);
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
      setDayColor(rlForeground, record);
    }
  }
}
