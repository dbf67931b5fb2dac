/*
 * Shows an image cropped to fill the view and cut to a rounded rectangle, circle or oval, with an
 * optional stroked border on top. Each setImage call stores a bitmap, and updateShader wraps it in
 * a clamped BitmapShader whose matrix scales and centers it like CENTER_CROP. onSizeChanged
 * refreshes the two rects and that matrix. onDraw fills the shape with the shader paint, then
 * strokes the border.
 */
package com.io.view.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

import app.util.DimenUtils;

import com.adjust.prosperous.approximation.R;

public class RoundImageView extends AppCompatImageView {
    /**
     * Any shape value other than SHAPE_CIRCLE or SHAPE_OVAL draws a rounded rectangle.
     */
    public static int SHAPE_ROUND_RECT = 1;
    public static int SHAPE_CIRCLE = 2;
    public static int SHAPE_OVAL = 3;
    public BitmapShader bitmapShader;
    public Bitmap bitmap;
    public float imageBorderSize = 0f;
    public int imageBorderColor = Color.WHITE;
    public int shape = SHAPE_ROUND_RECT;
    public float roundRadius = 0;
    public Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public RectF imageRect = new RectF();
    /**
     * Inset by half the border width, because a stroke is centered on its outline.
     */
    public RectF borderRect = new RectF();
    public final Matrix matrix = new Matrix();
    public Paint imagePaint = new Paint();


    public RoundImageView(Context context) {
        this(context, null);
    }

    public RoundImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundImageView(Context context,
                          AttributeSet attrs,
                          int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initAttributes(attrs);

        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(imageBorderSize);
        borderPaint.setColor(imageBorderColor);
        borderPaint.setAntiAlias(true);

        imagePaint.setAntiAlias(true);

        // The override below rejects other types and passes nothing on, so the superclass setter
        // is called directly.
        super.setScaleType(ScaleType.CENTER_CROP);
    }

