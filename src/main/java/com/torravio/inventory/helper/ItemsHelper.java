/*
 * Reads inventory reference data, stock and balance figures from the database, and issues and
 * formats document sequence numbers. Most methods fill a UtilHB or a native SQLQuery with one of
 * the query constants below, bind rows whose fhasta equals
 * ApplicationDates.DEFAULT_EXPIRY_TIMESTAMP, and turn a null result into zero, one or an empty
 * string. The description lookups load one bean by composite key through Helper.getBean, and the
 * cost-average methods divide a balance figure by a stock figure taken from the other methods.
 * Sequence numbers come from TpointInvencuenca rows, either locked inside the caller's session or
 * incremented in a separate session behind a ReferencesById wait, and the obtainNumberDocument
 * overloads turn them into document numbers. The only shared mutable state is the lazily created
 * singleton.
 */
package com.torravio.inventory.helper;

import com.torravio.common.ApplicationDates;
import com.torravio.common.BeanManager;
import com.torravio.common.Helper;
import com.torravio.common.conectivity.HbSession;
import com.torravio.common.exception.TorravioException;
import com.torravio.common.hb.UtilHB;
import com.torravio.dto.management.Detail;
import com.torravio.general.ReferencesById;
import com.torravio.hb.persistence.inventory.codBo.TcodeCeller;
import com.torravio.hb.persistence.inventory.codBo.TcodeCellerKey;
import com.torravio.hb.persistence.inventory.couIn.TcountInve;
import com.torravio.hb.persistence.inventory.couIn.TcountInveKey;
import com.torravio.hb.persistence.inventory.iteSC.TsubClassItem;
import com.torravio.hb.persistence.inventory.iteSC.TsubClassItemKey;
import com.torravio.hb.persistence.inventory.itemC.TclassItem;
import com.torravio.hb.persistence.inventory.itemC.TclassItemKey;
import com.torravio.hb.persistence.inventory.linIt.TlineItem;
import com.torravio.hb.persistence.inventory.linIt.TlineItemKey;
import com.torravio.hb.persistence.inventory.movIn.TmoveInve;
import com.torravio.hb.persistence.inventory.pInCu.TpointInvencuenca;
import com.torravio.hb.persistence.inventory.pInCu.TpointInvencuencaKey;
import com.torravio.hb.persistence.inventory.state.Tstateinventories;
import com.torravio.hb.persistence.inventory.state.TstateinventoriesKey;
import com.torravio.hb.persistence.inventory.typDo.TtypeDocuments;
import com.torravio.hb.persistence.inventory.typDo.TtypeDocumentsKey;
import com.torravio.hb.persistence.production.cCoC.TcCostCenter;
import com.torravio.hb.persistence.production.cCoC.TcCostCenterKey;
import com.torravio.hb.persistence.tax.rateIva.TrateIva;
import com.torravio.hb.persistence.tax.rateIva.TrateIvaKey;
import com.torravio.inventory.BalanceTypes;

import java.math.BigDecimal;
import java.sql.Date;
import java.text.MessageFormat;
import java.util.Calendar;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.hibernate.LockMode;
import org.hibernate.SQLQuery;
import org.hibernate.ScrollableResults;
import org.hibernate.Session;
import org.hibernate.Transaction;

/**
 * Declares no instance fields, so the single object from getInstance only gives access to the
 * methods; callers share nothing here but the static query text.
 */
public class ItemsHelper {

    /**
     * Stays null until the first getInstance call creates the object.
     */
    private static ItemsHelper instance = null;

    /**
     * These names must match the named parameters written inside the query strings; renaming one
     * without editing every query that uses it leaves that parameter unbound.
     */
    private static final String VCOMPANY = "vcompany";

    private static final String VFHASTA = "vfhasta";

    private static final String VCBODEGA = "vcbodega";

    private static final String VCCUENTA = "vccuenta";
    
    /**
     * Native SQL returning one row of [sum of quantities, sum of balances] for a single account.
     * The EXISTS subquery restricts SAL.CCUENTA to :vccuenta, and only rows with a positive
     * CANTIDADACTUAL are counted, so negative stock lines do not lower either total.
     */
    private final static String SQL_BALANCE_ITEM = "select  sum(SAL.CANTIDADACTUAL), SUM(SAL.SALDO) "
            + "from TSALDOSINVENTARIO SAL "
            + "where exists (select 1 "
            + "from TCUENTAINVENTARIO I "
            + "where I.CCUENTA=SAL.CCUENTA "
            + "and I.fhasta = :vfncfhasta "
            + " and I.ccuenta = :vccuenta "
            + "AND I.CPERSONA_COMPANIA = :vcpersona_compania)"
            + " and SAL.fhasta = :vfncfhasta"
            + " and SAL.CPERSONA_COMPANIA = :vcpersona_compania"
            + " and SAL.CANTIDADACTUAL>0";
    
    /**
     * Counts series rows of the given account and serial number that have estado and disponible
     * both '1' and belong to documents with type 'IS' and tipo_ref 'I' in cellars matching the
     * LIKE pattern.
     */
    private static final String HQL_VALIDATE_ITEMS_SERIES = "select count(*) from com.torravio.hb.persistence.inventory.serie.Tctransactionseries cs,"
            + "com.torravio.hb.persistence.inventory.serie.Tdtransactionseries ds where cs.pk.fhasta = :vfhasta and cs.cbodega like :vcbodega "
            + " and cs.pk.cpersona_compania = :vcpersona_compania and cs.tipo_ref = 'I' and cs.ctipodocumentoinventario = 'IS' and "
            + "ds.pk.fhasta = :vfhasta and ds.pk.cpersona_compania = :vcpersona_compania and ds.pk.numerodocumento = cs.pk.numerodocumento and "
            + "ds.pk.cperiodo = cs.pk.cperiodo and ds.estado = '1' and ds.disponible = '1' and ds.pk.ccuenta = :vccuenta and ds.numeroserie = :vnumeroserie order by ds.pk.ccuenta,ds.pk.contador";
    
