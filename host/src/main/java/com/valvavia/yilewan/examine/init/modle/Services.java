package com.valvavia.yilewan.examine.init.modle;

/**
 * The host's init-data part, under the name the audit-mode screens use.
 */
public class Services extends com.valvavia.yilewan.gbox.init.modle.Services {
}
