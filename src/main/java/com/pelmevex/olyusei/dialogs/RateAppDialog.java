/*
 * Rating dialog built from a custom layout rather than an AlertDialog, with a rating bar, a
 * comment field and accept and cancel buttons. The rating bar keeps rateValue updated as a rounded
 * integer, and the buttons hand the dialog to a RateListener that can then read getRateValue and
 * getComment. Accept reaches the listener only after a nonzero rating, while cancel always does.
 * onCreateView also makes the window background transparent and removes the title, and getStyleId
 * selects an AppCompat-based style.
 */
package com.pelmevex.olyusei.dialogs;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.RatingBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.pelmevex.olyusei.R;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;

public class RateAppDialog extends MyAlertDialogBase {
    private RateListener listener;
    private TextInputEditText textInputEditText;
    /**
     * Starts at 0, so accept stays blocked until the rating bar reports a change.
     */
    private int rateValue = 0;

    /**
     * The listener is stored in a field directly and is not part of the arguments.
     */
    public static RateAppDialog newInstance(RateListener listener) {
        Bundle args = new Bundle();
        RateAppDialog fragment = new RateAppDialog();
        fragment.setArguments(args);
        fragment.listener = listener;
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.dialog_rate_event, container);
        if (getDialog() != null) {
            if (getDialog().getWindow() != null) {
                getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                // requestFeature has to happen before the window's content is set, which is why it
                // runs during view creation.
                getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
            }
        }
        RatingBar ratingBar = v.findViewById(R.id.ratingBar);
        // Rounds the float rating to an int, so 2.5 stars becomes 3 and 0.4 becomes 0.
        ratingBar.setOnRatingBarChangeListener((ratingBar1, rating, fromUser) -> rateValue = Math.round(rating));
        return v;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The comment field is kept so getComment can read its text later.
        textInputEditText = view.findViewById(R.id.comment);
        MaterialButton btnAccept = view.findViewById(R.id.button);
        MaterialButton btnCancel = view.findViewById(R.id.buttonCancel);
        btnAccept.setOnClickListener(v -> {
            // A rating of 0, whether unset or rounded down, makes accept do nothing.
            if (getRateValue() == 0) return;
            if (listener != null)
                listener.onRateAccept(RateAppDialog.this);
        });
        btnCancel.setOnClickListener(v -> {
            if (listener != null)
                listener.onCancelRate(RateAppDialog.this);
        });
    }

    public int getRateValue() {
        return rateValue;
    }

    public TextInputEditText getTextInputEditText() {
        return textInputEditText;
    }

    /**
     * Reads the comment field's current text.
     */
    public String getComment() {
        try {
            return getTextInputEditText().getText().toString();
        } catch (NullPointerException e) {
            // Returns the literal text "null" when the field or its text is missing, for example
            // before onViewCreated has run.
            return "null";
        }
    }

    public void setListener(RateListener listener) {
        this.listener = listener;
    }

    @Override
    public int getStyleId() {
        // Overrides the base style with a different dialog theme for this layout.
        return R.style.mBasicAlertDialog_AppCompat;
    }

    public interface RateListener {
        void onCancelRate(RateAppDialog dialog);
        void onRateAccept(RateAppDialog dialog);
    }
}
