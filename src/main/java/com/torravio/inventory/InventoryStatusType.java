package com.torravio.inventory;

/**
 * Codes are zero-padded three-digit strings and are not contiguous. 024-027 and 029-031 have no
 * constant.
 */
public enum InventoryStatusType {
	
	/*Dato que se encuentra en circulación en las bodegas*/
	NORMAL("001"),
	
	/*Documento aprobado*/
	APPROVED("002"),
	
	/*Dato anulado*/
	ANNULLED("003"),

	/*Despacho de bodega*/
	DELIVERED("004"),
	
	/*Valorizado*/
	VALUED("005"),
	
	/*Despachado*/
	DISPATCHED("006"),
	
	/*Recibido*/
	RECEIVED("007"),
	
	/*Cobranza*/
	COLLECTION("008"),
	
	/*Retención Emitida*/
	RETENTIONISSUED("009"),
	
	/*Pagado*/
	PAID("010"),
	
	/*Cotizado*/
	QUOTED("011"),
	
	/*Equipaje*/
	BAGGAGE("012"),
	
	/*Abierto*/
	OPEN("013"),
	
	/*Cerrado*/
	CLOSED("014"),
	
	/*Retención Cobrada*/
	RETENTIONCHARGED("015"),
	
	/*Guia Para Enviar*/
	GUIDEFORSEND("016"),
	
	/*Guia Enviada*/
	GUIDESEND("017"),
	
	/*Cheque Enviado*/
	CHECKSEND("018"),
	
	/*Negada*/
	DENIED("019"),
	
	/*Registrado Por*/
	REGISTER_BY("020"),
	
	/*Registro*/
	REGISTER("021"),
	
	/*PreAprobado*/
	PREAPPROVED("022"),
	
	/*Liquidado*/
	LIQUIDATED("023"),
	
	/*Reservada*/
	RESERVED("028"),
	
	/*En Proceso*/
	INPROCESS("032"),
	
	/*Pago Confirmado*/
	PAYMENTCONFIRMED("033");
	
	private String status;
	
	/**
	 * Compare the code as a string, e.g. "001", not as a number.
	 */
	InventoryStatusType(String status){
		
		this.status = status;

	}
	
	/**
	 * Obtiene el estado  de inventarios
	 * 
	 * @throws Exception
	 * 
	 * @return el codigo del estado
	 */
	public String getStatus() throws Exception {

		return this.status;

	}

}
