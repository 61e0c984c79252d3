/*
 * Gathers the settings of one theme into one object: each makeup or accessory effect has its own
 * static nested bean, and the outer class keeps at most one reference to each, plus the upProgress
 * int. Nothing is computed or checked here; each value goes in through a setter and comes back
 * unchanged through the matching getter. A getter for an effect whose setter never ran returns
 * null, and inside a bean the String fields start as null and progress as 0, so readers must test
 * for null before using any part.
 */
package com.obvivex.libmakeup.data;

/**
 * 保存主题参数
 */

public class ThemeParam {

    /**
     * Every effect field stays null until its setter runs; no getter substitutes a default bean,
     * so a null here reaches the caller unchanged.
     */
    private BlushBean blush;//腮红
    private EyelashBean eyelash;//睫毛
    private EyebrowsBean eyebrows;//眉毛
    private ContourBean contour;//阴影
    private LipcolorBean lipcolor;//口红
    /**
     * Hair is split across two beans: hairstyle carries a resource name, color and progress, while
     * haircolor carries only a color.
     */
    private HairstyleBean hairstyle;
    private HaircolorBean haircolor;
    private FoundationBean foundation;

    /**
     * Earrings and eyewear each pair a resource name with a progress and have no color.
     */
    private EarringsBean earrings;
    private EyewearBean eyewear;

    /**
     * The hat bean adds a params_name beside its resource name; oilfree holds nothing but a
     * progress.
     */
    private HatBean hat;
    private OilfreeBean oilfree;

    /**
     * Of this group, eyecolor, eyeshadow and necklace take a resource name and a progress, while
     * teeth and noseshadow take a progress only.
     */
    private EyecolorBean eyecolor;
    private EyeshadowBean eyeshadow;
    private NecklaceBean necklace;
    private TeethBean teeth;
    private NoseshadowBean noseshadow;
    private EyelineBean eyeline;//眼线
    /**
     * eyebag holds only a progress, while eyelid holds a resource name and a progress.
     */
    private EyebagBean eyebag;
    private EyelidBean eyelid;//眼皮

    private int upProgress; //设置这个主题原本的相机美妆程度，设置主题的时候使用


    /**
     * Pairs a resource name with an int progress; no color is stored, so any tint for this
     * accessory cannot come from this bean.
     */
    public static class EyewearBean {

        private String res_name;
        private int progress;

        public String getRes_name() {
            return res_name;
        }

        public int getProgress() {
            return progress;
        }

        public void setRes_name(String res_name) {
            this.res_name = res_name;
        }

        public void setProgress(int progress) {
            this.progress = progress;
        }

    }

    /**
     * Carries a resource name, a color as a String and a progress int; the color text is kept
     * exactly as given, with no parsing or format check here, so any format rule belongs to
     * whoever reads it.
     */
    public static class BlushBean {

        private String res_name;
        private String color;
        private int progress;

        public String getRes_name() {
            return res_name;
        }

        public String getColor() {
            return color;
        }

        public int getProgress() {
            return progress;
        }

        public void setRes_name(String res_name) {
            this.res_name = res_name;
        }

        public void setColor(String color) {
            this.color = color;
        }

        public void setProgress(int progress) {
            this.progress = progress;
        }
    }

    /**
     * Same three fields as BlushBean, a resource name, a color String and a progress, each stored
     * exactly as set.
     */
    public static class EyelashBean {

        private String res_name;
        private String color;
        private int progress;

        public String getRes_name() {
            return res_name;
        }

        public String getColor() {
            return color;
        }

        public int getProgress() {
            return progress;
        }

        public void setRes_name(String res_name) {
            this.res_name = res_name;
        }

        public void setColor(String color) {
            this.color = color;
        }

        public void setProgress(int progress) {
            this.progress = progress;
        }
    }

    /**
     * Adds params_name to the res_name, color and progress trio; it and HatBean are the only beans
     * here that carry a params_name.
     */
    public static class EyebrowsBean {

        private String res_name;
        private String params_name;
        private String color;
        private int progress;

        public String getRes_name() {
            return res_name;
        }

        public String getParams_name() {
            return params_name;
        }

        public String getColor() {
            return color;
        }

        public int getProgress() {
            return progress;
        }

        public void setRes_name(String res_name) {
            this.res_name = res_name;
        }

        public void setParams_name(String params_name) {
            this.params_name = params_name;
        }

        public void setColor(String color) {
            this.color = color;
        }

        public void setProgress(int progress) {
            this.progress = progress;
        }
    }

    /**
     * Names two resources, contour_name and highlight_name, but holds a single progress shared by
     * both, so the two cannot be given different strengths through this bean.
     */
    public static class ContourBean {

        private String contour_name;
        private String highlight_name;
        private int progress;

        public String getContour_name() {
            return contour_name;
        }

        public String getHighlight_name() {
            return highlight_name;
        }

