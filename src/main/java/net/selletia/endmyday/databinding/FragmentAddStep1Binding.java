/*
 * Gives the first add step its views as fields: the name label, the emoji grid, the button to step
 * 2 and the main container, each looked up by id once when the binding is built.
 */
package net.selletia.endmyday.databinding;

import android.databinding.DataBindingComponent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import net.selletia.endmyday.R;

/**
 * Binding of layout/fragment_add_step1.xml.
 */
public class FragmentAddStep1Binding extends BindingBase {
  public final LinearLayout llMain;
  public final TextView tvName;
  public final RecyclerView rcvEmoji;
  public final Button btnNextStep2;

  public FragmentAddStep1Binding(DataBindingComponent bindingComponent, View root) {
    super(bindingComponent, root, 0);
    this.llMain = root.findViewById(R.id.ll_main);
    this.tvName = root.findViewById(R.id.tv_name);
    this.rcvEmoji = root.findViewById(R.id.rcv_emoji);
    this.btnNextStep2 = root.findViewById(R.id.btn_next_step2);
    // Tags the root with this binding so the binding can later be found from the view.
    setRootTag(root);
    invalidateAll();
  }
}
