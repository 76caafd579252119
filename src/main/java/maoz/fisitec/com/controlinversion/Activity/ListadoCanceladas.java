/*
 * Shows, as a table, the list that DataConnection.getListadoCanceladas returns for one user.
 * onCreate reads the user id from the launching intent, builds the DataConnection and starts the
 * inner AsyncTask. Its doInBackground stores the fetched list in a field, and onPostExecute, on
 * the UI thread, inflates one row per item into the table and writes the item count. The back
 * arrow and the back key both just finish the activity.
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

import maoz.fisitec.com.controlinversion.Modelo.ListadoCancelada;
import maoz.fisitec.com.controlinversion.Modelo.Usuario;
import maoz.fisitec.com.controlinversion.R;
import maoz.fisitec.com.controlinversion.WebService.DataConnection;

public class ListadoCanceladas extends AppCompatActivity {
    /**
     * Comes from the "idusuario" intent extra; getStringExtra yields null when that extra is
     * absent, and the null then goes into Usuario as is.
     */
    String idusuario;
    DataConnection dc;
    /**
     * Written by doInBackground on a worker thread and read only in onPostExecute; AsyncTask makes
     * that background write visible to the UI-thread callback.
     */
    ArrayList<ListadoCancelada> arrayliscanceladas;
    TableLayout tably_listadocanceladas;
    TextView txt_cantidad;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_listado_canceladas);

        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setHomeAsUpIndicator(R.drawable.barra_cerrar);

        idusuario = getIntent().getStringExtra("idusuario");
        tably_listadocanceladas = findViewById(R.id.tably_listadocanceladas);
        txt_cantidad = findViewById(R.id.txt_cantidad);

        // dc has to be assigned before the task starts, because doInBackground reads it; the
        // method-name string and the wrapped user are handed over as given.
        dc = new DataConnection(ListadoCanceladas.this,"getListadoCanceladas",new Usuario(idusuario),true);
        // A new task object is built for each run, since an AsyncTask instance can be executed
        // only once.
        new ListadoCanceladas.getListadoCanceladas().execute();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow closes the screen; any other item is also reported as handled by returning
        // true, with nothing done.
        switch(item.getItemId()){
            case android.R.id.home:
                finish();
                return true;
            default:return true;
        }
    }

    @Override
    public void onBackPressed() {
        // Calls finish directly rather than super, so back closes this screen.
        finish();
    }

    /**
     * Fetches the list off the UI thread, then fills the table; it returns no result object and
     * passes the data through the outer field instead.
     */
    public class getListadoCanceladas extends AsyncTask<Void, Void, Void> {
        @Override
        protected void onPreExecute(){
            super.onPreExecute();
        }
        @Override
        protected Void doInBackground(Void... voids) {
            // Runs on a worker thread, so no views are touched here.
            arrayliscanceladas= dc.getListadoCanceladas();
            return null;
        }
        @Override
        protected void onPostExecute(final Void success){
            super.onPostExecute(success);
            // Runs on the UI thread after the fetch; an empty list adds no rows and the count
            // below shows 0.
            for (ListadoCancelada obj : arrayliscanceladas){
                // Each row is inflated with no parent and is attached only by the addView call at
                // the end of the loop.
                View v = LayoutInflater.from(getApplicationContext()).inflate(R.layout.table_listacanceladas,null,false);
                TextView txtNombreCliente = v.findViewById(R.id.txtNombreCliente);
                TextView txtCobro = v.findViewById(R.id.txtCobro);
                TextView txtFCompra = v.findViewById(R.id.txtFCompra);
                TextView txtVCompra = v.findViewById(R.id.txtVCompra);
                TextView txtVAbono = v.findViewById(R.id.txtVAbono);

                // indexOf gives the first position whose element equals obj, so row colour follows
                // list position; items that compare equal all take the parity of the first of
                // them.
                int numero=arrayliscanceladas.indexOf(obj);

                // Even positions use tbl_titulo_blanco text on tbl_fondo3; odd positions use
                // tbl_titulo_negro on tbl_fondo2, except txtVCompra, which gets tbl_titulo_azul.
                // For example, the third item (index 2) takes the first set and the fourth (index
                // 3) the second.
                if (numero % 2 == 0)
                {
                    txtNombreCliente.setTextColor(getResources().getColor(R.color.tbl_titulo_blanco));
                    txtNombreCliente.setBackgroundColor(getResources().getColor(R.color.tbl_fondo3));
                    txtVCompra.setTextColor(getResources().getColor(R.color.tbl_titulo_blanco));
                    txtVCompra.setBackgroundColor(getResources().getColor(R.color.tbl_fondo3));
                    txtVAbono.setTextColor(getResources().getColor(R.color.tbl_titulo_blanco));
                    txtVAbono.setBackgroundColor(getResources().getColor(R.color.tbl_fondo3));
                    txtFCompra.setTextColor(getResources().getColor(R.color.tbl_titulo_blanco));
                    txtFCompra.setBackgroundColor(getResources().getColor(R.color.tbl_fondo3));
                    txtCobro.setTextColor(getResources().getColor(R.color.tbl_titulo_blanco));
                    txtCobro.setBackgroundColor(getResources().getColor(R.color.tbl_fondo3));
                }
                else
                {
                    txtNombreCliente.setTextColor(getResources().getColor(R.color.tbl_titulo_negro));
                    txtNombreCliente.setBackgroundColor(getResources().getColor(R.color.tbl_fondo2));
                    txtVCompra.setTextColor(getResources().getColor(R.color.tbl_titulo_azul));
                    txtVCompra.setBackgroundColor(getResources().getColor(R.color.tbl_fondo2));
                    txtVAbono.setTextColor(getResources().getColor(R.color.tbl_titulo_negro));
                    txtVAbono.setBackgroundColor(getResources().getColor(R.color.tbl_fondo2));
                    txtFCompra.setTextColor(getResources().getColor(R.color.tbl_titulo_negro));
                    txtFCompra.setBackgroundColor(getResources().getColor(R.color.tbl_fondo2));
                    txtCobro.setTextColor(getResources().getColor(R.color.tbl_titulo_negro));
                    txtCobro.setBackgroundColor(getResources().getColor(R.color.tbl_fondo2));
                }

                // Concatenating with "" turns any getter result into text, and a null result shows
                // as the word "null".
                txtNombreCliente.setText(""+obj.getNombrecliente());
                txtCobro.setText(""+obj.getCobro());
                txtFCompra.setText(""+obj.getFechacompra());
                txtVCompra.setText(""+obj.getValorcompra());
                txtVAbono.setText(""+obj.getValorabono());

                tably_listadocanceladas.addView(v);
            }
            // Each item adds exactly one row, so this count equals the number of rows shown.
            txt_cantidad.setText(""+arrayliscanceladas.size());
        }
    }
}
