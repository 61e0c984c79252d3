package app.material;

/**
 * 物料标签
 */
public class MaterialTags {

    /**
     * 性别标签
     */
    public static String girlTag = "girl";
    /**
     * 发型长短标签
     */
    public static String longTag = "long";
}
