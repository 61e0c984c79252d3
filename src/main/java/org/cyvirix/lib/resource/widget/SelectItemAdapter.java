/*
 * Binds an array of WBRes items to row views for a picker strip, where each row shows an icon (a
 * color swatch or a bitmap, which may be loaded asynchronously or cropped to a circle), an
 * optional title, a like marker and a download overlay. getView either inflates and sizes a new
 * row or rebinds a recycled one, then fills in the icon. The row at selectedPosition is
 * highlighted, either with a border on its BorderImageView or, when useTextSelection is set, with
 * swapped title colors. Each bound view is stored in viewCache under its position.
 * showItemDownload, hideItemDownload and the failure handler use that cache to change the overlay
 * of a row that is still on screen.
 */
package org.cyvirix.lib.resource.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.PorterDuff.Mode;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.FrameLayout.LayoutParams;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import display.DisplayUtils;
import image.crop.BitmapUtils;
import org.cyvirix.lib.R;
import org.cyvirix.lib.resource.AsyncIconCallback;
import org.cyvirix.lib.resource.ColorRes;
import org.cyvirix.lib.resource.WBImageRes;
import org.cyvirix.lib.resource.WBRes;
import org.cyvirix.lib.view.image.BorderImageView;

public class SelectItemAdapter extends ArrayAdapter<WBRes>{

	private LayoutInflater inflater;
	/**
	 * -1 matches no position, so no row is highlighted. getView reads this only while binding, so
	 * a new value shows once rows are bound again.
	 */
	public int selectedPosition = -1;
	private int borderColor = Color.rgb(0, 235, 232);
	private Context context;
	/**
	 * Maps an adapter position to the view last bound there. The download helpers look rows up
	 * here and do nothing when a position has no entry.
	 */
	HashMap<Integer, View> viewCache = new HashMap<Integer, View>();
	/**
	 * itemWidth, itemHeight and rowHeight are in dp and are converted with DisplayUtils.dp2px only
	 * when a new row is inflated.
	 */
	private int itemWidth = 52;
	private int itemHeight = 52;
	private int rowHeight = 60;
	private int textBottomMargin = 0;
	
	/**
	 * Only rows inflated after this call get the new size, because recycled rows keep their
	 * existing layout params.
	 */
	public void setItemSize(int itemWidth, int itemHeight)
	{
		this.itemWidth = itemWidth;
		this.itemHeight = itemHeight;
	}
	
	
	/**
	 * Hides the progress bar and the dimmed background but leaves the download icon as it is.
	 */
	public void hideItemDownload(int pos)
	{
		View view = viewCache.get(pos);
		if(view != null)
		{
			ViewHolder holder = (ViewHolder) view.getTag();
			holder.progressBar.setVisibility(View.INVISIBLE);
			holder.backgroundIcon.setVisibility(View.INVISIBLE);
		}
	}
	
	/**
	 * Shows progress while the download icon is made invisible. The background stays VISIBLE but
	 * is held at alpha 0, so nothing shows behind the progress bar. With no download icon, only
	 * the progress bar changes.
	 */
	public void showItemDownload(int pos)
	{
		View view = viewCache.get(pos);
		if(view != null)
		{
			ViewHolder holder = (ViewHolder) view.getTag();
			holder.progressBar.setVisibility(View.VISIBLE);
			ImageView download = holder.downloadIcon;
			if(download != null)
			{
				download.setVisibility(View.INVISIBLE);
				holder.backgroundIcon.setVisibility(View.VISIBLE);
				
				setViewAlpha(download, 0);
				setViewAlpha(holder.backgroundIcon, 0);
			}
		}
	}
	
	
	/**
	 * Stored as the tag of each row view. The bitmap field tracks the bitmap this adapter put on
	 * the icon, so it can be recycled when the row is reused.
	 */
	private class ViewHolder
	{
		public BorderImageView image;
		public ProgressBar progressBar;
		public ImageView selectIcon;
		public ImageView downloadIcon;
		public TextView titleView;
		public Bitmap bitmap;
		public ImageView likeIcon;
		public ImageView backgroundIcon;
	}
	
	/**
	 * selectedIcon and selectedHolder are set to the icon and holder of whichever view is bound to
	 * selectedPosition.
	 */
	BorderImageView selectedIcon;
	/**
	 * A holder is appended here for each newly inflated row.
	 */
	private List<ViewHolder> holders = new ArrayList<ViewHolder>();
	
