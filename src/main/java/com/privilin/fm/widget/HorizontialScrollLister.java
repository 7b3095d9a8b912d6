/*
 * Declares a public interface with no methods or constants.
 */
package com.privilin.fm.widget;

public interface HorizontialScrollLister {
}
