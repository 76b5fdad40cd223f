/*
 * First step of adding a day's record: greets the current user by name, shows a three-column grid
 * of twelve emoji, and prepares the Record that the later steps receive. The record comes from the
 * "record" argument or is created here, then gets LAYOUT_DATA status, the user's ID and a
 * generated record ID. Tapping an emoji stores its id on the record. The next button passes the
 * same record to AddStep2Fragment through the hosting AddEndMyDayActivity.
 */
package net.selletia.endmyday.ui.screen.add;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.view.View;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

import net.selletia.endmyday.R;
import net.selletia.endmyday.base.App;
import net.selletia.endmyday.base.BaseFragment;
import net.selletia.endmyday.databinding.FragmentAddStep1Binding;
import net.selletia.endmyday.model.Record;
import net.selletia.endmyday.ui.activity.AddEndMyDayActivity;
import net.selletia.endmyday.ui.screen.add.adapter.Step1EmojiAdapter;
import net.selletia.endmyday.ui.screen.add.model.EmojiEntity;

public class AddStep1Fragment extends BaseFragment {
    /**
     * Emoji ids run from 1 to this count; in 3 columns that makes 4 rows.
     */
    private static final int NUMBER_OF_EMOJI = 12;

    FragmentAddStep1Binding fragmentAddStep1Binding;
    ArrayList<EmojiEntity> emojiEntityArrayList;
    Step1EmojiAdapter adapter;

    Record newRecord;

    public static AddStep1Fragment newInstance(Record record) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("record", record);
        AddStep1Fragment fragment = new AddStep1Fragment();
        fragment.setArguments(bundle);
        return fragment;
    }


    @Override
    protected void onViewCreated(View view) {
        fragmentAddStep1Binding = ((FragmentAddStep1Binding) viewDataBinding);
        initRcvEmoji();
        // newRecord is assigned further down in this method, so it is set by the time the button
        // can be tapped.
        fragmentAddStep1Binding.btnNextStep2.setOnClickListener(v -> {
            if (getActivity() != null) {
                ((AddEndMyDayActivity) getActivity()).switchFragmentFull(AddStep2Fragment.newInstance(newRecord), false);
            }
        });

        String name = App.getInstance().getCurrentUser().getName();
        fragmentAddStep1Binding.tvName.setText(String.format(Locale.US, getString(R.string.how_did_you_feel_today), name));

        // With no record in the arguments, a new one is stamped with the current time. Either way,
        // the record leaves here with status LAYOUT_DATA.
        if (newRecord == null) {
            newRecord = new Record(Calendar.getInstance().getTime(), Record.LAYOUT_DATA);
        } else {
            newRecord.setRecordStatus(Record.LAYOUT_DATA);
        }

        newRecord.setUID(App.getInstance().getCurrentUser().getUserID());
        newRecord.generateRecordID();

        // Color.parseColor throws IllegalArgumentException if the record's colour string is not in
        // a form it accepts.
        fragmentAddStep1Binding.llMain.setBackgroundColor(Color.parseColor(newRecord.getBackgroundColor(getContext())));
    }


    private void initRcvEmoji() {
        emojiEntityArrayList = new ArrayList<>();
        // The callback reads newRecord at tap time, so it sees the record set in onViewCreated
        // after this method has run; a later tap overwrites the stored code.
        adapter = new Step1EmojiAdapter(emojiEntityArrayList, entity -> {
            newRecord.setEmojiCode(entity.getId());
        });

        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 3);

        fragmentAddStep1Binding.rcvEmoji.setAdapter(adapter);
        fragmentAddStep1Binding.rcvEmoji.setLayoutManager(layoutManager);
        fragmentAddStep1Binding.rcvEmoji.setHasFixedSize(false);

        for (int i = 1; i <= NUMBER_OF_EMOJI; i++) {
            EmojiEntity entity = new EmojiEntity(i, false);
            emojiEntityArrayList.add(entity);
        }
        // The list is filled after the adapter is attached, so this notify is needed for the emoji
        // to appear.
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onGetArguments(Bundle bundle) {
        newRecord = (Record) bundle.getSerializable("record");
    }

    @Override
    protected int getContentView() {
        return R.layout.fragment_add_step1;
    }
}
