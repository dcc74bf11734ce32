package com.valvavia.yilewan.gbox.init.modle;

/**
 * Customer service contacts from the init data ("service").
 * The plug-in's class, under the name the host's code imports.
 */
public class Services extends com.valvavia.yilewan.gbox.plugin.init.modle.Services {
}
