/*
 * Records one kardex row per stock movement. kardex builds the movement keyed by company,
 * document, item and period, and fills in quantity, unit cost and total. It then snapshots,
 * through ItemsHelper, the item's stock in the cellar, its total stock and its summed balance.
 * Last, it assigns the next sequence number and saves the row. The snapshot is read when kardex
 * runs, so the row reflects balances the caller has already written, as CellarStock.updateStock
 * does before calling it.
 */
package com.torravio.inventory;

import com.torravio.common.ApplicationDates;
import com.torravio.common.Helper;
import com.torravio.common.hb.UtilHB;
import com.torravio.dto.management.Detail;
import com.torravio.hb.persistence.inventory.movIn.TmoveInve;
import com.torravio.hb.persistence.inventory.movIn.TmoveInveKey;
import com.torravio.inventory.helper.ItemsHelper;

import java.math.BigDecimal;

public class MovementsInventory {
    /**
     * Yields the highest stored sequence plus one across all movement rows, not per company or
     * document.
     */
    private static final String HQL_SECUENCE="select max(mi.secuencia) + 1 " +
    											"from com.torravio.hb.persistence.inventory.movIn.TmoveInve mi";

	public synchronized void kardex(Detail pDetail,String numberDocument,String ccuenta,String period,String cbodega,Integer company,BigDecimal quantity,
			BigDecimal cost,String pointJob, String typeDocument, String tipoIE) throws Exception{

	//	creamos llavePrimaria para guardar las caracteristicas de movimiento
		TmoveInveKey tmovimientosKey = new TmoveInveKey(company,numberDocument,ccuenta,period);
		// creamos objeto para llenar con datos de movimiento
		TmoveInve tmovimientos=new TmoveInve(tmovimientosKey,ApplicationDates.getDBTimestamp(),pDetail.getAccountingDate(), pDetail.getIpaddress(), pDetail.getChannel(), pDetail.getUser(),
				typeDocument, tipoIE, cbodega, pDetail.getOriginBranch(), pointJob);
		
		// llenar campos con datos valoracion
		tmovimientos.setCantidad(quantity);
		tmovimientos.setPrecio(cost);
		// setPrecio receives cost exactly as passed, even null; only the total treats a null cost
		// as zero, so quantity 5 with a null cost stores total 0.
		BigDecimal total=BigDecimal.ZERO;
        if(cost==null){
            cost=BigDecimal.ZERO;
        }
        total=quantity.multiply(cost);
		tmovimientos.setTotal(total);
		
		tmovimientos.setFproceso(pDetail.getAccountingDate());
		
		tmovimientos.setCantidadactual(ItemsHelper.getInstance().obtainStockItemCellar(company, ccuenta, cbodega));
		tmovimientos.setCantidadtotal(ItemsHelper.getInstance().obtainStockItemTotal(company, ccuenta));
		tmovimientos.setSaldomonedacuenta(ItemsHelper.getInstance().obtainSumBalanceItem(ccuenta, company));
		
		// The sequence is drawn last, just before save.
		tmovimientos.setSecuencia(obtainSecuenceKardex());
		Helper.save(tmovimientos);
	}
	
    public Long obtainSecuenceKardex(){
    	UtilHB utilhb = new UtilHB();
        utilhb. setSentence(HQL_SECUENCE);
        Long secuenceKardex = (Long)utilhb.getObject();
        // An empty table makes max return null, so the first sequence is 1. A number already
        // drawn by a request not yet committed is not drawn again.
        return com.torravio.inventory.maintenance.MovementsInventory.nextSecuenceKardex((secuenceKardex == null)?1:secuenceKardex);
    }
    
    public void kardex(Detail pDetail,String numberDocument,String ccuenta,String period,String cbodega,Integer company,BigDecimal cantidad
            ,BigDecimal costo,String pointJob,String typeDocument,String tipo,String cestadoinventario){
        throw new UnsupportedOperationException("Not supported yet.");
    }
}
