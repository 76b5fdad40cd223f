/*
 * Sets up process-wide state at application start and exposes it through a static instance.
 * onCreate configures the default font, the notification channel and the job creator, and opens
 * the Firebase auth, database and storage references. It then restores the signed-in user and the
 * record list from JSON saved in shared preferences. initFirebaseDb later registers callbacks that
 * replace the user and the record list, write them back to preferences and announce each change on
 * the default EventBus. Screens read the same user object and the same list through the getters.
 */
package net.selletia.endmyday.base;

import android.app.Application;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.evernote.android.job.JobManager;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.StorageReference;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

import net.selletia.endmyday.R;
import net.selletia.endmyday.model.MessageEvent;
import net.selletia.endmyday.model.Record;
import net.selletia.endmyday.model.User;
import net.selletia.endmyday.service.NotifyJobCreator;
import net.selletia.endmyday.utils.FirebaseDatabaseUtils;
import net.selletia.endmyday.utils.SharedPreferenceHelper;
import net.selletia.endmyday.utils.Utils;

import org.greenrobot.eventbus.EventBus;

import uk.co.chrisjenx.calligraphy.CalligraphyConfig;

public class App extends Application {
  /**
   * Assigned near the end of onCreate, so getInstance returns null until then.
   */
  static App instance;

  public static App getInstance() {
    return instance;
  }

  /**
   * Stays null until a user is restored from preferences or delivered by the user callback.
   */
  private User user;

  private FirebaseDatabase database;



  private DatabaseReference userRef;

  private DatabaseReference entryRef;
  private FirebaseAuth firebaseAuth;

  //storage
  private StorageReference storageReferencePicture;

  private StorageReference storageReferenceAudio;

  private String imageFolder;

  private String audioFolder;

  /**
   * Created once in onCreate and afterwards only cleared and refilled, so references handed out by
   * getObListRecord stay current.
   */
  private ArrayList<Record> obListRecord;

  @Override public void onCreate() {
    super.onCreate();

    CalligraphyConfig.initDefault(new CalligraphyConfig.Builder()
        .setDefaultFontPath("fonts/OpenSans-Regular.ttf")
        .setFontAttrId(R.attr.fontPath)
        .build()
    );

    registerNotificationChannel();

    JobManager.create(this).addJobCreator(new NotifyJobCreator());
    // The list has to exist before the cached records are added below and before any entry
    // snapshot arrives.
    obListRecord = new ArrayList<>();
    initFirebaseRef();
    instance = this;

    // Restores the user saved by the user callback; a null or empty string leaves user null.
    String userStr = SharedPreferenceHelper.getStringValue(AppConstants.SHARED_PREF_USER);
    if (!TextUtils.isEmpty(userStr)) {
      user = new Gson().fromJson(userStr, User.class);
    }
    // Both paths end with the separator, so a file name can be appended directly.
    audioFolder = Utils.getAudioStorage(this).getPath() + File.separator;
    imageFolder = Utils.getPictureStorage(this).getPath() + File.separator;

    // Reads back the list written by onOKEntry, so records are available before the first snapshot
    // arrives. The TypeToken tells Gson the elements are Record objects.
    ArrayList<Record> recordsCached =
        new Gson().fromJson(SharedPreferenceHelper.getStringValue(AppConstants.SHARED_PREF_RECORD_CACHED),
            new TypeToken<ArrayList<Record>>() {
            }.getType());
    // Gson returns null for a null or empty string, and in that case the list stays empty.
    if (recordsCached != null) {
      obListRecord.clear();
      obListRecord.addAll(recordsCached);
    }

    Log.i("hieu12", " ");
  }

