/*
 * Creates a new inventory item as one accounting account per branch and office of the company,
 * unless the MAINTENANCE flag asks for plain maintenance, which goes to MaintenanceProcessor
 * instead. executeNormal reads the next free sequence for the line, class and subclass from stored
 * inventory records. It then loads the branch and office pairs into the shared listBranchOffice
 * field, and for each pair builds an account code and calls newItem. newItem writes, in a fixed
 * order, the account id, account, inventory id, inventory record, subaccount id, person account
 * id, person account and per-cellar stock rows. Most steps only insert when the record is absent;
 * the inventory record throws if it already exists, and existing stock rows are reset to zero.
 */
package com.torravio.inventory.maintenance.coop29octubre;

import com.torravio.common.ApplicationDates;
import com.torravio.common.Helper;
import com.torravio.common.exception.TorravioException;
import com.torravio.common.hb.UtilHB;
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
import com.torravio.hb.persistence.inventory.salIn.TsaldInve;
import com.torravio.hb.persistence.inventory.salIn.TsaldInveKey;
import com.torravio.inventory.helper.ItemsHelper;
import com.torravio.processor.maintenance.MaintenanceCommand;
import com.torravio.processor.maintenance.MaintenanceProcessor;

import java.math.BigDecimal;
import java.text.MessageFormat;
import java.util.List;

import org.apache.commons.lang.StringUtils;

/**
 * Maintenance command for the item master; only the normal direction does work, the reverse
 * returns the request unchanged.
 */
public class MasterItems extends MaintenanceCommand {
    
    /**
     * Rows of {csucursal, coficina} as Integers, filled by getBranchOffice and read by the loop in
     * executeNormal; it keeps the last query result between calls on the same instance.
     */
    private List<Object[]> listBranchOffice;
    
    /**
     * Next sequence is the numeric maximum of secuencia plus one, over records of the company at
     * the default expiry with the same line, class and subclass and movimiento '1'; with no
     * matching rows max is null, which obtainSequenceItem turns into 1.
     */
    private static final String HQL_SECUENCIAACTUAL = "select max(cast(i.secuencia as long)) + 1 from com.torravio.hb.persistence.inventory.couIn.TcountInve i " +
            " where i.pk.cpersona_compania = :vcompany and i.pk.fhasta = :vfhasta " +
            " and i.clineaitem = :vclinea " +
            " and i.cclaseitem = :vcclase " +
            " and i.csubclaseitem = :vcsubclase and i.movimiento = '1'";

    /**
     * Ordering by branch then office fixes which pair gets which sequence number in executeNormal.
     */
    private static final String HQL_OFICINASSUCURSALES = "select tos.pk.csucursal, tos.pk.coficina from Tbranchoffice tos " +
            " where tos.pk.cpersona_compania =:cpersona_compania " +
            " order by tos.pk.csucursal, tos.pk.coficina";
    