    /**
     * For each account and cellar, picks the balance row with the latest fdesde strictly before
     * :vfdesde, a day-month-year string read through the 'dd-MM-yyyy' mask, and sums its quantity.
     * Only accounts with movimiento '1' whose line, class and subclass match the LIKE patterns are
     * counted.
     */
    private static final String SQL_STOCK_ITEM_INICIAL = "select sum(ts1.cantidadactual) FROM tsaldosinventario ts1, tcuentainventario ci where ts1.ccuenta like :vccuenta " +
            "and ts1.cpersona_compania = :vcpersona_compania and ts1.fdesde = (select max(ts2.fdesde) from tsaldosinventario ts2 where ts1.ccuenta = ts2.ccuenta and ts2.cpersona_compania = :vcpersona_compania "+
            "and ts1.cpersona_compania = ts2.cpersona_compania and ts1.cbodega = ts2.cbodega and trunc(fdesde) < to_timestamp(:vfdesde, 'dd-MM-yyyy') and ts2.cbodega like :vcbodega) " +
            "and ci.fhasta = :vfncfhasta " +
            "and ci.cpersona_compania = ts1.cpersona_compania " +
            "and ci.ccuenta = ts1.ccuenta " +
                "and ci.movimiento = '1' "+
            "and ci.clineaitem like :vclineaitem " +
            "and ci.cclaseitem like :vcclaseitem " +
            "and ci.csubclaseitem like :vcsubclaseitem";
    
    /**
     * Returns four sums in this order: reserved, available, total quantity and balance;
     * obtainStockByCellar(Integer, String) reads index 2, so a reordering of the select list
     * changes what it returns.
     */
    private static final String HQL_BALANCE_ITEM = "select sum(r.cantidad_reservada) as cantidad_reservada,"
            + "sum(r.cantidad_disponible) as cantidad_disponible,sum(r.cantidad_total) as cantidad_total, sum(r.saldo) as saldo "
            + "from com.torravio.hb.persistence.inventory.view.Vinventorybalances r "
            + "where r.pk.cpersona_compania = "
            + ":vcpersona_compania and r.pk.ccuenta like :vccuenta and r.pk.cbodega like :vcbodega";

    /**
     * Sums saldo across every cellar for the accounts matching the LIKE pattern.
     */
    private static final String HQL_BALANCE_ITEM_TOTAL = "select sum(saldo) "
            + "from com.torravio.hb.persistence.inventory.salIn.TsaldInve s "
            + "where s.pk.fhasta = :vfhasta and s.pk.ccuenta like :vccuenta and s.pk.cpersona_compania = :vcpersona_compania";
    
    /**
     * Same table as the total query, but the cellar is compared with equality and saldo is
     * selected without a sum.
     */
    private static final String HQL_BALANCE_ITEM_CELLAR = "select saldo "
            + "from com.torravio.hb.persistence.inventory.salIn.TsaldInve s "
            + "where s.pk.fhasta = :vfhasta and s.pk.ccuenta like :vccuenta and s.pk.cpersona_compania = :vcpersona_compania and s.pk.cbodega = :vcbodega";

    /**
     * Must keep the same shape as SQL_STOCK_ITEM_INICIAL; it differs only in summing saldo instead
     * of cantidadactual, so a filter changed in one and not the other makes quantity and value
     * disagree.
     */
    private static final String SQL_BALANCE_ITEM_INITIAL = "select sum(ts1.saldo) FROM tsaldosinventario ts1, tcuentainventario ci where ts1.ccuenta like :vccuenta " +
            "and ts1.cpersona_compania = :vcpersona_compania and ts1.fdesde = (select max(ts2.fdesde) from tsaldosinventario ts2 where ts1.ccuenta = ts2.ccuenta and ts2.cpersona_compania = :vcpersona_compania "+
            "and ts1.cpersona_compania = ts2.cpersona_compania and ts1.cbodega = ts2.cbodega and trunc(fdesde) < to_timestamp(:vfdesde, 'dd-MM-yyyy') and ts2.cbodega like :vcbodega) " +
            "and ci.fhasta = :vfncfhasta " +
            "and ci.cpersona_compania = ts1.cpersona_compania " +
            "and ci.ccuenta = ts1.ccuenta " +
                "and ci.movimiento = '1' "+
            "and ci.clineaitem like :vclineaitem " +
            "and ci.cclaseitem like :vcclaseitem " +
            "and ci.csubclaseitem like :vcsubclaseitem";
    
    /**
     * Reads from the financial Tbalance table, filtered by account, balance category and company.
     */
    private static final String HQL_SUM_BALANCE_ITEM = "select sum(saldomonedacuenta) "
            + "from com.torravio.hb.persistence.fin.Tbalance s "
            + "where s.pk.ccuenta = :vccuenta and s.pk.categoria = :vcategoria and s.pk.cpersona_compania = :vcpersona_compania "
            + "and s.pk.fhasta = :vfhasta";

    /**
     * Sums the quantities of all accounts in one cellar, with each quantity cast to long in the
     * query.
     */
    private static final String HQL_ITEMS = "select sum(cast(ib.cantidadactual as long)) from com.torravio.hb.persistence.inventory.salIn.TsaldInve ib " 
    + " where ib.pk.cpersona_compania = :vcompany and ib.pk.fhasta = :vfhasta and ib.pk.cbodega = :vcbodega";
    
    /**
     * Lists the account codes that have a balance row in the given cellar.
     */
    private static final String HQL_ITEMSBODEGA = "select ib.pk.ccuenta from com.torravio.hb.persistence.inventory.salIn.TsaldInve ib " 
        + " where ib.pk.cpersona_compania = :vcompany and ib.pk.fhasta = :vfhasta and ib.pk.cbodega = :vcbodega";
        
    /**
     * Single quantity of an account in one cellar; the account is matched with LIKE.
     */
    private static final String HQL_ITEMCANTIDADACTUAL = "select s.cantidadactual "
            + "from com.torravio.hb.persistence.inventory.salIn.TsaldInve s " 
            + " where s.pk.cpersona_compania = :vcompany and s.pk.fhasta = :vfhasta and s.pk.ccuenta like :vccuenta and s.pk.cbodega = :vcbodega";
    
    /**
     * Sums an account's quantity across all cellars.
     */
    private static final String HQL_ITEMCANTIDADTOTAL = "select sum(s.cantidadactual) " + "from com.torravio.hb.persistence.inventory.salIn.TsaldInve s "
            + " where s.pk.cpersona_compania = :vcompany and s.pk.fhasta = :vfhasta and s.pk.ccuenta like :vccuenta ";
    
    /**
     * Returns the stored counter plus one without changing it, so the result is only the number
     * the next increment would give.
     */
    private static final String HQL_SEQUENCEDOCUMENT = "select td.secuenciaactual + 1 "
            + "from com.torravio.hb.persistence.inventory.pInCu.TpointInvencuenca td "
            + " where td.pk.cpersona_compania = :vcompany and td.pk.cperiodo = :vperiod and td.pk.fhasta = :vfhasta "
            + "and td.pk.ctipodocumentoinventario = :vtipoDocumento  and td.pk.csucursal = :vsucursal "
            + "and td.pk.cpuntotrabajo = :vpuntotrabajo ";
    
