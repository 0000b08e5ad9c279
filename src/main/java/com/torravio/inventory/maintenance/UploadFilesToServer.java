/*
 * Writes the files attached to the request into a folder given by a path prefix, then checks their
 * content against the form. executeNormal stores the account number and date range in instance
 * fields, and prepareUpload handles each record of the upload table. For each record, getBytes
 * turns the ARCHIVO value into bytes through the shared objeto field. uploadFile then writes those
 * bytes, confirms the target stays inside the prefix folder, and reads the file back to validate
 * each line, deleting it on a mismatch; each call overwrites these fields.
 */
package com.torravio.inventory.maintenance;

import com.torravio.common.exception.TorravioException;
import com.torravio.common.helper.FormatDates;
import com.torravio.common.logger.TorravioLogger;
import com.torravio.dto.management.Detail;
import com.torravio.dto.management.Field;
import com.torravio.dto.management.Record;
import com.torravio.dto.management.Table;
import com.torravio.processor.maintenance.MaintenanceCommand;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.sql.Date;

import org.apache.commons.codec.binary.Base64;
import org.apache.commons.io.IOUtils;
import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang.time.DateUtils;
import org.apache.log4j.Logger;

/**
 * 
 * Mantenimiento para cargar archivos al directorio
 * especificado en un parametro General
 *
 */
public class UploadFilesToServer extends MaintenanceCommand {

	/**
	 * Holds the current record's ARCHIVO value; it is set in prepareUpload just before getBytes
	 * reads it.
	 */
	private Object objeto;

	private String nombre;

	private String numeroCuenta;

	private Date fechaDesde;

	private Date fechaHasta;

