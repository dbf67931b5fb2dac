/*
 * Serializable type with no fields or methods, carrying no data.
 */
package com.io.splash.bean;

import java.io.Serializable;

public class IndexShowConfig implements Serializable {
}
