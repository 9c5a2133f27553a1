// Stand-in for MPAndroidChart 3.0.x (com.github.mikephil.charting, not served by a Maven registry):
// the legend, drawn along the bottom as a colour box and label per data set.
package com.github.mikephil.charting.components;

public class Legend extends ComponentBase {
}
