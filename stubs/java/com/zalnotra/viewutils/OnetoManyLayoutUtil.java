/*
 * Stand-in for the outside classroom SDK (its UI layer, com.zalnotra), which no registry serves.
 * Written from the project's callers, not from the vendor's code.
 */
package com.zalnotra.viewutils;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.zalnotra.ui.holder.VideoItemToMany;

public class OnetoManyLayoutUtil {

    /**
     * Sizes a video tile: its root to the slot (slotWidth x slotHeight) and its renderer to the
     * video area (videoWidth x videoHeight), centred in the slot.
     */
    public static void videoLayout(Context context, VideoItemToMany item, int slotWidth, int slotHeight,
                                   int videoWidth, int videoHeight) {
        if (item == null || item.parent == null) {
            return;
        }
        ViewGroup.LayoutParams params = item.parent.getLayoutParams();
        if (params == null) {
            params = new RelativeLayout.LayoutParams(slotWidth, slotHeight);
        }
        params.width = slotWidth;
        params.height = slotHeight;
        item.parent.setLayoutParams(params);

        if (item.sf_video != null && item.sf_video.getParent() == item.parent) {
            RelativeLayout.LayoutParams videoParams = new RelativeLayout.LayoutParams(videoWidth, videoHeight);
            videoParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            item.sf_video.setLayoutParams(videoParams);
        }
    }
}
