/*
 * Drives a hair-color layer on the editing canvas. applyHairColor loads a color bitmap from
 * bitmapSource and adds a FilterItem layer to the FilterManager once. It hands the bitmap to a
 * FilterProcessor, whose listener writes each filtered result back into that layer and refreshes
 * the view. applyAdjustments feeds intensity into the shared AdjustmentController and alpha into
 * the layer. init must run first because it creates the controller and the manager, and
 * setResources or onCategoryChanged must run before a bitmap is loaded because bitmapSource is
 * only assigned there.
 */
package app.hairstyle.editor;

import android.content.Context;
import android.graphics.Bitmap;

import com.alibaba.fastjson.JSON;
import com.sg.zenrilix.R;
import com.obvivex.libmakeup.data.HairColorGradientParam;
import com.sg.zenrilix.view.MosaicController;

import app.adjustment.AdjustmentController;
import app.filter.FilterItem;
import app.filter.FilterManager;
import app.geometry.MathUtils;
import app.geometry.TextFileReader;
import app.material.MaterialDefaults;
import app.overlay.Layer;
import app.overlay.TransformableLayer;
import app.processor.FilterProcessor;
import app.resource.BitmapSourceProvider;
import app.resource.ParamProvider;

/**
 * 头发染色 HairStylePresenter
 * 
 */
public class HairStylePresenter {
	/**
	 * Refreshed with the manager after every change, or with null once no layer remains.
	 */
	private MosaicController view;

	private Context context;
	private BitmapSourceProvider bitmapSource;
	private ParamProvider gradientProvider;
	private FilterProcessor filterProcessor;
	private FilterItem filterItem;
	private AdjustmentController adjustmentController;

	/**
	 * Last color bitmap loaded; it is given to both the processor and the layer, and restoring the
	 * original shows it unfiltered.
	 */
	private Bitmap sourceBitmap;
	/**
	 * 是否初始化
	 * boolean
	 */
	private boolean initialized;
	/**
	 * 滤镜管理器
	 */
	private FilterManager filterManager;

	public HairStylePresenter(Context context, MosaicController view) {
		this.context = context;
		this.view = view;
	}

	/**
	 * Builds the processor only once, with the source and a mutable ARGB_8888 copy of it, so
	 * sourceBitmap must be non-null on the first call; later bitmaps reach it through
	 * setSourceBitmap.
	 */
	private void ensureProcessor() {
		if (filterProcessor == null) {
			filterProcessor = new FilterProcessor(sourceBitmap,
					sourceBitmap.copy(Bitmap.Config.ARGB_8888, true));
			filterProcessor.setAdjustments(adjustmentController);
			filterProcessor.setListener(new FilterProcessor.FilterListener() {
				@Override
				public void onStart() {
				}

				@Override
				public void onFiltered(Bitmap bitmap) {
					// After releaseFilter has cleared filterItem, a result that arrives late is
					// dropped instead of being written into a removed layer.
					if (filterItem != null && bitmap != null) {
						filterItem.setBitmap(bitmap);
						view.refresh(filterManager, false);
					}
				}
			});
		}
	}

	private void ensureFilter() {
		if (filterItem == null) {
			filterItem = new FilterItem(context);
			bindFilterListener();
		}
	}

	private void releaseFilter() {
		if (filterItem != null) {
			filterItem.setSelectListener(null);
			filterItem = null;
		}
	}

	/**
	 * Removes every FilterItem layer and clears initialized so the next color adds a fresh layer;
	 * when no layers remain the view is refreshed with null, and releaseFilter then detaches the
	 * listener so ensureFilter builds a new item.
	 */
	private void resetFilter(boolean refresh, boolean reset) {
		initialized = false;
		filterManager.removeLayer(FilterItem.class);
		if (refresh) {
			if (filterManager.isEmpty()) {
				view.refresh(null, reset);
			} else {
				view.refresh(filterManager, reset);
			}
		}
		releaseFilter();
	}

	/**
	 * 应用染发强度和透明度
	 * 
	 * @param params
	 *            int... -2表示忽略的值
	 */
	public void applyAdjustments(boolean apply, int... params) {
		// 染色强度
		if (params[0] != -2) {
			// The percentage is scaled to a fraction, e.g. 60 becomes 0.6; when apply is true the
			// processor must already exist.
			adjustmentController.setIntensity(params[0] / 100.0f);
			if(apply)
				filterProcessor.applyFilter();
		}

		// 染发透明度
		if (params.length > 1 && params[1] != -2) {
			if (filterItem != null) {
				// Alpha is a property of the layer, so only a redraw follows and no re-filtering
				// is done.
				filterItem.setAlpha((int) MathUtils.lerp(params[1], 125.0f, 255f));
				if(apply)
					view.refresh(filterManager, false);
			}
		}
	}

