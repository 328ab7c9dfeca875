/*
 * One key and value pair, parsed from Content's settings list.
 */
package com.obdeza.Entities;

public class Setting {
    public String key, value;
}