    /**
     * Joins financial movements to inventory movements on document number and keeps each inventory
     * movement once.
     */
    private static final String HQL_DESCRIPCIONCELLARMESSAGE = "select distinct tmi "
            + "from com.torravio.hb.persistence.fin.Tmovement tm,com.torravio.hb.persistence.inventory.movIn.TmoveInve tmi "
            + "where tm.pk.numeromensaje = :vnumeromsj and tm.numerodocumento = tmi.pk.numerodocumento";
    
    /**
     * Returns the stored counter itself, unlike HQL_SEQUENCEDOCUMENT, which adds one.
     */
    private static final String HQL_CURRENTSEQUENCEDOCUMENT = "select td.secuenciaactual  "
            + "from com.torravio.hb.persistence.inventory.pInCu.TpointInvencuenca td "
            + " where td.pk.cpersona_compania = :vcompany and td.pk.cperiodo = :vperiod "
            + "and td.pk.fhasta = :vfhasta and td.pk.ctipodocumentoinventario = :vtipoDocumento  "
            + "and td.pk.csucursal = :vsucursal and td.pk.cpuntotrabajo = :vpuntotrabajo ";
    
    /**
     * Lists every cellar code of the company.
     */
    private static final String HQL_ALLCELLAR = "select b.pk.cbodega from com.torravio.hb.persistence.inventory.codBo.TcodeCeller b " 
        + "where b.pk.cpersona_compania = :vcompany and b.pk.fhasta = :vfhasta";
    
    /**
     * Selects the cellar flagged with principal = 1.
     */
    private static final String HQL_CELLARMAIN = "select b.pk.cbodega from com.torravio.hb.persistence.inventory.codBo.TcodeCeller b "
            + "where b.pk.cpersona_compania = :vcompany and b.pk.fhasta = :vfhasta and b.principal = 1";

    public static ItemsHelper getInstance() {
        // Locking on the class object makes the null check and the assignment atomic, so
        // concurrent first calls still create a single instance.
        synchronized (ItemsHelper.class) {

            if (instance == null) {
                instance = new ItemsHelper();
            }
            return instance;
        }
    }

    public Long obtainStockByCellar(String cbodega, Integer company) {
        UtilHB utilhb;
        utilhb = new UtilHB();
        utilhb.setSentence(HQL_ITEMS);
        utilhb.setInteger(VCOMPANY, company);
        utilhb.setTimestamp(VFHASTA, ApplicationDates.DEFAULT_EXPIRY_TIMESTAMP);
        utilhb.setString(VCBODEGA, cbodega);
        // The sum is null when the cellar has no balance rows, which is mapped to 0.
        Long stockItem = (Long) utilhb.getObject();
        return stockItem == null ? 0L : stockItem;
    }
    
    @SuppressWarnings("unchecked")
    public List<Object> obtainItemsCellar(String cbodega, Integer company) {
        UtilHB utilhb;
        utilhb = new UtilHB();
        utilhb.setSentence(HQL_ITEMSBODEGA);
        utilhb.setInteger(VCOMPANY, company);
        utilhb.setTimestamp(VFHASTA, ApplicationDates.DEFAULT_EXPIRY_TIMESTAMP);
        utilhb.setString(VCBODEGA, cbodega);
        return utilhb.getList(false);
    }

    /**
     * The argument order tells this overload apart from obtainStockByCellar(String, Integer): this
     * one reads the balances view and returns a BigDecimal.
     */
    public BigDecimal obtainStockByCellar(Integer company, String cbodega) throws Exception {
        // Appending "%" turns the cellar code into a prefix match, so "B1" also covers "B10"; the
        // account pattern "%" matches every account.
        cbodega = cbodega.concat("%");
        String ccuenta = "%";
        UtilHB utilhb;
        utilhb = new UtilHB();
        utilhb.setSentence(HQL_BALANCE_ITEM);
        utilhb.setInteger("vcpersona_compania", company);
        utilhb.setString(VCCUENTA, ccuenta);
        utilhb.setString(VCBODEGA, cbodega);
        BigDecimal result = BigDecimal.ZERO;
        List<Object[]> lista = (List<Object[]>) utilhb.getList(true);
        for (Object[] data : lista) {
            // Keeps the total quantity column of the last row read; with no rows the result stays
            // zero.
            result = (BigDecimal) data[2];
        }
        return result == null ? BigDecimal.ZERO : result;
    }
    
    public Long obtainSequenceDocument(String typeDocument,Integer branch,String pointjob,Integer company,String period) {
        UtilHB utilhb;
        utilhb = new UtilHB();
        utilhb.setSentence(HQL_SEQUENCEDOCUMENT);
        utilhb.setInteger(VCOMPANY, company);
        utilhb.setString("vperiod", period);
        utilhb.setTimestamp(VFHASTA, ApplicationDates.DEFAULT_EXPIRY_TIMESTAMP);
        utilhb.setString("vtipoDocumento", typeDocument);
        utilhb.setInteger("vsucursal",branch);
        utilhb.setString("vpuntotrabajo",pointjob);
        Long sequenceDocument = (Long) utilhb.getObject();
        // A missing sequence row gives 1, so a document type that has never been numbered starts
        // at one.
        return sequenceDocument == null ? 1L : sequenceDocument;
    }

    public BigDecimal obtainStockItemCellar(Integer company, String ccuenta, String cbodega) {
        // The account code becomes a prefix, so the quantity of any account whose code starts with
        // it is matched as well.
        ccuenta = ccuenta.concat("%");
        UtilHB utilhb = new UtilHB();
        utilhb.setSentence(HQL_ITEMCANTIDADACTUAL);
        utilhb.setInteger(VCOMPANY, company);
        utilhb.setTimestamp(VFHASTA, ApplicationDates.DEFAULT_EXPIRY_TIMESTAMP);
        utilhb.setString(VCCUENTA, ccuenta);
        utilhb.setString(VCBODEGA, cbodega);
        BigDecimal stockItem = (BigDecimal) utilhb.getObject();
        return stockItem == null ? BigDecimal.ZERO : stockItem;
    }
    
    public BigDecimal obtainStockItemTotal(Integer company, String ccuenta) {
        UtilHB utilhb = new UtilHB();
        // Prefix match here too; obtainCostAverageTotal depends on this and getBalanceItemTotal
        // using the same pattern so numerator and denominator cover the same accounts.
        ccuenta = ccuenta.concat("%");
        utilhb.setSentence(HQL_ITEMCANTIDADTOTAL);
        utilhb.setInteger(VCOMPANY, company);
        utilhb.setTimestamp(VFHASTA, ApplicationDates.DEFAULT_EXPIRY_TIMESTAMP);
        utilhb.setString(VCCUENTA, ccuenta);
        BigDecimal stockItem = (BigDecimal) utilhb.getObject();
        return stockItem == null ? BigDecimal.ZERO : stockItem;
    }
    
