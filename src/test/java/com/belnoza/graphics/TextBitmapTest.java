/*
 * Checks TextBitmap.makeTextImagedata, which draws text into an image and hands it to native code.
 * ShadowTextBitmap captures that image's size and pixels, and NativeLibrary.calls records each
 * native call. Expected sizes come from an equal Paint: the width is measureText truncated to int,
 * and the height is the font's descent minus ascent for each line. The tests cover plain white
 * text, a stroke in a given colour, rotation that first calls nativeCalcRotate, wrapping to
 * maxwidth, loading a .ttf path with fallback, and empty text, which returns false before any
 * native call.
 */
package com.belnoza.graphics;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Paint;
import android.graphics.Typeface;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.List;

import nativelib.NativeLibrary;
import nativelib.ShadowTextBitmap;

@RunWith(RobolectricTestRunner.class)
public class TextBitmapTest {
    private final Paint paint = new Paint();
    private int lineHeight;

    @Before
    public void setUp() {
        paint.setTextSize(24);
        paint.setTypeface(Typeface.create("sans-serif", Typeface.NORMAL));
        // Ascent is negative, so descent minus ascent is the full line height; for example, a
        // descent of 6 and an ascent of -22 give 28.
        lineHeight = paint.getFontMetricsInt().descent - paint.getFontMetricsInt().ascent;
        // The call log is static and shared by all tests, so it is cleared before each one.
        NativeLibrary.calls().clear();
    }

    private int width(String text) {
        // The cast truncates measureText's float, so 52.8 becomes 52, which matches the image
        // width TextBitmap produces.
        return (int) paint.measureText(text);
    }

    /** Opaque pixels handed to native code in r, g, b; r equals b here, so byte order does not matter. */
    private static int pixels(int r, int g, int b) {
        byte[] pixels = ShadowTextBitmap.pixels();
        int count = 0;
        // Steps 4 bytes per pixel and counts only fully opaque matches, so anti-aliased edge
        // pixels are left out.
        for (int i = 0; i < pixels.length; i += 4) {
            if ((pixels[i] & 0xff) == r && (pixels[i + 1] & 0xff) == g && (pixels[i + 2] & 0xff) == b
                    && (pixels[i + 3] & 0xff) == 255) {
                count++;
            }
        }
        return count;
    }

    @Test
    public void oneLineIsWhiteTextOfItsWidthAndLineHeight() {
        // With stroke colour 0,0,0, maxwidth 0 and angle 0, the image is one upright line exactly
        // as wide as the text.
        assertTrue(TextBitmap.makeTextImagedata("Hero", "sans-serif", 24, 0, 0, 0, 0, 0f));
        assertEquals(width("Hero"), ShadowTextBitmap.width());
        assertEquals(lineHeight, ShadowTextBitmap.height());
        assertTrue(pixels(255, 255, 255) > 20);
    }

    @Test
    public void strokeAddsABorderInItsColour() {
        assertTrue(TextBitmap.makeTextImagedata("Hero", "sans-serif", 24, 255, 0, 255, 0, 0f));
        // A stroke adds 2 to both sizes, so an image of 52 by 28 becomes 54 by 30. Magenta pixels
        // show the border and white pixels the fill.
        assertEquals(width("Hero") + 2, ShadowTextBitmap.width());
        assertEquals(lineHeight + 2, ShadowTextBitmap.height());
        assertTrue(pixels(255, 0, 255) > 10);
        assertTrue(pixels(255, 255, 255) > 20);
    }

    @Test
    public void rotationTakesSizeAndPivotFromNativeAndKeepsTheTextInside() {
        TextBitmap.makeTextImagedata("Hero", "sans-serif", 24, 0, 0, 0, 0, 0f);
        // The upright pixel count is the reference for the rotated image, which should hold about
        // the same amount of text.
        int upright = pixels(255, 255, 255);
        NativeLibrary.calls().clear();
        assertTrue(TextBitmap.makeTextImagedata("Hero", "sans-serif", 24, 0, 0, 0, 0, 90f));
        // The first native call receives the upright size and the angle, and at 90 degrees the
        // image's width and height swap.
        assertEquals("nativeCalcRotate(" + width("Hero") + ", " + lineHeight + ", 90.0)", NativeLibrary.calls().get(0));
        assertEquals(lineHeight, ShadowTextBitmap.width());
        assertEquals(width("Hero"), ShadowTextBitmap.height());
        // A tolerance of one tenth allows for resampling while still showing that no text was cut
        // off.
        assertEquals(upright, pixels(255, 255, 255), upright / 10.0);
    }

    @Test
    public void maxwidthWrapsToLinesOrFallsBackToOneLine() {
        String text = "Hero of the realm";
        // Two thirds of the full width forces a wrap, so a width of 180 gives a maxwidth of 120.
        // The image is then exactly maxwidth wide and two lines high.
        int maxwidth = width(text) * 2 / 3;
        assertTrue(TextBitmap.makeTextImagedata(text, "sans-serif", 24, 0, 0, 0, maxwidth, 0f));
        assertEquals(maxwidth, ShadowTextBitmap.width());
        assertEquals(lineHeight * 2, ShadowTextBitmap.height());
        assertTrue(pixels(255, 255, 255) > 20);

        // maxwidth is not a minimum: at twice the text width the image keeps the text's own width
        // on one line.
        assertTrue(TextBitmap.makeTextImagedata(text, "sans-serif", 24, 0, 0, 0, width(text) * 2, 0f));
        assertEquals(width(text), ShadowTextBitmap.width());
        assertEquals(lineHeight, ShadowTextBitmap.height());
    }

    @Test
    public void aTtfNameIsLoadedAsAFontFileOrFallsBackToTheDefault() throws Exception {
        File font = File.createTempFile("font", ".ttf");
        font.deleteOnExit();
        try (InputStream in = getClass().getClassLoader().getResourceAsStream("fonts/CutiveMono.ttf")) {
            Files.copy(in, font.toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
        Paint fontPaint = new Paint(paint);
        fontPaint.setTypeface(Typeface.createFromFile(font));
        int fontWidth = (int) fontPaint.measureText("Hero");
        // The test font must measure differently from the default, or the width checks below could
        // not tell which font was used.
        assertTrue(fontWidth != width("Hero"));
        assertTrue(TextBitmap.makeTextImagedata("Hero", font.getPath(), 24, 0, 0, 0, 0, 0f));
        assertEquals(fontWidth, ShadowTextBitmap.width());

        // A missing .ttf path falls back to the default font and still returns true.
        assertTrue(TextBitmap.makeTextImagedata("Hero", "/missing.ttf", 24, 0, 0, 0, 0, 0f));
        assertEquals(width("Hero"), ShadowTextBitmap.width());
    }

    @Test
    public void emptyTextGivesFalse() {
        assertFalse(TextBitmap.makeTextImagedata("", "sans-serif", 24, 0, 0, 0, 0, 0f));
        assertFalse(TextBitmap.makeTextImagedata("", "sans-serif", 24, 0, 0, 0, 100, 0f));
        // Empty text returns false before anything reaches native code.
        assertEquals(List.of(), NativeLibrary.calls());
    }
}