    @Override
    public Detail executeNormal(Detail pDetail) throws Exception {
        // When false a new item is created; when true the request is passed to the generic
        // maintenance processor.
        boolean mantenimiento = pDetail.findFieldByName("MAINTENANCE").getBooleanValue();
        if (!mantenimiento) {
            Integer company = pDetail.getCompany();
            String ctipo = (String) pDetail.findFieldByName("TYPEITEM").getValue();
            String clinea = (String) pDetail.findFieldByName("LINE").getValue();
            String cclase = (String) pDetail.findFieldByName("CLASS").getValue();
            String csubclase = (String) pDetail.findFieldByName("SUBCLASS").getValue();
            String cclasificacionContable = (String) pDetail.findFieldByName("CLASSIFICATIONACCOUNTING").getValue();
            String cagrupacionContable = (String) pDetail.findFieldByName("GROUPINGACCOUNTING").getValue();
            // Obtenemos la secuencia actual del item
            String secuencia = obtainSequenceItem(company, clinea, cclase, csubclase);
            // Parsing drops the padding, so "0007" becomes 7 and can be incremented per branch and
            // office pair.
            Long secuencial = new Long(secuencia);
            // Obtenemos la lista de sucursales y oficinas
            this.getBranchOffice(company);
            // Each pair gets its own consecutive sequence: starting at 7 with three pairs gives
            // 0007, 0008 and 0009. An empty list creates nothing.
            for (int i=0; i < listBranchOffice.size(); i++) {
                Object[] obj = listBranchOffice.get(i);
                Integer csucursal_aux = (Integer) obj[0];
                String csucursal = csucursal_aux.toString();
                Integer coficina_aux = (Integer) obj[1];
                String coficina = coficina_aux.toString();
                secuencia = secuencial.toString();
                // Left pads to four digits, so 12 becomes "0012"; from five digits up
                // StringUtils.repeat gets a count of zero or less, returns an empty string, and
                // the number is used as is.
                secuencia = StringUtils.repeat("0", 4 - secuencia.length()).concat(secuencia);
                // All arguments are Strings, so MessageFormat concatenates them without number
                // formatting; branch and office are joined as text. Example: line "01", class
                // "02", subclass "03", sequence "0007", branch 1, office 2 gives "010203000712".
                String ccuentaMovimiento = MessageFormat.format("{0}{1}{2}{3}{4}", clinea, cclase, csubclase, secuencia, csucursal+coficina);
                // Overwritten on each pass, so after the loop CCUENTA holds the account code of
                // the last pair.
                pDetail.findFieldByNameCreate("CCUENTA").setValue(ccuentaMovimiento);
                this.newItem(pDetail, company, ctipo, clinea, cclase, csubclase, secuencia, ccuentaMovimiento, cclasificacionContable, cagrupacionContable, csucursal_aux, coficina_aux);                
                // Advanced only after newItem succeeds; an exception from newItem ends the loop
                // and later pairs get no records.
                secuencial++;
            }
        } else {
            // Maintenance path: the request is handled entirely by MaintenanceProcessor and none
            // of the item creation below runs.
            MaintenanceProcessor maintenance = new MaintenanceProcessor();
            maintenance.execute(pDetail);
        }
        // The same Detail is returned, carrying CCUENTA on the creation path.
        return pDetail;
    }

    /**
     * Metodo que obtiene la secuencia del item
     * @param company
     * @param clinea
     * @param cclase
     * @param csubclase
     */
    private String obtainSequenceItem(Integer company, String clinea, String cclase, String csubclase) {
        // Runs HQL_SECUENCIAACTUAL with the company, default expiry timestamp and the item's line,
        // class and subclass.
        UtilHB utilhb = new UtilHB();
        utilhb.setSentence(MasterItems.HQL_SECUENCIAACTUAL);
        utilhb.setInteger("vcompany", company);
        utilhb.setTimestamp("vfhasta", ApplicationDates.DEFAULT_EXPIRY_TIMESTAMP);
        utilhb.setString("vclinea", clinea);
        utilhb.setString("vcclase", cclase);
        utilhb.setString("vcsubclase", csubclase);
        Long nextSequence = (Long) utilhb.getObject();
        // Default of 1 applies when no item exists yet for this line, class and subclass.
        Long secuenciaAux = 1L;
        if (nextSequence != null) {
            secuenciaAux = nextSequence;
        }
        String secuencia = secuenciaAux.toString();
        // Same four-digit padding as in executeNormal: 1 becomes "0001".
        secuencia = StringUtils.repeat("0", 4 - secuencia.length()).concat(secuencia);
        return secuencia;
    }
    
    /**
     * Metodo para obtener la lista de sucursales y oficinas
     * @param company
     * @throws Exception
     */
    private void getBranchOffice(Integer company) throws Exception {
        UtilHB utilHB = new UtilHB();
        utilHB.setSentence(MasterItems.HQL_OFICINASSUCURSALES);
        utilHB.setInteger("cpersona_compania", company);
        // Replaces the field on every call, so each creation works on the current branch list of
        // the company.
        listBranchOffice = utilHB.getList(false);
    }
    
