// Stand-in for RongCloud's io.rong.imlib.MessageTag: names a message content type (value, the
// object name sent along with each message) and says how it is kept (flag: bit 1 = kept in
// history, bit 2 = counted as unread; 3 = both, 0 = delivered only).
package io.rong.imlib;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface MessageTag {

    String value();

    int flag();
}
