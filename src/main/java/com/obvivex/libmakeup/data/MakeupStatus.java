/*
 * Keeps the current makeup settings as process-wide static fields, with one nested class per
 * feature plus a shared skin color level. Each nested class holds its own default constants and a
 * static initializer that calls its resetStatus. It also has instance methods from ProgressStatus
 * or SelectedPosStatus that read and write those same static fields, so every instance of a class
 * sees and changes one shared set of values. resetMakeUpStatus returns every feature and the skin
 * level to their defaults. Where a default is -1, the eye shadow, eyeline, eyelash and brow
 * classes can fill it later from SkinColorLevel through initBySkinLevel, which acts only while the
 * value is still -1, so the level has to be assigned before that call.
 */
package com.obvivex.libmakeup.data;

public class MakeupStatus {
    /**
     * Shared skin color level read by every initBySkinLevel; -1 is its reset value. Only 1, 2 and
     * 3 have their own switch branches, so any other value, -1 included, takes each switch's
     * default branch.
     */
    public static int SkinColorLevel = -1;

    /**
     * 重置状态
     */
    public static void resetMakeUpStatus() {
        // Touching each nested class here first runs its static initializer if the class is not
        // yet loaded, which already resets it; the explicit call then repeats the reset, so the
        // end state is the defaults either way. The order of these calls does not matter, because
        // no resetStatus reads another class's fields or SkinColorLevel.
        FairStatus.resetStatus();
        ThemeStatus.resetStatus();
        FoundationStatus.resetStatus();
        LipStickStatus.resetStatus();
        EyeShadowStatus.resetStatus();
        EyeLineStatus.resetStatus();
        EyeLashStatus.resetStatus();
        EyeLidStatus.resetStatus();
        BlushStatus.resetStatus();
        WigStatus.resetStatus();
        HairColorStatus.resetStatus();
        NoseShadowStatus.resetStatus();
        DeGlossStatus.resetStatus();
        StereoFaceStatus.resetStatus();
        EyeContactStatus.resetStatus();
        BrowStatus.resetStatus();
        WhiteToothStatus.resetStatus();
        RemovePouchStatus.resetStatus();
        EyewearStatus.resetStatus();
        HatStatus.resetStatus();
        NecklaceStatus.resetStatus();
        EarringStatus.resetStatus();
        // With the level back at -1, any initBySkinLevel that runs before a new level is assigned
        // takes its default branch; for example, eyelash progress becomes 60 and brow color index
        // 0.
        SkinColorLevel = -1;
    }

    /**
     * Common supertype with no methods, extended by the two interfaces below.
     */
    public interface Status {
    }

    public interface ProgressStatus extends Status {
        /**
         * Every implementation reads progress[0] unconditionally, so calling with no arguments
         * throws ArrayIndexOutOfBoundsException. Classes that keep two strengths also read
         * progress[1] when it is present, and elements beyond what a class stores are ignored.
         */
        void setProgress(int... progress);

        /**
         * Each implementation builds a new array per call, so changing its elements does not alter
         * the stored values. Its length is fixed per class, one or two, regardless of how many
         * values were last passed to setProgress.
         */
        int[] getProgress();
    }

    public interface SelectedPosStatus extends Status {
        /**
         * Same contract as setProgress: pos[0] is required, and a second element is optional and
         * only stored by classes that keep both an item and a color position.
         */
        void setSelectedPos(int... pos);

        /**
         * Returns a new array each time, of one or two elements depending on the class; in every
         * class in this file the first slot resets to -1.
         */
        int[] getSelectedPos();
    }

    /**
     * 美白
     *
     */
    public static class FairStatus implements ProgressStatus {
        /**
         * The two named values for sCurBeautyType; within this class only BEAUTY_WHITE is ever
         * assigned, through the field initializer.
         */
        public static final int BEAUTY_BLACK = 0;
        public static final int BEAUTY_WHITE = 1;
        public static final boolean DEFAULT_AUTO_FAIR = true;
        /**
         * Assigned here only by resetStatus, to DEFAULT_AUTO_FAIR; ProgressStatus has no accessor
         * for it, so callers read and write the field directly.
         */
        public static boolean sCurAutoFair;
        public static int sCurFairProgress;
        public static int sCurBeautyType = BEAUTY_WHITE; //默认为美白

        /**
         * Starting slider value, applied by resetStatus both when the class loads and on every
         * global reset.
         */
        public static final int DEFAULT_FAIR_PROGRESS = 50;
        public static final int DEFAULT_BEAUTY_TYPE = BEAUTY_WHITE;

