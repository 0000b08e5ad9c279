// Stand-in for the host platform: the purchases module's reversal of a provider payment; it undoes the document's stock movements.
package com.torravio.purchases.maintenance;

import com.torravio.billing.maintenance.ReverseBillSpot;

public class ReversedPayProviders extends ReverseBillSpot {
}
