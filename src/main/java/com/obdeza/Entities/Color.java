/*
 * Adds nothing to Item; Content's colors list is parsed into it.
 */
package com.obdeza.Entities;

public class Color extends Item {
}
