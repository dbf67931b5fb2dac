/*
 * Scrolls itself by 2px on both axes about every 16 ms while polling is on. A touch stops the
 * scrolling, and releasing restarts it. The scheduled runnable holds only a weak reference to the
 * view, and it stops rescheduling once the view is gone or polling is off.
 */
package com.io.cpl.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;

import java.lang.ref.WeakReference;

public class AutoPollRecyclerView extends RecyclerView
{
	/**
	 * One shared runnable, so removeCallbacks in stopPolling always cancels the pending tick.
	 */
	public AutoScrollRunnable pollTask = new AutoScrollRunnable(this);

	public AutoPollRecyclerView(Context context, @Nullable AttributeSet attrs)
	{
		super(context, attrs);
	}
	
	public boolean polling;
	
	/**
	 * Only startPolling sets this, and no shown code clears it, so once polling has started, each
	 * release restarts scrolling.
	 */
	public boolean resumeOnRelease;
	
	public void startPolling()
	{
		// Cancels any pending tick first, so two scheduling chains never run together.
		if (polling)
		{
			stopPolling();
		}
		resumeOnRelease = true;
		polling = true;
		postDelayed(pollTask, 16);
	}

	public void stopPolling()
	{
		polling = false;
		removeCallbacks(pollTask);
	}

	@Override
    public boolean onTouchEvent(MotionEvent e)
	{
		switch (e.getAction())
		{
			case MotionEvent.ACTION_DOWN:
				if (polling)
				{
					stopPolling();
				}
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
			case MotionEvent.ACTION_OUTSIDE:
				if (resumeOnRelease)
				{
					startPolling();
				}
				break;
		}
		return super.onTouchEvent(e);
	}

	public static class AutoScrollRunnable implements Runnable
	{
		public final WeakReference<AutoPollRecyclerView> viewRef;

		public AutoScrollRunnable(AutoPollRecyclerView view)
		{
			this.viewRef = new WeakReference<>(view);
		}

		@Override
		public void run()
		{
			AutoPollRecyclerView view = viewRef.get();
			if (view != null && view.polling && view.resumeOnRelease)
			{
				view.scrollBy(2, 2);
				// 1000 / 60 is 16 in integer division, the same delay as the first post.
				view.postDelayed(view.pollTask, 1000 / 60);
			}
		}
	}
}
