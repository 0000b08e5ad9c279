/*
 * Loads a price list for one catalog from a semicolon-separated file into the header and detail
 * price tables. executeNormal reads the request fields from the Detail, then calls expireData,
 * ReadFileFromServer, covertMatrizToList and InsertOrUpdateData in that order. Because of that
 * order, detail rows from the previous catalog dates are expired before the file is opened. The
 * file becomes a fixed 100000-by-5 string matrix, which is cut down to a Vector of rows. Each row
 * with an account then updates or creates one detail record, and the first such row also updates
 * or creates the catalog header.
 */
package com.torravio.inventory.maintenance;

import com.torravio.common.ApplicationDates;
import com.torravio.common.BeanManager;
import com.torravio.common.Helper;
import com.torravio.common.exception.TorravioException;
import com.torravio.common.hb.UtilHB;
import com.torravio.dto.management.Detail;
import com.torravio.hb.persistence.inventory.price.TccatalogpricesInventory;
import com.torravio.hb.persistence.inventory.price.TccatalogpricesInventoryKey;
import com.torravio.hb.persistence.inventory.price.TdcatalogpricesInventory;
import com.torravio.hb.persistence.inventory.price.TdcatalogpricesInventoryKey;
import com.torravio.inventory.query.FillTableCatalogPriceList;
import com.torravio.processor.maintenance.MaintenanceCommand;

import java.io.File;
import java.io.FileNotFoundException;
import java.math.BigDecimal;
import java.sql.Date;
import java.sql.Timestamp;
import java.util.Scanner;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.hibernate.ScrollableResults;

public class InsertAllRecordsFromFile extends MaintenanceCommand {

    /**
     * Selects the accounts of detail rows that still carry the default expiry timestamp, for one
     * catalog, period, client profile and company. expireData appends the previous-date filters to
     * this instance field itself, not to a local copy.
     */
    String HQL_EXPIREITEMS = "select s.pk.ccuenta from com.torravio.hb.persistence.inventory.price.TdcatalogpricesInventory s "
            + "where s.pk.ccatalogoprecioinvetario=:vccatalogoprecioinvetario "
            + "and s.pk.cperiodo=:vcperiodo and s.pk.cperfilcliente=:vcperfil and s.pk.cpersona_compania=:vcpersonacompania "
            + "and s.pk.fhasta=:fhasta ";

    /**
     * Returns the same Detail it receives, since all results are written through Helper. FDESDE1
     * becomes the start timestamp of every detail row written. FDESDECATALOGO and FHASTACATALOGO
     * become the catalog dates on the header and on each detail row.
     */
    public Detail executeNormal(Detail pDetail) throws Exception {

        Integer company = 0;
        String codigo = "";
        String cperiodo = "";
        String perfil = "";
        String descripcion = "";
        String archivo = "";
        String[][] matriz;
        Timestamp fdesde;
        Date pFdesdecatalogo;
        Date pFhastacatalogo;
        Vector<String[]> list;

        company = (Integer) BeanManager.convertObject(pDetail.findFieldByName("COMPANIA").getValue(), Integer.class);
        codigo = (String) BeanManager.convertObject(pDetail.findFieldByName("CODIGOCATALOGO").getValue(), String.class);
        cperiodo = (String) BeanManager.convertObject(pDetail.findFieldByName("CPERIODO").getValue(), String.class);
        perfil = (String) BeanManager.convertObject(pDetail.findFieldByName("PERFILCLIENTE").getValue(), String.class);
        pFdesdecatalogo = (Date) BeanManager.convertObject(pDetail.findFieldByName("FDESDECATALOGO").getValue(), Date.class);
        pFhastacatalogo = (Date) BeanManager.convertObject(pDetail.findFieldByName("FHASTACATALOGO").getValue(), Date.class);
        archivo = (String) BeanManager.convertObject(pDetail.findFieldByName("NOMBRE_AR").getValue(), String.class);
        fdesde = (Timestamp) BeanManager.convertObject(pDetail.findFieldByName("FDESDE1").getValue(), Timestamp.class);

        String cusuario = (String) BeanManager.convertObject(pDetail.findFieldByName("CUSUARIO_INGRESO").getValue(), String.class);
        descripcion = (String) BeanManager.convertObject(pDetail.findFieldByName("DESCRIPCION").getValue(), String.class);
        // Runs before the file is read. When both previous dates are given, its changes are
        // therefore flushed before the file is opened.
        expireData(pDetail, company, codigo, cperiodo, perfil);

        matriz = ReadFileFromServer(archivo);
        list = covertMatrizToList(matriz);

        InsertOrUpdateData(list, company, codigo, cperiodo, perfil, pFdesdecatalogo, pFhastacatalogo, fdesde, cusuario, descripcion);

        return pDetail;
    }

