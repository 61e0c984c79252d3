/*
 * Sends analytics events describing the user's makeup choices, reading every value from the static
 * fields of MakeupStatus. logShareSelection is the main entry: it logs one combined string of all
 * selections, then an event per category for the chosen item and its slider value, then hair style
 * and the slider-only effects. accumulateSavePath keeps a static buffer across calls and flushes
 * it as one event when told the path is final. Each event uses the same string as both its name
 * and its single parameter key.
 */
package app.makeup;

import android.content.Context;

import com.obvivex.libmakeup.data.MakeupStatus;
import com.obvivex.libmakeup.data.WBMaterialResStorage;

import java.util.HashMap;
import java.util.Map;

import app.geometry.Analytics;

public class MakeupStatsReporter {

    /**
     * Holds the segments gathered so far, each followed by a dash; it is empty between flushes.
     */
    private static String savePath = "";

    /**
     * Sends the tapped item name as the only parameter of a single event.
     */
    public static void logExitShareItem(Context context, String itemName) {
        Map<String, String> params = new HashMap<>();
        params.put("makeup_exit_share_item_click", itemName);
        Analytics.logEvent("makeup_exit_share_item_click", params);
    }

    /**
     * Appends the segment and a dash, and on the final call logs the whole path and clears the
     * buffer, so "a" and then "b" marked final log "a-b-". Until a final call arrives, segments
     * keep adding to the same path.
     */
    public static void accumulateSavePath(Context context, String segment, boolean isFinal) {
        savePath = savePath + segment + "-";
        if (isFinal) {
            Map<String, String> params = new HashMap<>();
            params.put("A_MakeupMain_Save_Path", savePath);
            Analytics.logEvent("A_MakeupMain_Save_Path", params);
            savePath = "";
        }
    }

    /**
     * Used for sliders that have no selection event of their own: hair style and the four
     * progress-only effects.
     */
    private static void logSlideValue(Context context, String label, int value) {
        // A value of 0 is reported as -1, so label Teeth with 0 yields Teeth(-1) and with 40
        // yields Teeth(40).
        String displayValue = (value == 0) ? "-1" : String.valueOf(value);
        Map<String, String> params = new HashMap<>();
        params.put("A_MakeupMain_" + label + "_Save_SlideValue", label + "(" + displayValue + ")");
        Analytics.logEvent("A_MakeupMain_" + label + "_Save_SlideValue", params);
    }

    /**
     * Logs two events for one category: first the selection, with -1 shown as none, and then the
     * slider value, with 0 shown as -1 as in logSlideValue.
     */
    private static void logSavedItem(Context context, String label, int selectedPos, int slideValue) {
        Map<String, String> params = new HashMap<>();
        if (selectedPos == -1) {
            params.put("A_MakeupMain_" + label + "_Save", label + "(none)");
        } else {
            params.put("A_MakeupMain_" + label + "_Save", label + "(" + selectedPos + ")");
        }
        Analytics.logEvent("A_MakeupMain_" + label + "_Save", params);

        String displayValue = (slideValue == 0) ? "-1" : String.valueOf(slideValue);
        // A fresh map is built so the second event carries only the slide-value key.
        params = new HashMap<>();
        params.put("A_MakeupMain_" + label + "_Save_SlideValue", label + "(" + displayValue + ")");
        Analytics.logEvent("A_MakeupMain_" + label + "_Save_SlideValue", params);
    }

