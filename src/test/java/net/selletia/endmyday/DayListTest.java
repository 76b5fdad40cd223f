/*
 * Tests Home's list of days. Helpers write records through FirebaseDatabaseUtils, place files in
 * the storage directory under kind/MAIL/createdAt/name, and read records back. They also encode
 * the list's row view types as a string of digits. The tests cover ordering, restart from cache,
 * swipe-to-delete, two records on one day, clicks after a deletion and recycled photo rows.
 * EntryTest reuses these static helpers.
 */
package net.selletia.endmyday;

import static android.app.AlertDialog.*;
import static android.support.v7.widget.helper.ItemTouchHelper.LEFT;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.AsyncTask;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.View;
import android.widget.TextView;
import com.evernote.android.job.JobManager;
import com.google.firebase.database.*;
import java.awt.image.BufferedImage;
import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.Calendar;
import java.util.concurrent.ThreadPoolExecutor;
import javax.imageio.ImageIO;
import net.selletia.endmyday.base.App;
import net.selletia.endmyday.model.MessageEvent;
import net.selletia.endmyday.model.Record;
import net.selletia.endmyday.service.NotifyJob;
import net.selletia.endmyday.ui.activity.MainActivity;
import net.selletia.endmyday.ui.screen.home.HomeFragment;
import net.selletia.endmyday.ui.screen.settings.SettingsFragment;
import net.selletia.endmyday.utils.FirebaseDatabaseUtils;
import org.greenrobot.eventbus.*;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

public class DayListTest extends AppTestBase {
    /**
     * Used in storage paths, so tests register with this email for stored() paths to match.
     */
    static final String MAIL = "ann@example.com";

    /** Writes a record of daysAgo through the app; with files: photo p.JPG and voice a.mp3 in storage. */
    static Record put(int daysAgo, boolean files) throws Exception {
        Calendar c = Calendar.getInstance();
        // Moves the calendar back daysAgo whole days from now.
        c.add(Calendar.DATE, -daysAgo);
        Record r = new Record(c.getTime(), Record.LAYOUT_DATA);
        r.setUID(App.getInstance().getCurrentUser().getUserID());
        r.setEmojiCode(3);
        if (files) {
            r.setImageName("p.JPG");
            r.setAudioName("a.mp3");
            // Both files are placed in storage before the record is written.
            png(stored("images", r, "p.JPG"));
            Files.write(stored("audio", r, "a.mp3").toPath(), new byte[]{1});
        }
        FirebaseDatabaseUtils.createUpdateRecord(r);
        settle();
        return r;
    }

    static File stored(String kind, Record r, String name) {
        // For example images/<MAIL>/<createdAt>/p.JPG under the test's temporary storage
        // directory.
        File f = new File(System.getProperty("firebase.storage.dir"), kind + "/" + MAIL + "/" + r.getCreatedAt() + "/" + name);
        // Parent directories are created so the caller can write the file at once.
        f.getParentFile().mkdirs();
        return f;
    }

    static File png(File f) throws Exception {
        ImageIO.write(new BufferedImage(4, 4, BufferedImage.TYPE_INT_RGB), "png", f);
        return f;
    }

    /** The record stored at entry/<uid>/<createdAt>_<uid>, or null. */
    static Record read(Record r) {
        String uid = App.getInstance().getCurrentUser().getUserID();
        Record[] out = {null};
        // Records are keyed by createdAt and uid joined with an underscore, under the user's uid.
        FirebaseDatabase.getInstance().getReference("entry/" + uid + "/" + r.getCreatedAt() + "_" + uid)
                .addValueEventListener(new ValueEventListener() {
                    public void onDataChange(DataSnapshot s) { out[0] = s.getValue(Record.class); }
                    public void onCancelled(DatabaseError e) { }
                });
        settle();
        // Null if no snapshot arrived while settling.
        return out[0];
    }

    /** The view types of Home's rows, top to bottom. */
    static String types(MainActivity main) {
        RecyclerView.Adapter<?> a = ((RecyclerView) main.findViewById(R.id.rcv_main)).getAdapter();
        String s = "";
        // Concatenates each row's view type in order; an empty list gives "".
        for (int i = 0; i < a.getItemCount(); i++) s += a.getItemViewType(i);
        return s;
    }

    static String greeting(MainActivity main) {
        RecyclerView rv = main.findViewById(R.id.rcv_main);
        // Child 0 is the header row that holds the greeting.
        return ((TextView) rv.getChildAt(0).findViewById(R.id.tv_name)).getText().toString();
    }

    /** Holds the listener's "records changed" back, as a server not answering yet. */
    @Subscribe(priority = 1)
    public void serverSilent(MessageEvent e) {
        // Priority 1 runs before default-priority subscribers, so cancelling events whose flags
        // are 0 keeps them from later subscribers.
        if (e.getFlags() == 0) EventBus.getDefault().cancelEventDelivery(e);
    }

    @Test
    public void oneRowPerDayNewestFirstFedByDatabaseAndCache() throws Exception {
        MainActivity main = register(MAIL, "Ann");
        // With no records only the header row is shown.
        assertEquals("1", types(main));
        assertEquals("How did you feel today, Ann?", greeting(main));
        assertFalse(JobManager.instance().getAllJobRequestsForTag(NotifyJob.TAG).isEmpty());

        Record old = put(4, false);
        put(2, false);
        // Records four and two days old turn the lone header into the five rows "13232".
        assertEquals("13232", types(main));
        assertEquals(2, app.getObListRecord().size());
        // Renaming the user in the database updates the header greeting.
        FirebaseDatabaseUtils.updateNameUserDB(old.getUserID(), "Bea");
        settle();
        assertEquals("How did you feel today, Bea?", greeting(main));

        // restart: App reloads the cached records, Home shows them; the cache's rebuild ends before the server answers
        app.onCreate();
        EventBus.getDefault().register(this);
        MainActivity again = Robolectric.buildActivity(MainActivity.class).create().start().get();
        ThreadPoolExecutor pool = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
        // Sleeps first, then loops until the background pool has no running or queued task.
        do Thread.sleep(20); while (pool.getActiveCount() + pool.getQueue().size() > 0);
        settle();
        // The new activity rebuilt the same rows from the cache alone.
        assertEquals("13232", types(again));

        // The menu icon opens Settings on top of the same activity.
        main.findViewById(R.id.iv_menu).performClick();
        settle();
        assertTrue(top(main) instanceof SettingsFragment);
    }

