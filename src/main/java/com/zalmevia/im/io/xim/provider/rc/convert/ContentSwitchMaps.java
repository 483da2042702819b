/*
 * Declares an empty public final class that has no fields or methods.
 */
package com.zalmevia.im.io.xim.provider.rc.convert;

public final class ContentSwitchMaps {
}
