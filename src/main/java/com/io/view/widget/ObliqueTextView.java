/*
 * Draws a square view in two layers: a shape filled with one color and chosen by mode, then one
 * line of text turned 45 degrees one way or the other. initAttributes reads size, colors, text and
 * mode once and builds the two paints that every draw reuses. onDraw saves the canvas and has
 * drawBackground fill the outline. It then has drawText take a baseline, pivot and angle from
 * computeTextCoords, rotate and draw, and finally restores the canvas. Modes 0 to 3 fill a
 * diagonal strip whose width follows slantSize, and modes 4 to 7 fill half the square.
 */
package com.io.view.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;

import com.adjust.prosperous.approximation.R;

/**
 * 正方形视图，带斜角色块和旋转的文字
 */
public class ObliqueTextView extends View {

    /**
     * Pixels. Sets how far each strip edge sits from its diagonal in modes 0 to 3, and half of it
     * shifts the text frame in drawText and computeTextCoords.
     */
    public float      slantSize = 40.0f;   // 斜面的斜边
    public float      textSize  = 16.0f; // 文字的大小
    /**
     * 0 is fully transparent, so no shape shows unless otv_background is set; like textSize and
     * textColor, it reaches its paint only in initAttributes.
     */
    public int        backgroundColor = 0;
    public TextPaint  textPaint;
    public Paint      fillPaint;
    public int        textColor = Color.WHITE;
    public String     text      = "";
    /**
     * Values outside 0 to 7 fill nothing and leave every coordinate at 0, so the text is drawn
     * unrotated with its baseline at y 0.
     */
    public int        mode      = 0;

