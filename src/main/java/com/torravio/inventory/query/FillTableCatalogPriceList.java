package com.torravio.inventory.query;

import com.torravio.common.BeanManager;
import com.torravio.common.exception.TorravioException;
import com.torravio.common.hb.UtilHB;
import com.torravio.dto.management.Detail;
import com.torravio.dto.management.Field;
import com.torravio.dto.management.Record;
import com.torravio.dto.management.Table;
import com.torravio.inventory.helper.ItemsHelper;
import com.torravio.processor.query.QueryCommand;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.sql.Timestamp;
import java.util.Scanner;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.hibernate.ScrollableResults;

/**
 * Loads a price list from a semicolon-separated file and shows one page of its rows in
 * TDCATALOGOPRECIOSINVENTARIO, with the list header read from the database.
 */
public class FillTableCatalogPriceList extends QueryCommand {

	String codlis;//CODIGO DE LA LISTA DE PRECIOS
	public Detail execute(Detail pDetail) throws Exception {

		//OBTENCION DE LA COMPANIA Y DEL NOMBRE DEL ARCHIVO CSV
		Integer compania = (Integer) BeanManager.convertObject(pDetail.findFieldByName("COMPANIA").getValue(), Integer.class);
                String archivo = (String) BeanManager.convertObject(pDetail.findFieldByName("NOMBRE_AR").getValue(), String.class);
		
		//OBTENCION DE DATOS DEL ARCHIVO CSV Y SETEO DE DATOS EN LA TABLA PARA MOSTRAR EN EL DETALLE
		String[][] listCatalog=this.obtainDataCatalog(archivo,compania);        
		// This must run before getDataFromHeader, because it sets codlis from the first data row.
		Vector list=this.getDataFromMatriz(listCatalog);
		Integer count=list.size();
		if (count!=0)
		this.setData(list,pDetail);
                //OBTENCION DE LA DESCRIPCION DEL ENCABEZADO DE LA LISTA DE PRECIO
		getDataFromHeader(codlis,pDetail);
   
		return pDetail;
	}

	/**
	 * Keeps rows up to the first one whose column 0 is null. Unwritten rows of the matrix are
	 * null, so that marks the end of the file data.
	 */
	public Vector<String[]> getDataFromMatriz(String[][] listCatalog){
		boolean saltar =false;
		Vector<String[]> list=new Vector<String[]>();
		Integer i=0;
		for(String[] row:listCatalog){
			  
			//OBTENCION DE SOLO LAS FILAS LLENAS DE LA LISTA DE DATOS DEL SCANNER Y SETEO DE LOS MISMOS A UN VECTOR
			for(Integer j=0;j<5;j++){
				//OBTENCION EN LA LINEA 1 Y COLUMNA 1 DEL CODIGO DE LA LISTA
				//VARIABLE GLOBAL QUE INDICA EL CODIGO DE LA LISTA DE PRECIOS
				if(i==0&&j==0){
					// The list code is taken from column 0 of the first data row, because the
					// header line is never stored.
					codlis=row[0];
				}
                                
				if(row[0]==null) saltar=true;//FICHERO DE TEXTO ES ACABADO
		    // The j loop repeats the same checks, so each row is added once, at j == 4.
		    if(j==4 && !saltar)				
				list.add(row);				
			
			}
			   if(saltar) break;	
                        
			i++;
		}
		return list;
	}

	/**
	 * METODO QUE CONTIENE EL RESULTADO DEL FILTRO (OBTENCION DE LA LISTA DE DATOS DEL VECTOR) DE CIERTO NUMERO DE DATOS (PAGINACION)
	 * @param listCatalog Vector de listas de Catalogo de Precios
	 * @param pDetail Detalle de Mantenimiento
	 * @throws Exception    Excepciones en general
	 */
	private void setData(Vector<String[]> listCatalog,Detail pDetail) throws Exception{
         
		   String cperiodo = (String) BeanManager.convertObject(pDetail.findFieldByName("CPERIODO").getValue(),String.class);
		  /*
		   * ALMACENAMIENTO DE LA TABLA TDCATALOGOPRECIOSINVENTARIO (DETALLE DE LA LISTA DE PRECIOS Y PAGINACION)
		   */
		  Table tccatalogooriginal = pDetail.findTableByName("TDCATALOGOPRECIOSINVENTARIO");
		   /*
		    * DATOS PARA LA PAGINACION
		    * */
		   Integer pagina = tccatalogooriginal.getPageNumber();//PAGINA ACTUAL DE LA LISTA DE PRECIOS
		   Integer registros = tccatalogooriginal.getRequestedRecords();//REGISTROS POR PAGINA PARA TABLA TDCATALOGOPRECIOSINVENTARIO
		   // Positions are 1-based. For example, page 3 with 20 records per page gives inicio 41
		   // and fin 60.
		   Integer inicio = ((pagina-1) * registros) + 1;//POSICION DEL PRIMER REGISTRO A MOSTRARSE
		   Integer fin = inicio + registros - 1;//POSICION DEL ULTIMO REGISTRO A MOSTRARSE
	      //PARA INCLUIR La PAGINA SIGUIENTE	   
		   Integer count =1;	 
		   // This is "1" only when the list has rows past fin, such as 61 or more rows for fin 60.
		   String hasMorePages=(listCatalog.size()>fin)?"1":"0";
		   tccatalogooriginal.setHasMorePages(hasMorePages);
		   tccatalogooriginal.clearRecords();
			 
		// Record numbers restart at 0 on every page.
		Integer record=0;
		for(String[] row:listCatalog){
			if (count >= inicio  && count <= fin){			
				tccatalogooriginal.addRecord(insertRegisterInCatalog(tccatalogooriginal,row[1],row[2],row[3],row[4],pDetail,record,cperiodo,row[0]));
	    
				record++;

			}
			count++;
		}
	}
	
