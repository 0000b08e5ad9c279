package com.torravio.inventory.sequence;

import com.torravio.common.exception.TorravioException;

public enum SequenceTypes {

    ITEM_SEQUENCE("IS", "com.torravio.inventory.sequence.ItemSequence"),
    BILLING_SEQUENCE("BS", "com.torravio.billing.sequence.BillingSequence");

    /**
     * Code
     */
    private String type;

    /**
     * Class name
     */
    private String classname;

    /**
     * Get sequence type according to code
     */
    public static SequenceTypes getSequenceType(String pType) {
        // A null code makes compareTo throw NullPointerException instead of reaching INV-002.
        for (SequenceTypes obj : SequenceTypes.values()) {
            if (obj.getType().compareTo(pType) == 0) {
                return obj;
            }
        }
        // Unknown codes fail here, so callers never receive null.
        throw new TorravioException("INV-002", "TIPO DE SECUENCIA NO DEFINIDA: " + pType);
    }

    /**
     * Create sequence type enum
     *
     * @param pType code
     * @param pClassname class name
     */
    SequenceTypes(String pType, String pClassname) {
        type = pType;
        classname = pClassname;
    }

    /**
     * Get classname
     *
     * @return String
     */
    public String getClassname() {
        return classname;
    }

    /**
     * Get type
     *
     * @return String
     */
    public String getType() {
        return this.type;
    }

    /**
     * Get Sequence command object
     *
     * @return SequenceCommand
     * @throws Exception
     */
    public SequenceCommand getSequenceCommand() throws Exception {
        // The named class needs a public no-argument constructor and must implement
        // SequenceCommand, or this throws.
        return (SequenceCommand) Class.forName(classname).newInstance();
    }
}
