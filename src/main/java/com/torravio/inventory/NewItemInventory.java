/*
 * Registers an inventory item under a parent account code and a movement account code by creating
 * the rows it needs. These are account IDs and accounts, inventory-account IDs and inventory
 * items, subaccount IDs, person-account IDs and person accounts, and then stock balances for every
 * cellar. The public synchronized NewItem only forwards to the private newItem, which runs the
 * step methods in a fixed sequence. Most steps handle the parent code first and then the movement
 * code in the same way: build a key, look it up with Helper.getBean, and call Helper.save only
 * when the lookup returns null. Dated keys use ApplicationDates.DEFAULT_EXPIRY_TIMESTAMP. When
 * valida_item_repetido is "1", an existing movement inventory item raises TorravioException and
 * stops the remaining steps.
 */
package com.torravio.inventory;

import com.torravio.common.ApplicationDates;
import com.torravio.common.BeanManager;
import com.torravio.common.Helper;
import com.torravio.common.exception.TorravioException;
import com.torravio.dto.management.Detail;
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

import java.math.BigDecimal;
import java.util.List;

/**
 * Holds no fields, so every piece of state lives in the database rows that the steps read and
 * write. Locking therefore comes only from the synchronized entry method.
 */
public class NewItemInventory {
	
	/**
	 * Synchronized on the instance, so two calls on the same object cannot interleave their
	 * lookup-then-save steps. Calls on different instances, or from other processes, are not
	 * serialized by this keyword.
	 */
	public synchronized void NewItem(Detail pDetail,Integer company,String ctipo,String clinea,String cclase,String csubclase,String cclasificacion_contable,
											String cagrupacion_contable,String atributos,String cmarca,String cunidad,String ctarifaiva,String ctarifaice,
												Integer afinidadbase,Integer afinidad,String codigo_a,String codigo_b,String codigo_c,Integer factorconversion,
													String cunidad_secundaria,Integer tieneubicacion,Integer controlaabc,Integer controlacalidad,BigDecimal volumen,
														String cunidad_volumen,BigDecimal peso,String cunidad_peso,String manejaseries,String manejapuntos,String cnivel1,
															String cnivel2,String ccalidad,String cmatiz,String ccalibre,String descripcion,String cimage,String descripcion_alterna,
																String secuencia,String ccuenta_padre,String ccuenta_movimiento,Integer branch, 
																	Integer office, String subsystem, String retiene, String estadoserie, String manejacatalogo,String valida_item_repetido)throws Exception{
		// Passes every argument in the same position that newItem declares. Most parameters are
		// String, so a swapped pair would still compile and would store values in the wrong
		// columns.
		newItem(pDetail,company, ctipo, clinea, cclase, csubclase, cclasificacion_contable, cagrupacion_contable, atributos, cmarca, cunidad, ctarifaiva, ctarifaice, afinidadbase, afinidad, codigo_a, codigo_b, codigo_c, factorconversion, cunidad_secundaria, tieneubicacion, controlaabc, controlacalidad, volumen, cunidad_volumen, peso, cunidad_peso, manejaseries, manejapuntos, cnivel1, cnivel2, ccalidad, cmatiz, ccalibre, descripcion, cimage, descripcion_alterna, secuencia, ccuenta_padre, ccuenta_movimiento, branch, office, subsystem, retiene, estadoserie, manejacatalogo,valida_item_repetido);
	}
		private void newItem(Detail pDetail, Integer company,String ctipo, String clinea, String cclase, String csubclase,String cclasificacion_contable,
				String cagrupacion_contable,String atributos, String cmarca, String cunidad, String ctarifaiva, String ctarifaice,
					Integer afinidadbase, Integer afinidad, String codigo_a, String codigo_b, String codigo_c, Integer factorconversion,
						String cunidad_secundaria, Integer tieneubicacion, Integer controlaabc, Integer controlacalidad, BigDecimal volumen,
							String cunidad_volumen, BigDecimal peso, String cunidad_peso, String manejaseries, String manejapuntos,
								String cnivel1, String cnivel2, String ccalidad, String cmatiz, String ccalibre, String descripcion,
									String cimage, String descripcion_alterna, String secuencia, String ccuenta_padre,String ccuenta_movimiento,
										Integer branch, Integer office, String subsystem,String retiene, String estadoserie, String manejacatalogo,String valida_item_repetido) throws Exception {
				// The steps run in a fixed order: each ...ID row before the row that shares its
				// key, and the inventory item before the subaccount, person-account and stock
				// rows. Every step inserts a row only when its key is absent and leaves existing
				// rows untouched. That makes a repeated call add only what is
				// missing.
				newCuentaID(company, ccuenta_movimiento,ccuenta_padre); 
     			// The Detail argument is used here only to take the origin branch and office for
     			// the new account rows. The classification, grouping and subsystem values are
     			// copied onto both accounts.
     			newCuenta(pDetail, company, ccuenta_padre, ccuenta_movimiento, cclasificacion_contable,cagrupacion_contable,subsystem); 
     			newCuentaInventarioID(company,  ccuenta_padre, ccuenta_movimiento); 
     			// Only this step can reject the call. Because it runs after the account and ID
     			// steps, their new rows are already saved by Helper.save when the duplicate
     			// exception is thrown; whether they persist depends on the caller's transaction.
     			newCuentaInventario(pDetail, company, ctipo, clinea, cclase, csubclase,cclasificacion_contable,cagrupacion_contable,atributos,
     					cmarca, cunidad, ctarifaiva, ctarifaice, afinidadbase, afinidad, codigo_a, codigo_b, codigo_c, factorconversion, cunidad_secundaria,
     						tieneubicacion, controlaabc, controlacalidad, volumen, cunidad_volumen,peso, cunidad_peso, manejaseries, manejapuntos, cnivel1,
     							cnivel2, ccalidad, cmatiz, ccalibre, descripcion, cimage, descripcion_alterna, secuencia, ccuenta_padre, ccuenta_movimiento, branch,
     								 office,subsystem,retiene,estadoserie, manejacatalogo,valida_item_repetido); 
    			// Runs after the inventory items exist, so a duplicate rejection above leaves no
    			// new subaccount, person-account or stock rows.
    			newSubCuentaID(company,ccuenta_movimiento,ccuenta_padre);  	
    			// The ID rows are created before the person-account rows whose keys share the same
    			// company and account code.
    			newCuentasPersonaID(company,ccuenta_movimiento,ccuenta_padre);
     			// Person-account rows are dated with the default expiry timestamp, like the
     			// accounts and inventory items.
     			newCuentasPersona(company,ccuenta_movimiento,ccuenta_padre); 
     			// Only the movement code gets stock balances; the parent code never gets a
     			// per-cellar row.
     			newStockItem(pDetail,company,ccuenta_movimiento);    			 
    	}
	

