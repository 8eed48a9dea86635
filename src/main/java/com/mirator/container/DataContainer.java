/*
 * Holds one Drawable in a static field shared app-wide, initially null.
 */
package com.mirator.container;

import android.graphics.drawable.Drawable;

public class DataContainer {
    public static Drawable THUMBNAIL = null;
}
