/*
 * Shows a dialog listing image effects. A tapped row is mapped by its position to a method that
 * runs the effect on the shared Imagen, calls nuevaImagen to redraw it, and dismisses the current
 * dialog. Scaling and equalizing first check a Billing flag. If it is not set, they replace the
 * list with a purchase dialog instead. Scaling otherwise opens a second dialog that asks for an
 * integer factor.
 */
package com.zenranix.photoapp.interfaz.fragments;

import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.zenranix.photoapp.Billing;
import com.zenranix.photoapp.R;
import com.zenranix.photoapp.interfaz.adapters.StableArrayAdapter;

import java.util.ArrayList;

/**
 * Lists the effects. Picking one applies it to the ImagenFragment's Imagen, redisplays it and
 * closes the dialog. The ImagenFragment constructor makes it the target fragment, where
 * onCreateDialog reads it, also after the system rebuilds the dialog with the no-arg constructor.
 */
public class EfectosDialogFragment extends DialogFragment
{
    private ImagenFragment imagen;
    /**
     * Always holds the dialog currently on screen. The scaling and purchase paths reassign it, so
     * each later dismiss call closes whichever dialog was shown last.
     */
    private Dialog d;

    public EfectosDialogFragment() { }

    public EfectosDialogFragment(ImagenFragment imagen)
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

        d = new Dialog(getActivity());
        d.setTitle(getString(R.string.efectos));
        d.setContentView(R.layout.fragment_efectos);

        // The row order of efectos must match the case numbers in the click switch. Adding,
        // removing or moving an effect means changing both together, or a tap runs a different
        // effect.
        final ListView listView = d.findViewById(R.id.efectos);

        // Define un array de strings donde cada string es el nombre de un efecto
        String[] efectos = new String[]{
                                        getActivity().getResources().getString(R.string.escala_de_grises),
                                        getActivity().getResources().getString(R.string.sepia),
                                        getActivity().getResources().getString(R.string.paso_bajo),
                                        getActivity().getResources().getString(R.string.prewitt),
                                        getActivity().getResources().getString(R.string.sobel),
                                        getActivity().getResources().getString(R.string.gaussian_blur),
                                        getActivity().getResources().getString(R.string.aumentar_imagen),
                                        getActivity().getResources().getString(R.string.disminuir_imagen),
                                        getActivity().getResources().getString(R.string.negativo),
                                        getActivity().getResources().getString(R.string.equalizado)
                                       };

        // Crea la lista para pasarlo al ArrayAdapter y sea más "gestionable"
        ArrayList<String> efectos_lista = new ArrayList<String>();

        for (int i = 0; i < efectos.length; i++)
            efectos_lista.add(efectos[i]);

        // Forces white rows with black text, whatever the theme colors for simple_list_item_1
        // would be. The row for position 0 is the grayscale string, and so on down the array.
        final StableArrayAdapter adaptador = new StableArrayAdapter(getActivity(), android.R.layout.simple_list_item_1, efectos_lista)
        {
            @Override
            public View getView(int position, View convertView, ViewGroup parent)
            {
                View view = super.getView(position, convertView, parent);
                view.setBackgroundColor(Color.WHITE);
                TextView text = view.findViewById(android.R.id.text1);
                text.setTextColor(Color.BLACK);
                return view;
            }
        };

