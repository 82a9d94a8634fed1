/*
 * An empty public class that declares no fields and no methods.
 */
package com.ixleria.donutlive.db.avobject;

public class UserTool {
}
