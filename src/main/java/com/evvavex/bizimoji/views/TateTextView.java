/*
 * Shows the text as a single vertical column, one character per row, on every draw, and renders
 * the same glyphs into two off-screen bitmaps: one the size of the view, and one mPrintHosei times
 * larger in each dimension. onTextChanged strips surrogate code units and rebuilds the paints. The
 * colour, stroke, typeface and alignment setters write shared fields and usually request a redraw.
 * onDraw reads those fields, fits a per-character size to the view and draws each glyph on all
 * three canvases. Paints are null until the first non-empty text change, and both bitmaps stay
 * null until a draw runs with text. rinkaku is a separate OpenCV helper that traces glyph outlines
 * in a bitmap.
 */
package com.evvavex.bizimoji.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.text.Editable;
import android.util.AttributeSet;
import android.widget.EditText;

import java.util.ArrayList;
import java.util.List;

import org.opencv.android.Utils;
import org.opencv.core.Core;
import org.opencv.core.CvType;
import org.opencv.core.Mat;
import org.opencv.core.MatOfPoint;
import org.opencv.core.Scalar;
import org.opencv.core.Size;
import org.opencv.imgproc.Imgproc;

/**
 * Callers read the results through getTextBitmap and getTextBitmapSashifuda, which return whatever
 * the last qualifying onDraw produced.
 */
public class TateTextView extends EditText
{
    /**
     * Holds the characters drawn, one per row. onTextChanged fills it with surrogate halves
     * removed, but SetText stores its argument unfiltered.
     */
    private String mMessage = "";
    private String mMessagePlus = "";
    private Paint mPaint;
    private Paint mStkPaint;
    private Paint mPaintRotate;
    /**
     * Starts at 40, and each drawn frame overwrites it with the canvas width minus 80, possibly
     * shrunk further. onTextChanged compares the message length with whatever size the last frame
     * left here.
     */
    private int mTextSize = 40;
    private int mHeightCheck = 0;
    private int mCharaSize = 40;
    private int mCanvasHeight = 0;
    private int mOneHeight = 40;
    private int mStrokeColor;
    private int mTextColor = Color.BLACK;
    /**
     * Set in onTextChanged. For example, with mTextSize still 40 before the first draw, a
     * 5-character message gives 40 + 200 = 240, and a 50-character message gives 200.
     */
    private int mPadding = 200;
    private boolean mRotateFlag = false;
    private int mTextWidthPos;
    /**
     * In onDraw, 0 shifts the whole column so it is centred vertically; any other value leaves the
     * first baseline at one character size from the top.
     */
    private int mYose;
    /**
     * Zero or less means no outline is drawn. Otherwise, full-width characters get a stroke of
     * mTextSize / mStroke, and half-width characters get mStroke pixels on screen.
     */
    private int mStroke;
    private Typeface mFont;
    private Context mContext;
    // 位置調整のための変数たち
    static {
        // Runs once, when the class is first loaded, so the native OpenCV code behind the Mat,
        // Core, Imgproc and Utils calls in rinkaku is present. If the library cannot be found,
        // class initialisation fails.
        System.loadLibrary("opencv_java4");
    }
    private Bitmap mTextBitmap;
    /**
     * Each dimension is mPrintHosei times the view canvas. A 300 x 1200 view gives a 3000 x 12000
     * ARGB_8888 bitmap: 36,000,000 pixels at 4 bytes each.
     */
    private Bitmap mTextSashifudaBitmap;
    private Paint mPaintSashifuda;
    private Paint mStkPaintSashifuda;
    /**
     * Default size for the Sashifuda paints. setFontName resets it to 542 and lowers it by 80 for
     * certain font files.
     */
    private int mTextSizeSashifuda = 542;
    private int mCanvasSizeSashifuda = 632;
    private String mFontName = "";
    /**
     * Multiplier from view coordinates to Sashifuda bitmap coordinates. Positions, text sizes,
     * stroke widths, rotation pivots and translations are all multiplied by it.
     */
    private int mPrintHosei = 10;

    /*********************************************************************************************
     * Basic setting
     */
    public TateTextView(Context context) {
        super(context);
        mContext = context;
        // init has an empty body, so each constructor in effect only records the context alongside
        // the superclass setup.
        init(context, null, 0);
    }


