/*
 * Lists purchase summaries for the user whose id arrives in the "idusuario" extra, and filters
 * them from the action bar's SearchView. onCreate and every query change first put a new
 * DataConnection into the shared dc field, then start an AsyncTask. That task's background step
 * reads dc and stores the result in the static arrayresumencompra, and its onPostExecute wraps
 * that list in a fresh adapter on ltvClientes. A non-empty query searches by the typed text, while
 * clearing the query reloads the full summary.
 */
package maoz.fisitec.com.controlinversion.Activity;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.core.view.MenuItemCompat;

import java.util.ArrayList;

import maoz.fisitec.com.controlinversion.Adaptador.AdaptadorBuscarClienteAbono;
import maoz.fisitec.com.controlinversion.Modelo.ResumenCompra;
import maoz.fisitec.com.controlinversion.Modelo.Usuario;
import maoz.fisitec.com.controlinversion.R;
import maoz.fisitec.com.controlinversion.WebService.DataConnection;

public class BuscarClienteAbono extends AppCompatActivity implements SearchView.OnQueryTextListener{

    ListView ltvClientes;
    DataConnection dc;
    public static String idusuario;
    public static String origen;
    public Activity activity;
    /**
     * Static, so one list is shared by all instances. It holds the result of whichever task last
     * finished its background step, and each onPostExecute shows the list as it stands at that
     * moment.
     */
    public static ArrayList<ResumenCompra> arrayresumencompra;
    public AdaptadorBuscarClienteAbono adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_buscar_cliente_abono);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.barra_cerrar);
        idusuario = getIntent().getStringExtra("idusuario");
        origen = getIntent().getStringExtra("origen");
        activity = this;
        ltvClientes = findViewById(R.id.ltvClientes);
        // dc must be set before execute(), because GetResumenCompra reads it only when
        // doInBackground runs. This first load passes true, where the reloads on query change pass
        // false.
        dc = new DataConnection(this,"getResumenCompra",true,new Usuario(idusuario));
        new GetResumenCompra().execute();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId())
        {
            case android.R.id.home:
               finish();
                break;
        }
        // Returns true for every item, so the menu event counts as handled even when it is not the
        // home button.
        return true;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_buscarcliente,menu);
        MenuItem searchItem = menu.findItem( R.id.action_search);
        final SearchView searchView = (SearchView) MenuItemCompat.getActionView(searchItem);
        searchView.setQueryHint("Consultar Clientes...");
        // Registers this activity, so each edit in the search box reaches onQueryTextChange.
        searchView.setOnQueryTextListener(this);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        return false;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        // Each change starts a new request. With execute(), tasks run one at a time on AsyncTask's
        // serial executor, and a queued task reads dc only when it starts, so it uses whichever
        // DataConnection was assigned last. Typing "ab" queues two searches, and both may query
        // with "ab".
        if(!newText.equals(""))
        {
            dc = new DataConnection(this,"buscarClientesCompras",false,newText,new Usuario(idusuario));
            new GetClientesxDniNombre().execute();

        }
        else
        {
            // An empty query, for example after the box is cleared, goes back to the unfiltered
            // summary list instead of searching for an empty string.
            dc = new DataConnection(this,"getResumenCompra",false,new Usuario(idusuario));
            new GetResumenCompra().execute();
        }

        return false;
    }

    public class GetResumenCompra extends AsyncTask<Void,Void,Void>{
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            arrayresumencompra = dc.getResumenCompra();
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // A new adapter replaces the old one on every result instead of updating its data.
            adapter = new AdaptadorBuscarClienteAbono(BuscarClienteAbono.this,activity,R.layout.plantilla_buscarcliente_abono,arrayresumencompra);
            ltvClientes.setAdapter(adapter);
        }
    }

    public class GetClientesxDniNombre extends AsyncTask<Void,Void,Void>{
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            // Writes the same shared list as GetResumenCompra, so search results overwrite the
            // full summary.
            arrayresumencompra = dc.getComprasxDniNombre();
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            adapter = new AdaptadorBuscarClienteAbono(BuscarClienteAbono.this,activity,R.layout.plantilla_buscarcliente_abono,arrayresumencompra);
            ltvClientes.setAdapter(adapter);
        }
    }
}
