/*
 * Splits its height into 27 equal cells, one per entry of LETTERS, draws each letter centred in
 * its cell and highlights the cell at chosen. A touch maps the finger's y to a cell. Each move
 * into a new valid cell updates chosen, calls the listener and shows the letter in the text view.
 * Up or cancel clears the choice and the tinted background.
 */
package com.zennovan.betterone.views.SortListView;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.zennovan.betterone.R;

/**
 * Vertical A-Z and "#" index. Touching or sliding over it reports each newly touched letter to
 * the listener and shows it in the text view given to setTextView, which is hidden again when the
 * finger lifts.
 */
public class SideBar extends View {

    public interface OnTouchingLetterChangedListener {
        void onTouchingLetterChanged(String s);
    }

    private static final String[] LETTERS = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M",
            "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"};

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnTouchingLetterChangedListener listener;
    private TextView textDialog;
    /**
     * Index of the highlighted letter, or -1 when no finger is down. It also keeps the same cell
     * from being reported twice in a row.
     */
    private int chosen = -1;

    public SideBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public void setTextView(TextView textDialog) {
        this.textDialog = textDialog;
    }

    public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cell = (float) getHeight() / LETTERS.length;
        // The text fits in 80% of a cell and 80% of the width, whichever is smaller.
        paint.setTextSize(Math.min(cell * 0.8f, getWidth() * 0.8f));
        for (int i = 0; i < LETTERS.length; i++) {
            paint.setColor(i == chosen ? getResources().getColor(R.color.theme_main) : Color.GRAY);
            // Subtracting half of ascent plus descent centres the glyph vertically. Ascent is
            // negative, so ascent -30 and descent 8 put the baseline 11 px below the cell centre.
            canvas.drawText(LETTERS[i], getWidth() / 2f, cell * (i + 0.5f) - (paint.ascent() + paint.descent()) / 2, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // On a 540 px bar each cell is 20 px, so y 250 gives 250/540*27 = 12.5, truncated to 12,
        // which is M. A y past the bottom gives 27 or more, which the range check below skips.
        int index = (int) (event.getY() / getHeight() * LETTERS.length);
        switch (event.getAction()) {
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                chosen = -1;
                setBackgroundColor(Color.TRANSPARENT);
                if (textDialog != null)
                    textDialog.setVisibility(INVISIBLE);
                break;
            default:
                setBackgroundColor(0x22000000);
                if (index != chosen && index >= 0 && index < LETTERS.length) {
                    chosen = index;
                    if (listener != null)
                        listener.onTouchingLetterChanged(LETTERS[index]);
                    if (textDialog != null) {
                        textDialog.setText(LETTERS[index]);
                        textDialog.setVisibility(VISIBLE);
                    }
                }
        }
        invalidate();
        // Returning true keeps the rest of the gesture's move and up events coming to the bar.
        return true;
    }
}
