/*
 * Computes the next item sequence number for a company's line, class and subclass. It takes the
 * highest stored sequence, adds one, and returns the result as a string through the
 * SequenceCommand contract.
 */
package com.torravio.inventory.sequence;

import com.torravio.common.ApplicationDates;
import com.torravio.common.hb.UtilHB;
import com.torravio.dto.management.Detail;
import com.torravio.inventory.common.InventoryHelper;

public class ItemSequence implements SequenceCommand {

    /**
     * Sequences are stored as strings, so they are cast to long before the maximum is taken; with
     * stored values 3 and 7 the query yields 8.
     */
    private static final String HQL_SECUENCIAITEM = "select max(cast(i.secuencia as long)) + 1 from com.torravio.hb.persistence.inventory.couIn.TcountInve i "
            + " where i.pk.cpersona_compania = :vcompany "
            + " and i.pk.fhasta = :vfhasta "
            + " and i.clineaitem = :vlinea "
            + " and i.cclaseitem = :vclase "
            + " and i.csubclaseitem = :vsubclase ";

    public ItemSequence() {
    }

    @Override
    public String execute(Detail pDetail) {
        Integer company = pDetail.getCompany();
        String clinea = InventoryHelper.getDetailField(pDetail, "LINE");
        String cclase = InventoryHelper.getDetailField(pDetail, "CLASS");
        String csubclase = InventoryHelper.getDetailField(pDetail, "SUBCLASS");
        return String.valueOf(prosessItem(clinea, cclase, csubclase, company));
    }

    private Long prosessItem(String clinea, String cclase, String csubclase, Integer company) {

        UtilHB utilhb = new UtilHB();
        utilhb.setSentence(HQL_SECUENCIAITEM);
        utilhb.setInteger("vcompany", company);
        utilhb.setTimestamp("vfhasta", ApplicationDates.DEFAULT_EXPIRY_TIMESTAMP);
        utilhb.setString("vlinea", clinea);
        utilhb.setString("vclase", cclase);
        utilhb.setString("vsubclase", csubclase);
        Long nextSequence = (Long) utilhb.getObject();
        // With no matching rows the max is null and null plus one stays null, so the first
        // sequence of a new group is 1.
        return nextSequence == null ? 1L : nextSequence.longValue();

    }
}
