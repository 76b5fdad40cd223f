/*
 * Binds the home screen: the main list plus the included header, whose own binding is held as a
 * child so that invalidation, pending checks and rebinds reach it through this one.
 */
package net.selletia.endmyday.databinding;

import android.databinding.DataBindingComponent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import net.selletia.endmyday.R;

/**
 * Binding of layout/fragment_home.xml. The included layout_header is bound as layoutMenu.
 */
public class FragmentHomeBinding extends BindingBase {
  public final RecyclerView rcvMain;
  public final LayoutHeaderBinding layoutMenu;

  public FragmentHomeBinding(DataBindingComponent bindingComponent, View root) {
    super(bindingComponent, root, 0);
    this.rcvMain = root.findViewById(R.id.rcv_main);
    this.layoutMenu = LayoutHeaderBinding.bind(root.findViewById(R.id.layout_menu), bindingComponent);
    setContainedBinding(this.layoutMenu);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    markDirty(ALL);
    // The header is marked dirty before the request below, so that one rebind covers both
    // bindings.
    layoutMenu.invalidateAll();
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    return super.hasPendingBindings() || layoutMenu.hasPendingBindings();
  }

  @Override
  protected void executeBindings() {
    takeDirtyFlags();
    // Runs the header's pending bindings in this same pass, so it updates together with the home
    // screen.
    executeBindingsOn(layoutMenu);
  }
}
