package makeup;

/**
 * The eyeliner colours: the palette the eyeliner view lists, by the same index.
 */
public class EyelineColorPalette extends ColorPalette2 {
}
