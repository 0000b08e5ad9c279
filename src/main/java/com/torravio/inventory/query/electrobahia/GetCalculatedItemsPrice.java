/*
 * Lists inventory items page by page in TITEMS, each with its IVA rate, the precio3 balance of
 * cellar '001' (shown as TRANSPORTE), the total average cost and the price of the latest purchase.
 * execute turns six optional text filters into empty strings when null, runs HQL_ITEMS with
 * paging, sets the more-pages flag and passes the rows to setData. setData, for each row, queries
 * the last purchase price for the period and the average cost from ItemsHelper. It then builds the
 * record through insertDataTable, where most price columns are fixed at zero.
 */
package com.torravio.inventory.query.electrobahia;

import com.torravio.common.ApplicationDates;
import com.torravio.common.BeanManager;
import com.torravio.common.hb.UtilHB;
import com.torravio.dto.management.Detail;
import com.torravio.dto.management.Field;
import com.torravio.dto.management.Record;
import com.torravio.dto.management.Table;
import com.torravio.inventory.helper.ItemsHelper;
import com.torravio.processor.query.QueryCommand;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.List;

import org.hibernate.ScrollableResults;

/**
 * Consulta de items de inventario con sus precios, porcentaje de IVA, costo promedio y ultimo precio de compra.
 */
public class GetCalculatedItemsPrice extends QueryCommand {

    /**
     * Only ingress movements (tipo 'I', the purchases); newest freal first, so the first row is the
     * latest ingress of the account in the period.
     */
    private static final String HQL_QUERYLASTPURCHASECOST = "select tmi.precio from com.torravio.hb.persistence.inventory.movIn.TmoveInve tmi, com.torravio.hb.persistence.inventory.codBo.TcodeCeller tcb "
            +
            "where tmi.pk.ccuenta= :ccuenta and tmi.pk.cpersona_compania= :cia and tmi.pk.cpersona_compania = tcb.pk.cpersona_compania and tmi.pk.cperiodo= :cperiodo and tmi.cbodega = tcb.pk.cbodega and "
            +
            "tcb.pk.fhasta = :fhasta and tmi.tipo = :tipo order by tmi.freal desc ";

    /**
     * Every text filter is wrapped as '%value%'. An empty filter therefore matches any non-null
     * value. Only items with movimiento '1' are returned, with the current IVA rate. precio3 is read
     * from the balance of cellar '001'.
     */
    private static final String HQL_ITEMS = "select distinct f.pk.ccuenta,g.porcentajetarifaiva, s.precio3 from com.torravio.hb.persistence.inventory.couIn.TcountInve f,"
            +
            "com.torravio.hb.persistence.tax.rateIva.TrateIva g, com.torravio.hb.persistence.inventory.salIn.TsaldInve s where f.ctarifaiva=g.pk.ctarifaiva and g.pk.fhasta = :vfhasta and "
            +
            "f.pk.cpersona_compania = :vcompany and f.pk.fhasta = :vfhasta and f.clineaitem like CONCAT('%', :vlinea, '%') and f.cclaseitem like CONCAT('%', :vclase, '%') and f.csubclaseitem like CONCAT('%', :vsubclase, '%') and f.cmarca like "
            +
            "CONCAT('%', :vmarca, '%') and f.movimiento='1' and f.pk.ccuenta like CONCAT('%', :vccuenta, '%') and f.descripcion like CONCAT('%', :vdescripcion, '%') and s.pk.cpersona_compania = :vcompany and f.pk.ccuenta = s.pk.ccuenta and s.pk.cbodega='001' and s.pk.fhasta = :vfhasta";

