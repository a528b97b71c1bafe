// Replacement of the pull-to-refresh library's PullToRefreshScrollView, written for this app: its refreshable view is a ScrollView holding the child layout given in XML.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

public class PullToRefreshScrollView extends PullToRefreshBase<ScrollView> {

	public PullToRefreshScrollView(Context context, AttributeSet attrs) {
		super(context, attrs, new ScrollView(context));
	}
}
