/*
 * Builds a row of equal-width tabs, one per page of the attached ViewPager, with thin separator
 * views between them, and keeps the highlighted tab in step with the pager. populateTabs runs only
 * once both setAdapter and setViewPager have supplied their parts, in either order, and it
 * rebuilds every child each time. The view registers itself as the pager's page change listener,
 * so onPageSelected updates selectedIndex and the highlight, and when scrolling settles the index
 * is posted to the optional Handler.
 */
package com.bravirio.de.gui.viewpager;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.bravirio.de.ResourceIds;
import com.bravirio.de.core.PageEvent;

import java.util.ArrayList;

/**
 * Fixed position tab view
 */
public class FixedTabsView extends LinearLayout implements ViewPager.OnPageChangeListener {

	ViewPager pager;
	private ArrayList<View> tabViews = new ArrayList<View>();
	private TabAdapter adapter;
	private int separatorColor = 0xff636363;
    private int separatorMarginTop = 12;
	private int separatorMarginBottom = 21;
	private Context context;
	private Handler handler;
	private int selectedIndex;
	private Drawable separatorDrawable;
	

	public FixedTabsView(Context context) {
		this(context, null);
	}

	public FixedTabsView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public FixedTabsView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs);
		this.context = context;
		// Separator color, top and bottom margins and drawable are read from positions 7 to 10 of
		// the ViewPagerExtensions attribute array; attributes that are absent keep the field
		// defaults above.
		TypedArray attr = context.obtainStyledAttributes(attrs, ResourceIds.ViewPagerExtensions, defStyle, 0);
		separatorColor = attr.getColor(7, separatorColor);
		separatorMarginTop = attr.getDimensionPixelSize(8, separatorMarginTop);
		separatorMarginBottom = attr.getDimensionPixelSize(9, separatorMarginBottom);
		separatorDrawable = attr.getDrawable(10);
		attr.recycle();
		// Stays -1 until tabs are populated or a page is selected.
		selectedIndex = -1;
		setOrientation(HORIZONTAL);
	}
	
	public void setHandler(Handler handler) {
		this.handler = handler;
	}

	public void setAdapter(TabAdapter adapter) {
		this.adapter = adapter;
		if (pager != null && this.adapter != null)
			populateTabs();
	}

	public void setViewPager(ViewPager pager) {
		this.pager = pager;
		// The pager holds a single listener set this way, so any listener set on it earlier is
		// replaced.
		this.pager.setOnPageChangeListener(this);
		if (this.pager != null && adapter != null)
			populateTabs();
	}

	public void populateTabs() {
		// Old tabs and separators are removed first, so repeated calls don't stack duplicates.
		removeAllViews();
		tabViews.clear();
		if (adapter == null || pager == null)
			return;

		// The tab count comes from the pager's own adapter; the TabAdapter only supplies a view
		// for each index.
		for (int i = 0; i < pager.getAdapter().getCount(); i++) {
			View currentTab = adapter.getTabView(i);
			// Width 0 with weight 1 gives every tab an equal share of the row.
			currentTab.setLayoutParams(new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1.0f));
			addView(currentTab);
			tabViews.add(currentTab);
			// Separators go only between tabs: 3 pages give tab, separator, tab, separator, tab.
			if (i != pager.getAdapter().getCount() - 1)
				addView(getSeparator());
			currentTab.setOnClickListener(new TabClickListener(this, i));
		}

		// initial page selection
		selectedIndex = pager.getCurrentItem();
		updateSelection(selectedIndex);
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		if (state == ViewPager.SCROLL_STATE_IDLE && handler != null) {
			// Fires only when scrolling has fully settled and a Handler was set; the message
			// carries the PAGE_CHANGED ordinal as what and the boxed selectedIndex as obj.
			handler.sendMessage(handler.obtainMessage(PageEvent.PAGE_CHANGED.ordinal(), selectedIndex));
		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
		this.selectedIndex = position;
		updateSelection(position);
	}

	private View getSeparator() {
		View separator = new View(context);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(1, LayoutParams.MATCH_PARENT);
		params.setMargins(0, separatorMarginTop, 0, separatorMarginBottom);
		separator.setLayoutParams(params);
		if (separatorDrawable != null)
			separator.setBackgroundDrawable(separatorDrawable);
		else
			separator.setBackgroundColor(separatorColor);
		return separator;
	}

	private void updateSelection(int position) {
		int tabIndex = 0;
		// Only ViewPagerTabButton children are counted, so separators don't shift the index; with
		// children tab, separator, tab and position 1, the second tab is selected and the first
		// cleared when both tabs are ViewPagerTabButton instances.
		for (int i = 0; i < getChildCount(); i++) {
			if (getChildAt(i) instanceof ViewPagerTabButton) {
				getChildAt(i).setSelected(tabIndex == position);
				tabIndex++;
			}
		}
	}

}