        public int getProgress() {
            return progress;
        }

        public void setContour_name(String contour_name) {
            this.contour_name = contour_name;
        }

        public void setHighlight_name(String highlight_name) {
            this.highlight_name = highlight_name;
        }

        public void setProgress(int progress) {
            this.progress = progress;
        }
    }

    /**
     * Color and progress only; with no resource name, the color string is all this bean offers to
     * pick the look.
     */
    public static class LipcolorBean {

        private String color;
        private int progress;

        public String getColor() {
            return color;
        }

        public int getProgress() {
            return progress;
        }

        public void setColor(String color) {
            this.color = color;
        }

        public void setProgress(int progress) {
            this.progress = progress;
        }
    }

    /**
     * Holds the same res_name, color and progress trio as BlushBean, apart from HaircolorBean,
     * which keeps its own color.
     */
    public static class HairstyleBean {

        private String res_name;
        private String color;
        private int progress;

        public String getRes_name() {
            return res_name;
        }

        public String getColor() {
            return color;
        }

        public int getProgress() {
            return progress;
        }

        public void setRes_name(String res_name) {
            this.res_name = res_name;
        }

        public void setColor(String color) {
            this.color = color;
        }

        public void setProgress(int progress) {
            this.progress = progress;
        }
    }

    /**
     * The only bean in this class without a progress field: it holds a color string and nothing
     * else, so it has no strength to read.
     */
    public static class HaircolorBean {

        private String color;

        public String getColor() {
            return color;
        }

        public void setColor(String color) {
            this.color = color;
        }
    }

    /**
     * Like LipcolorBean, a color string with a progress and no resource name.
     */
    public static class FoundationBean {

        private String color;
        private int progress;

        public String getColor() {
            return color;
        }

        public int getProgress() {
            return progress;
        }

        public void setColor(String color) {
            this.color = color;
        }

        public void setProgress(int progress) {
            this.progress = progress;
        }
    }

    /**
     * Resource name, params_name and progress with no color; params_name is a second String kept
     * beside res_name and set only through setParams_name.
     */
    public static class HatBean {

        private String res_name;
        private String params_name;
        private int progress;

        public String getRes_name() {
            return res_name;
        }

        public String getParams_name() {
            return params_name;
        }

        public int getProgress() {
            return progress;
        }

        public void setRes_name(String res_name) {
            this.res_name = res_name;
        }

        public void setParams_name(String params_name) {
            this.params_name = params_name;
        }

        public void setProgress(int progress) {
            this.progress = progress;
        }
    }

    /**
     * One of four beans, with TeethBean, NoseshadowBean and EyebagBean, that hold only a progress
     * int, so the effect has no resource or color to choose, only a value that reads 0 until set.
     */
    public static class OilfreeBean {

        private int progress;

        public int getProgress() {
            return progress;
        }

        public void setProgress(int progress) {
            this.progress = progress;
        }
    }

    /**
     * Progress only, the same shape as OilfreeBean.
     */
    public static class TeethBean {

        private int progress;

        public int getProgress() {
            return progress;
        }

        public void setProgress(int progress) {
            this.progress = progress;
        }
    }

    public static class NoseshadowBean {

        private int progress;

        public int getProgress() {
            return progress;
        }

        public void setProgress(int progress) {
            this.progress = progress;
        }
    }

    public static class EyebagBean {

        private int progress;

        public int getProgress() {
            return progress;
        }

        public void setProgress(int progress) {
            this.progress = progress;
        }
    }


    /**
     * One of six beans, with EyewearBean, EyecolorBean, EyeshadowBean, EyelidBean and
     * NecklaceBean, holding exactly a resource name and a progress.
     */
    public static class EarringsBean {

        private String res_name;
        private int progress;

        public String getRes_name() {
            return res_name;
        }

        public int getProgress() {
            return progress;
        }

        public void setRes_name(String res_name) {
            this.res_name = res_name;
        }

        public void setProgress(int progress) {
            this.progress = progress;
        }
    }


    public static class EyecolorBean {

        private String res_name;
        private int progress;

        public String getRes_name() {
            return res_name;
        }

        public int getProgress() {
            return progress;
        }

        public void setRes_name(String res_name) {
            this.res_name = res_name;
        }

        public void setProgress(int progress) {
            this.progress = progress;
        }
    }

    public static class EyeshadowBean {

        private String res_name;
        private int progress;

        public String getRes_name() {
            return res_name;
        }

        public int getProgress() {
            return progress;
        }

        public void setRes_name(String res_name) {
            this.res_name = res_name;
        }

        public void setProgress(int progress) {
            this.progress = progress;
        }
    }

    /**
     * Same fields as BlushBean, a resource name, color and progress, though its accessors are
     * declared in a different order.
     */
    public static class EyelineBean {

        private String res_name;
        private String color;
        private int progress;