        static {
            // Runs once when the class is initialized, so the fields hold their defaults even if
            // resetMakeUpStatus is never called.
            resetStatus();
        }

        public static void resetStatus() {
            sCurFairProgress = DEFAULT_FAIR_PROGRESS;
            sCurAutoFair = DEFAULT_AUTO_FAIR;
        }

        @Override
        public void setProgress(int... progress) {
            // Stores only the first value; any further elements are dropped.
            sCurFairProgress = progress[0];
        }

        @Override
        public int[] getProgress() {
            // A one-element snapshot; editing the returned array leaves sCurFairProgress
            // unchanged.
            return new int[]{sCurFairProgress};
        }
    }

    /**
     * 趣型
     *
     */
    public static class ThemeStatus implements SelectedPosStatus, ProgressStatus {

        /**
         * -1 marks that no theme is selected, and getSelectedPos passes it through as is, so a
         * caller that indexes a list with the result has to test for -1 first.
         */
        public static final int DEFAULT_SELECTED_THEME_POS = -1;
        public static final int DEFALUT_THEME_PROGRESS = 60;
        /**
         * Selection and strength are stored independently: setSelectedPos never touches this
         * value, so a newly chosen theme keeps the previous strength until setProgress is called.
         */
        public static int sCurThemeProgress;
        public static int sCurSelectThemePos;
        /**
         * Not reachable through either interface; resetStatus clears it to null together with the
         * position so both return to the no-theme state at once.
         */
        public static String sCurSelectThemeName;

        static {
            resetStatus();
        }

        public static void resetStatus() {
            sCurSelectThemePos = DEFAULT_SELECTED_THEME_POS;
            sCurThemeProgress = DEFALUT_THEME_PROGRESS;
            sCurSelectThemeName = null;
        }

        @Override
        public void setSelectedPos(int... pos) {
            sCurSelectThemePos = pos[0];
        }

        @Override
        public int[] getSelectedPos() {
            return new int[]{sCurSelectThemePos};
        }

        @Override
        public void setProgress(int... progress) {
            sCurThemeProgress = progress[0];
        }

        @Override
        public int[] getProgress() {
            return new int[]{sCurThemeProgress};
        }
    }

    /**
     * 脸色
     *
     */
    public static class FoundationStatus implements SelectedPosStatus, ProgressStatus {
        public static final int DEFAULT_SELECTED_FOUNDATION_POS = -1;
        public static final int DEFAULT_FOUNDATION_PROGRESS = 50;
        /**
         * The same -1 convention as the theme position applies to the selected foundation.
         */
        public static int sCurSelectFoundationPos;
        public static int sCurFoundationProgress;

        static {
            resetStatus();
        }

        public static void resetStatus() {
            sCurFoundationProgress = DEFAULT_FOUNDATION_PROGRESS;
            sCurSelectFoundationPos = DEFAULT_SELECTED_FOUNDATION_POS;
        }

        @Override
        public void setSelectedPos(int... pos) {
            sCurSelectFoundationPos = pos[0];
        }

        @Override
        public int[] getSelectedPos() {
            return new int[]{sCurSelectFoundationPos};
        }

        @Override
        public void setProgress(int... progress) {
            // The value is stored as given, with no clamping or range check in this class.
            sCurFoundationProgress = progress[0];
        }

        @Override
        public int[] getProgress() {
            return new int[]{sCurFoundationProgress};
        }
    }

    /**
     * 口红
     *
     */
    public static class LipStickStatus implements SelectedPosStatus, ProgressStatus {
        public static final int DEFAULT_SELECTED_LIP_COLOR_POS = -1;
        /**
         * Lipstick starts at 60, a fixed strength with no skin-level adjustment.
         */
        public static final int DEFAULT_LIPSTICK_COLOR_PROGRESS = 60;
        public static int sCurSelectLipColorPos;
        public static int sCurLipstickColorProgress;

        static {
            resetStatus();
        }

        public static void resetStatus() {
            sCurSelectLipColorPos = DEFAULT_SELECTED_LIP_COLOR_POS;
            sCurLipstickColorProgress = DEFAULT_LIPSTICK_COLOR_PROGRESS;
        }

        @Override
        public void setSelectedPos(int... pos) {
            // Only one position is kept for lipstick, so a second element would be ignored.
            sCurSelectLipColorPos = pos[0];
        }

        @Override
        public int[] getSelectedPos() {
            return new int[]{sCurSelectLipColorPos};
        }

        @Override
        public void setProgress(int... progress) {
            sCurLipstickColorProgress = progress[0];
        }

        @Override
        public int[] getProgress() {
            return new int[]{sCurLipstickColorProgress};
        }
    }

