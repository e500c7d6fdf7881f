package com.alibaba.mobileim.kit.photodeal;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

import com.alibaba.mobileim.kit.photodeal.widget.ColorPickBox;
import com.alibaba.mobileim.kit.photodeal.widget.CropImageView;
import com.alibaba.mobileim.kit.photodeal.widget.MasicSizePickBox;
import com.alibaba.mobileim.kit.photodeal.widget.StickerView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import unnamed.ColoredPathCommand;
import unnamed.DrawCommand;
import unnamed.MosaicCropCommand;
import unnamed.ReadyGate;
import unnamed.TextActionCallback;
import unnamed.TextActionListener;
import unnamed.TextOnPathCommand;
import unnamed.TextPredicate;
import unnamed.TouchListener;

/**
 * The picture of the photo editor (PhotoDealActivity) and its edits. The picture is shown fitted
 * into the view (shrunk a little more while cropping, so the crop frame's handles fit). The edits
 * are kept in order: brush and mosaic strokes and texts (made in view coordinates, each with the
 * view-to-picture matrix of its time), crops and quarter turns. The edited picture is the original
 * with every edit applied in order, so undo drops the last edit and applies the others again.
 *
 * Modes (as PhotoDealActivity sets them): 0 idle, 1 brush, 2 mosaic, 3 text, 4 crop frame touched,
 * 5 rotating. Touches draw in modes 1 and 2 only.
 */