        public String getRes_name() {
            return res_name;
        }

        public int getProgress() {
            return progress;
        }

        public void setRes_name(String res_name) {
            this.res_name = res_name;
        }

        public String getColor() {
            return color;
        }

        public void setColor(String color) {
            this.color = color;
        }

        public void setProgress(int progress) {
            this.progress = progress;
        }
    }


    public static class EyelidBean {

        private String res_name;
        private int progress;

        public String getRes_name() {
            return res_name;
        }

        public int getProgress() {
            return progress;
        }

        public void setRes_name(String res_name) {
            this.res_name = res_name;
        }

        public void setProgress(int progress) {
            this.progress = progress;
        }
    }

    public static class NecklaceBean {

        private String res_name;
        private int progress;

        public String getRes_name() {
            return res_name;
        }

        public int getProgress() {
            return progress;
        }

        public void setRes_name(String res_name) {
            this.res_name = res_name;
        }

        public void setProgress(int progress) {
            this.progress = progress;
        }
    }


    /**
     * Each getter returns the stored bean reference itself, so a caller that changes the returned
     * bean's fields changes this ThemeParam too.
     */
    public BlushBean getBlush() {
        return blush;
    }

    public EyelashBean getEyelash() {
        return eyelash;
    }

    public EyebrowsBean getEyebrows() {
        return eyebrows;
    }

    public ContourBean getContour() {
        return contour;
    }

    public LipcolorBean getLipcolor() {
        return lipcolor;
    }

    public HairstyleBean getHairstyle() {
        return hairstyle;
    }

    public HaircolorBean getHaircolor() {
        return haircolor;
    }

    public FoundationBean getFoundation() {
        return foundation;
    }

    public HatBean getHat() {
        return hat;
    }

    public OilfreeBean getOilfree() {
        return oilfree;
    }

    public TeethBean getTeeth() {
        return teeth;
    }

    public NoseshadowBean getNoseshadow() {
        return noseshadow;
    }

    /**
     * Each setter keeps the passed reference without copying it; later changes to that bean show
     * through here, and passing null clears the effect back to unset.
     */
    public void setBlush(BlushBean blush) {
        this.blush = blush;
    }

    public void setEyelash(EyelashBean eyelash) {
        this.eyelash = eyelash;
    }

    public void setEyebrows(EyebrowsBean eyebrows) {
        this.eyebrows = eyebrows;
    }

    public void setContour(ContourBean contour) {
        this.contour = contour;
    }

    public void setLipcolor(LipcolorBean lipcolor) {
        this.lipcolor = lipcolor;
    }

    public void setHairstyle(HairstyleBean hairstyle) {
        this.hairstyle = hairstyle;
    }

    public void setHaircolor(HaircolorBean haircolor) {
        this.haircolor = haircolor;
    }

    public void setFoundation(FoundationBean foundation) {
        this.foundation = foundation;
    }

    public void setHat(HatBean hat) {
        this.hat = hat;
    }

    public void setOilfree(OilfreeBean oilfree) {
        this.oilfree = oilfree;
    }

    public void setTeeth(TeethBean teeth) {
        this.teeth = teeth;
    }

    public void setNoseshadow(NoseshadowBean noseshadow) {
        this.noseshadow = noseshadow;
    }

    public EyeshadowBean getEyeshadow() {
        return eyeshadow;
    }

    public EyecolorBean getEyecolor() {
        return eyecolor;
    }

    public void setEyeshadow(EyeshadowBean eyeshadow) {
        this.eyeshadow = eyeshadow;
    }

    public void setEyecolor(EyecolorBean eyecolor) {
        this.eyecolor = eyecolor;
    }

    public EyelineBean getEyeline() {
        return eyeline;
    }

    public void setEyeline(EyelineBean eyeline) {
        this.eyeline = eyeline;
    }

    public EyelidBean getEyelid() {
        return eyelid;
    }

    public void setEyelid(EyelidBean eyelid) {
        this.eyelid = eyelid;
    }

    public EarringsBean getEarrings() {
        return earrings;
    }

    public EyewearBean getEyewear() {
        return eyewear;
    }

    public void setEarrings(EarringsBean earrings) {
        this.earrings = earrings;
    }

    public void setEyewear(EyewearBean eyewear) {
        this.eyewear = eyewear;
    }

    public EyebagBean getEyebag() {
        return eyebag;
    }

    public void setEyebag(EyebagBean eyebag) {
        this.eyebag = eyebag;
    }

    public NecklaceBean getNecklace() {
        return necklace;
    }

    public void setNecklace(NecklaceBean necklace) {
        this.necklace = necklace;
    }

    /**
     * Reads 0 when setUpProgress was never called; no range is enforced in either accessor.
     */
    public int getUpProgress() {
        return upProgress;
    }

    public void setUpProgress(int upProgress) {
        this.upProgress = upProgress;
    }
}
