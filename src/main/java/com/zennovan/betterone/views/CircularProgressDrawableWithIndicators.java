/*
 * Draws a progress ring with a centred label onto the drawable's bounds. A fraction passed to
 * setCircleProgress is stored as a negative angle (fraction times PROGRESS_FACTOR), and draw reads
 * it back through getProgressAngle to sweep a gradient arc from the top over a full grey track.
 * The label depends on mode and on textProgress, which is set separately from the ring. Ring size,
 * stroke width and text size are recomputed from the bounds on every draw, and the Builder only
 * gathers the constructor's arguments.
 */
package com.zennovan.betterone.views;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;

import com.zennovan.betterone.R;
import com.zennovan.betterone.app.App;
import com.zennovan.betterone.utils.Utils;

import java.util.ArrayList;

public class CircularProgressDrawableWithIndicators extends Drawable {

    /**
     * Each of these strings matches the name of a setter below, such as setCircleProgress and
     * setTextProgress.
     */
    public static final String CIRCLE_SCALE_PROPERTY = "circleScale";
    public static final String RING_COLOR_PROPERTY = "ringColor";
    public static final String CIRCLE_COLOR_PROPERTY = "centerColor";
    public static final String OUTLINE_COLOR_PROPERTY = "outlineColor";
    public static final String CIRCLE_PROGRESS_PROPERTY = "circleProgress";
    public static final String TEXT_PROGRESS_PROPERTY = "textProgress";
    public static final String TAG = "CircularProgressDrawable";
    /**
     * Multiplying a fraction by this gives the stored angle, so 0.5 becomes -180; dividing by it
     * reverses the step.
     */
    public static final int PROGRESS_FACTOR = -360;
    public float textProgress;
    public int maxProgress = 0;
    public enum MODE {QUESTION_MARK, DIGIT, ZERO}
    /**
     * Picks the centre label in draw: DIGIT shows textProgress, QUESTION_MARK a question mark,
     * ZERO the digit 0; the ring is drawn the same way in every mode.
     */
    public MODE mode = MODE.DIGIT;
    private final Paint paint;
    private Matrix matrix;
    private float arcX0;
    private float arcY0;
    private float arcX;
    private float arcY;
    private int color;
    private LinearGradient gradient;
    private float rotateAngle;
    private float angle;
    private PointF startPoint;
    private PointF outerPoint;
    private PointF innerPoint;
    private PointF dotPoint;
    private float outerRadius;
    private int indicatorLength = 25;
    private float offsetX;
    private float offsetY;
    private boolean finished = false;

    private float circleProgress = 0.0f;
    protected float circleScale;
    protected int ringColor;
    protected int centerColor;
    protected int outlineColor;
    protected boolean indeterminate;
    protected int ringWidth;
    protected final RectF arcElements;

    public static PointF pointOnCircle(float radius, float angleInDegrees, PointF origin) {
        // Convert from degrees to radians via multiplication by PI/180

        float x = (float) (radius * Math.cos(angleInDegrees * Math.PI / 180F)) + origin.x;
        // Angle 0 points along +x and angles grow toward +y, which is downward on a canvas: radius
        // 10 at 90 degrees from (50, 50) gives about (50, 60).
        float y = (float) (radius * Math.sin(angleInDegrees * Math.PI / 180F)) + origin.y;

        return new PointF(x, y);
    }

    //draws the text for the radial widget
    public void drawTextCentred(Canvas canvas, Paint paint, String text,int textSize, float cx, float cy) {
        Rect bounds = new Rect();
        paint.setTextSize(textSize);
        // Subtracting the measured bounds' centre from (cx, cy) centres the glyphs themselves, not
        // the baseline origin, on that point.
        paint.getTextBounds(text, 0, text.length(), bounds);
        canvas.drawText(text, cx - bounds.exactCenterX(), cy - bounds.exactCenterY(), paint);
        // The percent sign is drawn at half size starting near the right edge of the number, and
        // the paint keeps this smaller size after the call.
        paint.setTextSize(textSize/2);
        canvas.drawText("%", bounds.exactCenterX() + cx, cy - bounds.exactCenterY(), paint);
    }
    private float halfRingWidth;
    private ArrayList<Indicator> indicators;


