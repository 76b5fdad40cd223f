/*
 * Shows a list of Record rows in a RecyclerView, using one of three row layouts picked from each
 * record's status. onCreateViewHolder inflates the binding that matches the view type, and
 * RecordViewHolder keeps only that binding. bind fills the binding, and onBindViewHolder then
 * attaches click handlers that pass the row's current adapter position to
 * OnClickEndDayListListener. For rows with a photo, bind loads the local image file if it exists;
 * otherwise it downloads the file first and loads it only if the row still shows the same record.
 * removeItem tells the listener about a deletion and then shrinks the list the caller passed in.
 */
package net.selletia.endmyday.ui.screen.home.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.io.File;
import java.util.ArrayList;

import net.selletia.endmyday.base.App;
import net.selletia.endmyday.base.GlideApp;
import net.selletia.endmyday.databinding.ItemAdapterListEndDataBinding;
import net.selletia.endmyday.databinding.ItemAdapterListEndNodataBinding;
import net.selletia.endmyday.databinding.ItemAdapterListEndNodataTodayBinding;
import net.selletia.endmyday.model.Record;
import net.selletia.endmyday.utils.FirebaseStorageUtils;
import net.selletia.endmyday.utils.Utils;

public class ListEndDayAdapter extends RecyclerView.Adapter<ListEndDayAdapter.RecordViewHolder> {
    /**
     * This is the caller's own list object, not a copy, so removeItem's removals are visible to
     * whoever created the adapter.
     */
    private ArrayList<Record> records;
    /**
     * removeItem skips a null listener, but the click handlers call it without a check.
     */
    private OnClickEndDayListListener onClickEndDayListListener;

    public ListEndDayAdapter(ArrayList<Record> records, OnClickEndDayListListener onClickEndDayListListener) {
        this.records = records;
        this.onClickEndDayListListener = onClickEndDayListListener;
    }

    @NonNull
    @Override
    public RecordViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        LayoutInflater inflater = LayoutInflater.from(parent.getContext());

        // view types come from Record.getRecordStatus()
        if (viewType == Record.LAYOUT_NODATA_TODAY) {
            ItemAdapterListEndNodataTodayBinding binding = ItemAdapterListEndNodataTodayBinding.inflate(inflater, parent, false);
            return new RecordViewHolder(binding);
        } else if (viewType == Record.LAYOUT_DATA) {
            ItemAdapterListEndDataBinding binding = ItemAdapterListEndDataBinding.inflate(inflater, parent, false);
            return new RecordViewHolder(binding);
        } else if (viewType == Record.LAYOUT_NODATA) {
            ItemAdapterListEndNodataBinding binding = ItemAdapterListEndNodataBinding.inflate(inflater, parent, false);
            return new RecordViewHolder(binding);
        }

