/*
 * A numeric EditText limited to FIGURES characters that hides its own text and cursor and paints
 * one square per digit instead. A TextWatcher forwards each change to the listener and reports the
 * code once the text reaches FIGURES characters. It then invalidates, so onDraw repaints the boxes
 * with the entered digits and, while focused, the next empty box highlighted.
 */
package com.belsaren.library.widgets.inputcode;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatEditText;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;

import com.nordaria.im.R;

/**
 * A digit-code input drawn as one box per digit. It tells its listener of every change and of
 * the completed code.
 */
public class VerificationCodeEditText extends AppCompatEditText implements VerificationAction {

    /** Digits in a code; the server sends 6-digit codes. */
    public static final int FIGURES = 6;

    private OnVerificationCodeChangedListener mListener;
    private final Paint mBoxPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public VerificationCodeEditText(Context context) {
        this(context, null);
    }

    public VerificationCodeEditText(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public VerificationCodeEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setInputType(InputType.TYPE_CLASS_NUMBER);
        // The length filter caps typed or pasted input at FIGURES characters, so the length never
        // exceeds the box count.
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(FIGURES)});
        setCursorVisible(false);
        setLongClickable(false);
        setTextColor(Color.TRANSPARENT);
        setBackgroundColor(Color.TRANSPARENT);
        mBoxPaint.setStyle(Paint.Style.STROKE);
        mBoxPaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        mTextPaint.setColor(Color.BLACK);
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (mListener != null) {
                    mListener.onVerCodeChanged(s, start, before, count);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Fires on every change that leaves exactly FIGURES characters, so replacing one
                // full code with another full code reports again.
                if (mListener != null && s.length() == FIGURES) {
                    mListener.onInputCompleted(s);
                }
                // Needed because onDraw paints the boxes from getText(); without it the boxes
                // would lag behind the text.
                invalidate();
            }
        });
    }

    @Override
    public void setOnVerificationCodeChangedListener(OnVerificationCodeChangedListener listener) {
        mListener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // onDraw does not call super, so only these boxes and digits are painted, and an empty
        // content area draws nothing.
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        int height = getHeight() - getPaddingTop() - getPaddingBottom();
        if (width <= 0 || height <= 0) {
            return;
        }
        // Example for a 360 px content width and 60 px height: gap = 360 / 36 = 10, and box =
        // min((360 - 50) / 6, 60) ≈ 51.7. The row is centred vertically with top = paddingTop +
        // about 4.2.
        float gap = width / (FIGURES * 6f);
        float box = Math.min((width - gap * (FIGURES - 1)) / FIGURES, height);
        float top = getPaddingTop() + (height - box) / 2f;
        CharSequence text = getText();
        int length = text == null ? 0 : text.length();
        mTextPaint.setTextSize(box * 0.5f);
        int normal = ContextCompat.getColor(getContext(), R.color.makerlib_code_box);
        int focus = ContextCompat.getColor(getContext(), R.color.makerlib_code_box_focus);
        for (int i = 0; i < FIGURES; i++) {
            float left = getPaddingLeft() + i * (box + gap);
            // The highlighted box is the one at index length, the next to fill. With all digits
            // entered, no box is highlighted.
            mBoxPaint.setColor(i == length && isFocused() ? focus : normal);
            canvas.drawRect(left, top, left + box, top + box, mBoxPaint);
            if (i < length) {
                // Subtracting half of descent + ascent centres the glyph's height on the middle of
                // the box.
                float baseline = top + box / 2f - (mTextPaint.descent() + mTextPaint.ascent()) / 2f;
                canvas.drawText(String.valueOf(text.charAt(i)), left + box / 2f, baseline, mTextPaint);
            }
        }
    }
}
