// Small replacement for RadarView (com.github.rorbin:RadarView), which no registry here serves.
// Written from this project's callers, not from the library's code.
package rorbin.q.radarview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import rorbin.q.radarview.util.AnimeUtil;

/**
 * A radar chart: a web of 5 polygon layers with a spoke to each vertex, the vertex names (and
 * icons when their size is above 0) outside it, and one filled polygon for each RadarData.
 * Shows the empty hint while there is no data. It does not rotate.
 */
public class RadarView extends View {
    private static final int LAYERS = 5;
    private final List<RadarData> mRadarData = new ArrayList<>();
    private final AnimeUtil mAnimeUtil = new AnimeUtil(this);
    private final Paint mLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mValuePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path mPath = new Path();
    private List<String> mVertexText = new ArrayList<>();
    private List<Integer> mVertexIconResid = new ArrayList<>();
    private float mVertexIconSize;
    private float mMaxValue;
    private boolean mRotationEnable = true;
    private String mEmptyHint = "no data";

    public RadarView(Context context) {
        this(context, null);
    }

    public RadarView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RadarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mLinePaint.setStyle(Paint.Style.STROKE);
        mLinePaint.setColor(0xFF9E9E9E);
        mLinePaint.setStrokeWidth(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, getResources().getDisplayMetrics()));
        mTextPaint.setColor(0xFF9E9E9E);
        mTextPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, getResources().getDisplayMetrics()));
        mValuePaint.setStrokeWidth(mLinePaint.getStrokeWidth());
    }

    public void setEmptyHint(String hint) {
        mEmptyHint = hint;
        invalidate();
    }

    public void setVertexText(List<String> vertexText) {
        mVertexText = new ArrayList<>(vertexText);
        invalidate();
    }

    public void setVertexIconResid(List<Integer> vertexIconResid) {
        mVertexIconResid = new ArrayList<>(vertexIconResid);
        invalidate();
    }

    public void setVertexIconSize(float vertexIconSize) {
        mVertexIconSize = vertexIconSize;
        invalidate();
    }

    /** The value at the outer layer; 0 takes the largest value given. */
    public void setMaxValue(float maxValue) {
        mMaxValue = maxValue;
        invalidate();
    }

    /**
     * Only stores the flag, and nothing here reads it, so the chart never turns; in the RadarView
     * library, enabling rotation lets the user drag the chart around.
     */
    public void setRotationEnable(boolean enable) {
        mRotationEnable = enable;
    }

    public void addData(RadarData data) {
        mRadarData.add(data);
        animeValue(2000, data);
        invalidate();
    }

    public void animeValue(int duration, RadarData data) {
        if (!mAnimeUtil.isPlaying(data)) {
            mAnimeUtil.animeValue(AnimeUtil.AnimeType.ZOOM, duration, data);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        if (mRadarData.isEmpty()) {
            canvas.drawText(mEmptyHint, cx, cy, mTextPaint);
            return;
        }
        int count = mVertexText.size();
        float max = mMaxValue;
        float textWidth = 0;
        for (RadarData data : mRadarData) {
            count = Math.max(count, data.getValue().size());
            for (float value : data.getValue()) {
                max = Math.max(max, value);
            }
        }
        for (String text : mVertexText) {
            textWidth = Math.max(textWidth, mTextPaint.measureText(text));
        }
        float gap = mTextPaint.getTextSize() / 2f;
        float radius = Math.min(cx - textWidth - 2 * gap, cy - mTextPaint.getTextSize() - mVertexIconSize - 2 * gap);
        if (count < 3 || radius <= 0) {
            return;
        }
        for (int layer = 1; layer <= LAYERS; layer++) {
            polygon(count, cx, cy, radius * layer / LAYERS, null, 0);
            canvas.drawPath(mPath, mLinePaint);
        }
        for (int i = 0; i < count; i++) {
            double angle = angle(i, count);
            float x = cx + (float) Math.cos(angle) * radius;
            float y = cy + (float) Math.sin(angle) * radius;
            canvas.drawLine(cx, cy, x, y, mLinePaint);
            drawVertex(canvas, i, angle, x + (float) Math.cos(angle) * gap, y + (float) Math.sin(angle) * gap);
        }
        for (RadarData data : mRadarData) {
            polygon(count, cx, cy, radius, data.getValue(), max);
            mValuePaint.setColor(data.getColor());
            mValuePaint.setStyle(Paint.Style.FILL);
            mValuePaint.setAlpha(0x66);
            canvas.drawPath(mPath, mValuePaint);
            mValuePaint.setStyle(Paint.Style.STROKE);
            mValuePaint.setAlpha(0xFF);
            canvas.drawPath(mPath, mValuePaint);
        }
    }

    /** Names the vertex at (x, y), just outside the web, with its icon above the name. */
    private void drawVertex(Canvas canvas, int index, double angle, float x, float y) {
        double cos = Math.cos(angle);
        double sin = Math.sin(angle);
        mTextPaint.setTextAlign(cos > 0.1 ? Paint.Align.LEFT : cos < -0.1 ? Paint.Align.RIGHT : Paint.Align.CENTER);
        float textHeight = mTextPaint.getTextSize();
        float top = sin > 0.1 ? y : sin < -0.1 ? y - textHeight : y - textHeight / 2f;
        if (index < mVertexText.size()) {
            canvas.drawText(mVertexText.get(index), x, top + textHeight / 2f - (mTextPaint.ascent() + mTextPaint.descent()) / 2f, mTextPaint);
        }
        if (mVertexIconSize > 0 && index < mVertexIconResid.size()) {
            Drawable icon = getResources().getDrawable(mVertexIconResid.get(index), getContext().getTheme());
            float left = cos > 0.1 ? x : cos < -0.1 ? x - mVertexIconSize : x - mVertexIconSize / 2f;
            icon.setBounds((int) left, (int) (top - mVertexIconSize), (int) (left + mVertexIconSize), (int) top);
            icon.draw(canvas);
        }
    }

    /** Sets mPath to the polygon through each vertex at radius, or at value / max of radius. */
    private void polygon(int count, float cx, float cy, float radius, List<Float> values, float max) {
        mPath.reset();
        for (int i = 0; i < count; i++) {
            float r = values == null ? radius : i < values.size() && max > 0 ? radius * values.get(i) / max : 0;
            float x = cx + (float) Math.cos(angle(i, count)) * r;
            float y = cy + (float) Math.sin(angle(i, count)) * r;
            if (i == 0) {
                mPath.moveTo(x, y);
            } else {
                mPath.lineTo(x, y);
            }
        }
        mPath.close();
    }

    /** The first vertex points up; the others follow clockwise. */
    private static double angle(int index, int count) {
        return -Math.PI / 2 + 2 * Math.PI * index / count;
    }
}
