// Stand-in for the host platform: the billing module's reversal of a delivery note; it undoes the note's stock movements.
package com.torravio.billing.maintenance;

public class ReversedDeliveryNotes extends ReverseBillSpot {
}
