/*
 * Static helpers: a loading dialog that cannot be dismissed, a fragment tag taken from the
 * fragment's class, and getTimeInt, which turns slot text into a starting hour through the TIME
 * pattern.
 */
package alvotor.com.joboyuae.utils;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;
import android.widget.ProgressBar;

import androidx.fragment.app.Fragment;

import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Utils {

    /**
     * Group 1 is a one- or two-digit hour, optionally followed by two minute digits after ':' or
     * '.'. Group 3 is an optional A or P, which may be followed by dots and an M. The trailing .*
     * accepts any rest, so "10:00 AM - 11:00 AM" matches with hour 10 and A.
     */
    private static final Pattern TIME = Pattern.compile("\\s*(\\d{1,2})(?:[:.](\\d{2}))?\\s*([AaPp])?\\.?\\s*[Mm]?\\.?.*");

    /**
     * A spinner the user cannot dismiss; callers show and dismiss it themselves.
     */
    public static Dialog showLoadingDialog(Context context) {
        Dialog dialog = new Dialog(context);
        // Must come before setContentView; Android rejects feature requests after content is
        // added.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(new ProgressBar(context));
        Window window = dialog.getWindow();
        if (window != null) {
            // A transparent window background makes the spinner the only thing drawn.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    public static String getTagForFragment(Fragment fragment) {
        // The simple class name, so two instances of the same fragment class share one tag.
        return fragment.getClass().getSimpleName();
    }

    /**
     * The hour of day (0-23) at which a slot starts, from "10:00 AM", "2:00 PM", "12:30 am" or a
     * 24-hour "14:00". Text that holds no time gives 0.
     */
    public static int getTimeInt(String time) {
        if (time == null) {
            return 0;
        }
        Matcher matcher = TIME.matcher(time);
        if (!matcher.matches()) {
            return 0;
        }
        // The modulo keeps 24-hour input in range: "24:00" gives 0 and "25" gives 1.
        int hour = Integer.parseInt(matcher.group(1)) % 24;
        String meridiem = matcher.group(3);
        if (meridiem != null) {
            // With a meridiem, 12 wraps to 0 before PM adds 12: "12:30 am" gives 0, "12 PM" gives
            // 12, "2:00 PM" gives 14.
            hour = hour % 12;
            if (meridiem.toUpperCase(Locale.ENGLISH).equals("P")) {
                hour += 12;
            }
        }
        return hour;
    }
}
