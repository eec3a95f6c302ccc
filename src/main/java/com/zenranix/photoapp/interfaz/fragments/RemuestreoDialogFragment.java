/*
 * Lets the user choose the interpolation that EfectosDialogFragment uses when it scales an image.
 * Two radio buttons show the current choice from ImagenFragment, and each click writes the new
 * choice straight back. The dialog has no confirm button. If the scaling purchase flag is off, a
 * purchase dialog is returned instead.
 */
package com.zenranix.photoapp.interfaz.fragments;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.RadioButton;

import androidx.fragment.app.DialogFragment;

import com.zenranix.photoapp.Billing;
import com.zenranix.photoapp.R;

public class RemuestreoDialogFragment extends DialogFragment
{
    private ImagenFragment imagen;

    public RemuestreoDialogFragment() { }

    public RemuestreoDialogFragment(ImagenFragment imagen)
    {
        this.imagen = imagen;
        // The FragmentManager keeps the target, so a rebuilt dialog finds the same ImagenFragment
        setTargetFragment(imagen, 0);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState)
    {
        super.onCreateDialog(savedInstanceState);
        imagen = (ImagenFragment) getTargetFragment();

        Dialog d;

        // Uses the same "escalar" purchase item as the scaling effects, so one purchase unlocks
        // both the scaling effects and this choice.
        if (! Billing.sku_escalar)
        {
            // Construir el dialogo de compra

            d = Billing.comprarSKU("escalar", getActivity(), R.string.escalado, R.string.billing_escalar);
        }
        else
        {
            d = new Dialog(getActivity());
            d.setTitle(getString(R.string.remuestreo));
            d.setContentView(R.layout.fragment_remuestreo);

            final RadioButton vmc = d.findViewById(R.id.rbVecinoMasCercano);

            // Exactly one button starts checked: nearest neighbor when linear is off, linear when
            // it is on.
            vmc.setChecked(! imagen.getEscaladoLineal());

            vmc.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View view)
                {
                    // A click takes effect at once, with no confirmation. The next scale in
                    // EfectosDialogFragment reads this value through getEscaladoLineal.
                    imagen.setEscaladoLineal(false);
                }
            });

            final RadioButton lineal = d.findViewById(R.id.rbLineal);

            lineal.setChecked(imagen.getEscaladoLineal());

            lineal.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View view)
                {
                    imagen.setEscaladoLineal(true);
                }
            });

            d.show();
        }

        // Either the purchase dialog or the choice dialog is returned; this fragment keeps no
        // field for it.
        return d;
    }
}
