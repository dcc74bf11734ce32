/*
 * Serializable type with no fields, standing for a logout result.
 */
package com.valvavia.yilewan.gbox.plugin.login.modle;

import java.io.Serializable;

public class LogoutResult implements Serializable {
}
