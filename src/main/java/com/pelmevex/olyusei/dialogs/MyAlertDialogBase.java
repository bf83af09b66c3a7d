/*
 * Base DialogFragment that applies a dialog style when created and holds the hosting activity so
 * subclasses can build an AlertDialog.Builder on it. The activity is captured in onCreateDialog
 * and cleared in onDetach, so getAlertDialogBuilderBase only has an activity between those two
 * calls. Subclasses override getStyleId to change the theme, or return -1 to keep the fragment's
 * default style. The three listener interfaces let subclasses report button or item clicks with
 * the dialog itself as the argument.
 */
package com.pelmevex.olyusei.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StyleRes;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.pelmevex.olyusei.R;

public class MyAlertDialogBase extends DialogFragment {
    private Activity mActivityInstance;

    public interface OnDialogFragmentClickListener<D extends DialogFragment> {
        void onOkClicked(D dialog);
        void onCancelClicked(D dialog);
    }

    public interface OnDialogFragmentItemClickListener<D extends DialogFragment> {
        void onItemClicked(D dialog, int index);
    }

    public interface OnDialogFragmentSimpleClickListener<D extends DialogFragment> {
        void onOkClicked(D dialog);
    }

    public void setActivityInstance(Activity activityInstance) {mActivityInstance = activityInstance;}

    public final Activity getActivityInstance() {return mActivityInstance;}

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getStyleId is called twice here, so an override should return the same value each time.
        if (getStyleId() != -1)
            setStyle(DialogFragment.STYLE_NORMAL, getStyleId());
    }
    @Override
    public void onAttach(@NonNull Activity activity) {super.onAttach(activity);}
    /**
     * Dropping the reference here stops the fragment from keeping the activity after it detaches.
     */
    @Override
    public void onDetach() {super.onDetach();mActivityInstance = null;}

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        // The activity must be captured before subclasses call getAlertDialogBuilderBase in their
        // own onCreateDialog.
        setActivityInstance(getActivity());
        return super.onCreateDialog(savedInstanceState);
    }

    public AlertDialog.Builder getAlertDialogBuilderBase() {
        // The builder's context is the captured activity, which is null before onCreateDialog runs
        // and after onDetach.
        return new AlertDialog.Builder(getActivityInstance());
    }

    @StyleRes
    public int getStyleId() {
        return R.style.mBasicAlertDialog;
    }

}
