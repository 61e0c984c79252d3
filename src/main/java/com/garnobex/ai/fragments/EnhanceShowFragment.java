/*
 * Offers one fixed enhancement effect behind a single button: each tap builds a fresh material
 * entry and hands it to the host activity through ItemClickCallBack, which onAttach requires the
 * host to implement and onDetach clears.
 */
package com.garnobex.ai.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.garnobex.ai.R;
import com.garnobex.ai.beans.AIEffectBeanMaterial;

public class EnhanceShowFragment extends Fragment {
    private ItemClickCallBack callBack;

    /**
     * The entry uses type "sr", output scale 2 and a request area of 1920*1080 = 2,073,600; no
     * icon, id or model URLs are set, so those stay null or 0.
     */
    AIEffectBeanMaterial createEnhance(){
        AIEffectBeanMaterial materialBean = new AIEffectBeanMaterial();
        materialBean.setAi_face_num(0);
        materialBean.setAi_output_scale(2);
        materialBean.setAi_request_area(1920*1080);
        materialBean.setUniqid("enhance_uniqid");
        materialBean.setAi_type("sr");
        materialBean.setName("Enhance");
        materialBean.setGroup_name("enhance");
        return materialBean;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof ItemClickCallBack) {
            callBack = (ItemClickCallBack) context;
        } else {
            throw new RuntimeException(context.toString() + " must implement ItemClickCallBack");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_enhance_open, container, false);
        TextView tv_enhance = view.findViewById(R.id.btn_enhance);
        tv_enhance.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                AIEffectBeanMaterial materialBean = createEnhance();
                // callBack is null only after onDetach, so a late tap is ignored rather than
                // failing.
                if (null != callBack) {
                    callBack.onItemClick(materialBean);
                }
            }
        });

        return view;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        callBack = null;
    }
}
