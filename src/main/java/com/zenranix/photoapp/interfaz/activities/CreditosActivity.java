/*
 * Shows the credits text in a padded TextView built in code, with no layout file.
 */
package com.zenranix.photoapp.interfaz.activities;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.zenranix.photoapp.R;

/**
 * Muestra los créditos de la aplicación y de las bibliotecas que usa.
 */
public class CreditosActivity extends AppCompatActivity
{
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        TextView creditos = new TextView(this);
        // Padding is given in pixels, so it looks smaller on denser screens.
        creditos.setPadding(32, 32, 32, 32);
        creditos.setText(R.string.creditos_texto);
        setContentView(creditos);
    }
}
