/*
 * Turns an inventory item account into attribute variants. It flags the parent account and the
 * item account from the request as having attributes. Then, for each record of table
 * TCUENTAINVENTARIO, it builds a movement account code from the item account plus CCALIDAD, CMATIZ
 * and CCALIBRE, and creates the accounting, inventory, subaccount, person-account and per-cellar
 * balance rows for that code. executeNormal drives the work through ccuenta, which calls the new*
 * helpers in a fixed order for each record. Most helpers look up their row first and insert only
 * when it is absent, while the inventory account helper rejects an existing variant with PAU001.
 */
package com.torravio.inventory.maintenance;

import com.torravio.common.ApplicationDates;
import com.torravio.common.Helper;
import com.torravio.common.exception.TorravioException;
import com.torravio.dto.management.Detail;
import com.torravio.dto.management.Record;
import com.torravio.dto.management.Table;
import com.torravio.fin.helper.FinancialParameters;
import com.torravio.hb.persistence.acco.Taccount;
import com.torravio.hb.persistence.acco.TaccountKey;
import com.torravio.hb.persistence.acco.Taccountid;
import com.torravio.hb.persistence.acco.TaccountidKey;
import com.torravio.hb.persistence.acco.Tsubaccountid;
import com.torravio.hb.persistence.acco.TsubaccountidKey;
import com.torravio.hb.persistence.acco.person.Tpersonaccount;
import com.torravio.hb.persistence.acco.person.TpersonaccountKey;
import com.torravio.hb.persistence.acco.person.Tpersonaccountid;
import com.torravio.hb.persistence.acco.person.TpersonaccountidKey;
import com.torravio.hb.persistence.inventory.couIn.TcountInve;
import com.torravio.hb.persistence.inventory.couIn.TcountInveKey;
import com.torravio.hb.persistence.inventory.couIn.TcountInveid;
import com.torravio.hb.persistence.inventory.couIn.TcountInveidKey;
import com.torravio.hb.persistence.inventory.iteSC.TsubClassItemid;
import com.torravio.hb.persistence.inventory.iteSC.TsubClassItemidKey;
import com.torravio.hb.persistence.inventory.salIn.TsaldInve;
import com.torravio.hb.persistence.inventory.salIn.TsaldInveKey;
import com.torravio.inventory.helper.ItemsHelper;
import com.torravio.processor.maintenance.MaintenanceCommand;

import java.math.BigDecimal;
import java.text.MessageFormat;
import java.util.List;

import org.apache.commons.lang.StringUtils;

public class AttributesItems extends MaintenanceCommand {

    /**
     * Both lookups use the default expiry timestamp as the current-version key part. The parent is
     * flagged whenever it is found, even if the item account is missing. Variant creation runs
     * only when the item account itself exists, so an unknown CCUENTA creates nothing and raises
     * no error.
     */
    public Detail executeNormal(Detail pDetail) throws Exception {
        String ccuentaPadre = pDetail.findFieldByNameCreate("CCUENTAPADRE").getStringValue();
        String ccuenta = pDetail.findFieldByNameCreate("CCUENTA").getStringValue();
        TcountInveKey tcuentainventarioPadreKey = new TcountInveKey(ApplicationDates.DEFAULT_EXPIRY_TIMESTAMP,
                pDetail.getCompany(), ccuentaPadre);
        TcountInve tcuentainventarioPadre = (TcountInve) Helper.getBean(TcountInve.class,
                tcuentainventarioPadreKey);
        // A missing parent is skipped without error.
        if (tcuentainventarioPadre != null) {
            tcuentainventarioPadre.setAtributos("1");
            Helper.update(tcuentainventarioPadre);
        }
        TcountInveKey tcuentainventarioKey = new TcountInveKey(ApplicationDates.DEFAULT_EXPIRY_TIMESTAMP,
                pDetail.getCompany(), ccuenta);
        TcountInve tcuentainventario = (TcountInve) Helper.getBean(TcountInve.class,
                tcuentainventarioKey);
        if (tcuentainventario != null) {
            tcuentainventario.setAtributos("1");
            Helper.update(tcuentainventario);
            // The flagged account is passed along so that each variant can copy its line, class,
            // subclass, levels, sequence and catalog attributes.
            ccuenta(pDetail, tcuentainventario);
        }
        return pDetail;
    }

