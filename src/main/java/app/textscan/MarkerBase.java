/*
 * Abstract class with no members, fields or behavior of its own.
 */
package app.textscan;

public abstract class MarkerBase {}
