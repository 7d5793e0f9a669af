/*
 * A plain mutable record of the stroke's Path plus its paint values; both widths are stored
 * whichever kind the stroke is.
 */
package model;

import android.graphics.Path;

/**
 * One finished stroke of a DrawingView. A color of 0 marks an eraser stroke, drawn with
 * eraserWidth; other strokes use colorWidth.
 */
public class PathStroke {
    public Path path;
    public int color;
    public int colorWidth;
    public int eraserWidth;
}
