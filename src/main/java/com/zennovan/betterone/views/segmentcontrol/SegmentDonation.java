/*
 * Subclass of SegmentControl with only a constructor, so its segments, selection and listener
 * behave exactly as the parent's.
 */
package com.zennovan.betterone.views.segmentcontrol;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The segment control of the donation form (elasticity choice); it works as SegmentControl.
 */
public class SegmentDonation extends SegmentControl {

    public SegmentDonation(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