    public String obtainDescriptionItem(String ccuenta, Integer company) {
        TcountInveKey itemKey = new TcountInveKey(ApplicationDates.DEFAULT_EXPIRY_TIMESTAMP, company, ccuenta);
        TcountInve item = (TcountInve) Helper.getBean(TcountInve.class, itemKey);
        // Returns an empty string rather than null when the account does not exist.
        String descripcionItem = "";
        if (item != null) {
            descripcionItem = item.getDescripcion();
        }
        return descripcionItem;
    }

    /**
     * Two lookups: the account gives its line code, which keys the line; either lookup missing
     * gives an empty string.
     */
    public String getDescriptionLineItem(Integer company, String ccuenta) {
        TcountInveKey tcuentaInventarioKey = new TcountInveKey(ApplicationDates.DEFAULT_EXPIRY_TIMESTAMP, company, ccuenta);
        TcountInve tcuentaInventario = (TcountInve) Helper.getBean(TcountInve.class, tcuentaInventarioKey);
        if (tcuentaInventario != null) {
            TlineItemKey tlineaItemKey = new TlineItemKey(ApplicationDates.DEFAULT_EXPIRY_TIMESTAMP, company, tcuentaInventario.getClineaitem());
            TlineItem tlineaItem = (TlineItem) Helper.getBean(TlineItem.class, tlineaItemKey);
            if (tlineaItem != null) {
                return tlineaItem.getDescripcion();
            } else {
                return "";
            }
        }
        return "";
    }

    public String getDescriptionClassItem(Integer company, String ccuenta) {
        TcountInveKey tcuentaInventarioKey = new TcountInveKey(ApplicationDates.DEFAULT_EXPIRY_TIMESTAMP, company, ccuenta);
        TcountInve tcuentaInventario = (TcountInve) Helper.getBean(TcountInve.class, tcuentaInventarioKey);
        if (tcuentaInventario != null) {
            // The class key needs the account's line code as well as its class code, because class
            // codes are only unique within a line.
            TclassItemKey tclasesItemKey = new TclassItemKey(tcuentaInventario.getClineaitem(), ApplicationDates.DEFAULT_EXPIRY_TIMESTAMP, company,
                    tcuentaInventario.getCclaseitem());
            TclassItem tclasesItem = (TclassItem) Helper.getBean(TclassItem.class, tclasesItemKey);
            if (tclasesItem != null) {
                return tclasesItem.getDescripcion();
            } else {
                return "";
            }
        }
        return "";
    }

    public String getDescriptionSubClassItem(Integer company, String ccuenta) {
        TcountInveKey tcuentaInventarioKey = new TcountInveKey(ApplicationDates.DEFAULT_EXPIRY_TIMESTAMP, company, ccuenta);
        TcountInve tcuentaInventario = (TcountInve) Helper.getBean(TcountInve.class, tcuentaInventarioKey);
        if (tcuentaInventario != null) {
            // The subclass key takes line, class and subclass from the account, so all three
            // levels must exist for a description.
            TsubClassItemKey tsubclasesItemKey = new TsubClassItemKey(tcuentaInventario.getClineaitem(), ApplicationDates.DEFAULT_EXPIRY_TIMESTAMP, company,
                    tcuentaInventario.getCclaseitem(), tcuentaInventario.getCsubclaseitem());
            TsubClassItem tsubclasesItem = (TsubClassItem) Helper.getBean(TsubClassItem.class, tsubclasesItemKey);
            if (tsubclasesItem != null) {
                return tsubclasesItem.getDescripcion();
            } else {
                return "";
            }
        }
        return "";
    }
    
    @SuppressWarnings("unchecked")
    public List<TmoveInve> obtainCellar(String mensaje){
        UtilHB utilhb = new UtilHB();
        utilhb.setSentence(HQL_DESCRIPCIONCELLARMESSAGE);
        utilhb.setString("vnumeromsj", mensaje);
        // The message number is bound as a string and matched on Tmovement.numeromensaje.
        return utilhb.getList();
    }
    
    public String obtainDescriptionCellar(String cbodega, Integer company) {
        TcodeCellerKey bodegaKey = new TcodeCellerKey(company, cbodega, ApplicationDates.DEFAULT_EXPIRY_TIMESTAMP);
        TcodeCeller bodega = (TcodeCeller) Helper.getBean(TcodeCeller.class, bodegaKey);
        // Empty string when the cellar is not found.
        String descripcionBodega = "";
        if (bodega != null) {
            descripcionBodega = bodega.getDescripcion();
        }
        return descripcionBodega;
    }
    
    public Long obtainCurrentSequenceDocument(String typeDocument,Integer branch,String pointjob,Integer company,String period) {
        UtilHB utilhb;
        utilhb = new UtilHB();
        utilhb.setSentence(HQL_CURRENTSEQUENCEDOCUMENT);
        utilhb.setInteger(VCOMPANY, company);
        utilhb.setString("vperiod", period);
        utilhb.setTimestamp(VFHASTA, ApplicationDates.DEFAULT_EXPIRY_TIMESTAMP);
        utilhb.setString("vtipoDocumento", typeDocument);
        utilhb.setInteger("vsucursal",branch);
        utilhb.setString("vpuntotrabajo",pointjob);
        Long sequenceDocument = (Long) utilhb.getObject();
        // A missing row and a row whose counter is 1 both give 1, so callers cannot tell them
        // apart from this value.
        return sequenceDocument == null ? 1L : sequenceDocument;
    }
    
    @SuppressWarnings("unchecked")
    public List<Object> obtainAllCellar(Integer company) {
        UtilHB utilhb;
        utilhb = new UtilHB();
        utilhb.setSentence(HQL_ALLCELLAR);
        utilhb.setInteger(VCOMPANY, company);
        utilhb.setTimestamp(VFHASTA, ApplicationDates.DEFAULT_EXPIRY_TIMESTAMP);
        // Codes are returned in whatever order the query yields; it has no order by.
        return utilhb.getList(false);
    }

