package com.mivorio.dev736739.app830900;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/**
 * A {@link RecyclerView} that drops its adapter when it is detached from the window,
 * by swapping in a {@code null} adapter.
 */
public class DetachingRecyclerView extends RecyclerView {

	public DetachingRecyclerView(Context context) {
		super(context);
	}

	public DetachingRecyclerView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public DetachingRecyclerView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public void onDetachedFromWindow() {
		// Detaches through the base class first, then passes true so existing item views are
		// removed and recycled as the adapter reference is cleared.
		super.onDetachedFromWindow();
		// break reference to adapter
		swapAdapter(null, true);
	}
}
