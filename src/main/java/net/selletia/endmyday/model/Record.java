package net.selletia.endmyday.model;

import android.content.Context;
import android.databinding.BaseObservable;
import android.text.TextUtils;

import com.google.firebase.database.Exclude;

import java.io.Serializable;
import java.util.Date;
import java.util.Random;

import net.selletia.endmyday.base.App;
import net.selletia.endmyday.utils.Utils;

public class Record extends BaseObservable implements Serializable {

    // layout types of a record
    public static final int LAYOUT_NODATA_TODAY = 1;
    public static final int LAYOUT_DATA = 2;
    public static final int LAYOUT_NODATA = 3;


    // concatenation of the day plus the user id
    private String recordID;

    private String userID;
    private String audioName;
    private String imageName;
    private int emojiCode;
    // date and time of the creation of the record
    private String createdAt;
    // color stored in string
    private String backgroundColor;

    // layout state of the record, not stored into the database
    private int recordStatus;

    // random number is stored for displaying but not stored into the database
    private int randomNumber;

    public Record() {
        // empty for firebase
    }

    /**
     * Constructor for creating a record for the given date.
     * @param date
     * @param recordStatus
     */
    public Record(Date date, int recordStatus) {
        // createdAt must be set first, because generateRecordID parses it back to build the ID.
        this.createdAt = this.generateCreatedAtFromDate(date);
        this.recordStatus = recordStatus;
        this.setRandomNumber();
        this.generateRecordID();
    }

    @Exclude
    public String generateCreatedAtFromDate(Date date) {
        return Utils.dateFormatSaveDb.format(date);
    }

    @Exclude
    public Date generateDateFromCreatedAt(String createdAt) {
        try {
            return Utils.dateFormatSaveDb.parse(createdAt);
        } catch(Exception e) {
            e.printStackTrace();
            // An unparseable or missing createdAt yields null, and callers receive that null.
            return null;
        }
    }

    @Exclude
    public void generateRecordID() {
        // The ID is built from the reformatted createdAt plus the signed-in user's ID from App,
        // not from this record's userID field, so a user must be available in App.
        this.recordID =
                Utils.dateFormatSaveDb.format(this.generateDateFromCreatedAt(createdAt)) +
                "_" + App.getInstance().getCurrentUser().getUserID();
    }

    /**
     * Constructor for creating a record with all its data.
     * @param recordID
     * @param userID
     * @param audioName
     * @param imageName
     * @param emojiCode
     * @param date
     * @param backgroundColor
     */
    public Record(String recordID, String userID, String audioName, String imageName, int emojiCode, Date date,  String backgroundColor) {
        this.recordID = recordID;
        this.userID = userID;
        this.audioName = audioName;
        this.imageName = imageName;
        this.emojiCode = emojiCode;
        this.createdAt = this.generateCreatedAtFromDate(date);
        this.backgroundColor = backgroundColor;
        this.setRandomNumber();
        // Any recordID passed in is replaced here by one derived from the date and the current
        // user.
        this.generateRecordID();
    }

    @Exclude
    public String getRecordID() {
        // recordID is not stored, so records loaded from the database have it empty until the
        // first call here builds it.
        if (TextUtils.isEmpty(this.recordID)) {
            this.generateRecordID();
        }
        return this.recordID;
    }

    @Exclude
    public void setRecordID(String recordID) {
        this.recordID = recordID;
    }

    public String getUserID() {
        return userID;
    }

    public void setUID(String uid) {
        this.userID = uid;
    }

    public String getAudioName() {
        return audioName;
    }

    public void setAudioName(String audioName) {
        this.audioName = audioName;
    }

    public String getImageName() {
        return imageName;
    }

    public void setImageName(String imageName) {
        this.imageName = imageName;
    }

    public int getEmojiCode() {
        return emojiCode;
    }

    public void setEmojiCode(int emojiCode) {
        this.emojiCode = emojiCode;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    @Exclude
    public String getBackgroundColor(Context context) {
        // Computed from the creation date on first use and then cached in the field.
        if (TextUtils.isEmpty(this.backgroundColor)) {
            this.backgroundColor = Utils.getColorForRecord(context, this.generateDateFromCreatedAt(createdAt));
        }
        return this.backgroundColor;
    }

    @Exclude
    public int getRecordStatus() {
        return recordStatus;
    }

    @Exclude
    public void setRecordStatus(int recordStatus) {
        this.recordStatus = recordStatus;
    }

    @Exclude
    public void setRandomNumber() {
        // nextInt(101) gives 0 to 100 inclusive. Records built by the no-arg constructor keep 0
        // until this is called.
        this.randomNumber = (new Random()).nextInt(101);
    }

    @Exclude
    public int getRandomNumber() {
        return randomNumber;
    }

    @Exclude
    public String getCreatedAtForShowing() {
        // Parses the stored database string and formats it again in the display format.
        return Utils.dateFormatShow.format(this.generateDateFromCreatedAt(this.createdAt));
    }

}
