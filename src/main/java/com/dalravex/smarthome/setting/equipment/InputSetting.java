/*
 * Empty abstract base for the input settings the factory returns.
 */
package com.dalravex.smarthome.setting.equipment;

public abstract class InputSetting {

}
