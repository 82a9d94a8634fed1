/*
 * Declares an empty class with no fields or methods.
 */
package com.ixleria.donutlive.modify_info;

public class SoftKeyboard {
}