    @SuppressWarnings("unchecked")
    @Override
    public Detail execute(Detail pDetail) throws Exception {

        // The company number is used both in the item query and in each record's price and
        // description lookups.
        Integer company = pDetail.getCompany();

        Table tablaitems = pDetail.findTableByName("TITEMS");
        Integer pactual = tablaitems.getPageNumber();
        Integer nporpagina = tablaitems.getRequestedRecords();

        String clinea = "";
        String clase = "";
        String subclase = "";
        String marca = "";
        String ccuenta = "";
        String descripcion = "";

        // A null filter is kept as "", which the query wraps into '%%'. That pattern matches any
        // non-null column value, so the filter has no effect.
        if (pDetail.findFieldByNameCreate("CLINEA").getStringValue() != null) {
            clinea = pDetail.findFieldByNameCreate("CLINEA").getStringValue();
        }

        if (pDetail.findFieldByNameCreate("FAMILIA").getStringValue() != null) {
            clase = pDetail.findFieldByNameCreate("FAMILIA").getStringValue();
        }

        if (pDetail.findFieldByNameCreate("MODELO").getStringValue() != null) {
            subclase = pDetail.findFieldByNameCreate("MODELO").getStringValue();
        }

        if (pDetail.findFieldByNameCreate("MARCA").getStringValue() != null) {
            marca = pDetail.findFieldByNameCreate("MARCA").getStringValue();
        }

        if (pDetail.findFieldByNameCreate("CCUENTA").getStringValue() != null) {
            ccuenta = pDetail.findFieldByNameCreate("CCUENTA").getStringValue();
        }

        if (pDetail.findFieldByNameCreate("DESCRIPCION").getStringValue() != null) {
            descripcion = pDetail.findFieldByNameCreate("DESCRIPCION").getStringValue();
        }

        List<Object[]> listaitems = obtainItemsInventory(company, clinea, pactual, nporpagina, clase, subclase, marca,
                ccuenta, descripcion);

        //si llenar en la tabla "TITEMS" los datos recuperados de la tabla cuentas.
        Integer count = listaitems.size();
        // A null page size always gives "0". Otherwise "1" is set only when the list holds more
        // rows than the page size.
        if (nporpagina != null && count > nporpagina) {
            // Indica que hay mas paginas. 
            tablaitems.setHasMorePages("1");

        } else {
            // Indica que no hay mas paginas. 
            tablaitems.setHasMorePages("0");
        }

        // TITEMS is cleared here too, so a search with no rows leaves no records of an earlier one.
        tablaitems.clearRecords();
        // setData runs only when there are rows, so BUSCAPRECIOS is left untouched by an empty
        // search.
        if (count > 0) {
            setData(listaitems, company, pDetail, nporpagina);

        }
        return pDetail;
    }

    @SuppressWarnings("unchecked")
    public List<Object[]> obtainItemsInventory(Integer company, String clinea, Integer pactual, Integer nporpagina,
            String clase, String subclase, String marca, String ccuenta,
            String descripcion) {
        // Paging arguments are given to UtilHB only when both values are positive. The page number
        // is set only past page 1, and the records-per-page value is set whenever paging applies.
        UtilHB utilhb = new UtilHB();
        utilhb.setSentence(HQL_ITEMS);

        if (pactual != null && nporpagina != null && pactual > 0 && nporpagina > 0) {
            if (pactual > 1) {
                utilhb.setPage(pactual);
            }
            utilhb.setRecordperpage(nporpagina);
        }
        utilhb.setInteger("vcompany", company);
        // One expiry timestamp is bound for the item, IVA-rate and balance entities alike, so only
        // rows carrying that fhasta value take part.
        utilhb.setTimestamp("vfhasta", ApplicationDates.DEFAULT_EXPIRY_TIMESTAMP);
        utilhb.setString("vlinea", clinea);
        utilhb.setString("vclase", clase);
        utilhb.setString("vsubclase", subclase);
        utilhb.setString("vmarca", marca);
        utilhb.setString("vccuenta", ccuenta);
        utilhb.setString("vdescripcion", descripcion);

        return utilhb.getList(false);
    }

    /**
     * Fills TITEMS from the item rows, whose columns are account code, IVA percentage and precio3.
     * The record number counts only rows that were added.
     */
    public void setData(List<Object[]> Items, Integer company, Detail pDetail, Integer nporpagina) throws Exception {

        Table tablaitems = pDetail.findTableByName("TITEMS");
        Integer record = 0;
        // The first four characters of the accounting date's text form are used as cperiodo for
        // the last-purchase query.
        String period = pDetail.getAccountingDate().toString().substring(0, 4);

        tablaitems.clearRecords();
        BigDecimal porcentajeiva;
        Integer i = 0;
        while (i < Items.size()) {
            String ccuenta = (String) BeanManager.convertObject(Items.get(i)[0], String.class);
            porcentajeiva = (BigDecimal) BeanManager.convertObject(Items.get(i)[1], BigDecimal.class);
            BigDecimal pTransporte = (BigDecimal) BeanManager.convertObject(Items.get(i)[2], BigDecimal.class);
            // Both cost lookups run for every row before the page-size check, so each row costs
            // two extra queries, even one that is not added.
            BigDecimal lastPurchaseCost = obtainLastPurchaseCost(ccuenta, company, period);
            BigDecimal costAverageTotal = ItemsHelper.getInstance().obtainCostAverageTotal(company, ccuenta);
            // With no page size every row is added. Otherwise only the first nporpagina rows
            // become records.
            if (nporpagina == null || record < nporpagina) {

                // precio3 is passed as pTransporte. The purchase price, the price with IVA, the
                // marked price and the five wholesale prices are all passed as zero.
                tablaitems.addRecord(insertDataTable(record, ccuenta, new BigDecimal(0), pTransporte,
                        new BigDecimal(0),
                        new BigInteger("0"), company, new BigDecimal(0), new BigDecimal(0), new BigDecimal(0),
                        new BigDecimal(0), new BigDecimal(0), porcentajeiva, costAverageTotal,
                        lastPurchaseCost));
                record++;
            }
            ccuenta = "";
            porcentajeiva = null;
            // BUSCAPRECIOS is set to "1" on each pass, so it ends as "1" whenever at least one row
            // was processed.
            pDetail.findFieldByName("BUSCAPRECIOS").setValue("1");
            i++;
        }
    }