    /**
     * Both codes receive an ID row created with the same literal "CPR". If the two codes are
     * equal, both keys are equal, and the second check runs against the same key as the first.
     */
    private void newCuentaID(Integer company,
    		String ccuenta_movimiento,
    		String ccuenta_padre)throws Exception{
    	TaccountidKey tcuentaid_padre_pk=new TaccountidKey(ccuenta_padre,company);
    	Taccountid validateItem_padre=(Taccountid)Helper.getBean(Taccountid.class, tcuentaid_padre_pk);
    	if(validateItem_padre == null){
          Taccountid tcuentaid_padre=new Taccountid(tcuentaid_padre_pk,"CPR");
          Helper.save(tcuentaid_padre);
    	}
    	TaccountidKey tcuentaid_movimiento_pk=new TaccountidKey(ccuenta_movimiento,company);    	
        Taccountid validateItem_movimiento=(Taccountid)Helper.getBean(Taccountid.class, tcuentaid_movimiento_pk);	
        if(validateItem_movimiento == null){
           Taccountid tcuentaid_movimiento=new Taccountid(tcuentaid_movimiento_pk,"CPR");
           Helper.save(tcuentaid_movimiento);
        }
    }
    
	private void newCuenta(Detail pDetail,Integer company,String ccuenta_padre, String ccuenta_movimiento, String cclasificacion_contable, String cagrupacion_contable,String subsystem) throws Exception {
		// The key includes the default expiry timestamp, so the lookup matches only the row
		// carrying that timestamp. Rows for the same code with any other timestamp do not count as
		// existing.
		TaccountKey tcuenta_padre_pk=new TaccountKey(ccuenta_padre,ApplicationDates.DEFAULT_EXPIRY_TIMESTAMP,company);    	
    	Taccount validateItem_padre=(Taccount)Helper.getBean(Taccount.class, tcuenta_padre_pk);    	
    	if(validateItem_padre == null){
    		// The expiry timestamp is passed again to the constructor, and the account code fills
    		// two further constructor arguments.
    		Taccount tcuenta_padre=new Taccount(tcuenta_padre_pk,ApplicationDates.DEFAULT_EXPIRY_TIMESTAMP,ccuenta_padre,ccuenta_padre);    		
    		tcuenta_padre.setCsubsistema(subsystem);
    		tcuenta_padre.setCclasificacioncontable(cclasificacion_contable);
    		tcuenta_padre.setCagrupacioncontable(cagrupacion_contable);
    		// The group and product codes are fixed literals, identical for every item, whatever
    		// arguments the caller passes.
    		tcuenta_padre.setCgrupoproducto("01");
    		tcuenta_padre.setCproducto("001");
    		// The currency is read from the "localCurrency" configuration entry each time a row is
    		// built, so a configuration change applies to rows created afterwards.
    		tcuenta_padre.setCmoneda(FinancialParameters.getConfig().getString("localCurrency"));
    		tcuenta_padre.setCsucursal(pDetail.getOriginBranch());
    		tcuenta_padre.setCoficina(pDetail.getOriginOffice());
    		Helper.save(tcuenta_padre);
    	}
    	// Built exactly like the parent account, differing only in the account code used for the
    	// key and the constructor.
    	TaccountKey tcuenta_movimiento_pk=new TaccountKey(ccuenta_movimiento,ApplicationDates.DEFAULT_EXPIRY_TIMESTAMP,company);
    	Taccount validateItem_movimiento=(Taccount)Helper.getBean(Taccount.class, tcuenta_movimiento_pk);
    	if(validateItem_movimiento == null){
    		Taccount tcuenta_movimiento=new Taccount(tcuenta_movimiento_pk,ApplicationDates.DEFAULT_EXPIRY_TIMESTAMP,ccuenta_movimiento,ccuenta_movimiento);
    		tcuenta_movimiento.setCsubsistema(subsystem);    		
    		tcuenta_movimiento.setCclasificacioncontable(cclasificacion_contable);
    		tcuenta_movimiento.setCagrupacioncontable(cagrupacion_contable);
    		tcuenta_movimiento.setCgrupoproducto("01");
    		tcuenta_movimiento.setCproducto("001");
    		tcuenta_movimiento.setCmoneda(FinancialParameters.getConfig().getString("localCurrency"));
    		tcuenta_movimiento.setCsucursal(pDetail.getOriginBranch());
    		tcuenta_movimiento.setCoficina(pDetail.getOriginOffice());
    		Helper.save(tcuenta_movimiento);
    	}
	} 
	
