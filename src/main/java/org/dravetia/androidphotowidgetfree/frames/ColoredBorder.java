/*
 * Paints a solid border in the colour each subclass returns from getColor, with no drawable
 * involved. Margins equal the 5 px thickness; loadBitmap builds a 200 by 200 preview with a 4 px
 * border, while applyFrame paints over the outer edge of the given bitmap in place and returns
 * that same bitmap.
 */
package org.dravetia.androidphotowidgetfree.frames;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.DisplayMetrics;

import org.dravetia.androidphotowidgetfree.BitmapConfig;

public abstract class ColoredBorder extends Frame {

	private int thickness = 5;

    /**
     * All four margins take the field value, since field initialisers run before this body.
     */
    public ColoredBorder() {
    	this.top = thickness;
    	this.bottom = thickness;
    	this.left = thickness;
    	this.right = thickness;
    }

    /**
     * -1 signals that no drawable exists; both bitmap methods are overridden, so nothing is ever
     * decoded.
     */
    @Override
    public int getResourceId() {
        return -1;
    }
    
    public int getThickness() {
		return thickness;
	}
    
    public abstract int getColor();

	@Override
	public Bitmap loadBitmap(Context context) {
		Bitmap b = Bitmap.createBitmap(200, 200, BitmapConfig.CONFIG);
		
		int width = b.getWidth();
	    int height = b.getHeight();
	    // the preview always uses a fixed 4px border
	    int thickness = 4;
	    
        Canvas drawCanvas = new Canvas(b);

        Paint p = new Paint();
        p.setColor(getColor());
        p.setStrokeWidth(thickness);
        //top
        drawCanvas.drawRect(0, 0, width, thickness, p);
        //left
        drawCanvas.drawRect(0, 0, thickness, height, p);
        //right
        drawCanvas.drawRect(width-thickness, 0, width, height, p);
        //bottom
        drawCanvas.drawRect(0, height-thickness, width, height, p);
		return b;
	}

	@Override
	public Bitmap applyFrame(Context cntx, Bitmap original_bitmap,
			Paint paint, DisplayMetrics metrics) {

		int width = original_bitmap.getWidth();
	    int height = original_bitmap.getHeight();
	    int thickness = getThickness();
	    
        // Drawing into original_bitmap needs it to be mutable; the photo is not enlarged, so the
        // border covers its outer 5 px.
        Canvas drawCanvas = new Canvas(original_bitmap);

        Paint p = new Paint();
        p.setColor(getColor());
        p.setStrokeWidth(thickness);
        
        //top
        drawCanvas.drawRect(0, 0, width, thickness, p);
        //left
        drawCanvas.drawRect(0, 0, thickness, height, p);
        //right
        drawCanvas.drawRect(width-thickness, 0, width, height, p);
        //bottom
        drawCanvas.drawRect(0, height-thickness, width, height, p);
        
		return original_bitmap;
	}
}
