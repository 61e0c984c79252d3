/*
 * RecyclerView adapter that shows AI effect materials. Each InnerHolder sets its icon's width to
 * half the screen width minus 7.5dp and takes the height from the material's icon aspect ratio.
 * The icon is loaded with Glide as a GIF or a bitmap, depending on its extension, and the name is
 * shown below it. A tap on the icon sends the position and material from getItem to the registered
 * EffectItemClickListener. The list comes from OnlineAIMaterialManager or is supplied by the
 * caller.
 */
package com.garnobex.ai.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.garnobex.ai.R;
import com.garnobex.ai.beans.AIEffectBeanMaterial;
import com.garnobex.ai.online.OnlineAIMaterialManager;
import com.garnobex.ai.utis.ScreenInfoUtil;
import com.garnobex.ai.view.GlidePlaceholderDrawable;

import java.util.List;

public class AIEffectListAdapter extends RecyclerView.Adapter<AIEffectListAdapter.InnerHolder> {

    private Context mContext;
    private List<AIEffectBeanMaterial> resList;
    private EffectItemClickListener mEffectItemClickListener;

    public AIEffectListAdapter(Context context) {
        mContext = context;
        // The list reference is fetched from the manager once, here at construction.
        resList = OnlineAIMaterialManager.getInstance(mContext).getResList();
    }

    public AIEffectListAdapter(Context context, List<AIEffectBeanMaterial> resList) {
        this.mContext = context;
        // The caller's list is used as given; a null list shows zero items through getItemCount.
        this.resList = resList;
    }

    public void setEffectItemClickListener(EffectItemClickListener effectItemClickListener) {
        mEffectItemClickListener = effectItemClickListener;
    }


    @NonNull
    @Override
    public InnerHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated with no parent, so the root's XML layout params are not applied; setData sets
        // the icon's size explicitly.
        View view = View.inflate(parent.getContext(), R.layout.item_ai_list_view, null);
        InnerHolder holder = new InnerHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull InnerHolder holder, int position) {
        holder.setData(position);
    }

    @Override
    public int getItemCount() {
        return resList != null ? resList.size() : 0;
    }

    public class InnerHolder extends RecyclerView.ViewHolder {
        ConstraintLayout mStraggerItemRoot;
        private TextView mText;
        private ImageView mIconImage;

        public InnerHolder(@NonNull View itemView) {
            super(itemView);
            mStraggerItemRoot = itemView.findViewById(R.id.stragger_item_root);
            mIconImage = itemView.findViewById(R.id.ai_icon_image);
            mText = itemView.findViewById(R.id.ai_title);
            mIconImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read at click time so that moved items report their current
                    // index. NO_POSITION, while a layout update is pending, is ignored.
                    int pos = getAdapterPosition();
                    if (pos != RecyclerView.NO_POSITION) {
                        if (mEffectItemClickListener != null) {
                            mEffectItemClickListener.onItemClicked(pos, getItem(pos));
                        }
                    }
                }
            });
        }

        private void setmIconImageSrc(String iconSrc) {
            // Only a name ending in ".gif" is loaded as an animation. A null iconSrc throws here,
            // and the try in setData catches it.
            if (iconSrc.endsWith(".gif")) {
                Glide.with(mContext)
                        .asGif()
                        .load(iconSrc)
                        .centerCrop()
                        .placeholder(new GlidePlaceholderDrawable(AIEffectListAdapter.this.mContext.getResources(), R.drawable.icon_stragger_default))
                        .into(mIconImage);
            } else {
                Glide.with(mContext)
                        .asBitmap()
                        .load(iconSrc)
                        .centerCrop()
                        .placeholder(new GlidePlaceholderDrawable(AIEffectListAdapter.this.mContext.getResources(), R.drawable.icon_stragger_default))
                        .into(mIconImage);
            }
        }


        public void setData(int position) {
            AIEffectBeanMaterial material = getItem(position);
            // A skipped item keeps whatever this recycled holder showed before.
            if (material == null || TextUtils.isEmpty(material.getAi_type())) {
                return;
            }

            try {
                // Example: if this gives width 500 for an icon 300 wide and 400 high, height =
                // 400*500/300 = 666 with integer division. An icon_w of 0 throws
                // ArithmeticException, which is caught, so the icon keeps its old size and no
                // image is loaded.
                int width = ScreenInfoUtil.screenWidth(mContext) / 2 - ScreenInfoUtil.dip2px(mContext, 7.5f);
                int height = material.getIcon_h() * width / material.getIcon_w();
                // An icon_h of 0 gives a height of 0, so the icon becomes a square.
                if (height <= 0) {
                    height = width;
                }
                // Both dimensions are overwritten right after construction.
                int hh = ViewGroup.LayoutParams.MATCH_PARENT;
                FrameLayout.LayoutParams rootparams = new FrameLayout.LayoutParams(hh, hh);
                rootparams.width = width;
                rootparams.height = height;

                mIconImage.setLayoutParams(rootparams);
                setmIconImageSrc(material.getIcon());

            } catch (Exception e) {
                // ignore
            }
            // Kept in its own try so that a failure while sizing or loading the icon doesn't stop
            // the name from being set.
            try {
                mText.setText(material.getName());
            } catch (Exception e) {
            }
        }
    }

    /**
     * Gets the adapter position and the material from getItem, which may be null.
     */
    public interface EffectItemClickListener {
        void onItemClicked(int pos, AIEffectBeanMaterial material);
    }

    /**
     * Returns null for positions outside 0..getItemCount()-1 or if the lookup throws.
     */
    public AIEffectBeanMaterial getItem(int pos) {
        try {
            if (pos < 0 || pos >= getItemCount())
                return null;
            return resList.get(pos);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
