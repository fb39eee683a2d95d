/*
 * Empty abstract base for the output settings the factory returns.
 */
package com.dalravex.smarthome.setting.equipment;

public abstract class OutputSetting {

}
