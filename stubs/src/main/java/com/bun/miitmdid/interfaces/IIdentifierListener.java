// Stand-in for the MSA OAID SDK's (1.0.x) IIdentifierListener: receives the identifier answer.
package com.bun.miitmdid.interfaces;

public interface IIdentifierListener {
    void OnSupport(boolean isSupport, IdSupplier supplier);
}
