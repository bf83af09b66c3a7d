/*
 * Single-button information dialog whose title, message and button label travel in the argument
 * Bundle set by newInstance. The listener is a plain field set through setListener, and the only
 * button calls its onOkClicked with this dialog.
 */
package com.pelmevex.olyusei.dialogs;

import android.app.Dialog;
import android.os.Bundle;

import com.pelmevex.olyusei.R;

public class MyInfoDialog extends MyAlertDialogBase {
    OnDialogFragmentSimpleClickListener<MyInfoDialog> listener;

    public void setListener(OnDialogFragmentSimpleClickListener<MyInfoDialog> listener) {
        this.listener = listener;
    }

    public static MyInfoDialog newInstance(String title, String message, String confirmButton) {
        MyInfoDialog fragment = new MyInfoDialog();
        Bundle args = new Bundle();
        args.putString("title", title);
        args.putString("message", message);
        args.putString("confirmButton", confirmButton);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Called so the base class captures the activity the builder needs; its returned dialog is
        // unused.
        super.onCreateDialog(savedInstanceState);
        // No arguments means no dialog is built and null is returned.
        if (getArguments() == null)
            return null;
        // Null when the key is missing or was stored as null, in which case the button shows
        // R.string.accept.
        String confirm = getArguments().getString("confirmButton");
        return getAlertDialogBuilderBase().setTitle(getArguments().getString("title"))
                .setMessage(getArguments().getString("message"))
                .setCancelable(true)
                .setPositiveButton(confirm  == null ? getString(R.string.accept) : confirm,
                        (dialog, which) -> {
                            // Clicks are ignored when no listener was set.
                            if (listener != null){
                                listener.onOkClicked(MyInfoDialog.this);
                            }
                        })
                .create();
    }
}