	/**
	 * Unlike TaccountidKey, this key takes the company first and the account code second, so the
	 * argument order must not be copied from the account ID step.
	 */
	private void newCuentaInventarioID(Integer company,String ccuenta_padre, String ccuenta_movimiento)throws Exception{
		TcountInveidKey tcuenta_inventarioid_padre_pk=new TcountInveidKey(company,ccuenta_padre);
		TcountInveid validateItem_padre=(TcountInveid)Helper.getBean(TcountInveid.class, tcuenta_inventarioid_padre_pk);
		if(validateItem_padre ==null){
			TcountInveid tcuenta_inventarioid_padre=new TcountInveid(tcuenta_inventarioid_padre_pk);
			Helper.save(tcuenta_inventarioid_padre);
		}
		TcountInveidKey tcuenta_inventario_movimiento_pk=new TcountInveidKey(company,ccuenta_movimiento);
		TcountInveid validateItem_movimiento=(TcountInveid)Helper.getBean(TcountInveid.class, tcuenta_inventario_movimiento_pk);		
		if(validateItem_movimiento ==null){
			TcountInveid tcuenta_inventarioid_movimiento=new TcountInveid(tcuenta_inventario_movimiento_pk);
			Helper.save(tcuenta_inventarioid_movimiento);
		}
	}	
	
