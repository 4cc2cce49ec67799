package nsu.edu.com.library;

import android.app.Activity;
import android.os.Build;

import java.lang.reflect.Method;

/**
 * Stand-in for the SwipeBackLayout library's Utils: makes an activity's window translucent so the
 * activity below shows while this one slides away.
 */
public class Utils {

    public static void convertActivityToTranslucent(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            activity.setTranslucent(true);
            return;
        }
        // before Android 11 the conversion is only reachable as a hidden Activity method
        try {
            for (Method m : Activity.class.getDeclaredMethods()) {
                if (m.getName().equals("convertToTranslucent")) {
                    m.setAccessible(true);
                    m.invoke(activity, new Object[m.getParameterTypes().length]);
                    return;
                }
            }
        } catch (Exception e) {
            // not reachable on this device: the window stays opaque while it slides
        }
    }
}
