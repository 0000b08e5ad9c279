/*
 * Computes a paged price list for inventory items from the pricing parameters in a Detail, and on
 * a later call writes ten prices per item to the price table. executeNormal hands the company to
 * setData, which branches on GUARDAINFO. With "0" it walks TITEMS and derives cost with IVA,
 * wholesale, marked, rounded and retail prices for eligible items on the requested page, places
 * them in TITEM through insertDataTable, and flips GUARDAINFO to "1". With any other value it
 * reads the amounts already on each TITEMS record and passes them to proccessData, which upserts
 * one tpriceinventory row per price code.
 */
package com.torravio.inventory.maintenance.electrobahia;

import com.torravio.common.ApplicationDates;
import com.torravio.common.BeanManager;
import com.torravio.common.Helper;
import com.torravio.dto.management.Detail;
import com.torravio.dto.management.Field;
import com.torravio.dto.management.Record;
import com.torravio.dto.management.Table;
import com.torravio.hb.persistence.inventory.pivn.tpriceinventory;
import com.torravio.hb.persistence.inventory.pivn.tpriceinventoryKey;
import com.torravio.inventory.helper.ItemsHelper;
import com.torravio.processor.maintenance.MaintenanceCommand;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.Iterator;

/**
 * Keeps no fields of its own; each call works only from the Detail it is given and the database.
 */
public class InsertDataPriceInventory  extends MaintenanceCommand {
	/**
	 * Returns the same Detail it received, changed in place by setData.
	 */
	public Detail executeNormal(Detail pDetail) throws Exception {
		Integer company = pDetail.getCompany();
		setData(company,pDetail);
		return pDetail;
	}
		