	/**
	 * METODO QUE OBTIENE DATOS DE LA LISTA DE PRECIO (DESCRIPCION, FECHAS, PERFIL DE CLIENTE) EN BASE
	 * @param codigo CODIGO DE LA LISTA DE PRECIOS
	 * @param pDetail Detalle de Mantenimiento
	 * */
	public void getDataFromHeader(String codigo,Detail pDetail){
        /*
         * OBTENCION DE LOS VALORES DE DESCRIPCION, FECHAS Y PERFIL (DEL ENCABEZADO) DE LA TABLA LISTA DE PRECIOS TOTAL
         */
        String sql="select s.descripcion,s.fdesdecatalogo,s.fhastacatalogo,s.pk.cperfilcliente from com.torravio.hb.persistence.inventory.price.TccatalogpricesInventory s where s.pk.ccatalogoprecioinvetario=:codigo and s.pk.fhasta=fncfhasta";
        UtilHB util=new UtilHB(sql);
        util.setString("codigo", codigo);

        ScrollableResults scroll=util.getScroll();
		
        // This stays empty when no header row matches, so the profile lookup below then runs with
        // an empty code.
        String perfil="";
        // If several rows match, the last one wins.
        while (scroll.next()){
        	perfil=(String)BeanManager.convertObject(scroll.get()[3],String.class);
        	pDetail.findFieldByName("CCATALOGOLISTA").setValue(codigo);
        	pDetail.findFieldByName("DESCRIPCIONLISTA").setValue(scroll.get()[0]);
        	pDetail.findFieldByName("FDESDECATALOGOLISTA").setValue(BeanManager.convertObject(scroll.get()[1],Timestamp.class));
        	pDetail.findFieldByName("FHASTACATALOGOLISTA").setValue(BeanManager.convertObject(scroll.get()[2],Timestamp.class));
        	pDetail.findFieldByName("CPERFILCLIENTELISTA").setValue(scroll.get()[3]);
        	
        }
        scroll.close();
        //SACO LA DESCRIPCION DEL PERFIL
        String sqldescripcion = "select s.descripcion from com.torravio.hb.persistence.billing.proCu.TprofileCust s where s.pk.cperfilcliente=:perfil and s.pk.fhasta=fncfhasta and s.pk.cpersona_compania='"+pDetail.getCompany()+"'";
        util = new UtilHB(sqldescripcion);
        util.setString("perfil", perfil);
        ScrollableResults scroll2 = util.getScroll();
        // The list code is set even when no header row was found.
        pDetail.findFieldByName("CCATALOGOLISTA").setValue(codigo);
        while(scroll2.next()){
        	pDetail.findFieldByName("DESCRIPCIONPER").setValue(scroll2.get()[0]);
        }
        scroll2.close();

	}

