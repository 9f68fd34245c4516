/* Stand-in for the Google Maps add-on (served by no registry, and a renderer): no tiles, only what UIMap calls. */
package com.google.android.maps;

import android.app.Activity;

public abstract class MapActivity extends Activity
{
    protected abstract boolean isRouteDisplayed();
}
