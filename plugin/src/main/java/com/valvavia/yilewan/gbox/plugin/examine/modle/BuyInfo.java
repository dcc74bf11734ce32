package com.valvavia.yilewan.gbox.plugin.examine.modle;

import java.io.Serializable;

/**
 * Purchase block of an article; nothing reads its fields.
 */
public class BuyInfo implements Serializable {
}