    @Test
    public void swipeLeftOnADayAsksThenDeletesOrRestores() throws Exception {
        MainActivity main = register(MAIL, "Ann");
        Record r = put(2, true);
        // Local copies in the app's folders plus the stored copies; all four must stay or go
        // together.
        File[] files = {png(new File(app.getImageFolder() + "p.JPG")), new File(app.getAudioFolder() + "a.mp3"),
                stored("images", r, "p.JPG"), stored("audio", r, "a.mp3")};
        Files.write(files[1].toPath(), new byte[]{1});
        RecyclerView rv = main.findViewById(R.id.rcv_main);
        // ItemTouchHelper keeps its callback in a private field, read by reflection from the first
        // item decoration.
        Field f = ItemTouchHelper.class.getDeclaredField("mCallback");
        f.setAccessible(true);
        ItemTouchHelper.SimpleCallback swipe = (ItemTouchHelper.SimpleCallback) f.get(rv.getItemDecorationAt(0));
        String dirs = "";
        for (int i = 0; i < 3; i++) dirs += swipe.getSwipeDirs(rv, rv.findViewHolderForAdapterPosition(i));
        // Header and the next row give 0; only position 2 may be swiped left, so the string is
        // "00" followed by LEFT.
        assertEquals("00" + LEFT, dirs);

        // Negative comes first: it must keep everything, and positive then deletes what is still
        // there.
        for (int button : new int[]{BUTTON_NEGATIVE, BUTTON_POSITIVE}) {
            swipe.onSwiped(rv.findViewHolderForAdapterPosition(2), LEFT);
            ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
            settle();
            boolean kept = button == BUTTON_NEGATIVE;
            // Keeping leaves "132"; deleting leaves just the header "1".
            assertEquals(kept ? "132" : "1", types(main));
            assertEquals(kept, read(r) != null);
            for (File file : files) assertEquals(kept, file.exists());
        }
    }

    @Test
    public void twoRecordsOnOneDayMakeOneRow() throws Exception {
        MainActivity main = register(MAIL, "Ann");
        Record r = put(3, false);
        Calendar c = Calendar.getInstance();
        c.setTime(r.generateDateFromCreatedAt(r.getCreatedAt()));
        // The twin moves one hour toward midday, so it stays on the same calendar day: 23:30
        // becomes 22:30 and 05:00 becomes 06:00.
        c.add(Calendar.HOUR, c.get(Calendar.HOUR_OF_DAY) < 12 ? 1 : -1);
        Record twin = new Record(c.getTime(), Record.LAYOUT_DATA);
        twin.setUID(app.getCurrentUser().getUserID());
        // Written without settling; the next put settles both writes.
        FirebaseDatabaseUtils.createUpdateRecord(twin);
        put(1, false);
        // The expected rows for the day with two records and one day ago.
        assertEquals("1232", types(main));
    }

    @Test
    public void aRowOpensItsOwnDayAfterARowAboveWasDeleted() throws Exception {
        MainActivity main = register(MAIL, "Ann");
        put(1, false);
        Record below = put(2, false);
        RecyclerView rv = main.findViewById(R.id.rcv_main);
        // The row view is kept before the deletion so it can be clicked after moving up.
        View belowRow = rv.findViewHolderForAdapterPosition(2).itemView;
        // Holds back the listener's refresh so the list changes only through the deletion.
        EventBus.getDefault().register(this);
        ((HomeFragment) top(main)).onSwiped(rv.findViewHolderForAdapterPosition(1), LEFT, 1);
        ShadowAlertDialog.getLatestAlertDialog().getButton(BUTTON_POSITIVE).performClick();
        settle();
        assertEquals("12", types(main));
        belowRow.performClick();
        Record opened = (Record) shadowOf(main).getNextStartedActivity().getSerializableExtra("record");
        // The moved row opens its own record, not the one at its old position.
        assertEquals(below.getCreatedAt(), opened.getCreatedAt());
    }

    @Test
    public void aRecycledRowShowsNoPhotoOfItsFormerDay() throws Exception {
        MainActivity main = register(MAIL, "Ann");
        put(1, true);
        put(2, false);
        RecyclerView rv = main.findViewById(R.id.rcv_main);
        RecyclerView.ViewHolder row = rv.findViewHolderForAdapterPosition(1);
        View photo = row.itemView.findViewById(R.id.iv_photo);
        // A bound photo leaves a tag on the image view.
        assertNotNull(photo.getTag());
        // Rebinding the row to a day without a photo clears the tag.
        rv.getAdapter().bindViewHolder(row, 2);
        assertNull(photo.getTag());
        // Deleting the local copy makes the next bind of position 1 fetch the photo again.
        new File(app.getImageFolder() + "p.JPG").delete();
        rv.getAdapter().bindViewHolder(row, 1);
        // The row is rebound to a photo-less day before that fetch completes.
        rv.getAdapter().bindViewHolder(row, 2);
        settle();
        // After the fetch ends the row still has no tag, so the late photo is not applied to its
        // new day.
        assertNull(photo.getTag());
    }
}
