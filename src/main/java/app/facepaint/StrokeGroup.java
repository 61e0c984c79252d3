/*
 * Ordered path segments of one brush gesture, undone and redone together.
 */
package app.facepaint;

import java.util.ArrayList;

public class StrokeGroup {

    private ArrayList<ColoredPath> paths = new ArrayList<ColoredPath>();

    public ArrayList<ColoredPath> getPaths() {
        return paths;
    }
}
