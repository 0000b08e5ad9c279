/*
 * Maintains a company's cellar rows (TcodeCeller) from the records of the detail's TCODIGOSBODEGA
 * table, one record at a time. The VERSIONCONTROL field decides what happens to each record. With
 * no old value, it is a new cellar, which is saved and then given a zero balance row (TsaldInve)
 * for every account returned by HQL_ITEMS. With an old value and a current value of "-1", the
 * cellar's balance rows are expired and then the cellar itself. Any other existing record is
 * updated field by field. A principal flag of "1" first resets the company's current principal
 * cellars to "0", and the first cellar of a company is forced to be principal. Every row read or
 * written is the live version, keyed with ApplicationDates.DEFAULT_EXPIRY_TIMESTAMP as its fhasta.
 */
package com.torravio.inventory.maintenance;

import com.torravio.common.ApplicationDates;
import com.torravio.common.BeanManager;
import com.torravio.common.Helper;
import com.torravio.common.hb.UtilHB;
import com.torravio.dto.management.Detail;
import com.torravio.dto.management.Field;
import com.torravio.dto.management.Record;
import com.torravio.dto.management.Table;
import com.torravio.hb.persistence.inventory.codBo.TcodeCeller;
import com.torravio.hb.persistence.inventory.codBo.TcodeCellerKey;
import com.torravio.hb.persistence.inventory.salIn.TsaldInve;
import com.torravio.hb.persistence.inventory.salIn.TsaldInveKey;
import com.torravio.inventory.helper.ItemsHelper;
import com.torravio.processor.maintenance.MaintenanceCommand;

import java.math.BigDecimal;
import java.util.List;

public class CellarItems extends MaintenanceCommand {

    private static final long serialVersionUID = 1L;

    /**
     * Account codes of the company's live count rows whose movimiento is '1'; each one becomes a
     * zero balance row in a newly created cellar.
     */
    private static final String HQL_ITEMS = "select i.pk.ccuenta from com.torravio.hb.persistence.inventory.couIn.TcountInve i "
            + " where i.pk.cpersona_compania = :vcompany and i.pk.fhasta = :vfhasta and i.movimiento = '1'";

    /**
     * Codes of the company's live cellars whose principal flag is 1; validarPrincipal resets every
     * cellar this returns.
     */
    private static final String HQL_PRINCIPAL = "select b.pk.cbodega from com.torravio.hb.persistence.inventory.codBo.TcodeCeller b "
            + " where b.pk.cpersona_compania = :vcompany and b.pk.fhasta = :vfhasta and b.principal = 1";

    /**
     * Counts all live cellars of the company, principal or not, so a result of 0 means the company
     * has no cellar yet.
     */
    private static final String HQL_VALIDARPRINCIPAL = "select count(*) from com.torravio.hb.persistence.inventory.codBo.TcodeCeller b"
            + " where b.pk.cpersona_compania = :vcompany and b.pk.fhasta = :vfhasta";

    @Override
    public Detail executeNormal(Detail pDetail) throws Exception {
        processBodegas(pDetail);
        return pDetail;
    }