    public TateTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        init(context, attrs, 0);
    }

    public TateTextView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        mContext = context;
        init(context, attrs, defStyle);
    };

    /**
     * Only replaces mMessage. It does not filter surrogates, build paints or call invalidate, so
     * nothing is drawn unless paints already exist and a later redraw happens.
     */
    public void SetText(Editable text) {
        mMessage = text.toString();
    }
    /**
     * Returns the filtered message kept for drawing, not the EditText's editable content.
     */
    public String GetText() {
        return mMessage;
    }


    /**
     * mPaint is null until the first non-empty text change. A typeface set before then is
     * recorded in mFont and applied when the paints are built. A non-null mPaint implies the other
     * paints exist too, since they are created together.
     */
    @Override public void setTypeface(Typeface tf) {
        super.setTypeface(tf);

        // A null typeface still reaches the superclass, but mFont keeps its earlier value, so
        // custom drawing keeps using the last non-null font.
        if (tf != null) {
            mFont = tf;
        }
        if (tf != null && mPaint != null) {
            mPaint.setTypeface(tf);
            mStkPaint.setTypeface(tf);

            mPaintSashifuda.setTypeface(tf);
            mStkPaintSashifuda.setTypeface(tf);
        }
    }

    /**
     * Returns the font recorded by setTypeface, or null if none was set. The superclass's value is
     * fetched and discarded.
     */
    @Override
    public Typeface getTypeface() {
        super.getTypeface();
        return mFont;
    }


    @Override
    public void setTextColor(int color) {
        // mTextColor is stored even when no paints exist yet, so onTextChanged can apply it when
        // it builds them. No redraw is requested here.
        super.setTextColor(color);
        mTextColor = color;
        if (mPaint != null) {
            mPaint.setColor(color);
            mPaintSashifuda.setColor(color);
        }
    }

    /**
     * Same paint update as setTextColor, but it leaves EditText's own text colour alone and forces
     * a redraw.
     */
    public void setTextColor2(int color) {
        mTextColor = color;
        if (mPaint != null) {
            mPaint.setColor(color);
            mPaintSashifuda.setColor(color);
        }
        invalidate();
    }

    /**
     * Stored for the paints that onTextChanged will create, and applied right away to the outline
     * paints if they already exist.
     */
    public void setStrokeColor(int color) {
        if (mStkPaint != null) {
            mStkPaint.setColor(color);
            mStkPaintSashifuda.setColor(color);
        }
        mStrokeColor = color;
        invalidate();
    }

    /**
     * Null until onDraw has run with non-empty text and built paints. Each such draw creates a new
     * bitmap, so a reference kept by a caller shows only the frame it came from.
     */
    public Bitmap getTextBitmap() {
        return mTextBitmap;
    }

    public Bitmap getTextBitmapSashifuda() {
        return mTextSashifudaBitmap;
    }

    /**
     * The size always restarts from 542, so calling this again with another name does not stack
     * reductions. The four listed names (case-sensitive) give 462; any other name, or null, gives
     * 542.
     */
    public void setFontName(String font_name) {
        mTextSizeSashifuda = 542;
        mFontName = font_name;

        if (font_name != null)
        {
            if (mFontName.equals("BLKCHCRY.TTF"))
            {
                mTextSizeSashifuda -= 80;
            }
            else if (mFontName.equals("COLWELL_.ttf"))
            {
                mTextSizeSashifuda -= 80;
            }
            else if (mFontName.equals("INSULA__.ttf"))
            {
                mTextSizeSashifuda -= 80;
            }
            else if (mFontName.equals("Pacifico.ttf"))
            {
                mTextSizeSashifuda -= 80;
            }
        }
    }


    // The one when input text changes
    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        mMessage = text.toString();
        // An empty text leaves the existing paints as they are; onDraw then draws nothing because
        // the length is 0.
        if (text.length() > 0) {
            // Remove surrogate characters
            StringBuilder newText = new StringBuilder();
            // Tests each UTF-16 unit on its own, so both halves of a supplementary character such
            // as an emoji are dropped. This keeps each remaining char a whole character for
            // onDraw's one-char-per-row loop.
            for (int i = 0; i < mMessage.length(); i++) {
                char c = mMessage.charAt(i);
                if (String.valueOf(c).matches("[\\uD800-\\uDFFF]") == false) {
                    newText.append(c);
                }
            }
            mMessage = newText.toString();


            // Changeable paints
            mPaint = new Paint();
            mStkPaint = new Paint();
            mPaintRotate = new Paint();
            mPaint.setAntiAlias(true);
            mStkPaint.setAntiAlias(true);
            mPaintRotate.setAntiAlias(true);

            // Paints for Sashifuda
            mPaintSashifuda = new Paint();
            mPaintSashifuda.setAntiAlias(true);
            mStkPaintSashifuda = new Paint();
            mStkPaintSashifuda.setAntiAlias(true);

            // Settings
            mPaint.setColor(mTextColor);
            mPaintSashifuda.setColor(mTextColor);
            mStkPaint.setColor(mStrokeColor);
            mStkPaintSashifuda.setColor(mStrokeColor);
            // Compares the character count with the size the last frame left, or with 40 before
            // any draw.
            if (mMessage.length() < mTextSize) {
                mPadding = mTextSize + 200;
            } else {
                mPadding = 200;
            }
            if (mFont != null) {
                mPaint.setTypeface(mFont);
                mStkPaint.setTypeface(mFont);

                mPaintSashifuda.setTypeface(mFont);
                mStkPaintSashifuda.setTypeface(mFont);
            }
        }
    }

    public void setAlignment(int alignment)
    {
        mYose = alignment;
        invalidate();
    }

    /**
     * Like setAlignment but without invalidate, so the change shows only at the next redraw.
     */
    public void setAlignmentSetting(int alignment)
    {
        mYose = alignment;
    }

    public void setStroke(int stroke)
    {
        mStroke = stroke;
        invalidate();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int rigth, int bottom)
    {
        // Only delegates. Layout has no effect on the column, which is sized from the canvas
        // inside onDraw.
        super.onLayout(changed, left, top, rigth, bottom);

    }

    /*************************************************************************************************
     * Process of Text Drawing
     */
    @SuppressLint("DrawAllocation")
    @Override
    protected void onDraw(Canvas canvas)
    {
        // Basic data
        int length = mMessage.length();
        // Every size below comes from the canvas at draw time, so the column adapts to whatever
        // size the view is given.
        int height = canvas.getHeight();
        int width = canvas.getWidth() / 2; // To set much to the center
        mTextWidthPos = 0;

        // Canvas height
        mCanvasHeight = canvas.getHeight();
        // Skips all drawing, and leaves both bitmaps as they were, when there is no text, when
        // paints are not yet built (for example after SetText alone) or when the canvas has no
        // area.
        if(length > 0 && mPaint != null && canvas.getWidth() > 0 && canvas.getHeight() > 0) {
            // Character Size -> Adjust sizes
            mTextSize = canvas.getWidth() - 80; // Adjustability

            // Bitmap for texting
            // For Simple
            Canvas canvasForTextBitmap = null;
            if((canvas.getWidth() > 0) && (canvas.getHeight() > 0)){
                // Both bitmaps are recreated on every qualifying draw, so each holds exactly the
                // current frame.
                mTextBitmap = Bitmap.createBitmap(canvas.getWidth(), mCanvasHeight, Bitmap.Config.ARGB_8888);
                canvasForTextBitmap = new Canvas(mTextBitmap);
            }
            // For Sashifuda
            mTextSashifudaBitmap = Bitmap.createBitmap(canvas.getWidth() * mPrintHosei, mCanvasHeight * mPrintHosei, Bitmap.Config.ARGB_8888);
            Canvas canvasForTextSashifudaBitmap = new Canvas(mTextSashifudaBitmap);

            // Initial settings
            mCharaSize = mTextSize;
            // Algebraically, the end value is height/2 + size*length/2 - 6*(length-1). Example:
            // height 1000, size 220, length 3 gives start 500 + 440 - 330 = 610 and end 610 + 220
            // - 12 = 818. Because 1000 >= 660, no shrinking happens.
            int start_y1 = (height / 2) + (mCharaSize * (length - 1)) - ((mCharaSize * length) / 2);
            int true_end_y = start_y1 + mCharaSize - ((length - 1) * 6);
            canvas.getHeight();
            if (canvas.getHeight() < mCharaSize * length) // 字数に対してheightが足りない場合
            {
                // ここの数値を変えれば、調整可能
                while (canvas.getHeight() < true_end_y) {
                    mTextSize -= 1;
                    start_y1 = mCanvasHeight / 2 + (mTextSize * (length - 1)) - (mTextSize * length / 2);
                    true_end_y = start_y1 + mTextSize - ((length - 1) * 6);
                }
                mTextWidthPos = 0;
                mTextSize -= 12;
                width = canvas.getWidth() / 2;
                int oneHeightHalf = mTextSize / 2;
            }

            // TextSize
            mPaint.setTextSize(mTextSize);
            mStkPaint.setTextSize(mTextSize);
            // These sizes are temporary. Each drawText into the Sashifuda bitmap first switches
            // the paint to mTextSize * mPrintHosei, then restores this value afterwards.
            mPaintSashifuda.setTextSize(mTextSizeSashifuda);
            mStkPaintSashifuda.setTextSize(mTextSizeSashifuda);

            // For Each Character
            for (int i = 0; i < length; i++) {
                // Set the text size again if need be
                if(mStroke == 9)
                {
                    mStkPaintSashifuda.setTextSize(mTextSizeSashifuda - 80);
                    mPaintSashifuda.setTextSize(mTextSizeSashifuda - 80);

                    mStkPaintSashifuda.setTextSize(mTextSizeSashifuda);
                    mPaintSashifuda.setTextSize(mTextSizeSashifuda);
                }
                else if(mStroke == 12)
                {
                    mStkPaintSashifuda.setTextSize(mTextSizeSashifuda - 60);
                    mPaintSashifuda.setTextSize(mTextSizeSashifuda - 60);
                    mStkPaintSashifuda.setTextSize(mTextSizeSashifuda);
                    mPaintSashifuda.setTextSize(mTextSizeSashifuda);
                }
                else if(mStroke == 15)
                {
                    mStkPaintSashifuda.setTextSize(mTextSizeSashifuda - 40);
                    mPaintSashifuda.setTextSize(mTextSizeSashifuda - 40);
                    mStkPaintSashifuda.setTextSize(mTextSizeSashifuda);
                    mPaintSashifuda.setTextSize(mTextSizeSashifuda);
                }
                else if(mStroke == 20)
                {
                    mStkPaintSashifuda.setTextSize(mTextSizeSashifuda - 20);
                    mPaintSashifuda.setTextSize(mTextSizeSashifuda - 20);
                    mStkPaintSashifuda.setTextSize(mTextSizeSashifuda);
                    mPaintSashifuda.setTextSize(mTextSizeSashifuda);
                }
                else if(mStroke == 30)
                {
                    mStkPaintSashifuda.setTextSize(mTextSizeSashifuda - 10);
                    mPaintSashifuda.setTextSize(mTextSizeSashifuda - 10);
                    mStkPaintSashifuda.setTextSize(mTextSizeSashifuda);
                    mPaintSashifuda.setTextSize(mTextSizeSashifuda);
                }

                // One message & width & height
                String oneMessage = getOneMessage(i);
                // Measured with the on-screen paint and used only to centre the glyph
                // horizontally.
                int oneWidth = getTextWidth(mPaint, oneMessage);
                @SuppressLint({"DrawAllocation", "LocalSuppress"})
                int oneHeight = getTextHeight(mPaint);

                // Initial position
                int x = (canvas.getWidth() / 2) - (oneWidth / 2);
                int y = mTextSize * (i + 1);

                // Offsets for Sashifuda (not used when drawing)
                @SuppressLint({"DrawAllocation", "LocalSuppress"})
                int x2 = (canvasForTextSashifudaBitmap.getWidth() / 2) - (mTextSizeSashifuda / 2);
                int y2 = x2;
                if(mStroke == 9)
                {
                    x2 = (canvasForTextSashifudaBitmap.getWidth() / 2) - ((mTextSizeSashifuda - 80)  / 2);
                    y2 = x2;
                }
                else if(mStroke == 12)
                {
                    x2 = (canvasForTextSashifudaBitmap.getWidth() / 2) - ((mTextSizeSashifuda - 60)  / 2);
                    y2 = x2;
                }
                else if(mStroke == 15)
                {
                    x2 = (canvasForTextSashifudaBitmap.getWidth() / 2) - ((mTextSizeSashifuda - 40)  / 2);
                    y2 = x2;
                }
                else if(mStroke == 20)
                {
                    x2 = (canvasForTextSashifudaBitmap.getWidth() / 2) - ((mTextSizeSashifuda - 20)  / 2);
                    y2 = x2;
                }
                else if(mStroke == 30)
                {
                    x2 = (canvasForTextSashifudaBitmap.getWidth() / 2) - ((mTextSizeSashifuda - 10)  / 2);
                    y2 = x2;
                }
                // Counts as half-width: codes up to '~' (ASCII and control characters), the yen
                // sign, the overline, and the half-width katakana block FF61-FF9F. The same test,
                // negated, picks the full-width branch below.
                if( oneMessage.charAt(0) <= '~' || oneMessage.charAt(0) == '\u00A5' || oneMessage.charAt(0) == '\u203E' ||
                        (oneMessage.charAt(0) >= '\uFF61' && oneMessage.charAt(0) <= '\uFF9F') ) // 横向き(そのまま表示)の時
                {
                    x2 = (canvasForTextSashifudaBitmap.getWidth() / 2) - ((mTextSizeSashifuda)  / 2);
                    y2 = x2;
                }


                // After check, the amount of margin considering the size of character length
                if (mYose == 0) {
                    double double_charsize = (double) mTextSize;
                    y = (int) (y + (height / 2.0 - (double_charsize * length / 2.0)));
                }

                // Font
                if (mFont != null) {
                    if (!mFont.equals("")) {
                        mPaint.setTypeface(mFont);
                        mStkPaint.setTypeface(mFont);

                        mPaintSashifuda.setTypeface(mFont);
                        mStkPaintSashifuda.setTypeface(mFont);
                    }
                }

                // For long vowel
                if (oneMessage.equals("ー"))
                {
                    mRotateFlag = true;
                    // A new Rect is all zeros, so both exactCenter values are 0 and each pivot is
                    // the glyph origin (x, y), scaled by mPrintHosei on the Sashifuda canvas.
                    Rect bounds = new Rect();
                    // Each save here is paired with a restore through mRotateFlag. Without it, the
                    // rotation and translation would carry over to every later character.
                    canvas.save();
                    if(canvasForTextBitmap != null)
                    {
                        canvasForTextBitmap.save();
                    }
                    canvasForTextSashifudaBitmap.save();
                    canvas.rotate(90.0f, (x + bounds.exactCenterX()), (y + bounds.exactCenterY()));
                    if(canvasForTextBitmap != null)
                    {
                        canvasForTextBitmap.rotate(90.0f, (x + (bounds.exactCenterX())), (y + (bounds.exactCenterY())));
                    }
                    canvasForTextSashifudaBitmap.rotate(90.0f, (x * mPrintHosei) + (bounds.exactCenterX()), (y * mPrintHosei) + (bounds.exactCenterY()));

                    // Position adjustment
                    canvas.translate(-mTextSize + mTextSize/12, -mTextSize/12);
                    if(canvasForTextBitmap != null)
                    {
                        canvasForTextBitmap.translate(-mTextSize + mTextSize/12, -mTextSize/12);
                    }
                    canvasForTextSashifudaBitmap.translate((-mTextSize * mPrintHosei) + ((mTextSize * mPrintHosei)/12), (-mTextSize * mPrintHosei)/12);
                }

                // For full-width characters
                if(    !(oneMessage.charAt(0) <= '~' || oneMessage.charAt(0) == '\u00A5' || oneMessage.charAt(0) == '\u203E' ||
                        (oneMessage.charAt(0) >= '\uFF61' && oneMessage.charAt(0) <= '\uFF9F')   )      )
                {
                    // The outline is drawn before the fill, so the fill paints over the inner half
                    // of the stroke. Requiring mStroke > 0 also rules out the division by zero in
                    // the stroke width.
                    if (mStroke > 0) {
                        // Ordinary texts
                        mStkPaint.setStyle(Paint.Style.STROKE);
                        // Integer division: size 220 with mStroke 15 gives a 14-pixel stroke.
                        mStkPaint.setStrokeWidth(mTextSize / mStroke); // 線の太さ
                        if (oneMessage.equals("ー")) { // ー（長音符）の特殊処理
                            canvas.drawText(oneMessage, x + 20, y, mStkPaint); // Drawing text - Stroke
                        } else {
                            canvas.drawText(oneMessage, x, y, mStkPaint);
                        }
                        // for Bitmap
                        if (canvasForTextBitmap != null) {
                            if (oneMessage.equals("ー")) { // ー（長音符）の特殊処理
                                canvasForTextBitmap.drawText(oneMessage, x + 20, y, mStkPaint); // Drawing text - Stroke
                            } else {
                                canvasForTextBitmap.drawText(oneMessage, x, y, mStkPaint);
                            }
                        }

                        // Sashifuda
                        mStkPaintSashifuda.setStyle(Paint.Style.STROKE);
                        // Same ratio at print scale: 2200 / 15 = 146 pixels.
                        mStkPaintSashifuda.setStrokeWidth((mTextSize * mPrintHosei) / mStroke); // 線の太さ
                        if (oneMessage.equals("ー") && (mStroke > 0)) { // ー（長音符）の特殊処理
                            // Sashifuda
                            mStkPaintSashifuda.setTextSize(mTextSize * mPrintHosei);
                            canvasForTextSashifudaBitmap.drawText(oneMessage, (x + 20) * mPrintHosei, (y) * mPrintHosei, mStkPaintSashifuda); // Drawing text - Stroke
                            // Sashifuda reset
                            mStkPaintSashifuda.setTextSize(mTextSizeSashifuda);
                        } else {
                            // Sashifuda
                            mStkPaintSashifuda.setTextSize(mTextSize * mPrintHosei);
                            canvasForTextSashifudaBitmap.drawText(oneMessage, (x) * mPrintHosei, (y) * mPrintHosei, mStkPaintSashifuda);
                            // Sashifuda reset
                            mStkPaintSashifuda.setTextSize(mTextSizeSashifuda);
                        }
                    }

                    // Ordinary Texts
                    if (oneMessage.equals("ー") && (mStroke > 0)) {
                        canvas.drawText(oneMessage, x + 20, y, mPaint); // Drawing text - Letters
                    } else {
                        canvas.drawText(oneMessage, x, y, mPaint);
                    }

                    // for Bitmap
                    if (canvasForTextBitmap != null) {
                        if (oneMessage.equals("ー") && (mStroke > 0)) { // Exception procedure for ー
                            canvasForTextBitmap.drawText(oneMessage, x + 20, y, mPaint);
                        } else {
                            canvasForTextBitmap.drawText(oneMessage, x, y, mPaint);
                        }
                    }

                    // Sashifuda
                    if (oneMessage.equals("ー") && (mStroke > 0)) { // Exception procedure for ー
                        mPaintSashifuda.setTextSize(mTextSize * mPrintHosei);
                        canvasForTextSashifudaBitmap.drawText(oneMessage, (x + 20) * mPrintHosei, (y) * mPrintHosei, mPaintSashifuda);
                        // Sashifuda reset
                        mPaintSashifuda.setTextSize(mTextSizeSashifuda);
                    } else {
                        // Sashifuda
                        mPaintSashifuda.setTextSize(mTextSize * mPrintHosei);
                        canvasForTextSashifudaBitmap.drawText(oneMessage, (x) * mPrintHosei, (y) * mPrintHosei, mPaintSashifuda);
                        // Sashifuda reset
                        mPaintSashifuda.setTextSize(mTextSizeSashifuda);
                    }

                }
                else // Half-width characters
                {
                    // Half-width characters use mStroke directly as a pixel width on screen, while
                    // the Sashifuda bitmap still uses the size ratio. So mStroke 15 gives 15
                    // pixels on screen but 146 in the large bitmap when the size is 220.
                    if (mStroke > 0) {
                        mStkPaint.setStyle(Paint.Style.STROKE);
                        mStkPaint.setStrokeWidth(mStroke); // 線の太さ
                        canvas.drawText(oneMessage, x, y, mStkPaint); // Drawing text - Stroke
                        // for Bitmap
                        if (canvasForTextBitmap != null) {
                            canvasForTextBitmap.drawText(oneMessage, x, y, mStkPaint); /// Drawing text - Stroke
                        }

                        // Sashifuda
                        mStkPaintSashifuda.setStyle(Paint.Style.STROKE);
                        mStkPaintSashifuda.setStrokeWidth((mTextSize * mPrintHosei) / mStroke); // 線の太さ

                        // Sashifuda
                        mStkPaintSashifuda.setTextSize(mTextSize * mPrintHosei);
                        if( oneMessage.charAt(0) >= 'a' && oneMessage.charAt(0) <= 'z' )
                        {
                            if (oneMessage.charAt(0) == 'j' || oneMessage.charAt(0) == 'i' || oneMessage.charAt(0) == 'r' || oneMessage.charAt(0) == 't' || oneMessage.charAt(0) == 'f' || oneMessage.charAt(0) == 'l')
                            {
                                x2 = (canvasForTextSashifudaBitmap.getWidth() / 2) - (mTextSizeSashifuda / 8);
                                y2 = x2;
                            }
                            else if(oneMessage.charAt(0) == 'w')
                            {
                                x2 = (canvasForTextSashifudaBitmap.getWidth() / 2) - (mTextSizeSashifuda / 3);
                                y2 = x2;
                            }
                            else if(oneMessage.charAt(0) == 'm')
                            {
                                x2 = (canvasForTextSashifudaBitmap.getWidth() / 2) - (mTextSizeSashifuda / 3);
                                y2 = x2;
                            }
                            else
                            {
                                x2 = (canvasForTextSashifudaBitmap.getWidth() / 2) - (mTextSizeSashifuda / 4);
                                y2 = x2;
                            }
                        }
                        else
                        {
                            if (oneMessage.charAt(0) == 'W')
                            {
                                x2 = (canvasForTextSashifudaBitmap.getWidth() / 2) - (mTextSizeSashifuda / 3);
                                y2 = x2;
                            }
                            else if(oneMessage.charAt(0) == 'I')
                            {
                                x2 = (canvasForTextSashifudaBitmap.getWidth() / 2) - (mTextSizeSashifuda / 6);
                                y2 = x2;
                            }
                            else if(oneMessage.charAt(0) == 'M') {
                                x2 = (canvasForTextSashifudaBitmap.getWidth() / 2) - (mTextSizeSashifuda / 3);
                                y2 = x2;
                            }
                            else
                            {
                                x2 = (canvasForTextSashifudaBitmap.getWidth() / 2) - (mTextSizeSashifuda / 3);
                                y2 = x2;

                            }
                        }

                        canvasForTextSashifudaBitmap.drawText(oneMessage, (x) * mPrintHosei, (y) * mPrintHosei, mStkPaintSashifuda); // Drawing text - Stroke

                        // Sashifuda reset
                        mStkPaintSashifuda.setTextSize(mTextSizeSashifuda);
                    }

                    // Ordinary Texts
                    canvas.drawText(oneMessage, x, y, mPaint); // Drawing text - Letters
                    // for Bitmap
                    if (canvasForTextBitmap != null) {
                        canvasForTextBitmap.drawText(oneMessage, x, y, mPaint); // Drawing text - Letters
                    }

                    // Sashifuda
                    mPaintSashifuda.setTextSize(mTextSize * mPrintHosei);
                    if( oneMessage.charAt(0) >= 'a' && oneMessage.charAt(0) <= 'z' )
                    {
                        if (oneMessage.charAt(0) == 'j' || oneMessage.charAt(0) == 'i' || oneMessage.charAt(0) == 'r' || oneMessage.charAt(0) == 't' || oneMessage.charAt(0) == 'f' || oneMessage.charAt(0) == 'l')
                        {
                            x2 = (canvasForTextSashifudaBitmap.getWidth() / 2) - (mTextSizeSashifuda / 8);
                            y2 = x2;
                        }
                        else if(oneMessage.charAt(0) == 'w')
                        {
                            x2 = (canvasForTextSashifudaBitmap.getWidth() / 2) - (mTextSizeSashifuda / 3);
                            y2 = x2;
                        }
                        else if(oneMessage.charAt(0) == 'm')
                        {
                            x2 = (canvasForTextSashifudaBitmap.getWidth() / 2) - (mTextSizeSashifuda / 3);
                            y2 = x2;
                        }
                        else
                        {
                            x2 = (canvasForTextSashifudaBitmap.getWidth() / 2) - (mTextSizeSashifuda / 4);
                            y2 = x2;
                        }
                    }
                    else
                    {
                        if (oneMessage.charAt(0) == 'W')
                        {
                            x2 = (canvasForTextSashifudaBitmap.getWidth() / 2) - (mTextSizeSashifuda / 3);
                            y2 = x2;
                        }
                        else if(oneMessage.charAt(0) == 'I')
                        {
                            x2 = (canvasForTextSashifudaBitmap.getWidth() / 2) - (mTextSizeSashifuda / 6);
                            y2 = x2;
                        }
                        else if(oneMessage.charAt(0) == 'M') {
                            x2 = (canvasForTextSashifudaBitmap.getWidth() / 2) - (mTextSizeSashifuda / 3);
                            y2 = x2;
                        }
                        else
                        {
                            x2 = (canvasForTextSashifudaBitmap.getWidth() / 2) - (mTextSizeSashifuda / 3);
                            y2 = x2;
                        }
                    }
                    canvasForTextSashifudaBitmap.drawText(oneMessage, (x) * mPrintHosei, (y) * mPrintHosei, mPaintSashifuda);
                    // Sashifuda reset
                    mPaintSashifuda.setTextSize(mTextSizeSashifuda);

                }

                // Restore the rotated canvas
                if (mRotateFlag) {
                    canvas.restore();
                    if(canvasForTextBitmap != null)
                    {
                        canvasForTextBitmap.restore();
                    }
                    canvasForTextSashifudaBitmap.restore();
                    mRotateFlag = false;
                }

            }

        }

    }

    // Calculating the height of one character
    public int charHeight(int length, int height)
    {
        // Throws ArithmeticException when length is 0.
        return height / length;
    }

    @SuppressLint("DrawAllocation")
    public int oneCharHeight(int char_height, int textsize)
    {
        // Offset that centres textsize within char_height. For example, 200 and 40 give 80.
        return (char_height / 2) - (textsize / 2);
    }

    // Getting one letter
    public String getOneMessage(int cnt)
    {
        // Returns a single UTF-16 unit. An index outside the message throws
        // StringIndexOutOfBoundsException.
        return String.valueOf(mMessage.charAt(cnt));
    }

    // Functions calculating the height and the width of one letter
    private int getTextWidth(Paint p, String text)
    {
        // Rounds up so a fractional advance never yields a width one pixel short.
        return (int)Math.ceil(p.measureText(text));
    }
    private int getTextHeight(Paint p)
    {
        Paint.FontMetrics fontMetrics = p.getFontMetrics();
        // Adds the magnitudes of ascent, descent and leading, since ascent is negative, then
        // rounds up to whole pixels.
        return (int)Math.ceil(Math.abs(fontMetrics.ascent) + Math.abs(fontMetrics.descent) + Math.abs(fontMetrics.leading));
    }


    /**
     * Returns a new bitmap holding the traced outlines of the input's non-background pixels, drawn
     * in the given RGB colour with thickness param, then softened by blending with a blur. The
     * input bitmap is only read and copied.
     */
    private Bitmap rinkaku(Bitmap bitmap, int param, int color_r, int color_g, int color_b) {//輪郭のビットマップを作成
        int[] pixels;//pixelのint配列

        int w = bitmap.getWidth();//bitmapの横の長さを取得
        int h = bitmap.getHeight();//縦の長さを取得

        pixels = new int[w * h];//ピクセル配列を確保

        Bitmap bmp_new = Bitmap.createBitmap(w, h,Bitmap.Config.ARGB_8888);//ARGB_8888のbitmapを作成

        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);//bitampのpixelsを取得



        for (int y = 0; y < h; y++)//縦
        {
            for (int x = 0; x < w; x++)//横
            {
                int c = pixels[y * w + x];
                // Moves exactly opaque black to 0xff000001, so the black text pixels are no longer
                // the plain black colour value before conversion.
                if (c == Color.BLACK) {
                    pixels[y * w + x] = 0xff000001;
                }
            }
        }

        bmp_new.eraseColor(Color.argb(0, 0, 0, 0));//bmpを初期化する
        bmp_new.setPixels(pixels, 0, w, 0, 0, w, h);

        Mat matSrc = new Mat();//bitmapを引数にcv画像を作成
        Utils.bitmapToMat(bmp_new, matSrc);//bitmapをcv画像に変換

        Mat hsv = new Mat();
        Mat mask = new Mat();
        Mat hierarchey = new Mat();
        Mat dst = new Mat();

        Imgproc.cvtColor(matSrc, hsv, Imgproc.COLOR_RGB2HSV, 4);//色形式を変換
        // With zero for both bounds, the mask selects pixels whose converted channels are all
        // zero. The bitwise inverse below is the content area that findContours traces.
        Core.inRange(hsv, new Scalar(0, 0, 0, 0), new Scalar(0, 0, 0, 0), mask);

        Mat element8 = Mat.zeros(new Size(5, 5), CvType.CV_8UC1);

        Mat dst2 = mask.clone();
        Core.bitwise_not(mask, dst2);

        List< MatOfPoint> contours = new ArrayList< MatOfPoint>();
        // The third argument receives the contour hierarchy, so the zero contents of element8 are
        // overwritten. Index -1 in drawContours draws every contour found.
        Imgproc.findContours(dst2, contours, element8, Imgproc.RETR_TREE, Imgproc.CHAIN_APPROX_SIMPLE);

        Mat mask1 = Mat.ones(new Size(mask.width(), mask.height()), CvType.CV_8UC3);
        dst = mask1.mul(mask1, 1);
        Imgproc.drawContours(dst, contours, -1, new Scalar(color_r, color_g , color_b), param);

        Bitmap bmpSbase = bitmap.copy(Bitmap.Config.ARGB_8888, true);//輪郭を用意
        Utils.matToBitmap(dst, bmpSbase);

        int bmpSbase_width = bmpSbase.getWidth();
        int bmpSbase_height = bmpSbase.getHeight();

        int[] bmpSbase_pixels = new int[bmpSbase_width * bmpSbase_height];

        Bitmap bmpSbase_w = Bitmap.createBitmap(bmpSbase_width, bmpSbase_height,Bitmap.Config.ARGB_8888);

        bmpSbase.getPixels(bmpSbase_pixels, 0, bmpSbase_width, 0, 0, bmpSbase_width, bmpSbase_height);


        for (int y = 0; y < bmpSbase_height; y++) //縦
        {
            for (int x = 0; x < bmpSbase_width; x++) //横
            {
                int c = bmpSbase_pixels[y * bmpSbase_width + x];
                // Pixels still equal to 0xff010000 are where the three-channel ones image had no
                // contour drawn. They are made fully transparent so only the outline remains.
                if (c == 0xff010000) {
                    bmpSbase_pixels[y * bmpSbase_width + x] = 0x00000000;
                }
            }
        }

        bmpSbase_w.eraseColor(Color.argb(0, 0, 0, 0));
        bmpSbase_w.setPixels(bmpSbase_pixels, 0, bmpSbase_width, 0, 0, bmpSbase_width, bmpSbase_height);

        Mat CvtSingl_Sbase = new Mat();
        Mat CvtSingl_Sbase2 = new Mat();
        Utils.bitmapToMat(bmpSbase_w, CvtSingl_Sbase);

        Imgproc.GaussianBlur(CvtSingl_Sbase, CvtSingl_Sbase2, new Size(41, 41), 3, 3);//ぼかし CvtSingl_Sbase2

        // Weights of 0.6 for the sharp outline and 0.4 for the 41x41 blur, written into the blur
        // Mat, which becomes the returned image.
        Core.addWeighted(CvtSingl_Sbase, 0.6, CvtSingl_Sbase2, 0.4, 0, CvtSingl_Sbase2);

        Utils.matToBitmap(CvtSingl_Sbase2, bmpSbase_w);
        // Mat memory lives in native code, so each Mat and contour is released explicitly rather
        // than left to the Java garbage collector.
        matSrc.release();
        hsv.release();
        mask.release();
        hierarchey.release();
        dst.release();
        element8.release();
        dst2.release();
        mask1.release();
        CvtSingl_Sbase.release();
        CvtSingl_Sbase2.release();
        for (MatOfPoint contour : contours) {
            contour.release();
        }

        return bmpSbase_w;
    }


    /**
     * Receives every constructor's arguments but does nothing with them.
     */
    private void init(Context context, AttributeSet attrs, int defStyle) {
    }

    @Override
    public boolean performLongClick ()
    {
        // Returns true without calling the superclass, so the long press counts as handled and
        // EditText's own long-press behaviour does not run.
        return true;
    }
}
