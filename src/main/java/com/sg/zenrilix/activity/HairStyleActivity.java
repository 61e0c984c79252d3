package com.sg.zenrilix.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.obvivex.libbeautycommon.data.BmpData;
import com.sg.zenrilix.R;
import com.sg.zenrilix.view.AbsSingleSelectBarView;
import com.sg.zenrilix.view.ChangeHairColorView;
import com.sg.zenrilix.view.ChangeHairStyleView;
import com.sg.zenrilix.view.HairStyleBottomBarView;
import com.sg.zenrilix.view.HairStyleView;
import com.sg.zenrilix.view.MosaicController;

import org.cyvirix.lib.bitmap.output.save.SaveDIR;

import app.filter.FilterItem;
import app.filter.FilterManager;
import app.hairstyle.editor.HairStylePresenter;
import app.imageload.BitmapLoader;
import app.material.MaterialDefaults;
import imaging.ImageSaver;
import imaging.SaveSupport;

/**
 * The hairstyle editor: the picked photo (extra "uri", or the data) with a hairstyle layer over it,
 * the style list (with its categories and store) and the hair colours; save writes the picture to
 * DCIM and opens the share screen.
 */
public class HairStyleActivity extends AppCompatActivity implements MosaicController, AbsSingleSelectBarView.OnBottomBarListener {
    public static HairStyleActivity instance;

    private HairStyleView hairStyleView;
    private FrameLayout toolContainer;
    private ChangeHairStyleView styleView;
    private ChangeHairColorView colorView;
    private HairStylePresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hair_style);
        Uri uri = getIntent().getParcelableExtra("uri");
        new BitmapLoader().loadBitmap(this, uri != null ? uri : getIntent().getData(), 1960, new BitmapLoader.OnBitmapLoadedListener() {
            @Override
            public void onBitmapLoaded(Bitmap bitmap) {
                if (bitmap == null) {
                    finish();
                    return;
                }
                BmpData.sSrcBmp = bitmap;
                BmpData.sBmpWidth = bitmap.getWidth();
                BmpData.sBmpHeight = bitmap.getHeight();
                initViews(bitmap);
                instance = HairStyleActivity.this;
            }
        });
    }

    private void initViews(Bitmap bitmap) {
        hairStyleView = findViewById(R.id.hair_style_view);
        hairStyleView.setBitmap(bitmap);
        toolContainer = findViewById(R.id.hair_style_tool_container);
        presenter = new HairStylePresenter(this, this);
        styleView = new ChangeHairStyleView(this);
        styleView.setStyleListener(presenter);
        colorView = new ChangeHairColorView(this);
        colorView.setColorListener(presenter);
        presenter.init();
        // The style the list shows as chosen is put on the photo.
        if (MaterialDefaults.defaultY >= 0) {
            presenter.applyHairColor(true, MaterialDefaults.defaultY);
        }
        HairStyleBottomBarView bottomBar = findViewById(R.id.hair_style_bottom_bar);
        bottomBar.setOnBottomBarListener(this);
        bottomBar.setItemSelected(0);
        toolContainer.addView(styleView, FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        findViewById(R.id.hair_style_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save();
            }
        });
    }

    @Override
    public void refresh(FilterManager filterManager, boolean reset) {
        hairStyleView.setSticker(filterManager);
        if (reset) {
            styleView.syncSelectedPosition();
        }
    }

    @Override
    public void onBottomItemClick(View itemView, int position) {
        toolContainer.removeAllViews();
        toolContainer.addView(position == 0 ? styleView : colorView, FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
    }

    private void save() {
        ImageSaver.saveBitmap(getApplicationContext(), hairStyleView.exportBitmap(), SaveDIR.DCIM, Bitmap.CompressFormat.PNG, new SaveSupport.SaveCallback() {
            @Override
            public void onSaved(String path, Uri uri) {
                Intent intent = new Intent(HairStyleActivity.this, ShareActivity.class);
                intent.putExtra("shareUri", uri);
                intent.putExtra("keyShareBmp", uri.toString());
                intent.putExtra("keyShareBmpPath", path);
                startActivity(intent);
            }

            @Override
            public void onSaveFailed(Exception exception) {
                exception.printStackTrace();
            }
        });
    }

    /**
     * Ends the editing session: the next editor starts with no layer and the first style and colour.
     */
    public void clearState() {
        MaterialDefaults.resetDefaults();
        FilterManager.create(this).removeLayer(FilterItem.class);
        instance = null;
    }

    @Override
    public void onBackPressed() {
        // Leaving with back ends the session, as the share screen's "another" does.
        clearState();
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            presenter.release();
        }
    }
}
