/*
 * Empty public class with no fields or methods, so callers get nothing from it.
 */
package com.ixleria.donutlive.cocosactivity.port;

public class Cocos2Java
{
}
