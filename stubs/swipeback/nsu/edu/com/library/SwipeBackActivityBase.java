package nsu.edu.com.library;

/**
 * Stand-in for the SwipeBackLayout library's activity contract: what an activity that can be
 * swiped away offers (implemented by the app's SwipeBackActivityImpl).
 */
public interface SwipeBackActivityBase {

    SwipeBackLayout getSwipeBackLayout();

    void setSwipeBackEnable(boolean enable);

    /** Slides the activity away and finishes it. */
    void scrollToFinishActivity();
}
