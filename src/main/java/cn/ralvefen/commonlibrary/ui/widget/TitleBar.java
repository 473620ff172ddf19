/*
 * A 48dp-high title bar built entirely in code. It has a back arrow on the left, a centred
 * single-line title, and an optional text and image on the right. The XML attributes are reused:
 * android:text gives the title, android:tag gives the right text, android:src gives the right
 * image, and android:textColor colours the title, the right text and the arrow. Children are
 * placed with RelativeLayout rules. The right text sits to the left of the right image, and the
 * title keeps 72dp margins so it stays clear of both sides. The back arrow stays hidden until
 * leftExit is called. The child views are public fields so callers can change them after
 * construction.
 */
package cn.ralvefen.commonlibrary.ui.widget;

import android.app.Activity;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.Arrays;

public class TitleBar extends RelativeLayout {
    private static final int DEFAULT_COLOR = 0xFF333333;
    /**
     * obtainStyledAttributes expects attribute ids in ascending order, so the array is sorted once
     * at class load. indexOf then finds each attribute's slot by binary search instead of relying
     * on its position in the argument list.
     */
    private static final int[] ATTRS = sorted(android.R.attr.tag, android.R.attr.src,
            android.R.attr.text, android.R.attr.textColor);

    public ImageView leftImage;
    public TextView titleText;
    public TextView rightText;
    public ImageView rightImage;

