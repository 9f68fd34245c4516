/* Stand-in for the Google Maps add-on (served by no registry, and a renderer): no tiles, only what UIMap calls. */
package com.google.android.maps;

import android.graphics.Canvas;

/** Drawn by its MapView on every pass, the shadow pass first. */
public abstract class Overlay
{
    public void draw(Canvas canvas, MapView mapView, boolean shadow) {}

    public boolean draw(Canvas canvas, MapView mapView, boolean shadow, long when)
    {
        draw(canvas, mapView, shadow);
        return false;
    }
}
