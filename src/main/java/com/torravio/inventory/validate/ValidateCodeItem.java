/*
 * Rejects an item when another record of the same company already uses the same line, class,
 * subclass, quality, nuance and caliber codes. executeNormal reads those codes from the detail and
 * passes them to a count query. A positive count raises an error that names the item's
 * description. The check is skipped when the MAINTENANCE flag is true or when ATTRIBUTES is not
 * "1", and executeReverse returns the detail unchanged.
 */
package com.torravio.inventory.validate;

import com.torravio.common.ApplicationDates;
import com.torravio.common.exception.TorravioException;
import com.torravio.common.hb.UtilHB;
import com.torravio.dto.management.Detail;
import com.torravio.processor.maintenance.MaintenanceCommand;

public class ValidateCodeItem extends MaintenanceCommand {

    private static final long serialVersionUID = 1L;

    /**
     * Counts records at the default expiry timestamp that match all six codes for the company; any
     * match means the code combination is already taken.
     */
    private static final String HQL_CODESATTRIBUTES = "select count(*) from com.torravio.hb.persistence.inventory.couIn.TcountInve i "
            + " where i.pk.cpersona_compania = :vcompany "
            + "and i.pk.fhasta = :vfhasta " 
            + " and i.clineaitem = :vclinea "
            + "and i.cclaseitem = :vclass "
            + "and i.csubclaseitem = :vsubclass "
            + "and i.ccalidad = :vquality "
            + "and i.cmatiz = :vnuance "
            + "and i.ccalibre = :vcaliber";

    @Override
    public Detail executeNormal(Detail pDetail) throws Exception {
        processItems(pDetail);
        return pDetail;
    }

    private void processItems(Detail pDetail) {
        Integer company = pDetail.getCompany();
        Boolean mantenimiento = pDetail.findFieldByName("MAINTENANCE").getBooleanValue();
        // Runs only when MAINTENANCE is false, so a detail flagged as maintenance never reaches
        // the duplicate query.
        if (!mantenimiento) {
            String description = (String) pDetail.findFieldByName("DESCRIPTION").getValue();
            String clinea = (String) pDetail.findFieldByName("LINE").getValue();
            String cclass = (String) pDetail.findFieldByName("CLASS").getValue();
            String csubclass = (String) pDetail.findFieldByName("SUBCLASS").getValue();
            String attributes = (String) pDetail.findFieldByName("ATTRIBUTES").getValue();
            String cquality = (String) pDetail.findFieldByName("QUALITY").getValue();
            String cnuance = (String) pDetail.findFieldByName("NUANCE").getValue();
            String ccaliber = (String) pDetail.findFieldByName("CALIBER").getValue();

            Long codes = validateCode(clinea, cclass, csubclass, cquality, cnuance, ccaliber, attributes, company);
            if (codes > 0) {
                throw new TorravioException("PAUL002", "Los Codigos de los Atributos Ingresados para el Item: {0} ya existen", description);
            }
        }
    }

    private long validateCode(String clinea, String cclass, String csubclass, String cquality, String cnuance, String ccaliber, String attributes, Integer company) {
        Long codes = 0L;
        // Items whose ATTRIBUTES value is anything other than "1", including null, skip the query
        // and report zero codes.
        if ("1".equals(attributes)) {
            UtilHB utilhb = new UtilHB();
            utilhb.setSentence(HQL_CODESATTRIBUTES);
            utilhb.setInteger("vcompany", company);
            utilhb.setTimestamp("vfhasta", ApplicationDates.DEFAULT_EXPIRY_TIMESTAMP);
            utilhb.setString("vclinea", clinea);
            utilhb.setString("vclass", cclass);
            utilhb.setString("vsubclass", csubclass);
            utilhb.setString("vquality", cquality);
            utilhb.setString("vnuance", cnuance);
            utilhb.setString("vcaliber", ccaliber);

            Long count = (Long) utilhb.getObject();
            // Collapses any positive count to 1, so the caller sees only 0 or 1; for example,
            // three matching records still return 1.
            if (count > 0) {
                return 1;
            }
        }
        return codes;
    }

    @Override
    public Detail executeReverse(Detail pDetail) throws Exception {
        return pDetail;
    }
}
