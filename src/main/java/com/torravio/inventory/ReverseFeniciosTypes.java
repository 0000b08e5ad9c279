/*
 * Maps a subsystem and transaction code pair to the fully qualified name of the class that
 * reverses it. getReverseTypes finds the entry for a given pair, and the getters expose that
 * entry's three parts.
 */
package com.torravio.inventory;

public enum ReverseFeniciosTypes {

    REVRSEDBILLSPOT("24","3000","com.torravio.billing.maintenance.ReverseBillSpot"),
    REVRSEDBILLCREDIT("24","3020","com.torravio.billing.maintenance.ReverseBillCredit"),
    REVRSEDDELIVERYNOTES("24","3017","com.torravio.billing.maintenance.ReversedDeliveryNotes"),
    REVRSEDDPAYPROVIDERS("25","2012","com.torravio.purchases.maintenance.ReversedPayProviders");
    

    String subsystem;
    String transaction;
    String command;

    ReverseFeniciosTypes(String subsystem, String transaction, String command ) {
        this.subsystem = subsystem;
        this.transaction = transaction;
        this.command = command;
    }
    
    /**
     * Both codes must match exactly. The method returns null when no entry matches, and if several
     * matched, the last one would win. A null argument makes compareTo throw.
     */
    public static ReverseFeniciosTypes getReverseTypes(String subsystem, String transaction) throws Exception {
        ReverseFeniciosTypes[] reversedTypes = ReverseFeniciosTypes.values();
        ReverseFeniciosTypes preversedTypes = null;
        for (ReverseFeniciosTypes obj : reversedTypes) {
            if (obj.subsystem.compareTo(subsystem)==0 && obj.transaction.compareTo(transaction)==0)
                preversedTypes = obj;
        }        

        return preversedTypes;
    }
    
    public String getSubsystem() throws Exception {
        
        return subsystem;
    }
    
    public String getTransaction() throws Exception {
        
        return transaction;
    }
    
    public String getCommand() throws Exception {
        
        return command;
    }
}
