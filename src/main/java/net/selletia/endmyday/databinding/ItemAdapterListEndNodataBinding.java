/*
 * Holds the time text of a day row without a record, found by id once; the inherited
 * executeBindings only clears dirty flags, so setRecord changes no view.
 */
package net.selletia.endmyday.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import net.selletia.endmyday.R;

/**
 * Binding of layout/item_adapter_list_end_nodata.xml. The adapter sets tv_time; the variable record shows nothing more.
 */
public class ItemAdapterListEndNodataBinding extends RecordRowBinding {
  public final TextView tvTime;

  public ItemAdapterListEndNodataBinding(DataBindingComponent bindingComponent, View root) {
    super(bindingComponent, root, 0);
    this.tvTime = root.findViewById(R.id.tv_time);
    setRootTag(root);
    invalidateAll();
  }

  public static ItemAdapterListEndNodataBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
    // Inflates through DataBindingUtil, so the result is an instance of this class bound to this
    // layout.
    return DataBindingUtil.inflate(inflater, R.layout.item_adapter_list_end_nodata, root, attachToRoot);
  }
}
