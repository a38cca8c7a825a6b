/*
 * Registers as a shadow for TabHost and TabSpec but overrides nothing, so the framework's own code
 * runs in place of Robolectric's default shadows. This works only where a test's Robolectric
 * configuration lists these classes as shadows.
 */
package com.jalvanor.car;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * Lets TabHost (and its TabSpec) run Android's own code: Robolectric's ShadowTabHost keeps the tabs
 * in a list of its own and never adds their indicators to the TabWidget, so IndexActivity's
 * getTabWidget().getChildTabViewAt(i) would be null.
 */
@Implements(TabHost.class)
public class RealTabHost extends ShadowViewGroup {

    @Implements(TabHost.TabSpec.class)
    public static class RealTabSpec {
    }
}
