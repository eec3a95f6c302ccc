package com.zenranix.photoapp;

import static org.junit.Assert.*;

import android.graphics.Color;

import org.junit.Test;

public class PantallaPrincipalTest extends PhotoAppTest
{
    @Test
    public void laRejillaMuestraLasImagenesDelAlmacenamiento() throws Exception
    {
        imagen("DCIM/a.png", 40, 30, Color.RED);
        imagen("Pictures/viaje/b.jpg", 20, 10, Color.BLUE);
        iniciar();
        assertEquals(2, grid().getAdapter().getCount());
    }
}