	public static final Logger LOGGER = TorravioLogger.getLogger();


	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.torravio.processor.maintenance.MaintenanceCommand#executeNormal(com
	 * .torravio.dto.management.Detail)
	 */
	@Override
	public Detail executeNormal(Detail pDetail) throws Exception {
		Field fldNumeroCuenta = pDetail.findFieldByName("NUMEROCUENTA");
		// A missing or blank account ends the command with no file written.
		if (fldNumeroCuenta == null || StringUtils.isBlank(fldNumeroCuenta.getStringValue())) {
			return pDetail;
		}
		this.numeroCuenta = fldNumeroCuenta.getStringValue().trim();
		this.fechaDesde = pDetail.findFieldByName("FECHADESDE").getRealDateValue();
		// The lower bound is moved one day earlier, so the check in uploadFile also accepts lines
		// dated one day before the form's FECHADESDE.
		this.fechaDesde = new Date(DateUtils.addDays(new java.util.Date(this.fechaDesde.getTime()), -1).getTime());
		this.fechaHasta = pDetail.findFieldByName("FECHAHASTA").getRealDateValue();
		String path = getParameter();
		prepareUpload(pDetail, path);
		return pDetail;
	}

	/**
	 * Records are processed in order; an error on one stops the loop, and files written for
	 * earlier records stay on disk.
	 */
	private void prepareUpload(Detail pDetail, String path) throws Exception {
		Table tabla = pDetail.findTableByAlias("upload");
		if (tabla == null) {
			return;
		}

		for (Record rec : tabla.getRecords()) {
			long init = System.currentTimeMillis();

			String tipo = rec.findFieldByName("TIPO").getStringValue();
			this.objeto = rec.findFieldByName("ARCHIVO").getValue();
			String nombre = rec.findFieldByName("NOMBRE_REP").getStringValue();

			byte[] bytes = getBytes();

			try {
				uploadFile(bytes, path, tipo, nombre);
			} catch (TorravioException e) {
				LOGGER.debug("Carga no realizada");
				throw e;
			}			
			LOGGER.debug("Archivo cargado" + FormatDates.getInstance().getTimeCountFormat()
					.format(new Date(System.currentTimeMillis() - init)));
		}
	}

	/**
	 * A non-empty byte array is used as is and a String is decoded as Base64 text, while null, an
	 * empty array or any other type yields null, which uploadFile rejects.
	 */
	private byte[] getBytes() {
		byte[] bytes = null;
		if (this.objeto == null) {
			return null;
		}
		if ((this.objeto instanceof byte[])) {
			if (((byte[]) this.objeto).length < 1) {
				return null;
			}
			bytes = (byte[]) this.objeto;
		} else if ((this.objeto instanceof String)) {
			bytes = Base64.decodeBase64((String) this.objeto);
		}
		return bytes;
	}

	private void uploadFile(byte[] bytes, String path, String tipo, String nombre) throws Exception, IOException {
		// A record without a file, for which getBytes gives null, is refused.
		if (bytes == null) {
			throw new TorravioException("ERR0000", "ARCHIVO NO VALIDO", new Object[0]);
		}
		ByteArrayInputStream fileByteInputStream = new ByteArrayInputStream(bytes);
		// The name is built by plain concatenation: prefix /data/in/, NOMBRE_REP rep and TIPO csv
		// give /data/in/rep.csv, so the prefix must supply any separator.
		File file = new File(path.concat(nombre).concat(".").concat(tipo));
		// The check runs before the FileOutputStream is opened, since opening it creates or
		// truncates the target file.
		if (!isInsideFolder(path, file)) {
			throw new TorravioException("ERR0000", "NOMBRE DE ARCHIVO NO VALIDO", new Object[0]);
		}
		FileOutputStream fileOutputStream = new FileOutputStream(file);
		byte[] fileContents;
		
		if ((file != null) && (!file.isDirectory())) {
			fileContents = IOUtils.toByteArray(fileByteInputStream);
			fileOutputStream.write(fileContents);
			setNombre(file.getName());
			
			LOGGER.debug("Subiendo " + getNombre() + "...");
		}
		fileOutputStream.close();

		// The file is read back from disk. Each line after the header must have the account in
		// column 1 and a yyyy-mm-dd date in column 2. Any mismatch, or a line that cannot be read
		// so, closes and deletes the file.
		try (BufferedReader br = new BufferedReader(new FileReader(file))) {
			// La primera línea se omite (cabecera)
			String line = br.readLine();

			while ((line = br.readLine()) != null) {
				String[] record = line.split(",");
				if (!this.numeroCuenta.equals(record[1].trim())) {
					file.delete();
					throw new TorravioException("ERR0000",
							"NUMERO DE CUENTA EN EL ARCHIVO NO COINCIDE CON EL SELECCIONADO EN EL FORMULARIO",
							new Object[0]);
				}
				// Both bounds are inclusive: a line is rejected only when its date is before
				// fechaDesde or after fechaHasta.
				if ((this.fechaDesde.compareTo(Date.valueOf(record[2])) > 0)
						|| (this.fechaHasta.compareTo(Date.valueOf(record[2])) < 0)) {
					file.delete();
					throw new TorravioException("ERR0000",
							"FECHA EN EL ARCHIVO NO SE ENCUENTRA DENTRO DEL RANGO SELECCIONADO EN EL FORMULARIO",
							new Object[0]);
				}
			}
		} catch (RuntimeException e) {
			file.delete();
			throw e;
		}
	}

	private boolean isInsideFolder(String path, File file) throws IOException {
		// Carpeta a la que apunta el prefijo de ruta configurado
		File folder = new File(path.concat("x")).getAbsoluteFile().getParentFile().getCanonicalFile();
		String folderPath = folder.getPath();
		// The trailing separator keeps a sibling such as /data/in2 from passing as inside
		// /data/in.
		if (!folderPath.endsWith(File.separator)) {
			folderPath = folderPath + File.separator;
		}
		return file.getCanonicalPath().startsWith(folderPath);
	}

	public String getNombre() {
		return this.nombre;
	}

	public void setNombre(String nombre) {
		this.nombre = nombre;
	}

	/* (non-Javadoc)
	 * @see com.torravio.processor.maintenance.MaintenanceCommand#executeReverse(com.torravio.dto.management.Detail)
	 */
	@Override
	public Detail executeReverse(Detail detail) throws Exception {
		return detail;
	}
}