	/**
	 * Every pricing parameter and all ten price codes are read through
	 * findFieldByName(...).getValue() before branching, so both paths read the same header fields.
	 */
	public void setData(Integer company,Detail pDetail) throws Exception{
		String guardainformacion=(String)BeanManager.convertObject(pDetail.findFieldByName("GUARDAINFO").getValue(),String.class);
		BigDecimal pormayor30diasrango1= (BigDecimal) BeanManager.convertObject(pDetail.findFieldByName("PORMAYOR30DIASRANGO1").getValue(), BigDecimal.class);
		BigDecimal pormayorcontado= (BigDecimal) BeanManager.convertObject(pDetail.findFieldByName("PORMAYORCONTADO").getValue(), BigDecimal.class);
		BigDecimal pormayor30diasrango2=(BigDecimal) BeanManager.convertObject(pDetail.findFieldByName("PORMAYOR30DIASRANGO2").getValue(), BigDecimal.class);
		BigDecimal valordesde= (BigDecimal) BeanManager.convertObject(pDetail.findFieldByName("VALORDESDE").getValue(), BigDecimal.class);
		BigDecimal valorhasta=(BigDecimal) BeanManager.convertObject(pDetail.findFieldByName("VALORHASTA").getValue(), BigDecimal.class);
		BigDecimal pormayor60dias=(BigDecimal) BeanManager.convertObject(pDetail.findFieldByName("PORMAYOR60DIAS").getValue(), BigDecimal.class);
		BigDecimal pormayor90dias=(BigDecimal) BeanManager.convertObject(pDetail.findFieldByName("PORMAYOR90DIAS").getValue(), BigDecimal.class);
		BigDecimal pormayor120dias=(BigDecimal) BeanManager.convertObject(pDetail.findFieldByName("PORMAYOR120DIAS").getValue(), BigDecimal.class);
		BigDecimal factorconstante=(BigDecimal) BeanManager.convertObject(pDetail.findFieldByName("FACTORCONSTANTE").getValue(), BigDecimal.class);
		Integer marcadoconstante=(Integer) BeanManager.convertObject(pDetail.findFieldByName("MARCADOCONSTANTE").getValue(), Integer.class);
		Integer redondeomarcado=(Integer) BeanManager.convertObject(pDetail.findFieldByName("MARCADOREDONDEO").getValue(), Integer.class);
		BigDecimal redondeoconstante=(BigDecimal) BeanManager.convertObject(pDetail.findFieldByName("REDONDEOCONSTANTE").getValue(), BigDecimal.class);
		String preciocom=(String) BeanManager.convertObject(pDetail.findFieldByName("CODPRECIOCOMPRACON").getValue(), String.class);
		String preciocomiva=(String) BeanManager.convertObject(pDetail.findFieldByName("CODPRECIOCOMPRAIVACON").getValue(), String.class);
		String preciomar=(String) BeanManager.convertObject(pDetail.findFieldByName("CODPRECIOMARCADOCON").getValue(), String.class);
		String preciomaycontado=(String) BeanManager.convertObject(pDetail.findFieldByName("CODPRECIOMAYORCONTADOCON").getValue(), String.class);
		String preciomay30dias=(String) BeanManager.convertObject(pDetail.findFieldByName("CODPRECIOMAYOR30DIASCON").getValue(), String.class);
		String preciomay60dias=(String) BeanManager.convertObject(pDetail.findFieldByName("CODPRECIOMAYOR60DIASCON").getValue(), String.class);
		String preciomay90dias=(String) BeanManager.convertObject(pDetail.findFieldByName("CODPRECIOMAYOR90DIASCON").getValue(), String.class);
		String preciomay120dias=(String) BeanManager.convertObject(pDetail.findFieldByName("CODPRECIOMAYOR120DIASCON").getValue(), String.class);
		String precioventapublico=(String) BeanManager.convertObject(pDetail.findFieldByName("PRECIOVENTAPUBLICO").getValue(), String.class);
		String pvpSinIva=(String) BeanManager.convertObject(pDetail.findFieldByName("PVPSINIVA").getValue(), String.class);
		
		// Price codes in the order proccessData pairs them with values: purchase, purchase with
		// IVA, marked, wholesale cash, wholesale 30, 60, 90 and 120 days, PVP and PVP without IVA.
		// PRECIOVENTAPUBLICO and PVPSINIVA are read here as codes, not amounts.
		String[] cadena= new String[10]; 
		cadena[0]=preciocom;
		cadena[1]=preciocomiva;
		cadena[2]=preciomar;
		cadena[3]=preciomaycontado;
		cadena[4]=preciomay30dias;
		cadena[5]=preciomay60dias;
		cadena[6]=preciomay90dias;
		cadena[7]=preciomay120dias;
		cadena[8]=precioventapublico;
		cadena[9]=pvpSinIva;
		String ccuenta="";
		// These hold per-item values reused across iterations; each is reassigned for every item
		// with an account code before it is used.
		BigDecimal preciocompra= new BigDecimal(0);
		BigDecimal porcentajeiva= new  BigDecimal(0);
		BigDecimal transporte= new BigDecimal(0);
		BigDecimal obtainLastPurchaseCost= new BigDecimal(0);
		BigDecimal precioListaCompra= new BigDecimal(0);
		BigDecimal costAverageTotal= new BigDecimal(0);
		
		// TITEMS holds the full item list and is the source on both paths; TITEM is the page table
		// returned to the caller.
		Table Items=pDetail.findTableByName("TITEMS");
		// A new, empty TPRECIOS table is added on every call; nothing in this class fills it.
		Table tccatalogooriginal = new Table("TPRECIOS","tprecios");
		pDetail.addTable(tccatalogooriginal);
		Table itemsPage=pDetail.findTableByName("TITEM");
		Integer pagina=itemsPage.getPageNumber();
		Integer registros=itemsPage.getRequestedRecords();
		// Gives a 1-based, inclusive window over eligible items. For example, page 3 with 20
		// records gives inicio 41 and fin 60.
		Integer inicio=(pagina-1)*registros+1;
		Integer fin=inicio+registros-1;
		Integer count = 1;
		Record item=null;
		String hasMorePages="";
		itemsPage.setSpecial(true);
		// This compares against the full size of TITEMS; the compute pass below sets it again over
		// the eligible items only.
		if(Items.size()>fin){
			hasMorePages="1"; //Hay mas paginas
		}else{
			hasMorePages="0";
		}
		itemsPage.setHasMorePages(hasMorePages);
		// The page table is emptied before branching, so it is empty after a save pass as well.
		itemsPage.clearRecords();
		Integer record=0;
		// GUARDAINFO "0" selects the compute-and-display pass and any other value selects the save
		// pass. The compute pass ends by setting it to "1", so a second call with the same Detail
		// saves.
		if("0".compareTo(guardainformacion)==0){
			Iterator<Record> iter= Items.getRecords().iterator();
			
			while (iter.hasNext()){
				 item=iter.next();
				ccuenta=(String) BeanManager.convertObject(item.findFieldByNameCreate("CCUENTA").getValue(), String.class);
				// Records without an account code are skipped and do not advance count.
				if(ccuenta!=null){
					obtainLastPurchaseCost= (BigDecimal) BeanManager.convertObject(item.findFieldByNameCreate("PULTCOMPRA").getValue(), BigDecimal.class);
					costAverageTotal= (BigDecimal) BeanManager.convertObject(item.findFieldByNameCreate("PRECIOPROMEDIO").getValue(), BigDecimal.class);
					preciocompra= (BigDecimal) BeanManager.convertObject(item.findFieldByNameCreate("PRECIOCOMPRA").getValue(), BigDecimal.class);
					transporte=(BigDecimal) BeanManager.convertObject(item.findFieldByNameCreate("TRANSPORTE").getValue(), BigDecimal.class);
					porcentajeiva=(BigDecimal) BeanManager.convertObject(item.findFieldByNameCreate("PORCENTAJEIVA").getValue(), BigDecimal.class);
					// Transport is added before IVA, so IVA is applied to it too. For example, 90
					// plus 10 transport at 12% gives 112.
					precioListaCompra=preciocompra.add(transporte);
					// Items whose purchase plus transport is zero or less are not eligible: they
					// are neither shown nor counted.
					if(precioListaCompra.compareTo(new BigDecimal(0.00))>0){
						// Prices are computed only for eligible items whose position among
						// eligible items falls inside the window; the others are only counted.
						if(count>=inicio&&count<=fin){
						// record numbers the rows of this page from 1; it is not the item's
						// position in TITEMS.
						record++;
						BigDecimal preciomayor30dias = null;
						BigDecimal preciomayorcontado = null;
						BigDecimal preciomarcado = null;
						BigInteger preciomarcadoentero = null;
						BigDecimal preciomayor60dias = null;
						BigDecimal preciomayor90dias = null;
						BigDecimal preciomayor120dias = null;
						// Turns the item's percentage into a factor, 12 becoming 1.12. Dividing by
						// 100 without a MathContext is exact, because such a quotient always
						// terminates.
						BigDecimal iva = porcentajeiva;
						iva=iva.divide(new BigDecimal(100));
						iva=iva.add(new BigDecimal(1));
						BigDecimal preciocompraiva =precioListaCompra.multiply(iva);
						// PORMAYORCONTADO is used as a discount rate rather than a growth factor:
						// 5 becomes 0.05.
						BigDecimal descuento= pormayorcontado.divide(new BigDecimal(100));
						// The 60, 90 and 120 day percentages become growth factors, so 2 becomes
						// 1.02.
						BigDecimal p60dias=pormayor60dias.divide(new BigDecimal(100));
						p60dias=p60dias.add(new BigDecimal(1));
						BigDecimal p90dias=pormayor90dias.divide(new BigDecimal(100));
						p90dias=p90dias.add(new BigDecimal(1));
						BigDecimal p120dias=pormayor120dias.divide(new BigDecimal(100));
						p120dias=p120dias.add(new BigDecimal(1));
						
						// Both bounds are exclusive, so a price equal to VALORDESDE or VALORHASTA
						// uses the range-2 factor. The range factors multiply directly and are not
						// percentages. For example, 90 plus 10 transport is 100, with 0% IVA still
						// 100, and with factor 1.30 that gives 130.
						if(preciocompraiva.compareTo(valordesde)>0 && preciocompraiva.compareTo(valorhasta)<0){
							preciomayor30dias=preciocompraiva.multiply(pormayor30diasrango1);
						}else{
							preciomayor30dias=preciocompraiva.multiply(pormayor30diasrango2);
						}
						// The cash price is the 30-day price minus the discount. For example, 130
						// at 5% gives 130 − 6.5 = 123.5.
						BigDecimal desc=preciomayor30dias.multiply(descuento);
						preciomayorcontado=preciomayor30dias.subtract(desc);
						// Each longer term compounds on the term before it. For example, 130 at 2%
						// per step gives 132.6, then 135.252, then 137.95704.
						preciomayor60dias=preciomayor30dias.multiply(p60dias);
						preciomayor90dias=preciomayor60dias.multiply(p90dias);
						preciomayor120dias=preciomayor90dias.multiply(p120dias);
						
						
						// MARCADOCONSTANTE 0 selects tiered marked-price factors; any other value
						// applies FACTORCONSTANTE to every item. The tier fields are read only on
						// the tiered path, once for each computed item.
						if(marcadoconstante==0){
							BigDecimal preciomarcadodesde1 = (BigDecimal) BeanManager.convertObject(pDetail.findFieldByName("PRECIOMARCADODESDE1").getValue(), BigDecimal.class);
							BigDecimal preciomarcadohasta1 = (BigDecimal) BeanManager.convertObject(pDetail.findFieldByName("PRECIOMARCADOHASTA1").getValue(), BigDecimal.class);
							BigDecimal preciomarcadodesde2 = (BigDecimal) BeanManager.convertObject(pDetail.findFieldByName("PRECIOMARCADODESDE2").getValue(), BigDecimal.class);
							BigDecimal preciomarcadohasta2 = (BigDecimal) BeanManager.convertObject(pDetail.findFieldByName("PRECIOMARCADOHASTA2").getValue(), BigDecimal.class);
							BigDecimal preciomarcadodesde3 = (BigDecimal) BeanManager.convertObject(pDetail.findFieldByName("PRECIOMARCADODESDE3").getValue(), BigDecimal.class);
							BigDecimal preciomarcadohasta3 = (BigDecimal) BeanManager.convertObject(pDetail.findFieldByName("PRECIOMARCADOHASTA3").getValue(), BigDecimal.class);
							BigDecimal preciomarcadovalor1 = (BigDecimal) BeanManager.convertObject(pDetail.findFieldByName("PRECIOMARCADOVALOR1").getValue(), BigDecimal.class);
							BigDecimal preciomarcadovalor2 = (BigDecimal) BeanManager.convertObject(pDetail.findFieldByName("PRECIOMARCADOVALOR2").getValue(), BigDecimal.class);
							BigDecimal preciomarcadovalor3 = (BigDecimal) BeanManager.convertObject(pDetail.findFieldByName("PRECIOMARCADOVALOR3").getValue(), BigDecimal.class);
							BigDecimal preciomarcadovalor4 = (BigDecimal) BeanManager.convertObject(pDetail.findFieldByName("PRECIOMARCADOMAYORAVALOR").getValue(), BigDecimal.class);
						
							// Tiers are tried in order, each open below and closed above, and the
							// first match wins. For example, with tier 1 as (0, 100] and factor
							// 1.4, a cost with IVA of 100 gives 140, while 100.01 moves on to tier
							// 2.
							if(preciocompraiva.compareTo(preciomarcadodesde1)>0 && preciocompraiva.compareTo(preciomarcadohasta1)<=0){
								preciomarcado=preciocompraiva.multiply(preciomarcadovalor1);
							}else if(preciocompraiva.compareTo(preciomarcadodesde2)>0 && preciocompraiva.compareTo(preciomarcadohasta2)<=0){
									preciomarcado=preciocompraiva.multiply(preciomarcadovalor2);
							} else if(preciocompraiva.compareTo(preciomarcadodesde3)>0 && preciocompraiva.compareTo(preciomarcadohasta3)<=0) {
										preciomarcado=preciocompraiva.multiply(preciomarcadovalor3);
							} else if(preciocompraiva.compareTo(preciomarcadodesde3)>0) {
								preciomarcado=preciocompraiva.multiply(preciomarcadovalor4);
							}
						}else{
							// The constant factor multiplies the cost with IVA, so 1.5 on 112
							// gives 168.
							preciomarcado=factorconstante.multiply(preciocompraiva);
						}
	
						//SE OBTIENE EL REDONDEO
						if(redondeomarcado==0){
							BigDecimal redondeodesde=(BigDecimal) BeanManager.convertObject(pDetail.findFieldByName("REDONDEODESDE").getValue(), BigDecimal.class);
							BigDecimal redondeohasta=(BigDecimal) BeanManager.convertObject(pDetail.findFieldByName("REDONDEOHASTA").getValue(), BigDecimal.class);
							BigDecimal redondeomayoravalor=(BigDecimal) BeanManager.convertObject(pDetail.findFieldByName("REDONDEOMAYORAVALOR").getValue(), BigDecimal.class);
							BigDecimal redondeodesdehastavalor=(BigDecimal) BeanManager.convertObject(pDetail.findFieldByName("REDONDEODESDEHASTAVALOR").getValue(), BigDecimal.class);
							
							// Inside (REDONDEODESDE, REDONDEOHASTA] the offset is added first,
							// then toBigInteger drops the fraction, truncating toward zero. For
							// example, 123.6 plus 0.5 is 124.1, giving 124.
							if(preciomarcado.compareTo(redondeodesde)>0 && preciomarcado.compareTo(redondeohasta)<=0){
								preciomarcadoentero=redondeodesdehastavalor.add(preciomarcado).toBigInteger();
							}else if(preciomarcado.compareTo(redondeohasta)>0 ){
									BigDecimal entero= new BigDecimal(0);
									BigDecimal divisor= new BigDecimal(5);
									BigInteger parteEntera=null;
									// Above REDONDEOHASTA, the price is divided by 5. When the
									// quotient is not an even whole number, the result is its
									// integer part times 5, plus 5. For example, 132.6 / 5 = 26.52
									// gives 135, and 135 / 5 = 27 gives 140. An even whole quotient
									// keeps the price: 130 / 5 = 26 gives 130.
									entero= preciomarcado.divide(divisor);
									parteEntera=entero.toBigInteger();
									if(entero.doubleValue() % 2!=0){
										preciomarcadoentero= parteEntera.multiply(divisor.toBigInteger());
										preciomarcadoentero= preciomarcadoentero.add(divisor.toBigInteger());
									}else{
										preciomarcadoentero= parteEntera.multiply(divisor.toBigInteger());
									}
							}
						} else{
							// Uses the same add-then-truncate rule as the range case: 123.4 plus
							// 0.5 is 123.9, giving 123.
							preciomarcadoentero=redondeoconstante.add(preciomarcado).toBigInteger();
						}							
						// PVP is built from the rounded whole marked price, not from the unrounded
						// marked price, so any change to rounding shifts PVP and PVP without IVA.
						BigDecimal pvp= new BigDecimal(preciomarcadoentero);
						// Rounded half up to four decimals. For example, 135 /
						// 0.8 = 168.7500.
						pvp=pvp.divide(new BigDecimal("0.8"),4,BigDecimal.ROUND_HALF_UP);
						BigDecimal pvpsiniva= new BigDecimal(0);
						// A zero PORCENTAJEIVA, at any scale such as 0.00, keeps the PVP. Otherwise
						// the PVP is divided by the item's IVA factor. For example, at 12%,
						// 168.75 / 1.12 = 150.6696.
						if(porcentajeiva.signum()==0){
							pvpsiniva=pvp;
						}else{
							pvpsiniva=pvp.divide(iva,4,BigDecimal.ROUND_HALF_UP);
						}
						// The row carries the purchase price without transport, while
						// PRECIOCOMPRAIVA includes transport.
						itemsPage.addRecord(insertDataTable(record,ccuenta, preciocompra,transporte,
						                                 preciocompraiva,pvp,pvpsiniva,preciomarcadoentero,company,
						                                 preciomayor30dias,preciomayorcontado,preciomayor60dias,preciomayor90dias,preciomayor120dias,
						                                 porcentajeiva,costAverageTotal,obtainLastPurchaseCost));							
					}
				// count advances for every eligible item, whether or not it is on the page, so
				// after the loop count − 1 is the number of eligible items.
				count++;		
				}
				}
			}
			// Replaces the earlier flag with one based on eligible items only. For example, 45
			// eligible items with fin 40 gives "1", and with fin 60 gives "0".
			itemsPage.setHasMorePages(count-1>fin?"1":"0");
			// Sets the flag so that the next call with this Detail takes the save path.
			pDetail.findFieldByName("GUARDAINFO").setValue("1");
			pDetail.findFieldByName("BUSCAPRECIOS").setValue("2");
			
			
		}else{
			// Save pass: it covers all of TITEMS, not just the page, and stores the amounts
			// already on each record without recomputing them.
			BigDecimal precioCompra=null;
			BigDecimal preciocompraiva=null;
			BigDecimal pvp=null;
			BigDecimal pvpsiniva=null;
			BigDecimal preciomarcadoentero=null;
			BigDecimal preciomayorcontado=null;
			BigDecimal preciomayor30dias=null;
			BigDecimal preciomayor60dias=null;
			BigDecimal preciomayor90dias=null;
			BigDecimal preciomayor120dias=null;
			Iterator<Record> iter= Items.getRecords().iterator();
			while (iter.hasNext()){
				item=iter.next();
				// Unlike the compute pass, this pass reads with findFieldByName. The amounts come
				// from fields named as insertDataTable writes them.
				ccuenta=(String) BeanManager.convertObject(item.findFieldByName("CCUENTA").getValue(), String.class);
				if(ccuenta!=null){
				precioCompra= (BigDecimal)BeanManager.convertObject(item.findFieldByName("PRECIOCOMPRA").getValue(), BigDecimal.class);
				preciocompraiva= (BigDecimal)BeanManager.convertObject(item.findFieldByName("PRECIOCOMPRAIVA").getValue(), BigDecimal.class);
				pvp= (BigDecimal)BeanManager.convertObject(item.findFieldByName("PVP").getValue(), BigDecimal.class);
				pvpsiniva=(BigDecimal)BeanManager.convertObject(item.findFieldByName("PVPSINIVA").getValue(), BigDecimal.class);
				// insertDataTable stores PRECIOMARCADO as a BigInteger; here it is converted to
				// BigDecimal for saving.
				preciomarcadoentero=(BigDecimal)BeanManager.convertObject(item.findFieldByName("PRECIOMARCADO").getValue(), BigDecimal.class);
				preciomayorcontado=(BigDecimal)BeanManager.convertObject(item.findFieldByName("PRECIOMAYORCONTADO").getValue(), BigDecimal.class);
				preciomayor30dias=(BigDecimal)BeanManager.convertObject(item.findFieldByName("PRECIOMAYOR30DIAS").getValue(), BigDecimal.class);
				preciomayor60dias=(BigDecimal)BeanManager.convertObject(item.findFieldByName("PRECIOMAYOR60DIAS").getValue(), BigDecimal.class);
				preciomayor90dias=(BigDecimal)BeanManager.convertObject(item.findFieldByName("PRECIOMAYOR90DIAS").getValue(), BigDecimal.class);
				preciomayor120dias=(BigDecimal)BeanManager.convertObject(item.findFieldByName("PRECIOMAYOR120DIAS").getValue(), BigDecimal.class);
				 
				// Every item with an account code is saved, including items that the compute pass
				// would have treated as ineligible because purchase plus transport was not
				// positive.
				proccessData(ccuenta,company,cadena,precioCompra,preciocompraiva,preciomarcadoentero,preciomayorcontado,preciomayor30dias,preciomayor60dias,preciomayor90dias, preciomayor120dias,pvp,pvpsiniva);
					
					precioCompra=null;preciocompraiva=null;pvp=null;pvpsiniva=null;preciomarcadoentero=null;preciomayorcontado=null;preciomayor30dias=null;preciomayor60dias=null;preciomayor90dias=null; preciomayor120dias=null;
				}	
			}
			
			// GUARDADO marks the save as done. GUARDAINFO is not changed here, so calling again
			// saves again.
			pDetail.findFieldByName("GUARDADO").setValue("1");
		}						
	}
	
