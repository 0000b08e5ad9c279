/*
 * Creates a new inventory item from record 0 of the TCUENTAINVENTARIO table in the request. When
 * the MAINTENANCE field is set, it hands the whole request to MaintenanceProcessor instead. For a
 * new item, executeNormal gathers the item attributes from that record and takes the accounting
 * classification and grouping from its subclass. It then draws the next four-digit sequence
 * through obtainSequenceItem and builds the parent and movement account codes from line, class,
 * subclass and sequence. The movement code is stored in CCUENTA, and everything is passed to
 * NewItemInventory.NewItem.
 */
package com.torravio.inventory.maintenance;

import com.torravio.common.Helper;
import com.torravio.common.hb.UtilHB;
import com.torravio.dto.management.Detail;
import com.torravio.dto.management.Record;
import com.torravio.dto.management.Table;
import com.torravio.hb.persistence.inventory.iteSC.TsubClassItemid;
import com.torravio.hb.persistence.inventory.iteSC.TsubClassItemidKey;
import com.torravio.inventory.NewItemInventory;
import com.torravio.processor.maintenance.MaintenanceCommand;
import com.torravio.processor.maintenance.MaintenanceProcessor;

import java.math.BigDecimal;
import java.text.MessageFormat;

import org.apache.commons.lang.StringUtils;

public class MasterItems extends MaintenanceCommand {

    /**
     * Adds one to the highest sequence, read as a number, among items of the same company, line,
     * class and subclass. With no such item the aggregate yields null, which obtainSequenceItem
     * turns into 1.
     */
    private static final String HQL_SECUENCIAITEM = "select max(cast(i.secuencia as long)) + 1 from com.torravio.hb.persistence.inventory.couIn.TcountInve i "
            + " where i.pk.cpersona_compania = :vcompany and i.clineaitem = :vclineaitem"
            + " and i.cclaseitem = :vcclaseitem and i.csubclaseitem = :vcsubclaseitem";

