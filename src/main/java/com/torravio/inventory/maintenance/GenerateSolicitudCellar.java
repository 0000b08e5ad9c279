/*
 * Builds the document number for a cellar request and stamps it onto the request tables carried in
 * the Detail. executeNormal reads NEXTSEQUENCE and the TCSOLICITUDBODEGA header record, has
 * concatDocumento format the number, then writes SECUENCIA and NUMERODOCUMENTO onto the header and
 * NUMERODOCUMENTO onto each record of TDSOLICITUDBODEGA. The number is built before any field is
 * added, so the header fields it reads are the ones that came in. executeReverse returns the
 * Detail unchanged.
 */
package com.torravio.inventory.maintenance;

import com.torravio.dto.management.Detail;
import com.torravio.dto.management.Field;
import com.torravio.dto.management.Record;
import com.torravio.dto.management.Table;
import com.torravio.processor.maintenance.MaintenanceCommand;

import java.text.MessageFormat;

import org.apache.commons.lang.StringUtils;

public class GenerateSolicitudCellar extends MaintenanceCommand {
	
	private static final long serialVersionUID = 1L;

	public Detail executeNormal(Detail pDetail) throws Exception {
		
		 Long sequence = pDetail.findFieldByName("NEXTSEQUENCE").getLongValue();
		 Table tcsolicitudbodega = pDetail.findTableByName("TCSOLICITUDBODEGA");
		 Table tdsolicitudbodega = pDetail.findTableByName("TDSOLICITUDBODEGA");
		 String documento = this.concatDocumento(tcsolicitudbodega,sequence);
		 
		 this.addFieldByRecord(tcsolicitudbodega, sequence, "SECUENCIA");
		 this.addFieldByRecord(tcsolicitudbodega,documento, "NUMERODOCUMENTO");
		 this.addFieldByRecords(tdsolicitudbodega,documento, "NUMERODOCUMENTO");
		 
		return pDetail;
	}

	private void addFieldByRecords(Table tdsolicitudbodega,Object fieldValue,String name) {
		// Each detail record gets its own new Field holding the same value, so header and details
		// end up with an identical document number.
		for(Record rdsolicitud : tdsolicitudbodega.getRecords())
			 rdsolicitud.addField(new Field(name, fieldValue));
	}

	private void addFieldByRecord(Table tcsolicitudbodega,Object fieldValue,String name) {
		// Only record 0, the single header record, receives the field.
		tcsolicitudbodega.findRecordByNumber(0).addField(new Field(name, fieldValue));
	}

	private String concatDocumento(Table tcsolicitudbodega,Long sequence) {
		Record rsolicitudbodega = tcsolicitudbodega.findRecordByNumber(0);
		String csucursal = (String)rsolicitudbodega.findFieldByName("CSUCURSAL").getValue();
		String cpuntotrabajo =  (String)rsolicitudbodega.findFieldByName("CPUNTOTRABAJO").getValue();
		String ctipodocumento =  (String)rsolicitudbodega.findFieldByName("CTIPODOCUMENTOINVENTARIO").getValue();
		// secuencia completada con ceros a la izquierda hasta 9 digitos
		String secuencia = StringUtils.repeat("0", 9-sequence.toString().length()).concat(sequence.toString());
		// The padded sequence is a String, so MessageFormat inserts it as-is with no digit
		// grouping. For example, type "FA", branch "01", point "02" and sequence 123 give
		// "FA01-02-000000123". A sequence longer than nine digits gets no padding, because
		// StringUtils.repeat returns an empty string for a zero or negative count.
		return MessageFormat.format("{0}{1}-{2}-{3}", ctipodocumento, csucursal, cpuntotrabajo, secuencia);
	}

	public Detail executeReverse(Detail pDetail) throws Exception {
		return pDetail;
	}

}
