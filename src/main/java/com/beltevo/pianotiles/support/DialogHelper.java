/*
 * Wraps one Dialog whose content is a data-bound layout, inflated once in the constructor and kept
 * for the dialog's life. create leaves the callback unset, so setCallback must come before show or
 * a cancel; createWithCallback sets it at once. Because show calls onDialogCreated every time, the
 * callback fills the same binding again on each show.
 */
package com.beltevo.pianotiles.support;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

/**
 * A dialog built once from a bound layout. Each show first hands the current callback the dialog
 * and its binding; a cancel goes to that callback too.
 */
public class DialogHelper<B extends ViewDataBinding> {

    private final Dialog dialog;
    private final B binding;
    private DialogCallback<B> callback;

    private DialogHelper(Activity activity, int theme, int layout, boolean cancelable) {
        dialog = new Dialog(activity, theme);
        binding = DataBindingUtil.inflate(activity.getLayoutInflater(), layout, null, false);
        dialog.setContentView(binding.getRoot());
        dialog.setCancelable(cancelable);
        // The callback field is read when the cancel happens, so a callback set after construction
        // still receives it.
        dialog.setOnCancelListener(d -> callback.onDialogCancelled(d));
    }

    public static <B extends ViewDataBinding> DialogHelper<B> create(Activity activity, int theme, int layout) {
        // Dialogs made this way are always cancelable.
        return new DialogHelper<>(activity, theme, layout, true);
    }

    public static <B extends ViewDataBinding> DialogHelper<B> createWithCallback(Activity activity, int theme, int layout,
                                                                               boolean cancelable, DialogCallback<B> callback) {
        DialogHelper<B> helper = new DialogHelper<>(activity, theme, layout, cancelable);
        helper.setCallback(callback);
        return helper;
    }

    public void setCallback(DialogCallback<B> callback) {
        this.callback = callback;
    }

    public void show() {
        callback.onDialogCreated(dialog, binding);
        dialog.show();
    }

    public abstract static class DialogCallback<B> {
        public abstract void onDialogCreated(DialogInterface dialog, B binding);

        /**
         * Does nothing unless overridden, so a cancel needs no handling by default.
         */
        public void onDialogCancelled(DialogInterface dialog) {
        }
    }
}