    /**
     * Increments secuenciaactual on the bean returned for the key and returns the new value. The
     * row is read with a write lock held to the end of the request, so another request drawing
     * from it waits for that end and then reads the number drawn. Unlike the Detail overload, this
     * one throws DIB001 when the row is missing instead of creating it.
     */
    public Long obtainSequenceDocument(Integer company,String pointJob, Integer branch, String typeDocument,String period, String user) {
        // The key has no month, so every month of one period shares this counter row.
        TpointInvencuencaKey tsecuenciaKey = new TpointInvencuencaKey(company, pointJob, branch, typeDocument, ApplicationDates.DEFAULT_EXPIRY_TIMESTAMP,
                period);
        // PESSIMISTIC_WRITE asks the database for a row lock on the read, and the object comes
        // back attached to the caller's session.
        TpointInvencuenca tsecuencia = (TpointInvencuenca) Helper.getSession().get(TpointInvencuenca.class, tsecuenciaKey, LockMode.PESSIMISTIC_WRITE);
        Long secuencia = 1L;
        if (tsecuencia != null) {
            secuencia = tsecuencia.getSecuenciaactual();
            secuencia++;
            // No save or update is called; the new value reaches the database through Hibernate
            // dirty checking when the caller's session is flushed, so the number is only kept if
            // that work commits.
            tsecuencia.setSecuenciaactual(secuencia);
            return secuencia;
        } else {
            throw new TorravioException("DIB001", "NO EXISTE SECUENCIA PARA EL TIPO DE DOCUMENTO {0} EN LA SUCURSAL {1} PUNTO DE TRABAJO {2} PERIODO {3}",
                    new Object[] { typeDocument, branch, pointJob, period });
        }
    }
    
    public String obtainNumberDocument(Long sequence, String typeDocument, Integer branch, String pointJob) {
        // Concatenar ceros número documento
        String sequenceString = sequence.toString();
        // Left-pads the sequence to nine digits; a longer value makes the repeat count negative,
        // StringUtils.repeat then returns an empty string, and the number is kept whole.
        String sequenceDocument = (StringUtils.repeat("0", 9 - sequenceString.length())).concat(sequenceString);
        // Concatenar ceros sucursal
        String sucursal = branch.toString();
        // Pads the branch to three digits, for example 7 becomes "007".
        sucursal = (StringUtils.repeat("0", 3 - sucursal.length())).concat(sucursal);
        // Concatenar ceros punto de trabajo
        pointJob = (StringUtils.repeat("0", 3 - pointJob.length())).concat(pointJob);
        // Example: type "FA", branch 7, point "5", sequence 42 give "FA-007-005-000000042".
        return MessageFormat.format("{0}-{1}-{2}-{3}", typeDocument, sucursal, pointJob, sequenceDocument);
    }
    
    /**
     * Uses the ADQCON category of BalanceTypes and the exact account code, with no wildcard.
     */
    public BigDecimal obtainSumBalanceItem(String ccuenta, Integer company) throws Exception {
        UtilHB utilhb = new UtilHB();
        utilhb.setSentence(HQL_SUM_BALANCE_ITEM);
        utilhb.setInteger(VCOMPANY, company);
        utilhb.setString(VCCUENTA, ccuenta);
        utilhb.setString("vcategoria", BalanceTypes.ADQCON.getCategory());
        utilhb.setInteger("vcpersona_compania", company);
        utilhb.setTimestamp(VFHASTA, ApplicationDates.DEFAULT_EXPIRY_TIMESTAMP);
        BigDecimal balance = (BigDecimal) utilhb.getObject();
        return balance == null ? BigDecimal.ZERO : balance;
    }
    
    public BigDecimal getBalanceItemTotal(Integer company, String ccuenta) throws Exception {
        // Prefix match, the same pattern obtainStockItemTotal builds for the same account.
        ccuenta = ccuenta.concat("%");
        UtilHB utilhb;
        utilhb = new UtilHB();
        utilhb.setSentence(HQL_BALANCE_ITEM_TOTAL);
        utilhb.setTimestamp(VFHASTA, ApplicationDates.DEFAULT_EXPIRY_TIMESTAMP);
        utilhb.setString(VCCUENTA, ccuenta);
        utilhb.setInteger("vcpersona_compania", company);
        BigDecimal balance = (BigDecimal) utilhb.getObject();
        return balance == null ? BigDecimal.ZERO : balance;
    }
    
    /**
     * The account is a prefix pattern while the cellar must match exactly.
     */
    public BigDecimal getBalanceItemCellar(Integer company, String ccuenta, String cbodega) throws Exception {
        ccuenta = ccuenta.concat("%");
        UtilHB utilhb;
        utilhb = new UtilHB();
        utilhb.setSentence(HQL_BALANCE_ITEM_CELLAR);
        utilhb.setTimestamp(VFHASTA, ApplicationDates.DEFAULT_EXPIRY_TIMESTAMP);
        utilhb.setString(VCCUENTA, ccuenta);
        utilhb.setInteger("vcpersona_compania", company);
        utilhb.setString(VCBODEGA, cbodega);
        BigDecimal balance = (BigDecimal) utilhb.getObject();
        return balance == null ? BigDecimal.ZERO : balance;
    }
    
    /**
     * The LIKE arguments are bound as given, so callers pass their own wildcards, for example "%"
     * to include all lines, classes or subclasses.
     */
    public BigDecimal getStockItemInitial(Integer company, String ccuenta, String cbodega, String fdesde, String clineaitem, String cclaseitem, String csubclaseitem){
        Session session = Helper.getSession();
        SQLQuery sqlQuery = session.createSQLQuery(SQL_STOCK_ITEM_INICIAL);
        sqlQuery.setString(VCCUENTA, ccuenta);
        sqlQuery.setInteger("vcpersona_compania", company);
        sqlQuery.setString("vfdesde", fdesde);
        sqlQuery.setString(VCBODEGA, cbodega);
        sqlQuery.setString("vclineaitem", clineaitem);
        sqlQuery.setString("vcclaseitem", cclaseitem);
        sqlQuery.setString("vcsubclaseitem", csubclaseitem);
        sqlQuery.setTimestamp("vfncfhasta", ApplicationDates.DEFAULT_EXPIRY_TIMESTAMP);
        // The aggregate query has no group by, so it yields a single row whose only column is the
        // sum.
        ScrollableResults resultado = sqlQuery.scroll();
        BigDecimal balanceItemInicial = BigDecimal.ZERO;
        // The first row is read directly; a null sum, when no balance row qualifies, becomes zero
        // on return.
        resultado.next();
        balanceItemInicial = (BigDecimal) resultado.get(0);
        resultado.close();
        return balanceItemInicial == null ? BigDecimal.ZERO : balanceItemInicial;
    }
    
