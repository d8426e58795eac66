// Stand-in for the MSA OAID SDK's listener (served by no registry).
package com.bun.supplier;

public interface IIdentifierListener {
    void OnSupport(boolean isSupport, IdSupplier supplier);
}