	private void newCuentaInventario(Detail pDetail,Integer company,String ctipo, String clinea, String cclase, String csubclase, String cclasificacion_contable,String cagrupacion_contable,String atributos, String cmarca, String cunidad, String ctarifaiva, String ctarifaice, Integer afinidadbase, Integer afinidad, String codigo_a, String codigo_b, String codigo_c, Integer factorconversion, String cunidad_secundaria, Integer tieneubicacion, Integer controlaabc, Integer controlacalidad, BigDecimal volumen, String cunidad_volumen, BigDecimal peso, String cunidad_peso, String manejaseries, String manejapuntos, String cnivel1, String cnivel2, String ccalidad, String cmatiz, String ccalibre, String descripcion, String cimage, String descripcion_alterna, String secuencia, String ccuenta_padre,String ccuenta_movimiento,Integer branch, Integer office, String subsystem, String retiene, String estadoserie, String manejacatalogo,String valida_item_repetido) throws Exception{
		// Every inventory row created here starts at version 0. Rows found by the lookups are
		// returned as they are, and their version is not read.
		Integer versionControl=0;		
		TcountInveKey tcuenta_inventario_padre_pk=new TcountInveKey(ApplicationDates.DEFAULT_EXPIRY_TIMESTAMP,company,ccuenta_padre);
		TcountInve validateItem_padre=(TcountInve)Helper.getBean(TcountInve.class, tcuenta_inventario_padre_pk);
		if(validateItem_padre ==null){
			// Apart from the key, the parent and movement rows differ only in the last constructor
			// argument: "0" for the parent and "1" for the movement row. Both get the creation
			// timestamp from the database clock.
			TcountInve tcuenta_inventario_padre= new TcountInve(tcuenta_inventario_padre_pk,ctipo,descripcion,ApplicationDates.getDBTimestamp(),versionControl,atributos,"0");
			tcuenta_inventario_padre.setClineaitem(clinea);
			tcuenta_inventario_padre.setCclaseitem(cclase);
			tcuenta_inventario_padre.setCsubclaseitem(csubclase);
			tcuenta_inventario_padre.setCmarca(cmarca);
			tcuenta_inventario_padre.setCunidad(cunidad);
			tcuenta_inventario_padre.setCtarifaiva(ctarifaiva);
			tcuenta_inventario_padre.setCtarifaice(ctarifaice);
			tcuenta_inventario_padre.setAfinidadbase(afinidadbase);
			tcuenta_inventario_padre.setAfinidad(afinidad);
			tcuenta_inventario_padre.setCodigo_a(codigo_a);
			tcuenta_inventario_padre.setCodigo_b(codigo_b);
			tcuenta_inventario_padre.setCodigo_c(codigo_c);
			// factorconversion is unboxed to an int here, so a null value throws
			// NullPointerException before the save. For example, 12 becomes BigDecimal 12 with
			// scale 0.
			tcuenta_inventario_padre.setFactorconversion(new BigDecimal(factorconversion));
			tcuenta_inventario_padre.setCunidad_secundaria(cunidad_secundaria);
			tcuenta_inventario_padre.setTieneubicacion(tieneubicacion);
			tcuenta_inventario_padre.setControlaabc(controlaabc);
			tcuenta_inventario_padre.setControlacalidad(controlacalidad);
			tcuenta_inventario_padre.setVolumen(volumen);
			tcuenta_inventario_padre.setCunidad_volumen(cunidad_volumen);
			tcuenta_inventario_padre.setPeso(peso);
			tcuenta_inventario_padre.setCunidad_peso(cunidad_peso);
			tcuenta_inventario_padre.setManejaseries(manejaseries);
			tcuenta_inventario_padre.setManejapuntos(manejapuntos);
			tcuenta_inventario_padre.setCnivel1(cnivel1);
			tcuenta_inventario_padre.setCnivel2(cnivel2);
			tcuenta_inventario_padre.setCcalidad(ccalidad);
			tcuenta_inventario_padre.setCmatiz(cmatiz);
			tcuenta_inventario_padre.setCcalibre(ccalibre);
			tcuenta_inventario_padre.setRetiene(retiene);
			tcuenta_inventario_padre.setEstadoserie(estadoserie);
			tcuenta_inventario_padre.setManejacatalogo(manejacatalogo);
			// The image is set only for a non-null string, which BeanManager.convertObject
			// converts to Long. A null cimage leaves the column unset.
			if(cimage!=null){
				tcuenta_inventario_padre.setCimagen((Long)BeanManager.convertObject(cimage, Long.class));
			}
			tcuenta_inventario_padre.setDescripcionalternativa(descripcion_alterna);
			tcuenta_inventario_padre.setSecuencia(secuencia);
			Helper.save(tcuenta_inventario_padre);
		}
		// The movement lookup result is kept after the insert block because the duplicate check
		// below reads it.
		TcountInveKey tcuenta_inventario_movimiento_pk=new TcountInveKey(ApplicationDates.DEFAULT_EXPIRY_TIMESTAMP,company,ccuenta_movimiento);
		TcountInve  validateItem_movimiento=(TcountInve)Helper.getBean(TcountInve.class,tcuenta_inventario_movimiento_pk);
		if(validateItem_movimiento ==null){
			// Repeats the parent's field copying with "1" as the last constructor argument. Any
			// new attribute added to the parent block must be added here as well.
			TcountInve tcuenta_inventario_movimiento=new TcountInve(tcuenta_inventario_movimiento_pk,ctipo,descripcion,ApplicationDates.getDBTimestamp(),versionControl,atributos,"1");
			tcuenta_inventario_movimiento.setClineaitem(clinea);
			tcuenta_inventario_movimiento.setCclaseitem(cclase);
			tcuenta_inventario_movimiento.setCsubclaseitem(csubclase);
			tcuenta_inventario_movimiento.setCmarca(cmarca);
			tcuenta_inventario_movimiento.setCunidad(cunidad);
			tcuenta_inventario_movimiento.setCtarifaiva(ctarifaiva);
			tcuenta_inventario_movimiento.setCtarifaice(ctarifaice);
			tcuenta_inventario_movimiento.setAfinidadbase(afinidadbase);
			tcuenta_inventario_movimiento.setAfinidad(afinidad);
			tcuenta_inventario_movimiento.setCodigo_a(codigo_a);
			tcuenta_inventario_movimiento.setCodigo_b(codigo_b);
			tcuenta_inventario_movimiento.setCodigo_c(codigo_c);
			tcuenta_inventario_movimiento.setFactorconversion(new BigDecimal(factorconversion));
			tcuenta_inventario_movimiento.setCunidad_secundaria(cunidad_secundaria);
			tcuenta_inventario_movimiento.setTieneubicacion(tieneubicacion);
			tcuenta_inventario_movimiento.setControlaabc(controlaabc);
			tcuenta_inventario_movimiento.setControlacalidad(controlacalidad);
			tcuenta_inventario_movimiento.setVolumen(volumen);
			tcuenta_inventario_movimiento.setCunidad_volumen(cunidad_volumen);
			tcuenta_inventario_movimiento.setPeso(peso);
			tcuenta_inventario_movimiento.setCunidad_peso(cunidad_peso);
			tcuenta_inventario_movimiento.setManejaseries(manejaseries);
			tcuenta_inventario_movimiento.setManejapuntos(manejapuntos);
			tcuenta_inventario_movimiento.setCnivel1(cnivel1);
			tcuenta_inventario_movimiento.setCnivel2(cnivel2);
			tcuenta_inventario_movimiento.setCcalidad(ccalidad);
			tcuenta_inventario_movimiento.setCmatiz(cmatiz);
			tcuenta_inventario_movimiento.setCcalibre(ccalibre);
			tcuenta_inventario_movimiento.setRetiene(retiene);
			tcuenta_inventario_movimiento.setEstadoserie(estadoserie);
			tcuenta_inventario_movimiento.setManejacatalogo(manejacatalogo);
			if(cimage!=null){
				tcuenta_inventario_movimiento.setCimagen((Long)BeanManager.convertObject(cimage, Long.class));
			}
			tcuenta_inventario_movimiento.setDescripcionalternativa(descripcion_alterna);
			tcuenta_inventario_movimiento.setSecuencia(secuencia);
			Helper.save(tcuenta_inventario_movimiento);
		}
		// The check runs only when valida_item_repetido is exactly "1"; any other value, including
		// null, skips it. It tests the lookup result taken before the insert. For example, a first
		// call finds null, saves the row and passes, while a second call with the same codes finds
		// the row and throws. An existing parent item alone never triggers it.
		if("1".equals(valida_item_repetido)){
		if(validateItem_movimiento !=null){
            // The error code ITMR001 carries the item description as the {0} placeholder argument.
            throw new TorravioException("ITMR001","El ITEM {0} YE FUE INGRESADO",new Object[]{descripcion}); 
        }
		}
	}
	
