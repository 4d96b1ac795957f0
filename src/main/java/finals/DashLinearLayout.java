/*
 * Layout that draws a dashed rectangle along its edges, over its children, once setShowDash(true)
 * is called. The constructor sizes the dash from the screen density and colours it with
 * R.color.main_color.
 */
package finals;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.milanix.paotui.shopclient.R;

/** A LinearLayout that can draw a dashed border around itself. */
public class DashLinearLayout extends LinearLayout {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean showDash;

    public DashLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Dash and gap are 4dp each and the stroke is a quarter of that, 1dp; at density 2 that
        // gives 8px dashes, 8px gaps and a 2px stroke.
        float dash = getResources().getDisplayMetrics().density * 4;
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(dash / 4);
        paint.setColor(context.getColor(R.color.main_color));
        paint.setPathEffect(new DashPathEffect(new float[]{dash, dash}, 0));
    }

    public void setShowDash(boolean showDash) {
        this.showDash = showDash;
        // Invalidating makes the border appear or vanish at once rather than at the next redraw.
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Drawing after the children puts the border on top of them.
        super.dispatchDraw(canvas);
        if (showDash) {
            // A stroke is centred on its path, so insetting by half its width keeps the whole line
            // inside the view; a 2px stroke is inset 1px on each side.
            float inset = paint.getStrokeWidth() / 2;
            canvas.drawRect(inset, inset, getWidth() - inset, getHeight() - inset, paint);
        }
    }
}