    private void processBodegas(Detail pDetail) throws Exception {
        Integer company = pDetail.getCompany();
        Field fcbodega, fdescripcion, fprincipal, fcodigostc, fcsucursal, fcoficina, fcalculaexcedente, fpropia,
                flatitudgps, flongitudgps;
        String cbodega, descripcion, principal, codigostc, calculaexcedente;
        BigDecimal latitud, longitud;
        Integer csucursal, coficina, propia;
        Table tbodegas = pDetail.findTableByName("TCODIGOSBODEGA");
        for (Record rbodega : tbodegas.getRecords()) {
            fcbodega = rbodega.findFieldByName("CBODEGA");
            cbodega = (String) fcbodega.getValue();
            fdescripcion = rbodega.findFieldByName("DESCRIPCION");
            descripcion = (String) fdescripcion.getValue();
            fprincipal = rbodega.findFieldByName("PRINCIPAL");
            principal = (String) fprincipal.getValue();
            fcodigostc = rbodega.findFieldByName("CODIGOSTC");
            codigostc = (String) fcodigostc.getValue();
            fcsucursal = rbodega.findFieldByName("CSUCURSAL");
            csucursal = fcsucursal.getIntegerValue();
            fcoficina = rbodega.findFieldByName("COFICINA");
            coficina = fcoficina.getIntegerValue();
            fcalculaexcedente = rbodega.findFieldByName("CALCULAEXCEDENTE");
            calculaexcedente = (String) fcalculaexcedente.getValue();
            fpropia = rbodega.findFieldByName("PROPIA");
            propia = fpropia.getIntegerValue();
            flatitudgps = rbodega.findFieldByName("LATITUDGPS");
            latitud = flatitudgps.getBigDecimalValue();
            flongitudgps = rbodega.findFieldByName("LONGITUDGPS");
            longitud = flongitudgps.getBigDecimalValue();

            // Setting fhasta to the default expiry timestamp addresses the live version of the
            // cellar row, the same value every query in this class filters on.
            TcodeCellerKey bodegakey = new TcodeCellerKey(company, cbodega, ApplicationDates.DEFAULT_EXPIRY_TIMESTAMP);

            // Runs before the save or update below, but not for a removal. Every existing
            // principal, this cellar included, drops to "0", and then this record writes "1".
            // That leaves one principal per company.
            if ("1".equals(principal) && !(verifyUpdate(rbodega) && verifyCaducar(rbodega)))
                validarPrincipal(pDetail, company);

            // An old VERSIONCONTROL value means the record was loaded from storage, so it is an
            // existing cellar; otherwise the else branch creates it.
            if (verifyUpdate(rbodega)) {
                TcodeCeller bodega = (TcodeCeller) Helper.getBean(TcodeCeller.class, bodegakey);
                // A removal expires the balance rows that ItemsHelper lists for this cellar before
                // it expires the cellar row itself.
                if (verifyCaducar(rbodega)) {
                    List<Object> listItems = ItemsHelper.getInstance().obtainItemsCellar(cbodega, company);
                    caducarItemsBodega(listItems, company, cbodega);
                    Helper.expire(bodega);
                } else {
                    // Every editable column is copied from the record as it stands; the key and
                    // the stored office and branch are kept.
                    bodega.setDescripcion(descripcion);
                    bodega.setPrincipal(principal);
                    bodega.setCodigostc(codigostc);
                    bodega.setCsucursal(csucursal);
                    bodega.setCoficina(coficina);
                    bodega.setCalculaexcedente(calculaexcedente);
                    bodega.setPropia(propia);
                    bodega.setLatitudgps(latitud);
                    bodega.setLongitudgps(longitud);
                    Helper.update(bodega);
                }
            } else {

                // The first cellar of the company becomes the principal one
                if (cellarPrincipal(company) == 0) {
                    principal = "1";
                    // The forced flag is also written back into the record, so the returned detail
                    // shows the new cellar as principal. Example: a company with no live cellars
                    // saves a cellar with PRINCIPAL "0"; the count is 0, so "1" is stored.
                    rbodega.findFieldByName("PRINCIPAL").setValue(principal);

                }

                // A new row takes the detail's origin office and branch, plus the default expiry
                // timestamp as a further constructor value.
                TcodeCeller bodega = new TcodeCeller(bodegakey, pDetail.getOriginOffice(), pDetail.getOriginBranch(),
                        ApplicationDates.DEFAULT_EXPIRY_TIMESTAMP);
                bodega.setDescripcion(descripcion);
                bodega.setPrincipal(principal);
                bodega.setCodigostc(codigostc);
                bodega.setCsucursal(csucursal);
                bodega.setCoficina(coficina);
                bodega.setCalculaexcedente(calculaexcedente);
                bodega.setPropia(propia);
                bodega.setLatitudgps(latitud);
                bodega.setLongitudgps(longitud);
                Helper.save(bodega);
                // This runs only for new cellars and only after the save, so each counted account
                // starts with zero stock and zero prices in this cellar.
                processItems(pDetail, cbodega, company);
            }
        }
    }

    /**
     * Counts every live cellar of the company, because HQL_VALIDARPRINCIPAL has no principal
     * filter; the HQL count comes back as a Long.
     */
    public Long cellarPrincipal(Integer company) {
        UtilHB utilhb = new UtilHB();
        utilhb.setSentence(CellarItems.HQL_VALIDARPRINCIPAL);
        utilhb.setInteger("vcompany", company);
        utilhb.setTimestamp("vfhasta", ApplicationDates.DEFAULT_EXPIRY_TIMESTAMP);
        return (Long) utilhb.getObject();

    }

    /**
     * For each listed account, converted to a String code first, loads the live balance row of
     * that account in the given cellar and expires it; an empty list expires nothing.
     */
    public void caducarItemsBodega(List<Object> listItems, Integer company, String cbodega) throws Exception {
        String ccuenta;
        for (Object items : listItems) {
            ccuenta = (String) BeanManager.convertObject(items, String.class);
            TsaldInveKey itemBodegaKey = new TsaldInveKey(company, ccuenta, cbodega,
                    ApplicationDates.DEFAULT_EXPIRY_TIMESTAMP);
            TsaldInve itemBodega = (TsaldInve) Helper.getBean(TsaldInve.class, itemBodegaKey);
            Helper.expire(itemBodega);
        }
    }

