/*
 * Gives the header layout's menu image as a field; FragmentHomeBinding builds this binding through
 * bind on the included view.
 */
package net.selletia.endmyday.databinding;

import android.databinding.DataBindingComponent;
import android.view.View;
import android.widget.ImageView;

import net.selletia.endmyday.R;

/**
 * Binding of layout/layout_header.xml.
 */
public class LayoutHeaderBinding extends BindingBase {
  public final ImageView ivMenu;

  public LayoutHeaderBinding(DataBindingComponent bindingComponent, View root) {
    super(bindingComponent, root, 0);
    this.ivMenu = root.findViewById(R.id.iv_menu);
    setRootTag(root);
    invalidateAll();
  }

  /** Binds a root inflated from this layout; another layout's root throws. */
  public static LayoutHeaderBinding bind(View view, DataBindingComponent bindingComponent) {
    // Looks up the binding for this layout id through the framework's bind and casts the result to
    // this class.
    return (LayoutHeaderBinding) bind(bindingComponent, view, R.layout.layout_header);
  }
}