    /**
     * Each record of table TCUENTAINVENTARIO yields one variant account, and the steps below run
     * in order for each record. An exception from any step, such as PAU001 for an existing
     * variant, stops the loop, so later records are not processed.
     */
    private void ccuenta(Detail pDetail, TcountInve tcuentainventario) throws Exception {
        Integer company = pDetail.getCompany();
        Table tabla = pDetail.findTableByName("TCUENTAINVENTARIO");
        for (Record registro : tabla.getRecords()) {
            String ccalidad = registro.findFieldByName("CCALIDAD").getStringValue();
            String cmatiz = registro.findFieldByName("CMATIZ").getStringValue();
            String ccalibre = registro.findFieldByName("CCALIBRE").getStringValue();
            // matiz and calibre are left-padded with zeros to two digits
            String catributos
                    = MessageFormat.format("{0}{1}{2}",
                            ccalidad,
                            StringUtils.repeat("0", (2 - cmatiz.length())).concat(cmatiz),
                            StringUtils.repeat("0", (2 - ccalibre.length())).concat(ccalibre));
            // The code is the parent's line, class, subclass, level 1, level 2 and sequence,
            // followed by the attribute suffix. With CCALIDAD "1", CMATIZ "5" and CCALIBRE "12",
            // the suffix is "1" + "05" + "12" = "10512". A value already longer than two
            // characters gets no padding, because repeat with a negative count yields an empty
            // string.
            String ccuentaMovimiento
                    = MessageFormat.format("{0}{1}{2}{3}{4}{5}{6}",
                            tcuentainventario.getClineaitem(),
                            tcuentainventario.getCclaseitem(),
                            tcuentainventario.getCsubclaseitem(),
                            tcuentainventario.getCnivel1(),
                            tcuentainventario.getCnivel2(),
                            tcuentainventario.getSecuencia(),
                            catributos);
            // The account ID row is written before the dated account that uses the same code.
            newCuentaID(company, ccuentaMovimiento);
            //--clasificacion y agrupacion contable de linea, clase y subclase
            TsubClassItemidKey tsubclasesidKey = new TsubClassItemidKey(company,
                    tcuentainventario.getClineaitem(),
                    tcuentainventario.getCclaseitem(),
                    tcuentainventario.getCsubclaseitem());
            // The subclass record is found by company and the parent's line, class and subclass.
            // It supplies the accounting classification and grouping that are copied onto the new
            // account.
            TsubClassItemid tsubclasesid
                    = (TsubClassItemid) Helper.getBean(TsubClassItemid.class,
                            tsubclasesidKey);
            String cclasificacionContable = tsubclasesid.getCclasificacioncontable();
            String cagrupacionContable = tsubclasesid.getCagrupacioncontable();
            newCuenta(pDetail, company, ccuentaMovimiento,
                    cclasificacionContable, cagrupacionContable);
            newCuentaInventarioID(company, ccuentaMovimiento);
            newCuentaInventario(pDetail, ccuentaMovimiento, tcuentainventario,
                    ccalidad, cmatiz, ccalibre);
            // Subaccount 0, the person-account ID and version, and the zero balances complete the
            // setup for the new code.
            newSubCuentaID(company, ccuentaMovimiento);
            newCuentasPersonaID(company, ccuentaMovimiento);
            newCuentasPersona(company, ccuentaMovimiento);
            newStockItem(company, ccuentaMovimiento);
        }
    }

    /**
     * Inserts the account ID row with the fixed value "CPR" only when none exists for this code
     * and company, so repeated runs leave an existing row untouched.
     */
    private void newCuentaID(Integer company, String ccuentaMovimiento) throws Exception {
        TaccountidKey tcuentaIdMovimientoKey
                = new TaccountidKey(ccuentaMovimiento, company);
        Taccountid tvalidacion = (Taccountid) Helper.getBean(Taccountid.class,
                tcuentaIdMovimientoKey);
        if (tvalidacion == null) {
            Taccountid tcuentaIdMovimiento
                    = new Taccountid(tcuentaIdMovimientoKey, "CPR");
            Helper.save(tcuentaIdMovimiento);
        }
    }

    /**
     * Creates the current account version, keyed and expiring at the default expiry timestamp,
     * with the movement code used for both text fields. When that version already exists, nothing
     * is written and the classification arguments are ignored.
     */
    private void newCuenta(Detail pDetail, Integer company, String ccuentaMovimiento,
            String cclasificacionContable, String cagrupacionContable) throws Exception {
        TaccountKey tcuentaMovimientoKey
                = new TaccountKey(ccuentaMovimiento,
                        ApplicationDates.DEFAULT_EXPIRY_TIMESTAMP, company);
        Taccount tvalidacion = (Taccount) Helper.getBean(Taccount.class, tcuentaMovimientoKey);
        if (tvalidacion == null) {
            Taccount tcuentaMovimiento
                    = new Taccount(tcuentaMovimientoKey,
                            ApplicationDates.DEFAULT_EXPIRY_TIMESTAMP,
                            ccuentaMovimiento,
                            ccuentaMovimiento);
            tcuentaMovimiento.setCsubsistema(pDetail.getSubsystem());
            tcuentaMovimiento.setCclasificacioncontable(cclasificacionContable);
            tcuentaMovimiento.setCagrupacioncontable(cagrupacionContable);
            // Product group "01" and product "001" are fixed for every generated account. Currency
            // comes from the localCurrency financial setting, and subsystem, branch and office
            // come from the request.
            tcuentaMovimiento.setCgrupoproducto("01");
            tcuentaMovimiento.setCproducto("001");
            tcuentaMovimiento.setCmoneda(FinancialParameters.getConfig().getString("localCurrency"));
            tcuentaMovimiento.setCsucursal(pDetail.getOriginBranch());
            tcuentaMovimiento.setCoficina(pDetail.getOriginOffice());
            Helper.save(tcuentaMovimiento);
        }
    }

