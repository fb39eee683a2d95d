/*
 * Declares an empty public class with no members.
 */
package com.dalravex.assistance.utils;

public class PluginEquipmentUtils {
}
