/*
 * Fixed build constants for a release build of the library, version 2.0 (code 2), with no flavor
 * and DEBUG false.
 */
package com.valvavia.haizhua.jswebbridge.library;

public final class BuildInfo {
  public static final String BUILD_TYPE = "release";

  public static final String FLAVOR = "";

  public static final String LIBRARY_PACKAGE = "com.valvavia.haizhua.jswebbridge.library";

  public static final int VERSION_CODE = 2;

  public static final String VERSION_NAME = "2.0";

  public static final boolean DEBUG = false;
}
