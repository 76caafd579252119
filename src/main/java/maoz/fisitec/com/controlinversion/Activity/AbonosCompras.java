/*
 * Loads the user's cobro list in the background, shows its names in a spinner, and on each
 * selection prepares a second DataConnection keyed by the chosen cobro's id for the totals query.
 * onCreate reads the user id from the intent, builds dc2 and starts GetCobro. GetCobro fills
 * arraycobro off the main thread, then fills the spinner on it. The spinner's positions match
 * arraycobro's indices, which the selection listener relies on.
 */
package maoz.fisitec.com.controlinversion.Activity;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;

import maoz.fisitec.com.controlinversion.Modelo.Cobro;
import maoz.fisitec.com.controlinversion.R;
import maoz.fisitec.com.controlinversion.WebService.DataConnection;

public class AbonosCompras extends AppCompatActivity{

    public Spinner spnAboComCobro;
    /**
     * Static, so these fields hold the views of the most recently created instance and are shared
     * through the class.
     */
    public static EditText edtTotAbonos, edtTotCompras;

    ArrayList<String> arraynombrescobro;
    ArrayList<Cobro> arraycobro;
    DataConnection dc1, dc2;
    public Activity activity;
    String idusuario;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_abonos_compras);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.barra_cerrar);

        idusuario = getIntent().getStringExtra("idusuario");

        activity  = this;

        edtTotAbonos = findViewById(R.id.edtTotAbonos);
        edtTotCompras = findViewById(R.id.edtTotCompras);
        spnAboComCobro=findViewById(R.id.spnAboComCobro);

        //Cargamos el dc
        dc2 = new DataConnection(this,"getCobro", idusuario, true);

        //ejecutamos el Async
        new GetCobro().execute();

        // Selection can only come after GetCobro has set the adapter, so arraycobro is already
        // filled when this runs.
        spnAboComCobro.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long l) {

                //Cargamos dc1 con todo lo necesario para hacer la consulta de totales
                dc1 = new DataConnection(activity,"getTotalAbonoCompras"
                        ,arraycobro.get(spnAboComCobro.getSelectedItemPosition()).getIdcobro(), true);

            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case android.R.id.home:

                finish();
                break;
        }
        // Returns true for every item, so no menu event goes on to the superclass.
        return true;
    }

    @Override
    public void onBackPressed() {

        finish();

    }



    public class GetCobro extends AsyncTask<Void, Void, Void> {
        @Override
        protected void onPreExecute() {

            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... strings) {


            // Runs off the main thread; AsyncTask then runs onPostExecute on the main thread,
            // where the result is read.
            arraycobro = dc2.getListaCobro();

            return null;
        }

        @Override
        protected void onPostExecute(Void item) {

            super.onPostExecute(item);

            arraynombrescobro = new ArrayList<>();

            // Names are added in arraycobro's order, so spinner position n stands for
            // arraycobro.get(n); e.g. picking the third name selects arraycobro.get(2).
            for (Cobro obj : arraycobro) {

                arraynombrescobro.add(obj.getNombrecobro());
            }

            ArrayAdapter<String> adapcobros = new ArrayAdapter<String>(getApplicationContext(), R.layout.spiner_item, arraynombrescobro);
            adapcobros.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

            spnAboComCobro.setAdapter(adapcobros);

            // Both totals are cleared whenever the cobro list is loaded.
            edtTotAbonos.setText("");
            edtTotCompras.setText("");

        }
    }
}
