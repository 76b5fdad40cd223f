/*
 * Screen fragments extend this to get a data-bound view, and the binding stays in viewDataBinding
 * for the subclass to use.
 */
package net.selletia.endmyday.base;

import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Base screen: inflates getContentView() through data binding, hands the arguments to
 * onGetArguments before the view is set up, then calls onViewCreated(view).
 */
public abstract class BaseFragment extends Fragment {

  /**
   * Null until onCreateView runs, then replaced on each call, so after the view is recreated it
   * refers to the new binding.
   */
  protected ViewDataBinding viewDataBinding;

  @Nullable @Override
  public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
      @Nullable Bundle savedInstanceState) {
    if (getArguments() != null) {
      onGetArguments(getArguments());
    }
    // attachToRoot is false because the fragment manager adds the returned view to the container
    // itself.
    viewDataBinding = DataBindingUtil.inflate(inflater, getContentView(), container, false);
    View view = viewDataBinding.getRoot();
    // This is the abstract one-argument hook, not Fragment's two-argument onViewCreated, and it
    // runs before the view is returned, so viewDataBinding is already set.
    onViewCreated(view);
    return view;
  }

  protected abstract int getContentView();

  protected abstract void onGetArguments(Bundle bundle);

  protected abstract void onViewCreated(View view);
}
