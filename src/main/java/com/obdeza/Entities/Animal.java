/*
 * Adds nothing to Item; Content's animals list is parsed into it.
 */
package com.obdeza.Entities;

public class Animal extends Item {
}
