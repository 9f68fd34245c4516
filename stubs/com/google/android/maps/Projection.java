/* Stand-in for the Google Maps add-on (served by no registry, and a renderer): no tiles, only what UIMap calls. */
package com.google.android.maps;

import android.graphics.Point;

public interface Projection
{
    Point toPixels(GeoPoint in, Point out);
}