    public CircularProgressDrawableWithIndicators(int ringWidth, float circleScale, int outlineColor,
                                                  int ringColor, int centerColor, ArrayList<Indicator> indicators) {

        this.outlineColor = outlineColor;
        this.ringColor = ringColor;
        this.centerColor = centerColor;
        this.paint = new Paint();
        this.paint.setAntiAlias(true);
        this.ringWidth = ringWidth;
        this.arcElements = new RectF();
        this.circleScale = circleScale;
        this.indicators = indicators;
        this.indeterminate = false;
        // Integer division: a ringWidth of 25 gives 12, not 12.5, and draw never recomputes this
        // value.
        this.halfRingWidth = ringWidth/2;
        this.paint.setAntiAlias(true);
        this.paint.setDither(true);

    }

    @Override
    public void draw(Canvas canvas) {
        Rect bounds = new Rect(getBounds());

        // Stroke width follows the bounds on every draw, so 320 px wide gives 20, replacing the
        // width passed to the constructor.
        ringWidth = getBounds().width()/16;
        int size = Math.min(bounds.height(), bounds.width());

        // For 320 by 320 bounds: size 320, radius 160 minus 10 gives 150, so the circle is 300
        // across and offsetX and offsetY are each 10.
        outerRadius = (float)(size/2) - ringWidth/2;

        offsetX = (bounds.width() - outerRadius*2)/2;
        offsetY = (bounds.height() - outerRadius*2)/2;

        color = Utils.interpolateColor(
                0xFFFF0000, // red
                0xFF99CC00, // green
                Math.abs(getCircleProgress()));

        float halfRingWidthB = getBounds().width()/150;
        float outerRadiusB = outerRadius - getBounds().width()/11;

        float offsetXB = (bounds.width() - outerRadiusB*2)/2;
        float offsetYB = (bounds.height() - outerRadiusB*2)/2;
        float arcXB0 = offsetXB + halfRingWidthB;
        float arcYB0 = offsetYB + halfRingWidthB;

        // <first arc>
        float arcXB = outerRadiusB*2 + offsetXB - halfRingWidthB;
        float arcYB = outerRadiusB*2 + offsetYB - halfRingWidthB;
        RectF arcElementsB = new RectF();
        arcElementsB.set(arcXB0, arcYB0, arcXB, arcYB);
        //</first arc>

        this.arcX0 = offsetX + halfRingWidth;
        this.arcY0 = offsetY + halfRingWidth;
        this.arcX = this.outerRadius*2 + offsetX - halfRingWidth;
        this.arcY = this.outerRadius*2 + offsetY - halfRingWidth;

        this.arcElements.set(arcX0, arcY0, arcX, arcY);

        paint.setTextAlign(Paint.Align.LEFT);
        paint.setStyle(Paint.Style.FILL);
        // Label size is a third of the arc height, so 280 gives 93 after the int cast.
        int textSize = (int) (this.arcElements.height() * 0.33333333333f);

        paint.setColor(App.getContext().getResources().getColor(R.color.text_black));
        gradient = new LinearGradient(
                this.arcElements.centerX(), this.arcElements.top,
                this.arcElements.centerX(), this.arcElements.bottom,
                0xFFE88BB9,
                0xFF884FD9,
                Shader.TileMode.CLAMP
                                    );

        // The int cast truncates the label, so a textProgress of 42.9 shows as 42.
        if (mode == MODE.DIGIT) drawTextCentred(canvas, paint, "" + (int) textProgress,textSize, arcElements.centerX(), arcElements.centerY());
        else if (mode == MODE.QUESTION_MARK)
            drawTextCentred(canvas, paint, "?",textSize, arcElements.centerX(), arcElements.centerY());
        else if (mode == MODE.ZERO) {
            gradient = new LinearGradient(
                    this.arcElements.centerX(), this.arcElements.top,
                    this.arcElements.centerX(), this.arcElements.bottom,
                    0xFFE88BB9,
                    0xFF884FD9,
                    Shader.TileMode.CLAMP
                            );
            drawTextCentred(canvas, paint, "0",textSize, arcElements.centerX(), arcElements.centerY());
        }

        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeJoin(Paint.Join.ROUND);

        paint.setStyle(Paint.Style.STROKE);

        // The grey track is always a full circle, since a sweep of -360 from 270 covers the whole
        // ring whatever the progress.
        paint.setColor(App.getContext().getResources().getColor(R.color.soft_grey));
        paint.setStrokeWidth(ringWidth); //set Stroke Width
        canvas.drawArc(this.arcElements, 270, PROGRESS_FACTOR, false, paint);

        matrix = new Matrix();
        // A quarter turn about the ring centre makes the top-to-bottom gradient run across the
        // ring instead.
        matrix.setRotate(-90f,this.arcElements.centerX(), this.arcElements.centerY());
        //draw progress
        gradient.setLocalMatrix(matrix);
        paint.setShader(gradient);

        // getProgressAngle is never above 0, so -progCircle is a clockwise sweep of 0 to 360 degrees.
        // For example, 0.25 is stored as -90 and sweeps 90 degrees. The int cast drops fractions
        // of a degree.
        int progCircle = (int) getProgressAngle();
        // Starting at 270 degrees places the arc's start at the top of the circle.
        canvas.drawArc(this.arcElements, 270, -progCircle, false, paint);

        // The shader is cleared so the next use of this shared paint, including the next draw's
        // label text, is not gradient-filled.
        paint.setShader(null);
        indicatorLength =
                25;

        paint.setColor(color);
        paint.setStyle(Paint.Style.STROKE);


    }