	/**
	 * Both subaccount ID keys use 0 as their third part, so each account code gets exactly one
	 * subaccount ID row per company.
	 */
	private void newSubCuentaID(Integer company,String ccuenta_movimiento,String ccuenta_padre)throws Exception{
		TsubaccountidKey tsubcuenta_padre_pk=new TsubaccountidKey(ccuenta_padre,company,0);
		Tsubaccountid validateItem_padre=(Tsubaccountid)Helper.getBean(Tsubaccountid.class, tsubcuenta_padre_pk);		
		if(validateItem_padre ==null){
			Tsubaccountid tsubcuenta_padre=new Tsubaccountid(tsubcuenta_padre_pk);
			Helper.save(tsubcuenta_padre);
		}
		TsubaccountidKey tsubcuenta_movimiento_pk=new TsubaccountidKey(ccuenta_movimiento,company,0);
		Tsubaccountid validateItem_movimiento=(Tsubaccountid)Helper.getBean(Tsubaccountid.class, tsubcuenta_movimiento_pk);
		if(validateItem_movimiento ==null){
			Tsubaccountid tsubcuenta_movimiento=new Tsubaccountid(tsubcuenta_movimiento_pk);
			Helper.save(tsubcuenta_movimiento);
		}
	}
	//CUENTAS PERSONAS
	private void newCuentasPersonaID(Integer company,String ccuenta_movimiento, String ccuenta_padre) throws Exception{
		// The company value fills both the first and the third part of the key.
		TpersonaccountidKey tcuenta_persona_padre_pk=new TpersonaccountidKey(company,ccuenta_padre,company);
		Tpersonaccountid validateItem_padre=(Tpersonaccountid)Helper.getBean(Tpersonaccountid.class, tcuenta_persona_padre_pk);
		if(validateItem_padre ==null){
			Tpersonaccountid tcuenta_persona_padre=new Tpersonaccountid(tcuenta_persona_padre_pk);
			Helper.save(tcuenta_persona_padre);
		}
		TpersonaccountidKey tcuenta_persona_movimiento_pk=new TpersonaccountidKey(company,ccuenta_movimiento,company);
		Tpersonaccountid validateItem_movimiento=(Tpersonaccountid)Helper.getBean(Tpersonaccountid.class, tcuenta_persona_movimiento_pk);
		if(validateItem_movimiento ==null){
			Tpersonaccountid tcuenta_persona_movimiento=new Tpersonaccountid(tcuenta_persona_movimiento_pk);
			Helper.save(tcuenta_persona_movimiento);
		}
	}
	