    /**
     * Packs one item into a Record with fixed field names. PVP is always 0, and DESCRIPCION is
     * fetched from ItemsHelper for each record.
     */
    public Record insertDataTable(Integer record, String ccuenta, BigDecimal preciocompra, BigDecimal pTransporte,
            BigDecimal preciocompraiva, BigInteger preciomarcado, Integer company, BigDecimal preciomayor30dias,
            BigDecimal preciomayorcontado, BigDecimal preciomayor60dias, BigDecimal preciomayor90dias,
            BigDecimal preciomayor120dias, BigDecimal porcentajeiva, BigDecimal costAverageTotal,
            BigDecimal lastPurchaseCost) throws Exception {

        Record catalogo = new Record(record);
        catalogo.addField(new Field("CCUENTA", ccuenta));
        catalogo.addField(new Field("DESCRIPCION", ItemsHelper.getInstance().obtainDescriptionItem(ccuenta, company)));
        catalogo.addField(new Field("PRECIOCOMPRA", preciocompra));
        catalogo.addField(new Field("TRANSPORTE", pTransporte));
        catalogo.addField(new Field("PRECIOCOMPRAIVA", preciocompraiva));
        catalogo.addField(new Field("PVP", 0));
        catalogo.addField(new Field("PRECIOMAYOR30DIAS", preciomayor30dias));
        catalogo.addField(new Field("PRECIOMAYORCONTADO", preciomayorcontado));
        catalogo.addField(new Field("PRECIOMAYOR60DIAS", preciomayor60dias));
        catalogo.addField(new Field("PRECIOMAYOR90DIAS", preciomayor90dias));
        catalogo.addField(new Field("PRECIOMAYOR120DIAS", preciomayor120dias));
        catalogo.addField(new Field("PRECIOMARCADO", preciomarcado));
        catalogo.addField(new Field("PORCENTAJEIVA", porcentajeiva));
        catalogo.addField(new Field("PRECIOPROMEDIO", costAverageTotal));
        catalogo.addField(new Field("PULTCOMPRA", lastPurchaseCost));

        return catalogo;
    }

    /**
     * <p>
     * Consulta para obtener el precio del último ingreso (compra) de la cuenta ingresada, ordenado por la fecha de registro.
     * </p>
     * @param ccuenta cuenta a ser consultada
     * @param cia compañía donde se realiza la consulta
     * @param cperiodo periodo de consulta
     * @return BigDecimal
     * @throws Exception
     */
    @SuppressWarnings("unchecked")
    private BigDecimal obtainLastPurchaseCost(String ccuenta, Integer cia, String cperiodo) throws Exception {
        // Zero is returned when the account has no ingress movement in the period.
        BigDecimal costo = new BigDecimal(0);
        UtilHB util = new UtilHB(HQL_QUERYLASTPURCHASECOST);
        util.setString("ccuenta", ccuenta);
        util.setInteger("cia", cia);
        util.setString("cperiodo", cperiodo);
        util.setTimestamp("fhasta", ApplicationDates.DEFAULT_EXPIRY_TIMESTAMP);
        util.setString("tipo", "I");
        // Because the query orders by freal descending, the first row of the scroll is the latest
        // ingress. Only that row is read.
        ScrollableResults scroll = util.getScroll();
        if (scroll.next()) {
            costo = (BigDecimal) BeanManager.convertObject(scroll.get()[0], BigDecimal.class);
        }
        // The scroll is closed after reading one row whether or not a row was found.
        scroll.close();
        return costo;
    }

}
