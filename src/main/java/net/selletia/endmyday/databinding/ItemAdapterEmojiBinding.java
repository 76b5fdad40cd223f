package net.selletia.endmyday.databinding;

import android.databinding.DataBindingComponent;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;

import net.selletia.endmyday.BR;
import net.selletia.endmyday.R;
import net.selletia.endmyday.ui.screen.add.model.EmojiEntity;

/**
 * Binding of layout/item_adapter_emoji.xml. The root is selected while the variable emoji is (its background is a selector).
 */
public class ItemAdapterEmojiBinding extends BindingBase {
  public final ImageView ivEmoji;

  public ItemAdapterEmojiBinding(DataBindingComponent bindingComponent, View root) {
    super(bindingComponent, root, 1);
    this.ivEmoji = root.findViewById(R.id.iv_emoji);
    setRootTag(root);
    invalidateAll();
  }

  // dirty bits: the emoji variable (or all of its properties), its selected flag
  private static final long EMOJI = 0x2L;
  private static final long EMOJI_SELECTED = 0x4L;

  @Nullable
  private EmojiEntity mEmoji;

  /** Observed (local field 0): setSelected on the entity shows again. */
  public void setEmoji(@Nullable EmojiEntity emoji) {
    updateRegistration(0, emoji);
    this.mEmoji = emoji;
    markDirty(EMOJI);
    notifyPropertyChanged(BR.emoji);
    super.requestRebind();
  }

  @Override
  public boolean setVariable(int variableId, Object variable) {
    if (BR.emoji == variableId) {
      setEmoji((EmojiEntity) variable);
      return true;
    }
    return false;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    if (localFieldId == 0) {
      if (fieldId == BR._all) {
        markDirty(EMOJI);
        return true;
      } else if (fieldId == BR.selected) {
        markDirty(EMOJI_SELECTED);
        return true;
      }
    }
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = takeDirtyFlags();
    EmojiEntity emoji = mEmoji;
    if ((dirtyFlags & (ALL | EMOJI | EMOJI_SELECTED)) != 0) {
      getRoot().setSelected(emoji != null && emoji.isSelected());
    }
  }
}
