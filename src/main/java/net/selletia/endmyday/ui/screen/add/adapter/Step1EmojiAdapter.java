/*
 * Shows a list of emoji entities in a RecyclerView, with each row inflated through data binding
 * and its picture looked up as a drawable resource by name. A tap marks the tapped entity
 * selected, clears the flag on the one selected before, remembers the new position in lastSelected
 * and passes the entity to the listener. The adapter keeps the caller's list by reference, so it
 * changes the selected flags on the caller's own objects.
 */
package net.selletia.endmyday.ui.screen.add.adapter;

import android.databinding.DataBindingUtil;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import java.util.ArrayList;

import net.selletia.endmyday.R;
import net.selletia.endmyday.databinding.ItemAdapterEmojiBinding;
import net.selletia.endmyday.ui.screen.add.model.EmojiEntity;
import net.selletia.endmyday.utils.Utils;

public class Step1EmojiAdapter extends RecyclerView.Adapter<Step1EmojiAdapter.EmojiViewHolder> {
    private OnEmojiSelectedListener onEmojiSelectedListener;

    private ArrayList<EmojiEntity> entityArrayList;
    /**
     * -1 means nothing is selected yet; the check for lastSelected >= 0 relies on this so the
     * first tap has nothing to clear.
     */
    private int lastSelected = -1;

    public Step1EmojiAdapter(ArrayList<EmojiEntity> entityArrayList, OnEmojiSelectedListener listener) {
        this.entityArrayList = entityArrayList;
        this.onEmojiSelectedListener = listener;
    }

    @NonNull
    @Override
    public EmojiViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        ItemAdapterEmojiBinding itemAdapterEmojiBinding
                = DataBindingUtil.inflate(
                LayoutInflater.from(viewGroup.getContext()),
                R.layout.item_adapter_emoji,
                viewGroup,
                false);
        return new EmojiViewHolder(itemAdapterEmojiBinding);
    }

    @Override
    public void onBindViewHolder(@NonNull EmojiViewHolder viewHolder, int i) {
        EmojiEntity emojiEntity = entityArrayList.get(i);
        viewHolder.bind(emojiEntity);
        // The drawable is found by name, so an entity with id 3 needs a resource named "emoji_3".
        viewHolder.binding.ivEmoji.setImageDrawable(
                Utils.getImageDrawable(
                        viewHolder.binding.getRoot().getContext(),
                        "emoji_" + emojiEntity.getId()));

        viewHolder.itemView.setOnClickListener(v -> {
            // Tapping the row that is already selected returns early, so the listener is not
            // called twice for the same choice.
            if (lastSelected == viewHolder.getAdapterPosition()) return;
            entityArrayList.get(viewHolder.getAdapterPosition()).setSelected(true);
            if (lastSelected >= 0) {
                entityArrayList.get(lastSelected).setSelected(false);
            }
            // The position is read when the tap happens, not taken from the bind index i, so it
            // matches the row's place at that moment.
            lastSelected = viewHolder.getAdapterPosition();
            if (onEmojiSelectedListener != null) {
                onEmojiSelectedListener.onSelected(entityArrayList.get(lastSelected));
            }
        });
    }

    @Override
    public int getItemCount() {
        return entityArrayList.size();
    }

    public interface OnEmojiSelectedListener {
        void onSelected(EmojiEntity entity);
    }

    public class EmojiViewHolder extends RecyclerView.ViewHolder {
        ItemAdapterEmojiBinding binding;


        public EmojiViewHolder(ItemAdapterEmojiBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }

        /**
         * executePendingBindings applies the new entity right away instead of on a later frame, so
         * a recycled row does not briefly show its old emoji.
         */
        public void bind(EmojiEntity emojiEntity) {
            binding.setEmoji(emojiEntity);
            binding.executePendingBindings();
        }
    }


}
