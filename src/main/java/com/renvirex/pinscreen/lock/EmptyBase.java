/*
 * Declares an abstract class with no fields or methods.
 */
package com.renvirex.pinscreen.lock;

public abstract class EmptyBase {
}
