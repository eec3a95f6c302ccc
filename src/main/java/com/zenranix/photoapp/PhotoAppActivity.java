/*
 * Main screen of the photo app: a two-page ViewPager with a staggered grid of images and an image
 * page, plus an options menu whose actions act on the shared ImagenFragment. On API 23 and later,
 * onCreate first asks for permissions, then builds the pager only if both storage permissions are
 * granted; otherwise the permission callback rebuilds it later. pantallaPrincipal sets which menu
 * items show, based on the current page and whether imagen has a path. It runs from
 * onCreateOptionsMenu and from every page change. Billing is connected in onCreate and released in
 * onDestroy, and its two flags are written to SharedPreferences on pause and read back on resume.
 */
package com.zenranix.photoapp;

import android.Manifest;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.PopupMenu;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.zenranix.photoapp.interfaz.activities.CreditosActivity;
import com.zenranix.photoapp.interfaz.fragments.EfectosDialogFragment;
import com.zenranix.photoapp.interfaz.fragments.GuardarDialogFragment;
import com.zenranix.photoapp.interfaz.fragments.HistogramaDialogFragment;
import com.zenranix.photoapp.interfaz.fragments.ImagenDialogFragment;
import com.zenranix.photoapp.interfaz.fragments.ImagenFragment;
import com.zenranix.photoapp.interfaz.fragments.MyFragmentPagerAdapter;
import com.zenranix.photoapp.interfaz.fragments.RemuestreoDialogFragment;
import com.zenranix.photoapp.interfaz.fragments.StaggeredGridFragment;

public class PhotoAppActivity extends AppCompatActivity {

    /**
     * Page positions in the pager. They must match the order of the addFragment calls in
     * inicializarApp, where the grid is added first and the image second.
     */
    public static final int STAGGERED_GRID = 0, IMAGEN = 1;
    private ViewPager mPager;
    private StaggeredGridFragment staggered_grid;
    private ImagenFragment imagen;
    /**
     * Stays null until onCreateOptionsMenu runs, which is why pantallaPrincipal checks it.
     */
    private Menu menu;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
            comprobarPermisos();

