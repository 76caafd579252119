/*
 * Fetches the list from DataConnection.getListadoCompras for the user passed in the intent and
 * lays it out as a table with alternating row colours. onCreate wires the views and the
 * DataConnection before starting GetListadoCompras. That task reads the list on a worker thread
 * into arrayliscompras, then on the UI thread adds one inflated row per item and shows how many
 * items came back. Up and back both simply finish the screen.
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

import maoz.fisitec.com.controlinversion.Modelo.ListCompra;
import maoz.fisitec.com.controlinversion.Modelo.Usuario;
import maoz.fisitec.com.controlinversion.R;
import maoz.fisitec.com.controlinversion.WebService.DataConnection;

public class ListadoCompras extends AppCompatActivity {
    /**
     * Read from the "idusuario" extra; if the extra is missing it is null and is passed into
     * Usuario that way.
     */
    String idusuario;
    DataConnection dc;
    /**
     * Filled by doInBackground and consumed by onPostExecute; AsyncTask orders these two calls, so
     * the UI thread sees the fetched list.
     */
    ArrayList<ListCompra> arrayliscompras;
    TableLayout tably_listadocompras;
    TextView txt_cantidad;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_listado_compras);

        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setHomeAsUpIndicator(R.drawable.barra_cerrar);

        idusuario = getIntent().getStringExtra("idusuario");
        tably_listadocompras = findViewById(R.id.tably_listadocompras);
        txt_cantidad = findViewById(R.id.txt_cantidad);

        // Must run before the task starts, because doInBackground uses dc.
        dc = new DataConnection(ListadoCompras.this,"getListadoCompras",new Usuario(idusuario),true);
        // Each execute needs its own task instance, because an AsyncTask runs only once.
        new GetListadoCompras().execute();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only home does anything; every other item still returns true, marking it as consumed.
        switch(item.getItemId()){
            case android.R.id.home:
                finish();
                return true;
            default:return true;
        }
    }

    @Override
    public void onBackPressed() {
        // Finishes without calling super, so back always leaves this screen.
        finish();
    }

    public class GetListadoCompras extends AsyncTask<Void, Void, Void> {
        @Override
        protected void onPreExecute(){
            super.onPreExecute();
        }
        @Override
        protected Void doInBackground(Void... voids) {
            // Worker thread: only the field is set here, and views are left to onPostExecute.
            arrayliscompras= dc.getListadoCompras();
            return null;
        }
        @Override
        protected void onPostExecute(final Void success){
            super.onPostExecute(success);
            // UI thread; with an empty list the loop is skipped and the count shows 0.
            for (ListCompra obj : arrayliscompras){
                // Inflated without a parent; the row joins the table only through addView below.
                View v = LayoutInflater.from(getApplicationContext()).inflate(R.layout.table_listcompras,null,false);
                TextView txtNombreCliente = v.findViewById(R.id.txtNombreCliente);
                TextView txtFecha = v.findViewById(R.id.txtFecha);
                TextView txtVence = v.findViewById(R.id.txtVence);
                TextView txtValor = v.findViewById(R.id.txtValor);

                // Position comes from indexOf, the first index equal to obj, so equal items share
                // that first index's colour.
                int numero=arrayliscompras.indexOf(obj);

                // Index 0, 2, 4 get tbl_titulo_blanco on tbl_fondo3; index 1, 3, 5 get
                // tbl_titulo_negro on tbl_fondo2, with txtValor in tbl_titulo_azul instead. A list
                // of three thus colours its rows first set, second set, first set.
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

                // "" + value converts any getter result to a string, and a null prints as "null".
                txtNombreCliente.setText(""+obj.getNombrecliente());
                txtFecha.setText(""+obj.getFecha());
                txtVence.setText(""+obj.getVence());
                txtValor.setText(""+obj.getValor());

                tably_listadocompras.addView(v);
            }
            // One row is added per item, so this number matches the rows in the table.
            txt_cantidad.setText(""+arrayliscompras.size());
        }
    }
}
