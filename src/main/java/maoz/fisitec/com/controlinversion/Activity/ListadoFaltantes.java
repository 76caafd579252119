/*
 * Loads the list from DataConnection.getListadoFaltantes for one user and shows it as a striped
 * table with a count. onCreate takes the user id from the intent, finds the table and count views,
 * builds the DataConnection and then launches GetListadoFaltantes. The task fetches into
 * arraylisfaltantes in the background, and onPostExecute turns each item into an inflated row on
 * the UI thread. Both the up arrow and the back key finish the activity.
 */
package maoz.fisitec.com.controlinversion.Activity;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.TableLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;

import maoz.fisitec.com.controlinversion.Modelo.ListadoFaltante;
import maoz.fisitec.com.controlinversion.Modelo.Usuario;
import maoz.fisitec.com.controlinversion.R;
import maoz.fisitec.com.controlinversion.WebService.DataConnection;

public class ListadoFaltantes extends AppCompatActivity {
    /**
     * Taken from the "idusuario" intent extra; an absent extra leaves it null, and that null
     * reaches Usuario unchanged.
     */
    String idusuario;
    DataConnection dc;
    /**
     * Set on the worker thread in doInBackground and read on the UI thread in onPostExecute, which
     * AsyncTask runs after the background step completes.
     */
    ArrayList<ListadoFaltante> arraylisfaltantes;
    TableLayout tably_listadofaltantes;
    TextView txt_cantidad;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_listado_faltantes);

        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setHomeAsUpIndicator(R.drawable.barra_cerrar);

        idusuario = getIntent().getStringExtra("idusuario");
        tably_listadofaltantes = findViewById(R.id.tably_listadofaltantes);
        txt_cantidad = findViewById(R.id.txt_cantidad);

        // Built before the task is launched, because the background step reads dc.
        dc = new DataConnection(ListadoFaltantes.this,"getListadoFaltantes",new Usuario(idusuario),true);
        // A new task object per run, as an AsyncTask cannot be executed twice.
        new GetListadoFaltantes().execute();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Home finishes; all other items return true too, so they count as handled with no effect.
        switch(item.getItemId()){
            case android.R.id.home:
                finish();
                return true;
            default:return true;
        }
    }

    @Override
    public void onBackPressed() {
        // No super call; finish alone closes the screen.
        finish();
    }

    public class GetListadoFaltantes extends AsyncTask<Void, Void, Void> {
        @Override
        protected void onPreExecute(){
            super.onPreExecute();
        }
        @Override
        protected Void doInBackground(Void... voids) {
            // Background thread: only the data is fetched here, and the table is filled later on
            // the UI thread.
            arraylisfaltantes= dc.getListadoFaltantes();
            return null;
        }
        @Override
        protected void onPostExecute(final Void success){
            super.onPostExecute(success);
            // UI thread; an empty list leaves the table untouched and sets the count to 0.
            for (ListadoFaltante obj : arraylisfaltantes){
                // The row has no parent when inflated and is attached by the addView call that
                // ends each iteration.
                View v = LayoutInflater.from(getApplicationContext()).inflate(R.layout.table_listafaltantes,null,false);
                TextView txtNombreCliente = v.findViewById(R.id.txtNombreCliente);
                TextView txtFecha = v.findViewById(R.id.txtFecha);
                TextView txtVence = v.findViewById(R.id.txtVence);
                TextView txtValor = v.findViewById(R.id.txtValor);

                // indexOf returns the first index holding an element equal to obj, so stripes
                // follow list order and equal items get the colour of the first match.
                int numero=arraylisfaltantes.indexOf(obj);

                // Even index gives tbl_titulo_blanco on tbl_fondo3; odd gives tbl_titulo_negro on
                // tbl_fondo2, but txtValor uses tbl_titulo_azul. For example, index 4 is even and
                // gets the first set, and index 5 gets the second.
                if (numero % 2 == 0)
                {
                    txtNombreCliente.setTextColor(getResources().getColor(R.color.tbl_titulo_blanco));
                    txtNombreCliente.setBackgroundColor(getResources().getColor(R.color.tbl_fondo3));
                    txtValor.setTextColor(getResources().getColor(R.color.tbl_titulo_blanco));
                    txtValor.setBackgroundColor(getResources().getColor(R.color.tbl_fondo3));
                    txtVence.setTextColor(getResources().getColor(R.color.tbl_titulo_blanco));
                    txtVence.setBackgroundColor(getResources().getColor(R.color.tbl_fondo3));
                    txtFecha.setTextColor(getResources().getColor(R.color.tbl_titulo_blanco));
                    txtFecha.setBackgroundColor(getResources().getColor(R.color.tbl_fondo3));
                }
                else
                {
                    txtNombreCliente.setTextColor(getResources().getColor(R.color.tbl_titulo_negro));
                    txtNombreCliente.setBackgroundColor(getResources().getColor(R.color.tbl_fondo2));
                    txtValor.setTextColor(getResources().getColor(R.color.tbl_titulo_azul));
                    txtValor.setBackgroundColor(getResources().getColor(R.color.tbl_fondo2));
                    txtVence.setTextColor(getResources().getColor(R.color.tbl_titulo_negro));
                    txtVence.setBackgroundColor(getResources().getColor(R.color.tbl_fondo2));
                    txtFecha.setTextColor(getResources().getColor(R.color.tbl_titulo_negro));
                    txtFecha.setBackgroundColor(getResources().getColor(R.color.tbl_fondo2));
                }

                // Prefixing "" makes each getter result a string, and null comes out as "null".
                txtNombreCliente.setText(""+obj.getNombrecliente());
                txtFecha.setText(""+obj.getFecha());
                txtVence.setText(""+obj.getVence());
                txtValor.setText(""+obj.getValor());

                tably_listadofaltantes.addView(v);
            }
            // Each item contributes one row, so the count shown equals the rows added.
            txt_cantidad.setText(""+arraylisfaltantes.size());
        }
    }
}
