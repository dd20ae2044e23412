/*
 * Declares an empty public class with no fields or methods.
 */
package com.seltalix.sdk;

public class RegExtand {
}
