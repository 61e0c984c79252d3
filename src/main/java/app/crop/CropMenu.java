/*
 * Builds the crop screen's option list. After initializing BitmapUtils with the context, the
 * constructor fills one map per option and hands each map to addItem in the order shown. Each map
 * holds an "image" bitmap loaded from assets, a "text" label, an integer "id" and an
 * "imageSelAssetFile" asset path. The first five options (restore, rotate left, rotate right,
 * horizontal flip, vertical flip) have Chinese labels and share the crop_ori artwork. The rest are
 * free, golden-ratio and fixed aspect-ratio presets, each with its own icons.
 */
package app.crop;

import android.content.Context;

import com.obvivex.libbeautycommon.R;

import java.util.HashMap;
import java.util.Map;

import u9.MenuItemList;
import image.crop.BitmapUtils;

public class CropMenu extends MenuItemList {


    public CropMenu(Context context) {
        super(context);
        // Called before the first getImageFromAsset call below, since every icon in this
        // constructor is loaded through BitmapUtils.
        BitmapUtils.init(context);

        Map<String, Object> item = new HashMap<String, Object>();

        // The unselected icon is decoded now as a bitmap, while the selected-state icon is stored
        // only as an asset path string under imageSelAssetFile.
        item.put("image", BitmapUtils.getImageFromAsset("crop/crop_ori_1.png"));
        item.put("text", "还原");
        item.put("id", Integer.valueOf(9));
        item.put("imageSelAssetFile", "crop/crop_ori_2.png");
        addItem(item);

        item.put("image", BitmapUtils.getImageFromAsset("crop/crop_ori_1.png"));
        item.put("text", "左旋转");
        item.put("id", Integer.valueOf(16));
        item.put("imageSelAssetFile", "crop/crop_ori_2.png");
        addItem(item);

        item.put("image", BitmapUtils.getImageFromAsset("crop/crop_ori_1.png"));
        item.put("text", "右旋转");
        item.put("id", Integer.valueOf(17));
        item.put("imageSelAssetFile", "crop/crop_ori_2.png");
        addItem(item);

        item.put("image", BitmapUtils.getImageFromAsset("crop/crop_ori_1.png"));
        item.put("text", "水平翻转");
        item.put("id", Integer.valueOf(18));
        item.put("imageSelAssetFile", "crop/crop_ori_2.png");
        addItem(item);

        item.put("image", BitmapUtils.getImageFromAsset("crop/crop_ori_1.png"));
        item.put("text", "垂直翻转");
        item.put("id", Integer.valueOf(19));
        item.put("imageSelAssetFile", "crop/crop_ori_2.png");
        addItem(item);

        // This label is read from string resources, so it follows the device locale, unlike the
        // hard-coded labels above.
        String freeString = context.getResources().getString(R.string.crop_free);
        item = new HashMap<String, Object>();
        item.put("image", BitmapUtils.getImageFromAsset("crop/crop_free_1.png"));
        item.put("text", freeString);
        // Ids do not follow list order: this sixth entry has id 2 and the first has id 9, so no
        // item's id equals its zero-based position here.
        item.put("id", Integer.valueOf(2));
        item.put("imageSelAssetFile", "crop/crop_free_2.png");
        addItem(item);

        String goldenratioString = context.getResources().getString(R.string.crop_goldenratio);
        item = new HashMap<String, Object>();
        item.put("image", BitmapUtils.getImageFromAsset("crop/crop_gold_1.png"));
        item.put("text", goldenratioString);
        item.put("id", Integer.valueOf(8));
        item.put("imageSelAssetFile", "crop/crop_gold_2.png");
        addItem(item);

        item = new HashMap<String, Object>();
        // The ratio presets use the literal ratio as their label, so "1:1" needs no translation.
        item.put("image", BitmapUtils.getImageFromAsset("crop/crop_11_1.png"));
        item.put("text", "1:1");
        item.put("id", Integer.valueOf(3));
        item.put("imageSelAssetFile", "crop/crop_11_2.png");
        addItem(item);


        item = new HashMap<String, Object>();
        item.put("image", BitmapUtils.getImageFromAsset("crop/crop_43_1.png"));
        item.put("text", "4:3");
        item.put("id", Integer.valueOf(4));
        item.put("imageSelAssetFile", "crop/crop_43_2.png");
        addItem(item);


        item = new HashMap<String, Object>();
        item.put("image", BitmapUtils.getImageFromAsset("crop/crop_34_1.png"));
        item.put("text", "3:4");
        item.put("id", Integer.valueOf(5));
        item.put("imageSelAssetFile", "crop/crop_34_2.png");
        addItem(item);

        item = new HashMap<String, Object>();
        item.put("image", BitmapUtils.getImageFromAsset("crop/crop_169_1.png"));
        item.put("text", "16:9");
        item.put("id", Integer.valueOf(6));
        item.put("imageSelAssetFile", "crop/crop_169_2.png");
        addItem(item);

        item = new HashMap<String, Object>();
        item.put("image", BitmapUtils.getImageFromAsset("crop/crop_916_1.png"));
        item.put("text", "9:16");
        item.put("id", Integer.valueOf(7));
        item.put("imageSelAssetFile", "crop/crop_916_2.png");
        addItem(item);


    }
}
