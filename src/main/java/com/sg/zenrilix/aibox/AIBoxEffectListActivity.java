/*
 * Effect-list screen that records itself in a static field while alive. When an effect is picked,
 * it opens AIPhotoSelector with the material and a reselect flag of false. The first-open flag is
 * true only when isAIBoxFirstOpenGallery reports so and the material needs at least one face; in
 * that case a preference keyed by the material name is saved first.
 */
package com.sg.zenrilix.aibox;

import android.content.Intent;
import android.os.Bundle;

import com.garnobex.ai.activity.AIEffectListActivity;
import com.garnobex.ai.beans.AIEffectBeanMaterial;
import com.garnobex.ai.utis.PreferencesUtil;

import ads.interstitial2.InterstitialManager;

public class AIBoxEffectListActivity extends AIEffectListActivity {

    /**
     * Set in onCreate and cleared in onDestroy, so it is null whenever no instance is between
     * those two calls.
     */
    public static AIBoxEffectListActivity instance;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        instance = null;
    }

    @Override
    public void openGallery(AIEffectBeanMaterial aiMaterial) {
        super.openGallery(aiMaterial);
        Intent intent = new Intent(this, AIPhotoSelector.class);
        intent.putExtra("ai_material", aiMaterial);
        if (isAIBoxFirstOpenGallery(aiMaterial) && aiMaterial.getAi_face_num() > 0) {
            try {
                // A failed save is swallowed, and the intent still carries true.
                PreferencesUtil.save(this, "AIBoxGalleryTips", aiMaterial.getName(), "true");
            } catch (Exception e) {
            }
            intent.putExtra("AIBoxFirstOpenGallery", true);
        } else {
            intent.putExtra("AIBoxFirstOpenGallery", false);
        }
        intent.putExtra("reselect", false);
        startActivity(intent);
    }

    @Override
    protected InterstitialManager getRewardAdManager() {
        return InterstitialManager.getInstance("ai_reward");
    }
}
