/*
 * Gives the final add step its views as fields: a filter overlay, the new-day text, the chosen
 * image and the end-day button, and the binding holds no variables.
 */
package net.selletia.endmyday.databinding;

import android.databinding.DataBindingComponent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import net.selletia.endmyday.R;

/**
 * Binding of layout/fragment_add_step4.xml.
 */
public class FragmentAddStep4Binding extends BindingBase {
  public final View viewFilter;
  public final TextView tvNewDay;
  public final ImageView ivSelectedImage;
  public final Button btnEndDay;

  public FragmentAddStep4Binding(DataBindingComponent bindingComponent, View root) {
    super(bindingComponent, root, 0);
    this.viewFilter = root.findViewById(R.id.view_filter);
    this.tvNewDay = root.findViewById(R.id.tv_new_day);
    this.ivSelectedImage = root.findViewById(R.id.iv_selected_image);
    this.btnEndDay = root.findViewById(R.id.btn_end_day);
    // Tags the root so the binding can be fetched again from the view.
    setRootTag(root);
    invalidateAll();
  }
}
