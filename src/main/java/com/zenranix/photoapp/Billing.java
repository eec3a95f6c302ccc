/*
 * Keeps the purchase state of the paid features in static flags shared by the whole app.
 * crearBilling must run first: it builds the one BillingClient and connects. Once setup succeeds,
 * it asks for owned in-app purchases. That answer and every later purchase update go through the
 * same handler, which sets the flags and acknowledges new purchases. comprarSKU shows a dialog
 * whose button fetches the product details and starts the store purchase flow, and desconectar
 * closes the connection.
 */
package com.zenranix.photoapp;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;

import java.util.Collections;
import java.util.List;

/**
 * Compras de las funciones de pago con Google Play Billing. Cada flag indica si su producto
 * ("escalar", "equalizar") está comprado.
 */
public class Billing
{
    /**
     * Other code reads these to unlock the paid features. In this class they are only ever
     * switched on, so a flag that any earlier response or other code has set stays true.
     */
    public static boolean sku_escalar = false, sku_equalizar = false;

    /**
     * Built by crearBilling. comprarSKU and the purchase handler use it without a null check, so
     * they rely on crearBilling having run first.
     */
    private static BillingClient billingClient;

    /**
     * Las compras que devuelve la tienda activan sus flags.
     */
    private static final PurchasesResponseListener compras = new PurchasesResponseListener()
    {
        @Override
        public void onQueryPurchasesResponse(BillingResult resultado, List<Purchase> purchases)
        {
            // A failed query, or an update with no list, leaves the flags as they were.
            if (resultado.getResponseCode() != BillingClient.BillingResponseCode.OK || purchases == null)
                return;

            // Only completed purchases count. A pending one leaves the flags unchanged until a
            // later update reports it as PURCHASED.
            for (Purchase purchase : purchases)
                if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED)
                {
                    // A purchase can carry several product ids. Each flag tests for its own id,
                    // and the OR keeps it true once any purchase has set it.
                    sku_escalar |= purchase.getSkus().contains("escalar");
                    sku_equalizar |= purchase.getSkus().contains("equalizar");

                    // Each completed purchase that is not yet acknowledged gets acknowledged. The
                    // response is ignored, so the flags are set whether or not acknowledgement
                    // succeeds.
                    if (! purchase.isAcknowledged())
                        billingClient.acknowledgePurchase(AcknowledgePurchaseParams.newBuilder().setPurchaseToken(purchase.getPurchaseToken()).build(), new AcknowledgePurchaseResponseListener()
                        {
                            @Override
                            public void onAcknowledgePurchaseResponse(BillingResult resultado) { }
                        });
                }
        }
    };

    public static void crearBilling(Activity activity)
    {
        // Pending purchases are enabled. Results of a purchase started by launchBillingFlow arrive
        // here and go to the same handler as the startup query.
        billingClient = BillingClient.newBuilder(activity).enablePendingPurchases().setListener(new PurchasesUpdatedListener()
        {
            @Override
            public void onPurchasesUpdated(BillingResult resultado, List<Purchase> purchases)
            {
                compras.onQueryPurchasesResponse(resultado, purchases);
            }
        }).build();

        billingClient.startConnection(new BillingClientStateListener()
        {
            @Override
            public void onBillingSetupFinished(BillingResult resultado)
            {
                // Owned purchases are queried only after a successful setup. On failure the flags
                // keep whatever value they already had.
                if (resultado.getResponseCode() == BillingClient.BillingResponseCode.OK)
                    billingClient.queryPurchasesAsync(BillingClient.SkuType.INAPP, compras);
            }

            @Override
            public void onBillingServiceDisconnected() { }
        });
    }

    public static void desconectar()
    {
        // Guards against a call made before crearBilling.
        if (billingClient != null)
            billingClient.endConnection();
    }

    /**
     * Muestra y devuelve el diálogo de compra del producto sku; su botón abre la compra de la tienda.
     */
    public static Dialog comprarSKU(final String sku, final Activity activity, int titulo, int mensaje)
    {
        AlertDialog d = new AlertDialog.Builder(activity)
                .setTitle(titulo)
                .setMessage(mensaje)
                .setPositiveButton(R.string.comprar, new DialogInterface.OnClickListener()
                {
                    public void onClick(DialogInterface dialog, int which)
                    {
                        // Details are requested for this single in-app product only.
                        SkuDetailsParams params = SkuDetailsParams.newBuilder().setSkusList(Collections.singletonList(sku)).setType(BillingClient.SkuType.INAPP).build();

                        billingClient.querySkuDetailsAsync(params, new SkuDetailsResponseListener()
                        {
                            @Override
                            public void onSkuDetailsResponse(BillingResult resultado, List<SkuDetails> detalles)
                            {
                                // The purchase flow starts only when the store answers OK with at
                                // least one detail. Otherwise the click does nothing visible.
                                if (resultado.getResponseCode() == BillingClient.BillingResponseCode.OK && detalles != null && ! detalles.isEmpty())
                                    billingClient.launchBillingFlow(activity, BillingFlowParams.newBuilder().setSkuDetails(detalles.get(0)).build());
                            }
                        });
                    }
                }).create();

        d.show();

        // Returned already showing, so the caller can keep a reference or dismiss it.
        return d;
    }
}