    public TitleBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TitleBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr);
    }

    private void init(Context context, AttributeSet attrs, int defStyleAttr) {
        CharSequence title = null;
        CharSequence right = null;
        Drawable rightDrawable = null;
        ColorStateList color = null;
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, ATTRS, defStyleAttr, 0);
            try {
                title = a.getText(indexOf(android.R.attr.text));
                right = a.getText(indexOf(android.R.attr.tag));
                rightDrawable = a.getDrawable(indexOf(android.R.attr.src));
                color = a.getColorStateList(indexOf(android.R.attr.textColor));
            } finally {
                a.recycle();
            }
        }
        // With no textColor set, all text and the arrow use DEFAULT_COLOR.
        if (color == null) {
            color = ColorStateList.valueOf(DEFAULT_COLOR);
        }
        setMinimumHeight(dp(48));

        int padding = dp(12);

        leftImage = new ImageView(context);
        // Generated ids let the LEFT_OF rule refer to sibling views that have no XML id.
        leftImage.setId(View.generateViewId());
        leftImage.setScaleType(ImageView.ScaleType.CENTER);
        // The arrow takes only the colour of the default state, so pressed or disabled colours
        // from the state list are not applied to it. Its drawable is 10dp wide and 20dp tall with
        // a 2dp stroke.
        leftImage.setImageDrawable(new BackArrowDrawable(color.getDefaultColor(), dp(10), dp(2)));
        leftImage.setPadding(padding, 0, padding, 0);
        // Hidden until leftExit makes it visible.
        leftImage.setVisibility(GONE);
        LayoutParams leftLp = new LayoutParams(dp(48), LayoutParams.MATCH_PARENT);
        leftLp.addRule(ALIGN_PARENT_LEFT);
        leftLp.addRule(CENTER_VERTICAL);
        addView(leftImage, leftLp);

        rightImage = new ImageView(context);
        rightImage.setId(View.generateViewId());
        rightImage.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        rightImage.setPadding(padding, 0, padding, 0);
        // The right image is shown only when android:src was given.
        rightImage.setVisibility(rightDrawable == null ? GONE : VISIBLE);
        LayoutParams rightImageLp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        rightImageLp.addRule(ALIGN_PARENT_RIGHT);
        rightImageLp.addRule(CENTER_VERTICAL);
        addView(rightImage, rightImageLp);
        rightImage.setImageDrawable(rightDrawable);

        rightText = new TextView(context);
        rightText.setId(View.generateViewId());
        rightText.setGravity(Gravity.CENTER);
        rightText.setSingleLine(true);
        rightText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        rightText.setTextColor(color);
        rightText.setPadding(padding, 0, padding, 0);
        LayoutParams rightTextLp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        rightTextLp.addRule(LEFT_OF, rightImage.getId());
        // When rightImage is GONE, alignWithParent makes the right text align to the parent's
        // right edge instead.
        rightTextLp.alignWithParent = true;
        rightTextLp.addRule(CENTER_VERTICAL);
        addView(rightText, rightTextLp);
        // Without android:tag, right is null and the right text is empty.
        rightText.setText(right);

        titleText = new TextView(context);
        titleText.setId(View.generateViewId());
        titleText.setGravity(Gravity.CENTER);
        titleText.setSingleLine(true);
        titleText.setEllipsize(TextUtils.TruncateAt.END);
        titleText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        titleText.setTextColor(color);
        LayoutParams titleLp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        titleLp.addRule(CENTER_IN_PARENT);
        // 72dp on each side leaves room for the 48dp back button and short right-hand content.
        // Long titles are cut with an ellipsis instead of overlapping them.
        titleLp.leftMargin = dp(72);
        titleLp.rightMargin = dp(72);
        addView(titleText, titleLp);
        if (title != null) {
            titleText.setText(title);
        }
    }

    /**
     * Shows the back arrow and makes a tap finish the given activity. The listener keeps a
     * reference to that activity.
     */
    public void leftExit(final Activity activity) {
        leftImage.setVisibility(VISIBLE);
        leftImage.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.finish();
            }
        });
    }

    /**
     * The result is truncated toward zero. For example, at density 1.5, dp(10) gives 15, and at
     * density 2.75, dp(48) gives 132.
     */
    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getResources().getDisplayMetrics());
    }

    private static int[] sorted(int... ids) {
        int[] copy = ids.clone();
        Arrays.sort(copy);
        return copy;
    }

    /**
     * Returns a negative value for an attribute not in ATTRS. Every attribute looked up in init is
     * in ATTRS.
     */
    private static int indexOf(int attr) {
        return Arrays.binarySearch(ATTRS, attr);
    }

    /**
     * Draws a stroked left-pointing chevron that fills its bounds.
     */
    private static class BackArrowDrawable extends Drawable {
        private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final Path mPath = new Path();
        private final int mSize;

        BackArrowDrawable(int color, int size, int stroke) {
            mSize = size;
            mPaint.setColor(color);
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setStrokeWidth(stroke);
            mPaint.setStrokeCap(Paint.Cap.ROUND);
            mPaint.setStrokeJoin(Paint.Join.ROUND);
        }

        @Override
        public void draw(Canvas canvas) {
            Rect b = getBounds();
            // Each point is inset by the stroke width so the round caps and joins are not clipped
            // at the edges.
            float inset = mPaint.getStrokeWidth();
            mPath.reset();
            // The path runs from the top right, to the left edge at mid-height, and then to the
            // bottom right.
            mPath.moveTo(b.right - inset, b.top + inset);
            mPath.lineTo(b.left + inset, b.exactCenterY());
            mPath.lineTo(b.right - inset, b.bottom - inset);
            canvas.drawPath(mPath, mPaint);
        }

        /**
         * Width is size and height is twice size. For example, dp(10) at 3x density gives 30 by 60
         * px. The CENTER scale type draws the arrow at this intrinsic size.
         */
        @Override
        public int getIntrinsicWidth() {
            return mSize;
        }

        @Override
        public int getIntrinsicHeight() {
            return mSize * 2;
        }

        @Override
        public void setAlpha(int alpha) {
            mPaint.setAlpha(alpha);
            invalidateSelf();
        }

        @Override
        public void setColorFilter(ColorFilter colorFilter) {
            mPaint.setColorFilter(colorFilter);
            invalidateSelf();
        }

        /**
         * Reported as translucent because the stroke covers only part of the bounds and the paint
         * is anti-aliased.
         */
        @Override
        public int getOpacity() {
            return PixelFormat.TRANSLUCENT;
        }
    }
}
