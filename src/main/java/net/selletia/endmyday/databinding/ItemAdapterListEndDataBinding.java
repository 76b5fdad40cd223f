/*
 * Row binding for a day that has a record. It finds the row's views once, can be created through
 * the static inflate, and on a rebind with the record or everything dirty it paints the foreground
 * from the record.
 */
package net.selletia.endmyday.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import net.selletia.endmyday.R;
import net.selletia.endmyday.model.Record;

/**
 * Binding of layout/item_adapter_list_end_data.xml. rl_foreground (the part that swipes) shows the colour of the variable record's day; the adapter sets tv_time.
 */
public class ItemAdapterListEndDataBinding extends RecordRowBinding {
  public final RelativeLayout rlForeground;
  public final ImageView ivEmoji;
  public final TextView tvTime;
  public final ImageView ivPhoto;

  public ItemAdapterListEndDataBinding(DataBindingComponent bindingComponent, View root) {
    // Zero local fields: the record is a plain variable, so edits inside a Record are not seen
    // until setRecord is called again.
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

  @Override
  protected void executeBindings() {
    long dirtyFlags = takeDirtyFlags();
    Record record = mRecord;
    if ((dirtyFlags & (ALL | RECORD)) != 0) {
      // Checked against ALL too, so the first pass after construction runs even before any record
      // is set; setDayColor then skips a null record.
      setDayColor(rlForeground, record);
    }
  }
}
