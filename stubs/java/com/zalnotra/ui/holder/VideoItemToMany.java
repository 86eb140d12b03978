/*
 * Stand-in for the outside classroom SDK (its UI layer, com.zalnotra), which no registry serves.
 * Written from the project's callers, not from the vendor's code.
 */
package com.zalnotra.ui.holder;

import android.widget.RelativeLayout;

import org.tkwebrtc.SurfaceViewRenderer;

/**
 * One user's video tile in the paged video row.
 */
public class VideoItemToMany {
    /**
     * The tile's root, placed into a page.
     */
    public RelativeLayout parent;
    /**
     * The renderer inside parent that shows the user's video.
     */
    public SurfaceViewRenderer sf_video;
    public String peerid;
    /**
     * True while the tile is dragged out of the row; the row then shows a placeholder.
     */
    public boolean isMoved;
    /**
     * Page and slot in the row, set when the tile is placed.
     */
    public int page;
    public int number;
}