    public Detail executeNormal(Detail pDetail) throws Exception {

        /*
         * Si viene marcado el campo MAINTENANCE entonces es porque es para
         * modificar los datos mas no se va a crear
         */
        boolean mantenimiento = pDetail.findFieldByName("MAINTENANCE").getBooleanValue();

        if (!mantenimiento) {
            Integer company = pDetail.getCompany();
            Integer branch = pDetail.getOriginBranch();
            Integer office = pDetail.getOriginOffice();
            String subsystem = pDetail.getSubsystem();

            // Validación de ítem repetido; por defecto "1"
            Object valida_item_repetido = getParameter();
            
            if (valida_item_repetido == null)
                valida_item_repetido = "1";

            
            Table tablaTcuentaInventario = pDetail.findTableByName("TCUENTAINVENTARIO");

            // Only record 0 is read; any further records in the table are not used here.
            Record registroInventario = tablaTcuentaInventario.findRecordByNumber(0);

            String descripcion = registroInventario.findFieldByNameCreate("DESCRIPCION").getStringValue();
            String descripcion_alterna = registroInventario.findFieldByNameCreate("DESCRIPCIONALTERNATIVA").getStringValue();
            String ctipo = registroInventario.findFieldByNameCreate("CTIPOITEM").getStringValue();
            String clinea = registroInventario.findFieldByNameCreate("CLINEAITEM").getStringValue();
            String cclase = registroInventario.findFieldByNameCreate("CCLASEITEM").getStringValue();
            String csubclase = registroInventario.findFieldByNameCreate("CSUBCLASEITEM").getStringValue();
            TsubClassItemidKey tsubclaseItemKey = new TsubClassItemidKey(company, clinea, cclase, csubclase);
            // The subclass row, keyed by company, line, class and subclass, supplies the
            // accounting classification and grouping, so these are not read from the request.
            TsubClassItemid tsubclaseItem = (TsubClassItemid) Helper.getBean(TsubClassItemid.class, tsubclaseItemKey);
            String cclasificacionContable = tsubclaseItem.getCclasificacioncontable();
            String cagrupacionContable = tsubclaseItem.getCagrupacioncontable();
            // cnivel1, cnivel2, ccalidad, cmatiz and ccalibre are always passed as null, and
            // atributos is always passed as "0".
            String cnivel1 = null;
            String cnivel2 = null;
            String ccalidad = null;
            String cmatiz = null;
            String ccalibre = null;
            String atributos = "0";
            String cmarca = registroInventario.findFieldByNameCreate("CMARCA").getStringValue();
            String cunidad = registroInventario.findFieldByNameCreate("CUNIDAD").getStringValue();
            String cimagen = registroInventario.findFieldByNameCreate("CIMAGEN").getStringValue();
            String ctarifaiva = registroInventario.findFieldByNameCreate("CTARIFAIVA").getStringValue();
            String ctarifaice = registroInventario.findFieldByNameCreate("CTARIFAICE").getStringValue();
            Integer afinidadbase = registroInventario.findFieldByNameCreate("AFINIDADBASE").getIntegerValue();
            Integer afinidad = registroInventario.findFieldByNameCreate("AFINIDAD").getIntegerValue();
            String codigo_a = registroInventario.findFieldByNameCreate("CODIGO_A").getStringValue();
            String codigo_b = registroInventario.findFieldByNameCreate("CODIGO_B").getStringValue();
            String codigo_c = registroInventario.findFieldByNameCreate("CODIGO_C").getStringValue();
            Integer factorconversion = registroInventario.findFieldByNameCreate("FACTORCONVERSION").getIntegerValue();
            String cunidad_secundaria = registroInventario.findFieldByNameCreate("CUNIDAD_SECUNDARIA").getStringValue();
            BigDecimal peso = registroInventario.findFieldByNameCreate("PESO").getBigDecimalValue();
            String cunidad_peso = registroInventario.findFieldByNameCreate("CUNIDAD_PESO").getStringValue();
            BigDecimal volumen = registroInventario.findFieldByNameCreate("VOLUMEN").getBigDecimalValue();
            String cunidad_volumen = registroInventario.findFieldByNameCreate("CUNIDAD_VOLUMEN").getStringValue();
            Integer tieneubicacion = registroInventario.findFieldByNameCreate("TIENEUBICACION").getIntegerValue();
            Integer controlaabc = registroInventario.findFieldByNameCreate("CONTROLAABC").getIntegerValue();
            Integer controlacalidad = registroInventario.findFieldByNameCreate("CONTROLACALIDAD").getIntegerValue();
            String manejaseries = registroInventario.findFieldByNameCreate("MANEJASERIES").getStringValue();
            String manejapuntos = registroInventario.findFieldByNameCreate("MANEJAPUNTOS").getStringValue();
            String retiene = registroInventario.findFieldByNameCreate("RETIENE").getStringValue();
            String estadoserie = registroInventario.findFieldByNameCreate("ESTADOSERIE").getStringValue();
            String manejacatalogo = registroInventario.findFieldByNameCreate("MANEJACATALOGO").getStringValue();

            // Example: line "01", class "02", subclass "03" and sequence "0007" give the parent
            // code "0102030007" and the movement code "0102030007001". The movement code always
            // ends in "001".
            String secuencia = obtainSequenceItem(company, clinea, cclase, csubclase);
            String ccuentaPadre = MessageFormat.format("{0}{1}{2}{3}", clinea, cclase, csubclase, secuencia);
            String ccuentaMovimiento = MessageFormat.format("{0}{1}{2}{3}{4}", clinea, cclase, csubclase, secuencia, "001");
            // Set before NewItem runs, so the returned Detail carries the generated movement code.
            pDetail.findFieldByNameCreate("CCUENTA").setValue(ccuentaMovimiento);

            // GUARDA LOS DATOS
            NewItemInventory nuevoItem = new NewItemInventory();

            nuevoItem.NewItem(pDetail, company, ctipo, clinea, cclase, csubclase, cclasificacionContable, cagrupacionContable,
                    atributos, cmarca, cunidad, ctarifaiva, ctarifaice, afinidadbase, afinidad, codigo_a, codigo_b, codigo_c,
                    factorconversion, cunidad_secundaria, tieneubicacion, controlaabc, controlacalidad, volumen, cunidad_volumen,
                    peso, cunidad_peso, manejaseries, manejapuntos, cnivel1, cnivel2, ccalidad, cmatiz, ccalibre, descripcion,
                    cimagen, descripcion_alterna, secuencia, ccuentaPadre, ccuentaMovimiento, branch, office, subsystem, retiene,
                    estadoserie, manejacatalogo, valida_item_repetido.toString());
        } else {
            // With MAINTENANCE set, no code or sequence is generated, and the request goes
            // unchanged to MaintenanceProcessor.
            MaintenanceProcessor maintenance = new MaintenanceProcessor();
            maintenance.execute(pDetail);
        }

        return pDetail;
    }

    /**
     * Se obtiene la secuencia poniendo CEROS a la izquierda hasta completar
     * cuatro digitos
     * 
     * @param company
     *            compañia
     * @param clinea
     *            linea
     * @param cclase
     *            clase
     * @param csubclase
     *            subclase
     * @return secuencia de cuatro digitos
     */
    private String obtainSequenceItem(Integer company, String clinea, String cclase, String csubclase) {
        UtilHB utilhb = new UtilHB();
        utilhb.setSentence(HQL_SECUENCIAITEM);
        utilhb.setInteger("vcompany", company);
        utilhb.setString("vclineaitem", clinea);
        utilhb.setString("vcclaseitem", cclase);
        utilhb.setString("vcsubclaseitem", csubclase);

        // The HQL cast makes the result a Long. It is null when no item matches.
        Long nextSequence = (Long) utilhb.getObject();

        Long secuenciaAux = 1l;
        if (nextSequence != null) {
            secuenciaAux = nextSequence;
        }

        String secuencia = secuenciaAux.toString();
        // Pads on the left to four digits, so 7 becomes "0007". A longer value is kept whole,
        // because StringUtils.repeat returns an empty string for a negative count; 12345 stays
        // "12345".
        secuencia = StringUtils.repeat("0", 4 - secuencia.length()).concat(secuencia);
        return secuencia;
    }

    /**
     * Nothing is undone; the Detail is returned as given.
     */
    public Detail executeReverse(Detail pDetail) throws Exception {
        return pDetail;
    }

}