    /**
     * 眼影
     *
     */
    public static class EyeShadowStatus implements SelectedPosStatus, ProgressStatus {
        public static final int DEFAULT_SELECTED_EYE_SHADOW_POS = -1;
        /**
         * -1 here is a sentinel rather than a slider value: it tells initBySkinLevel that no
         * strength has been chosen yet.
         */
        public static final int DEFAULT_EYE_SHADOW_PROGRESS = -1;

        public static int sCurSelectEyeShadowPos;
        public static int sCurEyeshadowProgress;

        static {
            resetStatus();
        }

        /**
         * Fills in a skin-dependent starting strength only while the progress still holds the -1
         * sentinel, so a value already set through setProgress survives later calls. Levels 1 and
         * 2 give 50, level 3 gives 100, and any other level, including the unset -1, gives 50; for
         * example, with SkinColorLevel 3 right after a reset the progress becomes 100.
         */
        public static void initBySkinLevel() {
            if (sCurEyeshadowProgress == -1) {
                switch (SkinColorLevel) {
                    case 1:
                        sCurEyeshadowProgress = 50;
                        break;
                    case 2:
                        sCurEyeshadowProgress = 50;
                        break;
                    case 3:
                        sCurEyeshadowProgress = 100;
                        break;
                    default:
                        sCurEyeshadowProgress = 50;
                        break;
                }
            }
        }

        /**
         * Putting the progress back to -1 re-arms initBySkinLevel, so the first call after a reset
         * picks a value from the current skin level again.
         */
        public static void resetStatus() {
            sCurSelectEyeShadowPos = DEFAULT_SELECTED_EYE_SHADOW_POS;
            sCurEyeshadowProgress = DEFAULT_EYE_SHADOW_PROGRESS;
        }

        @Override
        public void setSelectedPos(int... pos) {
            sCurSelectEyeShadowPos = pos[0];
        }

        @Override
        public int[] getSelectedPos() {
            return new int[]{sCurSelectEyeShadowPos};
        }

        @Override
        public void setProgress(int... progress) {
            // Storing -1 through this method also makes the next initBySkinLevel overwrite the
            // value.
            sCurEyeshadowProgress = progress[0];
        }

        @Override
        public int[] getProgress() {
            return new int[]{sCurEyeshadowProgress};
        }
    }

    /**
     * 眼线
     *
     */
    public static class EyeLineStatus implements SelectedPosStatus, ProgressStatus {
        public static final int DEFAULT_SELECT_EYELINE_POS = -1;
        /**
         * Unlike the line position, the color position defaults to 0, so getSelectedPos reports
         * color 0 even before any color has been picked.
         */
        public static final int DEFAULT_SELECT_EYELINE_COLOR_POS = 0;
        public static final int DEFAULT_EYELINE_PROGRESS = -1;
        public static int sCurSelectEyeLinePos;
        public static int sCurSelectEyelineColorPos;
        public static int sCurEyelineProgress;

        static {
            resetStatus();
        }

        /**
         * Same rule as the eye shadow version: acts only on the -1 sentinel, giving 50 for levels
         * 1, 2 and any unknown level, and 100 for level 3.
         */
        public static void initBySkinLevel() {
            if (sCurEyelineProgress == -1) {
                switch (SkinColorLevel) {
                    case 1:
                        sCurEyelineProgress = 50;
                        break;
                    case 2:
                        sCurEyelineProgress = 50;
                        break;
                    case 3:
                        sCurEyelineProgress = 100;
                        break;
                    default:
                        sCurEyelineProgress = 50;
                        break;
                }
            }
        }

        public static void resetStatus() {
            sCurEyelineProgress = DEFAULT_EYELINE_PROGRESS;
            sCurSelectEyelineColorPos = DEFAULT_SELECT_EYELINE_COLOR_POS;
            sCurSelectEyeLinePos = DEFAULT_SELECT_EYELINE_POS;
        }

        @Override
        public void setSelectedPos(int... pos) {
            // A one-element call changes only the line style and keeps the previous color; for
            // example, after setSelectedPos(4, 2) and then setSelectedPos(5), getSelectedPos
            // returns {5, 2}.
            sCurSelectEyeLinePos = pos[0];
            if (pos.length > 1) {
                sCurSelectEyelineColorPos = pos[1];
            }
        }

        @Override
        public int[] getSelectedPos() {
            // Always two elements, in the same order setSelectedPos takes them.
            return new int[]{sCurSelectEyeLinePos, sCurSelectEyelineColorPos};
        }

        @Override
        public void setProgress(int... progress) {
            sCurEyelineProgress = progress[0];
        }

