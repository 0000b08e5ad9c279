// Stand-in for the host platform: the billing module's reversal of a credit bill; like a spot bill, it undoes the bill's stock movements.
package com.torravio.billing.maintenance;

public class ReverseBillCredit extends ReverseBillSpot {
}
