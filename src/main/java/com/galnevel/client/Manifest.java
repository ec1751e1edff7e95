/*
 * Holds two custom permission name strings as constants in a nested permission class.
 */
package com.galnevel.client;

public final class Manifest 
{
    public static final class permission 
    {
        public static final String C2D_MESSAGE="com.galnevel.brewmaster.permission.C2D_MESSAGE";
        public static final String MAPS_RECEIVE="com.galnevel.brewmaster.permission.MAPS_RECEIVE";
    }
}
