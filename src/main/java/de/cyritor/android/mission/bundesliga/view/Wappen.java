/*
 * Image view for a crest that can instead draw a circle split diagonally into two colours.
 * setHalfColors switches to halves mode and stores the colours and flip; reset returns to the
 * normal image. In halves mode onMeasure forces a square, onDraw paints the two half discs and, on
 * API 21 and later, onSizeChanged installs an oval outline.
 */
package de.cyritor.android.mission.bundesliga.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Outline;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.widget.ImageView;

public class Wappen extends ImageView {


    // 1 = regular image, 2 = two coloured halves
    int mode = 1;
    int primaryColor = 0xFF000000;
    int secondaryColor = 0xFFFF0000;
    boolean flipped = false;


    public Wappen(Context context) {
        super(context);
    }

    public Wappen(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Wappen(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(21)
    public Wappen(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }


    /**
     * Strokes a 3 px anti-aliased circle centred in cRect with radius half its width rounded down;
     * e.g. a rect 51 wide gives radius 25.
     */
    public static void drawCircleOutline(Canvas canvas, int color, RectF cRect) {
        Paint circlePaint = new Paint();
        circlePaint.setAntiAlias(true);
        circlePaint.setStyle(Paint.Style.STROKE);
        circlePaint.setColor(color);
        circlePaint.setStrokeWidth(3);


        canvas.drawCircle(cRect.left + cRect.width() / 2, cRect.top + cRect.height() / 2, (float) Math.floor(cRect.width() / 2), circlePaint);

    }

    public static void drawHalves(Canvas canvas, int primaryColor, int secondaryColor, RectF cRect, boolean flipped) {
        Paint primaryPaint = new Paint();
        primaryPaint.setAntiAlias(true);
        primaryPaint.setStyle(Paint.Style.FILL);
        primaryPaint.setColor(primaryColor);

        Paint secondaryPaint = new Paint();
        secondaryPaint.setAntiAlias(true);
        secondaryPaint.setStyle(Paint.Style.FILL);
        secondaryPaint.setColor(secondaryColor);

        // Angles run clockwise from three o'clock and each arc is a wedge through the centre.
        // Unflipped, the primary sweeps 45 to 225, the lower-left half, and the secondary sweeps
        // 45 back to -135, the upper-right half; flipped, the primary covers the lower-right half
        // and the secondary the upper-left.
        if (!flipped) {
            canvas.drawArc(cRect, 45, 180, true, primaryPaint);
            canvas.drawArc(cRect, 45, -180, true, secondaryPaint);
        } else {
            canvas.drawArc(cRect, -45, 180, true, primaryPaint);
            canvas.drawArc(cRect, -45, -180, true, secondaryPaint);
        }
    }

    public static void drawHalvesSquare(Canvas canvas, int primaryColor, int secondaryColor, float width, boolean flipped) {
        // Draws in a width by width square anchored at the view's top-left corner.
        RectF cRect = new RectF(0, 0, width, width);

        drawHalves(canvas, primaryColor, secondaryColor, cRect, flipped);
    }

    @Override
    protected void onDraw(Canvas canvas) {

        if (mode == 2) {
            drawHalvesSquare(canvas, primaryColor, secondaryColor, getWidth(), flipped);
        } else {
            super.onDraw(canvas);
        }


    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // setOutlineProvider exists only from API 21; the oval outline follows the view's width
        // and height when the outline is requested.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if (mode == 2) {
                setOutlineProvider(new WappenOutlineProvider());
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = getMeasuredWidth();
        int height = getMeasuredHeight();
        int usableWidth = width - getPaddingLeft() - getPaddingRight();
        int usableHeight = height - getPaddingTop() - getPaddingBottom();
        // size is the smaller usable side; e.g. measured 120x100 with 10 padding all round gives
        // usable 100x80, size 80, and a final 100x100.
        int size = usableWidth > usableHeight ? usableHeight : usableWidth;
        if (mode == 2) {

            setMeasuredDimension(getPaddingLeft() + size + getPaddingRight(), getPaddingTop() + size + getPaddingBottom());
        }
    }

    public void setHalfColors(int primary, int secondary, boolean flipped) {
        primaryColor = primary;
        secondaryColor = secondary;
        this.flipped = flipped;
        // invalidate only redraws; the square measurement from onMeasure takes effect on the next
        // layout pass.
        mode = 2;
        invalidate();
    }

    public void reset() {
        mode = 1;
        invalidate();
    }

    @TargetApi(21)
    private class WappenOutlineProvider extends ViewOutlineProvider {


        @Override
        public void getOutline(View view, Outline outline) {

            outline.setOval(0, 0, view.getWidth(), view.getHeight());
        }
    }
}
