/*
 * Lets the user trace a freehand outline over an image and reports its bounding box as a crop
 * area. Touch events record integer points in the parallel pointsX and pointsY lists and extend
 * both the static drawPath held by the main activity and the first entry of strokes, which onDraw
 * paints. While a finger is down, onDraw also renders a 2x magnified square around the touch into
 * one of the main activity's two preview views, and the touch handler picks which preview is
 * visible. On release the point extremes become the crop fields of the preview activity; in erase
 * mode, points near the finger are zeroed and the outline is rebuilt from those left.
 */
package com.brasalio.big.camera.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.brasalio.big.camera.R;
import com.brasalio.big.camera.activities.brasalio_MainActivity;
import com.brasalio.big.camera.activities.brasalio_PreviewActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@SuppressLint("NewApi")
public class DrawView extends ImageView {
    /**
     * Latest touch position in view coordinates; the magnifier scales about it and crops around
     * it.
     */
    private PointF touchPoint = null;

    /**
     * Anchor of the smoothed path: each quadratic segment uses it as control point and it only
     * advances when a point is at least 4 px away.
     */
    private float lastX = 0.0f;
    private Matrix matrix = null;

    Bitmap maskBitmap;
    /**
     * Holds the image given to setImageBitmap until the magnifier replaces it with the view's
     * drawing cache.
     */
    Bitmap cachedBitmap;

    private float lastY;
    /**
     * Half the view width, refreshed only by draws made while not magnifying; with the quarter
     * height below it bounds the top-left area that swaps the previews, and both stay 0 until that
     * first such draw.
     */
    int halfWidth;

    /**
     * True from the first down or move until the up; while set, onDraw renders the magnifier.
     */
    private boolean isDrawing = false;
    private BitmapShader shader = null;
    private Paint paint = null;
    private int pointerX;
    private int pointerY;
    int quarterHeight;

    int counter = 0;
    public int brushColor = Color.parseColor("#0000FF");
    public boolean eraseMode = false;
    /**
     * Each down adds one stroke; outside erase mode the list is cleared first, so index 0 is the
     * current outline that startStroke, continueStroke and eraseNear write into.
     */
    public List<BrushStroke> strokes = new ArrayList<BrushStroke>();
    private int selectedIndex = -1;

    private PorterDuffXfermode clearMode = new PorterDuffXfermode(PorterDuff.Mode.CLEAR);
    /**
     * Bounds of the current outline; the maxima start at -500 on each down so the first move
     * always raises them.
     */
    private int minimumX = 0;
    private int minimumY = 0;
    private int maximumX = 0;
    private int maximumY = 0;
    private int cuttingWidth = 0;
    private int cuttingHeight = 0;
    public boolean drawEnabled = true;
    /**
     * The pointer icon is drawn only while this is false, that is between a down and the matching
     * up.
     */
    private boolean touchReleased = true;
    public float strokeWidth = 11.0F;
    private float previewOffset = 50.0F;
    /**
     * Parallel coordinate lists where index i of each gives one point; a point erased by eraseNear
     * is stored as 0 in both.
     */
    public ArrayList<Integer> pointsX = new ArrayList<Integer>();
    public ArrayList<Integer> pointsY = new ArrayList<Integer>();

    /**
     * Each constructor calls initialize before setLayerType, so the paint passed for the software
     * layer is already created.
     */
    public DrawView(Context context) {
        super(context);
        initialize();
        setLayerType(View.LAYER_TYPE_SOFTWARE, paint);
    }

