package makeup;

/**
 * The foundation list's swatches: the same shades, by the same index, as the foundation tool
 * applies.
 */
public class FoundationThumbnailSource extends FoundationColorPalette
{
}
