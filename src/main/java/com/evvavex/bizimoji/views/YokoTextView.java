/*
 * Draws the field's text as one horizontal row of glyphs sized from the view height, shrinking the
 * size until the row fits the width, with an optional outline and glow shadow. A text change
 * strips UTF-16 surrogate chars into mMessage and rebuilds the four paints that onDraw uses. Each
 * draw with text repaints the view and also renders the same glyphs into a bitmap scaled by
 * mPrintHosei and into a view-sized bitmap drawn at the fixed mTextSizeSashifuda size, both read
 * back through the getters. The paints exist only after the first non-empty text, so the color,
 * stroke color and typeface setters store their values in fields that the rebuild reapplies. An
 * OpenCV routine, whose native library is loaded when the class is initialized, traces a bitmap's
 * shapes into a blurred outline bitmap with a transparent background.
 */
package com.evvavex.bizimoji.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.EditText;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.regex.Pattern;

import org.opencv.android.Utils;
import org.opencv.core.Core;
import org.opencv.core.CvType;
import org.opencv.core.Mat;
import org.opencv.core.MatOfPoint;
import org.opencv.core.Scalar;
import org.opencv.core.Size;
import org.opencv.imgproc.Imgproc;

public class YokoTextView extends EditText {
    private Context mContext;
    private String mMessage = "";
    private String mMessagePlus = "";
    private Paint mPaint;
    private Paint mStkPaint;
    private int mStrokeColor;
    private int mTextColor = Color.BLACK;
    private int mTextSize = 40;
    private int mHeightCheck = 0;
    private int mCharaSize = 40;
    private int mCanvasHeight = 0;
    private int mStroke; // 縁取りの大きさ（0で縁取りなし）
    private int mOneHeight = 40;
    private int mYose; // 文字列の寄せ 0でセンター
    private Canvas mCanvas;
    private int mPadding = 200;
    private Typeface mFont;
    private float mRadius;
    private int mCanvasWidthSizeAdjuster = 0;
    private boolean mSetTextSizeFlag = false;
    private int mSetTextSizeCanvasWidth = 0;
    private int mBeforeLength = 0;
    private int mIndex = -1;
    /**
     * Fixed text size for the Sashifuda paints; unlike mTextSize it is not recomputed from the
     * canvas. The Sashifuda stroke width is derived from it as mTextSizeSashifuda / mStroke, which
     * is 59 when mStroke is 10.
     */
    private int mTextSizeSashifuda = 592;
    private int mCanvasSizeSashifuda = 642;
    /**
     * Color string parsed with Color.parseColor for each char drawn; null turns the shadow layer
     * off.
     */
    private String mShadowColor = null;
    /**
     * Scale factor for mTextBitmap. Its dimensions, draw coordinates, text sizes and stroke widths
     * are each multiplied by it, so a 300x100 view yields a 3000x1000 bitmap.
     */
    private int mPrintHosei = 10;
    private Paint mPaintSashifuda;
    private Paint mStkPaintSashifuda;
    private Bitmap mTextBitmap;
    private Bitmap mTextSashifudaBitmap;
    private Bitmap mTextBitmapStroke;
    /**
     * Running sum of glyph widths within one onDraw call. After the shrink loop it holds the
     * estimated total, which the centering step halves.
     */
    int input_text_length = 0;
    int mInputTextSize = 0;

    static {
        // Runs once when the class is initialized, before any constructor, and raises
        // UnsatisfiedLinkError if the library is absent. The OpenCV calls in rinkaku depend on it.
        System.loadLibrary("opencv_java4");
    }

    public YokoTextView(Context context) {
        super(context);
        mContext = context;
        init(context, null, 0);
    }

