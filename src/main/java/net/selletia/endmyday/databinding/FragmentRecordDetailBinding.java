/*
 * Gives the record detail screen its views as fields: a filter overlay, the time text, the emoji
 * image, the chosen picture and a controller image; the binding itself writes nothing to them.
 */
package net.selletia.endmyday.databinding;

import android.databinding.DataBindingComponent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import net.selletia.endmyday.R;

/**
 * Binding of layout/fragment_record_detail.xml.
 */
public class FragmentRecordDetailBinding extends BindingBase {
  public final View viewFilter;
  public final TextView tvTime;
  public final ImageView ivEmoji;
  public final ImageView ivSelectedImage;
  public final ImageView ivController;

  public FragmentRecordDetailBinding(DataBindingComponent bindingComponent, View root) {
    super(bindingComponent, root, 0);
    this.viewFilter = root.findViewById(R.id.view_filter);
    this.tvTime = root.findViewById(R.id.tv_time);
    this.ivEmoji = root.findViewById(R.id.iv_emoji);
    this.ivSelectedImage = root.findViewById(R.id.iv_selected_image);
    this.ivController = root.findViewById(R.id.iv_controller);
    // Tags the root so the binding can be found from the view.
    setRootTag(root);
    invalidateAll();
  }
}
