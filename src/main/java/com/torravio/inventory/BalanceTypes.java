package com.torravio.inventory;

public enum BalanceTypes {
	
	/**
	 * ADQINV and ADQCON carry the same all-false flags and differ only in category.
	 */
	ADQINV("ADQINV", false, false, false, false),
	ADQCON("ADQCON");
	
	private String category;
	private boolean autorized;
	private boolean available;
	private boolean accountant;
	private boolean withhold;
	private boolean overdraw;
	private boolean changeaccountstatus;
	
	/**
	 * Overdraw is always false here and changeaccountstatus stays false.
	 */
	BalanceTypes(String pCategory, boolean pAutorized, boolean pAvailable, boolean pAccountant, boolean pWithHold) {
		this.category = pCategory;
		this.autorized = pAutorized;
		this.available = pAvailable;
		this.accountant = pAccountant;
		this.withhold = pWithHold;
		this.overdraw = false;
	}
	
	BalanceTypes(String pCategory){
		this(pCategory,false,false,false,false);
	}
	
	BalanceTypes(boolean pOverdraw, String pCategory){
		this.category = pCategory;
		this.autorized = false;
		this.available = false;
		this.accountant = false;
		this.withhold = false;
		this.overdraw = pOverdraw;
	}
	
	/**
	 * This is the only constructor that sets changeaccountstatus to true, and it always leaves
	 * autorized false.
	 */
	BalanceTypes(boolean pAvailable,boolean pAccountant,boolean pWithHold,String pCategory){
		this(pCategory, false, pAvailable, pAccountant, pWithHold);
		this.changeaccountstatus=true;
	}
	
	/**
	 * Available is always true here, while accountant and withhold are false.
	 */
	BalanceTypes(String pCategory, boolean pAutorized){
		this(pCategory, pAutorized, true, false, false);
	}
	
	/**
	 * El tipo de saldo define esta categoria de saldos 
	 * @return la categoria del tipo de saldo
	 * @throws Exception
	 */
	public String getCategory() throws Exception{
		
		return this.category;
	}
	
	/**
	 * Indica si el saldo autorizado debe se ser actualizado
	 * @return si es autorizado
	 * @throws Exception
	 */
	public boolean isAutorized() throws Exception{
		
		return this.autorized;
	}
	
	/**
	 * Indica si el saldo disponible debe ser recalculado
	 * @return si esta disponible
	 * @throws Exception
	 */
	public boolean isAvailable() throws Exception{
		
		return this.available;
	}
			
	/**
	 * Indica si el saldo esta afectando al contable
	 * @return si afecta al contable
	 * @throws Exception
	 */
	public boolean isAccountant () throws Exception{
		
		return this.accountant;
	}
	
	/**
	 * Indica si es saldo se afecta por retencioens
	 * @return si debe considerar retenciones
	 * @throws Exception
	 */
	public boolean isWithhold () throws Exception{
		
		return this.withhold;
	}
	
	
	/**
	 * Scans every constant and returns null when no category matches. If two constants share a
	 * category, the last one wins. A null category throws NullPointerException from compareTo.
	 */
	public static BalanceTypes getBalanceTypes(String pCategory) throws Exception{
		BalanceTypes [] bt = null;
		bt = BalanceTypes.values();
		BalanceTypes btype = null;
		for (BalanceTypes obj:bt){
			if (obj.category.compareTo(pCategory)==0)
				btype=obj;
		}
		return btype;
	}

	public boolean isOverdraw() {
		return this.overdraw;
	}

	public boolean isChangeaccountstatus() {
		return changeaccountstatus;
	}

	/**
	 * Enum constants are single shared instances, so this changes the flag for every caller in the
	 * JVM.
	 */
	public void setChangeaccountstatus(boolean changeaccountstatus) {
		this.changeaccountstatus = changeaccountstatus;
	}
	

}
