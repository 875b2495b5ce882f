/*
 * Declares an empty public class with no fields, methods or behavior.
 */
package org.readium.r2.navigator.media;

public class MediaPlaceholder {}
