package com.torravio.inventory.maintenance;

import com.torravio.common.ApplicationDates;
import com.torravio.common.Helper;
import com.torravio.common.hb.UtilHB;
import com.torravio.dto.management.Detail;
import com.torravio.hb.persistence.inventory.movIn.TmoveInve;
import com.torravio.hb.persistence.inventory.movIn.TmoveInveKey;
import com.torravio.inventory.helper.ItemsHelper;

import java.math.BigDecimal;

public class MovementsInventory {

    private static final String HQL_SECUENCE = "select max(mi.secuencia) + 1 from com.torravio.hb.persistence.inventory.movIn.TmoveInve mi";

    /** The last sequence drawn in this process, committed or not. */
    private static long lastSecuenceKardex;

    /**
     * synchronized locks only this instance; the sequence is drawn under the class lock, so calls
     * made through different MovementsInventory objects never draw the same number.
     */
    public synchronized void kardex(Detail pDetail, String numberDocument, String ccuenta, String period, String cbodega, Integer company,
                       BigDecimal quantity, BigDecimal cost, String pointJob, String typeDocument, String tipoIE) throws Exception {

        TmoveInveKey tmovimientosKey = new TmoveInveKey(company, numberDocument, ccuenta, period);
        TmoveInve tmovimientos = new TmoveInve(tmovimientosKey, ApplicationDates.getDBTimestamp(), pDetail.getAccountingDate(),
                pDetail.getIpaddress(), pDetail.getChannel(), pDetail.getUser(), typeDocument, tipoIE, cbodega, pDetail.getOriginBranch(),
                pointJob);

        tmovimientos.setCantidad(quantity);
        tmovimientos.setPrecio(cost);
        BigDecimal total = BigDecimal.ZERO;
        // A null cost is stored as the price unchanged, but the total is computed with zero.
        // Quantity must not be null.
        if (cost == null)
            cost = BigDecimal.ZERO;
        total = quantity.multiply(cost);
        tmovimientos.setTotal(total);
        tmovimientos.setFproceso(pDetail.getAccountingDate());
        // Stock and balance snapshots are read before this movement is saved.
        tmovimientos.setCantidadactual(ItemsHelper.getInstance().obtainStockItemCellar(company, ccuenta, cbodega));
        tmovimientos.setCantidadtotal(ItemsHelper.getInstance().obtainStockItemTotal(company, ccuenta));
        tmovimientos.setSaldomonedacuenta(ItemsHelper.getInstance().obtainSumBalanceItem(ccuenta, company));
        tmovimientos.setSecuencia(obtainSecuenceKardex());

        Helper.save(tmovimientos);
    }

    /**
     * The sequence is the maximum across the whole movement table for all companies, plus one, but
     * never one already drawn by a request not yet committed. An empty table gives 1.
     */
    public Long obtainSecuenceKardex() {
        UtilHB utilhb = new UtilHB();
        utilhb.setSentence(HQL_SECUENCE);
        Long secuenceKardex = (Long) utilhb.getObject();
        return nextSecuenceKardex(secuenceKardex == null ? 1l : secuenceKardex.longValue());

    }

    /** Both kardex writers draw here, so neither draws a number the other has drawn. */
    public static synchronized Long nextSecuenceKardex(long secuenceKardex) {
        lastSecuenceKardex = Math.max(lastSecuenceKardex + 1, secuenceKardex);
        return lastSecuenceKardex;
    }
}
