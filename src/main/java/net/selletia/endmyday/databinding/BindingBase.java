package net.selletia.endmyday.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import net.selletia.endmyday.model.Record;

/**
 * Shared part of the bindings in this package, in the shape the data binding compiler gives them:
 * one dirty-flags word (bit {@link #ALL} for "everything", further bits per variable or observed
 * property in the subclasses). A binding without variables needs nothing more.
 */
public abstract class BindingBase extends ViewDataBinding {
  /** Set by invalidateAll: every expression is applied again. */
  protected static final long ALL = 0x1L;

  private long mDirtyFlags;

  protected BindingBase(DataBindingComponent bindingComponent, View root, int localFieldCount) {
    super(bindingComponent, root, localFieldCount);
  }

  /** Adds dirty bits; the caller then asks for a rebind. */
  protected final void markDirty(long flags) {
    synchronized (this) {
      mDirtyFlags |= flags;
    }
  }

  /** Reads and clears the dirty bits, at the start of executeBindings. */
  protected final long takeDirtyFlags() {
    synchronized (this) {
      long dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
      return dirtyFlags;
    }
  }

  @Override
  public void invalidateAll() {
    markDirty(ALL);
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized (this) {
      return mDirtyFlags != 0;
    }
  }

  @Override
  public boolean setVariable(int variableId, Object variable) {
    return false;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    takeDirtyFlags();
  }

  /** Sets the text only when it differs, so an edited field keeps its cursor. */
  protected static void setText(TextView view, CharSequence text) {
    if (!TextUtils.equals(view.getText(), text == null ? "" : text)) {
      view.setText(text);
    }
  }

  /** Paints the view in the colour of the record's day; a record without a date leaves it. */
  protected static void setDayColor(View view, Record record) {
    if (record != null && record.getCreatedAt() != null
        && record.generateDateFromCreatedAt(record.getCreatedAt()) != null) {
      view.setBackgroundColor(Color.parseColor(record.getBackgroundColor(view.getContext())));
    }
  }
}
