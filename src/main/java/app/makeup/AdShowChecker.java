/*
 * Answers whether any makeup effect or accessory is currently chosen, by reading the static
 * per-category state held in MakeupStatus; it keeps no state of its own.
 */
package app.makeup;

import com.obvivex.libmakeup.data.MakeupStatus;

public class AdShowChecker {
    /**
     * Returns true as soon as one checked field differs from -1, the value treated here as nothing
     * chosen. Most categories are tested by their selected position, but nose shadow, white teeth,
     * de-gloss and eye-pouch removal are tested by their progress value instead.
     */
    public static boolean hasAnyMakeupSelected() {
        return MakeupStatus.LipStickStatus.sCurSelectLipColorPos != -1
                || MakeupStatus.BrowStatus.sCurSelectBrowPos != -1
                || MakeupStatus.EyeLineStatus.sCurSelectEyeLinePos != -1
                || MakeupStatus.EyeShadowStatus.sCurSelectEyeShadowPos != -1
                || MakeupStatus.EyeLashStatus.sCurSelectEyeLashPos != -1
                || MakeupStatus.FoundationStatus.sCurSelectFoundationPos != -1
                || MakeupStatus.EyeContactStatus.sCurSelectEyeContactPos != -1
                || MakeupStatus.BlushStatus.sCurSelectBlushPos != -1
                || MakeupStatus.HairColorStatus.sCurSelectHairColorPos != -1
                || MakeupStatus.StereoFaceStatus.sCurSelectStereoFacePos != -1
                || MakeupStatus.NoseShadowStatus.sCurNoseShadowProgress != -1
                || MakeupStatus.WhiteToothStatus.sCurWhiteToothProgress != -1
                || MakeupStatus.DeGlossStatus.sCurDeGlossProgress != -1
                || MakeupStatus.RemovePouchStatus.sCurRemovePouchProgress != -1
                || MakeupStatus.EyeLidStatus.sCurSelectEyelidPos != -1
                || MakeupStatus.WigStatus.sCurSelectWigPos != -1
                || MakeupStatus.EyewearStatus.sCurSelectEyewearPos != -1
                || MakeupStatus.HatStatus.sCurSelectHatPos != -1
                || MakeupStatus.NecklaceStatus.sCurSelectNecklacePos != -1
                || MakeupStatus.EarringStatus.sCurSelectEarringPos != -1;
    }
}