    /**
     * Acts only when both FDESDEANTERIOR and FHASTAANTERIOR are present. In that case the query
     * also filters on those previous catalog dates, each matching detail row is loaded by its full
     * key and expired, and the session is flushed. With either date missing, the query is prepared
     * but never run, so nothing is expired.
     */
    public void expireData(Detail pDetail, Integer compania, String codigo, String cperiodo, String perfil)
            throws Exception {
        Boolean fechas = false;
        Date fdesdecatalogoanterior = (Date) BeanManager.convertObject(pDetail.findFieldByName("FDESDEANTERIOR").getValue(), Date.class);
        Date fhastacatalogoanterior = (Date) BeanManager.convertObject(pDetail.findFieldByName("FHASTAANTERIOR").getValue(), Date.class);
        if (fdesdecatalogoanterior != null && fhastacatalogoanterior != null) {
            HQL_EXPIREITEMS = HQL_EXPIREITEMS + "and s.fdesdecatalogo=:vfdesde and s.fhastacatalogo=:vfhasta";
            fechas = true;
        }
        UtilHB utilHB = new UtilHB();
        utilHB.setSentence(HQL_EXPIREITEMS);
        utilHB.setString("vccatalogoprecioinvetario", codigo);
        utilHB.setString("vcperiodo", cperiodo);
        utilHB.setString("vcperfil", perfil);
        utilHB.setInteger("vcpersonacompania", compania);
        if (fechas) {
            utilHB.setDate("vfdesde", fdesdecatalogoanterior);
            utilHB.setDate("vfhasta", fhastacatalogoanterior);
            // The same default expiry timestamp is the fhasta filter and part of each key below,
            // so only rows still carrying it are found and loaded.
            utilHB.setTimestamp("fhasta", ApplicationDates.DEFAULT_EXPIRY_TIMESTAMP);
            String ccuenta = "";
            ScrollableResults scroll = utilHB.getScroll();
            if (scroll != null) {
                while (scroll.next()) {
                    // Column 0 of each result is the account code. A row whose full key no longer
                    // loads is skipped.
                    ccuenta = (String) BeanManager.convertObject(scroll.get()[0], String.class);
                    TdcatalogpricesInventoryKey tdcatalogpricesInventorykey = new TdcatalogpricesInventoryKey(
                            compania, ccuenta,
                            ApplicationDates.DEFAULT_EXPIRY_TIMESTAMP,
                            codigo, cperiodo, perfil);

                    TdcatalogpricesInventory dcatalogpricesInventory = (TdcatalogpricesInventory) Helper.getBean(
                            TdcatalogpricesInventory.class,
                            tdcatalogpricesInventorykey);
                    if (dcatalogpricesInventory != null) {
                        Helper.expire(dcatalogpricesInventory);
                    }
                }
                scroll.close();
            }
            Helper.flushTransaction();

        }
    }

