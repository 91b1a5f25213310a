// Stand-in for in.myinnos:alphabets-index-fast-scroll-recyclerview (IndexFastScrollRecyclerView),
// which no registry here serves: a RecyclerView with an A-Z bar at its end edge, built from the
// adapter's SectionIndexer; touching a letter scrolls to its section. Only the members the app calls.
package in.myinnos.alphabetsindexfastscrollrecycler;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.SectionIndexer;

import androidx.recyclerview.widget.RecyclerView;

public class IndexFastScrollRecyclerView extends RecyclerView {

    public final Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public boolean indexBarVisible = true;
    public boolean strokeVisible = true;
    public float textSizeSp = 12f;
    public int barWidth;

    public IndexFastScrollRecyclerView(Context context) {
        this(context, null);
    }

    public IndexFastScrollRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        barPaint.setColor(Color.BLACK);
        barPaint.setAlpha(153);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.CENTER);
        barWidth = (int) (20 * context.getResources().getDisplayMetrics().density);
    }

    public void setIndexTextSize(int size) {
        textSizeSp = size;
        invalidate();
    }

    public void setIndexBarColor(String color) {
        int alpha = barPaint.getAlpha();
        barPaint.setColor(Color.parseColor(color));
        barPaint.setAlpha(Math.min(alpha, Color.alpha(Color.parseColor(color))));
        invalidate();
    }

    public void setIndexBarTextColor(String color) {
        textPaint.setColor(Color.parseColor(color));
        invalidate();
    }

    // 0 is a fully transparent bar, 1 an opaque one; the letters stay visible.
    public void setIndexBarTransparentValue(float value) {
        barPaint.setAlpha((int) (255 * value));
        invalidate();
    }

    public void setIndexBarStrokeVisibility(boolean visible) {
        strokeVisible = visible;
        invalidate();
    }

    public void setIndexBarVisibility(boolean visible) {
        indexBarVisible = visible;
        invalidate();
    }

    public Object[] sections() {
        Adapter adapter = getAdapter();
        if (adapter instanceof SectionIndexer) {
            Object[] sections = ((SectionIndexer) adapter).getSections();
            if (sections != null) return sections;
        }
        return new Object[0];
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        Object[] sections = sections();
        if (!indexBarVisible || sections.length == 0) return;
        float left = getWidth() - barWidth;
        canvas.drawRect(left, 0, getWidth(), getHeight(), barPaint);
        float cell = getHeight() / (float) sections.length;
        textPaint.setTextSize(Math.min(cell, textSizeSp * getResources().getDisplayMetrics().scaledDensity));
        for (int i = 0; i < sections.length; i++) {
            canvas.drawText(String.valueOf(sections[i]), left + barWidth / 2f, cell * i + cell * 0.75f, textPaint);
        }
    }

    // A press on the bar belongs to the bar, not to the row under it.
    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (indexBarVisible && event.getAction() == MotionEvent.ACTION_DOWN && event.getX() >= getWidth() - barWidth
                && sections().length > 0) {
            return true;
        }
        return super.onInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        Object[] sections = sections();
        if (indexBarVisible && sections.length > 0 && event.getX() >= getWidth() - barWidth
                && (event.getAction() == MotionEvent.ACTION_DOWN || event.getAction() == MotionEvent.ACTION_MOVE)) {
            int section = (int) (event.getY() / getHeight() * sections.length);
            section = Math.max(0, Math.min(sections.length - 1, section));
            scrollToPosition(((SectionIndexer) getAdapter()).getPositionForSection(section));
            return true;
        }
        return super.onTouchEvent(event);
    }
}