        setContentView(R.layout.activity_photoapp);
        mPager = findViewById(R.id.pager);
        // Created before inicializarApp because the adapter adds this instance and
        // pantallaPrincipal reads its path. After a rotation the pager shows the page that the
        // FragmentManager kept, so that one is used.
        imagen = (ImagenFragment) pagina(IMAGEN, new ImagenFragment());
        // Without both storage permissions this returns at once and the pager has no adapter until
        // onRequestPermissionsResult calls it again.
        inicializarApp();
        Billing.crearBilling(this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        this.getMenuInflater().inflate(R.menu.photoapp, menu);
        this.menu = menu;
        // The menu is only now available, so visibility is set here for whichever page the pager
        // is on.
        pantallaPrincipal(mPager.getCurrentItem() == STAGGERED_GRID);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId())
        {
            case R.id.action_camara: camara(); break;
            case R.id.action_efectos: new EfectosDialogFragment(imagen).show(getSupportFragmentManager(), "efectos"); break;
            case R.id.action_estadisticas:
                PopupMenu pm = new PopupMenu(this, findViewById(R.id.action_estadisticas));
                pm.getMenuInflater().inflate(R.menu.menu_estadisticas, pm.getMenu());
                pm.show(); break;
            case R.id.action_guardar: new GuardarDialogFragment(this, imagen); break;
            // Deletes the image at imagen's current path through the grid fragment, which is null
            // if inicializarApp returned early.
            case R.id.action_borrar: staggered_grid.borrarImagenSDcard(this, imagen.getPath()); break;
            case R.id.action_volver: mPager.setCurrentItem(STAGGERED_GRID, true); break;
            case R.id.action_remustreo: new RemuestreoDialogFragment(imagen).show(getSupportFragmentManager(), "remuestreo"); break;
            case R.id.action_creditos: startActivity(new Intent(this, CreditosActivity.class)); break;
        }
        // The superclass result is returned for every item, including those handled above.
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        super.onPause();
        guardarConfiguracion();
    }

    @Override
    protected void onResume() {
        super.onResume();
        restaurarConfiguracion();
    }

    @Override
    public void onDestroy()  {
        super.onDestroy();
        Billing.desconectar();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults)
    {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // The request codes are the ones comprobarPermisos passes. Any denial closes the activity.
        // A grant for code 2 or 3 retries inicializarApp, which still waits until both storage
        // permissions are held. An empty grantResults array, as from a cancelled request, does
        // nothing.
        switch (requestCode)
        {
            case 0: // Permiso INTERNET
                if(grantResults.length > 0 && grantResults[0] != PackageManager.PERMISSION_GRANTED)
                    finish();
                break;
            case 1: // Permiso ACCESS_NETWORK_STATE
                if(grantResults.length > 0 && grantResults[0] != PackageManager.PERMISSION_GRANTED)
                    finish();
                break;
            case 2: // Permiso READ_EXTERNAL_STORAGE
                if(grantResults.length > 0 && grantResults[0] != PackageManager.PERMISSION_GRANTED)
                    finish();
                else
                    inicializarApp();
                break;
            case 3: // Permiso WRITE_EXTERNAL_STORAGE
                if(grantResults.length > 0 && grantResults[0] != PackageManager.PERMISSION_GRANTED)
                    finish();
                else
                    inicializarApp();
                break;
        }
    }

    @Override
    protected void onActivityResult(int request, int result, Intent data)
    {
        super.onActivityResult(request, result, data);

        switch (request)
        {
            // Code 0 is the request from camara. Without an output URI the capture intent returns
            // a small Bitmap in the "data" extra, and the path that guardar returns for it is
            // opened in the image page.
            case 0: // Camara
                if(data != null && data.getExtras() != null)
                    editarImagen(GuardarDialogFragment.guardar(this, (Bitmap)data.getExtras().get("data")));
                break;
        }
    }

    private void inicializarApp()
    {
        if(!permisosConcedidos())
            return;

        // A new adapter is built on each call, but pagina reuses any fragments the FragmentManager
        // already holds, so the same instances stay in the pager.
        MyFragmentPagerAdapter adapter = new MyFragmentPagerAdapter(getSupportFragmentManager());
        adapter.addFragment(staggered_grid = (StaggeredGridFragment) pagina(STAGGERED_GRID, new StaggeredGridFragment(this)), "Staggered Grid");
        adapter.addFragment(imagen, "Imagen");
        mPager.setAdapter(adapter);
        // Maps the selected page to pantallaPrincipal's argument: true for the grid, false for the
        // image. Any other position leaves the menu unchanged.
        mPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position)
            {
                switch (position)
                {
                    case STAGGERED_GRID:
                        pantallaPrincipal(true);
                        break;
                    case IMAGEN:
                        pantallaPrincipal(false);
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {}
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}
        });
    }

    /**
     * The page that the pager's FragmentPagerAdapter added at posicion, found by its tag, or nueva
     * when there is none yet.
     */
    private Fragment pagina(int posicion, Fragment nueva)
    {
        // This is the tag FragmentPagerAdapter gives its fragments: "android:switcher:", the
        // pager's view id, ":", and the item id, which equals the position by default. For
        // example, position 1 gives "android:switcher:" + R.id.pager + ":1".
        Fragment pagina = getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.pager + ":" + posicion);

        return pagina != null ? pagina : nueva;
    }

    public void pantallaPrincipal(boolean principal)
    {
        // A restored pager selects its page before the menu exists; onCreateOptionsMenu applies it.
        if (menu == null)
            return;

        MenuItem efectos = menu.findItem(R.id.action_efectos);
        MenuItem estadisticas = menu.findItem(R.id.action_estadisticas);
        MenuItem guardar = menu.findItem(R.id.action_guardar);
        MenuItem borrar = menu.findItem(R.id.action_borrar);
        MenuItem volver = menu.findItem(R.id.action_volver);
        MenuItem remuestreo = menu.findItem(R.id.action_remustreo);

        // An empty or null path hides every image action on both pages. "Volver" depends only on
        // the page, so it still shows on the image page with no image.
        boolean visible = imagen.getPath() != null && !imagen.getPath().equals("");

        efectos.setVisible(visible);
        estadisticas.setVisible(visible);
        guardar.setVisible(visible);
        borrar.setVisible(visible);
        volver.setVisible(!principal);
        remuestreo.setVisible(visible);
    }

    public void camara()
    {
        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // resolveActivity returns null when no installed app handles image capture, and then the
        // tap does nothing.
        if (cameraIntent.resolveActivity(getPackageManager()) != null)
            startActivityForResult(cameraIntent, 0);
    }

    public void editarImagen(String path)
    {
        // The path is loaded before the page is switched, so the onPageSelected call to
        // pantallaPrincipal(false) sees the new path when it sets visibility.
        imagen.imagen(path);
        mPager.setCurrentItem(IMAGEN, true);
    }

    public void estadisticasImagen(MenuItem item)
    {
        // The item parameter is not used. The dialog reads everything from imagen.
        new ImagenDialogFragment(imagen).show(getSupportFragmentManager(), "imagen");
    }

    public void estadisticasHistograma(MenuItem item)
    {
        new HistogramaDialogFragment(imagen).show(getSupportFragmentManager(), "histograma");
    }

    public StaggeredGridFragment getStaggeredGrid() {
        return staggered_grid;
    }

    public ViewPager getViewPager() {
        return mPager;
    }

    private void comprobarPermisos()
    {
        // Codes 0 to 3 are the same numbers as the cases in onRequestPermissionsResult, so the
        // codes must stay in step with those cases.
        Permisos.comprobarPermiso(this, Manifest.permission.INTERNET, 0, getString(R.string.permiso), "");
        Permisos.comprobarPermiso(this, Manifest.permission.ACCESS_NETWORK_STATE, 1, getString(R.string.permiso), "");
        Permisos.comprobarPermiso(this, Manifest.permission.READ_EXTERNAL_STORAGE, 2, getString(R.string.permiso), getString(R.string.permiso_read_external_storage));
        Permisos.comprobarPermiso(this, Manifest.permission.WRITE_EXTERNAL_STORAGE, 3, getString(R.string.permiso), getString(R.string.permiso_write_external_storage));
    }

    private boolean permisosConcedidos()
    {
        // Only the two storage permissions control setup. INTERNET and ACCESS_NETWORK_STATE are
        // requested but not checked here.
        if(ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)
            return false;

        if(ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)
            return false;

        return true;
    }

    private void restaurarConfiguracion()
    {
        // Reads the same file and keys that guardarConfiguracion writes. Both flags are false when
        // nothing has been saved yet.
        SharedPreferences configuracion = getSharedPreferences("Configuracion", MODE_PRIVATE);
        Billing.sku_escalar = configuracion.getBoolean("Escalar", false);
        Billing.sku_equalizar = configuracion.getBoolean("Equalizar", false);
    }

    private void guardarConfiguracion()
    {
        SharedPreferences configuracion = getSharedPreferences("Configuracion", MODE_PRIVATE);
        SharedPreferences.Editor editor = configuracion.edit();

        editor.putBoolean("Escalar", Billing.sku_escalar);
        editor.putBoolean("Equalizar", Billing.sku_equalizar);

        // commit writes synchronously, so the flags are on disk before onPause returns.
        editor.commit();
    }
}
