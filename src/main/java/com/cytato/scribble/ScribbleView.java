package com.cytato.scribble;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import com.cytato.scribble.entity.Action;
import com.cytato.scribble.entity.BrushData;
import com.cytato.scribble.entity.MouseMoveData;
import com.cytato.scribble.entity.MyLine;
import com.cytato.scribble.entity.MyLineArrow;
import com.cytato.scribble.entity.MyPath;
import com.cytato.scribble.entity.MyPenIndicator;
import com.cytato.scribble.entity.MyRect;
import com.cytato.scribble.entity.Point;
import com.cytato.scribble.newservice.ScribbleManager;
import com.cytato.scribble.utils.StrokeType;

import java.util.ArrayList;
import java.util.List;

/**
 * Transparent drawing layer over a document page. It shows the strokes ScribbleManager keeps for
 * the page it was opened on (openDoc / showPage) and, while authorized, turns touches (or robot
 * pen points) into new strokes. back() and forward() take back and put back this user's own
 * strokes on the page.
 */
public class ScribbleView extends View {

    /**
     * Undo / redo availability, and which view the manager currently draws on.
     */
    public interface ScribbleListener {
        void isBackEnable(boolean enable);

        void isForwardEnable(boolean enable);

        default void noticeCurrentScribbleView(ScribbleView view) {
        }
    }

    /** Time the laser pointer stays after its last move. */
    private static final long INDICATOR_TIMEOUT_MS = 3000;

    private final List<Action> actions = new ArrayList<>();
    private final List<BrushData> undone = new ArrayList<>();
    private ScribbleListener backForwardListener;

    private String docId;
    private int pageId;

    private boolean authorize;
    private boolean touchEnable = true;
    private boolean touching;
    private int paintColor = Color.parseColor("#1E9FFF");
    private int paintSizeDp = 5;
    private StrokeType strokeType = StrokeType.PATH;

    private BrushData drawingBrush;
    private Action drawingAction;
    private float downX;
    private float downY;

    private Action indicator;
    private final Runnable hideIndicator = () -> {
        indicator = null;
        invalidate();
    };

    public ScribbleView(Context context) {
        super(context);
    }

    public ScribbleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ScribbleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Prepares the view for drawing and registers it with ScribbleManager, so the manager's pen
     * settings, authorization and room data reach it.
     */
    public void initScribble() {
        Action.setContext(getContext());
        setBackgroundColor(Color.TRANSPARENT);
        ScribbleManager.getsInstance().registerView(this);
    }

    public void setBackForwardListener(ScribbleListener listener) {
        this.backForwardListener = listener;
        notifyBackForward();
    }

    /**
     * Colour as "#RRGGBB" (or any form Color.parseColor takes); an invalid value is ignored.
     */
    public void setPaintColor(String color) {
        if (TextUtils.isEmpty(color)) {
            return;
        }
        try {
            paintColor = Color.parseColor(color);
        } catch (IllegalArgumentException ignored) {
        }
    }

    /**
     * Stroke width in dp.
     */
    public void setPaintSize(int size) {
        if (size > 0) {
            paintSizeDp = size;
        }
    }

    /**
     * Whether touches draw. Taking the right away drops a stroke still being drawn.
     */
    public void setAuthorize(boolean authorize) {
        this.authorize = authorize;
        if (!authorize && drawingAction != null) {
            drawingAction = null;
            drawingBrush = null;
            touching = false;
            invalidate();
        }
    }

    public boolean isAuthorize() {
        return authorize;
    }

    /**
     * Turns finger input off while another source (the robot pen) draws.
     */
    public void setTouchEnable(boolean touchEnable) {
        this.touchEnable = touchEnable;
    }

    /**
     * True while a finger stroke is in progress.
     */
    public boolean isTouching() {
        return touching;
    }

    /**
     * Scrolls the strokes up by y pixels, following a scrolled page.
     */
    public void scrollY(int y) {
        scrollTo(0, y);
    }

    /**
     * Called by ScribbleManager when the view is switched to another document page: the undo
     * history of the old page is dropped and the new page is drawn.
     */
    public void setPage(String docId, int pageId) {
        boolean changed = !TextUtils.equals(this.docId, docId) || this.pageId != pageId;
        this.docId = docId;
        this.pageId = pageId;
        if (changed) {
            undone.clear();
            drawingAction = null;
            drawingBrush = null;
        }
        drawAction(true);
    }

    public String getDocId() {
        return docId;
    }

    public int getPageId() {
        return pageId;
    }

    /**
     * Redraws the page; with rebuild, the shapes are made again from the stored strokes (needed
     * after the page data or the view size changed).
     */
    public void drawAction(boolean rebuild) {
        if (rebuild) {
            actions.clear();
            if (docId != null) {
                List<BrushData> brushes = ScribbleManager.getsInstance().getPageBrushes(docId, pageId);
                for (BrushData brush : brushes) {
                    Action action = createAction(brush);
                    if (action != null) {
                        actions.add(action);
                    }
                }
            }
            if (drawingAction != null) {
                drawingAction.updateAction();
            }
            notifyBackForward();
        }
        invalidate();
    }

    private Action createAction(BrushData brush) {
        Action action;
        switch (brush.getM_type()) {
            case LINE:
                action = new MyLine(brush);
                break;
            case ARROW_LINE:
                action = new MyLineArrow(brush);
                break;
            case RECT:
                if (brush.getM_points().isEmpty()) {
                    return null;
                }
                action = new MyRect(brush);
                break;
            case LASER:
                return null;
            case PATH:
            default:
                action = new MyPath(brush);
                break;
        }
        action.setScribbleView(this);
        action.updateAction();
        return action;
    }

