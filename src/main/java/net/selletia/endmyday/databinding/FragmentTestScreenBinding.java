package net.selletia.endmyday.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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

  public static FragmentTestScreenBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
    return DataBindingUtil.inflate(inflater, R.layout.fragment_test_screen, root, attachToRoot);
  }

  public static FragmentTestScreenBinding bind(View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /** Binds a root inflated from this layout; another layout's root throws. */
  public static FragmentTestScreenBinding bind(View view, DataBindingComponent bindingComponent) {
    return (FragmentTestScreenBinding) bind(bindingComponent, view, R.layout.fragment_test_screen);
  }
}