	private void newCuentasPersona(Integer company,String ccuenta_movimiento, String ccuenta_padre) throws Exception{
		// The key combines the company twice, the account code and the default expiry timestamp,
		// matching the dated person-account rows.
		TpersonaccountKey tcuenta_personas_padre_pk=new TpersonaccountKey(company,ccuenta_padre,ApplicationDates.DEFAULT_EXPIRY_TIMESTAMP,company);
		Tpersonaccount validateItem_padre=(Tpersonaccount)Helper.getBean(Tpersonaccount.class, tcuenta_personas_padre_pk);
		if(validateItem_padre ==null){
			// Only the key and the creation timestamp are set, so the remaining columns keep their
			// defaults.
			Tpersonaccount tcuenta_personas_padre=new Tpersonaccount(tcuenta_personas_padre_pk,ApplicationDates.getDBTimestamp());
			Helper.save(tcuenta_personas_padre);
		}
		TpersonaccountKey tcuenta_personas_movimiento_pk=new TpersonaccountKey(company,ccuenta_movimiento,ApplicationDates.DEFAULT_EXPIRY_TIMESTAMP,company);
		Tpersonaccount validateItem_movimiento=(Tpersonaccount)Helper.getBean(Tpersonaccount.class, tcuenta_personas_movimiento_pk);
		if(validateItem_movimiento ==null){
			Tpersonaccount tcuenta_personas_movimiento=new Tpersonaccount(tcuenta_personas_movimiento_pk,ApplicationDates.getDBTimestamp());
			Helper.save(tcuenta_personas_movimiento);
		}
	}
	