        @Override
        public int[] getProgress() {
            return new int[]{sCurEyelineProgress};
        }
    }

    /**
     * 眼睫毛
     *
     */
    public static class EyeLashStatus implements SelectedPosStatus, ProgressStatus {
        public static final int DEFAULT_SELECT_EYELASH_POS = -1;
        public static final int DEFAULT_SELECT_EYELASH_COLOR_POS = 0;
        public static final int DEFAULT_EYELASH_PROGRESS = -1;
        public static int sCurSelectEyeLashPos;
        public static int sCurSelectEyelashColorPos;
        public static int sCurEyelashProgress;

        static {
            resetStatus();
        }

        /**
         * Acts only while progress is -1: level 1 gives 60, level 2 gives 70, level 3 gives 100,
         * and any other level 60. For example, SkinColorLevel 2 after a reset yields 70, and a
         * second call then leaves 70 in place because the sentinel is gone.
         */
        public static void initBySkinLevel() {
            if (sCurEyelashProgress == -1) {
                switch (SkinColorLevel) {
                    case 1:
                        sCurEyelashProgress = 60;
                        break;
                    case 2:
                        sCurEyelashProgress = 70;
                        break;
                    case 3:
                        sCurEyelashProgress = 100;
                        break;
                    default:
                        sCurEyelashProgress = 60;
                        break;
                }
            }
        }

        public static void resetStatus() {
            sCurEyelashProgress = DEFAULT_EYELASH_PROGRESS;
            sCurSelectEyelashColorPos = DEFAULT_SELECT_EYELASH_COLOR_POS;
            sCurSelectEyeLashPos = DEFAULT_SELECT_EYELASH_POS;
        }

        @Override
        public void setSelectedPos(int... pos) {
            // The second element, when present, replaces the lash color index; otherwise the
            // previous color stays.
            sCurSelectEyeLashPos = pos[0];
            if (pos.length > 1) {
                sCurSelectEyelashColorPos = pos[1];
            }
        }

        @Override
        public int[] getSelectedPos() {
            return new int[]{sCurSelectEyeLashPos, sCurSelectEyelashColorPos};
        }

        @Override
        public void setProgress(int... progress) {
            sCurEyelashProgress = progress[0];
        }

        @Override
        public int[] getProgress() {
            return new int[]{sCurEyelashProgress};
        }
    }

    /**
     * 眼皮
     *
     */
    public static class EyeLidStatus implements SelectedPosStatus, ProgressStatus {
        public static final int DEFAULT_SELECT_EYELID_POS = -1;
        /**
         * A fixed default of 50 with no skin-level step, unlike the eye shadow, eyeline and
         * eyelash classes.
         */
        public static final int DEFAULT_EYELID_PROGRESS = 50;
        public static int sCurSelectEyelidPos;
        public static int sCurEyelidProgress;

        static {
            resetStatus();
        }

        public static void resetStatus() {
            sCurEyelidProgress = DEFAULT_EYELID_PROGRESS;
            sCurSelectEyelidPos = DEFAULT_SELECT_EYELID_POS;
        }

        @Override
        public void setSelectedPos(int... pos) {
            sCurSelectEyelidPos = pos[0];
        }

        @Override
        public int[] getSelectedPos() {
            return new int[]{sCurSelectEyelidPos};
        }

        @Override
        public void setProgress(int... progress) {
            sCurEyelidProgress = progress[0];
        }

        @Override
        public int[] getProgress() {
            return new int[]{sCurEyelidProgress};
        }
    }

    /**
     * 腮红
     *
     */
    public static class BlushStatus implements SelectedPosStatus, ProgressStatus {
        public static final int DEFAULT_SELECT_BLUSH_POS = -1;
        public static final int DEFAULT_SELECT_COLOR_POS = 0;
        /**
         * 35 is a real starting strength, not a sentinel; this class has no initBySkinLevel that
         * could replace it.
         */
        public static final int DEFAULT_PROGRESS = 35;
        public static int sCurSelectBlushPos;
        public static int sCurSelectBlushColorPos;
        public static int sCurBlushProgress;

        static {
            resetStatus();
        }

        public static void resetStatus() {
            sCurBlushProgress = DEFAULT_PROGRESS;
            sCurSelectBlushColorPos = DEFAULT_SELECT_COLOR_POS;
            sCurSelectBlushPos = DEFAULT_SELECT_BLUSH_POS;
        }

        @Override
        public void setSelectedPos(int... pos) {
            // The second element, when present, is the blush color index; when it is missing, the
            // previous color is kept.
            sCurSelectBlushPos = pos[0];
            if (pos.length > 1) {
                sCurSelectBlushColorPos = pos[1];
            }
        }

