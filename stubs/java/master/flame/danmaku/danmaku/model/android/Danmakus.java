/*
 * Small replacement for the DanmakuFlameMaster library (master.flame.danmaku), which can't be had
 * from a registry here. Written from the project's callers, not from the library's code.
 */
package master.flame.danmaku.danmaku.model.android;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import master.flame.danmaku.danmaku.model.BaseDanmaku;

/**
 * A list of danmaku, as a parser returns them.
 */
public class Danmakus {

    private final List<BaseDanmaku> mItems = new ArrayList<>();

    public boolean addItem(BaseDanmaku item) {
        return item != null && mItems.add(item);
    }

    public int size() {
        return mItems.size();
    }

    public boolean isEmpty() {
        return mItems.isEmpty();
    }

    public Collection<BaseDanmaku> getCollection() {
        return Collections.unmodifiableList(mItems);
    }
}
