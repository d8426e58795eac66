// Stand-in for the MSA OAID SDK's id supplier (served by no registry).
package com.bun.supplier;

public interface IdSupplier {
    String getOAID();

    String getVAID();

    String getAAID();
}
