package com.belsaren.library.widgets.inputcode;

/**
 * The listener contract of the verification-code input.
 */
public interface VerificationAction {

    void setOnVerificationCodeChangedListener(OnVerificationCodeChangedListener listener);

    interface OnVerificationCodeChangedListener {
        /** Every change of the entered text. */
        void onVerCodeChanged(CharSequence s, int start, int before, int count);

        /** All digits are entered. */
        void onInputCompleted(CharSequence s);
    }
}
