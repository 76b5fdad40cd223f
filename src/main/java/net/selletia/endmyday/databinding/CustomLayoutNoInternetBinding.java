/*
 * Finds the no-internet layout's root and message view once, in the constructor, so callers reach
 * them as fields; the layout has no variables.
 */
package net.selletia.endmyday.databinding;

import android.databinding.DataBindingComponent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import net.selletia.endmyday.R;

/**
 * Binding of layout/custom_layout_no_internet.xml.
 */
public class CustomLayoutNoInternetBinding extends BindingBase {
  public final RelativeLayout rlRoot;
  public final TextView tvNoInternet;

  public CustomLayoutNoInternetBinding(DataBindingComponent bindingComponent, View root) {
    super(bindingComponent, root, 0);
    this.rlRoot = root.findViewById(R.id.rl_root);
    this.tvNoInternet = root.findViewById(R.id.tv_no_internet);
    setRootTag(root);
    // Marks everything dirty and asks for a rebind; with no variables the pass only clears the
    // flag.
    invalidateAll();
  }
}
