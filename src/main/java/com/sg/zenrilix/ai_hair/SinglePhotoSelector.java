/*
 * Sends the photo chosen in the inherited picker on to AIHairActivity, carrying every extra this
 * screen was started with.
 */
package com.sg.zenrilix.ai_hair;

import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import com.sg.bribevo.activity.SinglePhotoSelectorActivity;

/**
 * The photo picker of the AI hair flow: the picked photo goes with this screen's extras (the effect "ai_material",
 * "dataId", "group_name") to the AI hair screen.
 */
public class SinglePhotoSelector extends SinglePhotoSelectorActivity {

    @Override
    public void onUriPicked(Uri uri) {
        // A null pick starts nothing and the picker stays.
        if (uri == null) {
            return;
        }
        // Copying the incoming intent keeps its extras; only the target class and the "uri" extra
        // are added.
        Intent intent = new Intent(getIntent());
        intent.setClass(this, AIHairActivity.class);
        intent.putExtra("uri", uri);
        startActivity(intent);
    }

    @Override
    public void showErrorMessage(String error) {
        Toast.makeText(this, error, Toast.LENGTH_SHORT).show();
    }
}
