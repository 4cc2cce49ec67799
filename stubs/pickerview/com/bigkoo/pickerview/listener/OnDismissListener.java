package com.bigkoo.pickerview.listener;

/**
 * Stand-in for Android-PickerView's dismiss listener (the one type of that library the app uses):
 * told when a bottom picker (the app's BaseSelectView) has been dismissed; o is the picker.
 */
public interface OnDismissListener {
    void onDismiss(Object o);
}
