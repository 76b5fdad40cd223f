/*
 * Tests adding and viewing a day through AddEndMyDayActivity. It walks the four-step add flow:
 * emoji grid, voice recording, a photo picked through Album, and the closing screen. It then plays
 * a saved day's voice across pause, stop and resume, checks the microphone is freed on destroy,
 * and checks the colour chosen for a day. It uses DayListTest's static helpers and AppTestBase's
 * fragment helpers.
 */
package net.selletia.endmyday;

import static android.app.Activity.RESULT_OK;
import static net.selletia.endmyday.DayListTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaRecorder;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.TextView;
import com.yanzhenjie.album.AlbumFile;
import com.yanzhenjie.album.app.album.AlbumActivity;
import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import net.selletia.endmyday.model.Record;
import net.selletia.endmyday.ui.activity.*;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.shadows.util.DataSource;

public class EntryTest extends AppTestBase {
    static String text(Fragment screen, int id) {
        return ((TextView) screen.getView().findViewById(id)).getText().toString();
    }

    static int icon(ImageView v) {
        // The resource id the view's drawable was loaded from, read through its shadow.
        return shadowOf(v.getDrawable()).getCreatedFromResId();
    }

    /** Step 2's recorder while it records. */
    static MediaRecorder recorder(Fragment step) throws Exception {
        // getDeclaredField searches only the fragment's own class, not its superclasses.
        Field f = step.getClass().getDeclaredField("mediaRecorder");
        f.setAccessible(true);
        return (MediaRecorder) f.get(step);
    }

    static RecyclerView.ViewHolder row(MainActivity main, int i) {
        return ((RecyclerView) main.findViewById(R.id.rcv_main)).findViewHolderForAdapterPosition(i);
    }