    public ObliqueTextView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public ObliqueTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(attrs);
    }

    /**
     * Returns textX, textY, pivotX, pivotY and degrees. With width and height 100, slantSize 40,
     * text 60 wide and 20 tall, ascent -16, mode 1 gives a frame x 20..120, textX 20 + (100 - 60)
     * / 2 = 40, top (100 - 20) / 2 = 40, baseline 40 + 16 = 56, pivot (70, 50).
     */
    public final float[] computeTextCoords(Canvas canvas, int width, int height) {
        float    textX = 0;
        float    textY = 0;
        float    pivotX = 0;
        float    pivotY = 0;
        float    rotate = 0;
        final int corner = (int) (slantSize / 2.0f);
        switch (mode) {
            case 1:
            case 5:
                Rect textFrame = new Rect(corner, 0, width + corner, height);
                RectF rectF = new RectF(textFrame);
                // right and bottom hold the text width and height here, not edges, so the next two
                // lines center the text by subtracting them from the frame size.
                rectF.right = textPaint.measureText(text, 0, text.length());
                rectF.bottom = textPaint.descent() - textPaint.ascent();
                rectF.left += (textFrame.width() - rectF.right) / 2.0f;
                rectF.top += (textFrame.height() - rectF.bottom) / 2.0f;
                textX = rectF.left;
                // Subtracting the ascent, which is negative, turns the top of the text box into
                // its baseline.
                textY = rectF.top - textPaint.ascent();
                pivotX = width / 2 + corner;
                pivotY = height / 2;
                rotate = 45;
                break;
            case 2:
            case 6:
                textFrame = new Rect(0, corner, width, height + corner);
                rectF = new RectF(textFrame);
                rectF.right = textPaint.measureText(text, 0, text.length());
                rectF.bottom = textPaint.descent() - textPaint.ascent();
                rectF.left += (textFrame.width() - rectF.right) / 2.0f;
                rectF.top += (textFrame.height() - rectF.bottom) / 2.0f;
                textX = rectF.left;
                textY = rectF.top - textPaint.ascent();
                pivotX = width / 2;
                pivotY = height / 2 + corner;
                rotate = 45;
                break;
            case 3:
            case 7:
                textFrame = new Rect(corner, corner, width + corner, height + corner);
                rectF = new RectF(textFrame);
                rectF.right = textPaint.measureText(text, 0, text.length());
                rectF.bottom = textPaint.descent() - textPaint.ascent();
                rectF.left += (textFrame.width() - rectF.right) / 2.0f;
                rectF.top += (textFrame.height() - rectF.bottom) / 2.0f;
                textX = rectF.left;
                textY = rectF.top - textPaint.ascent();
                pivotX = width / 2 + corner;
                pivotY = height / 2 + corner;
                rotate = -45;
                break;
            case 0:
            case 4:
                textFrame = new Rect(0, 0, width, height);
                rectF = new RectF(textFrame);
                rectF.right = textPaint.measureText(text, 0, text.length());
                rectF.bottom = textPaint.descent() - textPaint.ascent();
                rectF.left += (textFrame.width() - rectF.right) / 2.0f;
                rectF.top += (textFrame.height() - rectF.bottom) / 2.0f;
                textX = rectF.left;
                textY = rectF.top - textPaint.ascent();
                pivotX = width / 2;
                pivotY = height / 2;
                rotate = -45;
                break;
        }
        return new float[] { textX, textY,
                             pivotX, pivotY,
                             rotate };
    }

    /**
     * Works in unrotated view coordinates. A path without a moveTo starts at (0, 0), and close()
     * adds the edge back to the start. The trailing save is undone by restoreToCount in onDraw.
     */
    public final void drawBackground(Canvas canvas) {
        Path path = new Path();
        int  width = getWidth();
        int  height = getHeight();
        // Thrown from onDraw, so a non-square layout fails at the first draw.
        if (width != height) {
            throw new IllegalStateException("IxvoRiaView's width must equal to height");
        }

        switch (mode) {
            case 0:
                pathTopLeftTriangle(path, width, height);
                break;
            case 1:
                pathTopRightTriangle(path, width, height);
                break;
            case 2:
                pathBottomRightTriangle(path, width, height);
                break;
            case 3:
                pathBottomLeftTrapezoid(path, width, height);
                break;
            case 4:
                pathDiagonal(path, width, height);
                break;
            case 5:
                pathRightHalf(path, width, height);
                break;
            case 6:
                pathBottomHalf(path, width, height);
                break;
            case 7:
                pathLowerRightTriangle(path, width, height);
                break;
        }
        path.close();
        canvas.drawPath(path, fillPaint);
        canvas.save();
    }

    public final void drawText(Canvas canvas) {

        // Example: a 120 pixel canvas with slantSize 40 gives a 100 pixel frame, placed at x
        // 0..100 or, in modes 1, 3, 5 and 7, 20..120.
        float newWidth  = canvas.getWidth() - slantSize / 2.0f;
        float newHeight = canvas.getHeight() - slantSize / 2.0f;
        float[] positions = computeTextCoords(canvas, (int) newWidth, (int) newHeight);
        float textX = positions[0];
        float textY = positions[1];
        float pivotX = positions[2];
        float pivotY = positions[3];
        float rotate = positions[4];

        // This rotates the canvas for every later draw until onDraw restores it. onDraw paints the
        // background before drawText, so the background stays unrotated.
        canvas.rotate(rotate, pivotX, pivotY);
        canvas.drawText(text, textX, textY, textPaint);
    }

    /**
     * Mode 2: a strip along the main diagonal, widened by slantSize toward the bottom-left.
     */
    public final Path pathBottomRightTriangle(Path path, int width, int height) {
        path.lineTo(width, height);
        path.lineTo(width - slantSize, height);
        path.lineTo(0, slantSize);
        return path;
    }

    /**
     * Mode 6: the lower-left half, (0, 0), (width, height), (0, height).
     */
    public final Path pathBottomHalf(Path path, int width, int height) {
        path.lineTo(width, height);
        path.lineTo(0, height);
        return path;
    }

    /**
     * Mode 0: a strip along the diagonal from top-right to bottom-left, widened toward the
     * top-left.
     */
    public final Path pathTopLeftTriangle(Path path, int width, int height) {
        path.moveTo(width, 0);
        path.lineTo(0, height);
        path.lineTo(0, height - slantSize);
        path.lineTo(width - slantSize, 0);
        return path;
    }

    /**
     * Mode 4: the upper-left half, (0, 0), (0, height), (width, 0).
     */
    public final Path pathDiagonal(Path path, int width, int height) {
        path.lineTo(0, height);
        path.lineTo(width, 0);
        return path;
    }

    public int getMode() {
        return mode;
    }

    public String getText() {
        return text;
    }

    /**
     * Mode 3: a strip along the same diagonal as mode 0, widened toward the bottom-right.
     */
    public final Path pathBottomLeftTrapezoid(Path path, int width, int height) {
        path.moveTo(0, height);
        path.lineTo(slantSize, height);
        path.lineTo(width, slantSize);
        path.lineTo(width, 0);
        return path;
    }

    /**
     * Mode 7: the lower-right half.
     */
    public final Path pathLowerRightTriangle(Path path, int width, int height) {
        path.moveTo(0, height);
        path.lineTo(width, height);
        path.lineTo(width, 0);
        return path;
    }

    /**
     * Mode 1: a strip along the main diagonal, widened toward the top-right.
     */
    public final Path pathTopRightTriangle(Path path, int width, int height) {
        path.lineTo(width, height);
        path.lineTo(width, height - slantSize);
        path.lineTo(slantSize, 0);
        return path;
    }

    /**
     * Mode 5: the upper-right half, (0, 0), (width, 0), (width, height).
     */
    public final Path pathRightHalf(Path path, int width, int height) {
        path.lineTo(width, 0);
        path.lineTo(width, height);
        return path;
    }

    /**
     * Must finish before the first draw, because the draw methods use both paints. getDimension
     * returns pixels.
     */
    public void initAttributes(AttributeSet attrs) {
        TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.ObliqueTextView);
        textSize = a.getDimension(R.styleable.ObliqueTextView_otv_textSize, textSize);
        textColor = a.getColor(R.styleable.ObliqueTextView_otv_textColor,
                               textColor);
        slantSize = a.getDimension(R.styleable.ObliqueTextView_otv_slant,
                                   slantSize);

        backgroundColor = a.getColor(R.styleable.ObliqueTextView_otv_background,
                                     backgroundColor);
        // text and mode change only when their attribute is present; otherwise the empty text and
        // mode 0 stay.
        if (a.hasValue(R.styleable.ObliqueTextView_otv_text)) {
            text = a.getString(R.styleable.ObliqueTextView_otv_text);
        }
        if (a.hasValue(R.styleable.ObliqueTextView_otv_mode)) {
            mode = a.getInt(R.styleable.ObliqueTextView_otv_mode, 0);
        }

        a.recycle();


        fillPaint = new Paint();
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OVER));
        fillPaint.setAntiAlias(true);
        fillPaint.setColor(backgroundColor);

        textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setAntiAlias(true);
        textPaint.setTextSize(textSize);
        textPaint.setColor(textColor);
    }

    @Override
    public void onDraw(Canvas canvas) {
        // The saved count lets one restore drop both the extra save from drawBackground and the
        // rotation from drawText.
        int saveCount = canvas.save();
        drawBackground(canvas);

        drawText(canvas);
        canvas.restoreToCount(saveCount);
    }
}
