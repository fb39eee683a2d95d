/*
 * Declares an empty public class with no members.
 */
package com.ys7.ezvizsdk;

public class ErrorMsg {
}
