/* Stand-in for the Google Maps add-on (served by no registry, and a renderer): no tiles, only what UIMap calls. */
package com.google.android.maps;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Point;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/** Keeps its centre, zoom and satellite mode, and draws its overlays on a plain background. */
public class MapView extends View
{
    GeoPoint center = new GeoPoint(0, 0);
    int zoom = 1;
    private boolean satellite;
    private final List<Overlay> overlays = new ArrayList<Overlay>();
    private final MapController controller = new MapController(this);

    public MapView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public MapController getController() { return controller; }

    public List<Overlay> getOverlays() { return overlays; }

    public void setSatellite(boolean on)
    {
        satellite = on;
        invalidate();
    }

    /** No zoom controls are drawn. */
    public void setBuiltInZoomControls(boolean on) {}

    /** Web Mercator pixels at the current zoom (256 pixels a tile), the centre in the view's middle. */
    public Projection getProjection()
    {
        return new Projection()
        {
            public Point toPixels(GeoPoint in, Point out)
            {
                if (out == null) out = new Point();
                double scale = 256 * Math.pow(2, zoom);
                out.x = (int) Math.round((x(in) - x(center)) * scale) + getWidth() / 2;
                out.y = (int) Math.round((y(in) - y(center)) * scale) + getHeight() / 2;
                return out;
            }
        };
    }

    private static double x(GeoPoint p) { return (p.getLongitudeE6() / 1e6 + 180) / 360; }

    private static double y(GeoPoint p)
    {
        double sin = Math.sin(Math.toRadians(p.getLatitudeE6() / 1e6));
        return 0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI);
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        canvas.drawColor(satellite ? 0xFF2E4A2E : 0xFFEDE8DC);
        long when = SystemClock.uptimeMillis();
        for (Overlay overlay : overlays)
        {
            overlay.draw(canvas, this, true, when);
            overlay.draw(canvas, this, false, when);
        }
    }
}