    /**
     * Same steps as getStockItemInitial but over SQL_BALANCE_ITEM_INITIAL, giving the money value
     * instead of the quantity.
     */
    public BigDecimal getBalanceItemInitial(Integer company, String ccuenta, String cbodega, String fdesde, String clineaitem, String cclaseitem, String csubclaseitem){
        Session session = Helper.getSession();
        SQLQuery sqlQuery = session.createSQLQuery(SQL_BALANCE_ITEM_INITIAL);
        sqlQuery.setString(VCCUENTA, ccuenta);
        sqlQuery.setInteger("vcpersona_compania", company);
        sqlQuery.setString("vfdesde", fdesde);
        sqlQuery.setString(VCBODEGA, cbodega);
        sqlQuery.setString("vclineaitem", clineaitem);
        sqlQuery.setString("vcclaseitem", cclaseitem);
        sqlQuery.setString("vcsubclaseitem", csubclaseitem);
        sqlQuery.setTimestamp("vfncfhasta", ApplicationDates.DEFAULT_EXPIRY_TIMESTAMP);
        ScrollableResults resultado = sqlQuery.scroll();
        BigDecimal balanceItemInicial = BigDecimal.ZERO;
        resultado.next();
        balanceItemInicial = (BigDecimal) resultado.get(0);
        resultado.close();
        return balanceItemInicial == null ? BigDecimal.ZERO : balanceItemInicial;
    }
    
    /**
     * Average unit cost across all cellars: total balance divided by total quantity for the same
     * account prefix.
     */
    public BigDecimal obtainCostAverageTotal(Integer company, String ccuenta) throws Exception {
        BigDecimal balance = ItemsHelper.getInstance().getBalanceItemTotal(company, ccuenta);
        BigDecimal stockTotalItem = ItemsHelper.getInstance().obtainStockItemTotal(company, ccuenta);
        // Zero or negative stock returns zero instead of dividing, which avoids an
        // ArithmeticException on zero.
        if (stockTotalItem.compareTo(BigDecimal.ZERO) > 0) {
            // Example: balance 100 and stock 3 give 33.333333.
            return balance.divide(stockTotalItem, 6, BigDecimal.ROUND_HALF_UP); //REDONDEO EN 6 CEROS
        } else {
            return BigDecimal.ZERO;
        }
    }
    
    /**
     * Per-cellar version of the average; it rounds to two decimals, not six.
     */
    public BigDecimal obtainCostAverageCellar(Integer company, String ccuenta, String cbodega) throws Exception {
        BigDecimal balance = ItemsHelper.getInstance().getBalanceItemCellar(company, ccuenta,cbodega);
        BigDecimal stockTotalItem = ItemsHelper.getInstance().obtainStockItemCellar(company, ccuenta,cbodega);
        if (stockTotalItem.compareTo(BigDecimal.ZERO) > 0) {
            // Example: balance 100 and stock 3 give 33.33.
            return balance.divide(stockTotalItem, 2, BigDecimal.ROUND_HALF_UP); //redondeo en 2 ceros.
        } else {
            return BigDecimal.ZERO;
        }
    }
    
    public String obtainCellarMain(Integer company) {
        UtilHB utilhb;
        utilhb = new UtilHB();
        utilhb.setSentence(HQL_CELLARMAIN);
        utilhb.setInteger(VCOMPANY, company);
        utilhb.setTimestamp(VFHASTA, ApplicationDates.DEFAULT_EXPIRY_TIMESTAMP);
        String cbodega = (String) utilhb.getObject();
        // A company without a principal cellar throws BOD001 instead of returning null.
        if (cbodega == null) {
            throw new TorravioException("BOD001", "NO SE ENCUENTRA LA BODEGA PRINCIPAL", new Object[] {});
        }
        return cbodega;
    }

    public String obtainCodeIVARate(Integer company, String ccuenta) {
        String ctarifaiva;
        TcountInveKey ccuentakey = new TcountInveKey(ApplicationDates.DEFAULT_EXPIRY_TIMESTAMP, company, ccuenta);
        TcountInve ccuentainventario = (TcountInve) Helper.getBean(TcountInve.class, ccuentakey);
        ctarifaiva = null;
        if (ccuentainventario != null) {
            // Returns null when the account is missing, so obtainIVARatePercentage then receives a
            // null rate code.
            ctarifaiva = ccuentainventario.getCtarifaiva();
        }
        return ctarifaiva;
    }

    public BigDecimal obtainIVARatePercentage(String ctarifaiva) {
        BigDecimal porcentajetarifaiva;
        TrateIvaKey ctarifaivaKey = new TrateIvaKey(ctarifaiva, ApplicationDates.DEFAULT_EXPIRY_TIMESTAMP);
        TrateIva ctarifaivainventario = (TrateIva) Helper.getBean(TrateIva.class, ctarifaivaKey);
        // Zero when no rate row matches the code.
        porcentajetarifaiva = BigDecimal.ZERO;
        if (ctarifaivainventario != null) {
            porcentajetarifaiva = ctarifaivainventario.getPorcentajetarifaiva();
        }
        return porcentajetarifaiva;
    }

    public String obtainDescriptionTransactionType(String statusTransaction) {
        // Unlike the other description lookups this one returns null, not an empty string, when
        // nothing is found.
        String description = null;
        TstateinventoriesKey tstatusTransaccionKey = new TstateinventoriesKey(statusTransaction, ApplicationDates.DEFAULT_EXPIRY_TIMESTAMP);
        Tstateinventories tstatusTransaccion = (Tstateinventories) Helper.getBean(Tstateinventories.class, tstatusTransaccionKey);
        if (tstatusTransaccion != null) {
            description = tstatusTransaccion.getDescripcion();
        }
        return description;
    }
    
    public Boolean obtainTypeDocumentAffectsInventory(String clanguage, String typeDocument) {
        TtypeDocumentsKey tipoDocumentoKey = new TtypeDocumentsKey(clanguage, ApplicationDates.DEFAULT_EXPIRY_TIMESTAMP, typeDocument);
        TtypeDocuments tipoDocumento = (TtypeDocuments) Helper.getBean(TtypeDocuments.class, tipoDocumentoKey);
        if (tipoDocumento != null) {
            // Only a found type whose afectainventario is not "1" gives false; a missing type
            // gives true.
            if (!"1".equals(tipoDocumento.getAfectainventario()))
                return false;
        }
        return true;
    }
    
