/*
 * Loads the user's clients into a ListView when the screen opens, and loads them again on every
 * change of the search text. Each load replaces the DataConnection in dc and starts a GetClientes
 * task. Its background step reads dc's list into arraycliente, and its main-thread step builds the
 * adapter on the first load and only refreshes it afterwards. idusuario and origen are static, so
 * they keep the values of the latest opening of this screen.
 */
package maoz.fisitec.com.controlinversion.Activity;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.core.view.MenuItemCompat;

import java.util.ArrayList;

import maoz.fisitec.com.controlinversion.Adaptador.AdaptadorBuscarCliente;
import maoz.fisitec.com.controlinversion.Modelo.Cliente;
import maoz.fisitec.com.controlinversion.Modelo.Usuario;
import maoz.fisitec.com.controlinversion.R;
import maoz.fisitec.com.controlinversion.WebService.DataConnection;

/**
 * Client picker for the screen named by the "origen" extra; AdaptadorBuscarCliente hands the tapped
 * client to it. Text in the search box filters the list by DNI or name.
 */
public class BuscarCliente extends AppCompatActivity implements SearchView.OnQueryTextListener {

    ListView ltvClientes;
    DataConnection dc;
    public static String idusuario;
    public static String origen;
    public ArrayList<Cliente> arraycliente;
    public AdaptadorBuscarCliente adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_buscar_cliente);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.barra_cerrar);
        idusuario = getIntent().getStringExtra("idusuario");
        origen = getIntent().getStringExtra("origen");
        ltvClientes = findViewById(R.id.ltvClientes);
        // getClientes is not one of DataConnection's immediate operations, so nothing is sent
        // here; the request goes out when GetClientes calls getListaClientes.
        dc = new DataConnection(this, "getClientes", true, new Usuario(idusuario));
        new GetClientes().execute();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_buscarcliente, menu);
        final SearchView searchView = (SearchView) MenuItemCompat.getActionView(menu.findItem(R.id.action_search));
        searchView.setQueryHint("Consultar Clientes...");
        searchView.setOnQueryTextListener(this);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Home shows the close icon set in onCreate and ends the screen without a choice; every
        // item is reported as handled.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return true;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        // The list already follows each change of text, so a submit adds nothing; false leaves the
        // SearchView's default handling.
        return false;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        // Messages are off, so a failed reload stays silent while typing. A queued GetClientes
        // reads dc when it runs, not when it is started, so it uses the newest search text.
        dc = new DataConnection(this, "buscarClientes", false, newText, new Usuario(idusuario));
        new GetClientes().execute();
        return false;
    }

    public class GetClientes extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... voids) {
            // lista never returns null, so the adapter always gets a list; a failure or an empty
            // answer shows no rows.
            arraycliente = dc.getListaClientes();
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // Whichever load ends first builds the adapter; later loads only swap its data through
            // ActualizarLista.
            if (adapter == null) {
                adapter = new AdaptadorBuscarCliente(BuscarCliente.this, BuscarCliente.this, R.layout.plantilla_buscarcliente, arraycliente);
                ltvClientes.setAdapter(adapter);
            } else {
                adapter.ActualizarLista(arraycliente);
            }
        }
    }
}