	private int textColor = Color.BLACK;
	private int textBackgroundColor = Color.TRANSPARENT;
	private int selectedTextColor = Color.WHITE;
	private int selectedTextBackground = Color.GRAY;
	private int textWidth = 52;
	/**
	 * A value of -1 leaves the title height to the layout, since the height is applied only when
	 * it is greater than 0.
	 */
	private int textHeight = -1;
	private int textSize = 11;
	private boolean fitScreenWidth = false;
	/**
	 * Zero means unused. A positive dp value replaces the row width worked out from itemWidth.
	 */
	private int fixedWidth = 0;
	ViewHolder selectedHolder;
	private ScaleType scaleType = ScaleType.FIT_CENTER;
	/**
	 * Starts as FIT_CENTER and is applied to new icons only when applyScaleType is true.
	 */
	private ScaleType fillScaleType = scaleType;
	private boolean useScaleType = false;
	private boolean filletState = false;
	private boolean useTextSelection = false;
	private int selectItemWidth = -1;
	private boolean circleBorder = false;
	private float circleBorderRadius = 500.0f;
	float borderWidth = 5.0f;
	private boolean applyScaleType = false;
	private int textMargin = 6;
	private String packageName;
	/**
	 * When objects is null, itemCount stays 0.
	 */
	public SelectItemAdapter(Context context, WBRes[] objects) {
		super(context, R.layout.res_view_widget_selectitem, objects);
		if(objects != null)
		{
			itemCount = objects.length;	
		}
		inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
		this.context = context;
		packageName = context.getApplicationInfo().packageName;
	}
	

	/**
	 * 生成圆形图片方法
	 * 
	 * @return Bitmap
	 */
	private Bitmap makeCircleBitmap(Bitmap b) {
		// Returns null for a missing or recycled input. On success the input is consumed: the
		// scaled copy replaces it and the original is recycled.
		if (b == null || b.isRecycled()) {
			return null;
		}

		// The shorter side is capped at 90 px and requested as a square. For example, a 120×200
		// bitmap gives min 120, which is capped to 90, so a 90×90 scale is requested.
		int min = b.getWidth() > b.getHeight() ? b.getHeight() : b.getWidth();

		if (min > 90) {
			min = 90;
		}

		Bitmap scaleBitmap = BitmapUtils.scaleBitmap(b,
				min, min);

		// If scaling returns null, the original bitmap is drawn instead and is not recycled here.
		if (scaleBitmap != null) {
			if (!b.isRecycled())
				b.recycle();
			b = scaleBitmap;
		}
		Bitmap targetBmp = null;
		try
		{
			// 创建一个裁剪后大小的空图片
			targetBmp = Bitmap.createBitmap(b.getWidth(), b.getHeight(),
					Config.ARGB_8888);
			// 实例化一个裁剪大小的画布
			Canvas targetCanvas = null;
			try
			{
				targetCanvas = new Canvas(targetBmp);
			}
			catch (Exception e)
			{
				e.printStackTrace();
				if (targetBmp != null)
				{
					if (!targetBmp.isRecycled())
						targetBmp.recycle();
				}
				// Falls back to a mutable copy of the source when the Canvas cannot wrap the new
				// bitmap.
				targetBmp = b.copy(Config.ARGB_8888, true);
				targetCanvas = new Canvas(targetBmp);
			}


			Rect rect = new Rect(0, 0, min, min);
			// 实例化一个画笔
			Paint paint = new Paint();
			paint.setAntiAlias(true);

			targetCanvas.drawARGB(0, 255, 255, 255);// 填充透明背景

			// 绘制圆形图案
			paint.setColor(0xff424242);
			// The mask is an opaque disc inset 10 px on each side. For a 90 px square it spans 10
			// to 80. With SRC_IN, the bitmap drawn next keeps only the pixels inside that disc.
			RectF rectF = new RectF(10, 10, b.getWidth() - 10, b.getHeight() - 10);
			targetCanvas.drawArc(rectF, 0, 360, true, paint);

			paint.setXfermode(new PorterDuffXfermode(Mode.SRC_IN));

			targetCanvas.drawBitmap(b, rect, rect, paint);
			// 绘制描边
			Paint bp = new Paint();
			bp.setAntiAlias(true);
			bp.setStrokeWidth(3);
			bp.setStyle(Style.STROKE);
			bp.setColor(Color.WHITE);
			// A 3 px white ring of radius r−5, centred at (r, r) from the width, outlines the crop
			// on the square canvas.
			float r = b.getWidth() / 2.0f;
			targetCanvas.drawCircle(r, r, r - 5, bp);
		}
		catch (Exception e)
		{
			e.printStackTrace();
			// Any failure while drawing yields null, and the callers then keep their own bitmap.
			targetBmp = null;
		}
		return targetBmp;

	}
	
