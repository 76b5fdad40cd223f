package net.selletia.endmyday.ui.screen.add.model;

import android.databinding.BaseObservable;
import android.databinding.Bindable;

import net.selletia.endmyday.BR;

/**
 * One emoji of step 1's grid: its id (1 to 12, the record's emoji code) and whether it is chosen.
 */
public class EmojiEntity extends BaseObservable {
    private int id;
    private boolean selected;

    public EmojiEntity(int id, boolean selected) {
        this.id = id;
        this.selected = selected;
    }

    @Bindable
    public int getId() {
        return id;
    }

    @Bindable
    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
        notifyPropertyChanged(BR.selected);
    }
}