	/**
	 * 应用头发颜色和渐变
	 * 
	 * @param params
	 *            int... -1表示取消，-2表示忽略的值
	 */
	public void applyHairColor(boolean apply,int... params) {
		// 取消效果
		if (params[0] == -1) {
			// A first value of -1 removes the layer; apply decides whether the view is redrawn.
			resetFilter(apply,false);
			return;
		}
		
		ensureFilter();
		// 染发效果
		if (params[0] != -2) {
			// A missing or recycled bitmap returns before the layer is added, so the gradient step
			// below is skipped too.
			sourceBitmap = bitmapSource.loadBitmap(params[0]);
			if (sourceBitmap == null || sourceBitmap.isRecycled()) {
				return;
			}
			// Adds and selects the layer only the first time after a reset, so repeated colors
			// reuse one layer.
			if (!initialized) {
				initialized = true;
				filterManager.addLayer(filterItem);
				filterManager.selectLayer(filterItem);
			}
			ensureProcessor();

			filterProcessor.setSourceBitmap(sourceBitmap);
			filterItem.setBitmap(sourceBitmap);

			filterItem.getState().setFlipped(true);
			// Keeps the hair layer drawn above the other layers.
			filterManager.moveToTop(filterItem);

			view.refresh(filterManager, false);
		}

		// 恢复原图
		if (params.length > 1 && params[1] == -1) {
			// A second value of -1 shows the unfiltered bitmap and returns before any gradient
			// work.
			if (sourceBitmap != null && !sourceBitmap.isRecycled()) {
				filterItem.setBitmap(sourceBitmap);
				view.refresh(filterManager, false);
			}
			return;
		}

		// 头发颜色渐变效果
		if (params.length > 1 && params[1] != -2 && params[1] != -1) {
			// Color parameters are applied whether or not a gradient is available for this index.
			float[] colorParams = gradientProvider.getColorParams(params[1]);
			adjustmentController.setColorParams(colorParams);

			float[] gradientParams = gradientProvider.getGradientParams(params[1]);
			// The gradient bounds come from the shared MaterialDefaults.defaultY entry, not from
			// the color index in params[0].
			String paramJson = bitmapSource.getParamJson(MaterialDefaults.defaultY);
			if (gradientParams != null && paramJson != null) {
				adjustmentController.setGradientEnabled(true);
				if (sourceBitmap == null || sourceBitmap.isRecycled()) {
					return;
				}
				// The pixel bounds are normalized by bitmap height; e.g. topY 120 and bottomY 600
				// on an 800-pixel bitmap give the range 0.15 to 0.75.
				float h = sourceBitmap.getHeight();
				HairColorGradientParam gradientParam = JSON.parseObject(paramJson, HairColorGradientParam.class);
				adjustmentController.setGradientRange(new float[] { gradientParam.getTopY() / h,
						gradientParam.getBottomY() / h });
				adjustmentController.setGradientParams(gradientParams);
			} else {
				adjustmentController.setGradientEnabled(false);
			}

			// Skipped until ensureProcessor has run, which happens only after a color bitmap loads.
			if (filterProcessor != null) {
				filterProcessor.applyFilter();
			}
		}
	}

	/**
	 * Stops pending filtering and detaches the select listener; the layer stays in the manager.
	 */
	public void release() {
		if (filterProcessor != null) {
			filterProcessor.cancel();
		}

		if (filterItem != null) {
			filterItem.setSelectListener(null);
		}
	}

	/**
	 * 初始化数据
	 * void
	 */
	public void init() {
		// 初始化染色渐变参数
		gradientProvider = new ParamProvider();// 染发渐变参数
		String json = TextFileReader.readRawResource(context, R.raw.dx_no_change_param);// 保持原色
		// The controller starts from the raw-resource parameters, and the default intensity
		// percentage is scaled by 100.
		adjustmentController = new AdjustmentController(json, context);
		adjustmentController.setIntensity(MaterialDefaults.defaultWidth / 100.0f);// 染色强度
		
		// 初始化染发滤镜
		filterManager = FilterManager.create(context);
		// When the manager already holds a FilterItem, that layer is reused and rebuilt with the
		// defaultX parameters and the defaultY bitmap, falling back to index 0; otherwise a fresh
		// item is made and added only when the first color is applied.
		Layer layer = filterManager.findLayer(FilterItem.class);
		if (layer != null && layer instanceof FilterItem) {
			filterItem = (FilterItem) layer;
			bindFilterListener();
			
			// 初始化颜色参数
			float[] colorParams = gradientProvider.getColorParams(MaterialDefaults.defaultX);
			if (colorParams != null) {
				adjustmentController.setColorParams(colorParams);
			}
			
			// 初始化渐变参数
			float[] gradientParams = gradientProvider.getGradientParams(MaterialDefaults.defaultX);
			if (gradientParams != null) {
				adjustmentController.setGradientParams(gradientParams);
			}
			
			// 初始化处理器
			sourceBitmap = bitmapSource.loadBitmap(MaterialDefaults.defaultY);
			if (sourceBitmap == null) {
				sourceBitmap = bitmapSource.loadBitmap(0);
			}
			ensureProcessor();
			initialized = true;
			filterManager.selectLayer(filterItem);
		} else {
			ensureFilter();
		}
	}

	/**
	 * Selecting the hair layer resets the shared color and gradient defaults and removes the
	 * layer, redrawing with reset set.
	 */
	private void bindFilterListener() {
		filterItem.setSelectListener(new TransformableLayer.SelectListener() {
			@Override
			public void onSelected(TransformableLayer item) {
				MaterialDefaults.defaultY = -1;//颜色恢复默认值
				MaterialDefaults.defaultHeight = 100;//渐变恢复默认值
				resetFilter(true,true);
			}
		});
	}

	/**
	 * The styles are now those of this gender and length (assets hairstyle/gender/length/image and
	 * /param, then the store's).
	 */
	public void onCategoryChanged(String gender, String longTag) {
		// e.g. gender "female" and longTag "short" give "hairstyle/female/short/image" and
		// "hairstyle/female/short/param".
		String folder = "hairstyle/" + gender + "/" + longTag;
		setResources(folder + "/image", folder + "/param");
	}

	/**
	 * Replacing the provider does not touch the processor, which keeps its bitmap until the next
	 * color is applied.
	 */
	public void setResources(String imgPath, String resPath) {
		bitmapSource = new BitmapSourceProvider(context, imgPath, resPath);
	}
}
