package com.zenranix.photoapp.interfaz.fragments;

import android.app.Dialog;
import android.os.Bundle;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.zenranix.photoapp.R;

/**
 * Shows the current Imagen's width and height in pixels. imagen is the target fragment that the
 * ImagenFragment constructor sets, also after the system rebuilds the dialog with the no-arg one.
 */
public class ImagenDialogFragment extends DialogFragment
{
    private ImagenFragment imagen;

    private Dialog d;

    public ImagenDialogFragment() { }

    public ImagenDialogFragment(ImagenFragment imagen)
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
        d.setTitle(getString(R.string.estadisticas) + " " + imagen.getImagen().getNombre());

        d.setContentView(R.layout.fragment_estadisticas);

        TextView tvAncho = d.findViewById(R.id.tvAncho);
        TextView tvAlto = d.findViewById(R.id.tvAlto);

        tvAncho.setText(getActivity().getResources().getString(R.string.ancho) + ": " + String.valueOf(imagen.getImagen().getAncho()) + " " + getString(R.string.px));
        tvAlto.setText(getActivity().getResources().getString(R.string.alto) + ": " + String.valueOf(imagen.getImagen().getAlto()) + " " + getString(R.string.px));

        d.show();

        return d;
    }
}
