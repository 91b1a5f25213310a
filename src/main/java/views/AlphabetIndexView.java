/*
 * Draws 27 labels, "#" and then A to Z, in equal-height rows. It maps the finger's vertical
 * position to a row and reports that row's label on every down and move event.
 */
package views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

/**
 * A vertical A to Z bar. Touching or sliding over it reports the letter under the finger.
 */
public class AlphabetIndexView extends View {

    /** Told the letter under the finger. */
    public interface OnAlphabetListener {
        void onLetterSelected(String letter);
    }

    public static final String[] LETTERS = {"#", "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M",
            "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z"};

    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public OnAlphabetListener listener;

    public AlphabetIndexView(Context context) {
        super(context);
        paint.setColor(0xFFFFFFFF);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public void setOnAlphabetListener(OnAlphabetListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Each row is height/27 tall. The text size is 80% of the row height or 80% of the view
        // width, whichever is smaller.
        float cell = getHeight() / (float) LETTERS.length;
        paint.setTextSize(Math.min(cell * 0.8f, getWidth() * 0.8f));
        for (int i = 0; i < LETTERS.length; i++) {
            // The baseline sits 20% of a row above the row's bottom edge. With a height of 540 the
            // rows are 20 px, so "A" (i = 1) has its baseline at 40 − 4 = 36.
            canvas.drawText(LETTERS[i], getWidth() / 2f, cell * (i + 1) - cell * 0.2f, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();
        if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE) {
            // The Y position is scaled to the 27 rows: y = 100 on a 540 px view gives 100/540·27 =
            // 5, which is "E". The clamp on the next line keeps a finger dragged above or below
            // the view on "#" or "Z".
            int index = (int) (event.getY() / getHeight() * LETTERS.length);
            index = Math.max(0, Math.min(LETTERS.length - 1, index));
            if (listener != null) listener.onLetterSelected(LETTERS[index]);
            return true;
        }
        // Consuming ACTION_UP ends the gesture here; every other action falls back to the default
        // View handling.
        return action == MotionEvent.ACTION_UP || super.onTouchEvent(event);
    }
}
