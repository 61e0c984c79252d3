/*
 * Bottom menu strip for the crop screen: it inflates a layout holding a ResImageLayout, fills it
 * with a CropMenu adapter when shown and forwards item clicks to whatever listener its owner
 * registers. showBar depends on init, which both constructors run, because it needs the stored
 * context and the image layout found there.
 */
package com.obvivex.libbeautycommon.view.crop;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.obvivex.libbeautycommon.R;

import app.crop.CropMenu;

import org.cyvirix.lib.resource.view.ResImageLayout;

import u9.MenuItemList;

public class CropBottomBar extends RelativeLayout {

	public ResImageLayout.OnItemClickListener itemClickListener;

	public CropBottomBar(Context context) {
		super(context);
		init(context);
	}

	public CropBottomBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}
	private Context context;

	private void init(Context context) {
		LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.view_crop_bar, this, true);
		this.context = context;
		bottomImageLayout = findViewById(R.id.bottomImageLayout);
		// The forwarder reads itemClickListener at click time, so a listener set after init still
		// receives clicks, and clicks that arrive before one is set are dropped.
		bottomImageLayout.onItemClickListener = new ItemClickForwarder();
	}

	public void hideBar(){
		if (adapter != null) {
			adapter.dispose();
			adapter = null;
			bottomImageLayout.setAdapter(null);
		}
		this.setVisibility(View.INVISIBLE);
	}
	public void showBar() {
		if (adapter != null) {
			adapter.dispose();
			adapter = null;
		}
		// Any earlier adapter is disposed before this one is built, so repeated showBar calls keep
		// only a single live adapter.
		adapter = new CropMenu(context);
		adapter.setItemSize(58, 58);
		adapter.setSelectedPosition(-1);
		bottomImageLayout.setSelectImageLocation(1);

		bottomImageLayout.setAdapter(adapter);
		this.setVisibility(View.VISIBLE);
	}

	public void setItemClickListener(ResImageLayout.OnItemClickListener listener) {
		itemClickListener = listener;
	}

	private class ItemClickForwarder implements ResImageLayout.OnItemClickListener {

		public ItemClickForwarder() {
		}

		@Override
		public void onItemClick(View view, final int pos, String code) {
			if (itemClickListener != null) {
				itemClickListener.onItemClick(view, pos, code);
			}
		}

	}

	private MenuItemList adapter;
	private ResImageLayout bottomImageLayout;
}
