/*
 * An empty class with no fields or methods; nothing here uses it.
 */
package com.ixleria.donutlive.medal_upgrade.star_ranklist_new;

public class MedalBean
{

}