    public final void initAttributes(AttributeSet attrs) {
        if (attrs != null) {
            TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.RoundImageView);
            shape = a.getInt(R.styleable.RoundImageView_riv_shape, shape);
            roundRadius = a.getDimension(R.styleable.RoundImageView_riv_radius, roundRadius);
            imageBorderSize = a.getDimension(R.styleable.RoundImageView_riv_borderSize, imageBorderSize);
            imageBorderColor = a.getColor(R.styleable.RoundImageView_riv_borderColor, imageBorderColor);
            a.recycle();
        }
    }

    public final void updateRects() {
        imageRect.top = 0;
        imageRect.left = 0;
        imageRect.right = getWidth();
        imageRect.bottom = getHeight();


        // Example: a 4 pixel border on a 100 by 100 view gives a rect from 2 to 98, so the stroke
        // covers 0 to 100.
        borderRect.top = imageBorderSize / 2;
        borderRect.left = imageBorderSize / 2;
        borderRect.right = getWidth() - imageBorderSize / 2;
        borderRect.bottom = getHeight() - imageBorderSize / 2;
    }

    public final void updateShader() {
        // setImageDrawable can run inside the superclass constructor, before field initializers
        // assign imagePaint and matrix. bitmap has no initializer, so a value stored then
        // survives, and onSizeChanged builds the shader from it later.
        if (imagePaint == null) {
            return;
        }


        if (bitmap == null) {
            invalidate();
            return;
        }


        bitmapShader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        imagePaint.setShader(bitmapShader);




        // 放大倍数
        float scale;
        // 平移的X轴值
        float tranX;
        // 平移的Y轴值
        float tranY;

        // 图片的宽
        final float bmpWidth = bitmap.getWidth();
        // 图片的高
        final float bmpHeight = bitmap.getHeight();

        // 控件的宽
        final float viewWidth = getWidth();
        // 控件的高
        final float viewHeight = getHeight();

        // The larger ratio covers both sides. A 200 by 100 view and a 100 by 100 bitmap give scale
        // 2, a 200 by 200 image, tranX 0 and tranY (100 - 200) / 2 = -50, so the middle band
        // shows.
        scale = Math.max(viewWidth * 1.0f / bmpWidth, viewHeight * 1.0f / bmpHeight);

        // 放大的时候，要平移的值
        tranX = (viewWidth - bmpWidth * scale) / 2f;
        tranY = (viewHeight - bmpHeight * scale) / 2f;

        matrix.set(null);
        matrix.setScale(scale, scale);
        // The translation is applied after the scale, so it is in view pixels.
        matrix.postTranslate(tranX, tranY);
        bitmapShader.setLocalMatrix(matrix);

        invalidate();
    }

    public float getBorderSize() {
        return imageBorderSize;
    }

    /**
     * The rects are rebuilt because their inset depends on the border width.
     */
    public void setBorderSize(int imageBorderSize) {
        this.imageBorderSize = imageBorderSize;
        borderPaint.setStrokeWidth(imageBorderSize);
        updateRects();
        invalidate();
    }

    public int getBorderColor() {
        return imageBorderColor;
    }

    public void setBorderColor(int imageBorderColor) {
        this.imageBorderColor = imageBorderColor;
        borderPaint.setColor(imageBorderColor);
        invalidate();
    }

    public int getShape() {
        return shape;
    }

    public void setShape(int shape) {
        this.shape = shape;
        invalidate();
    }

    public float getRoundRadius() {
        return roundRadius;
    }

    public void setRoundRadius(float roundRadius) {
        this.roundRadius = roundRadius;
        invalidate();
    }

    @Override
    public void onLayout(
        boolean changed,
        int left,
        int top,
        int right,
        int bottom) {
        super.onLayout(changed, left, top, right, bottom);

    }

    @Override
    public void onSizeChanged(
        int w,
        int h,
        int oldw,
        int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        updateRects();
        updateShader();
    }

    @Override
    public void onDraw(Canvas canvas) {
        // super.onDraw is never called, so the image appears only through this shader fill. With
        // no drawable the fill is skipped but the border still draws.
        if (getDrawable() != null) {
            if (shape == SHAPE_CIRCLE) {
                // On a non-square view the circle cuts out the centered square of the cropped
                // image.
                int r = Math.min(getWidth(), getHeight()) / 2;
                canvas.drawCircle(getWidth() / 2, getHeight() / 2, r, imagePaint);
            } else if (shape == SHAPE_OVAL) {
                canvas.drawOval(imageRect, imagePaint);
            } else {
                canvas.drawRoundRect(imageRect, roundRadius, roundRadius, imagePaint);
            }
        }

        if (imageBorderSize > 0) {
            if (shape == SHAPE_CIRCLE) {
                // right and bottom equal the view size, and the radius loses half the stroke so
                // the border stays inside, as with borderRect.
                float r = Math.min(imageRect.right, imageRect.bottom) / 2;
                canvas.drawCircle((imageRect.right) / 2,
                                  (imageRect.bottom) / 2,
                                  r - imageBorderSize / 2,
                                  borderPaint);
            } else if (shape == SHAPE_OVAL) {
                canvas.drawOval(borderRect, borderPaint);
            } else {
                canvas.drawRoundRect(borderRect, roundRadius, roundRadius, borderPaint);
            }
        }
    }

    @Override
    public void setImageBitmap(Bitmap b) {
        super.setImageBitmap(b);

        bitmap = b;

        updateShader();
    }

    @Override
    public void setImageDrawable(Drawable d) {
        super.setImageDrawable(d);

        bitmap = DimenUtils.toBitmap(d);
        updateShader();
    }

    @Override
    public void setImageResource(int id) {
        super.setImageResource(id);

        bitmap = DimenUtils.toBitmap(getDrawable());
        updateShader();
    }

    /**
     * CENTER_CROP is accepted but not passed on, since the constructor already applied it; any
     * other type throws.
     */
    @Override
    public void setScaleType(ScaleType scaleType) {
        if (scaleType != ScaleType.CENTER_CROP) {
            throw new IllegalArgumentException(String.format("ScaleType %s not supported.",
                                                             scaleType));
        }
    }

}