	/**
	 * A zero-length AlphaAnimation with fillAfter holds the view at the given alpha until another
	 * animation replaces it. Alpha 0 hides a view even while it is VISIBLE.
	 */
	private void setViewAlpha(View view, float alpha)
	{
		// 初始化动画
		AlphaAnimation aa = new AlphaAnimation(alpha, alpha);
		aa.setDuration(0); // 执行动画时间

		aa.setFillAfter(true);
		view.startAnimation(aa);
	}
	/**
	 * Holds the synchronous icon of the most recently bound async item. A holder bitmap identical
	 * to it is skipped when recycling.
	 */
	private Bitmap placeholderBitmap;
	private int itemCount = 0;
	private boolean showImageBorder = false;
	private Bitmap imageBorderBitmap = null;

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		WBRes item;
		// Items that are not WBImageRes count as downloaded and not liked.
		boolean isDownloaded = true;
		boolean islike = false;
		try
		{
			item = getItem(position);
			item.setContext(context);
			if(item instanceof WBImageRes)
			{
				WBImageRes imageres = (WBImageRes) item;
				isDownloaded = imageres.isDownloaded(getContext());
			}
			if(item instanceof WBImageRes)
			{
				WBImageRes imageres  =(WBImageRes) item;
				islike = imageres.isLiked();
			}
			// Recycled row: only selection styling, the bitmap and the markers are refreshed.
			// Sizes and text styling from inflation are kept.
			if(convertView != null)
			{
				holder = (ViewHolder) convertView.getTag();
				// The async callback compares this tag with its item and drops results for a row
				// that has since been rebound.
				holder.image.setTag(item);					

				// For a recycled view, this row's text colors are reset in text-selection mode;
				// otherwise this row's border is turned off.
				if(selectedPosition != position)
				{
					if(useTextSelection)
					{
						if(holder != null)
						{
							if(holder.titleView != null)
							{
								holder.titleView.setTextColor(textColor);
								holder.titleView.setBackgroundColor(textBackgroundColor);
							}
						}
					}
					else {
						holder.image.setShowBorder(false);
					}
					
				}
				else {
					// The recycled view bound to the selected position becomes the new
					// selectedIcon and selectedHolder.
					BorderImageView selectedIcon = this.selectedIcon = holder.image;
					selectedHolder = holder;
					if(useTextSelection)
					{
						if(selectedHolder != null)
						{
							if(selectedHolder.titleView != null)
							{
								selectedHolder.titleView.setTextColor(selectedTextColor);
								selectedHolder.titleView.setBackgroundColor(selectedTextBackground);
							}
						}
					}
					else {
						selectedIcon.setBorderColor(borderColor);
						holder.image.setShowBorder(true);
						holder.image.setBorderWidth(borderWidth);
						holder.image.setShowImageBorder(showImageBorder, this.imageBorderBitmap);
						if(circleBorder)
						{
							holder.image.setCircleBorder(circleBorder, circleBorderRadius);
						}
					}
					
				}

				
				// The image is cleared before its bitmap is recycled, so the view never draws a
				// recycled bitmap.
				holder.image.setImageBitmap(null);
				if(holder.bitmap != this.placeholderBitmap)
				{
					if(holder.bitmap != null)
					{
						if(!holder.bitmap.isRecycled())
						{
							holder.bitmap.recycle();
						}
					}
				}
				holder.bitmap = null;
				
				ImageView download = holder.downloadIcon;
				ProgressBar progressBar = holder.progressBar;
				if(download != null)
				{

					// The progress bar is hidden only for downloaded items. For other items it
					// keeps its state from showItemDownload. Overlay alpha is applied later in the
					// second block.
					if(isDownloaded)
					{
						download.setVisibility(View.INVISIBLE);
						holder.backgroundIcon.setVisibility(View.INVISIBLE);
						progressBar.setVisibility(View.INVISIBLE);
					}
					else {
						download.setVisibility(View.VISIBLE);
						
						holder.backgroundIcon.setVisibility(View.VISIBLE);
						
					}
				}
				
				
				if(islike)
				{
					holder.likeIcon.setVisibility(View.VISIBLE);
				}
				else {
					holder.likeIcon.setVisibility(View.INVISIBLE);
				}
			}
			else
			{
				// New row: it is inflated, sized and styled, and a holder is built for it.
				convertView = inflater.inflate(R.layout.res_view_widget_selectitem, parent, false);

				BorderImageView selectedIcon = convertView.findViewById(R.id.item_icon);
				if(filletState)
				{
					selectedIcon.setFilletState(filletState);
				}
				
				if(useScaleType)
				{
					selectedIcon.setScaleType(scaleType);
				}
					
				
				ViewGroup.LayoutParams pramsBam = convertView.getLayoutParams();
				if(pramsBam != null)
				{
					pramsBam.height = DisplayUtils.dp2px(getContext(), rowHeight);
					// The row is at least itemWidth + 8 dp wide, for example 60 dp for the default
					// 52. This also makes the width positive before the fitting loop uses it.
					if(DisplayUtils.dp2px(getContext(), itemWidth + 8) > pramsBam.width)
					{
						pramsBam.width = DisplayUtils.dp2px(getContext(), itemWidth + 8);
					}
					if(fixedWidth > 0)
					{
						pramsBam.width = DisplayUtils.dp2px(getContext(), fixedWidth);
					}
					
					if(fitScreenWidth)
					{
						// 调整宽度，使屏幕上显示的项目数的小数部分在 0.4~0.6 之间
						float screenWidth = DisplayUtils.getScreenWidth(context);
						int w = pramsBam.width;
						// Widens the row 1 px at a time until the screen holds a count of rows
						// whose fraction lies strictly between 0.4 and 0.6, so a part-visible row
						// sits at the edge. For example, 180 px rows on a 1080 px screen give 6.0,
						// and the loop stops at 193 px, where 1080/193 ≈ 5.6.
						while (true) {
							float np = screenWidth / w;
							double d = np - (int)np;
							if(d <= 0.4 || d >= 0.6)
							{
								w+= 1;
							}
							else {
								pramsBam.width = w;
								break;
							}
						}
					}
					
				}


				// The icon and the content frame are both sized to itemWidth × itemHeight dp.
				LayoutParams pram = (LayoutParams) selectedIcon.getLayoutParams();
				if(pram != null)
				{
					pram.width = DisplayUtils.dp2px(getContext(), itemWidth);
					pram.height = DisplayUtils.dp2px(getContext(), itemHeight);			
				}
				if(applyScaleType)
				{
					selectedIcon.setScaleType(this.fillScaleType);
				}
				
				FrameLayout contentLayout = convertView.findViewById(R.id.item_layout);
				LayoutParams pramsback = (LayoutParams) contentLayout.getLayoutParams();
				if(pramsback != null)
				{
					pramsback.width = DisplayUtils.dp2px(getContext(), itemWidth);
					pramsback.height = DisplayUtils.dp2px(getContext(), itemHeight);	
					
				}

				// A bottom margin of textMargin dp under the icon and its frame leaves room for
				// the title.
				if(item.getIsShowText())
				{
					pram.bottomMargin = DisplayUtils.dp2px(getContext(), textMargin);
					pramsback.bottomMargin = DisplayUtils.dp2px(getContext(), textMargin);
				}
				
				ProgressBar progressBar = convertView.findViewById(R.id.progressBar);
				ImageView download = convertView.findViewById(R.id.imageDownload);
				
				ImageView backgroundIcon = convertView.findViewById(R.id.imageBackGround);
				
				ImageView selectIcon = convertView.findViewById(R.id.imgItemSelect);
				
				ImageView likeIcon = convertView.findViewById(R.id.imageLike);
				TextView titleView = convertView.findViewById(R.id.textView1);
				// A transparent textBackgroundColor is not applied, so the layout's own title
				// background stays.
				if(titleView != null)
				{
					titleView.setTextColor(textColor);
					if(textBackgroundColor != Color.TRANSPARENT)
					{
						titleView.setBackgroundColor(textBackgroundColor);
					}
					titleView.setWidth(DisplayUtils.dp2px(getContext(), textWidth));
					titleView.setTextSize(textSize);
					if(textHeight > 0)
					{
						titleView.setHeight(DisplayUtils.dp2px(getContext(), textHeight));	
					}
					if(item.getIsShowText())
					{
						titleView.setVisibility(View.VISIBLE);	
					}
					else {
						titleView.setVisibility(View.INVISIBLE);	
					}
					if(textBottomMargin != 0){
						LayoutParams paramsText = (LayoutParams) titleView.getLayoutParams();
						paramsText.bottomMargin = DisplayUtils.dp2px(getContext(), textBottomMargin);
						titleView.setLayoutParams(paramsText);
					}
				}
				// Only the width of the selection marker can be overridden. Its height stays as in
				// the layout.
				if(selectItemWidth > 0)
				{
					LayoutParams itemParams = (LayoutParams) selectIcon.getLayoutParams();
					itemParams.width = DisplayUtils.dp2px(getContext(), selectItemWidth);
					selectIcon.setLayoutParams(itemParams);
				}
				selectedIcon.setTag(item);
				
				holder = new ViewHolder();
				holder.image = selectedIcon;
				holder.progressBar = progressBar;
				holder.downloadIcon = download;
				holder.backgroundIcon = backgroundIcon;
				holder.selectIcon = selectIcon;
				holder.likeIcon = likeIcon;
				holder.titleView = titleView;
				// A new row at the selected position becomes the selected holder and gets a border
				// or the selected title colors.
				if(selectedPosition == position)
				{
					this.selectedIcon = selectedIcon;
					selectedHolder = holder;
					if(!useTextSelection)
					{
						selectedIcon.setBorderColor(borderColor);
						holder.image.setShowBorder(true);
						holder.image.setBorderWidth(borderWidth);
						holder.image.setShowImageBorder(showImageBorder, this.imageBorderBitmap);

						if(circleBorder)
						{
							holder.image.setCircleBorder(circleBorder, circleBorderRadius);
						}
						holder.image.invalidate();
					}
					else {
						if(titleView != null)
						{
							titleView.setTextColor(selectedTextColor);
							selectedHolder.titleView.setBackgroundColor(selectedTextBackground);
						}
					}
				}
				
				// Sets the overlay for a new row right away. The second block sets the same alphas
				// again for every row.
				if(isDownloaded)
				{
					download.setVisibility(View.INVISIBLE);
					holder.backgroundIcon.setVisibility(View.INVISIBLE);
					setViewAlpha(download, 0);
					setViewAlpha(backgroundIcon, 0);
				}
				else {
					download.setVisibility(View.VISIBLE);
					holder.backgroundIcon.setVisibility(View.VISIBLE);
					setViewAlpha(download, 0.5f);
					setViewAlpha(backgroundIcon, 0.2f);
				}
				
				if(islike)
				{
					holder.likeIcon.setVisibility(View.VISIBLE);
				}
				else {
					holder.likeIcon.setVisibility(View.INVISIBLE);
				}
				
				// The holder as tag is what the recycled path, the download helpers and the
				// handler read back.
				convertView.setTag(holder);		
				holders.add(holder);
			}
			
		}
		catch (Exception e)
		{
			// Any failure while binding returns the view as it stands, without an icon or a cache
			// entry.
			e.printStackTrace();
			return convertView;
		}
		