    /**
     * Shows the laser pointer at data for a few seconds.
     */
    public void showIndicator(MouseMoveData data) {
        if (data == null) {
            return;
        }
        Action pointer = new MyPenIndicator().setScribbleView(this).setMouseMoveData(data);
        try {
            pointer.updateAction();
        } catch (RuntimeException e) {
            // No image loaded (no context yet) or no size: nothing to show.
            return;
        }
        indicator = pointer;
        removeCallbacks(hideIndicator);
        postDelayed(hideIndicator, INDICATOR_TIMEOUT_MS);
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        drawAction(true);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (Action action : actions) {
            action.draw(canvas);
        }
        if (drawingAction != null) {
            drawingAction.draw(canvas);
        }
        if (indicator != null) {
            indicator.draw(canvas);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!authorize || !touchEnable) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                drawActionDown(event.getX(), event.getY(), true);
                return true;
            case MotionEvent.ACTION_MOVE:
                drawActionMove(event.getX(), event.getY(), true);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                drawActionUp(event.getX(), event.getY(), true);
                return true;
            default:
                return true;
        }
    }

    /**
     * Starts a stroke at (x, y) in view coordinates. fromTouch marks finger input (isTouching is
     * true until the stroke ends); the robot pen passes false.
     */
    public void drawActionDown(float x, float y, boolean fromTouch) {
        if (docId == null || getWidth() <= 0) {
            return;
        }
        touching = fromTouch;
        downX = x;
        downY = y + getScrollY();
        BrushData brush = new BrushData();
        brush.setM_id(ScribbleManager.getsInstance().nextActionId());
        brush.setM_userId(ScribbleManager.getsInstance().getUserId());
        brush.setM_type(strokeType);
        brush.setM_color(paintColor);
        brush.setM_size(Math.max(1, Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                paintSizeDp, getResources().getDisplayMetrics()))));
        brush.setM_areaWidth(getWidth());
        brush.setM_areaHeight(getHeight());
        brush.getM_points().add(new Point((short) downX, (short) downY));
        if (strokeType == StrokeType.LINE || strokeType == StrokeType.ARROW_LINE) {
            brush.getM_points().add(new Point((short) downX, (short) downY));
        }
        drawingBrush = brush;
        drawingAction = createAction(brush);
        invalidate();
    }

    public void drawActionMove(float x, float y, boolean fromTouch) {
        if (drawingBrush == null) {
            return;
        }
        float docY = y + getScrollY();
        List<Point> points = drawingBrush.getM_points();
        switch (drawingBrush.getM_type()) {
            case LINE:
            case ARROW_LINE:
                points.set(points.size() - 1, new Point((short) x, (short) docY));
                break;
            case RECT:
                points.clear();
                points.add(new Point((short) ((downX + x) / 2), (short) ((downY + docY) / 2)));
                drawingBrush.setM_width((int) Math.abs(x - downX));
                drawingBrush.setM_height((int) Math.abs(docY - downY));
                break;
            case PATH:
            default:
                Point last = points.get(points.size() - 1);
                Point next = new Point((short) x, (short) docY);
                if (!next.equals(last)) {
                    points.add(next);
                }
                break;
        }
        drawingAction = createAction(drawingBrush);
        invalidate();
    }

    /**
     * Ends the stroke: it is kept on the page and sent to the room, and the redo history is
     * dropped.
     */
    public void drawActionUp(float x, float y, boolean fromTouch) {
        if (drawingBrush == null) {
            touching = false;
            return;
        }
        drawActionMove(x, y, fromTouch);
        BrushData brush = drawingBrush;
        drawingBrush = null;
        drawingAction = null;
        touching = false;
        undone.clear();
        ScribbleManager.getsInstance().addLocalBrush(docId, pageId, brush);
        drawAction(true);
    }

    /**
     * Takes back this user's latest stroke on the page.
     */
    public void back() {
        if (docId == null) {
            return;
        }
        BrushData own = lastOwnBrush();
        if (own == null) {
            return;
        }
        undone.add(own);
        ScribbleManager.getsInstance().undoLocalBrush(docId, pageId, own);
        drawAction(true);
    }

    /**
     * Puts back the stroke last taken back.
     */
    public void forward() {
        if (docId == null || undone.isEmpty()) {
            return;
        }
        BrushData brush = undone.remove(undone.size() - 1);
        ScribbleManager.getsInstance().redoLocalBrush(docId, pageId, brush);
        drawAction(true);
    }

    private BrushData lastOwnBrush() {
        if (docId == null) {
            return null;
        }
        int userId = ScribbleManager.getsInstance().getUserId();
        List<BrushData> brushes = ScribbleManager.getsInstance().getPageBrushes(docId, pageId);
        for (int i = brushes.size() - 1; i >= 0; i--) {
            if (brushes.get(i).getM_userId() == userId) {
                return brushes.get(i);
            }
        }
        return null;
    }

    private void notifyBackForward() {
        boolean back = lastOwnBrush() != null;
        boolean forward = !undone.isEmpty();
        if (backForwardListener != null) {
            backForwardListener.isBackEnable(back);
            backForwardListener.isForwardEnable(forward);
        }
        ScribbleManager.getsInstance().onBackForwardChanged(this, back, forward);
    }
}