    /**
     * Metodo para crear los items en las diferentes cuentas, por almacenes
     * @param pDetail
     * @param company
     * @param ctipo
     * @param clinea
     * @param cclase
     * @param csubclase
     * @param secuencia
     * @param ccuentaMovimiento
     * @param cclasificacionContable
     * @param cagrupacionContable
     * @param csucursal
     * @param coficina
     * @throws Exception 
     */
    private void newItem(Detail pDetail, Integer company, String ctipo, String clinea, String cclase, String csubclase, String secuencia, String ccuentaMovimiento, String cclasificacionContable, String cagrupacionContable
            ,Integer csucursal, Integer coficina) throws Exception {
        // T-Cuenta ID y T-Cuenta
        this.newCuentaID(company, ccuentaMovimiento);
        // The opening branch and office come from the request origin, while the account branch and
        // office are the pair of the current loop pass.
        this.newCuenta(pDetail, company, ccuentaMovimiento, cclasificacionContable, cagrupacionContable, csucursal, coficina);
        // T-Cuenta Inventario ID
        this.newCuentaInventarioID(company, ccuentaMovimiento);
        // T-Cuenta Inventario
        this.newCuentaInventario(pDetail, company, ctipo, clinea, cclase, csubclase, ccuentaMovimiento, secuencia);
        // T-subcuenta ID
        this.newSubCuentaID(company, ccuentaMovimiento);
        // T-Cuentapersona ID
        this.newCuentasPersonaID(company, ccuentaMovimiento);
        // T-Cuentapersona
        this.newCuentasPersona(company, ccuentaMovimiento);
        // T-Saldos Inventario
        this.newStockItem(pDetail, company, ccuentaMovimiento);
    }

    /**
     * Metodo que crea el item en la cuenta ID
     * @param company
     * @param ccuentaMovimiento
     * @throws Exception
     */
    private void newCuentaID(Integer company, String ccuentaMovimiento) throws Exception {
        // The account id is keyed by account code and company; it is saved only when absent, so
        // repeating a code does not duplicate it.
        TaccountidKey tcuentaIdMovimientoKey = new TaccountidKey(ccuentaMovimiento, company);
        Taccountid validateItemMovimiento = (Taccountid) Helper.getBean(Taccountid.class, tcuentaIdMovimientoKey);
        if (validateItemMovimiento == null) {
            Taccountid tcuentaIdMovimiento = new Taccountid(tcuentaIdMovimientoKey, "CPR");
            Helper.save(tcuentaIdMovimiento);
        }
    }

    /**
     * Metodo para crear el item en la cuenta
     * @param pDetail
     * @param company
     * @param ccuentaMovimiento
     * @param cclasificacionContable
     * @param cagrupacionContable
     * @param csucursal
     * @param coficina
     * @throws Exception 
     */
    private void newCuenta(Detail pDetail, Integer company, String ccuentaMovimiento, String cclasificacionContable, String cagrupacionContable, Integer csucursal, Integer coficina) throws Exception {
        // Keyed by account code, default expiry timestamp and company; an existing account is left
        // untouched.
        TaccountKey tcuentaMovimientoKey = new TaccountKey(ccuentaMovimiento, ApplicationDates.DEFAULT_EXPIRY_TIMESTAMP, company);
        Taccount validateItemMovimiento = (Taccount) Helper.getBean(Taccount.class, tcuentaMovimientoKey);
        if (validateItemMovimiento == null) {
            // The account code is passed for both string arguments of the constructor.
            Taccount tcuentaMovimiento = new Taccount(tcuentaMovimientoKey, ApplicationDates.DEFAULT_EXPIRY_TIMESTAMP, ccuentaMovimiento, ccuentaMovimiento);
            tcuentaMovimiento.setCsubsistema(pDetail.getSubsystem());
            tcuentaMovimiento.setCclasificacioncontable(cclasificacionContable);
            tcuentaMovimiento.setCagrupacioncontable(cagrupacionContable);
            // Product group and product are fixed to "01" and "001" for every item account.
            tcuentaMovimiento.setCgrupoproducto("01");
            tcuentaMovimiento.setCproducto("001");
            // Currency is read from the financial configuration entry "localCurrency".
            tcuentaMovimiento.setCmoneda(FinancialParameters.getConfig().getString("localCurrency"));
            tcuentaMovimiento.setCsucursal(csucursal);
            tcuentaMovimiento.setCoficina(coficina);
            tcuentaMovimiento.setCsucursal_apertura(pDetail.getOriginBranch());
            tcuentaMovimiento.setCoficina_apertura(pDetail.getOriginOffice());
            Helper.save(tcuentaMovimiento);
        }
    }

    /**
     * Metodo para crear el item en la cuenta de Inventario ID
     * @param company
     * @param ccuentaMovimiento
     */
    private void newCuentaInventarioID(Integer company, String ccuentaMovimiento) throws Exception {
        // Inventory account id keyed by company and account code, inserted only when missing.
        TcountInveidKey tcuentaInventarioIdMovimientoKey = new TcountInveidKey(company, ccuentaMovimiento);
        TcountInveid validateItemMovimiento = (TcountInveid) Helper.getBean(TcountInveid.class, tcuentaInventarioIdMovimientoKey);
        if (validateItemMovimiento == null) {
            TcountInveid tcuentaInventarioIdMovimiento = new TcountInveid(tcuentaInventarioIdMovimientoKey);
            Helper.save(tcuentaInventarioIdMovimiento);
        }
    }

