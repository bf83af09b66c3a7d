/*
 * Blocking dialog reporting a missing connection, with its title and message taken from string
 * resources and one retry-style button. Both factories receive the listener directly and store it
 * in a field, not in the arguments. The button calls the listener's onOkClicked with this dialog.
 */
package com.pelmevex.olyusei.dialogs;

import android.app.Dialog;
import android.os.Bundle;

import com.pelmevex.olyusei.R;

public class NoConnectionDialog extends MyAlertDialogBase {
    OnDialogFragmentSimpleClickListener<NoConnectionDialog> listener;

    public void setListener(OnDialogFragmentSimpleClickListener<NoConnectionDialog> listener) {
        this.listener = listener;
    }

    /**
     * An empty Bundle is still set so the null-arguments check in onCreateDialog lets the dialog
     * be built.
     */
    public static NoConnectionDialog newInstance(OnDialogFragmentSimpleClickListener<NoConnectionDialog> listener) {
        NoConnectionDialog fragment = new NoConnectionDialog();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        fragment.listener = listener;
        return fragment;
    }

    /**
     * Stores a custom button label under confirmButton; the other factory leaves that key absent.
     */
    public static NoConnectionDialog newInstance(String confirmButton, OnDialogFragmentSimpleClickListener<NoConnectionDialog> listener) {
        NoConnectionDialog fragment = new NoConnectionDialog();
        Bundle args = new Bundle();
        args.putString("confirmButton", confirmButton);
        fragment.setArguments(args);
        fragment.listener = listener;
        return fragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Run first so the base class has captured the activity that getAlertDialogBuilderBase
        // uses.
        super.onCreateDialog(savedInstanceState);
        if (getArguments() == null)
            return null;
        // Not cancelable, so back presses and outside taps leave it open: the fragment's own flag
        // is what the shown dialog keeps. If confirmButton is absent or null, the label is
        // R.string.connection_retry.
        setCancelable(false);
        return getAlertDialogBuilderBase().setTitle(getString(R.string.no_connection))
                .setMessage(getString(R.string.no_connection_internet))
                .setCancelable(false)
                .setPositiveButton(getArguments().getString("confirmButton", getString(R.string.connection_retry)),
                        (dialog, which) -> {
                            // A null listener leaves the click without effect.
                            if (listener != null)
                                listener.onOkClicked(NoConnectionDialog.this);
                        })
                .create();
    }
}