	/**METODO QUE CREA UN REGISTRO DE LA TABLA TDCATALOGOPRECIOSINVENTARIO (TABLA DEL DETALLE DE UNA LISTA DE PRECIOS) CON LOS DATOS DEL CSV
	 * @param tcatalogo  Detalle de Catalogos en este caso de Lista de Precios
	 * @param String ccuenta : CODIGO DEL ITEM
	 * @param String costopromedio : COSTO PROMEDIO DEL ITEM
	 * @param String preciooficial: PRECIO OFICIAL DE VENTA DE ITEM
	 * @param String preciovigente: PRECIO VIGENTE DE VENTA DE ITEM
	 * @param pDetail Detalle de Mantenimiento
	 * @param int record : Contador para el record del Detalle
	 * @param String periodo : CODIFICACION DEL PERIODO
	 * @param String codigo : CODIGO DE LA LISTA DE PRECIOS
	 * @throws Exception Exception en general
	 * */
	 public Record insertRegisterInCatalog(Table tcatalogo,String ccuenta,String costopromedio,String preciooficial,String preciovigente,Detail pDetail,int record,String periodo,String codigo)throws Exception {
				 
	  Integer company = pDetail.getCompany();//CODIGO DE LA COMPANIA
	  Record catalogo=new Record(record);
	  catalogo.addField(new Field("CCATALOGOPRECIOINVETARIO",codigo));
	  catalogo.addField(new Field("CCUENTA",ccuenta));
	  catalogo.addField(new Field("DESCRIPCION",ItemsHelper.getInstance().obtainDescriptionItem(ccuenta,company)));
	  catalogo.addField(new Field("COSTOPROMEDIO",costopromedio));
	  catalogo.addField(new Field("FULTIMACOMPRA",""));
	  catalogo.addField(new Field("PRECIOOFICIAL",preciooficial));
	  catalogo.addField(new Field("PRECIOVIGENTE",preciovigente));
	  catalogo.addField(new Field("CPERIODO",periodo));

       return catalogo;
	}

	 /**
	  * 
	   * METODO QUE OBTIENE UNA MATRIZ CON LOS DATOS DEL ARCHIVO CSV (LISTA DE PRECIOS)
	   * @param String path   NOMBRE DEL ARCHIVO
	   * @param compania  CODIGO DE LA COMPANIA
	   * @return String[][]   MATRIZ CON LOS DATOS DEL ARCHIVO; SI NO EXISTE, TorravioException*/
	
public String[][] obtainDataCatalog(String path,Integer compania){
		
		Scanner scanner = null;
		try {			
			String paths="/TorraVio/listas/"+path+".csv";
			File csv = new File(paths);
			// Canonical paths resolve ".." and links, so a name that climbs out of /TorraVio/listas
			// is treated like a missing file.
			if (!isInsideFolder(new File("/TorraVio/listas"), csv)) {
				throw new FileNotFoundException(paths);
			}
			scanner = new Scanner(csv);			
			
		    int tamanio =100000;
		    // There is room for 100000 rows of 5 columns. Rows never written stay null.
		    String[][] matriz = new String[tamanio][5];
		    Scanner dataScanner=null;
		    Integer colIndex = 0;
		    // This starts at -1 because the first line should be the header. Its column names are
		    // skipped below, so data rows start at index 0.
		    Integer rowIndex = -1;
		    while (scanner.hasNextLine()) {		    	
		    	dataScanner = new Scanner(scanner.nextLine());
		    	dataScanner.useDelimiter(";");
		    	while(dataScanner.hasNext()){
		    		String data=dataScanner.next();		    		
		    		data = data.toUpperCase();			    
		    		//Eliminar espacios en blanco 
			    	data = data.trim();
		    		// Column names are matched in any case, because data was uppercased first.
		    		if(!("CUENTA".equals(data))&&!("CODIGOLISTA".equals(data))&&!("COSTOPROMEDIO".equals(data))&&!("PRECIOOFICIAL".equals(data))&&!("PRECIOVIGENTE".equals(data))){		    			
		    			// Blank fields are stored as "0".
		    			if(!"".equals(data))
			    	        matriz[rowIndex][colIndex] = data;
			    	    else
			    	    	matriz[rowIndex][colIndex] = "0";	    			
		    		}		    		
		    		colIndex++;
		    	}
		    	// Scanner gives no token for an empty last field, so a line that ends after four
		    	// fields gets "0" in column 4.
		    	if(colIndex==4 && !dataScanner.hasNext())
		    		matriz[rowIndex][colIndex] = "0";
		    	colIndex = 0;
		    	rowIndex++;
		    }
		    return matriz;
	    } catch (FileNotFoundException ex) {
	        Logger.getLogger(FillTableCatalogPriceList.class.getName()).log(Level.SEVERE, null, ex);
	        throw new TorravioException("MENSAJ", "NO EXISTE EL ARCHIVO {0}", new Object[]{path});
	    } finally {
	        if (scanner != null)
	        	scanner.close();
	    }		
	}

	private static boolean isInsideFolder(File base, File file) {
		try {
			String basePath = base.getCanonicalPath();
			String filePath = file.getCanonicalPath();
			// The separator is appended so that a sibling such as /TorraVio/listasX does not pass
			// the prefix test.
			String prefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
			return filePath.startsWith(prefix);
		} catch (IOException e) {
			// A path that cannot be resolved counts as outside the folder.
			return false;
		}
	}
 }
