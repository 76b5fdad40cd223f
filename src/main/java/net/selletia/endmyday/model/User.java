/*
 * Holds a user's profile as a data-binding observable that Firebase maps to and from the database.
 * The id and password have @Exclude on their getters, so Firebase leaves them out when it writes
 * the object. getUserID falls back to the current Firebase Auth uid and caches it in the field, so
 * a user loaded without an id still reports one once someone is signed in. Only the email and name
 * setters notify bindings; a bound view does not refresh when any other field is changed.
 */
package net.selletia.endmyday.model;

import android.databinding.BaseObservable;
import android.databinding.Bindable;
import android.text.TextUtils;

import com.google.firebase.database.Exclude;

import java.io.Serializable;
import java.util.Date;

import net.selletia.endmyday.BR;
import net.selletia.endmyday.base.App;
import net.selletia.endmyday.utils.Utils;

public class User extends BaseObservable implements Serializable {

    private String userID;

    private String email;

    // transient: Gson leaves it out of the user cached in preferences.
    private transient String password;

    private String name;


    /**
     * Text in the Utils.dateFormatSaveDb format when it is set through setCreatedAtMillis;
     * setCreatedAt stores any string as given.
     */
    private String createdAt;

    // "Inactive" by default
    private String subscriptionStatus = "Inactive";

    /**
     * Firebase calls this and then the setters; subscriptionStatus stays Inactive unless the
     * stored data has a value for it.
     */
    public User() {
        // empty for firebase
    }

    public User(String userID, String email, String password, String name, String createdAt, String subscriptionStatus) {
        this.userID = userID;
        this.email = email;
        this.password = password;
        this.name = name;
        this.createdAt = createdAt;
        // Passing null here replaces the Inactive default with null.
        this.subscriptionStatus = subscriptionStatus;
    }

    @Exclude
    public String getUserID() {
        // The uid is read only when the field is empty and both the auth object and its uid exist;
        // otherwise the stored value is returned, even if it is null or empty.
        if (TextUtils.isEmpty(userID) && App.getInstance().getFirebaseAuth() != null && !TextUtils.isEmpty(App.getInstance().getFirebaseAuth().getUid())) {
            userID = App.getInstance().getFirebaseAuth().getUid();
        }
        return userID;
    }

    @Exclude
    public void setUserID(String userID) {
        this.userID = userID;
    }

    @Bindable
    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
        notifyPropertyChanged(BR.email);
    }

    @Exclude
    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    @Bindable
    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
        notifyPropertyChanged(BR.name);
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    /**
     * Uses the same formatter that Record uses for its createdAt, so user and record dates are
     * written in one text format.
     */
    public void setCreatedAtMillis(long millis) {
        Date date = new Date(millis);
        this.createdAt = Utils.dateFormatSaveDb.format(date);
    }

    public String getSubscriptionStatus() {
        return subscriptionStatus;
    }

    public void setSubscriptionStatus(String subscriptionStatus) {
        this.subscriptionStatus = subscriptionStatus;
    }
}
