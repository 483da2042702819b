/*
 * Declares an empty package-private final class that has no members.
 */
package com.zalmevia.im.io.xim.provider.rongcloud;

final class RongEnumSwitchMaps {
}
