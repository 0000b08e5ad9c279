// Stand-in for the host platform: the accounting engine; building one posts the request's items.
package com.torravio.fin.common;

import java.math.BigDecimal;
import java.sql.Date;

import com.torravio.common.ApplicationDates;
import com.torravio.common.Helper;
import com.torravio.common.hb.UtilHB;
import com.torravio.dto.financial.FinancialRequest;
import com.torravio.dto.financial.ItemRequest;
import com.torravio.fin.helper.BeginTransactionCommand;
import com.torravio.fin.helper.FinancialParameters;
import com.torravio.fin.helper.TransactionHelper;
import com.torravio.hb.persistence.fin.Tbalance;
import com.torravio.hb.persistence.fin.TbalanceKey;
import com.torravio.hb.persistence.fin.Tmovement;
import com.torravio.hb.persistence.fin.TmovementKey;

public class FinancialTransaction {

    private final FinancialRequest financialRequest;

    /**
     * Runs the begin-transaction hooks the setting beginTransactionCommands names, then writes one
     * movement per item and adds its amount to the account's balance.
     */
    public FinancialTransaction(FinancialRequest request) throws Exception {
        this.financialRequest = request;
        TransactionHelper.setTransactionData(new TransactionHelper.TransactionData(this));
        String hooks = FinancialParameters.getConfig().getString("beginTransactionCommands");
        if (hooks != null && !hooks.trim().isEmpty()) {
            Voucher voucher = new Voucher(request);
            for (String hook : hooks.split(",")) {
                ((BeginTransactionCommand) Class.forName(hook.trim()).getDeclaredConstructor().newInstance()).executeNormal(voucher);
            }
        }
        int sequence = nextSequence(request.getMessageId());
        for (ItemRequest item : request.getItems()) {
            Helper.save(new Tmovement(new TmovementKey(request.getMessageId(), sequence++), item.getCompany(),
                    item.getNewaccountbranch() != null ? item.getNewaccountbranch() : request.getBranch(),
                    item.getNewaccountoffice() != null ? item.getNewaccountoffice() : request.getOffice(),
                    request.getAccountinNumber(), request.getDocument(), request.getDescription(), item.getItemCode(),
                    item.getAccount(), item.getSubaccount(), item.getAmount(), item.getCurrency(), request.getSubsystem(),
                    request.getTransaction(), request.getUser(), request.getAccountingDate(), ApplicationDates.getDBTimestamp(), 0));
            addBalance(item.getCompany(), item.getAccount(), item.getAmount());
        }
    }

    public FinancialRequest getFinancialRequest() {
        return financialRequest;
    }

    /** The next movement sequence of a message: a message may post more than once. */
    public static int nextSequence(String messageId) {
        UtilHB utilHB = new UtilHB("select max(m.pk.secuencia) from com.torravio.hb.persistence.fin.Tmovement m where m.pk.numeromensaje = :message");
        utilHB.setString("message", messageId);
        Integer max = (Integer) utilHB.getObject();
        return max == null ? 1 : max + 1;
    }

    /** Adds the amount to the account's balance in the category the setting balanceCategory names. */
    public static void addBalance(Integer company, String account, BigDecimal amount) {
        TbalanceKey key = new TbalanceKey(account, FinancialParameters.getConfig().getString("balanceCategory"), company,
                ApplicationDates.DEFAULT_EXPIRY_TIMESTAMP);
        Tbalance balance = (Tbalance) Helper.getBean(Tbalance.class, key);
        if (balance == null) {
            Helper.save(new Tbalance(key, amount));
        } else {
            balance.setSaldomonedacuenta(balance.getSaldomonedacuenta().add(amount));
        }
    }

    /** A reversal posts the opposite of each open movement of the message and marks it reversed. */
    @SuppressWarnings("unchecked")
    public static void reverse(String messageIdReverse, String messageId, String user, Date accountingDate) {
        UtilHB utilHB = new UtilHB("from com.torravio.hb.persistence.fin.Tmovement m where m.pk.numeromensaje = :message"
                + " and m.reverso = 0 and m.numeromensaje_reverso is null");
        utilHB.setString("message", messageIdReverse);
        int sequence = nextSequence(messageId);
        for (Tmovement movement : (java.util.List<Tmovement>) utilHB.getList()) {
            Helper.save(new Tmovement(new TmovementKey(messageId, sequence++), movement.getCpersona_compania(), movement.getCsucursal(),
                    movement.getCoficina(), movement.getNumerodocumento(), movement.getDocumento(), movement.getDescripcion(),
                    movement.getRubro(), movement.getCcuenta(), movement.getSubcuenta(), movement.getValor().negate(),
                    movement.getCmoneda(), movement.getCsubsistema_origen(), movement.getCtransaccion_origen(), user,
                    accountingDate, ApplicationDates.getDBTimestamp(), 1));
            movement.setNumeromensaje_reverso(messageId);
            addBalance(movement.getCpersona_compania(), movement.getCcuenta(), movement.getValor().negate());
        }
    }
}
