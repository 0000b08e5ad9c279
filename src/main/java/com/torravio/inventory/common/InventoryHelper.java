/*
 * Static helpers that edit a request detail and read its fields. Two of them take a
 * comma-separated list of alias.field entries and write one value either into table criteria or
 * into every record of the matching tables. getDetailField reads a detail field and can raise an
 * error when it is absent. getGenericSequence uses those reads to build the key of a stored
 * counter and advance it.
 */
package com.torravio.inventory.common;

import com.torravio.common.ApplicationDates;
import com.torravio.common.Helper;
import com.torravio.common.exception.TorravioException;
import com.torravio.common.logger.TorravioLogger;
import com.torravio.dto.management.Criterion;
import com.torravio.dto.management.CriterionType;
import com.torravio.dto.management.Detail;
import com.torravio.dto.management.Field;
import com.torravio.dto.management.Record;
import com.torravio.dto.management.Table;
import com.torravio.hb.persistence.inventory.pInCu.TpointInvencuenca;
import com.torravio.hb.persistence.inventory.pInCu.TpointInvencuencaKey;

import org.apache.commons.lang.StringUtils;

public class InventoryHelper {

    /**
     * Each entry must have the form alias.field, and tables whose alias is not found are skipped.
     * For "t.a,u.b", criterion a of table t and criterion b of table u both receive the value.
     */
    public static void processCriteriaValues(Detail pDetail, String newValue, String parameters) {
        if (StringUtils.isNotBlank(parameters)) {
            String[] tablesToApply = parameters.trim().split(",");
            for (String tableToApply : tablesToApply) {
                String[] tableField = tableToApply.split("\\.");
                Table table = pDetail.findTableByAlias(tableField[0]);
                if (table != null) {
                    // A normal criterion is preferred over a join one. If neither exists, an
                    // equality criterion carrying the new value is added to the table.
                    Criterion criterion = table.findCriterionByName(tableField[1], CriterionType.NORMAL);
                    if (criterion == null) {
                        criterion = table.findCriterionByName(tableField[1], CriterionType.JOIN);
                    }
                    if (criterion == null) {
                        criterion = new Criterion(table.getAlias(), tableField[1], newValue);
                        criterion.setCondition("=");
                        table.addCriterion(criterion);
                    } else {
                        criterion.setValue(newValue);
                    }
                }
            }
        }
    }

    /**
     * Unlike processCriteriaValues, an entry whose alias names no table is taken as a detail
     * field: for "x.y" with no table x, field x of the detail gets the value.
     */
    public static void processRecordValues(Detail pDetail, String newValue, String parameters) {
        if (StringUtils.isNotBlank(parameters)) {
            String[] tablesToApply = parameters.trim().split(",");
            for (String tableToApply : tablesToApply) {
                String[] tableField = tableToApply.split("\\.");
                Table table = pDetail.findTableByAlias(tableField[0]);
                if (table != null) {
                    // Only records already in the table are updated, and the field is created in
                    // each record that lacks it.
                    for (Record record : table.getRecords()) {
                        record.findFieldByNameCreate(tableField[1]).setValue(newValue);
                    }

                } else {
                    pDetail.findFieldByNameCreate(tableField[0]).setValue(newValue);
                }
            }
        }
    }

    /**
     * When the field is missing, this returns an empty string if throwException is false and
     * otherwise raises INV-001 naming the field.
     */
    public static String getDetailField(Detail detail, String fieldName, boolean throwException) {
        Field field = detail.findFieldByName(fieldName);
        if (field != null) {
            return field.getStringValue();
        } else {
            if (throwException) {
                throw new TorravioException("INV-001", "PARAMETRO FALTANTE: {0}", new Exception("PARAMETROS FALTANTES"), new Object[]{fieldName});
            }
            return "";
        }
    }

    /**
     * Defaults to throwing, so a missing field stops the caller.
     */
    public static String getDetailField(Detail detail, String fieldName) {
        return getDetailField(detail, fieldName, true);
    }
    
    /**
     * Each company, work point, origin branch, document type and period has its own counter. A
     * missing row or null counter starts at 1. A stored 41 is saved as 42, and "42" is returned. A
     * failed save is logged and thrown, so no number is returned that was not saved.
     */
    public static String getGenericSequence(Detail pDetail){
        // All three fields are required, and a missing one throws before the counter is read.
        String cPuntoTrabajo = getDetailField(pDetail, "CPUNTOTRABAJO");
        String cTipoDocInventario = getDetailField(pDetail, "CTIPODOCUMENTOINVENTARIO");
        String cPeriodo = getDetailField(pDetail, "CPERIODO");
        
        // The key also includes the fixed default expiry timestamp, so every call with the same
        // inputs addresses the same counter row.
        TpointInvencuencaKey tpicKey = new TpointInvencuencaKey(pDetail.getCompany(), cPuntoTrabajo, pDetail.getOriginBranch(), cTipoDocInventario, ApplicationDates.DEFAULT_EXPIRY_TIMESTAMP, cPeriodo);
        TpointInvencuenca tpic = (TpointInvencuenca) Helper.getBean(TpointInvencuenca.class, tpicKey);
        
        if (tpic==null){
            // A new row is stamped with the database timestamp before its first save.
            tpic = new TpointInvencuenca(tpicKey, ApplicationDates.getDBTimestamp());
            tpic.setSecuenciaactual(0L);
        }
        if (tpic.getSecuenciaactual()==null){
            tpic.setSecuenciaactual(0L);
        }
        long nextSequence = tpic.getSecuenciaactual() + 1;
        tpic.setSecuenciaactual(nextSequence);
        try{
            Helper.saveOrUpdate(tpic);
        } catch (Exception e){
            TorravioLogger.getLogger().error("Error al guardar el bean TPUNTOSINVENTARIOSECUENCIA",e);
            throw e;
        }
        return String.valueOf(nextSequence);
    }

}
