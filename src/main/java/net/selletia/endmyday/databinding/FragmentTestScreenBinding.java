/*
 * Gives the test screen's main container as a field; with no variables, the binding only finds it
 * once and clears its dirty flag on rebind.
 */
package net.selletia.endmyday.databinding;

import android.databinding.DataBindingComponent;
import android.view.View;
import android.widget.LinearLayout;

import net.selletia.endmyday.R;

/**
 * Binding of layout/fragment_test_screen.xml.
 */
public class FragmentTestScreenBinding extends BindingBase {
  public final LinearLayout llMain;

  public FragmentTestScreenBinding(DataBindingComponent bindingComponent, View root) {
    super(bindingComponent, root, 0);
    this.llMain = root.findViewById(R.id.ll_main);
    setRootTag(root);
    invalidateAll();
  }
}
