// Small replacement for RadarView (com.github.rorbin:RadarView), which no registry here serves.
// Written from this project's callers, not from the library's code.
package rorbin.q.radarview.util;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rorbin.q.radarview.RadarData;
import rorbin.q.radarview.RadarView;

/** Animates the values of a RadarData; ZOOM grows them from 0 to their own size. */
public class AnimeUtil {
    private final WeakReference<RadarView> mView;
    private final Map<RadarData, ValueAnimator> mAnimes = new HashMap<>();

    public AnimeUtil(RadarView view) {
        mView = new WeakReference<>(view);
    }

    public void animeValue(AnimeType type, int duration, final RadarData data) {
        final List<Float> values = data.getValue();
        final List<Float> targets = new ArrayList<>(values);
        ValueAnimator anime = ValueAnimator.ofFloat(0f, 1f).setDuration(duration);
        anime.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                scale(values, targets, (Float) animation.getAnimatedValue());
            }
        });
        anime.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                mAnimes.remove(data);
                scale(values, targets, 1f);
            }
        });
        mAnimes.put(data, anime);
        anime.start();
    }

    public boolean isPlaying(RadarData data) {
        ValueAnimator anime = mAnimes.get(data);
        return anime != null && anime.isStarted();
    }

    private void scale(List<Float> values, List<Float> targets, float fraction) {
        for (int i = 0; i < values.size(); i++) {
            values.set(i, targets.get(i) * fraction);
        }
        RadarView view = mView.get();
        if (view != null) {
            view.invalidate();
        }
    }

    public enum AnimeType {
        ZOOM
    }
}
