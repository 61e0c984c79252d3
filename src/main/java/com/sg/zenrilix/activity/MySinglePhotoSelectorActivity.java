/*
 * A single-select photo picker built on BasePhotoSelectActivity. Whether a photo is selected,
 * picked or captured, it goes through finishWithPhoto. That method clears the BitmapLoader cache,
 * opens HairStyleActivity with the URI as intent data, and closes this screen. The on-screen back
 * view and the hardware back key first collapse an expanded folder list and reset its arrow icon;
 * they finish the screen only when the list is already collapsed. Errors and warnings appear as
 * long toasts.
 */
package com.sg.zenrilix.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.Toast;

import com.miribex.libadphotoselect.photoselect.BasePhotoSelectActivity;
import com.sg.zenrilix.R;

import app.geometry.Analytics;
import app.image.loader.BitmapLoader;

public class MySinglePhotoSelectorActivity extends BasePhotoSelectActivity {
    private void finishWithPhoto(Uri uri) {
        BitmapLoader.getInstance().clearCache();
        Intent intent = new Intent(this, com.sg.zenrilix.activity.HairStyleActivity.class);
        // The URI travels as the intent's data, not as an extra.
        intent.setData(uri);
        startActivity(intent);
        // Finishing means that leaving the editor does not return to this picker.
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before content is added, so this has to come before
        // super.onCreate; otherwise Android throws.
        getWindow().requestFeature(Window.FEATURE_CONTENT_TRANSITIONS);
        super.onCreate(savedInstanceState);
        // analytical event
        Analytics.logEnterGallery(this);
        getIntent();
        setSelectMode(true);

        View back_view = findViewById(R.id.tv_back);
        back_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // dirListExpanded is inherited state that is not reset by collapseDirList here, so
                // the flag and the arrow icon are both set by hand.
                if (dirListExpanded) {
                    collapseDirList();
                    dirListExpanded = false;
                    ((ImageView)findViewById(R.id.iv_img_down)).setImageResource(R.drawable.photo_down_icon);
                } else{
                    finish();
                }
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back returns true in both branches, so the framework's default back handling never runs
        // for this key.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (dirListExpanded) {
                collapseDirList();
                dirListExpanded = false;
                ((ImageView)findViewById(R.id.iv_img_down)).setImageResource(R.drawable.photo_down_icon);
                return true;
            }
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onPhotoSelected(Uri uri) {
        finishWithPhoto(uri);
    }

    @Override
    public void showError(String message) {
        Toast.makeText(this, message, Toast.LENGTH_LONG).show();
    }

    @Override
    public void showWarning(String key) {
        // The key is shown verbatim, not looked up as a string resource.
        Toast.makeText(this, key, Toast.LENGTH_LONG).show();
    }

    @Override
    public void onPhotoPicked(Uri uri) {
        finishWithPhoto(uri);
    }

    @Override
    public void onPhotoCaptured(Uri uri) {
        finishWithPhoto(uri);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
