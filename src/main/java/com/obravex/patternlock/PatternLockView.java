/*
 * Draws a 3×3 grid of cells and turns a touch drag into a password string. Cells the finger enters
 * join selectedCells in order, and a cell skipped over in a straight two-step jump is inserted
 * between its neighbours. On lift, the cells' keys are joined with commas and passed to the
 * OnCompleteListener. Each cell's state picks one of three bitmaps, and the path through the
 * selected centres is stroked in the normal or error colour. Afterwards the owner calls
 * showErrorAndReset or resetDelayed, whose delayed reset clears the selection and turns input back
 * on.
 */
package com.obravex.patternlock;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.CornerPathEffect;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.Shader;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.util.ArrayList;

import unnamed.DebugLog2;
import unnamed.PatternLockManager;
import unnamed.PatternLockResources;
import unnamed.StyleConfig;

/**
 * 九宫格手势锁控件
 */
public class PatternLockView extends View {
    /**
     * Used only when no completion listener is set, to clear a finished pattern after this many
     * milliseconds.
     */
    private static long clearDelay = 800;

    /**
     * 构造方法
     */
    public PatternLockView(Context context) {
        this(context, null);
    }

    public PatternLockView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PatternLockView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Reads StyleConfig from PatternLockManager, so the manager's UI config must be available
        // whenever this view is constructed.
        initResources();
    }

    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Path path = new Path();
    private Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Shader normalShader;
    private Shader errorShader;

    private Bitmap normalBitmap;
    private Bitmap selectedBitmap;
    private Bitmap errorBitmap;
    /**
     * Cells are stored row by row: index / 3 is the row and index % 3 is the column, so cell 5 is
     * row 1, column 2.
     */
    private PatternLockView.PatternCell[] cells = new PatternLockView.PatternCell[9];
    /**
     * The selection order is the drawing order, and it becomes the password.
     */
    private ArrayList<PatternLockView.PatternCell> selectedCells = new ArrayList<>();

    private OnCompleteListener listener;

    private PointF mousePoint = new PointF();

    /**
     * Cleared at the start of every touch event. It is set only when the line should run on to the
     * finger position for that event.
     */
    private boolean drawingTail = false;

    private boolean touching = false;// 触摸开始
    private boolean showLocusLine = false;// 是否显示轨迹线条
    private boolean enabled = true;// 是否允许手势输入


    /**
     * Item初始化
     */

    private void initResources() {
        // 填充PatternCell
        for (int i = cells.length - 1; i >= 0; i--) {
            // Key and index are both i. The centre stays at (0, 0) until layoutCells runs in
            // onMeasure.
            cells[i] = new PatternLockView.PatternCell(i, i, 0, 0);
            cells[i].setState(ItemState.STATE_NORMAL);
        }
        // 填充背景bitmap
        StyleConfig styleConfig = PatternLockManager.getInstance().getUiConfig();
        // A style value of zero or less falls back to the built-in drawable for that state.
        normalBitmap = BitmapFactory.decodeResource(getResources(), colorOrDefault(styleConfig.getButtonDrawable(), PatternLockResources.DrawableResources.ic_pattern_round_original));
        selectedBitmap = BitmapFactory.decodeResource(getResources(), colorOrDefault(styleConfig.getIconDrawable(), PatternLockResources.DrawableResources.ic_pattern_round_selected));
        errorBitmap = BitmapFactory.decodeResource(getResources(), colorOrDefault(styleConfig.getBackDrawable(), PatternLockResources.DrawableResources.ic_pattern_round_selected_error));
        // 动态修改栅格线的颜色
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Context context = getContext();
            setLineColors(context.getColor(colorOrDefault(styleConfig.getTextColor(), PatternLockResources.ColorResources.patternlock_locus_line)), context.getColor(colorOrDefault(styleConfig.getErrorColor(), PatternLockResources.ColorResources.patternlock_locus_error_line)));
        } else {
            Resources resources = getResources();
            setLineColors(resources.getColor(colorOrDefault(styleConfig.getTextColor(), PatternLockResources.ColorResources.patternlock_locus_line)), resources.getColor(colorOrDefault(styleConfig.getErrorColor(), PatternLockResources.ColorResources.patternlock_locus_error_line)));
        }
        // 配置线条
        float raduis = selectedBitmap.getWidth() / 2.0f;
        for (int i = cells.length - 1; i >= 0; i--) {
            // setRadius rebuilds each cell's bounds around its current centre.
            cells[i].setRadius(raduis);
        }
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(raduis * 2 / 3);
        linePaint.setPathEffect(new CornerPathEffect(raduis / 8));
    }


    private int colorOrDefault(int color, int defaultColor) {
        return color > 0 ? color : defaultColor;
    }

    /**
     * View大小计算。
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);

        // Cell centres are recomputed from the measure-spec sizes on every measure pass.
        layoutCells(width, height);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    private void layoutCells(int width, int height) {
        int paddingLeft = getPaddingLeft();
        int paddingTop = getPaddingTop();

        width = width - paddingLeft - getPaddingRight();
        height = height - paddingTop - getPaddingBottom();

        // The grid is the largest centred square inside the padding. For 600 × 800 with no padding
        // the side is 600, startX is 0, startY is 100 and halfPerRow is 100, so cell 4 is centred
        // at (300, 400).
        int rectangleLength = Math.min(width, height);
        int startX = paddingLeft + (width - rectangleLength) / 2;
        int startY = paddingTop + (height - rectangleLength) / 2;

        float halfPerRow = rectangleLength / (float) 6;
        for (int i = cells.length - 1; i >= 0; i--) {
            int row = i / 3;
            int rank = i % 3;
            // Centres sit at odd multiples of halfPerRow (1, 3 and 5) from the square's top-left
            // corner.
            cells[i].setCenter(startX + (rank * 2 + 1) * halfPerRow, startY + (row * 2 + 1) * halfPerRow);
        }
    }

    /**
     * View绘制。
     */
    @Override
    public void onDraw(Canvas canvas) {

        // With the locus hidden, every cell is drawn with the normal bitmap whatever its state.
        if (!showLocusLine) {
            // 清除屏幕,不再绘制手势
            for (PatternLockView.PatternCell item : cells) {
                canvas.drawBitmap(normalBitmap, null, item.bounds, paint);
            }
        } else {
            // 绘制各Item
            for (PatternLockView.PatternCell item : cells) {
                if (item.state == ItemState.STATE_CHECK) {
                    canvas.drawBitmap(selectedBitmap, null, item.bounds, paint);
                } else if (item.state == ItemState.STATE_ERROR) {
                    canvas.drawBitmap(errorBitmap, null, item.bounds, paint);
                } else {
                    canvas.drawBitmap(normalBitmap, null, item.bounds, paint);
                }
            }
            // 填充线条
            if (selectedCells.size() > 0) {

                // The path is rebuilt from the selected centres on each draw and reset afterwards,
                // so frames never add up.
                PatternLockView.PatternCell selectItem = selectedCells.get(0);
                path.moveTo(selectItem.center.x, selectItem.center.y);

                for (int i = 1; i < selectedCells.size(); i++) {
                    selectItem = selectedCells.get(i);
                    path.lineTo(selectItem.center.x, selectItem.center.y);
                }
                if (drawingTail) {
                    path.lineTo(mousePoint.x, mousePoint.y);
                }
                // The line colour follows the state of the last selected cell. After
                // showErrorAndReset every selected cell is in error, so the whole line uses the
                // error colour.
                drawLocus(canvas, path, selectItem.state, linePaint);
                path.reset();
            }
        }
    }


    /**
     * 动态修改栅格线的颜色
     */
    public void setLineColors(int normalColor, int errorColor) {
        // Each gradient has the same colour at both ends, so the shader paints one solid colour.
        normalShader = new LinearGradient(0, 1, 0, 1, normalColor, normalColor, Shader.TileMode.CLAMP);
        errorShader = new LinearGradient(0, 1, 0, 1, errorColor, errorColor, Shader.TileMode.CLAMP);
    }

    private void drawLocus(Canvas canvas, Path path, int drawState, Paint paint) {
        if (drawState == ItemState.STATE_ERROR) {
            paint.setShader(errorShader);
            canvas.drawPath(path, paint);
        } else {
            paint.setShader(normalShader);
            canvas.drawPath(path, paint);
        }
    }

    /**
     * 设置轨迹线条透明度
     */
    public PatternLockView setLineAlpha(int lineAlpha) {
        // Alpha ranges from 0 to 255.
        linePaint.setAlpha(lineAlpha);
        return this;
    }

    /**
     * 获取点坐标在哪个Item点内
     */
    private PatternLockView.PatternCell cellAt(float touchX, float touchY) {
        // Returns the first cell whose bounds hold the point, or null in the gaps between cells.
        for (PatternLockView.PatternCell item : cells) {
            if (item.bounds.contains(touchX, touchY)) {
                return item;
            }
        }
        return null;
    }

    /**
     * 重置所有选中item为空，为初始状态。
     */
    private void reset() {
        // Does nothing while a drag is in progress, so a delayed reset that fires mid-drag leaves
        // the new pattern alone. Otherwise it also turns input back on.
        if (!touching) {
            for (PatternLockView.PatternCell patternItem : cells) {
                patternItem.setState(ItemState.STATE_NORMAL);
            }
            selectedCells.clear();
            // 限制触摸关闭
            enabled = true;
        }
    }

    /**
     * 获取当前PatternItem的经过状态：0为未选中，2为经过已选中的点，1为其他
     */
    private int cellState(PatternLockView.PatternCell cell) {
        // Returns 0 if the cell is unselected. Returns 2 if more than two cells are selected and
        // this one is not the last. Returns 1 otherwise. With [0, 1] selected and the finger on 0
        // the result is 1; with [0, 1, 2] it is 2.
        if (!selectedCells.contains(cell)) {
            return 0;
        }
        int itemCount = selectedCells.size();
        if (itemCount > 2 && selectedCells.get(itemCount - 1).key != cell.key) {
            return 2;
        }
        return 1;
    }

    /**
     * 该方法的主要功能是填充漏选的中间状态，用经过中间，但是没设置的中间Item。
     */
    private void addPassbyCell() {
        // Compares the last two selected cells. For 0 at (0, 0) followed by 8 at (2, 2), both
        // distances are 2, so the middle cell (1, 1) = 4 is inserted, giving [0, 4, 8]. Other
        // jumps insert nothing.
        int selectedItemCount = selectedCells.size();
        if (selectedItemCount > 1) {
            PatternLockView.PatternCell point = selectedCells.get(selectedItemCount - 2);
            PatternLockView.PatternCell lastPoint = selectedCells.get(selectedItemCount - 1);
            int rawX = point.index / 3;
            int rawY = point.index % 3;
            int nowX = lastPoint.index / 3;
            int nowY = lastPoint.index % 3;
            int xDis = Math.abs(rawX - nowX);
            int yDis = Math.abs(rawY - nowY);
            int aX = -1;
            int aY = -1;
            if (xDis == 2 && yDis == 0) {// xDis为2，yDis为0
                aX = (rawX + nowX) / 2;
                aY = rawY;
            } else if (xDis == 0 && yDis == 2) {
                aX = rawX;
                aY = (rawY + nowY) / 2;
            } else if (xDis == 2 && yDis == 2) {
                aX = (rawX + nowX) / 2;
                aY = (rawY + nowY) / 2;
            }
            if (aX != -1 && aY != -1) {
                PatternLockView.PatternCell newItem = cells[aX * 3 + aY];
                if (!selectedCells.contains(newItem)) {
                    // 当该点没有被检测过，就要将其设置check状态
                    DebugLog2.error("PatternView", "checkAndAddPassbyItem");
                    newItem.setState(ItemState.STATE_CHECK);
                    // 添加到正确路径中，并且加在倒数第一个
                    selectedCells.add(selectedItemCount - 1, cells[aX * 3 + aY]);
                }
            }
        }
    }

    /**
     * 根据选中的Item获取密码的string类型
     */
    private String getPasswordString() {
        if (selectedCells.isEmpty()) {
            return "";
        }
        StringBuilder sf = new StringBuilder();
        for (PatternLockView.PatternCell p : selectedCells) {
            sf.append(p.key).append(',');
        }
        // Drops the trailing comma, so [0, 4, 8] becomes "0,4,8".
        sf.deleteCharAt(sf.length() - 1);
        return sf.toString();
    }


    /**
     * View触摸。
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!enabled) {
            // Returning false leaves the event unconsumed. Once DOWN is refused, the rest of that
            // gesture does not reach this view.
            return false;
        }
        drawingTail = false;
        float ex = event.getX();
        float ey = event.getY();
        boolean isFinish = false;
        PatternLockView.PatternCell item = null;

        switch (event.getAction()) {

            case MotionEvent.ACTION_DOWN:
                DebugLog2.error("PatternView", "MotionEvent.ACTION_DOWN");
                // 在点击事件开始，进入初始化reset画面。
                reset();
                // 获得当前选中的Item
                item = cellAt(ex, ey);
                // 如果选中的Item不为空。
                if (item != null) {
                    // A drag that starts in a gap never sets touching, so its moves add no cells.
                    touching = true;
                }
                break;

            case MotionEvent.ACTION_MOVE:
                DebugLog2.error("PatternView", "MotionEvent.ACTION_MOVE");
                // 选中item状态
                if (touching) {
                    // 获取当前选中Item
                    item = cellAt(ex, ey);
                    // 如果未选中Item，则它为Tail
                    if (item == null) {
                        drawingTail = true;
                        mousePoint.set(ex, ey);
                    }
                }
                break;

            case MotionEvent.ACTION_UP:
                DebugLog2.error("PatternView", "MotionEvent.ACTION_UP");
                // The cell under a lifted finger is not added, because isFinish blocks the add
                // below.
                item = cellAt(ex, ey);
                touching = false;
                isFinish = true;
                break;
            case MotionEvent.ACTION_CANCEL:
                // touching is cleared first so that reset is not skipped.
                touching = false;
                reset();
                break;
            default:
                DebugLog2.error("PatternView", "MotionEvent." + event.getAction());
                break;
        }
        /*
            * 判断该点是否加入到选中中。
         */
        if (!isFinish && touching && item != null) {
            PatternLockView.PatternCell itemCell = item;
            int crossedState = cellState(itemCell);
            // 经过已选中的点
            if (crossedState == 2) {
                DebugLog2.error("PatternView", "crossState == 2  " + selectedCells.size());
                // 只绘制到手指位置的尾线
                drawingTail = true;
                mousePoint.set(ex, ey);
            } else if (crossedState == 0) { // 该点尚未选中
                // item check
                itemCell.setState(ItemState.STATE_CHECK);
                // 将该Item加入选中列表
                selectedCells.add(itemCell);
                // 补上途经的中间点
                addPassbyCell();
                DebugLog2.error("PatternView", "crossState == 0  " + selectedCells.size());
            }
        }
        // 当抬起的时候。
        if (isFinish && !selectedCells.isEmpty()) {
            if (listener != null) {//如果有设置，则调用密码回调
                DebugLog2.error("PatternView", "mCompleteListener.onComplete");
                listener.onComplete(getPasswordString());
            } else {// 未设置回调时延迟清除
                DebugLog2.error("PatternView", "mCompleteListener == null  clearPassword");
                resetDelayed(clearDelay);
            }
        }

        // The view redraws after every event it handles.
        postInvalidate();
        return true;
    }

    /**
     * 提供出错位置，并重置（通过handle的reset）。
     */
    public PatternLockView showErrorAndReset(long time) {
        // Marks every selected cell as an error before scheduling the reset.
        for (PatternLockView.PatternCell cell : selectedCells) {
            cell.setState(ItemState.STATE_ERROR);
        }
        resetDelayed(time);
        return this;
    }

    /**
     * 设置是否允许手势输入
     */
    public PatternLockView setInputEnabled(boolean enabled) {
        this.enabled = enabled;
        return this;
    }

    public PatternLockView resetDelayed(long time) {
        // If a drag is active when the runnable fires, reset does nothing, but the view still
        // redraws.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                reset();
                postInvalidate();
            }
        }, time);
        return this;
    }


    /**
     * 手势输入完成回调。
     */
    public interface OnCompleteListener {
        void onComplete(String password);
    }

    public PatternLockView setOnCompleteListener(OnCompleteListener completeListener) {
        this.listener = completeListener;
        return this;
    }

    public PatternLockView setShowLocusLine(boolean showLocusLine) {
        this.showLocusLine = showLocusLine;
        return this;
    }

    static class PatternCell {
        private int state;

        final int key;
        final int index;
        PointF center;
        RectF bounds;
        private float radius;

        PatternCell(int key, int index, float x, float y) {
            // radius is still 0 here, so bounds start as a zero-size rectangle at (x, y) until
            // setRadius is called.
            this.center = new PointF(x, y);
            this.bounds = new RectF(x - radius, y - radius, radius + x, radius + y);
            this.key = key;
            this.index = index;
        }

        /**
         * The new bounds use the current radius.
         */
        void setCenter(float x, float y) {
            center.set(x, y);
            bounds.set(x - radius, y - radius, radius + x, radius + y);
        }

        void setRadius(float radius) {
            this.radius = radius;
            bounds.set(center.x - radius, center.y - radius, center.x + radius, center.y + radius);
        }

        void setState(@ItemState int state) {
            this.state = state;
        }
    }

    /**
     * The three state values are stored in PatternCell.state and chosen between in onDraw and
     * drawLocus.
     */
    @Retention(RetentionPolicy.CLASS)
    @Target({ElementType.PARAMETER, ElementType.FIELD})
    @interface ItemState {
        int STATE_CHECK = 3;
        int STATE_ERROR = 2;
        int STATE_NORMAL = 1;
    }
}
