/*
 * Declares an empty package-private final class that has no fields or methods.
 */
package com.zalmevia.im.io.xim.provider.rc.convert;

final class ConversationSwitchMaps {
}
