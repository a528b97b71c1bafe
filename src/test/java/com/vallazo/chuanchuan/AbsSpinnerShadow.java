package com.vallazo.chuanchuan;

import android.widget.AbsSpinner;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAdapterView;

/**
 * Host fix: Robolectric's own spinner shadow calls the selection listener at once on every
 * setSelection, which Android does not (it tells the listener after layout, and only when the
 * selection changed); HomeFragment's two galleries, each following the other, then recurse
 * forever. Without that shadow Android's own AbsSpinner code runs.
 */
@Implements(AbsSpinner.class)
public class AbsSpinnerShadow extends ShadowAdapterView {
}
