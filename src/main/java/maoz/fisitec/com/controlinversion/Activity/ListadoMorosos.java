/*
 * Shows the list from DataConnection.getListadoMorosos for the user passed in the intent as a
 * table, plus the number of entries. onCreate sets up the views and the DataConnection, then
 * starts the inner getListadoMorosos task. Its background step fills arraylismorosos, and
 * onPostExecute inflates and colours one row per item on the UI thread. The up arrow and back key
 * both finish the screen.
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

import maoz.fisitec.com.controlinversion.Modelo.ListadoMoroso;
import maoz.fisitec.com.controlinversion.Modelo.Usuario;
import maoz.fisitec.com.controlinversion.R;
import maoz.fisitec.com.controlinversion.WebService.DataConnection;

public class ListadoMorosos extends AppCompatActivity {
    /**
     * The "idusuario" intent extra; null when absent, and passed into Usuario as null.
     */
    String idusuario;
    DataConnection dc;
    /**
     * Filled in doInBackground on a worker thread and read in onPostExecute, which AsyncTask calls
     * on the UI thread after the fetch.
     */
    ArrayList<ListadoMoroso> arraylismorosos;
    TableLayout tably_listadomorosos;
    TextView txt_cantidad;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_listado_morosos);

        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setHomeAsUpIndicator(R.drawable.barra_cerrar);

        idusuario = getIntent().getStringExtra("idusuario");
        tably_listadomorosos = findViewById(R.id.tably_listadomorosos);
        txt_cantidad = findViewById(R.id.txt_cantidad);

        // dc is set before the task starts, since doInBackground depends on it.
        dc = new DataConnection(ListadoMorosos.this,"getListadoMorosos",new Usuario(idusuario),true);
        // A fresh instance is needed for every run, because an AsyncTask executes only once.
        new ListadoMorosos.getListadoMorosos().execute();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Home closes the activity; any other item also returns true, with no action.
        switch(item.getItemId()){
            case android.R.id.home:
                finish();
                return true;
            default:return true;
        }
    }

    @Override
    public void onBackPressed() {
        // finish is called without super, so back closes this screen.
        finish();
    }

    public class getListadoMorosos extends AsyncTask<Void, Void, Void> {
        @Override
        protected void onPreExecute(){
            super.onPreExecute();
        }
        @Override
        protected Void doInBackground(Void... voids) {
            // Worker thread: only the list is stored here.
            arraylismorosos= dc.getListadoMorosos();
            return null;
        }
        @Override
        protected void onPostExecute(final Void success){
            super.onPostExecute(success);
            // On the UI thread; an empty list adds no rows and the count shows 0.
            for (ListadoMoroso obj : arraylismorosos){
                // Inflated with no parent; addView below is what places it in the table.
                View v = LayoutInflater.from(getApplicationContext()).inflate(R.layout.table_listamorosos,null,false);
                TextView txtDni = v.findViewById(R.id.txtDni);
                TextView txtNombreCliente = v.findViewById(R.id.txtNombreCliente);
                TextView txtSaldoActual = v.findViewById(R.id.txtSaldoActual);
                TextView txtAtrasos = v.findViewById(R.id.txtAtrasos);

                // The stripe index is the first position equal to obj, so equal items share the
                // first one's colour.
                int numero=arraylismorosos.indexOf(obj);

                // txtDni is left out of both branches, so it keeps the colours from its row
                // layout. The other cells use tbl_titulo_blanco on tbl_fondo3 at even index, and
                // tbl_titulo_negro on tbl_fondo2 at odd index, with txtSaldoActual in
                // tbl_titulo_azul.
                if (numero % 2 == 0)
                {
                    txtNombreCliente.setTextColor(getResources().getColor(R.color.tbl_titulo_blanco));
                    txtNombreCliente.setBackgroundColor(getResources().getColor(R.color.tbl_fondo3));
                    txtSaldoActual.setTextColor(getResources().getColor(R.color.tbl_titulo_blanco));
                    txtSaldoActual.setBackgroundColor(getResources().getColor(R.color.tbl_fondo3));
                    txtAtrasos.setTextColor(getResources().getColor(R.color.tbl_titulo_blanco));
                    txtAtrasos.setBackgroundColor(getResources().getColor(R.color.tbl_fondo3));

                }
                else
                {
                    txtNombreCliente.setTextColor(getResources().getColor(R.color.tbl_titulo_negro));
                    txtNombreCliente.setBackgroundColor(getResources().getColor(R.color.tbl_fondo2));
                    txtSaldoActual.setTextColor(getResources().getColor(R.color.tbl_titulo_azul));
                    txtSaldoActual.setBackgroundColor(getResources().getColor(R.color.tbl_fondo2));
                    txtAtrasos.setTextColor(getResources().getColor(R.color.tbl_titulo_negro));
                    txtAtrasos.setBackgroundColor(getResources().getColor(R.color.tbl_fondo2));

                }

                // "" + value renders each getter result as text, with null shown as "null".
                txtDni.setText(""+obj.getDni());
                txtNombreCliente.setText(""+obj.getNombre());
                txtSaldoActual.setText(""+obj.getSaldoactual());
                txtAtrasos.setText(""+obj.getAtrasos());

                tably_listadomorosos.addView(v);
            }
            // One row per item, so this equals the number of rows in the table.
            txt_cantidad.setText(""+arraylismorosos.size());
        }
    }
}
