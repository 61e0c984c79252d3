/*
 * Lets the host activity receive the effect entry a fragment tapped.
 */
package com.garnobex.ai.fragments;

import com.garnobex.ai.beans.AIEffectBeanMaterial;

public interface ItemClickCallBack {
    void onItemClick(AIEffectBeanMaterial itemBean);
}
