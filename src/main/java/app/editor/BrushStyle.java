/*
 * Holds a path plus two paints for drawing it: a black outline stroke and a gray fill, both 8
 * wide. The constructor creates new objects, so each instance has its own path and paints.
 */
package app.editor;

import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;

public final class BrushStyle
{
    public Path path;
    public Paint outlinePaint, fillPaint;

    public BrushStyle()
    {
        this.outlinePaint = new Paint();
        this.outlinePaint.setColor(Color.BLACK);
        this.outlinePaint.setStrokeWidth(8f);
        this.outlinePaint.setStyle(Paint.Style.STROKE);
        this.fillPaint = new Paint();
        this.fillPaint.setColor(Color.GRAY);
        this.fillPaint.setStrokeWidth(8f);
        this.fillPaint.setStyle(Paint.Style.FILL);
        this.path = new Path();
    }
}
