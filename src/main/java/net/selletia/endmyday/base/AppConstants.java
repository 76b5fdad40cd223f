package net.selletia.endmyday.base;

/**
 * Changing a key leaves values stored under the old key unread.
 */
public class AppConstants {
  public static final String NOTIFICATION_CHANNEL_ID = "NOTIFICATION_CHANNEL_ID";
  public static final String SHARED_PREF_USER = "USER";
  public static final String SHARED_PREF_LAST_ADD = "SHARED_PREF_LAST_ADD";
  public static final String SHARED_PREF_RECORD_CACHED = "SHARED_PREF_RECORD_CACHED";
}
