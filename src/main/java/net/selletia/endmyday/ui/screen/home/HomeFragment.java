/*
 * Home screen that lists one row per day, newest first, with empty rows for days that have no
 * record and a row for today when today has none. AsyncTaskRebuildList builds the rows off the
 * main thread from a copy of App's record list. A rebuild runs when the view is created and App
 * already has records, when the add screen returns RESULT_OK, and when a FLAG_RECORD_DATA_CHANGED
 * event arrives. Events are received only between onStart and onStop. A left swipe asks for
 * confirmation before the adapter's removeItem runs. The onDelete callback removes the record from
 * the database, its local files and its Firebase Storage files.
 */
package net.selletia.endmyday.ui.screen.home;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.concurrent.atomic.AtomicBoolean;

import net.selletia.endmyday.R;
import net.selletia.endmyday.base.App;
import net.selletia.endmyday.base.BaseFragment;
import net.selletia.endmyday.databinding.FragmentHomeBinding;
import net.selletia.endmyday.model.MessageEvent;
import net.selletia.endmyday.model.Record;
import net.selletia.endmyday.service.NotifyJob;
import net.selletia.endmyday.ui.activity.AddEndMyDayActivity;
import net.selletia.endmyday.ui.activity.MainActivity;
import net.selletia.endmyday.ui.screen.home.adapter.ListEndDayAdapter;
import net.selletia.endmyday.ui.screen.home.helper.RecyclerViewItemHelper;
import net.selletia.endmyday.ui.screen.settings.SettingsFragment;
import net.selletia.endmyday.utils.FirebaseDatabaseUtils;
import net.selletia.endmyday.utils.Utils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HomeFragment extends BaseFragment implements RecyclerViewItemHelper.RecyclerItemTouchHelperListener {
    private FragmentHomeBinding fragmentHomeBinding;
    /**
     * The adapter holds this same list object. Rebuilds refill it in place rather than assign a
     * new list, so the adapter keeps reading the current rows.
     */
    ArrayList<Record> listRecords;
    private ListEndDayAdapter listEndDayAdapter;

    public static HomeFragment newInstance() {
        Bundle bundle = new Bundle();
        HomeFragment homeFragment = new HomeFragment();
        homeFragment.setArguments(bundle);
        return homeFragment;
    }

    @Override
    protected int getContentView() {
        return R.layout.fragment_home;
    }

    @Override
    protected void onGetArguments(Bundle bundle) {

    }

    @Override
    protected void onViewCreated(View view) {
        fragmentHomeBinding = (FragmentHomeBinding) viewDataBinding;
        // A NotifyJob is scheduled each time the view is created.
        NotifyJob.schedule();
        initRcv();
        initMenu();
    }

    private void initMenu() {
        // The cast needs the host to be MainActivity.
        fragmentHomeBinding.layoutMenu.ivMenu.setOnClickListener(v -> {
            ((MainActivity) getActivity())
                    .switchFragmentFull(
                            SettingsFragment.newInstance(),
                            false);
        });
    }

    private void initRcv() {
        listRecords = new ArrayList<>();
        // Each callback receives a position into listRecords, which is the same list the adapter
        // draws.
        listEndDayAdapter = new ListEndDayAdapter(listRecords, new ListEndDayAdapter.OnClickEndDayListListener() {
            @Override
            public void onClickAddNew(int position) {
                if (getActivity() == null) return;
                // ROUTE_ADD is opened expecting a result with request code ACTIVITY_NEW_DATA.
                // onClickView uses ROUTE_DETAIL with no result.
                getActivity().startActivityForResult(new Intent(getActivity(), AddEndMyDayActivity.class)
                                .putExtra("record", listRecords.get(position))
                                .putExtra("route", AddEndMyDayActivity.ROUTE_ADD)
                        , MainActivity.ACTIVITY_NEW_DATA);
            }

            @Override
            public void onClickView(int position) {
                if (getActivity() == null) return;
                getActivity().startActivity(new Intent(getActivity(), AddEndMyDayActivity.class)
                        .putExtra("record", listRecords.get(position))
                        .putExtra("route", AddEndMyDayActivity.ROUTE_DETAIL));
            }

            @Override
            public void onDelete(int position) {
                // Both calls read the record at the same position, so they act on the same record.
                FirebaseDatabaseUtils.deleteRecord(listRecords.get(position));
                deleteResources(listRecords.get(position));
            }

        });
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);

        fragmentHomeBinding.rcvMain.setLayoutManager(linearLayoutManager);
        fragmentHomeBinding.rcvMain.setAdapter(listEndDayAdapter);

        // The 0 turns dragging off, and only left swipes are detected.
        RecyclerViewItemHelper simpleItemTouchCallback = new RecyclerViewItemHelper(0, ItemTouchHelper.LEFT, this);
        new ItemTouchHelper(simpleItemTouchCallback).attachToRecyclerView(fragmentHomeBinding.rcvMain);

        // listRecords was created empty just above, so only App's list size decides this. With no
        // records in App, nothing is shown until an event or an activity result triggers a
        // rebuild.
        if (listRecords.size() == 0 && App.getInstance().getObListRecord().size() != 0) {
            // The task gets a new ArrayList, so sorting it and appending to it in the background
            // do not change App's list order; the Record objects themselves are shared.
            new AsyncTaskRebuildList().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new ArrayList<>(App.getInstance().getObListRecord()));
        }
    }

    private void deleteResources(Record record) {
        File deleteFile = new File(
                App.getInstance().getAudioFolder()
                        + record.getAudioName());
        if (deleteFile.exists()) deleteFile.delete();

        deleteFile = new File(
                App.getInstance().getImageFolder()
                        + record.getImageName());
        if (deleteFile.exists()) deleteFile.delete();

        if (!TextUtils.isEmpty(record.getAudioName())) {
            // Storage files sit at the path email/createdAt/fileName under the audio root, and the
            // same layout is used under the picture root; each is deleted only when the record
            // names a file.
            App.getInstance().getStorageReferenceAudio()
                    .child(App.getInstance().getCurrentUser().getEmail() + "/" + record.getCreatedAt())
                    .child(record.getAudioName())
                    .delete();
        }
        if (!TextUtils.isEmpty(record.getImageName())) {
            App.getInstance().getStorageReferencePicture()
                    .child(App.getInstance().getCurrentUser().getEmail() + "/" + record.getCreatedAt())
                    .child(record.getImageName())
                    .delete();
        }
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction, int position) {


        // AtomicBoolean works as a mutable holder the lambdas can capture. It starts true, so
        // dismissing the dialog with back or an outside touch also puts the row back.
        AtomicBoolean restoreRow = new AtomicBoolean(true);
        new AlertDialog.Builder(getContext())
                .setMessage(R.string.delete_confirmation_message)
                .setCancelable(true)
                .setPositiveButton(android.R.string.yes, (dialog, whichButton) -> {
                    restoreRow.set(false);
                    dialog.dismiss();

                    // The row is removed through the adapter using the position the swipe
                    // reported.
                    listEndDayAdapter.removeItem(position);
                })
                .setNegativeButton(android.R.string.no, (dialog, whichButton) -> {
                    restoreRow.set(true);
                    dialog.dismiss();
                })
                .setOnDismissListener(dialog -> {
                    Log.i("hieu12", "dismiss");
                    // The dismiss listener runs after either button and after a cancel.
                    // notifyItemChanged redraws the swiped row, bringing it back into place unless
                    // the deletion was confirmed.
                    if (restoreRow.get()) {
                        listEndDayAdapter.notifyItemChanged(position);
                    }
                })
                .create()
                .show();

    }

    @Override
    public void onStart() {
        super.onStart();
        // Registration lasts only from onStart to onStop, so events posted while the fragment is
        // stopped are not received here.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a RESULT_OK coming back for ACTIVITY_NEW_DATA triggers a rebuild.
        if (requestCode == MainActivity.ACTIVITY_NEW_DATA
                && resultCode == AddEndMyDayActivity.RESULT_OK) {
            Log.i("hieu12", "RESULT OK: Send signal MessageEvent.FLAG_RECORD_DATA_CHANGED");
            new AsyncTaskRebuildList().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new ArrayList<>(App.getInstance().getObListRecord()));
        }
    }

    /**
     * ThreadMode.MAIN delivers the event on the main thread, so the handler can touch the adapter
     * directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {
        // FLAG_RECORD_DATA_CHANGED rebuilds the whole list. FLAG_USERNAME_CHANGED only redraws
        // the first row, and only when it is today's empty row.
        if (event.getFlags() == MessageEvent.FLAG_RECORD_DATA_CHANGED) {
            Log.i("hieu12", "received signal MessageEvent.FLAG_RECORD_DATA_CHANGED");
            new AsyncTaskRebuildList().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new ArrayList<>(App.getInstance().getObListRecord()));
        } else if (event.getFlags() == MessageEvent.FLAG_USERNAME_CHANGED) {
            Log.i("hieu12", "received signal MessageEvent.FLAG_USERNAME_CHANGED");
            if (!listRecords.isEmpty() && listRecords.get(0).getRecordStatus() == Record.LAYOUT_NODATA_TODAY) {
                listEndDayAdapter.notifyItemChanged(0);
            }
        }
    }

    /**
     * onPreExecute and onPostExecute run on the main thread and doInBackground on a pool thread.
     * Several tasks can overlap on THREAD_POOL_EXECUTOR; each one fills its own recordArrayList,
     * and whichever finishes last sets the rows shown.
     */
    protected class AsyncTaskRebuildList extends AsyncTask<ArrayList<Record>, Void, ArrayList<Record>> {
        ArrayList<Record> recordArrayList;

        @Override
        protected void onPreExecute() {
            Log.i("hieu12", "onPreExecute");
            // Each run starts from an empty output list, so rows from an earlier rebuild do not
            // carry over.
            recordArrayList = new ArrayList<>();
        }

        @Override
        protected ArrayList<Record> doInBackground(ArrayList<Record>... records) {
            Log.i("hieu12", "doInBG start");
            // The passed list is the copy the caller took of App's list on the main thread; it is
            // sorted here and may get today's placeholder appended.
            ArrayList<Record> input = records[0];

            // sort theo thời gian tăng dần
            Collections.sort(input, (o1, o2) -> o1
                    .generateDateFromCreatedAt(o1.getCreatedAt())
                    .compareTo(o2
                            .generateDateFromCreatedAt(o2.getCreatedAt())));

            // Example: records on day 1 and day 3, today is day 5. A LAYOUT_NODATA_TODAY entry is
            // added for day 5. The walk then yields record 1, a LAYOUT_NODATA entry for day 2,
            // record 3, a LAYOUT_NODATA entry for day 4, and the day 5 entry. The final sort orders
            // them 5, 4, 3, 2, 1.
            if (input.size() > 0) {

                // After the ascending sort, the last entry is the latest record.
                Date date = input.get(input.size() - 1).generateDateFromCreatedAt(input.get(input.size() - 1).getCreatedAt());
                Calendar calInput = Calendar.getInstance();
                calInput.setTime(date);
                Calendar calNow = Calendar.getInstance();
                // compareDays is used like compareTo: 0 for the same day, negative when the first is
                // earlier.
                if (Utils.compareDays(calNow, calInput) != 0) {

                    // Today's placeholder is appended after the latest record, so the walk below
                    // ends on today.
                    Record record = new Record();
                    record.setCreatedAt(record.generateCreatedAtFromDate(calNow.getTime()));
                    record.setRecordStatus(Record.LAYOUT_NODATA_TODAY);
                    input.add(record);
                }
                // walk day by day from the first record to the last, filling gaps with empty days
                Calendar cursor = Calendar.getInstance();
                // The cursor starts at the first record's full timestamp; compareDays compares
                // whole days only, so the time of day does not affect the walk.
                cursor.setTime(input.get(0).generateDateFromCreatedAt(input.get(0).getCreatedAt()));

                Calendar end = Calendar.getInstance();
                end.setTime(input.get(input.size() - 1).generateDateFromCreatedAt(input.get(input.size() - 1).getCreatedAt()));

                // cursorIndex points at the next entry in input still to be matched against the
                // cursor day.
                int cursorIndex = 0;
                // The cursor moves one day per pass. A further record on a day already passed is
                // skipped, so each day keeps one entry.
                while (Utils.compareDays(cursor, end) <= 0) {

                    Calendar compareCal = Calendar.getInstance();
                    compareCal.setTime(input.get(cursorIndex).generateDateFromCreatedAt(input.get(cursorIndex).getCreatedAt()));
                    // Same day: the record is taken, and both the index and the cursor move on.
                    if (Utils.compareDays(cursor, compareCal) == 0) {
                        recordArrayList.add(input.get(cursorIndex));
                        cursorIndex++;
                        cursor.add(Calendar.DATE, 1);
                    } else if (Utils.compareDays(cursor, compareCal) < 0) {
                        // The cursor day comes before the next record, so that day gets an empty
                        // LAYOUT_NODATA entry and the index stays where it is.
                        Record record = new Record();
                        record.setCreatedAt(record.generateCreatedAtFromDate(cursor.getTime()));
                        record.setRecordStatus(Record.LAYOUT_NODATA);
                        recordArrayList.add(record);
                        cursor.add(Calendar.DATE, 1);
                    } else {
                        // The record's day is before the cursor, meaning a second record on a day
                        // already emitted; only the index moves on.
                        cursorIndex++;
                    }
                }
            } else {
                // With no records at all, the list is a single LAYOUT_NODATA_TODAY entry for today.
                Record record = new Record();
                record.setRecordStatus(Record.LAYOUT_NODATA_TODAY);
                record.setCreatedAt(record.generateCreatedAtFromDate(Calendar.getInstance().getTime()));
                recordArrayList.add(record);
            }


            // Sort teo thời gian giảm dần
            Collections.sort(recordArrayList, (Record o1, Record o2) -> o2
                    .generateDateFromCreatedAt(o2.getCreatedAt())
                    .compareTo(o1
                            .generateDateFromCreatedAt(o1.getCreatedAt())));

            Log.i("hieu12", "doInBG end");
            // The result is ordered newest first, which matches the expectation in onMessageEvent
            // that today's row is at index 0.
            return recordArrayList;
        }

        @Override
        protected void onPostExecute(ArrayList<Record> records) {
            Log.i("hieu12", "onPostExecute: size " + records.size());
            // The shared list is refilled on the main thread, and notifyDataSetChanged then
            // redraws every row.
            listRecords.clear();
            listRecords.addAll(records);
            listEndDayAdapter.notifyDataSetChanged();

        }
    }
}
