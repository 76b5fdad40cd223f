/*
 * Gives the second add step its views as fields: the record image, the recording status text, the
 * button to step 3 and the main container, with no variables to bind.
 */
package net.selletia.endmyday.databinding;

import android.databinding.DataBindingComponent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import net.selletia.endmyday.R;

/**
 * Binding of layout/fragment_add_step2.xml.
 */
public class FragmentAddStep2Binding extends BindingBase {
  public final LinearLayout llMain;
  public final ImageView ivRecord;
  public final TextView tvRecordingStatus;
  public final Button btnNextStep3;

  public FragmentAddStep2Binding(DataBindingComponent bindingComponent, View root) {
    // Zero local fields means this binding observes no object, so no outside change triggers a
    // rebind.
    super(bindingComponent, root, 0);
    this.llMain = root.findViewById(R.id.ll_main);
    this.ivRecord = root.findViewById(R.id.iv_record);
    this.tvRecordingStatus = root.findViewById(R.id.tv_recording_status);
    this.btnNextStep3 = root.findViewById(R.id.btn_next_step3);
    setRootTag(root);
    invalidateAll();
  }
}