		try
		{

			// Color items show their color as the icon background, with no bitmap.
			if(item instanceof ColorRes)
			{
				ColorRes pour = (ColorRes) item;
				holder.image.setBackgroundColor(pour.getColorValue());
				holder.bitmap = null;
				if(holder.titleView != null)
				{
					if(item.getIsShowText())
					{
						// A text color of 0 on the item means keep the adapter's title color.
						if(item.getTextColor() != 0)
						{
							holder.titleView.setTextColor(item.getTextColor());
						}
						holder.titleView.setText(item.getShowText());	
					}
					else {
						holder.titleView.setText("");
					}
				}
			}
			else {
				Bitmap oldbitmap = holder.bitmap;
				Bitmap bitmap = item.getIconBitmap();
				if(holder.bitmap != this.placeholderBitmap)
				{
					if(oldbitmap != null)
					{
						if(!oldbitmap.isRecycled())
						{
							holder.image.setImageBitmap(null);
							oldbitmap.recycle();
						}
					}		
				}
				
				if(holder.titleView != null)
				{
					if(item.getIsShowText())
					{
						if(item.getTextColor() != 0)
						{
							holder.titleView.setTextColor(item.getTextColor());
						}
						holder.titleView.setText(item.getShowText());	
					}
					else {
						holder.titleView.setText("");
					}
				}

				// Async items: the synchronous bitmap is only remembered as placeholderBitmap, and
				// the icon is set when refreshItem delivers a bitmap.
				if(item.getAsyncIcon())
				{
					placeholderBitmap = bitmap;
					final ViewHolder tmpholder = holder;
					item.getAsyncIconBitmap(new AsyncIconCallback()
					{

						@Override
						public void refreshItem(int pos, Bitmap bitmap) {
							// Null results, and results for a row now bound to another item, are
							// ignored.
							if(bitmap == null)
							{
								return;
							}
							if(tmpholder.image.getTag() != item)
							{
								return;
							}
							Bitmap temp = bitmap;
							// For the selected row, the raw delivered bitmap is also stored as the
							// title's tag.
							if(selectedPosition == position)
							{
								if(tmpholder.titleView != null)
								{
									tmpholder.titleView.setTag(bitmap);
								}
							}
							// When the circle crop succeeds, the delivered bitmap is recycled and
							// the cropped one is shown.
							if(item.isCircle())
							{
								Bitmap tmpbitmap = makeCircleBitmap(bitmap);
								if(tmpbitmap != null && !tmpbitmap.isRecycled())
								{
									bitmap.recycle();
									temp = tmpbitmap;
								}
							}
							tmpholder.bitmap = temp;
							tmpholder.image.setImageBitmap(temp);
						}

						@Override
						public void refreshGroup(int pos, Bitmap bitmap) {
							
						}
						
					});
				}
				else {
					// Synchronous path: the source is recycled only when a usable circle crop
					// replaces it.
					if(item.isCircle())
					{
						Bitmap tmpbitmap = makeCircleBitmap(bitmap);
						if(tmpbitmap != null && !tmpbitmap.isRecycled())
						{
							if(bitmap != null && !bitmap.isRecycled())
							{
								bitmap.recycle();
							}
							bitmap = tmpbitmap;
						}
					}
					holder.bitmap = bitmap;
					holder.image.setImageBitmap(bitmap);
				}
			}
			
			
			// The download icon is held at 50% alpha and the background at 20% while an item is
			// not downloaded. Both are held at 0 once it is downloaded.
			if(isDownloaded)
			{
				setViewAlpha(holder.downloadIcon, 0);
				setViewAlpha(holder.backgroundIcon, 0);
			}
			else {
				setViewAlpha(holder.downloadIcon, 0.5f);
				setViewAlpha(holder.backgroundIcon, 0.2f);
			}
			// The cache is keyed by position, so the download helpers and the failure handler
			// reach the view last bound to that position; a view reused for another row is
			// removed from its old key.
			viewCache.values().remove(convertView);
			viewCache.put(position, convertView);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return convertView;
		
	}
	
