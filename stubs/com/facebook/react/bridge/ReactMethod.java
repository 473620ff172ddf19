// Stand-in for React Native 0.55 (its bridge needs native libraries that do not exist for a JVM):
// marks a module method that JS may call; ReactInstanceManager.callNativeMethod finds methods by it.
package com.facebook.react.bridge;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * This stub has no isBlockingSynchronousMethod element, unlike React Native's annotation.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface ReactMethod {
}