    /**
     * Creates the inventory account ID row for the code when it is absent, writing through
     * saveOrUpdate where the sibling ID helpers use save.
     */
    private void newCuentaInventarioID(Integer company, String ccuentaMovimiento) throws Exception {
        TcountInveidKey tcuentaInventarioIdMovimientoKey
                = new TcountInveidKey(company, ccuentaMovimiento);
        TcountInveid tvalidacion = (TcountInveid) Helper.getBean(TcountInveid.class,
                tcuentaInventarioIdMovimientoKey);
        if (tvalidacion == null) {
            TcountInveid tcuentaInventarioIdMovimiento
                    = new TcountInveid(tcuentaInventarioIdMovimientoKey);
            Helper.saveOrUpdate(tcuentaInventarioIdMovimiento);
        }
    }

    /**
     * Unlike the other helpers, this one treats an existing current inventory account for the code
     * as an error. It raises PAU001 with the three attribute values, so the same variant cannot be
     * registered twice.
     */
    private void newCuentaInventario(Detail pDetail, String ccuentaMovimiento,
            TcountInve tcuentainventario, String ccalidad,
            String cmatiz, String ccalibre) throws Exception {
        TcountInveKey tcuentaInventarioMovimientoKey
                = new TcountInveKey(ApplicationDates.DEFAULT_EXPIRY_TIMESTAMP,
                        pDetail.getCompany(), ccuentaMovimiento);
        TcountInve tvalidacion
                = (TcountInve) Helper.getBean(TcountInve.class,
                        tcuentaInventarioMovimientoKey);
        if (tvalidacion == null) {
            // The new account copies the parent's item type, description and catalog attributes
            // and is stamped with the database time. It stores the attribute values as received,
            // unpadded; only the account code carries the padded form.
            TcountInve tcuentaInventarioMovimiento
                    = new TcountInve(tcuentaInventarioMovimientoKey,
                            tcuentainventario.getCtipoitem(),
                            tcuentainventario.getDescripcion(),
                            ApplicationDates.getDBTimestamp(), 0, "1", "1");
            tcuentaInventarioMovimiento.setClineaitem(tcuentainventario.getClineaitem());
            tcuentaInventarioMovimiento.setCclaseitem(tcuentainventario.getCclaseitem());
            tcuentaInventarioMovimiento.setCsubclaseitem(tcuentainventario.getCsubclaseitem());
            tcuentaInventarioMovimiento.setSecuencia(tcuentainventario.getSecuencia());
            tcuentaInventarioMovimiento.setCmarca(tcuentainventario.getCmarca());
            tcuentaInventarioMovimiento.setCunidad(tcuentainventario.getCunidad());
            tcuentaInventarioMovimiento.setCtarifaiva(tcuentainventario.getCtarifaiva());
            tcuentaInventarioMovimiento.setCtarifaice(tcuentainventario.getCtarifaice());
            tcuentaInventarioMovimiento.setCnivel1(tcuentainventario.getCnivel1());
            tcuentaInventarioMovimiento.setCnivel2(tcuentainventario.getCnivel2());
            tcuentaInventarioMovimiento.setAfinidadbase(tcuentainventario.getAfinidadbase());
            tcuentaInventarioMovimiento.setAfinidad(tcuentainventario.getAfinidad());
            tcuentaInventarioMovimiento.setCodigo_a(tcuentainventario.getCodigo_a());
            tcuentaInventarioMovimiento.setCodigo_b(tcuentainventario.getCodigo_b());
            tcuentaInventarioMovimiento.setCodigo_c(tcuentainventario.getCodigo_c());
            tcuentaInventarioMovimiento.setFactorconversion(tcuentainventario.getFactorconversion());
            tcuentaInventarioMovimiento.setCunidad_secundaria(tcuentainventario.getCunidad_secundaria());
            tcuentaInventarioMovimiento.setTieneubicacion(tcuentainventario.getTieneubicacion());
            tcuentaInventarioMovimiento.setControlaabc(tcuentainventario.getControlaabc());
            tcuentaInventarioMovimiento.setControlacalidad(tcuentainventario.getControlacalidad());
            tcuentaInventarioMovimiento.setCimagen(tcuentainventario.getCimagen());
            tcuentaInventarioMovimiento.setCcalidad(ccalidad);
            tcuentaInventarioMovimiento.setCmatiz(cmatiz);
            tcuentaInventarioMovimiento.setCcalibre(ccalibre);
            Helper.save(tcuentaInventarioMovimiento);
        } else {
            throw new TorravioException("PAU001", "EL ITEM CON CALIDAD {0}, MATIZ {1}, CALIBRE {2} YA EXISTE",
                    new Object[]{ccalidad, cmatiz, ccalibre});
        }
    }

