/*
 * Adds nothing to Item; Content's birds list is parsed into it.
 */
package com.obdeza.Entities;

public class Bird extends Item {
}
