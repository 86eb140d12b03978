// Small replacement for RadarView (com.github.rorbin:RadarView), which no registry here serves.
// Written from this project's callers, not from the library's code.
package rorbin.q.radarview;

import java.util.ArrayList;
import java.util.List;

/** One polygon of a RadarView: a value for each vertex, and its color. */
public class RadarData {
    private final List<Float> mValue;
    private int mColor = 0xFF7B61FF;

    public RadarData(List<Float> value) {
        mValue = new ArrayList<>(value);
    }

    public List<Float> getValue() {
        return mValue;
    }

    public int getColor() {
        return mColor;
    }

    public void setColor(int color) {
        mColor = color;
    }
}
