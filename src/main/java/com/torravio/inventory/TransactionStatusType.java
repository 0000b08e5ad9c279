/*
 * Lists the inventory transaction states, each tied to the three-digit code that getStatus
 * returns.
 */
package com.torravio.inventory;

public enum TransactionStatusType {

    TRANSIT("001"),
    RECEIVED("002"),
    TRANSFER_SENT("003"),
    TRANSFER_RECEIVED("004"),
    TO_DELIVER("005"),
    DELIVERED("006");

    private String status;

    TransactionStatusType(String status) {
        this.status = status;
    }

    public String getStatus() throws Exception {

        return status;
    }
}
