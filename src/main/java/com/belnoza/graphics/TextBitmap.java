/*
 * Renders a string into an ARGB_8888 bitmap with Android text drawing and passes the raw pixels to
 * native code. makeTextImagedata builds a white TextPaint, then takes the single-line route when
 * maxwidth is 0 and the wrapped multi-line route otherwise. The multi-line route falls back to the
 * single-line one when the text fits on a single line. A non-black stroke colour draws four offset
 * copies in that colour under a white fill to form an outline. Both routes end in
 * initNativeObject, which copies the pixels and calls nativeInitBitmapDC, and the boolean result
 * reports whether that succeeded.
 */
package com.belnoza.graphics;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.Log;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class TextBitmap
{
    public static boolean makeTextImagedata(String string, String fontName, int fontSize, int strokeR, int strokeG, int strokeB,  int maxwidth, float rotation) {
		// Black (0,0,0) means no stroke, and any other colour turns the outline on.
		boolean bStroked = !(strokeR == 0 && strokeG == 0 && strokeB == 0);
        TextPaint paint = newTextPaint(fontName, fontSize, Color.WHITE);
        boolean retval = false;

		// Rotation is used only on the single-line route, so wrapped text is always drawn
		// unrotated.
		if (maxwidth == 0) {
			retval = makeTextImagedataSL(string, paint, bStroked, strokeR, strokeG, strokeB, rotation);
		} else {
			retval = makeTextImagedataML(string, paint, bStroked, strokeR, strokeG, strokeB, maxwidth);
		}

		return retval;
	}

	private static boolean makeTextImagedataSL(String string, TextPaint paint, boolean bStroked,
											   int strokeR, int strokeG, int strokeB, float rotation) {
        boolean initValResult = false;
        Paint.FontMetricsInt fm = paint.getFontMetricsInt();
        int width = (int) paint.measureText(string);
		// For a measured width of 37 the steps give (37*32+31)>>5 = 1215>>5 = 37, then 37*4/4 =
		// 37.
		width = (( (width * 32 + 31) >>5) * 4) / 4;
		// Ascent is negative, so e.g. an ascent of -19 and a descent of 5 give a height of 24.
		int height = fm.descent - fm.ascent;
        if (width <= 0 || height <= 0)
        {
            return initValResult;
        }

		int offx = 0;
		int offy = 0;
		// The four native results are taken as the rotated width and height and an x/y offset, and
		// that offset serves both as the rotation pivot and as a shift of the text origin.
		if (rotation != 0.0f) {
			int[] newsize_and_offset = nativeCalcRotate(width, height, rotation);
			width = newsize_and_offset[0];
			height = newsize_and_offset[1];
			offx += newsize_and_offset[2];
			offy += newsize_and_offset[3];
		}
		// The outline adds one pixel on each side, so each dimension grows by 2.
		if (bStroked) {
			width += 2;
			height += 2;
		}

		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        if (rotation != 0.0f) {
        	canvas.rotate(rotation, offx, offy);
		}

		if (bStroked)
		{
			int x = offx + 1;
			// The baseline sits at -ascent so the tallest glyphs reach the top row, and the +1
			// leaves room for the outline.
			int y = -fm.ascent + offy + 1;
			paint.setARGB(255, strokeR, strokeG, strokeB);
			// Four stroke copies at the diagonal offsets, then the white copy on top, form the
			// outline.
			canvas.drawText(string, x-1, y-1, paint);
			canvas.drawText(string, x+1, y-1, paint);
			canvas.drawText(string, x-1, y+1, paint);
			canvas.drawText(string, x+1, y+1, paint);
			paint.setColor(Color.WHITE);
			canvas.drawText(string, x, y, paint);
		}
		else
		{
			int x = offx;
			int y = -fm.ascent + offy;
			canvas.drawText(string, x, y, paint);
		}

        // Hand the pixel data to native code.
		initValResult = initNativeObject(bitmap);

        return initValResult;
    }

	private static boolean makeTextImagedataML(String string, TextPaint paint, boolean bStroked,
											   int strokeR, int strokeG, int strokeB, int maxwidth) {
		boolean initValResult = false;
		// Wraps at maxwidth with normal alignment, a spacing multiplier of 1, no extra spacing and
		// no font padding.
		StaticLayout tl = new StaticLayout(string, paint, maxwidth,
				Layout.Alignment.ALIGN_NORMAL, 1.0F, 0.0F, false);
		int linecount = tl.getLineCount();
		if (linecount <= 1) {
			initValResult = makeTextImagedataSL(string, paint, bStroked, strokeR, strokeG, strokeB, 0.0f);
		} else {
			Paint.FontMetricsInt fm = paint.getFontMetricsInt();
			// Uses maxwidth, traced as in the single-line case, rather than the widest wrapped
			// line.
			int width = (( (maxwidth * 32 + 31) >>5) * 4) / 4;
			int height = fm.descent - fm.ascent;
			// Every line is taken as one ascent-to-descent tall; e.g. 3 lines of 24 px give 72.
			height *= linecount;
			if (width <= 0 || height <= 0)
			{
				return initValResult;
			}
			if (bStroked) {
				width += 2;
				height += 2;
			}
			Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas(bitmap);

			if (bStroked)
			{
				paint.setARGB(255, strokeR, strokeG, strokeB);
				// Stroke copies go at offsets (0,1), (2,1), (1,0) and (1,2) around the fill at
				// (1,1), and each translate is undone before the next.
				canvas.translate(0.0F, 1.0F);
				tl.draw(canvas);
				canvas.translate(0.0F, -1.0F);
				canvas.translate(2.0F, 1.0F);
				tl.draw(canvas);
				canvas.translate(-2.0F, -1.0F);
				canvas.translate(1.0F, 0.0F);
				tl.draw(canvas);
				canvas.translate(-1.0F, 0.0F);
				canvas.translate(1.0F, 2.0F);
				tl.draw(canvas);
				canvas.translate(-1.0F, -2.0F);
				paint.setColor(Color.WHITE);
				canvas.translate(1.0F, 1.0F);
				tl.draw(canvas);
			}
			else
			{
				tl.draw(canvas);
			}

			initValResult = initNativeObject(bitmap);
		}

		return initValResult;
	}

    private static TextPaint newTextPaint(String fontName, int fontSize, int color) {
        TextPaint tp = new TextPaint();
        tp.setColor(color);
        tp.setTextSize(fontSize);
        tp.setAntiAlias(true);

        // A name ending in ".ttf" is loaded as a font file, and any other name as a family name.
        if (fontName.endsWith(".ttf"))
        {
            try {
                tp.setTypeface(Typeface.createFromFile(fontName));
            } catch (RuntimeException e) {
                // A font file that can't be read falls back to a family of that name, the default font.
                tp.setTypeface(Typeface.create(fontName, Typeface.NORMAL));
            }
        }
        else
        {
     	    tp.setTypeface(Typeface.create(fontName, Typeface.NORMAL)); 
        }
        return tp;
    }

    private static byte[] getPixels(Bitmap bitmap) {
        if (bitmap == null)
            return null;

        // The size comes from row bytes rather than width × 4, so it matches the layout
        // copyPixelsToBuffer writes, including any row padding.
        int imgsize = bitmap.getRowBytes() * bitmap.getHeight();
        if (imgsize <= 0) {
            return null;
        }
        byte pixels[] = new byte[imgsize];
        ByteBuffer  buf = ByteBuffer.wrap(pixels);
        buf.order(ByteOrder.nativeOrder());      //按硬件平台自动选择大/小端BIG_ENDIAN/LITTLE_ENDIAN
	    try
	    {
		    // A failed copy is logged and yields null, which initNativeObject turns into false.
		    bitmap.copyPixelsToBuffer(buf);
	    } catch (Exception e)
	    {
            Log.e("TextBitmap->getPixels:", "copyPixelsToBuffer failed.\n");
        	return null;
	    }
	    
        return pixels;
    }

    private static boolean initNativeObject(Bitmap bitmap)
    {
        byte[] pixelData = getPixels(bitmap);
        if (pixelData == null)
        {
            return false;
        }

	    // The bitmap's own dimensions are passed, so they include any growth from the stroke or
	    // the rotation.
	    return nativeInitBitmapDC(bitmap.getWidth(), bitmap.getHeight(), pixelData);
    }

	private static native int[] nativeCalcRotate(int width, int height, float rotate);
    private static native boolean nativeInitBitmapDC(int nWidth, int nHeight, byte[] pixels);
}
