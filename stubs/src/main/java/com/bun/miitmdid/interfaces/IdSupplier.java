// Stand-in for the MSA OAID SDK's (1.0.x) IdSupplier: the identifiers a supporting device gives.
package com.bun.miitmdid.interfaces;

public interface IdSupplier {
    String getOAID();

    String getVAID();

    String getAAID();
}
