/*
 * Empty class with no fields or methods; it carries no data.
 */
package com.io.active.bean;

public class TitleInfo {
}