public class ActionImageView extends ImageView implements ColorPickBox.ColorPickListener,
        MasicSizePickBox.SizePickListener, TextActionCallback, StickerView.RotateRectQuery {

    /** Receives a crop edit tapped in the list of edits (MosaicCropCommand.onTap). */
    public interface CropCommandHandler {
        void handleCropCommand(MosaicCropCommand command);
    }

    /** Scale of the picture while the crop frame is shown (CropImageView shrinks its bounds alike). */
    private static final float CROP_SCALE = 0.90071994f;

    /** The turn applied so far, in degrees (0, 90, 180, 270). */
    public float rotateDegree;
    public int viewWidth;
    public int viewHeight;

    private final NotifyLinkedList<Edit> actions = new NotifyLinkedList<Edit>();
    private final List<TouchListener> boundsListeners = new ArrayList<TouchListener>();
    private final Matrix displayMatrix = new Matrix();
    private final Matrix inverseMatrix = new Matrix();
    private final Paint bitmapPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private volatile Bitmap original;
    private volatile Bitmap current;
    private int mode;
    private boolean cropIng;
    private boolean complete = true;
    private int brushColor = Color.WHITE;
    private int mosaicSize = 15;
    private Edit drawing;
    private ReadyGate finishWatcher;
    private TextActionListener backTextActionListener;
    private TextPredicate textActionCacheQuery;

    public ActionImageView(Context context) {
        super(context);
        init();
    }

    public ActionImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ActionImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        textPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setDither(true);
    }

    /** One edit; drawn onto the picture through toPicture, the view-to-picture matrix of its time. */
    private static class Edit {
        final DrawCommand command;
        final Matrix toPicture;
        final RectF cropRect;
        final float turn;

        Edit(DrawCommand command, Matrix toPicture) {
            this(command, toPicture, null, 0);
        }

        Edit(DrawCommand command, Matrix toPicture, RectF cropRect, float turn) {
            this.command = command;
            this.toPicture = toPicture;
            this.cropRect = cropRect;
            this.turn = turn;
        }
    }

    /**
     * Takes the picture BitmapLoader put into this view (or decodes the file) as the original.
     * Runs on a worker thread.
     */
    public void initImage(String path) {
        Bitmap bitmap = null;
        Drawable drawable = getDrawable();
        if (drawable instanceof BitmapDrawable) {
            bitmap = ((BitmapDrawable) drawable).getBitmap();
        }
        if (bitmap == null) {
            bitmap = BitmapFactory.decodeFile(path);
        }
        if (bitmap == null) {
            return;
        }
        original = bitmap;
        current = render();
        post(new Runnable() {
            @Override
            public void run() {
                updateDisplayMatrix();
            }
        });
    }

    public boolean isReady() {
        return current != null;
    }

    public void setFinishWatcher(ReadyGate finishWatcher) {
        this.finishWatcher = finishWatcher;
    }

    public void setmBackTextActionListener(TextActionListener listener) {
        this.backTextActionListener = listener;
    }

    /** Both the crop frame and the text stickers follow the picture's bounds. */
    public void setmCropActionListener(TouchListener listener) {
        if (!boundsListeners.contains(listener)) {
            boundsListeners.add(listener);
        }
    }

    public void setmTextActionCacheQuery(TextPredicate query) {
        this.textActionCacheQuery = query;
    }

    public void setLinkedListOperateListner(NotifyLinkedList.LinkedListOperateListener listener) {
        actions.setListener(listener);
    }

    public int getActionsCount() {
        return actions.size();
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public int getMode() {
        return mode;
    }

    public void setCropIng(boolean cropIng) {
        this.cropIng = cropIng;
        updateDisplayMatrix();
    }

    /** false once the screen is finishing: no more edits are taken. */
    public void setComplete(boolean complete) {
        this.complete = complete;
    }

    @Override
    public void onColorPicked(int color) {
        brushColor = color;
    }

    @Override
    public void onSizePicked(int size) {
        mosaicSize = size;
    }

    /** A text sticker was committed: its text becomes an edit of the picture. */
    @Override
    public void onTextAdded(TextOnPathCommand action) {
        if (!isReady()) {
            return;
        }
        action.setParams(0f, 0f, 0f, textPaint, 1f);
        Matrix toPicture = new Matrix(inverseMatrix);
        Edit edit = new Edit(action, toPicture);
        actions.add(edit);
        applyEdit(current, edit);
        postInvalidate();
    }

    /** A committed text was deleted: the picture is made again without it. */
    @Override
    public void onTextRemoved(TextOnPathCommand action) {
        for (Edit edit : actions) {
            if (edit.command == action) {
                actions.remove(edit);
                current = render();
                postInvalidate();
                return;
            }
        }
    }

    /** Drops the last edit. */
    public void undo() {
        if (actions.isEmpty()) {
            return;
        }
        actions.removeLast();
        float degree = 0;
        for (Edit edit : actions) {
            degree += edit.turn;
        }
        rotateDegree = degree % 360;
        current = render();
        updateDisplayMatrix();
        invalidate();
    }

    /** The picture's rectangle on the screen as it is shown now. */
    @Override
    public RectF getRealCurrentRotateRectF() {
        RectF rect = new RectF();
        if (current != null) {
            rect.set(0, 0, current.getWidth(), current.getHeight());
            displayMatrix.mapRect(rect);
        }
        return rect;
    }

    /** The crop frame for the picture after a crop: the whole cropped picture as it is shown. */
    public RectF getRotatedRect(RectF cropRect) {
        return getRealCurrentRotateRectF();
    }

    /**
     * Turns the picture to the given total angle (a multiple of 90 degrees); the crop frame and the
     * stickers get the new bounds.
     */
    public void rotate(float degree, CropImageView cropImageView, StickerView stickerView) {
        float target = ((degree % 360) + 360) % 360;
        float turn = ((target - rotateDegree) % 360 + 360) % 360;
        rotateDegree = target;
        if (turn != 0) {
            Edit edit = new Edit(null, null, null, turn);
            actions.add(edit);
            current = turn(current, turn);
        }
        updateDisplayMatrix();
        RectF bounds = getRealCurrentRotateRectF();
        cropImageView.setCropRectWithRatio(bounds, -1.0f);
        stickerView.onBoundsChanged(new RectF(bounds));
        invalidate();
    }

    /**
     * Crops the picture to a rectangle given in screen coordinates of the picture shown at full
     * size (PhotoDealActivity enlarges the crop frame back from the crop-mode scale).
     */
    public void crop(RectF screenRect) {
        if (!isReady()) {
            return;
        }
        Matrix fullInverse = new Matrix();
        fitMatrix(current, false).invert(fullInverse);
        RectF pictureRect = new RectF(screenRect);
        fullInverse.mapRect(pictureRect);
        if (!pictureRect.intersect(0, 0, current.getWidth(), current.getHeight())
                || pictureRect.width() < 1 || pictureRect.height() < 1) {
            return;
        }
        Edit edit = new Edit(null, null, pictureRect, 0);
        actions.add(edit);
        current = cropTo(current, pictureRect);
        updateDisplayMatrix();
        for (TouchListener listener : boundsListeners) {
            if (!(listener instanceof CropImageView)) {
                listener.onBoundsChanged(getRealCurrentRotateRectF());
            }
        }
        invalidate();
    }

    /**
     * Writes the edited picture as a JPEG under the app's pictures folder and returns its path, or
     * "" when it cannot be written. Releases the finish watcher the screen armed before saving.
     */
    public String saveImage() {
        String path = "";
        Bitmap bitmap = current;
        if (bitmap != null) {
            File dir = getContext().getExternalFilesDir(Environment.DIRECTORY_PICTURES);
            if (dir == null) {
                dir = getContext().getFilesDir();
            }
            dir.mkdirs();
            File file = new File(dir, "photo_deal_" + System.currentTimeMillis() + ".jpg");
            try (OutputStream out = new FileOutputStream(file)) {
                if (bitmap.compress(Bitmap.CompressFormat.JPEG, 95, out)) {
                    path = file.getPath();
                }
            } catch (IOException e) {
                path = "";
            }
        }
        if (finishWatcher != null && finishWatcher.isCreated()) {
            finishWatcher.release();
        }
        return path;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        viewWidth = w;
        viewHeight = h;
        updateDisplayMatrix();
    }

    private Matrix fitMatrix(Bitmap bitmap, boolean cropScale) {
        Matrix matrix = new Matrix();
        if (bitmap == null || viewWidth == 0 || viewHeight == 0) {
            return matrix;
        }
        float scale = Math.min(viewWidth / (float) bitmap.getWidth(), viewHeight / (float) bitmap.getHeight());
        matrix.postScale(scale, scale);
        matrix.postTranslate((viewWidth - bitmap.getWidth() * scale) / 2f, (viewHeight - bitmap.getHeight() * scale) / 2f);
        if (cropScale) {
            matrix.postScale(CROP_SCALE, CROP_SCALE, viewWidth / 2f, viewHeight / 2f);
        }
        return matrix;
    }

    private void updateDisplayMatrix() {
        displayMatrix.set(fitMatrix(current, cropIng));
        displayMatrix.invert(inverseMatrix);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Bitmap bitmap = current;
        if (bitmap == null) {
            super.onDraw(canvas);
            return;
        }
        canvas.drawBitmap(bitmap, displayMatrix, bitmapPaint);
        Edit stroke = drawing;
        if (stroke != null) {
            stroke.command.draw(canvas);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isReady() || !complete || !isEnabled() || (mode != 1 && mode != 2)) {
            return super.onTouchEvent(event);
        }
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                drawing = new Edit(mode == 1 ? brushCommand() : mosaicCommand(), new Matrix(inverseMatrix));
                drawing.command.setParams(x, y);
                drawing.command.onAction(x + 0.1f, y + 0.1f);
                invalidate();
                return true;
            case MotionEvent.ACTION_MOVE:
                if (drawing != null) {
                    drawing.command.onAction(x, y);
                    invalidate();
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (drawing != null) {
                    Edit edit = drawing;
                    drawing = null;
                    actions.add(edit);
                    applyEdit(current, edit);
                    invalidate();
                }
                return true;
            default:
                return true;
        }
    }

    private DrawCommand brushCommand() {
        Paint paint = strokePaint(8f);
        return new ColoredPathCommand(new Path(), paint, brushColor);
    }

    /** The mosaic stroke paints with a coarse copy of the picture, laid exactly over it. */
    private DrawCommand mosaicCommand() {
        Bitmap bitmap = current;
        int cell = Math.max(8, Math.max(bitmap.getWidth(), bitmap.getHeight()) / 60);
        Bitmap small = Bitmap.createScaledBitmap(bitmap, Math.max(1, bitmap.getWidth() / cell),
                Math.max(1, bitmap.getHeight() / cell), false);
        Bitmap coarse = Bitmap.createScaledBitmap(small, bitmap.getWidth(), bitmap.getHeight(), false);
        BitmapShader shader = new BitmapShader(coarse, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        shader.setLocalMatrix(new Matrix(displayMatrix));
        Paint paint = strokePaint(mosaicSize);
        paint.setShader(shader);
        return new ColoredPathCommand(new Path(), paint, Color.WHITE);
    }

    private static Paint strokePaint(float width) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeWidth(width);
        return paint;
    }

    /** The original with every edit applied in order. */
    private Bitmap render() {
        Bitmap source = original;
        if (source == null) {
            return null;
        }
        Bitmap bitmap = source.copy(Bitmap.Config.ARGB_8888, true);
        for (Edit edit : actions) {
            if (edit.cropRect != null) {
                bitmap = cropTo(bitmap, edit.cropRect);
            } else if (edit.turn != 0) {
                bitmap = turn(bitmap, edit.turn);
            } else {
                applyEdit(bitmap, edit);
            }
        }
        return bitmap;
    }

    private void applyEdit(Bitmap bitmap, Edit edit) {
        if (bitmap == null || edit.command == null) {
            return;
        }
        if (edit.command instanceof TextOnPathCommand && textActionCacheQuery != null
                && textActionCacheQuery.accepts((TextOnPathCommand) edit.command)) {
            return;
        }
        Canvas canvas = new Canvas(bitmap);
        canvas.concat(edit.toPicture);
        edit.command.draw(canvas);
    }

    private static Bitmap cropTo(Bitmap bitmap, RectF rect) {
        int left = Math.max(0, Math.round(rect.left));
        int top = Math.max(0, Math.round(rect.top));
        int width = Math.max(1, Math.min(bitmap.getWidth() - left, Math.round(rect.width())));
        int height = Math.max(1, Math.min(bitmap.getHeight() - top, Math.round(rect.height())));
        return Bitmap.createBitmap(bitmap, left, top, width, height).copy(Bitmap.Config.ARGB_8888, true);
    }

    private static Bitmap turn(Bitmap bitmap, float degree) {
        Matrix matrix = new Matrix();
        matrix.postRotate(degree);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true)
                .copy(Bitmap.Config.ARGB_8888, true);
    }
}