    /**
     * Reports the state at share time; the combined string is built and sent first, and the
     * per-category events follow in a fixed order.
     */
    public static void logShareSelection(Context context) {
        StringBuilder sb = new StringBuilder();
        sb.append(formatResourceSelection("theme", MakeupStatus.ThemeStatus.sCurSelectThemePos));
        sb.append(formatResourceSelection("foundation", MakeupStatus.FoundationStatus.sCurSelectFoundationPos));
        sb.append(formatResourceSelection("lipstick", MakeupStatus.LipStickStatus.sCurSelectLipColorPos));
        sb.append(formatResourceSelection("eyeshadow", MakeupStatus.EyeShadowStatus.sCurSelectEyeShadowPos));
        sb.append(formatResourceSelection("eyeline", MakeupStatus.EyeLineStatus.sCurSelectEyeLinePos));
        sb.append(formatResourceSelection("eyelash", MakeupStatus.EyeLashStatus.sCurSelectEyeLashPos));
        sb.append(formatResourceSelection("blush", MakeupStatus.BlushStatus.sCurSelectBlushPos));
        sb.append(formatResourceSelection("eyelid", MakeupStatus.EyeLidStatus.sCurSelectEyelidPos));
        sb.append(formatResourceSelection("wig", MakeupStatus.WigStatus.sCurSelectWigPos));
        // The wig gender is encoded as 1 for Girl and 0 for any other value, using the same
        // name(value)- format.
        sb.append(formatResourceSelection("wig_store_gender", MakeupStatus.WigStatus.sCurGender == WBMaterialResStorage.Gender.Girl ? 1 : 0));
        sb.append(formatResourceSelection("wig_store", MakeupStatus.WigStatus.sCurSelectWigStorePos));
        sb.append(formatResourceSelection("haircolor", MakeupStatus.HairColorStatus.sCurSelectHairColorPos));
        sb.append(formatResourceSelection("brow", MakeupStatus.BrowStatus.sCurSelectBrowPos));
        sb.append(formatResourceSelection("stereoface", MakeupStatus.StereoFaceStatus.sCurSelectStereoFacePos));
        sb.append(formatResourceSelection("eyecontact", MakeupStatus.EyeContactStatus.sCurSelectEyeContactPos));
        sb.append(formatResourceSelection("hat", MakeupStatus.HatStatus.sCurSelectHatPos));
        sb.append(formatResourceSelection("necklace", MakeupStatus.NecklaceStatus.sCurSelectNecklacePos));
        sb.append(formatResourceSelection("earring", MakeupStatus.EarringStatus.sCurSelectEarringPos));
        sb.append(formatResourceSelection("eyewear", MakeupStatus.EyewearStatus.sCurSelectEyewearPos));
        // Each entry ends in a dash, so the result reads like
        // theme(-1)-foundation(3)-...-eyewear(-1)-share.
        sb.append("share");

        Map<String, String> params = new HashMap<>();
        params.put("share_selected_resource", sb.toString());
        Analytics.logEvent("share_selected_resource", params);

        // Categories with both a selection and a slider go through logSavedItem; hair style and
        // the four slider-only effects are handled after this block.
        logSavedItem(context, "Theme",
                MakeupStatus.ThemeStatus.sCurSelectThemePos,
                MakeupStatus.ThemeStatus.sCurThemeProgress);
        logSavedItem(context, "Lipcolor",
                MakeupStatus.LipStickStatus.sCurSelectLipColorPos,
                MakeupStatus.LipStickStatus.sCurLipstickColorProgress);
        logSavedItem(context, "Eyebrows",
                MakeupStatus.BrowStatus.sCurSelectBrowPos,
                MakeupStatus.BrowStatus.sCurBrowColorProgress);
        logSavedItem(context, "Eyeliner",
                MakeupStatus.EyeLineStatus.sCurSelectEyeLinePos,
                MakeupStatus.EyeLineStatus.sCurEyelineProgress);
        logSavedItem(context, "Eyeshadow",
                MakeupStatus.EyeShadowStatus.sCurSelectEyeShadowPos,
                MakeupStatus.EyeShadowStatus.sCurEyeshadowProgress);
        logSavedItem(context, "Eyelashes",
                MakeupStatus.EyeLashStatus.sCurSelectEyeLashPos,
                MakeupStatus.EyeLashStatus.sCurEyelashProgress);
        logSavedItem(context, "Foundation",
                MakeupStatus.FoundationStatus.sCurSelectFoundationPos,
                MakeupStatus.FoundationStatus.sCurFoundationProgress);
        logSavedItem(context, "Eyecolor",
                MakeupStatus.EyeContactStatus.sCurSelectEyeContactPos,
                MakeupStatus.EyeContactStatus.sCurEyeContactColorProgress);
        logSavedItem(context, "Blush",
                MakeupStatus.BlushStatus.sCurSelectBlushPos,
                MakeupStatus.BlushStatus.sCurBlushProgress);
        logSavedItem(context, "HairColor",
                MakeupStatus.HairColorStatus.sCurSelectHairColorPos,
                MakeupStatus.HairColorStatus.sCurHairColorProgress);
        logSavedItem(context, "Contour",
                MakeupStatus.StereoFaceStatus.sCurSelectStereoFacePos,
                MakeupStatus.StereoFaceStatus.sCurStereoFaceProgress);
        logSavedItem(context, "DoubleEyelid",
                MakeupStatus.EyeLidStatus.sCurSelectEyelidPos,
                MakeupStatus.EyeLidStatus.sCurEyelidProgress);
        logSavedItem(context, "Eyewear",
                MakeupStatus.EyewearStatus.sCurSelectEyewearPos,
                MakeupStatus.EyewearStatus.sCurEyewearProgress);
        logSavedItem(context, "Hat",
                MakeupStatus.HatStatus.sCurSelectHatPos,
                MakeupStatus.HatStatus.sCurHatProgress);
        logSavedItem(context, "Necklace",
                MakeupStatus.NecklaceStatus.sCurSelectNecklacePos,
                MakeupStatus.NecklaceStatus.sCurNecklaceProgress);
        logSavedItem(context, "Earrings",
                MakeupStatus.EarringStatus.sCurSelectEarringPos,
                MakeupStatus.EarringStatus.sCurEarringProgress);

        // The list selection wins over the store selection. None is logged only when both are -1,
        // and when both are set only the list position is reported.
        if (MakeupStatus.WigStatus.sCurSelectWigPos == -1
                && MakeupStatus.WigStatus.sCurSelectWigStorePos == -1) {
            Map<String, String> params2 = new HashMap<>();
            params2.put("A_MakeupMain_HairStyle_Save", "hairstyle(none)");
            Analytics.logEvent("A_MakeupMain_HairStyle_Save", params2);
        } else if (MakeupStatus.WigStatus.sCurSelectWigPos != -1) {
            Map<String, String> params2 = new HashMap<>();
            params2.put("A_MakeupMain_HairStyle_Save", "hairstyle_list(" + MakeupStatus.WigStatus.sCurSelectWigPos + ")");
            Analytics.logEvent("A_MakeupMain_HairStyle_Save", params2);
        } else if (MakeupStatus.WigStatus.sCurSelectWigStorePos != -1) {
            Map<String, String> params2 = new HashMap<>();
            params2.put("A_MakeupMain_HairStyle_Save", "hairstyle_store(" + MakeupStatus.WigStatus.sCurSelectWigStorePos + ")");
            Analytics.logEvent("A_MakeupMain_HairStyle_Save", params2);
        }
        // The hair style slider is logged whatever the selection outcome was.
        logSlideValue(context, "HairStyle", MakeupStatus.WigStatus.sCurWigProgress);

        // These effects have no selection position, so only their progress is logged; a progress
        // of 0 appears as -1.
        logSlideValue(context, "NoseEnhance", MakeupStatus.NoseShadowStatus.sCurNoseShadowProgress);
        logSlideValue(context, "Teeth", MakeupStatus.WhiteToothStatus.sCurWhiteToothProgress);
        logSlideValue(context, "OilFree", MakeupStatus.DeGlossStatus.sCurDeGlossProgress);
        logSlideValue(context, "EyeBag", MakeupStatus.RemovePouchStatus.sCurRemovePouchProgress);
    }

    /**
     * Builds one entry of the share string; for example, lipstick with 2 gives lipstick(2)-.
     */
    private static String formatResourceSelection(String name, int pos) {
        return name + "(" + pos + ")-";
    }
}