        @Override
        public int[] getSelectedPos() {
            return new int[]{sCurSelectBlushPos, sCurSelectBlushColorPos};
        }

        @Override
        public void setProgress(int... progress) {
            sCurBlushProgress = progress[0];
        }

        @Override
        public int[] getProgress() {
            return new int[]{sCurBlushProgress};
        }
    }

    /**
     * 假发
     *
     */
    public static class WigStatus implements SelectedPosStatus, ProgressStatus {
        public static final int DEFAULT_SELECTED_WIG_COLOR_POS = -1;
        public static final int DEFUALT_WIG_PROGRESS = 50;
        public static final int DEFAULT_SELECTED_WIG_POS = -1;
        public static final int DEFAULT_SELECTED_WIG_STORE_POS = -1;
        public static final int DEFAULT_WIG_COLOR_PROGRESS = 100;
        public static final WBMaterialResStorage.Gender DEFAULT_GENDER = WBMaterialResStorage.Gender.Girl;
        public static int sCurSelectWigColorPos;
        public static int sCurWigColorProgress;
        public static int sCurSelectWigPos;
        /**
         * Covered by neither getSelectedPos nor setSelectedPos; only resetStatus and direct field
         * access change it.
         */
        public static int sCurSelectWigStorePos;
        public static int sCurWigProgress;
        /**
         * Restored to DEFAULT_GENDER by resetStatus; like the store position, it has no interface
         * accessor.
         */
        public static WBMaterialResStorage.Gender sCurGender;//性别

        static {
            resetStatus();
        }

        public static void resetStatus() {
            sCurWigColorProgress = DEFAULT_WIG_COLOR_PROGRESS;
            sCurWigProgress = DEFUALT_WIG_PROGRESS;
            sCurSelectWigColorPos = DEFAULT_SELECTED_WIG_COLOR_POS;
            sCurSelectWigPos = DEFAULT_SELECTED_WIG_POS;
            sCurSelectWigStorePos = DEFAULT_SELECTED_WIG_STORE_POS;
            sCurGender = DEFAULT_GENDER;
        }

        /**
         * Index 0 is the color strength and index 1 the wig strength, matching getProgress, so a
         * single-value call changes the color strength, not the wig. For example, setProgress(80)
         * after a reset makes getProgress return {80, 50}.
         */
        @Override
        public void setProgress(int... progress) {
            sCurWigColorProgress = progress[0];
            if (progress.length > 1) {
                sCurWigProgress = progress[1];
            }
        }

        @Override
        public void setSelectedPos(int... pos) {
            // Here the wig position comes first and the color second, the reverse of setProgress,
            // where color comes first.
            sCurSelectWigPos = pos[0];
            if (pos.length > 1) {
                sCurSelectWigColorPos = pos[1];
            }
        }

        @Override
        public int[] getSelectedPos() {
            return new int[]{sCurSelectWigPos, sCurSelectWigColorPos};
        }

        @Override
        public int[] getProgress() {
            return new int[]{sCurWigColorProgress, sCurWigProgress};
        }
    }

    /**
     * 染发
     *
     */
    public static class HairColorStatus implements SelectedPosStatus, ProgressStatus {
        public static final int DEFAULT_SELECT_POS = -1;
        public static final int DEFAULT_HAIR_COLOR_PROGRESS = 50;
        public static final int DEFAULT_HAIR_BRIGHTNESS_PROGRESS = 50;
        public static int sCurSelectHairColorPos;
        public static int sCurHairBrightnessProgress;
        public static int sCurHairColorProgress;

        static {
            resetStatus();
        }

        public static void resetStatus() {
            sCurHairColorProgress = DEFAULT_HAIR_COLOR_PROGRESS;
            sCurHairBrightnessProgress = DEFAULT_HAIR_BRIGHTNESS_PROGRESS;
            sCurSelectHairColorPos = DEFAULT_SELECT_POS;
        }

        @Override
        public void setProgress(int... progress) {
            // The first element is the color strength and the second the brightness; both default
            // to 50, and a one-element call keeps the old brightness.
            sCurHairColorProgress = progress[0];
            if (progress.length > 1) {
                sCurHairBrightnessProgress = progress[1];
            }
        }

        @Override
        public int[] getProgress() {
            return new int[]{sCurHairColorProgress, sCurHairBrightnessProgress};
        }

        @Override
        public int[] getSelectedPos() {
            return new int[]{sCurSelectHairColorPos};
        }