	/**
	 * Builds one display row for the page, with record as its id. Its field names are the ones the
	 * save pass reads back, so a rename here must be matched there.
	 */
	public Record insertDataTable(Integer record,String ccuenta,BigDecimal preciocompra,BigDecimal transporte,BigDecimal preciocompraiva,
	                              BigDecimal pvp,BigDecimal pvpsiniva,BigInteger preciomarcado,Integer company,
	                              BigDecimal preciomayor30dias,BigDecimal preciomayorcontado,BigDecimal preciomayor60dias,
	                              BigDecimal preciomayor90dias,BigDecimal preciomayor120dias,BigDecimal porcentajeiva,BigDecimal costAverageTotal, BigDecimal obtainLastPurchaseCost) throws Exception{
		Record catalogo = new Record(record);
		catalogo.addField(new Field("CCUENTA",ccuenta));
		// Looks up the item description once for each computed row, using the account and company.
		catalogo.addField(new Field("DESCRIPCION",ItemsHelper.getInstance().obtainDescriptionItem(ccuenta, company)));
		catalogo.addField(new Field("PRECIOCOMPRA",preciocompra));
		catalogo.addField(new Field("TRANSPORTE",transporte));
		catalogo.addField(new Field("PRECIOCOMPRAIVA",preciocompraiva));
		catalogo.addField(new Field("PVP",pvp));
		catalogo.addField(new Field("PVPSINIVA",pvpsiniva));
		catalogo.addField(new Field("PRECIOMAYOR30DIAS",preciomayor30dias));
		catalogo.addField(new Field("PRECIOMAYORCONTADO",preciomayorcontado));
		catalogo.addField(new Field("PRECIOMAYOR60DIAS",preciomayor60dias));
		catalogo.addField(new Field("PRECIOMAYOR90DIAS",preciomayor90dias));
		catalogo.addField(new Field("PRECIOMAYOR120DIAS",preciomayor120dias));
		catalogo.addField(new Field("PRECIOMARCADO",preciomarcado));
		catalogo.addField(new Field("PORCENTAJEIVA",porcentajeiva));
		catalogo.addField(new Field("PRECIOPROMEDIO",costAverageTotal));
		catalogo.addField(new Field("PULTCOMPRA",obtainLastPurchaseCost));
		return catalogo;
	}
	
