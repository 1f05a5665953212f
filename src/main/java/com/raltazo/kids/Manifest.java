/*
 * Holds custom permission names as string constants in the nested permission class.
 */
package com.raltazo.kids;

public final class Manifest {
  public static final class permission {
    public static final String C2D_MESSAGE="com.appware.ddl.permission.C2D_MESSAGE";
    public static final String MAPS_RECEIVE="com.appware.ddl.permission.MAPS_RECEIVE";
  }
}