    /**
     * Metodo que crea el item  en la Cuenta Inventario
     * @param pDetail
     * @param company
     * @param ctipo
     * @param clinea
     * @param cclase
     * @param csubclase
     * @param ccuentaMovimiento
     * @param secuencia
     * @throws Exception
     */
    private void newCuentaInventario(Detail pDetail, Integer company, String ctipo, String clinea, String cclase, String csubclase, String ccuentaMovimiento, String secuencia) throws Exception {
        // Precondition: the request must carry table TCUENTAINVENTARIO with a record at index 0;
        // that one record supplies description, brand, unit and tax rates for every branch and
        // office.
        Table tablaTcuentaInventario = pDetail.findTableByName("TCUENTAINVENTARIO");
        Record registroInventario = tablaTcuentaInventario.findRecordByNumber(0);
        String descripcion = registroInventario.findFieldByName("DESCRIPCION").getStringValue();
        // Every new inventory record starts with version control 0.
        Integer versionControl = 0;
        TcountInveKey tcuentaInventarioMovimientoKey = new TcountInveKey(ApplicationDates.DEFAULT_EXPIRY_TIMESTAMP, company, ccuentaMovimiento);
        TcountInve validateItemMovimiento = (TcountInve) Helper.getBean(TcountInve.class, tcuentaInventarioMovimientoKey);
        if (validateItemMovimiento == null) {
            // Creation timestamp is taken from the database rather than the application clock.
            TcountInve tcuentaInventarioMovimiento = new TcountInve(tcuentaInventarioMovimientoKey, ctipo, descripcion, ApplicationDates.getDBTimestamp(), versionControl, "0", "1");
            tcuentaInventarioMovimiento.setClineaitem(clinea);
            tcuentaInventarioMovimiento.setCclaseitem(cclase);
            tcuentaInventarioMovimiento.setCsubclaseitem(csubclase);
            tcuentaInventarioMovimiento.setSecuencia(secuencia);
            // Brand, unit and the two tax rate codes are copied as strings from the same request
            // record as the description.
            tcuentaInventarioMovimiento.setCmarca(registroInventario.findFieldByName("CMARCA").getStringValue());
            tcuentaInventarioMovimiento.setCunidad(registroInventario.findFieldByName("CUNIDAD").getStringValue());
            tcuentaInventarioMovimiento.setCtarifaiva(registroInventario.findFieldByName("CTARIFAIVA").getStringValue());
            tcuentaInventarioMovimiento.setCtarifaice(registroInventario.findFieldByName("CTARIFAICE").getStringValue());
            Helper.save(tcuentaInventarioMovimiento);
        } else {
            // Unlike the other steps, an existing inventory record for this account at the default
            // expiry is an error (ITEM001 with the description), which stops the item creation for
            // this and all remaining pairs.
            throw new TorravioException("ITEM001", "El ITEM {0} YE FUE INGRESADO", new Object[] {descripcion});
        }
    }

    /**
     * Metodo que crea el item en la cuenta sub ID
     * @param company
     * @param ccuentaMovimiento
     * @throws Exception
     */
    private void newSubCuentaID(Integer company, String ccuentaMovimiento) throws Exception {
        // Subaccount number 0 is the only subaccount created for the item.
        TsubaccountidKey tsubcuentaMovimientoKey = new TsubaccountidKey(ccuentaMovimiento, company, 0);
        Tsubaccountid validateItemMovimiento = (Tsubaccountid) Helper.getBean(Tsubaccountid.class, tsubcuentaMovimientoKey);
        if (validateItemMovimiento == null) {
            Tsubaccountid tsubcuentaMovimiento = new Tsubaccountid(tsubcuentaMovimientoKey);
            Helper.save(tsubcuentaMovimiento);
        }
    }