    /**
     * Registers subaccount 0 for the code when it is missing.
     */
    private void newSubCuentaID(Integer company, String ccuentaMovimiento) throws Exception {
        TsubaccountidKey tsubcuentaMovimientoKey
                = new TsubaccountidKey(ccuentaMovimiento, company, 0);
        Tsubaccountid tvalidacion
                = (Tsubaccountid) Helper.getBean(Tsubaccountid.class, tsubcuentaMovimientoKey);
        if (tvalidacion == null) {
            Tsubaccountid tsubcuentaMovimiento
                    = new Tsubaccountid(tsubcuentaMovimientoKey);
            Helper.save(tsubcuentaMovimiento);
        }
    }

    /**
     * The company fills both the first and the third key parts of the person-account ID, and the
     * row is inserted only when absent.
     */
    private void newCuentasPersonaID(Integer company, String ccuentaMovimiento) throws Exception {
        TpersonaccountidKey tcuentaPersonaMovimientoIdKey
                = new TpersonaccountidKey(company, ccuentaMovimiento, company);
        Tpersonaccountid tvalidacion
                = (Tpersonaccountid) Helper.getBean(Tpersonaccountid.class,
                        tcuentaPersonaMovimientoIdKey);
        if (tvalidacion == null) {
            Tpersonaccountid tcuentaPersonaMovimientoId
                    = new Tpersonaccountid(tcuentaPersonaMovimientoIdKey);
            Helper.save(tcuentaPersonaMovimientoId);
        }
    }

    /**
     * Creates the current person-account version for the code at the default expiry timestamp,
     * stamped with the database time, when none exists.
     */
    private void newCuentasPersona(Integer company, String ccuentaMovimiento) throws Exception {
        TpersonaccountKey tcuentaPersonaMovimientoKey
                = new TpersonaccountKey(company, ccuentaMovimiento,
                        ApplicationDates.DEFAULT_EXPIRY_TIMESTAMP, company);
        Tpersonaccount tvalidacion = (Tpersonaccount) Helper.getBean(Tpersonaccount.class,
                tcuentaPersonaMovimientoKey);
        if (tvalidacion == null) {
            Tpersonaccount tcuentaPersonaMovimiento
                    = new Tpersonaccount(tcuentaPersonaMovimientoKey,
                            ApplicationDates.getDBTimestamp());
            Helper.save(tcuentaPersonaMovimiento);
        }
    }

    /**
     * Writes one balance row for each cellar returned by obtainAllCellar, taking each cellar code
     * from toString. Quantity, prices, stock limits, reorder point and balance are all set to
     * zero. Unlike the other steps, it writes through saveOrUpdate with no prior lookup, and an
     * empty cellar list writes nothing.
     */
    private void newStockItem(Integer company, String ccuentaMovimiento) throws Exception {
        List<Object> obtainAllCellar = ItemsHelper.getInstance().obtainAllCellar(company);
        for (Object data : obtainAllCellar) {
            String cbodega = data.toString();
            TsaldInveKey tsaldosInventarioKey = new TsaldInveKey(company,
                    ccuentaMovimiento, cbodega,
                    ApplicationDates.DEFAULT_EXPIRY_TIMESTAMP);
            TsaldInve tsaldosInventario = new TsaldInve(tsaldosInventarioKey,
                    ApplicationDates.getDBTimestamp());
            tsaldosInventario.setCantidadactual(BigDecimal.ZERO);
            tsaldosInventario.setPrecio1(BigDecimal.ZERO);
            tsaldosInventario.setPrecio2(BigDecimal.ZERO);
            tsaldosInventario.setPrecio3(BigDecimal.ZERO);
            tsaldosInventario.setStockminimo(BigDecimal.ZERO);
            tsaldosInventario.setStockmaximo(BigDecimal.ZERO);
            tsaldosInventario.setPuntoreorden(BigDecimal.ZERO);
            tsaldosInventario.setSaldo(BigDecimal.ZERO);
            Helper.saveOrUpdate(tsaldosInventario);
        }
    }

    /**
     * Reversal does no work and returns the detail as received, so rows created by executeNormal
     * are not removed here.
     */
    public Detail executeReverse(Detail pDetail) throws Exception {
        return pDetail;
    }

}
