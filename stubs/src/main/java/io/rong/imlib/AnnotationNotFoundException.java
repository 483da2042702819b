// Stand-in for RongCloud's io.rong.imlib.AnnotationNotFoundException: thrown by
// RongIMClient.registerMessageType for a content class without @MessageTag.
package io.rong.imlib;

public class AnnotationNotFoundException extends Exception {

    private static final long serialVersionUID = 1L;

    public AnnotationNotFoundException(String message) {
        super(message);
    }
}
