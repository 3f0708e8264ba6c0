/*
 * Renders PercentArcView into a bitmap and reads pixels on its ring to check where the filled arc
 * lies. draw lays the view out at 100 by 100 with a 10 px stroke and samples two points. arc sets
 * red for the filled part and blue for the empty ring.
 */
package com.belravel.common.android.ui;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;

import org.junit.Test;
import org.junit.runner.RunWith;
import com.belravel.mff.national.HostRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(HostRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PercentArcViewTest {

    /** Draws a 100 px view with a 10 px stroke and returns the pixels on the ring at 1:30 and at 10:30 o'clock. */
    private int[] draw(PercentArcView view) {
        view.setStrokeWidth(10);
        view.layout(0, 0, 100, 100);
        Bitmap bitmap = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        int onRing = 78; // the ring's middle line has radius 50 - 10, at 45 degrees 28 px off the centre
        // With onRing 78 the samples are (78, 22), upper right of centre, and (22, 22), upper
        // left.
        return new int[]{bitmap.getPixel(onRing, 100 - onRing), bitmap.getPixel(100 - onRing, 100 - onRing)};
    }

    private PercentArcView arc(float percent) {
        PercentArcView view = new PercentArcView(RuntimeEnvironment.getApplication());
        view.setFullColor(Color.RED);
        view.setEmptyColor(Color.BLUE);
        view.setPercentage(percent);
        return view;
    }

    @Test
    public void quarterArcIsClockwiseFromTwelveOverTheEmptyRing() {
        // A quarter drawn clockwise from twelve covers twelve to three, which holds the 1:30 point
        // but not the 10:30 one.
        int[] pixels = draw(arc(0.25f));
        assertEquals(Color.RED, pixels[0]);
        assertEquals(Color.BLUE, pixels[1]);
    }

    @Test
    public void reverseAngleAndFullCircle() {
        PercentArcView reversed = arc(0.25f);
        // Reversed, the same quarter runs from twelve to nine, so the colours at the two points
        // swap.
        reversed.setReverseAngle(true);
        int[] pixels = draw(reversed);
        assertEquals(Color.BLUE, pixels[0]);
        assertEquals(Color.RED, pixels[1]);

        PercentArcView full = arc(0f);
        // fullCircle is set on an arc at 0 percent, yet the centre pixel is green, so it fills the
        // whole disc and not only the ring.
        full.fullCircle(Color.GREEN);
        Bitmap bitmap = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        full.layout(0, 0, 100, 100);
        full.draw(new Canvas(bitmap));
        assertEquals(Color.GREEN, bitmap.getPixel(50, 50));
    }
}
