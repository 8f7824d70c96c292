/*
 * Forwards a click on one invoice row to the InvoiceListAdapter's item click listener. It passes
 * the adapter's list view and the stored position as both position and id.
 */
package com.bravirio.de.gui.fragments.adapters;

import android.view.View;

 class ItemClickListener2 implements View.OnClickListener

	{
		final int position;
		final InvoiceListAdapter adapter;

		ItemClickListener2(final InvoiceListAdapter adapter,final int position) {
			this.adapter=adapter;
			this.position =position;

		}

		@Override
		public void onClick(final View view) {
			adapter.itemClickListener.onItemClick(adapter.listView,view, position, position);
		}
	}