    public String obtainCodeBank(String numcuenta,Integer company,Integer branch,String pointJob) {
        UtilHB utilhb = new UtilHB();
        // Distinct bank codes of checkbooks for the account number within the given branch and
        // work point.
        utilhb.setSentence("select distinct(tchb.pk.ccodigobanco) "
                + "from com.torravio.hb.persistence.inventory.bank.Tbankaccountcheckbook tchb "
                + "where tchb.pk.cpersona_compania = :vcompany "
                + "and tchb.pk.csucursal = :vsucursal and tchb.pk.cpuntotrabajo = :vptotrabajo and tchb.pk.numerocuenta = :vccuenta "
                + "and tchb.pk.fhasta = :vfhasta");
        utilhb.setString("vccuenta",numcuenta);
        utilhb.setInteger("vcompany",company);
        utilhb.setInteger("vsucursal",branch);
        utilhb.setString("vptotrabajo",pointJob);
        utilhb.setTimestamp("vfhasta", ApplicationDates.DEFAULT_EXPIRY_TIMESTAMP);
        return (String) utilhb.getObject();
    }
    
    public String obtainNumberDocumentCheks(Long sequence, String typeDocument, String pointJob,String establecimiento,String ccodigobanco) {
        // Concatenar ceros número documento
        String sequenceString = sequence.toString();
        String sequenceDocument = (StringUtils.repeat("0", 9 - sequenceString.length())).concat(sequenceString);
        // Example: type "CH", bank "B", establishment "001", sequence 42 give
        // "CH-B-001-000000042"; unlike obtainNumberDocument, no other part is padded.
        return MessageFormat.format("{0}-{1}-{2}-{3}", typeDocument, ccodigobanco, establecimiento, sequenceDocument);
    }
    
    public boolean validateItemsSeries(Integer company, String ccuenta,String numeroserie,String cbodega) {
        // Cellar prefix match, so serials in any cellar whose code starts with the argument count.
        cbodega = cbodega.concat("%");
        UtilHB utilhb = new UtilHB();
        utilhb.setSentence(HQL_VALIDATE_ITEMS_SERIES);
        utilhb.setTimestamp(VFHASTA, ApplicationDates.DEFAULT_EXPIRY_TIMESTAMP);
        utilhb.setInteger("vcpersona_compania", company);
        utilhb.setString(VCCUENTA, ccuenta);
        utilhb.setString("vnumeroserie",numeroserie);
        utilhb.setString(VCBODEGA,cbodega);
        // At least one available series row returns true.
        if ((Long)utilhb.getObject() <= 0) {
            return false;
        }
        return true;
    }
    
    public String getDescriptionCenterCost(Integer company,String ccentrocosto) {
        // Empty string when the cost center is not found.
        String descripcionCenterCost = "";
        TcCostCenterKey tcenterCostKey = new TcCostCenterKey(ApplicationDates.DEFAULT_EXPIRY_TIMESTAMP, company, ccentrocosto);
        
        TcCostCenter tcenterCost = (TcCostCenter) Helper.getBean(TcCostCenter.class, tcenterCostKey);
        if (tcenterCost != null) {
            descripcionCenterCost = tcenterCost.getDescripcion();
        }

        return descripcionCenterCost;
    }
    
    public BigDecimal obtainCostAverageTotaProduction(Integer company, String ccuenta) throws Exception {
        Object[] stockAndBalance = ItemsHelper.getInstance().obtainStockItemTotalProd(company, ccuenta);
        // Index 1 is the balance sum and index 0 the quantity sum, the column order of
        // SQL_BALANCE_ITEM; each is converted because native SQL may return a numeric type other
        // than BigDecimal.
        BigDecimal balance = (BigDecimal) BeanManager.convertObject(stockAndBalance[1], BigDecimal.class);
        BigDecimal stockTotalItem = (BigDecimal) BeanManager.convertObject(stockAndBalance[0], BigDecimal.class);
        balance = (balance == null ? BigDecimal.ZERO : balance);
        stockTotalItem = (stockTotalItem == null ? BigDecimal.ZERO : stockTotalItem);

        // Only positively counted stock enters both sums, so the average covers lines with
        // quantity above zero; zero stock returns zero.
        if (stockTotalItem.compareTo(BigDecimal.ZERO) > 0) {
            return balance.divide(stockTotalItem, 6, BigDecimal.ROUND_HALF_UP); //REDONDEO EN 6 CEROS
        } else {
            return BigDecimal.ZERO;
        }
    }
    
    public Object[] obtainStockItemTotalProd(Integer company, String ccuenta) {
        Session session = Helper.getSession();
        // The account is bound exactly, without the "%" the other stock methods append.
        SQLQuery sqlQuery = session.createSQLQuery(SQL_BALANCE_ITEM);
        sqlQuery.setInteger("vcpersona_compania", company);
        sqlQuery.setString(VCCUENTA, ccuenta);
        sqlQuery.setTimestamp("vfncfhasta", ApplicationDates.DEFAULT_EXPIRY_TIMESTAMP);
        // An aggregate without group by returns exactly one row, so get(0) is that row of two
        // sums.
        return (Object[])sqlQuery.list().get(0);
    }
    
    public String getCurrentMonth(){
        // Takes the date from ApplicationDates.getDBDate rather than the local clock.
        Date current_date = ApplicationDates.getDBDate(); 
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(current_date);
        // Calendar.MONTH is zero-based, so the next line adds one.
        Integer monthNumeric =  calendar.get(Calendar.MONTH);
        monthNumeric = monthNumeric + 1;
        // Pads to two digits: 3 becomes "03", 11 stays "11".
        return StringUtils.repeat("0", 2 - monthNumeric.toString().length()).concat(monthNumeric.toString());
    }
    