    /**
     * Returns a 100000-by-5 matrix in which row 0 holds the first line after the header, and each
     * following row holds the next line. Values are upper-cased and trimmed, and rows past the
     * last line stay null. A missing file is logged and turned into a TorravioException that names
     * the requested list.
     */
    public String[][] ReadFileFromServer(String path) throws Exception {
        Scanner scanner = null;
        try {
            // The name is resolved to "/TorraVio/listas/<name>.csv". The canonical-path check
            // rejects names such as "../x" that would resolve outside that folder.
            String paths = "/TorraVio/listas/" + path + ".csv";

            File archivoLista = new File(paths);
            String carpetaListas = new File("/TorraVio/listas/").getCanonicalPath() + File.separator;
            if (!archivoLista.getCanonicalPath().startsWith(carpetaListas)) {
                throw new IllegalArgumentException("Archivo no válido: " + path);
            }

            scanner = new Scanner(archivoLista);
            // Fixed capacity: the matrix always has 100000 rows, whatever the file length.
            int tamanio = 100000;
            String[][] matriz = new String[tamanio][5];
            String data = "";
            Scanner dataScanner = null;
            Integer index = 0;
            // Empieza en -1 porque la primera línea es la cabecera
            Integer dat = -1;
            // recorre cada línea del archivo
            while (scanner.hasNextLine()) {
                dataScanner = new Scanner(scanner.nextLine());
                dataScanner.useDelimiter(";");
                // recorre cada campo de la línea
                while (dataScanner.hasNext()) {
                    data = dataScanner.next();
                    data = data.toUpperCase();
                    data = data.trim();
                    // Header names are matched by value on every line, and matching cells are left
                    // unwritten. This is what lets the header line, read while dat is -1, pass
                    // without writing to the matrix. A data cell holding one of these words also
                    // stays null.
                    if (!("CUENTA".equals(data)) && !("CODIGOLISTA".equals(data))
                            && !("COSTOPROMEDIO".equals(data)) && !("PRECIOOFICIAL".equals(data))
                            && !("PRECIOVIGENTE".equals(data))) {
                        // An empty field is stored as "0". For example, the line "a1; 001 ;5.5;;7"
                        // fills its row with A1, 001, 5.5, 0 and 7.
                        if (!"".equals(data)) {
                            matriz[dat][index] = data;
                        } else {
                            matriz[dat][index] = "0";
                        }
                    }

                    // index advances for skipped cells too, so each value keeps the column
                    // position it had in the file.
                    index++;
                }
                // The inner loop only ends when no token is left, so this fires for any line with
                // exactly four fields. For example, "a;b;1;2" gets "0" in column 4.
                if (index == 4 && !dataScanner.hasNext()) {
                    matriz[dat][index] = "0";
                }

                index = 0;
                dat++;
            }
            // Only the scanner of the last line is closed here; the file scanner is closed in the
            // finally block.
            if (dataScanner != null) {
                dataScanner.close();
            }
            return matriz;

        } catch (FileNotFoundException ex) {
            Logger.getLogger(FillTableCatalogPriceList.class.getName()).log(Level.SEVERE, null, ex);
            throw new TorravioException("MENSAJ", "NO EXISTE EL ARCHIVO {0}", new Object[]{path});
        } finally {
            if (scanner != null) {
                scanner.close();
            }
        }
    }

