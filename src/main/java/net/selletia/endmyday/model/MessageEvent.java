/*
 * Carries one message over the event bus: an int flag says what happened, and one payload field
 * (text, int or double) carries the detail. Each constructor fills only the flag and its own
 * payload, so the other two stay null, 0 or 0.0. The permission flow posts PERMISSION_GRANTED with
 * the permission name as text.
 */
package net.selletia.endmyday.model;

public class MessageEvent {

    // permission flag
    public static final int PERMISSION_GRANTED = 1;

    // data reload flags
    public static final int FLAG_RECORD_DATA_CHANGED = 0;
    public static final int FLAG_USER_DATA_CHANGED = 2;
    public static final int FLAG_USERNAME_CHANGED = 3;



    /**
     * Compared against the constants above; values 0 through 3 each appear once, so a receiver can
     * tell them apart.
     */
    private int flags;

    private String strVal;
    private int intval;
    private double doubleVal;

    public MessageEvent(int flags, double doubleVal) {
        this.flags = flags;
        this.doubleVal = doubleVal;
    }

    /**
     * An int argument such as new MessageEvent(FLAG_USER_DATA_CHANGED, 5) picks this overload
     * rather than the double one, because int is the exact match.
     */
    public MessageEvent(int flags, int intval) {
        this.flags = flags;
        this.intval = intval;
    }

    public MessageEvent(int flags, String strVal) {
        this.flags = flags;
        this.strVal = strVal;
    }

    public int getFlags() {
        return flags;
    }

    public void setFlags(int flags) {
        this.flags = flags;
    }

    public String getStrVal() {
        return strVal;
    }

    public void setStrVal(String strVal) {
        this.strVal = strVal;
    }

    public int getIntval() {
        return intval;
    }

    public void setIntval(int intval) {
        this.intval = intval;
    }

    public double getDoubleVal() {
        return doubleVal;
    }

    public void setDoubleVal(double doubleVal) {
        this.doubleVal = doubleVal;
    }
}