    public Long obtainSequenceDocument(Integer company,String pointJob, Integer branch, String typeDocument,String period, String user,String month,Detail pDetail) throws Exception{
        // Each required argument is checked first and fails with DIB001 and its own message before
        // anything is locked or opened.
        if (company == null) {
            throw new TorravioException("DIB001", "LA COMPANIA NO TIENE VALOR", new Object[] {});
            
        }
        if (pointJob == null || pointJob.equals("")) {
            throw new TorravioException("DIB001", "EL PUNTO DE TRABAJO NO TIENE VALOR", new Object[] {});
        }
        if (branch == null) {
            throw new TorravioException("DIB001", "LA OFICINA NO TIENE VALOR", new Object[] {});
            
        }
        if (typeDocument == null || typeDocument.equals("")) {
            throw new TorravioException("DIB001", "EL TIPO DE DOCUMENTO NO TIENE VALOR", new Object[] {});
        }
        if (period == null || period.equals("")) {
            throw new TorravioException("DIB001", "EL PERIODO NO TIENE VALOR", new Object[] {});
        }
        if (month == null || month.equals("")) {
            throw new TorravioException("DIB001", "EL MES NO TIENE VALOR", new Object[] {});
        }
        
        // A FECHACONTABLE value in the detail overrides the period and month arguments with its
        // year and two-digit month.
        Date fechacontable = pDetail.findFieldByNameCreate("FECHACONTABLE").getRealDateValue();
        if (fechacontable != null) {
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(fechacontable);
            Integer calendarYEAR = calendar.get(Calendar.YEAR);
            Integer calendarMONTH = calendar.get(Calendar.MONTH);
            calendarMONTH = calendarMONTH + 1;
            // Example: an accounting date in month index 2 gives month "03" and the year as
            // period.
            period = calendarYEAR.toString();
            month = StringUtils.repeat("0", 2 - calendarMONTH.toString().length()).concat(calendarMONTH.toString());
        }
        
        Long secuencia = 1L;
        // The key joins company, type, branch, point, period and month with no separators; the
        // month only enters this key, not the database row key built below.
        String keyTypeDocumentInventory = String.valueOf(company).concat(typeDocument).concat(branch.toString()).concat(pointJob).concat(period).concat(month);
        // wait while another process holds the sequence for this key
        boolean banderaSecuencia = ReferencesById.isValidProcess(keyTypeDocumentInventory);
        // The loop only ends when isValidProcess returns true for the key; between checks it waits
        // on the object ReferencesById holds for that key.
        while (!banderaSecuencia) {
            Object objSecuencia = ReferencesById.obtainObjectReference(keyTypeDocumentInventory);
            ReferencesById.lockMap(objSecuencia);
            banderaSecuencia = ReferencesById.isValidProcess(keyTypeDocumentInventory);
        }

        if (banderaSecuencia) {
            // A separately opened session and transaction commit the increment on their own,
            // independent of any transaction the caller holds.
            Session session = HbSession.getInstance().forceOpenSession();
            Transaction trx = session.beginTransaction();
            try {
                
                TpointInvencuencaKey tsecuenciaKey = new TpointInvencuencaKey(company, pointJob, branch, typeDocument,  
                        ApplicationDates.DEFAULT_EXPIRY_TIMESTAMP, period);
                
                // Read without a database lock; exclusion between callers relies on the
                // ReferencesById key wait above.
                TpointInvencuenca tsecuencia = (TpointInvencuenca) session.get(TpointInvencuenca.class, tsecuenciaKey);
                if (tsecuencia != null) {
                    secuencia = tsecuencia.getSecuenciaactual();
                    secuencia++;
                    tsecuencia.setSecuenciaactual(secuencia);
                    // update is called explicitly so the changed counter is written when this
                    // transaction commits.
                    session.update(tsecuencia);
                } else {                                        
                    // A missing row is created with counter 1, so the first number issued for a
                    // new key is 1.
                    TpointInvencuenca newTsecuencia = new TpointInvencuenca(tsecuenciaKey, ApplicationDates.getDBTimestamp());
                    newTsecuencia.setSecuenciaactual(secuencia);
                    session.save(newTsecuencia);
                }
                // Committed before the finally block, so trx.isActive is false there on success
                // and no rollback happens.
                trx.commit();
            } finally {
                // A transaction still active here means the body threw: it is rolled back, so no
                // partial increment is committed.
                try {
                    if (trx.isActive()) {
                        trx.rollback();
                    }
                } finally {
                    // The reference is removed in an inner finally, so it is released even if the
                    // rollback throws; otherwise waiters on this key would keep looping.
                    ReferencesById.removeReference(keyTypeDocumentInventory);
                    session.close();
                }                
            }
        }
        return secuencia;
    }
    
    public String obtainNumberDocument(Long sequence, String typeDocument, Integer branch, String pointJob, String month,String period,
            Detail pDetail) throws Exception {
        // Applies the same FECHACONTABLE override as the Detail overload of
        // obtainSequenceDocument, so the number carries the same period and month used for the
        // lock key.
        Date fechacontable = pDetail.findFieldByNameCreate("FECHACONTABLE").getRealDateValue();
        if (fechacontable != null) {
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(fechacontable);
            Integer calendarYEAR = calendar.get(Calendar.YEAR);
            Integer calendarMONTH = calendar.get(Calendar.MONTH);
            calendarMONTH = calendarMONTH + 1;
            period = calendarYEAR.toString();
            month = StringUtils.repeat("0", 2 - calendarMONTH.toString().length()).concat(calendarMONTH.toString());
        }

        // Concatenar ceros número documento
        String sequenceString = sequence.toString();
        // Pads the sequence to five digits here, not nine.
        String sequenceDocument = (StringUtils.repeat("0", 5 - sequenceString.length())).concat(sequenceString);
        // Concatenar ceros sucursal
        String sucursal = branch.toString();
        sucursal = (StringUtils.repeat("0", 3 - sucursal.length())).concat(sucursal);
        // Concatenar ceros punto de trabajo
        pointJob = (StringUtils.repeat("0", 3 - pointJob.length())).concat(pointJob);
        // Example: type "FA", branch 7, point "12", sequence 42 give "FA007012-" followed by
        // period, month and "00042".
        return MessageFormat.format("{0}{1}{2}-{3}{4}{5}", typeDocument, sucursal, pointJob, period, month, sequenceDocument);
    }
    
    @SuppressWarnings("rawtypes")
    public List getListRubrosCondition(Integer company,String csubsistema ,String ctransaccion , String condicion,String criterio) {
        Session session = Helper.getSession();
        SQLQuery sqlQuery;
        String query = "SELECT CRI.RUBRO FROM TRUBROSCRITERIOS CRI WHERE CRI.CPERSONA_COMPANIA = :VCPERSONA_COMPANIA AND CRI.FHASTA = :VFHASTA " +
                "AND CRI.CSUBSISTEMA = :VCSUBSISTEMA AND CRI.CTRANSACCION = :VCTRANSACCION AND CRI.CONDICION = :VCONDICION AND CRI.CRITERIO = :VCRITERIO";
        
        sqlQuery = session.createSQLQuery(query);
        sqlQuery.setInteger("VCPERSONA_COMPANIA", company);
        // Binds ApplicationDates.DEFAULT_EXPIRY_DATE through setTimestamp, where the other queries
        // bind DEFAULT_EXPIRY_TIMESTAMP.
        sqlQuery.setTimestamp("VFHASTA", ApplicationDates.DEFAULT_EXPIRY_DATE);
        sqlQuery.setString("VCSUBSISTEMA", csubsistema);
        sqlQuery.setString("VCTRANSACCION", ctransaccion);
        sqlQuery.setString("VCONDICION", condicion);
        sqlQuery.setString("VCRITERIO", criterio);
        // Returns the raw list of RUBRO values from the native query, one element per matching
        // criteria row.
        return sqlQuery.list();
    }
}
