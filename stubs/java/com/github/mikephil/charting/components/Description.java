// Stand-in for MPAndroidChart 3.0.x (com.github.mikephil.charting, not served by a Maven registry):
// the chart's description label (not drawn by this stand-in: the app turns it off).
package com.github.mikephil.charting.components;

public class Description extends ComponentBase {
}