        @Override
        public void setSelectedPos(int... pos) {
            // Only one hair color position is stored; extra elements are ignored.
            sCurSelectHairColorPos = pos[0];
        }
    }

    /**
     * 鼻影
     *
     */
    public static class NoseShadowStatus implements ProgressStatus {
        /**
         * Starts at -1 like the eye sentinels, but this class has no initBySkinLevel, so the value
         * stays -1 until setProgress stores another.
         */
        public static final int DEFAULT_NOSE_SHADOW_PROGRESS = -1;
        public static int sCurNoseShadowProgress;

        static {
            resetStatus();
        }

        public static void resetStatus() {
            sCurNoseShadowProgress = DEFAULT_NOSE_SHADOW_PROGRESS;
        }

        @Override
        public int[] getProgress() {
            return new int[]{sCurNoseShadowProgress};
        }

        @Override
        public void setProgress(int... progress) {
            sCurNoseShadowProgress = progress[0];
        }
    }

    /**
     * 去油光
     *
     */
    public static class DeGlossStatus implements ProgressStatus {
        /**
         * Same pattern as the nose shadow: -1 after a reset, changed only by setProgress.
         */
        public static final int DEFAULT_DEGLOSS_PROGRESS = -1;
        public static int sCurDeGlossProgress;

        static {
            resetStatus();
        }

        public static void resetStatus() {
            sCurDeGlossProgress = DEFAULT_DEGLOSS_PROGRESS;
        }

        @Override
        public int[] getProgress() {
            return new int[]{sCurDeGlossProgress};
        }

        @Override
        public void setProgress(int... progress) {
            sCurDeGlossProgress = progress[0];
        }
    }


    /**
     * 立体五官
     *
     */
    public static class StereoFaceStatus implements SelectedPosStatus, ProgressStatus {
        public static final int DEFAULT_SELECT_STEREOFACE_POS = -1;
        public static final int DEFAULT_SELECT_STEREOFACE_COLOR_POS = 0;
        /**
         * The default strength is 25; the color position starts at 0 and the shape position at -1,
         * so getSelectedPos returns {-1, 0} after a reset.
         */
        public static final int DEFAULT_STEREOFACE_PROGRESS = 25;
        public static int sCurSelectStereoFacePos;
        public static int sCurSelectStereoFaceColorPos;
        public static int sCurStereoFaceProgress;

        static {
            resetStatus();
        }

        public static void resetStatus() {
            sCurStereoFaceProgress = DEFAULT_STEREOFACE_PROGRESS;
            sCurSelectStereoFaceColorPos = DEFAULT_SELECT_STEREOFACE_COLOR_POS;
            sCurSelectStereoFacePos = DEFAULT_SELECT_STEREOFACE_POS;
        }

        @Override
        public void setSelectedPos(int... pos) {
            // With a single element, the previous color index is kept.
            sCurSelectStereoFacePos = pos[0];
            if (pos.length > 1) {
                sCurSelectStereoFaceColorPos = pos[1];
            }
        }

        @Override
        public int[] getSelectedPos() {
            return new int[]{sCurSelectStereoFacePos, sCurSelectStereoFaceColorPos};
        }

        @Override
        public void setProgress(int... progress) {
            sCurStereoFaceProgress = progress[0];
        }

        @Override
        public int[] getProgress() {
            return new int[]{sCurStereoFaceProgress};
        }
    }

    /**
     * 美瞳
     *
     */
    public static class EyeContactStatus implements SelectedPosStatus, ProgressStatus {
        public static final int DEFAULT_SELECTED_EYE_CONTACT_POS = -1;
        public static final int DEFAULT_EYE_CONTACT_COLOR_PROGRESS = 50;
        public static final int DEFAULT_EYE_CONTACT_SIZE_PROGRESS = 50;
        public static int sCurSelectEyeContactPos;
        public static int sCurEyeContactColorProgress;
        public static int sCurEyeContactSizeProgress;

        static {
            resetStatus();
        }

        public static void resetStatus() {
            sCurSelectEyeContactPos = DEFAULT_SELECTED_EYE_CONTACT_POS;
            sCurEyeContactColorProgress = DEFAULT_EYE_CONTACT_COLOR_PROGRESS;
            sCurEyeContactSizeProgress = DEFAULT_EYE_CONTACT_SIZE_PROGRESS;
        }

        @Override
        public void setProgress(int... progress) {
            // The first element is the color strength and the second the size strength; selection,
            // by contrast, holds a single position.
            sCurEyeContactColorProgress = progress[0];
            if (progress.length > 1) {
                sCurEyeContactSizeProgress = progress[1];
            }
        }