    public YokoTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        init(context, attrs, 0);
    }

    public YokoTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
        init(context, attrs, defStyle);
    }

    @Override
    public void setSelection(int index) {
        super.setSelection(index);
    }

    /**
     * Returns the filtered copy kept by onTextChanged, not the editor's content. Surrogate chars
     * are already removed, so it can be shorter than getText().
     */
    public String GetText() {
        return mMessage;
    }

    @Override
    public boolean performLongClick() {
        // Reports the long press as handled without calling super, so the EditText's default
        // long-press handling does not run.
        return true;
    }

    @Override
    public void setText(CharSequence text, TextView.BufferType type) {
        super.setText(text, type);
    }

    /**
     * Returns the mPrintHosei-scaled rendering from the last onDraw that had text, or null after
     * the text is cleared. A new bitmap is allocated on each such draw, so a reference a caller
     * keeps still holds the older rendering.
     */
    public Bitmap getTextBitmap() {
        return mTextBitmap;
    }

    /**
     * Returns the view-sized rendering drawn with the Sashifuda paints. Unlike mTextBitmap, it is
     * not cleared when the text becomes empty.
     */
    public Bitmap getTextBitmapSashifuda() {
        return mTextSashifudaBitmap;
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        mMessage = text.toString();
        if (text.length() > 0) {
            // メッセージからサロゲートペア文字を取り除く
            StringBuilder sb = new StringBuilder();
            for (int j = 0; j < mMessage.length(); j++) {
                char c = mMessage.charAt(j);
                String unicodeStr = String.valueOf(c);
                // Each UTF-16 unit is tested on its own, so both halves of a supplementary
                // character are dropped. For example, "a", a supplementary-plane emoji and "b"
                // (four units) become "ab".
                if (unicodeStr.matches("[\\uD800-\\uDFFF]") == false) {
                    // サロゲートペア以外の文字だけを残す
                    sb.append(c);
                }
            }
            mMessage = sb.toString();
            // The paints are rebuilt on every non-empty change. The stroke color, the fill color
            // and the font are reapplied.
            mPaint = new Paint();
            mPaint.setAntiAlias(true);
            mPaint.setColor(mTextColor);
            mStkPaint = new Paint();
            mStkPaint.setAntiAlias(true);
            mStkPaint.setColor(mStrokeColor);

            // 指札用テキストBMP用のペイント
            mPaintSashifuda = new Paint();
            mPaintSashifuda.setAntiAlias(true);
            mPaintSashifuda.setColor(mTextColor);
            mStkPaintSashifuda = new Paint();
            mStkPaintSashifuda.setAntiAlias(true);
            mStkPaintSashifuda.setColor(mStrokeColor);

            // テキストサイズが文字数より大きい時に縦方向の余白サイズを広げる
            if (mTextSize > mMessage.length()) {
                mPadding = mTextSize + 200;
            } else {
                mPadding = 200;
            }

            // 前回作成時のフォントを引き継ぐ
            if (mFont != null) {
                mPaint.setTypeface(mFont);
                mStkPaint.setTypeface(mFont);
            }
        } else {
            // onDraw renders nothing for empty text, so the bitmap of the last text is dropped.
            mTextBitmap = null;
        }
    }

    @Override
    public void setTypeface(Typeface tf) {
        super.setTypeface(tf);
        // mPaint stays null until the first non-empty text. A typeface set before then is kept
        // in mFont and applied when the paints are built.
        if (tf != null) {
            mFont = tf;
            if (mPaint != null) {
                mPaint.setTypeface(tf);
                mStkPaint.setTypeface(tf);

                mPaintSashifuda.setTypeface(tf);
                mStkPaintSashifuda.setTypeface(tf);
            }
        }
    }

    @Override
    public void setTextColor(int color) {
        // Updates the EditText's own color through super and also the two fill paints; the stroke
        // paints keep mStrokeColor. Before the first non-empty text only mTextColor changes, and
        // the paint rebuild picks it up.
        super.setTextColor(color);
        mTextColor = color;
        if (mPaint != null) {
            mPaint.setColor(color);

            mPaintSashifuda.setColor(color);
        }
    }

    /**
     * Same fill-color update, but without super.setTextColor, so the EditText's own text color is
     * left as it was. invalidate() makes the next onDraw use the new color.
     */
    public void setTextColor2(int color) {
        mTextColor = color;
        if (mPaint != null) {
            mPaint.setColor(color);

            mPaintSashifuda.setColor(color);
        }
        invalidate();
    }

    public void setAlignment(int yose) {
        // mYose 0 centers the row on half the canvas width; any other value starts it at x 0.
        // setAlignmentSetting stores the same value without invalidate(), so the change appears at
        // the next redraw.
        mYose = yose;
        invalidate();
    }

    public void setAlignmentSetting(int yose) {
        mYose = yose;
    }

    /**
     * The three size setters store the same adjuster, set mSetTextSizeFlag and invalidate. onDraw
     * itself recomputes mTextSize from the canvas height on every pass.
     */
    public void setTextSizeDown(int size) {
        mCanvasWidthSizeAdjuster = size;
        mSetTextSizeFlag = true;
        invalidate();
    }

    public void setTextSizeUp(int size) {
        mCanvasWidthSizeAdjuster = size;
        mSetTextSizeFlag = true;
        invalidate();
    }

    public void setTextSize(int size) {
        mCanvasWidthSizeAdjuster = size;
        mSetTextSizeFlag = true;
        invalidate();
    }

    public void setTextSizeFlag() {
        mSetTextSizeFlag = true;
    }

    /**
     * Returns the size left by the last onDraw, after the minus-50 step and any shrink.
     */
    public int GetTextSize() {
        return mTextSize;
    }

    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }

    /**
     * super.onDraw is not called, so the EditText's own text and cursor are not painted; what
     * appears is the row drawn here. A non-empty mMessage means onTextChanged has built the paints
     * this method needs.
     */
    protected void onDraw(Canvas canvas) {

        int strLen = mMessage.length();

        int strX = 0;
        if (mYose == 0) {
            strX = canvas.getWidth() / 2;
        } else {
            strX = 0;
        }
        mCanvasHeight = canvas.getHeight();

        int strY = 0;
        int value = 0;

        if (strLen > 0) {
            // The size starts at the full canvas height and the baseline at four fifths of it:
            // height 200 gives value 160.
            mTextSize = canvas.getHeight();
            value = canvas.getHeight() - (mTextSize / 5);

            Canvas resultCanvas = null;
            Canvas resultCanvasStroke = null;
            if (canvas.getWidth() > 0 && canvas.getHeight() > 0) {
                // mTextBitmap collects outlines and fills for getTextBitmap. mTextBitmapStroke is
                // a layer that receives the half-width fills when outlining is on. For a
                // zero-sized canvas, resultCanvas stays null and the scaled drawing below is
                // skipped.
                mTextBitmap = Bitmap.createBitmap(canvas.getWidth() * mPrintHosei, mCanvasHeight * mPrintHosei, Bitmap.Config.ARGB_8888);
                mTextBitmapStroke = Bitmap.createBitmap(canvas.getWidth() * mPrintHosei, mCanvasHeight * mPrintHosei, Bitmap.Config.ARGB_8888);
                resultCanvas = new Canvas(mTextBitmap);
                resultCanvasStroke = new Canvas(mTextBitmapStroke);
            }

            Canvas cv = null;
            if (canvas.getWidth() > 0 && canvas.getHeight() > 0) {
                mTextSashifudaBitmap = Bitmap.createBitmap(canvas.getWidth(), mCanvasHeight, Bitmap.Config.ARGB_8888);
                cv = new Canvas(mTextSashifudaBitmap);
            }

            mCharaSize = mTextSize;
            // 高さチェック用の基準値（1文字ごとに文字サイズ分ずつ増やす）
            int nextHeight = mTextSize;

            strY = (strLen * (mTextSize)) / 2;

            int widths = canvas.getWidth() - 50;
            // The target row width leaves a 50 px margin, and the glyph size drops by 50 from the
            // canvas height: height 200 gives size 150.
            mTextSize = mTextSize -50;
            mPaint.setTextSize(mTextSize);
            mStkPaint.setTextSize(mTextSize);

            mPaintSashifuda.setTextSize(mTextSizeSashifuda);
            mStkPaintSashifuda.setTextSize(mTextSizeSashifuda);

            // Measures each char at the reduced size and sums the widths for the fit test and
            // centering.
            for (int i = 0; i < strLen; i++) {
                String msg = getOneMessage(i);
                int w = getTextWidth(mPaint, msg);
                int h = getTextHeight(mPaint);
                input_text_length += w;
            }

            // 1行のテキストの長さが詰める長さを越えていたら文字サイズを縮める
            if (input_text_length > widths) {
                // Shrinks by estimate instead of re-measuring. The mean width per char divided by
                // the size gives a ratio, and the size steps down by 1 until (int)(size × ratio) ×
                // strLen fits. Width 500 (limit 450), size 150, 5 chars of 120 px: the ratio is
                // 0.8, and the loop stops at size 113, where 90 × 5 = 450.
                mInputTextSize = input_text_length / strLen;
                double magnification = (double) mInputTextSize / mTextSize;
                while (input_text_length > widths) {
                    mTextSize = mTextSize - 1;
                    mInputTextSize = (int) ((double) mTextSize * magnification);
                    input_text_length = mInputTextSize * strLen;
                }
                // After a shrink, the baseline is re-centered vertically: height 200 and size 113
                // give 100 + 56 − 14 = 142.
                value = canvas.getHeight() / 2 + (mTextSize / 2) - (mTextSize / 8);
            }

            mPaint.setTextSize(mTextSize);
            mStkPaint.setTextSize(mTextSize);

            // About two thirds of the size, for half-width chars: size 113 gives 113 − 37 = 76.
            // Those chars also sit on a baseline raised by a tenth of value.
            int textSize06 = mTextSize - (mTextSize / 3);
            int allTextWidth = 0;
            int drawX = 0;
            for (int i = 0; i < strLen; i++) {
                String msg = getOneMessage(i);
                int w = getTextWidth(mPaint, msg);
                int h = getTextHeight(mPaint);
                mHeightCheck = 0;
                mHeightCheck += nextHeight;
                mHeightCheck += mPadding;

                // In centered mode, each char's x is the row start, strX − input_text_length / 2,
                // plus the widths of the preceding chars. Chars 60 and 50 wide in a 500 px view
                // with a total of 110 land at x 195 and 255.
                if (mYose == 0) {
                    allTextWidth += w;
                    int allTextWidthAdjust = (w * strLen) / 2;
                    drawX = strX + allTextWidth - w - (input_text_length / 2);
                }

                strY = (strLen * (mTextSize)) / 2;
                // Reapplies the font to all four paints for each char. This includes the Sashifuda
                // paints, which onTextChanged does not give the font.
                if (mFont != null) {
                    if (!mFont.equals("")) {
                        mPaint.setTypeface(mFont);
                        mStkPaint.setTypeface(mFont);

                        mPaintSashifuda.setTypeface(mFont);
                        mStkPaintSashifuda.setTypeface(mFont);
                    }
                }
                if (mStroke > 0) {
                    int color = mStkPaint.getColor();
                    mStkPaint.setStyle(Paint.Style.STROKE);
                    // Integer division, so a larger mStroke gives a thinner outline: size 113 and
                    // mStroke 10 give width 11. The outline is drawn before the fill, so the fill
                    // covers its inner half.
                    mStkPaint.setStrokeWidth(mTextSize / mStroke);

                    if (isHalfAlphanumeric(msg) == true) {
                        mStkPaint.setTextSize(textSize06);
                        canvas.drawText(msg, drawX, value - (value / 10), mStkPaint);
                        mStkPaint.setTextSize(mTextSize);
                    } else {
                        canvas.drawText(msg, drawX, value, mStkPaint);
                    }

                    if (resultCanvas != null) {
                        if (isHalfAlphanumeric(msg) == true) {
                            // In the scaled bitmap, stroke width, size and position are multiplied
                            // by mPrintHosei and then restored, so the view-scale draws that
                            // follow see unscaled values.
                            mStkPaint.setStrokeWidth((mTextSize / mStroke) * mPrintHosei);
                            mStkPaint.setTextSize(textSize06 * mPrintHosei);
                            resultCanvas.drawText(msg, drawX * mPrintHosei, (value - (value / 10)) * mPrintHosei, mStkPaint);
                            mStkPaint.setTextSize(mTextSize);
                            mStkPaint.setStrokeWidth(mTextSize / mStroke);
                        } else {
                            mStkPaint.setStrokeWidth((mTextSize / mStroke) * mPrintHosei);
                            mStkPaint.setTextSize(mTextSize * mPrintHosei);
                            resultCanvas.drawText(msg, drawX * mPrintHosei, value * mPrintHosei, mStkPaint);
                            mStkPaint.setTextSize(mTextSize);
                            mStkPaint.setStrokeWidth(mTextSize / mStroke);
                        }
                    }

                    if (cv != null) {
                        mStkPaintSashifuda.setStyle(Paint.Style.STROKE);
                        // The Sashifuda outline width comes from the fixed size, while x and the
                        // baseline stay at view scale.
                        mStkPaintSashifuda.setStrokeWidth(mTextSizeSashifuda / mStroke);

                        if (isHalfAlphanumeric(msg) == true) {
                            mStkPaintSashifuda.setTextSize(mTextSizeSashifuda - (mTextSizeSashifuda / 3));
                            cv.drawText(msg, drawX, value - (value / 10), mStkPaintSashifuda);
                            mStkPaintSashifuda.setTextSize(mTextSizeSashifuda);
                        } else {
                            cv.drawText(msg, drawX, value, mStkPaintSashifuda);
                        }
                    }
                }
                if (mShadowColor != null) {
                    // Zero offsets turn the shadow into a halo of blur mRadius around the glyph.
                    // Color.parseColor throws IllegalArgumentException on a string it cannot
                    // parse. Only mPaint gets the shadow, so outlines have none.
                    mPaint.setShadowLayer(mRadius, 0f, 0f, Color.parseColor(mShadowColor));
                } else {
                    mPaint.setShadowLayer(0f, 0f, 0f, 0);
                }

                if (isHalfAlphanumeric(msg) == true) {
                    mPaint.setTextSize(textSize06);
                    if (mStroke > 0) {
                        // With outlining on, half-width fills go to the layer that is composited
                        // after the loop, above every outline drawn here. Full-width fills go
                        // straight to the view canvas.
                        resultCanvasStroke.drawText(msg, drawX, value - (value / 10), mPaint);
                    } else {
                        canvas.drawText(msg, drawX, value - (value / 10), mPaint);
                    }
                    mPaint.setTextSize(mTextSize);
                } else {
                    canvas.drawText(msg, drawX, value, mPaint);
                }

                if (resultCanvas != null) {
                    if (isHalfAlphanumeric(msg) == true) {
                        // Scaled fills follow the same multiply-and-restore rule as the scaled
                        // outlines.
                        mPaint.setTextSize(textSize06 * mPrintHosei);
                        resultCanvas.drawText(msg, drawX * mPrintHosei, (value - (value / 10)) * mPrintHosei, mPaint);
                        mPaint.setTextSize(mTextSize);
                    } else {
                        mPaint.setTextSize(mTextSize * mPrintHosei);
                        resultCanvas.drawText(msg, drawX * mPrintHosei, value * mPrintHosei, mPaint);
                        mPaint.setTextSize(mTextSize);
                    }
                }

                if (cv != null) {
                    if (isHalfAlphanumeric(msg) == true) {
                        mPaintSashifuda.setTextSize(mTextSizeSashifuda - (mTextSizeSashifuda / 3));
                        cv.drawText(msg, drawX, value - (value / 10), mPaintSashifuda);
                        mPaintSashifuda.setTextSize(mTextSizeSashifuda);
                    } else {
                        cv.drawText(msg, drawX, value, mPaintSashifuda);
                    }
                }

                // Advances x for left alignment. In centered mode, drawX is recomputed at the top
                // of the next pass instead.
                drawX += w;
                nextHeight += mCharaSize;
            }
            // The layer is drawn at the origin without scaling, so its view-scale content lines up
            // with the glyphs drawn directly.
            if (mStroke > 0) {
                canvas.drawBitmap(mTextBitmapStroke, 0, 0, null);
            }

            // 次回の描画のためにテキスト幅の合計をリセットする
            input_text_length = 0;
        }
    }

    /**
     * Integer share of the height per char: 200 over 4 chars gives 50. A strlen of 0 throws
     * ArithmeticException.
     */
    public int charHeight(int strlen, int height) {
        return (height / strlen);
    }

    /**
     * Half the gap between a char's slot and the text size: slot 50 and size 40 give 25 − 20 = 5.
     */
    public int oneCharHeight(int charHeight, int testSize) {
        return (charHeight / 2) - (testSize / 2);
    }

    /**
     * Returns the char at index my as a one-char string. An index outside 0..length−1 throws
     * StringIndexOutOfBoundsException.
     */
    public String getOneMessage(int my) {
        return String.valueOf(mMessage.charAt(my));
    }

    /**
     * Draws the row on mCanvas with a simpler layout that treats each char as a square of
     * mTextSize width. It draws no outline, shadow or extra bitmap, and gives half-width chars no
     * special size. It needs mCanvas and mPaint to be set.
     */
    private void setName() {
        int strLen = mMessage.length();

        int strX = 0;
        if (mYose == 0) {
            strX = mCanvas.getWidth() / 2;
        } else {
            strX = 0;
        }
        mCanvasHeight = mCanvas.getHeight();

        int strY = 0;
        int value = 0;
        String msg;

        if (strLen > 0) {
            mTextSize = mCanvas.getHeight();
            value = mCanvas.getHeight() - (mTextSize / 8);
            mCharaSize = mTextSize;
            // 高さチェック用の基準値（1文字ごとに文字サイズ分ずつ増やす）
            int nextHeight = mTextSize;

            strY = (strLen * (mTextSize)) / 2;

            // Shrinks until strLen × size fits the canvas width. Four chars on a 500 × 200 canvas
            // drop from 200 to 125, and the baseline becomes 100 + 62 − 15 = 147.
            int widths = strLen * mTextSize;
            int canvasWidths = mCanvas.getWidth();
            if (widths > canvasWidths) {
                while (widths > canvasWidths) {
                    mTextSize = mTextSize - 1;
                    widths = strLen * mTextSize;
                }
                value = mCanvas.getHeight() / 2 + (mTextSize / 2) - (mTextSize / 8);
            }

            mPaint.setTextSize(mTextSize);

            for (int i = 0; i < strLen; i++) {
                msg = getOneMessage(i);
                mHeightCheck = 0;
                mHeightCheck += nextHeight;
                mHeightCheck += mPadding;

                // Slot i starts at strX plus i sizes; when centered, half the row width is
                // subtracted. Four chars of 125 in a 500 px canvas therefore start at 0, 125, 250
                // and 375.
                int drawX = strX + (mTextSize * i);

                strY = (strLen * (mTextSize)) / 2;
                int leftWidth = 0;
                if (mYose == 0) {
                    leftWidth = (strLen * mTextSize) / 2;
                    drawX = (drawX - leftWidth);
                }

                if (mFont != null) {
                    if (!mFont.equals("")) {
                        mPaint.setTypeface(mFont);
                    }
                }
                mCanvas.drawText(msg, drawX, value, mPaint);
                nextHeight += mCharaSize;
            }
        }
    }

    private int getTextWidth(Paint paint, String s) {
        // Rounds the measured advance up to whole pixels, so 59.2 px counts as 60.
        return (int) Math.ceil(paint.measureText(s));
    }

    private int getTextHeight(Paint paint) {
        Paint.FontMetrics fontMetrics = paint.getFontMetrics();
        float topY = fontMetrics.top;
        float bottomY = fontMetrics.bottom;
        // Adds the absolute ascent, descent and leading and rounds up: ascent −30.5, descent 8 and
        // leading 0 give 39.
        return (int) Math.ceil(
                        Math.abs(fontMetrics.ascent) + Math.abs(fontMetrics.descent) + Math.abs(fontMetrics.leading)
        );
    }

    /**
     * 0 or a negative value turns the outline off, since onDraw checks mStroke > 0. Otherwise it
     * is the divisor of the text size that gives the stroke width.
     */
    public void setStroke(int Stroke) {
        mStroke = Stroke;
        invalidate();
    }

    /**
     * Both outline paints are built together, so one null check covers both. The stored color lets
     * the paint rebuild in onTextChanged keep it.
     */
    public void setStrokeColor(int Color) {
        if (mStkPaint != null) {
            mStkPaint.setColor(Color);
            mStkPaintSashifuda.setColor(Color);
        }
        mStrokeColor = Color;
        invalidate();
    }

    /**
     * ColorInfo is kept as a string and parsed at draw time; null clears the shadow. Radius is the
     * blur radius passed to setShadowLayer.
     */
    public void setShadow(String ColorInfo, float Radius) {
        mShadowColor = ColorInfo;
        mRadius = Radius;
        invalidate();
    }

    private void init(Context context, AttributeSet attrs, int defStyle) {
    }

    /**
     * True when s is one or more ASCII letters or digits, or exactly one of the listed symbols. An
     * empty string, a space, a slash or any full-width char gives false. onDraw passes one char at
     * a time.
     */
    private boolean isHalfAlphanumeric(String s) {
        String regex1 = "^[0-9a-zA-Z]+$";
        if (Pattern.matches(regex1, s) == true) {
            return true;
        } else {
            // その他の半角記号をチェック
            String regex2 = "\\.";
            if (Pattern.matches(regex2, s) == true) {
                return true;
            }
            regex2 = "\\,";
            if (Pattern.matches(regex2, s) == true) {
                return true;
            }
            regex2 = "\\$";
            if (Pattern.matches(regex2, s) == true) {
                return true;
            }
            regex2 = "\\%";
            if (Pattern.matches(regex2, s) == true) {
                return true;
            }
            regex2 = "\\@";
            if (Pattern.matches(regex2, s) == true) {
                return true;
            }
            regex2 = "\\#";
            if (Pattern.matches(regex2, s) == true) {
                return true;
            }
            regex2 = "\\!";
            if (Pattern.matches(regex2, s) == true) {
                return true;
            }
            regex2 = "\\&";
            if (Pattern.matches(regex2, s) == true) {
                return true;
            }
            regex2 = "\\^";
            if (Pattern.matches(regex2, s) == true) {
                return true;
            }
            regex2 = "\\*";
            if (Pattern.matches(regex2, s) == true) {
                return true;
            }
            regex2 = "\\+";
            if (Pattern.matches(regex2, s) == true) {
                return true;
            }
            regex2 = "\\-";
            if (Pattern.matches(regex2, s) == true) {
                return true;
            }
            regex2 = "\\_";
            if (Pattern.matches(regex2, s) == true) {
                return true;
            }
            regex2 = "\\?";
            if (Pattern.matches(regex2, s) == true) {
                return true;
            }
            regex2 = "\\:";
            if (Pattern.matches(regex2, s) == true) {
                return true;
            }
            regex2 = "\\;";
            if (Pattern.matches(regex2, s) == true) {
                return true;
            }
            // Matches the yen sign U+00A5; a backslash before a non-alphabetic char only escapes
            // it.
            regex2 = "\\\u00A5";
            if (Pattern.matches(regex2, s) == true) {
                return true;
            }
            regex2 = "\\{";
            if (Pattern.matches(regex2, s) == true) {
                return true;
            }
            regex2 = "\\}";
            if (Pattern.matches(regex2, s) == true) {
                return true;
            }
            regex2 = "\\[";
            if (Pattern.matches(regex2, s) == true) {
                return true;
            }
            regex2 = "\\]";
            if (Pattern.matches(regex2, s) == true) {
                return true;
            }
            regex2 = "\\(";
            if (Pattern.matches(regex2, s) == true) {
                return true;
            }
            regex2 = "\\)";
            if (Pattern.matches(regex2, s) == true) {
                return true;
            }
            regex2 = "\\~";
            if (Pattern.matches(regex2, s) == true) {
                return true;
            }
            else {
                return false;
            }
        }
    }

    /**
     * Returns a new bitmap of the same size that holds only the traced outlines of the input's
     * shapes, in the given color and stroke thickness, softened by a blur. The input bitmap is
     * only read and copied.
     */
    private Bitmap rinkaku(Bitmap bitmap, int stroke, int color_r, int color_g, int color_b) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int pixels[] = new int[width * height];
        Bitmap backBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);

        // opencvの縁取りの関係上、完全な黒は個別に処理する。
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                int index = y * width + x;
                if (pixels[index] == Color.BLACK) {
                    // Nudging opaque black to blue 1 keeps black glyphs out of the all-zero mask
                    // below. That way, the mask picks out only the transparent background.
                    pixels[index] = Color.argb(255, 0, 0, 1);
                }
            }
        }
        backBitmap.eraseColor(Color.argb(0, 0, 0, 0));
        backBitmap.setPixels(pixels, 0, width,0,0, width, height);

        {
            // src画像準備
            Mat src = new Mat();
            Utils.bitmapToMat(backBitmap, src);

            // HSVに変換して黒の部分をマスクとして抽出
            Mat hsv = new Mat();
            Mat mask = new Mat();
            // 解析結果出力用
            Mat channels = new Mat();
            Mat alpha = new Mat();
            Imgproc.cvtColor(src, hsv, Imgproc.COLOR_RGB2HSV, 4);
            // Both bounds are zero, so only pixels with hue, saturation and value all 0 enter the
            // mask. After the step above, those are the transparent background pixels.
            Core.inRange(hsv, new Scalar(0, 0, 0, 0), new Scalar(0, 0, 0, 0), mask);

            // 輪郭の階層情報
            Mat openKernel = Mat.zeros(new Size(5, 5), CvType.CV_8UC1);
            // 輪郭/外輪郭抽出
            // 画像は白黒反転させる
            Mat reverseMask = mask.clone();
            // Inverting turns the glyph area white so that findContours traces it. The third Mat
            // passed to findContours receives the hierarchy.
            Core.bitwise_not(mask, reverseMask);
            ArrayList<MatOfPoint> contours = new ArrayList<MatOfPoint>();
            Imgproc.findContours(reverseMask, contours, openKernel, Imgproc.RETR_TREE, Imgproc.CHAIN_APPROX_SIMPLE);
            // Mat.ones on a 3-channel type sets only the first channel to 1, so every pixel is (1,
            // 0, 0). Squaring it with mul keeps that value.
            Mat dstMat = Mat.ones(new Size(mask.width(), mask.height()), CvType.CV_8UC3);
            Mat dstMatColored = dstMat.mul(dstMat, 1);
            // contourIdx −1 draws every contour onto that (1, 0, 0) background.
            Imgproc.drawContours(dstMatColored, contours, -1, new Scalar(color_r, color_g, color_b), stroke);

            Bitmap copyBitmap = bitmap.copy(Bitmap.Config.ARGB_8888, true);
            // MatからBitmapへ変換
            Utils.matToBitmap(dstMatColored, copyBitmap);

            // 背景色のピクセルを透明にする
            int copyWidth = copyBitmap.getWidth();
            int copyHeight = copyBitmap.getHeight();
            int pixelsCopy[] = new int[copyWidth * copyHeight];
            backBitmap = Bitmap.createBitmap(copyWidth, copyHeight, Bitmap.Config.ARGB_8888);
            copyBitmap.getPixels(pixelsCopy, 0, copyWidth, 0, 0, copyWidth, copyHeight);
            for (int y = 0; y < copyHeight; y++) {
                for (int x = 0; x < copyWidth; x++) {
                    int index = y * copyWidth + x;
                    // The (1, 0, 0) background returns from matToBitmap as opaque argb(255, 1, 0,
                    // 0). Making it fully transparent leaves just the contour lines.
                    if (pixelsCopy[index] == Color.argb(255, 1, 0, 0)) {
                        pixelsCopy[index] = 0;
                    }
                }
            }
            backBitmap.eraseColor(Color.argb(0, 0, 0, 0));
            backBitmap.setPixels(pixelsCopy, 0, copyWidth,0,0, copyWidth, copyHeight);

            Mat editMat = new Mat();
            Mat copySrc = new Mat();
            Utils.bitmapToMat(backBitmap, copySrc);
            // ガウシアンブラー
            Imgproc.GaussianBlur(copySrc, editMat, new Size(41, 41), 3, 3);
            Core.addWeighted(copySrc, 0.6, editMat, 0.4, 0, editMat);
            // MatからBitmapへ変換
            Utils.matToBitmap(editMat, backBitmap);
            // Mats hold native memory, so each one, including every contour, is released here
            // instead of being left to the garbage collector.
            src.release();
            hsv.release();
            mask.release();
            channels.release();
            alpha.release();
            openKernel.release();
            reverseMask.release();
            dstMat.release();
            dstMatColored.release();
            editMat.release();
            copySrc.release();
            for (MatOfPoint contour : contours) {
                contour.release();
            }
        }
        return backBitmap;
    }
}