  private void registerNotificationChannel() {
    // Create the NotificationChannel, but only on API 26+ because
    // the NotificationChannel class is new and not in the support library
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
      int importance = NotificationManager.IMPORTANCE_DEFAULT;
      String name = getString(R.string.channel_name);
      String description = getString(R.string.channel_description);
      NotificationChannel channel =
          new NotificationChannel(AppConstants.NOTIFICATION_CHANNEL_ID, name, importance);
      channel.setDescription(description);
      // Register the channel with the system; you can't change the importance
      // or other notification behaviors after this
      NotificationManager notificationManager = getSystemService(NotificationManager.class);
      notificationManager.createNotificationChannel(channel);
    }
  }

  private void initFirebaseRef() {
    firebaseAuth = FirebaseAuth.getInstance();
    database = FirebaseDatabase.getInstance();

    // Disk persistence has to be enabled before the database instance is used for anything else,
    // which is why it comes straight after getInstance and before the references are taken.
    database.setPersistenceEnabled(true);
    userRef = database.getReference("users");

    entryRef = database.getReference("entry");

    FirebaseStorage storage = FirebaseStorage.getInstance();

    StorageReference storageRef = storage.getReference();

    storageReferencePicture = storageRef.child("images");
    storageReferenceAudio = storageRef.child("audio");
  }

  /**
   * currentUser is used only for the null check; the callbacks are registered for
   * firebaseAuth.getCurrentUser().
   */
  public void initFirebaseDb(FirebaseUser currentUser) {
    if (currentUser == null) return;

    FirebaseDatabaseUtils.registerDatabaseValueListener(firebaseAuth.getCurrentUser(),
        new FirebaseDatabaseUtils.OnDataSnapshot() {
          @Override public void onOKUser(DataSnapshot dataSnapshot) {
            User storedUser = dataSnapshot.getValue(User.class);
            if (storedUser != null) {
              Log.i("hieu12", "user updated: " + new Gson().toJson(storedUser));
              // Records are refreshed unless both old and new names are non-null and equal.
              // Expects getCurrentUser() to be non-null when an update arrives.
              boolean needUpdateRecord = true;
              // Example: a stored name "A" and a new name "A" post only FLAG_USER_DATA_CHANGED. A
              // stored "A" with a new "B", or a null on either side, also posts
              // FLAG_USERNAME_CHANGED.
              if (getCurrentUser().getName() != null
                  && storedUser.getName() != null
                  && storedUser.getName().equals(getCurrentUser().getName())) {
                needUpdateRecord = false;
              }
              // The user is stored in memory and in preferences before the events are posted, so
              // subscribers reading getCurrentUser() see the new value.
              setUser(storedUser);
              SharedPreferenceHelper.storeStringValue(AppConstants.SHARED_PREF_USER,
                  new Gson().toJson(storedUser));

              EventBus.getDefault().post(new MessageEvent(MessageEvent.FLAG_USER_DATA_CHANGED, storedUser.getName()));

              if (needUpdateRecord) {
                EventBus.getDefault().post(new MessageEvent(MessageEvent.FLAG_USERNAME_CHANGED, 0));
              }
            }
          }

          @Override public void onOKEntry(DataSnapshot dataSnapshot) {
            // Each snapshot replaces the whole list, and every loaded record gets status LAYOUT_DATA.
            obListRecord.clear();
            for (DataSnapshot childSnapshot : dataSnapshot.getChildren()) {
              Record record = childSnapshot.getValue(Record.class);
              if (record != null) {
                record.setRecordStatus(Record.LAYOUT_DATA);
                obListRecord.add(record);
              }
            }
            // The cache is written before the sort below, so it keeps the snapshot's order.
            SharedPreferenceHelper.storeStringValue(AppConstants.SHARED_PREF_RECORD_CACHED, new Gson().toJson(obListRecord));
            Log.i("hieu12", "new Data received: size " + obListRecord.size());
            // getCreatedAt is passed to storeStringValue, so it is a String, and the sort orders
            // records character by character in ascending order. The last element therefore holds
            // the greatest value.
            Collections.sort(obListRecord, (o1, o2) -> o1.getCreatedAt().compareTo(o2.getCreatedAt()));
            // An empty snapshot leaves the previous SHARED_PREF_LAST_ADD value in place.
            if (obListRecord.size() > 0) {
              SharedPreferenceHelper.storeStringValue(AppConstants.SHARED_PREF_LAST_ADD, obListRecord.get(obListRecord.size() - 1).getCreatedAt());
            }
            // Posted once per snapshot, after the list, the cache and the last-added value have
            // all been updated.
            EventBus.getDefault().post(new MessageEvent(MessageEvent.FLAG_RECORD_DATA_CHANGED, 0));
          }

          @Override public void onFailed(Exception ex) {
            // A failure only prints the stack trace. No event is posted, and the user and the list
            // keep their last values.
            ex.printStackTrace();
          }
        });
  }

  public User getCurrentUser() {
    return user;
  }

  public FirebaseDatabase getDatabase() {
    return database;
  }

  public void setDatabase(FirebaseDatabase database) {
    this.database = database;
  }

  public DatabaseReference getUserRef() {
    return userRef;
  }

  public void setUserRef(DatabaseReference userRef) {
    this.userRef = userRef;
  }

  public DatabaseReference getEntryRef() {
    return entryRef;
  }

  public void setEntryRef(DatabaseReference entryRef) {
    this.entryRef = entryRef;
  }

  public FirebaseAuth getFirebaseAuth() {
    return firebaseAuth;
  }

  public void setFirebaseAuth(FirebaseAuth firebaseAuth) {
    this.firebaseAuth = firebaseAuth;
  }

  public void setUser(User user) {
    this.user = user;
  }

  /**
   * Returns the live list, not a copy, and the entry callback clears and refills it on each
   * snapshot.
   */
  public ArrayList<Record> getObListRecord() {
    return obListRecord;
  }

  public StorageReference getStorageReferencePicture() {
    return storageReferencePicture;
  }

  public void setStorageReferencePicture(StorageReference storageReferencePicture) {
    this.storageReferencePicture = storageReferencePicture;
  }

  public StorageReference getStorageReferenceAudio() {
    return storageReferenceAudio;
  }

  public void setStorageReferenceAudio(StorageReference storageReferenceAudio) {
    this.storageReferenceAudio = storageReferenceAudio;
  }

  public String getAudioFolder() {
    return audioFolder;
  }

  public void setAudioFolder(String audioFolder) {
    this.audioFolder = audioFolder;
  }

  public String getImageFolder() {
    return imageFolder;
  }

  public void setImageFolder(String imageFolder) {
    this.imageFolder = imageFolder;
  }
}