        return null;
    }

    @Override
    public void onBindViewHolder(@NonNull RecordViewHolder holder, int position) {
        // Binding runs before the listeners are attached, and both steps repeat on every bind
        // because a recycled holder keeps the handlers from its previous row.
        holder.bind(records.get(position));

        // Each holder constructor sets exactly one binding, so the non-null field tells which
        // layout this row uses.
        if (holder.noDataTodayBinding != null) {
            holder.noDataTodayBinding.ivAdd.setOnClickListener(view -> {
                // The position is read when the click happens, not captured at bind time, so it
                // stays correct after earlier rows are removed.
                onClickEndDayListListener.onClickAddNew(holder.getAdapterPosition());
            });
        } else if (holder.dataBinding != null) {
            holder.dataBinding.getRoot().setOnClickListener(view -> {
                onClickEndDayListListener.onClickView(holder.getAdapterPosition());
            });
        } else if (holder.noDataBinding != null) {
            holder.noDataBinding.getRoot().setOnClickListener(view -> {
                onClickEndDayListListener.onClickAddNew(holder.getAdapterPosition());
            });
        }
    }

    @Override
    public int getItemViewType(int position) {
        // The record's status is used directly as the view type, so it must equal one of the
        // LAYOUT_ constants tested in onCreateViewHolder.
        return records.get(position).getRecordStatus();
    }

    @Override
    public int getItemCount() {
        return records.size();
    }

    public void removeItem(int position) {
        if (onClickEndDayListListener != null) {
            // The listener runs before the removal, so the position it receives still points at
            // the record being deleted.
            onClickEndDayListListener.onDelete(position);
        }
        records.remove(position);
        // notifyItemRemoved shifts only the later rows instead of rebinding the whole list.
        notifyItemRemoved(position);
    }

    public interface OnClickEndDayListListener {
        void onClickAddNew(int position);

        void onClickView(int position);

        void onDelete(int position);
    }

    /**
     * Holds one of three row bindings; the other two fields stay null for the holder's whole life.
     */
    public class RecordViewHolder extends RecyclerView.ViewHolder {

        ItemAdapterListEndNodataTodayBinding noDataTodayBinding;
        ItemAdapterListEndDataBinding dataBinding;
        ItemAdapterListEndNodataBinding noDataBinding;

        public RecordViewHolder(ItemAdapterListEndNodataTodayBinding noDataTodayBinding) {
            super(noDataTodayBinding.getRoot());
            this.noDataTodayBinding = noDataTodayBinding;
        }

        public RecordViewHolder(ItemAdapterListEndDataBinding dataBinding) {
            super(dataBinding.getRoot());
            this.dataBinding = dataBinding;
        }

        public RecordViewHolder(ItemAdapterListEndNodataBinding noDataBinding) {
            super(noDataBinding.getRoot());
            this.noDataBinding = noDataBinding;
        }

        public void bind(Record record) {

            if (noDataTodayBinding != null) {
                noDataTodayBinding.setRecord(record);
                // The no-data-today row also needs the current user from App, not just the record.
                noDataTodayBinding.setUser(App.getInstance().getCurrentUser());
                noDataTodayBinding.executePendingBindings();
            }

            if (dataBinding != null) {
                dataBinding.setRecord(record);
                dataBinding.tvTime.setText(record.getCreatedAtForShowing());
                // The drawable is looked up by a built name, for example emoji code 3 gives
                // "emoji_3".
                dataBinding.ivEmoji.setImageDrawable(Utils.getImageDrawable(dataBinding.getRoot().getContext(), "emoji_" + record.getEmojiCode()));
                if (!TextUtils.isEmpty(record.getImageName())) {
                    // The folder path and the file name are joined with no separator, so
                    // getImageFolder must already end with one.
                    File file = new File(App.getInstance().getImageFolder() + record.getImageName());
                    // Both Glide caches are turned off, so each bind reads the file from disk
                    // again instead of reusing a cached bitmap.
                    if (file.exists()) {
                        // local copy
                        GlideApp.with(dataBinding.getRoot())
                                .load(file)
                                .centerCrop()
                                .diskCacheStrategy(DiskCacheStrategy.NONE)
                                .skipMemoryCache(true)
                                .into(dataBinding.ivPhoto);
                    } else {
                        // When no local copy exists, the file is fetched, and onSuccess then loads
                        // from the same local path that was checked above.
                        FirebaseStorageUtils.downloadFile(1, record, new FirebaseStorageUtils.OnDownloadListener() {
                            @Override
                            public void onSuccess() {
                                // The row may have been recycled for another record meanwhile.
                                if (dataBinding.getRecord() != record) return;
                                GlideApp.with(dataBinding.getRoot())
                                        .load(file)
                                        .centerCrop()
                                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                                        .skipMemoryCache(true)
                                        .into(dataBinding.ivPhoto);
                            }

                            @Override
                            public void onFailed() {
                                // This uses the same check as onSuccess; clearing the image keeps
                                // a failed download from leaving the previous photo in the view.
                                if (dataBinding.getRecord() != record) return;
                                GlideApp.with(dataBinding.getRoot()).clear(dataBinding.ivPhoto);
                            }
                        });
                    }
                } else {
                    // a recycled row may still show another record's photo
                    GlideApp.with(dataBinding.getRoot()).clear(dataBinding.ivPhoto);
                }
                // Applies setRecord right away, so the row's bound fields are filled before it is
                // drawn rather than on a later frame.
                dataBinding.executePendingBindings();
            }

            if (noDataBinding != null) {
                noDataBinding.setRecord(record);
                // The time text is set by hand, as in the data row, instead of through the
                // layout's binding expressions.
                noDataBinding.tvTime.setText(record.getCreatedAtForShowing());
                noDataBinding.executePendingBindings();
            }
        }

        public ItemAdapterListEndNodataTodayBinding getNoDataTodayBinding() {
            return noDataTodayBinding;
        }

        /**
         * The swipe helper uses this to reach the row's foreground view; it is null for the two
         * no-data layouts.
         */
        public ItemAdapterListEndDataBinding getDataBinding() {
            return dataBinding;
        }

        public ItemAdapterListEndNodataBinding getNoDataBinding() {
            return noDataBinding;
        }
    }
}
