/*
 * Runs the AI hair flow one fragment at a time in the window's content root. AvatarCreateFragment
 * shows first and is swapped for AiMainFragment when onImageReady fires, and a picked result
 * leaves for ShareActivity. This screen is both fragments' callback, and back presses go to the
 * shown fragment first.
 */
package com.sg.zenrilix.ai_hair;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.sg.zenrilix.activity.ShareActivity;

import app.aifragment.AiMainFragment;
import app.aifragment.AvatarCreateFragment;
import app.aifragment.AvatarCreateSucCallback;
import app.aifragment.BackPressHandler;

/**
 * The AI hair screen: the picked photo is cropped and generated in AvatarCreateFragment, then the results are
 * browsed, regenerated and saved in AiMainFragment; a saved result opens the share screen. Both fragments take
 * this screen's extras ("uri", "ai_material", "dataId") as their arguments.
 */
public class AIHairActivity extends AppCompatActivity implements AvatarCreateSucCallback {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // After recreation the fragment manager restores whichever fragment was showing, so the
        // create step is added only on a fresh start and a user on the results stays there.
        if (savedInstanceState == null) {
            show(new AvatarCreateFragment());
        }
    }

    private void show(Fragment fragment) {
        // Every fragment gets the same extras bundle of the launching intent, so both see the same
        // keys.
        fragment.setArguments(getIntent().getExtras());
        getSupportFragmentManager().beginTransaction().replace(android.R.id.content, fragment).commit();
    }

    @Override
    public void onImageReady(Bitmap bitmap) {
        // the results travel in the activity's AIViewModel
        show(new AiMainFragment());
    }

    @Override
    public void onPhotoPicked(Uri uri) {
        Intent intent = new Intent(this, ShareActivity.class);
        // The picture goes as a Uri extra and, under another key, as its string form.
        intent.putExtra("shareUri", uri);
        intent.putExtra("keyShareBmp", uri.toString());
        intent.putExtra("from_hair", true);
        startActivity(intent);
    }

    @Override
    public void onBackPressed() {
        Fragment fragment = getSupportFragmentManager().findFragmentById(android.R.id.content);
        // The shown fragment handles back first; true from it means consumed, and the activity
        // neither closes nor pops.
        if (fragment instanceof BackPressHandler && ((BackPressHandler) fragment).onBackPressed()) {
            return;
        }
        super.onBackPressed();
    }
}