        @Override
        public int[] getProgress() {
            return new int[]{sCurEyeContactColorProgress, sCurEyeContactSizeProgress};
        }

        @Override
        public int[] getSelectedPos() {
            return new int[]{sCurSelectEyeContactPos};
        }

        @Override
        public void setSelectedPos(int... pos) {
            sCurSelectEyeContactPos = pos[0];
        }
    }


    /**
     * 眉毛
     *
     */
    public static class BrowStatus implements ProgressStatus, SelectedPosStatus {
        public static final int DEFAULT_SELECT_BROW_POS = -1;
        /**
         * -1 is a sentinel read by initBySkinLevel, not a real color index.
         */
        public static final int DEFAULT_SELECT_BROW_COLOR_POS = -1;
        public static final int DEFAULT_BROW_COLOR_PROGRESS = 70;
        public static final int DEFAULT_BROW_BLUR_PROGRESS = 0;
        public static int sCurSelectBrowHeight;
        public static int sCurSelectBrowPos;
        public static int sCurSelectBrowColorPos;
        public static int sCurBrowColorProgress;
        public static int sCurBrowBlurProgress;

        static {
            resetStatus();
        }

        /**
         * Chooses a starting brow color index from the skin level, but only while none is
         * selected: level 1 gives 2, level 2 gives 9, and level 3 or any other level gives 0. For
         * example, SkinColorLevel 2 after a reset sets index 9; if setSelectedPos(3, 5) ran first,
         * the color stays 5.
         */
        public static void initBySkinLevel() {
            if (sCurSelectBrowColorPos == -1) {
                switch (SkinColorLevel) {
                    case 1:
                        sCurSelectBrowColorPos = 2;
                        break;
                    case 2:
                        sCurSelectBrowColorPos = 9;
                        break;
                    case 3:
                        sCurSelectBrowColorPos = 0;
                        break;
                    default:
                        sCurSelectBrowColorPos = 0;
                        break;
                }
            }
        }

        public static void resetStatus() {
            sCurBrowColorProgress = DEFAULT_BROW_COLOR_PROGRESS;
            sCurBrowBlurProgress = DEFAULT_BROW_BLUR_PROGRESS;
            sCurSelectBrowColorPos = DEFAULT_SELECT_BROW_COLOR_POS;
            sCurSelectBrowPos = DEFAULT_SELECT_BROW_POS;
        }

        @Override
        public void setProgress(int... progress) {
            // Index 0 is the color strength and index 1 the blur, which starts at 0.
            sCurBrowColorProgress = progress[0];
            if (progress.length > 1) {
                sCurBrowBlurProgress = progress[1];
            }
        }

        @Override
        public void setSelectedPos(int... pos) {
            // Passing a second element fills the color index and so stops initBySkinLevel from
            // replacing it; a one-element call leaves the color, including a still-unset -1,
            // unchanged.
            sCurSelectBrowPos = pos[0];
            if (pos.length > 1) {
                sCurSelectBrowColorPos = pos[1];
            }
        }

        @Override
        public int[] getProgress() {
            return new int[]{sCurBrowColorProgress, sCurBrowBlurProgress};
        }

        @Override
        public int[] getSelectedPos() {
            return new int[]{sCurSelectBrowPos, sCurSelectBrowColorPos};
        }
    }

    /**
     * 牙齿美白
     *
     */
    public static class WhiteToothStatus implements ProgressStatus {
        /**
         * Holds -1 after every reset; no skin-level step exists for it, so only setProgress
         * replaces it.
         */
        public static final int DEFAULT_WHITE_TOOTH_PROGRESS = -1;
        public static int sCurWhiteToothProgress;

        static {
            resetStatus();
        }

        public static void resetStatus() {
            sCurWhiteToothProgress = DEFAULT_WHITE_TOOTH_PROGRESS;
        }

        @Override
        public int[] getProgress() {
            return new int[]{sCurWhiteToothProgress};
        }

        @Override
        public void setProgress(int... progress) {
            sCurWhiteToothProgress = progress[0];
        }
    }

    /**
     * 去眼袋
     *
     */
    public static class RemovePouchStatus implements ProgressStatus {
        /**
         * Like the tooth value: -1 after a reset and replaced only through setProgress.
         */
        public static final int DEFAULT_REMOVE_POUCH_PROGRESS = -1;
        public static int sCurRemovePouchProgress;

        static {
            resetStatus();
        }

        public static void resetStatus() {
            sCurRemovePouchProgress = DEFAULT_REMOVE_POUCH_PROGRESS;
        }

        @Override
        public int[] getProgress() {
            return new int[]{sCurRemovePouchProgress};
        }

