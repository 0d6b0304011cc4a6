/*
 * One test calling small types directly. fromString maps Installed to INSTALLED and both null and
 * unknown text to NONE. ClickRelay's onClick passes the view it was built with to the wrapped
 * listener. An ImpressionCallbacks that overrides nothing reports no tracking, no preview and no
 * id, and APP_OF_THE_DAY has code 1.
 */
package app.icons;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SmallCallsTest {

    @Test
    public void smallCallsWorkAsWritten() {
        assertEquals(PackageState.INSTALLED, PackageState.fromString("Installed"));
        assertEquals(PackageState.NONE, PackageState.fromString(null));
        assertEquals(PackageState.NONE, PackageState.fromString("unknown"));

        // A one-slot array lets the anonymous listener record the view, since it can capture only
        // final locals.
        final View[] clicked = new View[1];
        View view = new View(RuntimeEnvironment.getApplication());
        new ClickRelay(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clicked[0] = v;
            }
        }, view).onClick();
        assertSame(view, clicked[0]);

        ImpressionCallbacks callbacks = new ImpressionCallbacks() {
        };
        assertFalse(callbacks.isTrackingEnabled() || callbacks.isPreview());
        assertNull(callbacks.getTrackingId());
        assertEquals(1, PromoType.APP_OF_THE_DAY.code);
    }
}