    /**
     * Metodo que crea el item en la cuenta persona ID
     * @param company
     * @param ccuentaMovimiento
     * @throws Exception
     */
    private void newCuentasPersonaID(Integer company, String ccuentaMovimiento) throws Exception {
        // The company code fills both the first and third parts of the key.
        TpersonaccountidKey tcuentaPersonaMovimientoIdKey = new TpersonaccountidKey(company, ccuentaMovimiento, company);
        Tpersonaccountid validateItemMovimiento = (Tpersonaccountid) Helper.getBean(Tpersonaccountid.class, tcuentaPersonaMovimientoIdKey);
        if (validateItemMovimiento == null) {
            Tpersonaccountid tcuentaPersonaMovimientoId = new Tpersonaccountid(tcuentaPersonaMovimientoIdKey);
            Helper.save(tcuentaPersonaMovimientoId);
        }
    }

    /**
     * Metodo que crea el item en la cuenta persona
     * @param company
     * @param ccuentaMovimiento
     * @throws Exception
     */
    private void newCuentasPersona(Integer company, String ccuentaMovimiento) throws Exception {
        // Same key as the person account id plus the default expiry timestamp; the row is stamped
        // with the database time.
        TpersonaccountKey tcuentaPersonaMovimientoKey = new TpersonaccountKey(company, ccuentaMovimiento, ApplicationDates.DEFAULT_EXPIRY_TIMESTAMP, company);
        Tpersonaccount validateItemMovimiento = (Tpersonaccount) Helper.getBean(Tpersonaccount.class, tcuentaPersonaMovimientoKey);
        if (validateItemMovimiento == null) {
            Tpersonaccount tcuentaPersonaMovimiento = new Tpersonaccount(tcuentaPersonaMovimientoKey, ApplicationDates.getDBTimestamp());
            Helper.save(tcuentaPersonaMovimiento);
        }
    }

    /**
     * Metodo que crea el item en los saldos del inventario
     * @param pDetail
     * @param company
     * @param ccuentaMovimiento
     * @throws Exception
     */
    @SuppressWarnings("unchecked")
    private void newStockItem(Detail pDetail, Integer company, String ccuentaMovimiento) throws Exception {
        // One stock row per cellar returned for the company; each entry's toString value is used
        // as the cellar code.
        List<Object> obtainAllCellar = ItemsHelper.getInstance().obtainAllCellar(company);
        for (Object data : obtainAllCellar) {
            String cbodega = data.toString();
            TsaldInveKey tsaldosInventarioKey = new TsaldInveKey(company, ccuentaMovimiento, cbodega, ApplicationDates.DEFAULT_EXPIRY_TIMESTAMP);
            TsaldInve tsaldosInventarioMov = (TsaldInve) Helper.getBean(TsaldInve.class, tsaldosInventarioKey);
            // New rows start with quantity, three prices, minimum, maximum, reorder point and
            // balance all at zero.
            if (tsaldosInventarioMov == null) {
                TsaldInve tsaldosInventario = new TsaldInve(tsaldosInventarioKey, ApplicationDates.getDBTimestamp());
                tsaldosInventario.setCantidadactual(BigDecimal.ZERO);
                tsaldosInventario.setPrecio1(BigDecimal.ZERO);
                tsaldosInventario.setPrecio2(BigDecimal.ZERO);
                tsaldosInventario.setPrecio3(BigDecimal.ZERO);
                tsaldosInventario.setStockminimo(BigDecimal.ZERO);
                tsaldosInventario.setStockmaximo(BigDecimal.ZERO);
                tsaldosInventario.setPuntoreorden(BigDecimal.ZERO);
                tsaldosInventario.setSaldo(BigDecimal.ZERO);
                Helper.save(tsaldosInventario);
            } else {
                // An existing row is reset to zero in every field and updated, so re-creating an
                // item clears its stock and prices in every cellar.
                tsaldosInventarioMov.setCantidadactual(BigDecimal.ZERO);
                tsaldosInventarioMov.setPrecio1(BigDecimal.ZERO);
                tsaldosInventarioMov.setPrecio2(BigDecimal.ZERO);
                tsaldosInventarioMov.setPrecio3(BigDecimal.ZERO);
                tsaldosInventarioMov.setStockminimo(BigDecimal.ZERO);
                tsaldosInventarioMov.setStockmaximo(BigDecimal.ZERO);
                tsaldosInventarioMov.setPuntoreorden(BigDecimal.ZERO);
                tsaldosInventarioMov.setSaldo(BigDecimal.ZERO);
                Helper.update(tsaldosInventarioMov);
            }
        }
    }

    /**
     * Reverse has no effect: nothing written in executeNormal is undone here.
     */
    @Override
    public Detail executeReverse(Detail pDetail) throws Exception {
        return pDetail;
    }

}
