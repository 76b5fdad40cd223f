package net.selletia.endmyday.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import net.selletia.endmyday.R;

public class Utils {
    /**
     * Stored dates: their strings sort in time order and hold no character that a database key or
     * a file name refuses.
     */
    public static final SimpleDateFormat dateFormatSaveDb = new SimpleDateFormat("yyyy-MM-dd_HH-mm-ss", Locale.US);
    public static final SimpleDateFormat dateFormatShow = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm", Locale.US);

    private static final int QUALITY_COMPRESS = 80;

    public static int compareDays(Date date1, Date date2) {
        Calendar cal1 = Calendar.getInstance();
        cal1.setTime(date1);
        Calendar cal2 = Calendar.getInstance();
        cal2.setTime(date2);
        return compareDays(cal1, cal2);
    }

    /**
     * Compares by calendar day, like compareTo: 0 on the same day, negative when cal1 is earlier.
     */
    public static int compareDays(Calendar cal1, Calendar cal2) {
        if (cal1.get(Calendar.YEAR) != cal2.get(Calendar.YEAR)) {
            return cal1.get(Calendar.YEAR) - cal2.get(Calendar.YEAR);
        }
        return cal1.get(Calendar.DAY_OF_YEAR) - cal2.get(Calendar.DAY_OF_YEAR);
    }

    /**
     * The colour of a day, as a "#RRGGBB" string: the same for the same day.
     */
    public static String getColorForRecord(Context context, Date date) {
        String[] colors = context.getResources().getStringArray(R.array.record_colors);
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        return colors[calendar.get(Calendar.DAY_OF_YEAR) % colors.length];
    }

    public static File getAudioStorage(Context context) {
        return getStorage(context, "audio");
    }

    public static File getPictureStorage(Context context) {
        return getStorage(context, "pictures");
    }

    private static File getStorage(Context context, String name) {
        File folder = new File(context.getFilesDir(), name);
        folder.mkdirs();
        return folder;
    }

    /**
     * Writes the image at src as a compressed JPEG to folder + name. False when src is no image
     * or the file cannot be written.
     */
    public static boolean copyFileCompress(Context context, String src, String folder, String name) {
        Bitmap bitmap = BitmapFactory.decodeFile(src);
        if (bitmap == null) return false;
        try (FileOutputStream out = new FileOutputStream(folder + name)) {
            return bitmap.compress(Bitmap.CompressFormat.JPEG, QUALITY_COMPRESS, out);
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * A drawable by resource name; null when there is none (emoji_0: a record without an emoji).
     */
    public static Drawable getImageDrawable(Context context, String name) {
        int id = context.getResources().getIdentifier(name, "drawable", context.getPackageName());
        return id == 0 ? null : ContextCompat.getDrawable(context, id);
    }

    public static void hideKeyboard(Activity activity) {
        View view = activity.getCurrentFocus();
        if (view == null) view = activity.getWindow().getDecorView();
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * Empties the back stack and removes every fragment, so the next one added is the only screen.
     */
    public static void clearChildFragment(FragmentManager fragmentManager) {
        fragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        for (Fragment fragment : fragmentManager.getFragments()) {
            transaction.remove(fragment);
        }
        transaction.commit();
    }

    public static boolean isWifiConn(Context context) {
        return isConnected(context, ConnectivityManager.TYPE_WIFI);
    }

    public static boolean isMobileConn(Context context) {
        return isConnected(context, ConnectivityManager.TYPE_MOBILE);
    }

    private static boolean isConnected(Context context, int type) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getNetworkInfo(type);
        return info != null && info.isConnected();
    }

    public static void sendEmail(Context context, String address) {
        context.startActivity(new Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", address, null)));
    }
}
