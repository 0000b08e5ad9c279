/*
 * Closes a reservation when its delivery note is made, but only if the detail carries a
 * NUMERODOCUMENTONOTAENTREGA value. The reservation number and period are read from
 * NUMERODOCUMENTO_RESERVA and CPERIODO_RESERVA and passed to updateReservations. That method loads
 * the live reservation header, requires its status to be RESERVED, moves it to CLOSED and then
 * sets the quantity of each live detail line to zero. A missing header or any other status stops
 * the command with an INV004 error. The reverse direction does no work.
 */
package com.torravio.inventory.maintenance;

import com.torravio.common.ApplicationDates;
import com.torravio.common.Helper;
import com.torravio.common.exception.TorravioException;
import com.torravio.common.hb.UtilHB;
import com.torravio.dto.management.Detail;
import com.torravio.dto.management.Field;
import com.torravio.hb.persistence.reservations.Tcreservationscellar;
import com.torravio.hb.persistence.reservations.TcreservationscellarKey;
import com.torravio.hb.persistence.reservations.Tdreservationscellar;
import com.torravio.hb.persistence.reservations.TdreservationscellarKey;
import com.torravio.inventory.InventoryStatusType;
import com.torravio.processor.maintenance.MaintenanceCommand;

import java.math.BigDecimal;
import java.util.List;

/**
 * Cambia el estado de las reservas por "CERRADO" cuando se hace una nota de
 * entraga de alguna reserva
 * 
 */
public class ChangeReservationStatus extends MaintenanceCommand {

    private static final String NUMERODOCUMENTONOTAENTREGA = "NUMERODOCUMENTONOTAENTREGA";

    @Override
    public Detail executeNormal(Detail pDetail) throws Exception {
        // A null delivery note number skips the whole update and leaves the reservation untouched.
        if (pDetail.findFieldByName(ChangeReservationStatus.NUMERODOCUMENTONOTAENTREGA).getStringValue() != null)
            processTransactionItems(pDetail);
        return pDetail;
    }

    private void processTransactionItems(Detail pDetail) throws Exception {
        Integer company = pDetail.getCompany();

        Field fnumberDocument, fperiod;
        String numberDocument, period;
        fnumberDocument = pDetail.findFieldByNameCreate("NUMERODOCUMENTO_RESERVA");
        numberDocument = fnumberDocument.getStringValue();
        fperiod = pDetail.findFieldByNameCreate("CPERIODO_RESERVA");
        period = fperiod.getStringValue();
        pDetail.getOriginBranch();
        // The remaining reservation fields are only ensured to exist in the detail
        pDetail.findFieldByNameCreate("CPUNTOTRABAJO_RESERVA").getStringValue();
        pDetail.findFieldByNameCreate("CTIPODOCUMENTOINVENTARIO_RESERVA").getStringValue();
        pDetail.findFieldByNameCreate("CUSUARIO_RESERVA").getStringValue();
        pDetail.findFieldByNameCreate("CBODEGA").getStringValue();

        updateReservations(company, numberDocument, period);
    }

    /**
     * Actualiza el estado de las reservas
     * 
     * @param company
     * @param numerodocumento_solicitud
     * @param cperiodo_solicitud
     * @throws Exception
     */
    private void updateReservations(Integer company, String numerodocumento_solicitud, String cperiodo_solicitud)
            throws Exception {
        // The header key is company, reservation number, period and the default expiry timestamp,
        // so only the live version of the reservation is found.
        TcreservationscellarKey treservationscellarKey = new TcreservationscellarKey(company,
                numerodocumento_solicitud, cperiodo_solicitud, ApplicationDates.DEFAULT_EXPIRY_TIMESTAMP);
        Tcreservationscellar treservationscellar = null;
        treservationscellar = (Tcreservationscellar) Helper.getBean(Tcreservationscellar.class, treservationscellarKey);
        if (treservationscellar == null) {
            throw new TorravioException("INV004", "LA RESERVA {0} DEL PERIODO {1} NO EXISTE", new Object[] { numerodocumento_solicitud, cperiodo_solicitud });
        }
        // Only a RESERVED header is closed; a second delivery note against a reservation that is
        // already closed lands in the else branch and fails.
        if (treservationscellar.getCestatusdocumento().equals(InventoryStatusType.RESERVED.getStatus())) {
            treservationscellar.setCestatusdocumento(InventoryStatusType.CLOSED.getStatus());
            // The header is saved as CLOSED before the lines are touched; its lines are then read
            // back by the same number and period.
            Helper.saveOrUpdate(treservationscellar);

            List<Object[]> listItems = obtainListReserveItems(company, numerodocumento_solicitud, cperiodo_solicitud);

            if (listItems.size() > 0) {
                for (Object[] data : listItems) {
                    String nDocument = (String) data[0];
                    String cPeriodo = (String) data[1];
                    String cCuenta = (String) data[2];

                    // Each row gives the number, period and account of one line, which together
                    // with the company and the default expiry timestamp form that line's key.
                    TdreservationscellarKey tdreservationscellarKey = new TdreservationscellarKey(company, nDocument,
                            cPeriodo, cCuenta, ApplicationDates.DEFAULT_EXPIRY_TIMESTAMP);
                    Tdreservationscellar tdreservationscellar = (Tdreservationscellar) Helper.getBean(
                            Tdreservationscellar.class, tdreservationscellarKey);
                    // A line whose live row cannot be loaded is skipped; each line that is found
                    // keeps its row, and only its quantity becomes zero.
                    if (tdreservationscellar != null) {
                        tdreservationscellar.setCantidad(BigDecimal.ZERO);
                        Helper.update(tdreservationscellar);
                    }
                }
            }
        } else {
            throw new TorravioException("INV004", "LA RESERVA YA HA SIDO UTILIZADA", new Object[0]);
        }
    }

    /**
     * Obtiene la lista de items de la reserva que se encuentra en
     * Tdreservationscellar
     * 
     * @param company
     * @param numerodocumento_solicitud
     * @param cperiodo_solicitud
     * 
     * @return numero de documento, periodo y cuenta de cada item
     */
    public List<Object[]> obtainListReserveItems(Integer company, String numerodocumento_solicitud,
            String cperiodo_solicitud) {
        // The query is bound by company, number and period and filtered to live rows; each result
        // is an Object[] in select order: number, period, account.
        UtilHB utilhb = new UtilHB();
        final String HQL_LISTITEM = "select r.pk.numerodocumento, r.pk.cperiodo, r.pk.ccuenta from com.torravio.hb.persistence.reservations.Tdreservationscellar r "
                + "where r.pk.cpersona_compania = :vcpersona_compania and r.pk.fhasta = :vfhasta and r.pk.numerodocumento = :vnumerodocumento and r.pk.cperiodo = :vcperiodo";

        utilhb.setSentence(HQL_LISTITEM);
        utilhb.setInteger("vcpersona_compania", company);
        utilhb.setTimestamp("vfhasta", ApplicationDates.DEFAULT_EXPIRY_TIMESTAMP);
        utilhb.setString("vnumerodocumento", numerodocumento_solicitud);
        utilhb.setString("vcperiodo", cperiodo_solicitud);
        return utilhb.getList(false);
    }

    @Override
    public Detail executeReverse(Detail pDetail) throws Exception {
        return pDetail;
    }
}