    @Test
    public void fourStepsSaveTheDayAndHomeShowsIt() throws Exception {
        MainActivity main = register(MAIL, "Ann");
        // The add icon on the header row starts the activity for a result; its intent builds the
        // activity here and later gives the record.
        row(main, 0).itemView.findViewById(R.id.iv_add).performClick();
        IntentForResult start = shadowOf(main).getNextStartedActivityForResult();
        // The permission is granted before setup, so the record button can start recording.
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        AddEndMyDayActivity add = Robolectric.buildActivity(AddEndMyDayActivity.class, start.intent).setup().get();
        settle();

        Fragment step = top(add);
        RecyclerView grid = step.getView().findViewById(R.id.rcv_emoji);
        assertEquals(12, grid.getAdapter().getItemCount());
        assertEquals(3, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
        // Clicks position 0, then position 5 twice: selection moves to 5, and clicking 5 again
        // keeps it selected.
        for (int i : new int[]{0, 5, 5}) {
            grid.getChildAt(i).performClick();
            settle();
        }
        assertFalse(grid.getChildAt(0).isSelected());
        assertTrue(grid.getChildAt(5).isSelected());
        tap(step, R.id.btn_next_step2);

        step = top(add);
        tap(step, R.id.iv_record);
        assertEquals(app.getString(R.string.recording), text(step, R.id.tv_recording_status));
        // The test writes one byte, 7, into the recorder's output file so the upload has content
        // to compare later.
        File voice = new File(shadowOf(recorder(step)).getOutputPath());
        Files.write(voice.toPath(), new byte[]{7});
        // The second tap stops recording.
        tap(step, R.id.iv_record);
        assertEquals("Saved", text(step, R.id.tv_recording_status));
        tap(step, R.id.btn_next_step3);

        step = top(add);
        tap(step, R.id.iv_add);
        // Tapping add launches Album; its static result callback is then called by hand with one
        // picked file.
        assertEquals(AlbumActivity.class.getName(), shadowOf(add).getNextStartedActivity().getComponent().getClassName());
        AlbumFile picked = new AlbumFile();
        picked.setPath(png(File.createTempFile("gallery", ".png")).getPath());
        ArrayList<AlbumFile> result = new ArrayList<>();
        result.add(picked);
        AlbumActivity.sResult.onAction(result);
        settle();
        assertEquals(app.getString(R.string.image_uploaded), text(step, R.id.tv_image_status));
        tap(step, R.id.btn_end_day);

        step = top(add);
        assertEquals(app.getString(R.string.tomorrow_is_a_new_day, "Ann"), text(step, R.id.tv_new_day));
        // The record in the start intent names the database entry that the flow saved.
        Record r = (Record) start.intent.getSerializableExtra("record"), saved = read(r);
        // The selected emoji at position 5 is saved as code 6.
        assertEquals(6, saved.getEmojiCode());
        assertArrayEquals(new byte[]{7}, Files.readAllBytes(stored("audio", r, saved.getAudioName()).toPath()));
        assertTrue(new File(app.getImageFolder() + saved.getImageName()).exists());
        assertTrue(stored("images", r, saved.getImageName()).exists());
        // On the last screen the same button finishes the activity with RESULT_OK.
        tap(step, R.id.btn_end_day);
        assertTrue(add.isFinishing());
        assertEquals(RESULT_OK, shadowOf(add).getResultCode());
        // The result is delivered to MainActivity by hand, and its list is refreshed.
        shadowOf(main).receiveResult(start.intent, RESULT_OK, null);
        settle();
        assertEquals("2", types(main));
    }

    @Test
    public void tappingADayShowsItAndPlaysItsVoice() throws Exception {
        MainActivity main = register(MAIL, "Ann");
        Record r = put(1, true);
        File photo = new File(app.getImageFolder() + "p.JPG"), voice = new File(app.getAudioFolder() + "a.mp3");
        // The local photo is deleted so that opening the day must fetch it again.
        photo.delete();
        row(main, 1).itemView.performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        ActivityController<AddEndMyDayActivity> c = Robolectric.buildActivity(AddEndMyDayActivity.class, intent).setup();
        AddEndMyDayActivity detail = c.get();
        settle();
        assertEquals(R.drawable.emoji_3, icon(detail.findViewById(R.id.iv_emoji)));
        assertEquals(Color.parseColor(r.getBackgroundColor(app)),
                ((ColorDrawable) detail.findViewById(R.id.view_filter).getBackground()).getColor());
        assertEquals(r.getCreatedAtForShowing(), ((TextView) detail.findViewById(R.id.tv_time)).getText().toString());
        // The photo is back locally after settling.
        assertTrue(photo.exists());

        DataSource source = DataSource.toDataSource(app, Uri.parse(voice.getPath()));
        // Registers a 100000 ms clip for the voice path so the shadow player can prepare it.
        ShadowMediaPlayer.addMediaInfo(source, new ShadowMediaPlayer.MediaInfo(100000, 0));
        ImageView play = detail.findViewById(R.id.iv_controller);
        // The voice is not stored locally yet; playing it brings the file down.
        assertFalse(voice.exists());
        // Each tap toggles: pause while playing, play when paused, pause again.
        for (int shown : new int[]{R.drawable.ic_pause_black_24dp, R.drawable.ic_play_arrow_black_24dp, R.drawable.ic_pause_black_24dp}) {
            play.performClick();
            settle();
            assertEquals(shown, icon(play));
        }
        assertTrue(voice.exists());

        // the voice arrives after the screen stopped: it waits for the next tap
        c.pause().stop();
        voice.delete();
        c.start().resume();
        play.performClick();
        c.pause().stop();
        settle();
        // The voice that arrives while stopped does not start playing.
        assertEquals(R.drawable.ic_play_arrow_black_24dp, icon(play));
        c.start().resume();
        // The player now fails to read the source, and two taps still leave the play icon.
        ShadowMediaPlayer.addException(source, new IOException("unreadable"));
        play.performClick();
        play.performClick();
        assertEquals(R.drawable.ic_play_arrow_black_24dp, icon(play));

        // photo and voice arrive after the screen is gone
        photo.delete();
        voice.delete();
        // A new screen is torn down before its photo and voice arrive; only the later settle has
        // to finish.
        ActivityController<AddEndMyDayActivity> gone = Robolectric.buildActivity(AddEndMyDayActivity.class, intent).create().start().resume();
        gone.get().findViewById(R.id.iv_controller).performClick();
        ShadowDialog.getLatestDialog().dismiss();
        gone.pause().stop().destroy();
        settle();
    }

    @Test
    public void leavingWhileRecordingFreesTheMicrophone() throws Exception {
        register(MAIL, "Ann");
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        // Built without an intent; the first step's next button leads to recording.
        ActivityController<AddEndMyDayActivity> c = Robolectric.buildActivity(AddEndMyDayActivity.class).setup();
        settle();
        tap(top(c.get()), R.id.btn_next_step2);
        Fragment step = top(c.get());
        tap(step, R.id.iv_record);
        MediaRecorder recorder = recorder(step);
        c.pause().stop().destroy();
        // Destroying the activity mid-recording leaves the recorder released.
        assertEquals(ShadowMediaRecorder.STATE_RELEASED, shadowOf(recorder).getState());
    }

    String colour(String createdAt) {
        Record r = new Record();
        r.setCreatedAt(createdAt);
        // Colour depends only on createdAt here.
        return r.getBackgroundColor(app);
    }

    @Test
    public void aDayKeepsOneColour() {
        // Two times on the same day give one colour; the next day gives another.
        assertEquals(colour("2024-03-10_08-00-00"), colour("2024-03-10_22-30-00"));
        assertNotEquals(colour("2024-03-10_08-00-00"), colour("2024-03-11_08-00-00"));
    }
}
