/*
 * Holds the app's C2D_MESSAGE permission name as a constant string.
 */
package net.selletia.endmyday;

public final class Manifest {
  public final static class permission {
    public final static String C2D_MESSAGE = "net.selletia.endmyday.permission.C2D_MESSAGE";
  }
}
