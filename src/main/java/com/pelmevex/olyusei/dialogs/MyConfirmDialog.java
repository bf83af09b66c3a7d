/*
 * Two-button confirmation dialog whose title, message and button labels are stored in the
 * fragment's argument Bundle by newInstance and read back in onCreateDialog. The listener lives
 * only in a field set through setListener, not in the arguments. The positive button calls
 * onOkClicked and the negative button calls onCancelClicked, each with this dialog.
 */
package com.pelmevex.olyusei.dialogs;

import android.app.Dialog;
import android.os.Bundle;

import com.pelmevex.olyusei.R;

public class MyConfirmDialog extends MyAlertDialogBase {
    /**
     * Nullable; button clicks do nothing while it is unset.
     */
    OnDialogFragmentClickListener<MyConfirmDialog> listener;

    public void setListener(OnDialogFragmentClickListener<MyConfirmDialog> listener) {
        this.listener = listener;
    }

    public static MyConfirmDialog newInstance(String title, String message, String confirmButton) {
        MyConfirmDialog fragment = new MyConfirmDialog();
        Bundle args = new Bundle();
        args.putString("title", title);
        args.putString("message", message);
        args.putString("confirmButton", confirmButton);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Same as the three-argument factory but also stores a custom cancel label; the shorter
     * factory leaves that key absent.
     */
    public static MyConfirmDialog newInstance(String title, String message, String confirmButton, String cancelButton) {
        MyConfirmDialog fragment = new MyConfirmDialog();
        Bundle args = new Bundle();
        args.putString("title", title);
        args.putString("message", message);
        args.putString("confirmButton", confirmButton);
        args.putString("cancelButton", cancelButton);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Called for its side effect of capturing the activity for the builder; its dialog is
        // discarded.
        super.onCreateDialog(savedInstanceState);
        // Without arguments no dialog is built and null is returned.
        if (getArguments() == null)
            return null;
        // A null default marks a missing label; for example the three-argument factory leads to
        // the R.string.cancel label below.
        String cancel = getArguments().getString("cancelButton", null);
        return getAlertDialogBuilderBase().setTitle(getArguments().getString("title"))
                .setMessage(getArguments().getString("message"))
                .setCancelable(true)
                .setPositiveButton(getArguments().getString("confirmButton"),
                        (dialog, which) -> {
                            // Without a listener the click only closes the dialog.
                            if (listener != null)
                                listener.onOkClicked(MyConfirmDialog.this);
                        })
                .setNegativeButton(cancel == null ? getString(R.string.cancel) : cancel,
                        (dialog, which) -> {
                            if (listener != null)
                                listener.onCancelClicked(MyConfirmDialog.this);
                        })
                .create();
    }
}