    /**
     * Rows are copied until the first row whose column 0 is null, the first row the file never
     * filled. That row is still added before the loop stops; InsertOrUpdateData skips it when
     * column 1 is null. A row short of price columns is kept; its missing prices count as zero.
     */
    public Vector covertMatrizToList(String[][] listCatalog) {
        Vector<String[]> list = new Vector<>();
        boolean saltar = false;

        // Example: with three data lines, rows 0 to 2 are copied. Row 3, which is all null, is
        // copied too, and then the loop stops, giving four rows.
        for (String[] rowCatalog : listCatalog) {
            // The row is added once, when j reaches 4. The null check gives the same answer on
            // every pass.
            for (Integer j = 0; j < 5; j++) {
                if (rowCatalog[0] == null) {
                    saltar = true;
                }
                if (j == 4) {
                    list.add(rowCatalog);
                }
            }
            if (saltar) {
                break;
            }
        }
        return list;
    }

//realiza los inserts de las tablas del catálogo de precios
    public void InsertOrUpdateData(Vector<String[]> listCatalog, Integer compania, String codigo,
            String cperiodo, String cperfil, Date pFdesdecatalogo, Date pFhastacatalogo, Timestamp fdesde, String cusuario, String descripcion)
            throws Exception {

        String ccuenta = "";

        // count only grows for rows that have an account, so the header is handled only with the
        // first such row. If no row has an account, neither the header nor any detail is written.
        Integer count = 0;
        for (String[] rowCatalog : listCatalog) {
            ccuenta = rowCatalog[1];
            // Column 1 is the account code. Rows without one, such as the trailing null row from
            // covertMatrizToList, are skipped.
            if (ccuenta != null) {

                if (count == 0) {

                    // The header key is company, catalog code, profile and period plus the default
                    // expiry timestamp, so an existing header with that timestamp is updated
                    // rather than duplicated.
                    TccatalogpricesInventoryKey tccatalogpricesInventorykey = new TccatalogpricesInventoryKey(compania, codigo, cperfil, cperiodo, ApplicationDates.DEFAULT_EXPIRY_TIMESTAMP);
                    TccatalogpricesInventory tcatalogpricesInventory = (TccatalogpricesInventory) Helper.getBean(TccatalogpricesInventory.class, tccatalogpricesInventorykey);

                    //Verifica si ya existe el registro caso contrario crea un nuevo objeto
                    tcatalogpricesInventory = tcatalogpricesInventory == null
                            ? new TccatalogpricesInventory(tccatalogpricesInventorykey, "99", cusuario,
                                    pFdesdecatalogo, pFhastacatalogo, "0", fdesde)
                            : tcatalogpricesInventory;
                    // Description (upper-cased), catalog dates and user are set on found and new
                    // headers alike, replacing earlier values.
                    descripcion = descripcion.toUpperCase();
                    tcatalogpricesInventory.setDescripcion(descripcion);
                    tcatalogpricesInventory.setFdesdecatalogo(pFdesdecatalogo);
                    tcatalogpricesInventory.setFhastacatalogo(pFhastacatalogo);
                    tcatalogpricesInventory.setCusuario_ingreso(cusuario);
                    Helper.saveOrUpdate(tcatalogpricesInventory);
                }


                // The detail key adds the account to the header fields. A later row with the same
                // account therefore updates the record an earlier row wrote.
                TdcatalogpricesInventoryKey tdcatalogpricesInventorykey = new TdcatalogpricesInventoryKey(compania, ccuenta, ApplicationDates.DEFAULT_EXPIRY_TIMESTAMP, codigo, cperiodo, cperfil);
                TdcatalogpricesInventory dcatalogpricesInventory = (TdcatalogpricesInventory) Helper.getBean(TdcatalogpricesInventory.class, tdcatalogpricesInventorykey);

                //Verifica si ya existe el registro caso contrario crea un nuevo objeto
                dcatalogpricesInventory = dcatalogpricesInventory == null
                        ? new TdcatalogpricesInventory(tdcatalogpricesInventorykey,
                                fdesde, pFdesdecatalogo, pFhastacatalogo)
                        : dcatalogpricesInventory;

                //Creo los objetos para guardarlos en la tabla
                BigDecimal costopromedio = rowCatalog[2] == null || "".equals(rowCatalog[2]) ? new BigDecimal(0.0) : new BigDecimal(rowCatalog[2]);
                // Missing price cells become zero. Any other text goes to the BigDecimal
                // constructor, which throws NumberFormatException for non-numeric text.
                BigDecimal preciooficial = rowCatalog[3] == null || "".equals(rowCatalog[3]) ? new BigDecimal(0.0) : new BigDecimal(rowCatalog[3]);
                BigDecimal preciovigencia = rowCatalog[4] == null || "".equals(rowCatalog[4]) ? new BigDecimal(0.0) : new BigDecimal(rowCatalog[4]);

                dcatalogpricesInventory.setFdesde(fdesde);
                dcatalogpricesInventory.setCostopromedio(costopromedio);
                dcatalogpricesInventory.setPreciooficial(preciooficial);
                dcatalogpricesInventory.setPreciovigente(preciovigencia);
                dcatalogpricesInventory.setFdesdecatalogo(pFdesdecatalogo);
                dcatalogpricesInventory.setFhastacatalogo(pFhastacatalogo);
                Helper.saveOrUpdate(dcatalogpricesInventory);
                count++;
                // Flushed after every row, so each row's changes are sent before the next row is
                // processed.
                Helper.flushTransaction();

            }
        }
    }

    /**
     * No reversal is performed; the Detail is returned unchanged.
     */
    public Detail executeReverse(Detail detail) throws Exception {
        return detail;
    }
}