	/**
	 * Built without a Looper, so it runs on the thread that created the adapter.
	 * notifyDownloadFailed can therefore post from another thread.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// Message 0 is accepted and ignored.
			case 0:
				
				break;
			case 1:
			{
				// msg.obj is the boxed position from notifyDownloadFailed, read back through its
				// string form.
				int pos = Integer.parseInt(msg.obj.toString());
				View view= viewCache.get(pos);
				if(view != null)
				{
					ViewHolder holder = (ViewHolder) view.getTag();
					holder.progressBar.setVisibility(View.INVISIBLE);
					
					holder.backgroundIcon.setVisibility(View.VISIBLE);
					holder.downloadIcon.setVisibility(View.VISIBLE);
					setViewAlpha(holder.downloadIcon, 0.5f);
					setViewAlpha(holder.backgroundIcon, 0.2f);
					
					
					// The toast appears only when the failed position still has a cached view.
					Toast.makeText(context, "Download failed!", Toast.LENGTH_SHORT).show();
				}
				
				break;
			}
			}

		}
	};
	
	/**
	 * Queues message 1 with the position, so the overlay reset and the toast run on the handler's
	 * thread.
	 */
	public void notifyDownloadFailed(int pos)
	{
		handler.obtainMessage(1, pos).sendToTarget();
	}

}
