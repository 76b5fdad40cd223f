/*
 * Last step of adding a record: greets the user by name, shows the record's picture under a colour
 * filter taken from the record, and saves the record to the Firebase database as soon as the view
 * is created. The end button closes the hosting activity with RESULT_OK.
 */
package net.selletia.endmyday.ui.screen.add;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.io.File;
import java.util.Locale;

import net.selletia.endmyday.R;
import net.selletia.endmyday.base.App;
import net.selletia.endmyday.base.BaseFragment;
import net.selletia.endmyday.base.GlideApp;
import net.selletia.endmyday.databinding.FragmentAddStep4Binding;
import net.selletia.endmyday.model.Record;
import net.selletia.endmyday.utils.FirebaseDatabaseUtils;
import net.selletia.endmyday.utils.Utils;

public class AddStep4Fragment extends BaseFragment {

    FragmentAddStep4Binding fragmentAddStep4Binding;
    Record newRecord;

    public AddStep4Fragment() {
        // Required empty public constructor
    }

    public static AddStep4Fragment newInstance(Record record) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("record", record);
        AddStep4Fragment fragment = new AddStep4Fragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void onViewCreated(View view) {
        fragmentAddStep4Binding = (FragmentAddStep4Binding) viewDataBinding;

        fragmentAddStep4Binding.btnEndDay.setOnClickListener(v -> {
            if (getActivity() != null) {
                // The activity closes with RESULT_OK for its caller; the save was already
                // requested in onViewCreated.
                getActivity().setResult(Activity.RESULT_OK);
                getActivity().finish();
            }
        });

        String name = App.getInstance().getCurrentUser().getName();
        fragmentAddStep4Binding.tvNewDay.setText(String.format(Locale.US, getString(R.string.tomorrow_is_a_new_day), name));

        // The picture path is the picture storage folder joined with the record's image name;
        // caches are skipped so a file rewritten under the same name is shown fresh.
        GlideApp.with(getActivity())
                .load(Utils.getPictureStorage(getActivity()).getPath() + File.separator + newRecord.getImageName())
                .centerCrop()
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .skipMemoryCache(true)
                .into(fragmentAddStep4Binding.ivSelectedImage);

        fragmentAddStep4Binding.viewFilter.setBackgroundColor(Color.parseColor(newRecord.getBackgroundColor(getContext())));
        // Runs on each creation of this view, with the record carrying what the earlier steps
        // gathered, such as the emoji code and the audio and image names.
        FirebaseDatabaseUtils.createUpdateRecord(newRecord);
    }

    @Override
    protected void onGetArguments(Bundle bundle) {
        newRecord = (Record) bundle.getSerializable("record");
    }

    @Override
    protected int getContentView() {
        return R.layout.fragment_add_step4;
    }
}