    /**
     * Fetches the codes of the company's live principal cellars and passes them to
     * cambiarPrincipal to clear their flag. Example: with A principal and B being saved as
     * principal, A drops to "0" before B's update writes "1".
     */
    private void validarPrincipal(Detail pDetail, Integer company) throws Exception {
        UtilHB utilhb = new UtilHB();
        List<Object> listBodegas;
        utilhb.setSentence(CellarItems.HQL_PRINCIPAL);
        utilhb.setInteger("vcompany", company);
        utilhb.setTimestamp("vfhasta", ApplicationDates.DEFAULT_EXPIRY_TIMESTAMP);
        listBodegas = utilhb.getList(false);
        cambiarPrincipal(pDetail, listBodegas);

    }

    /**
     * Each entry is a cellar code string from HQL_PRINCIPAL; its live row is loaded and updated
     * with principal "0". An empty list changes nothing.
     */
    private void cambiarPrincipal(Detail pDetail, List<Object> listBodegas) throws Exception {
        String cbodega;
        Integer company = pDetail.getCompany();
        for (Object bodegaPrincipal : listBodegas) {
            cbodega = (String) bodegaPrincipal;
            TcodeCellerKey bodegakey = new TcodeCellerKey(company, cbodega, ApplicationDates.DEFAULT_EXPIRY_TIMESTAMP);
            TcodeCeller bodega = (TcodeCeller) Helper.getBean(TcodeCeller.class, bodegakey);
            bodega.setPrincipal("0");
            Helper.update(bodega);

        }
    }

    /**
     * Reads the company's counted account codes with HQL_ITEMS and passes them on so balance rows
     * are created for them in cellar cbodega.
     */
    private void processItems(Detail pDetail, String cbodega, Integer company) throws Exception {
        UtilHB utilhb = new UtilHB();
        List<Object> listItems;
        utilhb.setSentence(CellarItems.HQL_ITEMS);
        utilhb.setInteger("vcompany", company);
        utilhb.setTimestamp("vfhasta", ApplicationDates.DEFAULT_EXPIRY_TIMESTAMP);
        listItems = utilhb.getList(false);
        newItemBodega(pDetail, listItems, cbodega);
    }

    /**
     * Builds one live TsaldInve per account for the given cellar, stamped with the database
     * timestamp. Quantity, the three prices, minimum and maximum stock, reorder point and balance
     * are all set to zero before the save.
     */
    private void newItemBodega(Detail pDetail, List<Object> listItems, String cbodega) throws Exception {
        Integer company = pDetail.getCompany();
        String citem;
        for (Object item : listItems) {
            citem = (String) BeanManager.convertObject(item, String.class);
            TsaldInveKey ibodegakey = new TsaldInveKey(company, citem, cbodega,
                    ApplicationDates.DEFAULT_EXPIRY_TIMESTAMP);
            TsaldInve ibodega = new TsaldInve(ibodegakey, ApplicationDates.getDBTimestamp());
            ibodega.setCantidadactual(BigDecimal.ZERO);
            ibodega.setPrecio1(BigDecimal.ZERO);
            ibodega.setPrecio2(BigDecimal.ZERO);
            ibodega.setPrecio3(BigDecimal.ZERO);
            ibodega.setStockminimo(BigDecimal.ZERO);
            ibodega.setStockmaximo(BigDecimal.ZERO);
            ibodega.setPuntoreorden(BigDecimal.ZERO);
            ibodega.setSaldo(BigDecimal.ZERO);
            Helper.save(ibodega);
        }
    }

    /**
     * True only when the record carries VERSIONCONTROL with an old value; a missing field or a
     * null old value marks a new record.
     */
    private boolean verifyUpdate(Record rbodega) {
        Field fversion = rbodega.findFieldByName("VERSIONCONTROL");
        return fversion != null && fversion.getOldValue() != null;
    }

    /**
     * A VERSIONCONTROL value of "-1" marks the cellar for removal. Both callers evaluate this only
     * after verifyUpdate has returned true, so the field is present.
     */
    private boolean verifyCaducar(Record rbodega) {
        Field fversion = rbodega.findFieldByName("VERSIONCONTROL");
        return fversion.getValue().equals("-1");
    }

    /**
     * The reverse direction does no undo work and returns the detail as it was passed in.
     */
    @Override
    public Detail executeReverse(Detail pDetail) throws Exception {
        return pDetail;
    }

}
