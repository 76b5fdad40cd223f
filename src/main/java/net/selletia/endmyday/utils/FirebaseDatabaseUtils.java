package net.selletia.endmyday.utils;

import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.ValueEventListener;

import net.selletia.endmyday.base.App;
import net.selletia.endmyday.model.Record;
import net.selletia.endmyday.model.User;

/**
 * Reads and writes the user ("users/<uid>") and the records ("entry/<uid>/<recordID>").
 */
public class FirebaseDatabaseUtils {

    public interface OnDataSnapshot {
        void onOKUser(DataSnapshot dataSnapshot);

        void onOKEntry(DataSnapshot dataSnapshot);

        void onFailed(Exception ex);
    }

    /**
     * Listens on the user's node and on the user's records. Each listener fires once at once and
     * again after every change.
     */
    public static void registerDatabaseValueListener(FirebaseUser user, OnDataSnapshot listener) {
        App.getInstance().getUserRef().child(user.getUid()).addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                listener.onOKUser(dataSnapshot);
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
                listener.onFailed(databaseError.toException());
            }
        });

        App.getInstance().getEntryRef().child(user.getUid()).addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                listener.onOKEntry(dataSnapshot);
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
                listener.onFailed(databaseError.toException());
            }
        });
    }

    public static void createUser(User user) {
        App.getInstance().getUserRef().child(user.getUserID()).setValue(user);
    }

    // Same path for a new record and an update, so the write replaces the old one.
    public static void createUpdateRecord(Record record) {
        App.getInstance().getEntryRef().child(record.getUserID()).child(record.getRecordID()).setValue(record);
    }

    public static void deleteRecord(Record record) {
        App.getInstance().getEntryRef().child(record.getUserID()).child(record.getRecordID()).removeValue();
    }

    // Only the name is written; the other fields of the user stay.
    public static void updateNameUserDB(String uid, String name) {
        App.getInstance().getUserRef().child(uid).child("name").setValue(name);
    }
}