    @Override
    public void setAlpha(int i) {
        this.paint.setAlpha(i);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        this.paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return 1 - this.paint.getAlpha();
    }

    public float getCircleProgress() {
        // Reads the fraction back from the stored angle: -90 gives 0.25, and a stored positive
        // value reads as 0.
        return getProgressAngle()/PROGRESS_FACTOR;
    }

    /**
     * When indeterminate the value is stored unscaled, so a positive input later reads as angle 0
     * through getProgressAngle; otherwise 0.25 is stored as -90. Either way a redraw is requested.
     */
    public void setCircleProgress(float circleProgress) {
        if(indeterminate)
            this.circleProgress = circleProgress;
        else {
            this.circleProgress = PROGRESS_FACTOR * circleProgress;
           }
            invalidateSelf();
        }

    public void setTextProgress(float textProgress)
    {
        // Only the DIGIT mode shows this value.
        this.textProgress = textProgress;
        invalidateSelf();
    }

    public float getCircleScale() {
        return circleScale;
    }

    public void setCircleScale(float circleScale) {
        this.circleScale = circleScale;
        invalidateSelf();
    }

    public boolean isIndeterminate() {
        return indeterminate;
    }

    public void setIndeterminate(boolean indeterminate) {
        // No redraw is requested here; the flag only changes how the next setCircleProgress stores
        // its value.
        this.indeterminate = indeterminate;
    }

    public int getOutlineColor() {
        return outlineColor;
    }

    public void setOutlineColor(int outlineColor) {
        this.outlineColor = outlineColor;
        invalidateSelf();
    }

    public int getRingColor() {
        return ringColor;
    }

    public void setRingColor(int ringColor) {
        this.ringColor = ringColor;
        invalidateSelf();
    }

    public int getCenterColor() {
        return centerColor;
    }

    public void setCenterColor(int centerColor) {
        this.centerColor = centerColor;
        invalidateSelf();
    }

    public float getProgressAngle() {
        // Clamps positive stored values to 0, so the returned angle is never above 0.
        return (this.circleProgress > 0) ? 0 : this.circleProgress;
    }

    /**
     * Collects constructor arguments: circleScale defaults to 0.75, the other ints to 0 and
     * indicators to null unless set, and create passes them through unchanged.
     */
    public static class Builder {

        int ringWidth;
        int outlineColor;
        int ringColor;
        int centerColor;
        float circleScale = 0.75f;
        private ArrayList<Indicator> indicators;

        /**
         * The width given here only sets the arc inset through halfRingWidth, since draw computes
         * the stroke width from the bounds.
         */
        public Builder setRingWidth(int ringWidth) {
            this.ringWidth = ringWidth;
            return this;
        }

        public Builder setOutlineColor(int outlineColor) {
            this.outlineColor = outlineColor;
            return this;
        }

        public Builder setRingColor(int ringColor) {
            this.ringColor = ringColor;
            return this;
        }

        public Builder setCenterColor(int centerColor) {
            this.centerColor = centerColor;
            return this;
        }

        public Builder setInnerCircleScale(float circleScale) {
            this.circleScale = circleScale;
            return this;
        }

        public Builder setIndicators(ArrayList<Indicator> indicators) {
            this.indicators = indicators;
            return this;
        }


        public CircularProgressDrawableWithIndicators create() {
            return new CircularProgressDrawableWithIndicators(ringWidth, circleScale, outlineColor,
                    ringColor, centerColor, indicators);
        }

    }

}
