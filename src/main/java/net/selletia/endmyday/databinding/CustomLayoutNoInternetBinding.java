package net.selletia.endmyday.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
    invalidateAll();
  }

  public static CustomLayoutNoInternetBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
    return DataBindingUtil.inflate(inflater, R.layout.custom_layout_no_internet, root, attachToRoot);
  }

  public static CustomLayoutNoInternetBinding bind(View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /** Binds a root inflated from this layout; another layout's root throws. */
  public static CustomLayoutNoInternetBinding bind(View view, DataBindingComponent bindingComponent) {
    return (CustomLayoutNoInternetBinding) bind(bindingComponent, view, R.layout.custom_layout_no_internet);
  }
}
