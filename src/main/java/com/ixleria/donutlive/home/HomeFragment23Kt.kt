/*
 * Holds one shared, mutable top-level ID value that Java callers reach through the class
 * HomeFragment23Kt.
 */
@file:JvmName("HomeFragment23Kt")

package com.ixleria.donutlive.home

import android.support.annotation.IdRes

/**
 * Android lint treats the value as an ID resource; any code can reassign it.
 */
@IdRes
var TAG: Int = 1000