	/**
	 * Upserts ten tpriceinventory rows for one item, one per price code in cadena, pairing index 0
	 * with the purchase price and so on through index 9 with PVP without IVA. Each key is company,
	 * code, account and the default expiry timestamp, so repeated saves land on the same keys.
	 */
	public void proccessData(String ccuenta,Integer company, String cadena[], BigDecimal preciocompra,BigDecimal preciocompraiva,BigDecimal preciomarcadoentero,
							BigDecimal preciomayorcontado,
							BigDecimal preciomayor30dias, BigDecimal preciomayor60dias, BigDecimal preciomayor90dias, BigDecimal preciomayor120dias,BigDecimal pvp,BigDecimal pvpsiniva) 
				throws Exception
	{
		// Only keys at DEFAULT_EXPIRY_TIMESTAMP are looked up or written here.
		tpriceinventoryKey tpriceinventorykey = new tpriceinventoryKey(company,cadena[0],
				 ccuenta,ApplicationDates.
				 DEFAULT_EXPIRY_TIMESTAMP);		
		tpriceinventory itemsPrice = (tpriceinventory) Helper.getBean(tpriceinventory.class, tpriceinventorykey);
		// When no row exists, a new one is created with the database timestamp; an existing row is
		// reused, and here only its value is set.
		itemsPrice = (itemsPrice==null)?new tpriceinventory(tpriceinventorykey,ApplicationDates.getDBTimestamp()):itemsPrice;
		if (itemsPrice!=null) {
		  	itemsPrice.setValor(preciocompra);
		  			Helper.saveOrUpdate(itemsPrice);
		}		
		// Each of the remaining nine blocks repeats the same lookup, create and save for cadena[1]
		// through cadena[9], in the order of the value parameters.
		tpriceinventorykey = new tpriceinventoryKey(company,cadena[1],
				 ccuenta,ApplicationDates.
				 DEFAULT_EXPIRY_TIMESTAMP);		
		tpriceinventory itemsPrice1 = (tpriceinventory) Helper.getBean(tpriceinventory.class, tpriceinventorykey);
		itemsPrice1 = (itemsPrice1==null)?new tpriceinventory(tpriceinventorykey,ApplicationDates.getDBTimestamp()):itemsPrice1;
		if (itemsPrice1!=null) {
			itemsPrice1.setValor(preciocompraiva);
			Helper.saveOrUpdate(itemsPrice1);
		}
		tpriceinventorykey = new tpriceinventoryKey(company,cadena[2],
				 ccuenta,ApplicationDates.
				 DEFAULT_EXPIRY_TIMESTAMP);		
		tpriceinventory itemsPrice2 = (tpriceinventory) Helper.getBean(tpriceinventory.class, tpriceinventorykey);
		itemsPrice2 = (itemsPrice2==null)?new tpriceinventory(tpriceinventorykey,ApplicationDates.getDBTimestamp()):itemsPrice2;
		if (itemsPrice2!=null) {
			itemsPrice2.setValor(preciomarcadoentero);
			Helper.saveOrUpdate(itemsPrice2);
		}
		
		tpriceinventorykey = new tpriceinventoryKey(company,cadena[3],
				 ccuenta,ApplicationDates.
				 DEFAULT_EXPIRY_TIMESTAMP);		
		tpriceinventory itemsPrice3 = (tpriceinventory) Helper.getBean(tpriceinventory.class, tpriceinventorykey);
		itemsPrice3 = (itemsPrice3==null)?new tpriceinventory(tpriceinventorykey,ApplicationDates.getDBTimestamp()):itemsPrice3;
		if (itemsPrice3!=null) {
			itemsPrice3.setValor(preciomayorcontado);
			Helper.saveOrUpdate(itemsPrice3);
		}
		tpriceinventorykey = new tpriceinventoryKey(company,cadena[4],
				 ccuenta,ApplicationDates.
				 DEFAULT_EXPIRY_TIMESTAMP);		
		tpriceinventory itemsPrice4 = (tpriceinventory) Helper.getBean(tpriceinventory.class, tpriceinventorykey);
		itemsPrice4 = (itemsPrice4==null)?new tpriceinventory(tpriceinventorykey,ApplicationDates.getDBTimestamp()):itemsPrice4;
		if (itemsPrice4!=null) {
			itemsPrice4.setValor(preciomayor30dias);
			Helper.saveOrUpdate(itemsPrice4);
		}
		tpriceinventorykey = new tpriceinventoryKey(company,cadena[5],
				 ccuenta,ApplicationDates.
				 DEFAULT_EXPIRY_TIMESTAMP);		
		tpriceinventory itemsPrice5 = (tpriceinventory) Helper.getBean(tpriceinventory.class, tpriceinventorykey);
		itemsPrice5 = (itemsPrice5==null)?new tpriceinventory(tpriceinventorykey,ApplicationDates.getDBTimestamp()):itemsPrice5;
		if (itemsPrice5!=null) {
			itemsPrice5.setValor(preciomayor60dias);
			Helper.saveOrUpdate(itemsPrice5);
		}
		tpriceinventorykey = new tpriceinventoryKey(company,cadena[6],
				 ccuenta,ApplicationDates.
				 DEFAULT_EXPIRY_TIMESTAMP);		
		tpriceinventory itemsPrice6 = (tpriceinventory) Helper.getBean(tpriceinventory.class, tpriceinventorykey);
		itemsPrice6 = (itemsPrice6==null)?new tpriceinventory(tpriceinventorykey,ApplicationDates.getDBTimestamp()):itemsPrice6;
		if (itemsPrice6!=null) {
			itemsPrice6.setValor(preciomayor90dias);
			Helper.saveOrUpdate(itemsPrice6);
		}
		tpriceinventorykey = new tpriceinventoryKey(company,cadena[7],
				 ccuenta,ApplicationDates.
				 DEFAULT_EXPIRY_TIMESTAMP);		
		tpriceinventory itemsPrice7 = (tpriceinventory) Helper.getBean(tpriceinventory.class, tpriceinventorykey);
		itemsPrice7 = (itemsPrice7==null)?new tpriceinventory(tpriceinventorykey,ApplicationDates.getDBTimestamp()):itemsPrice7;
		if (itemsPrice7!=null) {
			itemsPrice7.setValor(preciomayor120dias);
			Helper.saveOrUpdate(itemsPrice7);
		}
		tpriceinventorykey = new tpriceinventoryKey(company,cadena[8],
				 ccuenta,ApplicationDates.
				 DEFAULT_EXPIRY_TIMESTAMP);		
		tpriceinventory itemsPrice8 = (tpriceinventory) Helper.getBean(tpriceinventory.class, tpriceinventorykey);
		itemsPrice8 = (itemsPrice8==null)?new tpriceinventory(tpriceinventorykey,ApplicationDates.getDBTimestamp()):itemsPrice8;
		if (itemsPrice8!=null) {
			itemsPrice8.setValor(pvp);
			Helper.saveOrUpdate(itemsPrice8);
		}
		tpriceinventorykey = new tpriceinventoryKey(company,cadena[9],
				 ccuenta,ApplicationDates.
				 DEFAULT_EXPIRY_TIMESTAMP);		
		tpriceinventory itemsPrice9 = (tpriceinventory) Helper.getBean(tpriceinventory.class, tpriceinventorykey);
		itemsPrice9 = (itemsPrice9==null)?new tpriceinventory(tpriceinventorykey,ApplicationDates.getDBTimestamp()):itemsPrice9;
		if(itemsPrice9!=null) {
			itemsPrice9.setValor(pvpsiniva);
			Helper.saveOrUpdate(itemsPrice9);
		}
	}
	/**
	 * There is no reverse action: the Detail is returned as received and saved prices are left as
	 * written.
	 */
	public Detail executeReverse(Detail pDetail) throws Exception {

		return pDetail;
	}
}
