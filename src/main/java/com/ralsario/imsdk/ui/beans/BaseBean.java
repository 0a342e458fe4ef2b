/*
 * Empty Serializable base type, so subclasses get Java serialization without declaring it
 * themselves.
 */
package com.ralsario.imsdk.ui.beans;

import java.io.Serializable;

public class BaseBean implements Serializable{
}