        @Override
        public void setProgress(int... progress) {
            sCurRemovePouchProgress = progress[0];
        }
    }

    /**
     * Accessory state: one selected item and a strength that starts at 100, each passed as a
     * single element through the interfaces.
     */
    public static class EyewearStatus implements SelectedPosStatus, ProgressStatus {
        public static final int DEFUALT_EYEWEAR_PROGRESS = 100;
        public static final int DEFAULT_SELECT_EYEWEAR_POS = -1;
        public static int sCurSelectEyewearPos;
        public static int sCurEyewearProgress;

        static {
            resetStatus();
        }

        public static void resetStatus() {
            sCurSelectEyewearPos = DEFAULT_SELECT_EYEWEAR_POS;
            sCurEyewearProgress = DEFUALT_EYEWEAR_PROGRESS;
        }

        @Override
        public int[] getProgress() {
            return new int[]{sCurEyewearProgress};
        }

        @Override
        public int[] getSelectedPos() {
            return new int[]{sCurSelectEyewearPos};
        }

        @Override
        public void setProgress(int... progress) {
            sCurEyewearProgress = progress[0];
        }

        @Override
        public void setSelectedPos(int... pos) {
            // Only the first element is stored.
            sCurSelectEyewearPos = pos[0];
        }
    }

    /**
     * Same shape as the eyewear state: one item position starting at -1 and a strength starting at
     * 100.
     */
    public static class HatStatus implements SelectedPosStatus, ProgressStatus {
        public static final int DEFALUT_HAT_PROGRESS = 100;
        public static final int DEFAULT_SELECT_HAT_POS = -1;
        public static int sCurSelectHatPos;
        public static int sCurHatProgress;

        static {
            resetStatus();
        }

        public static void resetStatus() {
            sCurSelectHatPos = DEFAULT_SELECT_HAT_POS;
            sCurHatProgress = DEFALUT_HAT_PROGRESS;
        }

        @Override
        public int[] getProgress() {
            return new int[]{sCurHatProgress};
        }

        @Override
        public int[] getSelectedPos() {
            return new int[]{sCurSelectHatPos};
        }

        @Override
        public void setProgress(int... progress) {
            sCurHatProgress = progress[0];
        }

        @Override
        public void setSelectedPos(int... pos) {
            sCurSelectHatPos = pos[0];
        }
    }

    /**
     * Necklace state follows the same single-position, strength-100 layout as the other
     * accessories.
     */
    public static class NecklaceStatus implements SelectedPosStatus, ProgressStatus {
        public static final int DEFAULT_SELECT_NECKLACE_POS = -1;
        public static final int DEFAULT_NECKLACE_PROGRESS = 100;
        public static int sCurSelectNecklacePos;
        public static int sCurNecklaceProgress;

        static {
            resetStatus();
        }

        public static void resetStatus() {
            sCurSelectNecklacePos = DEFAULT_SELECT_NECKLACE_POS;
            sCurNecklaceProgress = DEFAULT_NECKLACE_PROGRESS;
        }

        @Override
        public int[] getProgress() {
            return new int[]{sCurNecklaceProgress};
        }

        @Override
        public int[] getSelectedPos() {
            return new int[]{sCurSelectNecklacePos};
        }

        @Override
        public void setProgress(int... progress) {
            sCurNecklaceProgress = progress[0];
        }

        @Override
        public void setSelectedPos(int... pos) {
            sCurSelectNecklacePos = pos[0];
        }
    }

    /**
     * Earring state, identical in layout to the other accessories: position -1 and strength 100
     * after a reset.
     */
    public static class EarringStatus implements SelectedPosStatus, ProgressStatus {
        public static final int DEFUALT_EARRING_PROGRESS = 100;
        public static final int DEFAULT_SELECT_EARRING_POS = -1;
        public static int sCurSelectEarringPos;
        public static int sCurEarringProgress;

        static {
            resetStatus();
        }

        public static void resetStatus() {
            sCurSelectEarringPos = DEFAULT_SELECT_EARRING_POS;
            sCurEarringProgress = DEFUALT_EARRING_PROGRESS;
        }

        @Override
        public int[] getProgress() {
            return new int[]{sCurEarringProgress};
        }

        @Override
        public int[] getSelectedPos() {
            return new int[]{sCurSelectEarringPos};
        }

        @Override
        public void setProgress(int... progress) {
            sCurEarringProgress = progress[0];
        }

        @Override
        public void setSelectedPos(int... pos) {
            // Any elements after the first are ignored, and an empty call throws
            // ArrayIndexOutOfBoundsException.
            sCurSelectEarringPos = pos[0];
        }
    }
}
