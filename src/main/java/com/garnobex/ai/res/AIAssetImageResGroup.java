/*
 * Bundles a named list of asset images with a separately stored count; the count is only what
 * setGroupCount was given and is not kept in step with the list's size.
 */
package com.garnobex.ai.res;

import java.util.ArrayList;
import java.util.List;

public class AIAssetImageResGroup{

    List<AIAssetImageRes> mAIAssetImageResGroup = new ArrayList<>();

    String groupName;
    int groupCount;

    /**
     * Returns the field itself, so a caller's edits to the list change this group directly.
     */
    public List<AIAssetImageRes> getAIAssetImageResGroup() {
        return mAIAssetImageResGroup;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public void setAIAssetImageResGroup(List<AIAssetImageRes> mAIAssetImageResGroup) {
        this.mAIAssetImageResGroup = mAIAssetImageResGroup;
    }

    public int getGroupCount() {
        return groupCount;
    }

    public void setGroupCount(int groupCount) {
        this.groupCount = groupCount;
    }
}