    public DrawView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize();
        setLayerType(View.LAYER_TYPE_SOFTWARE, paint);
    }

    public DrawView(Context context, AttributeSet attrs,
                    int defStyle) {
        super(context, attrs, defStyle);
        initialize();
        setLayerType(View.LAYER_TYPE_SOFTWARE, paint);
    }

    private void initialize() {
        touchPoint = new PointF(0.0F, 0.0F);
        matrix = new Matrix();
        paint = new Paint();
    }

    // Zeroes the recorded points near the touch and rebuilds the selection path from the remaining ones
    private void eraseNear(int touchX, int touchY) {
        // Both lists must be non-empty; otherwise there is nothing to erase or rebuild.
        if ((pointsX.size() <= 0) || (pointsY.size() <= 0))
            return;
        Log.d("erasedXY", pointsX.contains(Integer.valueOf(touchX))
                + ":" + pointsY.contains(Integer.valueOf(touchY)));
        for (int i = 0; i < pointsX.size(); i++) {
            // A point is erased when the touch falls in a 53 px square centred on it: point
            // (100,200) is hit by a touch at (120,180), since both offsets are within 26, but not
            // by one at (130,200).
            if ((touchX >= -26 + pointsX.get(i).intValue())
                    && (touchX <= 26 + pointsX.get(i).intValue())
                    && (touchY >= -26 + pointsY.get(i).intValue())
                    && (touchY <= 26 + pointsY.get(i).intValue())) {
                Log.d("erasedXY", touchX + ":matched" + touchY);
                pointsX.set(i, Integer.valueOf(0));
                pointsY.set(i, Integer.valueOf(0));
                Log.d("removedXY", touchX + ":" + touchY);
            }
        }
        // With drawing disabled the points are still zeroed, but neither path is rebuilt.
        if (!this.drawEnabled)
            return;
        brasalio_MainActivity.drawPath.reset();
        // A single remaining point leaves drawPath empty after the reset, and the stroke path is
        // left as it was.
        if (pointsX.size() <= 1)
            return;
        brasalio_MainActivity.drawPath.reset();
        strokes.get(0).path.reset();
        brasalio_MainActivity.drawPath.moveTo(pointsX.get(0).intValue(),
                pointsY.get(0).intValue());
        // The anchor starts at the touch, not at the first point, so the first curve of the
        // rebuilt outline uses the touch position as its control point.
        this.lastX = touchX;
        this.lastY = touchY;
        Log.d("resettedXY", pointsX.get(0) + ":" + pointsY.get(0));
        boolean started;
        // The rebuild only starts at the first point when its x is non-zero; otherwise it waits
        // for the next surviving point.
        if (pointsX.get(0).intValue() != 0) {
            strokes.get(0).path.moveTo(pointsX.get(0).intValue(),
                    pointsY.get(0).intValue());
            started = true;
        } else {
            started = false;
        }
        int endX = pointsX.get(0).intValue();
        int endY = pointsY.get(0).intValue();
        for (int i = 1; i < pointsX.size(); i++) {
            if (started) {
                // Entries with a zero coordinate count as erased and are skipped, so gaps in the
                // outline are bridged by one curve to the next surviving point.
                if ((pointsX.get(i).intValue() != 0)
                        && (pointsY.get(i).intValue() != 0)) {
                    float dx = Math.abs(pointsX.get(i).intValue() - this.lastX);
                    float dy = Math.abs(pointsY.get(i).intValue() - this.lastY);
                    Log.d("resettedXY", pointsX.get(i) + ":" + pointsY.get(i));
                    // Moves under 4 px on both axes are dropped and the anchor stays: from
                    // (100,100), a point at (102,103) is skipped, while (105,101) adds a curve
                    // ending at the midpoint (102.5,100.5).
                    if ((dx >= 4.0F) || (dy >= 4.0F)) {
                        brasalio_MainActivity.drawPath.quadTo(
                                this.lastX,
                                this.lastY,
                                (pointsX.get(i).intValue() + this.lastX) / 2.0F,
                                (pointsY.get(i).intValue() + this.lastY) / 2.0F);
                        strokes.get(0).path.quadTo(this.lastX, this.lastY,
                                (pointsX.get(i).intValue() + this.lastX) / 2.0F,
                                (pointsY.get(i).intValue() + this.lastY) / 2.0F);
                        this.lastX = pointsX.get(i).intValue();
                        this.lastY = pointsY.get(i).intValue();
                    }
                }
            } else if (pointsX.get(i).intValue() != 0) {
                // After an erased start the path restarts here, and the closing lineTo returns
                // here; otherwise it returns to the first point.
                endX = pointsX.get(i).intValue();
                endY = pointsY.get(i).intValue();
                brasalio_MainActivity.drawPath.moveTo(endX, endY);
                strokes.get(0).path.moveTo(pointsX.get(i).intValue(),
                        pointsY.get(i).intValue());
                started = true;
            }
        }
        // The closing segment returns to the point where the rebuild started; only drawPath is
        // closed, the stroke path stays open.
        brasalio_MainActivity.drawPath.lineTo(endX, endY);
        strokes.get(0).path.lineTo(endX, endY);
        brasalio_MainActivity.drawPath.close();
        invalidate();
    }

    /**
     * Ends the outline at the last anchor and closes drawPath back to its start; in erase mode the
     * outline is left untouched.
     */
    private void finishPath() {
        if (!this.eraseMode) {
            brasalio_MainActivity.drawPath.lineTo(this.lastX,
                    this.lastY);
            brasalio_MainActivity.drawPath.close();
        }
    }

    /**
     * Resets only the shared drawPath; the stroke path is not reset, so the moveTo begins a new
     * contour in it. Needs at least one stroke in the list.
     */
    public final void startStroke(float x, float y) {
        if (!this.eraseMode) {
            brasalio_MainActivity.drawPath.reset();
            brasalio_MainActivity.drawPath.moveTo(x,
                    y);
            this.lastX = x;
            this.lastY = y;
            this.strokes.get(0).path.moveTo(x,
                    y);
        }
    }

    /**
     * The stroke path gets every point as a straight line, while drawPath gets a smoothed curve to
     * the midpoint of anchor and point, and only once the point is 4 px or more from the anchor;
     * both are skipped in erase mode.
     */
    public final void continueStroke(float x,
                                     float y) {
        if (!this.eraseMode) {
            float dx = Math.abs(x - this.lastX);
            float dy = Math.abs(y - this.lastY);
            this.strokes.get(0).path.lineTo(x,
                    y);
            if ((dx >= 4.0F) || (dy >= 4.0F)) {
                brasalio_MainActivity.drawPath.quadTo(
                        this.lastX, this.lastY, (this.lastX + x) / 2.0F,
                        (this.lastY + y) / 2.0F);
                this.lastX = x;
                this.lastY = y;
            }
        }
    }

    public int getCuttingHeight() {
        return this.cuttingHeight;
    }

    public int getCuttingWidth() {
        return this.cuttingWidth;
    }

    public int getMaximumX() {
        return this.maximumX;
    }

    public int getMaximumY() {
        return this.maximumY;
    }

    public int getMinimumX() {
        return this.minimumX;
    }

    public int getMinimumY() {
        return this.minimumY;
    }

    /**
     * Rebuilds drawPath by replaying every recorded point through startStroke and continueStroke,
     * so pointsX must hold at least one point or get(0) throws. The replay also appends to the
     * first stroke's path. In erase mode all three calls do nothing and the path comes back empty.
     */
    public Path getPath() {
        brasalio_MainActivity.drawPath.reset();
        startStroke(pointsX.get(0), pointsY.get(0));
        int i = 1;
        while (true) {
            if (i >= pointsX.size()) {
                finishPath();
                return brasalio_MainActivity.drawPath;
            }
            continueStroke(pointsX.get(i), pointsY.get(i));
            i += 1;
        }
    }

    @Override
    @SuppressLint({"DrawAllocation"})
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // This paint is not used for the strokes, which each draw with their own paint; the
        // magnifier below replaces it with a shader paint.
        this.paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.paint.setStyle(Paint.Style.FILL);
        this.paint.setStrokeWidth(2.0F);
        this.paint.setColor(Color.BLUE);
        this.paint.setDither(true);
        this.paint.setStyle(Paint.Style.STROKE);
        this.paint.setStrokeJoin(Paint.Join.ROUND);
        this.paint.setStrokeCap(Paint.Cap.ROUND);
        this.paint.setStrokeWidth(3.0F);
        if (this.drawEnabled) {
            for (BrushStroke stroke : this.strokes) {
                canvas.drawPath(stroke.path, stroke.paint);
            }
            // The pointer icon is centred on the last touch by shifting it half its size left and
            // up; erase mode swaps in the eraser icon.
            if (!this.touchReleased) {
                Bitmap pointerBitmap = BitmapFactory.decodeResource(
                        getResources(), R.drawable.pointer_to_select);
                if (this.eraseMode)
                    pointerBitmap = BitmapFactory.decodeResource(
                            getResources(), R.drawable.pointer_eraser);
                canvas.drawBitmap(pointerBitmap, this.pointerX
                        - pointerBitmap.getWidth() / 2, this.pointerY
                        - pointerBitmap.getHeight() / 2, new Paint());
            }
        }
        // The magnifier scales the current drawing cache 2x about the touch point and crops
        // 200x200 around it, moved back inside the bitmap near the right or bottom edge.
        if (this.isDrawing) {
            // Magnified view of the area around the touch, shown in one of the corner previews
            buildDrawingCache();
            this.cachedBitmap = getDrawingCache();
            this.shader = new BitmapShader(this.cachedBitmap,
                    Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
            this.paint = new Paint();
            this.paint.setShader(this.shader);
            this.matrix.reset();
            // For a touch at (300,400) the shader shows the 50 px around the touch doubled,
            // filling the rect from (200,300) to (400,500). Near the left or top edge the rect
            // starts at the touch itself: at x = 50 it spans 50 to 150.
            this.matrix.postScale(2.0F, 2.0F,
                    this.touchPoint.x, this.touchPoint.y);
            this.matrix.postTranslate(0.0F, 0.0F);
            this.paint.getShader().setLocalMatrix(this.matrix);
            this.maskBitmap = Bitmap.createBitmap(
                    this.cachedBitmap.getWidth(),
                    this.cachedBitmap.getHeight(),
                    Bitmap.Config.ARGB_8888);
            try {
                new Canvas(this.maskBitmap)
                        .drawRect(
                                new Rect(
                                        (int) this.touchPoint.x - 100 >= 0 ? (int) this.touchPoint.x - 100
                                                : (int) this.touchPoint.x,
                                        (int) this.touchPoint.y - 100 >= 0 ? (int) this.touchPoint.y - 100
                                                : (int) this.touchPoint.y,
                                        (int) this.touchPoint.x + 100,
                                        (int) this.touchPoint.y + 100),
                                this.paint);
                // The left preview is used while it is visible, the right one otherwise; both
                // branches return, so the size fields below are not refreshed while magnifying.
                if (brasalio_MainActivity.previewLeft
                        .getVisibility() == View.VISIBLE) {
                    brasalio_MainActivity.previewLeft
                            .setImageBitmap(Bitmap
                                    .createBitmap(
                                            this.maskBitmap,
                                            Math.min((int) this.touchPoint.x - 100 >= 0 ? (int) this.touchPoint.x - 100
                                                    : (int) this.touchPoint.x, this.maskBitmap.getWidth() - 200),
                                            Math.min((int) this.touchPoint.y - 100 >= 0 ? (int) this.touchPoint.y - 100
                                                    : (int) this.touchPoint.y, this.maskBitmap.getHeight() - 200),
                                            200, 200));
                    brasalio_MainActivity.previewLeft
                            .invalidate();
                    return;
                }
                brasalio_MainActivity.previewRight
                        .setImageBitmap(Bitmap
                                .createBitmap(
                                        this.maskBitmap,
                                        Math.min((int) this.touchPoint.x - 100 >= 0 ? (int) this.touchPoint.x - 100
                                                : (int) this.touchPoint.x, this.maskBitmap.getWidth() - 200),
                                        Math.min((int) this.touchPoint.y - 100 >= 0 ? (int) this.touchPoint.y - 100
                                                : (int) this.touchPoint.y, this.maskBitmap.getHeight() - 200),
                                        200, 200));
                brasalio_MainActivity.previewRight
                        .invalidate();
                return;
            } catch (Exception exception) {
                exception.printStackTrace();
                return;
            }
        }
        this.halfWidth = (getWidth() / 2);
        this.quarterHeight = (getHeight() / 4);
        System.out.println("III : " + this.halfWidth + " : " + this.quarterHeight);
    }

    @Override
    @SuppressLint({"ClickableViewAccessibility"})
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();
        this.touchPoint.x = event.getX();
        this.touchPoint.y = event.getY();
        int x = (int) event.getX();
        int y = (int) event.getY();
        // Touches outside the view, or while drawing is disabled, are consumed but ignored. An up
        // event outside the bounds is still handled, so the stroke ends.
        if ((((x < 0) || (x > getWidth()) || (y < 0)
                || (y > getHeight())) && (action != MotionEvent.ACTION_UP)) || (!this.drawEnabled))
            return true;
        // A touch in the top-left area, half the width and a quarter of the height, shows the
        // right preview and hides the left; anywhere else it is the other way round.
        if ((x < this.halfWidth) && (y < this.quarterHeight)) {
            if ((brasalio_MainActivity.previewLeft != null)
                    && (brasalio_MainActivity.previewRight != null)) {
                brasalio_MainActivity.previewLeft
                        .setVisibility(View.GONE);
                brasalio_MainActivity.previewRight
                        .setVisibility(View.VISIBLE);
            }
            try {
                this.previewOffset = getDrawingCache().getWidth() - 200;
            } catch (Exception exception) {
                exception.printStackTrace();
            }
            System.out.println("III : left gone" + x
                    + " : " + y);
        } else {
            if ((brasalio_MainActivity.previewLeft != null)
                    && (brasalio_MainActivity.previewRight != null)) {
                brasalio_MainActivity.previewLeft
                        .setVisibility(View.VISIBLE);
                brasalio_MainActivity.previewRight
                        .setVisibility(View.GONE);
            }
            this.previewOffset = 50.0F;
            System.out.println("III : right gone" + x
                    + " : " + y);
        }
        this.pointerX = x;
        this.pointerY = y;
        switch (action) {
            // Outside erase mode a new touch starts a new outline: the points, the crop fields,
            // the strokes and drawPath are all cleared. In erase mode they are kept so eraseNear
            // can work on them.
            case MotionEvent.ACTION_DOWN:
                this.touchReleased = false;
                if (!this.eraseMode) {
                    this.pointsX.clear();
                    this.pointsY.clear();
                    brasalio_PreviewActivity.cropLeft = 0;
                    brasalio_PreviewActivity.cropTop = 0;
                    brasalio_PreviewActivity.cropWidth = 0;
                    brasalio_PreviewActivity.cropHeight = 0;
                }
                if (!this.eraseMode) {
                    this.strokes.clear();
                    brasalio_MainActivity.drawPath.reset();
                }
                Bitmap.createBitmap(((BitmapDrawable) getDrawable())
                        .getBitmap());
                this.isDrawing = true;
                // The stroke must be added before startStroke, which writes into strokes.get(0);
                // outside erase mode the new stroke is that first entry. In erase mode a
                // transparent stroke is appended and startStroke does nothing.
                this.strokes.add(new BrushStroke(this.brushColor,
                        this.strokeWidth, this.eraseMode));
                this.strokes.get(-1 + this.strokes.size()).path
                        .moveTo(x, y);
                startStroke(event.getX(), event.getY());
                this.minimumX = ((int) event.getX());
                this.minimumY = ((int) event.getY());
                // The minima start at the touch while the maxima start below any on-screen value,
                // so the first move always updates them.
                this.maximumX = -500;
                this.maximumY = -500;
                // Dropping the drawing cache makes the next magnifier draw rebuild it from what is
                // on screen now.
                destroyDrawingCache();
                this.cuttingHeight = 0;
                this.cuttingWidth = 0;
                if (!this.eraseMode) {
                    this.pointsX.add(Integer.valueOf((int) event.getX()));
                    this.pointsY.add(Integer.valueOf((int) event.getY()));
                }
                if (this.eraseMode)
                    eraseNear(x, y);
                invalidate();
                break;
            // The last stroke is closed on every release, which needs the list to be non-empty.
            case MotionEvent.ACTION_UP:
                this.touchReleased = true;
                destroyDrawingCache();
                this.isDrawing = false;
                this.strokes.get(-1 + this.strokes.size()).path.close();
                if (!this.eraseMode) {
                    // The crop box comes from sorted copies of the points: x values [120, 80, 150]
                    // give minimum 80, maximum 150 and width 70. These replace the extremes
                    // tracked during the moves.
                    ArrayList<Integer> sortedX = new ArrayList<Integer>();
                    sortedX.addAll(this.pointsX);
                    ArrayList<Integer> sortedY = new ArrayList<Integer>();
                    sortedY.addAll(this.pointsY);
                    Collections.sort(sortedX);
                    Collections.sort(sortedY);
                    this.minimumX = sortedX.get(0);
                    this.maximumX = sortedX.get(-1 + sortedX.size());
                    this.minimumY = sortedY.get(0);
                    this.maximumY = sortedY.get(-1 + sortedY.size());
                    this.cuttingWidth = (this.maximumX - this.minimumX);
                    this.cuttingHeight = (this.maximumY - this.minimumY);
                    Log.d("PATH WIDTH", String.valueOf(this.cuttingWidth));
                    Log.d("PATH HEIGHT", String.valueOf(this.cuttingHeight));
                    brasalio_PreviewActivity.cropLeft = this.minimumX;
                    brasalio_PreviewActivity.cropTop = this.minimumY;
                    brasalio_PreviewActivity.cropWidth = this.cuttingWidth;
                    brasalio_PreviewActivity.cropHeight = this.cuttingHeight;
                    finishPath();
                }
                invalidate();
                // Both previews are hidden once the finger is lifted.
                if ((brasalio_MainActivity.previewLeft != null) && (brasalio_MainActivity.previewRight != null)) {
                    brasalio_MainActivity.previewLeft
                            .setVisibility(View.GONE);
                    brasalio_MainActivity.previewRight
                            .setVisibility(View.GONE);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                destroyDrawingCache();
                // Outside erase mode the point is added to the path twice, by continueStroke and
                // by the lineTo below, both on the same first stroke.
                continueStroke(x, y);
                this.isDrawing = true;
                this.strokes.get(-1 + this.strokes.size()).path
                        .lineTo(x, y);
                if (this.eraseMode)
                    eraseNear(x, y);
                // Running extremes, kept even in erase mode; outside it the release recomputes
                // them from the recorded points.
                if (event.getX() < this.minimumX)
                    this.minimumX = ((int) event.getX());
                if (event.getX() > this.maximumX)
                    this.maximumX = ((int) event.getX());
                if (event.getY() < this.minimumY)
                    this.minimumY = ((int) event.getY());
                if (event.getY() > this.maximumY)
                    this.maximumY = ((int) event.getY());
                if (!this.eraseMode) {
                    this.pointsX.add(Integer.valueOf((int) event.getX()));
                    this.pointsY.add(Integer.valueOf((int) event.getY()));
                }
                invalidate();
                break;
            default:
                break;
        }
        invalidate();
        return true;
    }

    public void setBrushColor(int color) {
        this.brushColor = color;
    }

    public void setCuttingHeight(int height) {
        this.cuttingHeight = height;
    }

    public void setCuttingWidth(int width) {
        this.cuttingWidth = width;
    }

    public void setEraser(boolean eraser) {
        this.eraseMode = eraser;
    }

    /**
     * Keeps the given bitmap in cachedBitmap as well as showing it.
     */
    @Override
    public void setImageBitmap(Bitmap bitmap) {
        super.setImageBitmap(bitmap);
        this.cachedBitmap = bitmap;
    }

    public void setMaximumX(int value) {
        this.maximumX = value;
    }

    public void setMaximumY(int value) {
        this.maximumY = value;
    }

    public void setMinimumX(int value) {
        this.minimumX = value;
    }

    public void setMinimumY(int value) {
        this.minimumY = value;
    }

    public void setStrokeWidth(float width) {
        this.strokeWidth = width;
    }

    /**
     * The int overload stores the width as a float, the same as the float one.
     */
    public void setStrokeWidth(int width) {
        this.strokeWidth = width;
    }

    /**
     * Each stroke owns its path and paint, so it keeps the colour and width current when it was
     * created even after setBrushColor or setStrokeWidth change.
     */
    public final class BrushStroke {
        Paint paint;
        Path path;

        public BrushStroke(int color, float width, boolean eraser) {
            // An eraser stroke gets colour 0 with alpha 0, so it is fully transparent.
            this.paint = new Paint(Paint.DITHER_FLAG);
            this.path = new Path();
            this.paint.setAntiAlias(true);
            this.paint.setStrokeWidth(width);
            this.paint.setColor(color);
            Log.d("eraser", String.valueOf(eraser));
            if (eraser) {
                this.paint.setAlpha(0);
                this.paint.setColor(0);
            }
            this.paint.setStyle(Paint.Style.STROKE);
            this.paint.setStrokeJoin(Paint.Join.ROUND);
            this.paint.setStrokeCap(Paint.Cap.ROUND);
        }
    }
}