	/**
	 * Creates a zero balance row in each cellar for the movement account where it is absent. Rows
	 * that already exist keep their stock quantity, prices and balance.
	 */
	private void newStockItem(Detail pDetail,Integer company,String ccuenta_movimiento)throws Exception{
		// The cellar list is read on every call, so a cellar added since an earlier call gets its
		// row when the item is registered again. An empty list creates no stock rows.
		List<Object> list=ItemsHelper.getInstance().obtainAllCellar(company);
		for(Object data:list){
			// Each list element's toString value is used as the cellar code in the balance key.
			String cbodega=data.toString();
			// One balance row exists per company, movement account, cellar and default expiry
			// timestamp.
			TsaldInveKey tsaldos_inventario_pk=new TsaldInveKey(company,ccuenta_movimiento,cbodega,ApplicationDates.DEFAULT_EXPIRY_TIMESTAMP);
			TsaldInve tsaldos_inventario_mov=(TsaldInve)Helper.getBean(TsaldInve.class, tsaldos_inventario_pk);
			if(tsaldos_inventario_mov ==null){
				// All eight quantity, price, limit and balance fields start at BigDecimal.ZERO
				// rather than null.
				TsaldInve tsaldos_inventario=new TsaldInve(tsaldos_inventario_pk,ApplicationDates.getDBTimestamp());
				tsaldos_inventario.setCantidadactual(BigDecimal.ZERO);
				tsaldos_inventario.setPrecio1(BigDecimal.ZERO);
				tsaldos_inventario.setPrecio2(BigDecimal.ZERO);
				tsaldos_inventario.setPrecio3(BigDecimal.ZERO);
				tsaldos_inventario.setStockminimo(BigDecimal.ZERO);
				tsaldos_inventario.setStockmaximo(BigDecimal.ZERO);
				tsaldos_inventario.setPuntoreorden(BigDecimal.ZERO);
				tsaldos_inventario.setSaldo(BigDecimal.ZERO);
				Helper.save(tsaldos_inventario);
			}    		
		}	
	}						
						
}
