/*
 * Searches a user's client history by DNI or name and opens the detail screen for a chosen client.
 * The button handler checks that the search box is not empty, builds a DataConnection carrying the
 * user id and the typed text, and starts GetHistorialClientes. That task fetches the list in the
 * background and then, on the UI thread, binds it to the RecyclerView with an item-click handler.
 * A click starts DetalleHistorialCliente with the user id and the clicked client's id as extras.
 */
package maoz.fisitec.com.controlinversion.Activity;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.textfield.TextInputEditText;

import es.dmoral.toasty.Toasty;

import java.util.ArrayList;

import maoz.fisitec.com.controlinversion.Adaptador.AdaptadorClienteHistorial;
import maoz.fisitec.com.controlinversion.DetalleHistorialCliente;
import maoz.fisitec.com.controlinversion.Modelo.ClienteHistorial;
import maoz.fisitec.com.controlinversion.Modelo.Usuario;
import maoz.fisitec.com.controlinversion.R;
import maoz.fisitec.com.controlinversion.WebService.DataConnection;

public class BuscarClienteHistorial extends AppCompatActivity {

    DataConnection dc;
    RecyclerView rcv_BuscarClientesHistorial;
    public AdaptadorClienteHistorial adapter;
    public Activity activity;
    TextInputEditText edtDniNombre;
    AppCompatButton btnBuscarclienteHistorial;
    public ArrayList<ClienteHistorial> arrayclienhist;
    /**
     * Static and set from the "idusuario" extra in onCreate, so the click handlers read the value
     * stored by the most recently created instance.
     */
    public static String idusuario;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_buscar_cliente_historial);
        idusuario = getIntent().getStringExtra("idusuario");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.barra_cerrar);
        activity = this;
        rcv_BuscarClientesHistorial = findViewById(R.id.rcv_BuscarClientesHistorial);
        edtDniNombre = findViewById(R.id.edtDniNombre);
        btnBuscarclienteHistorial = findViewById(R.id.btnBuscarclienteHistorial);
        btnBuscarclienteHistorial.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only a fully empty box is rejected; text made only of spaces passes and is sent
                // as the search term.
                if(!edtDniNombre.getText().toString().isEmpty())
                {
                    // This constructor takes the boolean before the operation name, unlike the
                    // calls in BuscarClienteAbono. dc is set before execute() because the task
                    // reads it in doInBackground.
                    dc = new DataConnection(BuscarClienteHistorial.this,true,"listarhistorialClientes",new Usuario(idusuario),edtDniNombre.getText().toString());
                    new GetHistorialClientes().execute();
                }
                else
                {
                    Toasty.warning(getApplicationContext(),"Ingrese el DNI o Nombre",Toasty.LENGTH_LONG,false).show();
                }
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId())
        {
            case android.R.id.home:
                finish();
                break;
        }
        return true;
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    public class GetHistorialClientes extends AsyncTask<Void,Void,Void>{
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            // Runs off the UI thread; the list is bound to views only in onPostExecute.
            arrayclienhist = dc.getClientesHistorial();
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // A new LinearLayoutManager and adapter are installed on every search, replacing the
            // previous results.
            LinearLayoutManager llm = new LinearLayoutManager(getApplicationContext());
            rcv_BuscarClientesHistorial.setLayoutManager(llm);
            adapter = new AdaptadorClienteHistorial(activity,arrayclienhist, R.layout.plantilla_historialcliente_item, new AdaptadorClienteHistorial.OnItemClickListener() {
                @Override
                public void onItemClick(ClienteHistorial clienhist, int position) {
                    // Passes the user id and the clicked row's client id; position is not used.
                    Intent ihistorial = new Intent(getApplicationContext(), DetalleHistorialCliente.class);
                    ihistorial.putExtra("idusuario",idusuario);
                    ihistorial.putExtra("idcliente",clienhist.getIdcliente());
                    startActivity(ihistorial);
                }
            });
            rcv_BuscarClientesHistorial.setAdapter(adapter);
        }
    }
}