        listView.setAdapter(adaptador);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, final View view, int position, long id)
            {
                // Positions have no case beyond 9, so a position outside 0 to 9 does nothing and
                // leaves the dialog open.
                switch (position)
                {
                    case 0:
                        escalaDeGrises();
                        break;

                    case 1:
                        sepia();
                        break;

                    case 2:
                        pasoBajo();
                        break;

                    case 3:
                        Prewitt();
                        break;

                    case 4:
                        Sobel();
                        break;

                    case 5:
                        GaussianBlur();
                        break;

                    case 6:
                        escaladoAumentarImagen();
                        break;

                    case 7:
                        escaladoDisminuirImagen();
                        break;

                    case 8:
                        negativo();
                        break;

                    case 9:
                        equalizado();
                        break;
                }
            }
        });

        d.show();

        return d;
    }

    /**
     * Each effect method here follows the same order: change the Imagen, then redraw it with
     * nuevaImagen, then close the list. Redrawing before the change would show the old bitmap.
     */
    public void escalaDeGrises()
    {
        imagen.getImagen().escalaDeGrises();
        imagen.nuevaImagen();

        d.dismiss();
    }

    public void sepia()
    {
        imagen.getImagen().sepia();
        imagen.nuevaImagen();

        d.dismiss();
    }

    public void pasoBajo()
    {
        imagen.getImagen().pasoBajo();
        imagen.nuevaImagen();

        d.dismiss();
    }

    public void pasoAlto()
    {
        imagen.getImagen().pasoAlto();
        imagen.nuevaImagen();

        d.dismiss();
    }

    public void extraccionDeBordes()
    {
        imagen.getImagen().extraccionDeBordes();
        imagen.nuevaImagen();

        d.dismiss();
    }

    public void Prewitt()
    {
        imagen.getImagen().Prewitt();
        imagen.nuevaImagen();

        d.dismiss();
    }

    public void Sobel()
    {
        imagen.getImagen().Sobel();
        imagen.nuevaImagen();

        d.dismiss();
    }

    public void GaussianBlur()
    {
        imagen.getImagen().GaussianBlur();
        imagen.nuevaImagen();

        d.dismiss();
    }

    public void enfocar()
    {
        imagen.getImagen().enfocar();
        imagen.nuevaImagen();

        d.dismiss();
    }

    public void relieve()
    {
        imagen.getImagen().relieve();
        imagen.nuevaImagen();

        d.dismiss();
    }

    public void escaladoAumentarImagen()
    {
        // Billing.sku_escalar is a static flag read each time. While it is false, both scaling
        // entries and RemuestreoDialogFragment lead to the same purchase flow for the "escalar"
        // item.
        if (! Billing.sku_escalar)
        {
            // The list is dismissed before d is reassigned. Once d points to the new dialog, the
            // list could no longer be closed through it.
            d.dismiss(); // Cerrar la ventana de seleccion de efecto

            // Construir el dialogo de compra
            d = Billing.comprarSKU("escalar", getActivity(), R.string.escalado, R.string.billing_escalar);
        }
        else
        {
            d.dismiss(); // Cerrar la ventana de seleccion de efecto

            // Construir el dialogo de escalado
            d = new Dialog(getActivity());
            // The new dialog reuses d, so the button listener below dismisses this scaling dialog,
            // not the effect list.
            d.setTitle(getString(R.string.escalado));
            d.setContentView(R.layout.fragment_escalado);

            // Calcular el escalado de la imagen
            d.findViewById(R.id.bEscalado).setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View view)
                {
                    int factor;

                    try
                    {
                        // Text that is not an integer, including an empty field, is ignored and
                        // the dialog stays open so the user can retry.
                        factor = Integer.parseInt(((EditText) d.findViewById(R.id.etEscalado)).getText().toString());
                    }
                    catch (NumberFormatException e)
                    {
                        return;
                    }

                    // Factors below 2 are ignored; e.g. 1 or -3 leave the image untouched and the
                    // dialog open, while 3 scales with escalado(3, ...).
                    if (factor < 2)
                        return;

                    // The interpolation method comes from ImagenFragment, where
                    // RemuestreoDialogFragment sets it: true for linear, false for nearest
                    // neighbor.
                    imagen.getImagen().escalado(factor, imagen.getEscaladoLineal());
                    imagen.nuevaImagen();

                    d.dismiss();
                }
            });

            d.show();
        }
    }

    public void escaladoDisminuirImagen()
    {
        if (! Billing.sku_escalar)
        {
            d.dismiss(); // Cerrar la ventana de seleccion de efecto

            // Construir el dialogo de compra
            d = Billing.comprarSKU("escalar", getActivity(), R.string.escalado, R.string.billing_escalar);
        }
        else
        {
            d.dismiss(); // Cerrar la ventana de seleccion de efecto

            // Construir el dialogo de escalado
            d = new Dialog(getActivity());
            d.setTitle(getString(R.string.escalado));
            d.setContentView(R.layout.fragment_escalado);

            // Calcular el escalado de la imagen
            d.findViewById(R.id.bEscalado).setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View view)
                {
                    int factor;

                    try
                    {
                        factor = Integer.parseInt(((EditText) d.findViewById(R.id.etEscalado)).getText().toString());
                    }
                    catch (NumberFormatException e)
                    {
                        return;
                    }

                    if (factor < 2)
                        return;

                    // The same checked factor is sent negated to mean shrinking; e.g. typing 2
                    // calls escalado(-2, ...), while escaladoAumentarImagen passes +2 for the same
                    // input.
                    imagen.getImagen().escalado(-factor, imagen.getEscaladoLineal());
                    imagen.nuevaImagen();

                    d.dismiss();
                }
            });

            d.show();
        }
    }

    public void negativo()
    {
        imagen.getImagen().negativo();
        imagen.nuevaImagen();

        d.dismiss();
    }

    public void equalizado()
    {
        // Equalizing sits behind its own flag and purchase item, "equalizar", separate from the
        // scaling one. When it is allowed, it runs at once without asking for any input.
        if (! Billing.sku_equalizar)
        {
            d.dismiss(); // Cerrar la ventana de seleccion de efecto

            // Construir el dialogo de compra
            d = Billing.comprarSKU("equalizar", getActivity(), R.string.equalizado, R.string.billing_equalizar);
        }
        else
        {
            imagen.getImagen().equalizado();
            imagen.nuevaImagen();

            d.dismiss();
        }
    }
}
