/*
 * Runs the abono collection screen. It loads a list of purchase summaries and a list of payment
 * summaries through DataConnection, shows one purchase at a time chosen by the 1-based posicion,
 * and fills the balance fields from the payment summary whose idcompra matches it. The back and
 * next buttons move posicion between 1 and cantidad, a text watcher turns the typed amount into a
 * new balance, and the register button sends the payment only after the user retypes that balance.
 * The lists, posicion, cantidad, the refresh and issaldocero flags and many views are static, so
 * the inner AsyncTask classes and any other code share one copy. Each load assigns a
 * DataConnection field and then starts a task that reads that field in doInBackground, so the
 * field must be set before execute is called.
 */
package maoz.fisitec.com.controlinversion.Activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.textfield.TextInputEditText;

import es.dmoral.toasty.Toasty;

import java.util.ArrayList;
import java.util.Locale;

import maoz.fisitec.com.controlinversion.Modelo.Cliente;
import maoz.fisitec.com.controlinversion.Modelo.Cobro;
import maoz.fisitec.com.controlinversion.Modelo.ResumenAbono;
import maoz.fisitec.com.controlinversion.Modelo.ResumenCompra;
import maoz.fisitec.com.controlinversion.Modelo.Usuario;
import maoz.fisitec.com.controlinversion.R;
import maoz.fisitec.com.controlinversion.WebService.DataConnection;

/**
 * Acts as the listener for drawer menu items and for the two buttons in the drawer header; every
 * other button gets an anonymous listener in onCreate.
 */
public class PrincipalAbono extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener,View.OnClickListener {

    /**
     * Connections built for single actions. dc1 and dc2 back the first load and each refresh,
     * dc_navegacion backs the unliquidated-payment lookup after every move, dc_cobro backs the
     * cobro list of the totals dialog, and the rest carry the note, password and total requests.
     */
    DataConnection dc_cambiarclave,dc1,dc2,dc8,dc_cobro,dc_navegacion,dc_totalabono;
    /**
     * Public static, so code outside this class can reach them. dc3 and dc4 feed the A tasks, dc6
     * and dc7 feed the AC tasks, and dc5 and dc9 hold the payment built by the register button.
     */
    public static DataConnection dc3,dc4,dc5,dc6,dc7,dc9;
    NavigationView navigationView;
    View hview;
    DrawerLayout drawer;
    Toolbar toolbar;
    FloatingActionButton fab_hpower,fab_hactualizar, btnLlamar,btnsms,btnwhtsapp,btnAtras,btnSiguiente;
    ProgressBar progressBar;
    SharedPreferences preferencesUser;
    TextView txt_husuario,txt_documento,txt_cobro,txt_secuencia,txt_nombre,txt_direccion,txt_telefono;
    /**
     * Identity labels of the shown purchase; every writer fills them from arrayresumencompra at
     * index posicion - 1, or at index 0 on a first load.
     */
    public static TextView txtAbCedula,txtAbSecuencia,txtAbCobro,txtAbNombre,txtAbDireccion,txtAbTelefono;
    /**
     * Fields filled from the matching ResumenAbono. edtAbono takes the typed amount, edtNuevSaldo
     * shows the balance after it, and edtConfirmar takes the retyped balance that must equal
     * edtNuevSaldo before anything is sent.
     */
    public static TextInputEditText edtSalactual,edtCuota,edtAbono,edtConfirmar,edtNuevSaldo,edtVence,edtValorcompraAbono,edtDetalleabono,
            edtultiabono,edtNota,edtFechVencimiento;
    public static EditText edtTelefono;

    /**
     * Panel whose background colour is chosen from the vence value of the shown purchase.
     */
    public static  LinearLayout lnyresumencompra;

    LinearLayoutCompat btnRegistrarAbono,btnRegistrarNota;
    AppCompatButton btnDetalles;
    /**
     * Read from the launching Intent in onCreate and passed to every request and to each screen
     * started from here; being static, a later onCreate replaces them for all code.
     */
    static String idusuario,usuario;
    /**
     * Points at the current instance so the static views, the inner tasks and the listeners can
     * reach resources and hand an Activity to DataConnection.
     */
    public static Activity activity;
    /**
     * posicion is the 1-based number of the shown purchase, so its list index is always posicion -
     * 1; the load tasks set it to 0 when the purchase list comes back empty. cantidad is the list
     * size, and posicion == cantidad marks the last record.
     */
    public static int posicion,cantidad;
    /**
     * Both lists are replaced as a whole by each load task and joined on idcompra, not by index,
     * since they arrive in separate requests.
     */
    public static ArrayList<ResumenAbono> arrayresumenabono;
    public static ArrayList<ResumenCompra> arrayresumencompra;
    /**
     * Client list from the getAbonosSinLiquidar request; here it only decides the text colour of
     * the last-payment field.
     */
    public static ArrayList<Cliente> arraylistadoAbonosSinLiquidar;
    /**
     * refresh makes the first-load task keep the current posicion and makes both load tasks hide
     * the progress bar. issaldocero records that the payment sent brought the balance to zero,
     * which keeps GetResumenCompraAC from moving posicion forward.
     */
    public static boolean refresh,issaldocero;
    //dialog_abonoscompras
    Spinner spnAboComCobro;
    /**
     * Totals fields of the abonos/compras dialog; they are rebound each time that dialog opens.
     */
    public static TextInputEditText edtTotAbonos,edtTotCompras;
    /**
     * arraynombrescobro is built in arraycobro order, so a spinner position indexes arraycobro
     * directly.
     */
    ArrayList<Cobro> arraycobro;
    ArrayList<String> arraynombrescobro;

    /**
     * Builds the drawer, binds the views to their fields, wires every listener and starts the
     * first load of both lists. Listeners read the static lists and posicion when tapped, so taps
     * before the load finishes see whatever those statics hold then.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_abono);
        // Private preferences file User; its usuario entry only labels the drawer header here, and
        // an absent entry shows as empty text.
        preferencesUser=getSharedPreferences("User", Context.MODE_PRIVATE);

        toolbar =findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        drawer = findViewById(R.id.drawer_layout);
        navigationView = findViewById(R.id.nav_view);
        // A null tint list keeps the menu icons in their own colours instead of the theme tint.
        navigationView.setItemIconTintList(null);
        navigationView.setItemVerticalPadding(0);
        // The two floating buttons and the user label live in the drawer header, so they are
        // looked up in that view and not in the activity layout.
        hview = navigationView.getHeaderView(0);
        fab_hpower = hview.findViewById(R.id.fab_hpower);
        fab_hactualizar = hview.findViewById(R.id.fab_hactualizar);

        txt_husuario = hview.findViewById(R.id.txt_husuario);
        txt_husuario.setText(preferencesUser.getString("usuario", ""));

        // Ties the drawer to the toolbar icon; syncState then sets the icon to match whether the
        // drawer is open.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawer, toolbar, R.string.openNavDrawer, R.string.closeNavDrawer);

        fab_hpower.setOnClickListener(this);
        fab_hactualizar.setOnClickListener(this);
        drawer.addDrawerListener(toggle);
        toggle.syncState();
        navigationView.setNavigationItemSelectedListener(this);

        // Both extras are null when the launcher did not put them; they are passed on to requests
        // and screens as they are.
        idusuario =getIntent().getStringExtra("idusuario");
        usuario =getIntent().getStringExtra("usuario");

        //LEEMOS VERSION
        try {
            // Reads this package's versionName for the version item of the drawer menu; if the
            // lookup throws, the item keeps the title from the menu layout.
            PackageInfo pInfo = this.getPackageManager().getPackageInfo(getPackageName(), 0);
            navigationView.getMenu().findItem(R.id.act_version).setTitle("Versión: "+pInfo.versionName);

         } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
         }
        //FIN VERSION

        progressBar = findViewById(R.id.progressbar);
        // Set before any task or listener can run, since they all reach resources and connections
        // through this static reference.
        activity=this;
        // Reset on each create so the first load starts at record 1 and does not touch the
        // progress bar.
        refresh=false;
        issaldocero=false;

        // Static view fields are rebound on each create, so they point at the newest instance's
        // views.
        edtSalactual=findViewById(R.id.edtSalactual);
        edtCuota=findViewById(R.id.edtCuota);
        edtAbono=findViewById(R.id.edtAbono);
        edtConfirmar=findViewById(R.id.edtConfirmar);
        edtNuevSaldo=findViewById(R.id.edtNuevSaldo);
        edtVence=findViewById(R.id.edtVence);
        edtValorcompraAbono=findViewById(R.id.edtValorcompraAbono);
        edtDetalleabono=findViewById(R.id.edtDetalleabono);
        edtultiabono=findViewById(R.id.edtultiabono);
        edtNota=findViewById(R.id.edtNota);
        edtTelefono=findViewById(R.id.edtTelefono);
        edtFechVencimiento=findViewById(R.id.edtFechVencimiento);


        lnyresumencompra=findViewById(R.id.lnyresumencompra);

        btnRegistrarAbono= findViewById(R.id.btnRegistrarAbono);
        btnLlamar=findViewById(R.id.btnLlamar);
        btnsms=findViewById(R.id.btnsms);
        btnwhtsapp=findViewById(R.id.btnwhtsapp);
        btnRegistrarNota= findViewById(R.id.btnRegistrarNota);
        btnDetalles=findViewById(R.id.btnDetalles);
        btnAtras=findViewById(R.id.btnAtras);
        btnSiguiente=findViewById(R.id.btnSiguiente);

        //textviews que cambian de color segun el vencimiento del documento
        txt_documento=findViewById(R.id.txt_documento);
        txt_cobro=findViewById(R.id.txt_cobro);
        txt_secuencia=findViewById(R.id.txt_secuencia);
        txt_nombre=findViewById(R.id.txt_nombre);
        txt_direccion=findViewById(R.id.txt_direccion);
        txt_telefono=findViewById(R.id.txt_telefono);

        txtAbCedula=findViewById(R.id.txtAbCedula);
        txtAbSecuencia=findViewById(R.id.txtAbSecuencia);
        txtAbCobro=findViewById(R.id.txtAbCobro);
        txtAbNombre=findViewById(R.id.txtAbNombre);
        txtAbDireccion=findViewById(R.id.txtAbDireccion);
        txtAbTelefono=findViewById(R.id.txtAbTelefono);



        // Saves a note for the shown purchase. It needs a network, a non-empty payment list and
        // non-empty note text, then sends the current purchase's idcompra with the note under the
        // RegistrarNota action.
        btnRegistrarNota.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isOnLine())
                {
                    if(arrayresumenabono.size() > 0)
                    {
                        if (!edtNota.getText().toString().isEmpty())
                        {

                                ResumenAbono obj=new ResumenAbono();
                                // posicion - 1 turns the 1-based record number into the list
                                // index.
                                obj.setIdcompra(arrayresumencompra.get(posicion - 1).getIdcompra());
                                obj.setNota(edtNota.getText().toString());

                                dc8=new DataConnection(activity,"RegistrarNota",obj,true);
                        }
                        else
                        {
                            // Passing false to Toasty hides the icon; the offline warning below
                            // uses the overload that keeps it.
                            Toasty.warning(getApplicationContext(),"Ingrese la nota",Toasty.LENGTH_SHORT,false).show();
                        }
                    }
                }
                else
                {
                    Toasty.warning(getApplicationContext(),"Conectese a internet",Toasty.LENGTH_SHORT).show();
                }
            }
        });





        // AsyncTask.execute runs tasks one after another on a single serial executor, so
        // GetResumenCompra stores the purchase list and sets posicion before GetResumenAbono's
        // onPostExecute looks up the matching payment row.
        dc2=new DataConnection(this,"getResumenCompra",true,new Usuario(idusuario));
        new PrincipalAbono.GetResumenCompra().execute();

        // Started second so its rows are matched against the purchase list loaded just above.
        dc1=new DataConnection(this,"getResumenAbono",true,new Usuario(idusuario));
        new PrincipalAbono.GetResumenAbono().execute();

        btnLlamar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(arrayresumencompra.size() > 0)
                {
                    // ACTION_DIAL only opens the dialer with the number filled in; the user places
                    // the call, so no call permission is involved.
                    Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + arrayresumencompra.get(posicion -1).getTelefono()));
                    startActivity(intent);
                }
            }
        });

        btnsms.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(arrayresumencompra.size() > 0)
                {
                    // The smsto scheme with an empty sms_body opens a messaging app addressed to
                    // the current client with no text.
                    final Uri uri =  Uri.parse("smsto:" + arrayresumencompra.get(posicion -1).getTelefono());
                    final Intent it = new Intent(Intent.ACTION_SENDTO, uri);
                    it.putExtra("sms_body", "");
                    startActivity(it);
                }
            }
        });

        btnwhtsapp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                if(arrayresumencompra.size() > 0)
                {
                    try
                    {
                        // The message is a single space, and the stored number is concatenated
                        // into the whatsapp URI without any encoding.
                        String mensaje = " ";
                        String numero = arrayresumencompra.get(posicion -1).getTelefono();
                        Intent inte = new Intent(Intent.ACTION_VIEW);
                        String uria= "whatsapp://send?phone=" + numero + "&text=" + mensaje;
                        inte.setData(Uri.parse(uria));
                        startActivity(inte);
                    }
                    catch (Exception e){}

                }
            }
        });

        btnDetalles.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens DetalleAbono for the shown purchase, passing the user id and the idcompra
                // of record posicion; offline it only shows a toast.
                if (isOnLine()) {
                    if (arrayresumenabono.size() > 0) {
                    Intent intentdtabo= new Intent(getApplicationContext(),DetalleAbono.class);
                    intentdtabo.putExtra("idusuario", idusuario);
                    intentdtabo.putExtra("idcompra", arrayresumencompra.get(posicion-1).getIdcompra());
                    startActivity(intentdtabo);
                    }
                } else
                    {
                    Toasty.info( getApplicationContext(),"No hay conexion a Internet", Toast.LENGTH_LONG,false).show();
                    }
            }
        });

    btnAtras.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            // At record 1 there is nothing before it, and posicion 0 means nothing was loaded, so
            // only values above 1 step back.
            if(posicion == 1)
            {
                Toasty.info(getApplicationContext(),"Primer Registro",Toasty.LENGTH_SHORT,false).show();
            }
            else if(posicion != 0)
            {
                // Clearing the amount fires the edtAbono watcher, which recomputes from the old
                // saldo; the new record's saldo overwrites that result below, so a payment typed
                // for one client never carries over.
                edtConfirmar.setText("");
                edtAbono.setText("");
                // Decremented before the lookup. Example: at record 3 the tap shows record 2, list
                // index 1.
                posicion--;

                txtAbCedula.setText(arrayresumencompra.get(posicion-1).getDni());
                txtAbSecuencia.setText(arrayresumencompra.get(posicion-1).getSecuencia());
                txtAbNombre.setText(arrayresumencompra.get(posicion-1).getNombrecliente());
                txtAbDireccion.setText(arrayresumencompra.get(posicion-1).getDireccion());
                txtAbTelefono.setText(arrayresumencompra.get(posicion-1).getTelefono());
                txtAbCobro.setText(arrayresumencompra.get(posicion-1).getNombrecobro());

                // The payment row is found by idcompra because the two lists are loaded
                // separately; if no row matches, the balance fields keep the previous record's
                // values.
                for (ResumenAbono obj : arrayresumenabono)
                {
                    if (obj.getIdcompra().equals(arrayresumencompra.get(posicion-1).getIdcompra()))
                    {
                        edtSalactual.setText(obj.getSalctual());
                        edtCuota.setText(obj.getCuota());
                        // With no amount typed yet, the new balance starts equal to the current
                        // saldo.
                        edtNuevSaldo.setText(edtSalactual.getText().toString());

                        // vence above 0 is shown in rojovence and 0 or below in negro. Example:
                        // vence 25 gives rojovence text.
                        if(Integer.parseInt(obj.getVence())>0)
                        {
                            edtVence.setTextColor(activity.getResources().getColor(R.color.rojovence));
                        }
                        else
                        {
                            edtVence.setTextColor(activity.getResources().getColor(R.color.negro));
                        }

                        // Bands of ten pick the panel colour and, through AsignarColores, whether
                        // the labels turn blanco: up to 10 gris, 11-20 amarillo, 21-30 fucsia,
                        // 31-40 anaranjado, 41-50 celeste, 51-60 azul, 61 and up rojo. Only the
                        // fucsia, anaranjado and rojo bands pass true. Example: vence 25 lands in
                        // 21-30, so fucsia with blanco labels; negative values fall in the first
                        // band.
                        if(Integer.parseInt(obj.getVence())<=10)
                        {
                            AsignarColores(false);
                            lnyresumencompra.setBackgroundColor(activity.getResources().getColor(R.color.gris));
                        }
                        else if(Integer.parseInt(obj.getVence())>=11 && Integer.parseInt(obj.getVence())<=20)
                        {
                            AsignarColores(false);
                            lnyresumencompra.setBackgroundColor(activity.getResources().getColor(R.color.amarillo));
                        }
                        else if(Integer.parseInt(obj.getVence())>=21 && Integer.parseInt(obj.getVence())<=30)
                        {
                            AsignarColores(true);
                            lnyresumencompra.setBackgroundColor(activity.getResources().getColor(R.color.fucsia));
                        }
                        else if(Integer.parseInt(obj.getVence())>=31 && Integer.parseInt(obj.getVence())<=40)
                        {
                            AsignarColores(true);
                            lnyresumencompra.setBackgroundColor(activity.getResources().getColor(R.color.anaranjado));
                        }
                        else if(Integer.parseInt(obj.getVence())>=41 && Integer.parseInt(obj.getVence())<=50)
                        {
                            AsignarColores(false);
                            lnyresumencompra.setBackgroundColor(activity.getResources().getColor(R.color.celeste));
                        }
                        else if(Integer.parseInt(obj.getVence())>=51 && Integer.parseInt(obj.getVence())<=60)
                        {
                            AsignarColores(false);
                            lnyresumencompra.setBackgroundColor(activity.getResources().getColor(R.color.azul));
                        }
                        else if(Integer.parseInt(obj.getVence())>=61)
                        {
                            AsignarColores(true);
                            lnyresumencompra.setBackgroundColor(activity.getResources().getColor(R.color.rojo));
                        }

                        edtVence.setText(obj.getVence());
                        // Purchase value, days and date are joined into one field with comma
                        // separators.
                        edtValorcompraAbono.setText(obj.getValcompra() + ", " + obj.getDias() + ", " + obj.getFecha());
                        edtDetalleabono.setText(obj.getDetalle());
                        edtTelefono.setText(obj.getTelefono());
                        // An ultabono of "0" leaves the field empty; any other value shows as the
                        // amount, a comma and the last payment date.
                        edtultiabono.setText(obj.getUltabono().equals("0") ? "" : obj.getUltabono() + ", " + obj.getUltfechaabono());
                        edtFechVencimiento.setText(obj.getFechvencimiento());
                        edtNota.setText(obj.getNota());
                        break;
                    }
                }
                // After every move the unliquidated list is fetched again so
                // GetListadoAbonosSinLiquidar can recolour the last-payment field for the new
                // client.
                dc_navegacion=new DataConnection(activity,"getAbonosSinLiquidar",idusuario,false);
                new  PrincipalAbono.GetListadoAbonosSinLiquidar().execute();
            }
            else
            {
                Toasty.info(getApplicationContext(),"No hay Registro",Toasty.LENGTH_SHORT,false).show();
            }

        }
    });

    btnSiguiente.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Steps forward unless already at cantidad. When both are 0 this branch is skipped and
            // the else reports no records instead of last record.
            if(posicion != cantidad)
            {
                edtConfirmar.setText("");
                edtAbono.setText("");

                // Incremented before the lookup. Example: at record 3 of 5 the tap shows record 4,
                // list index 3; the lookup, colouring and field fills that follow match the back
                // button.
                posicion++;
                txtAbCedula.setText(arrayresumencompra.get(posicion-1).getDni());
                txtAbSecuencia.setText(arrayresumencompra.get(posicion-1).getSecuencia());
                txtAbNombre.setText(arrayresumencompra.get(posicion-1).getNombrecliente());
                txtAbDireccion.setText(arrayresumencompra.get(posicion-1).getDireccion());
                txtAbTelefono.setText(arrayresumencompra.get(posicion-1).getTelefono());
                txtAbCobro.setText(arrayresumencompra.get(posicion-1).getNombrecobro());

                for (ResumenAbono obj : arrayresumenabono)
                {
                    if (obj.getIdcompra().equals(arrayresumencompra.get(posicion-1).getIdcompra()))
                    {
                        edtSalactual.setText(obj.getSalctual());
                        edtCuota.setText(obj.getCuota());
                        edtNuevSaldo.setText(edtSalactual.getText().toString());

                        if(Integer.parseInt(obj.getVence())>0)
                        {
                            edtVence.setTextColor(activity.getResources().getColor(R.color.rojovence));
                        }
                        else
                        {
                            edtVence.setTextColor(activity.getResources().getColor(R.color.negro));
                        }

                        if(Integer.parseInt(obj.getVence())<=10)
                        {
                            AsignarColores(false);
                            lnyresumencompra.setBackgroundColor(activity.getResources().getColor(R.color.gris));
                        }
                        else if(Integer.parseInt(obj.getVence())>=11 && Integer.parseInt(obj.getVence())<=20)
                        {
                            AsignarColores(false);
                            lnyresumencompra.setBackgroundColor(activity.getResources().getColor(R.color.amarillo));
                        }
                        else if(Integer.parseInt(obj.getVence())>=21 && Integer.parseInt(obj.getVence())<=30)
                        {
                            AsignarColores(true);
                            lnyresumencompra.setBackgroundColor(activity.getResources().getColor(R.color.fucsia));
                        }
                        else if(Integer.parseInt(obj.getVence())>=31 && Integer.parseInt(obj.getVence())<=40)
                        {
                            AsignarColores(true);
                            lnyresumencompra.setBackgroundColor(activity.getResources().getColor(R.color.anaranjado));
                        }
                        else if(Integer.parseInt(obj.getVence())>=41 && Integer.parseInt(obj.getVence())<=50)
                        {
                            AsignarColores(false);
                            lnyresumencompra.setBackgroundColor(activity.getResources().getColor(R.color.celeste));
                        }
                        else if(Integer.parseInt(obj.getVence())>=51 && Integer.parseInt(obj.getVence())<=60)
                        {
                            AsignarColores(false);
                            lnyresumencompra.setBackgroundColor(activity.getResources().getColor(R.color.azul));
                        }
                        else if(Integer.parseInt(obj.getVence())>=61)
                        {
                            AsignarColores(true);
                            lnyresumencompra.setBackgroundColor(activity.getResources().getColor(R.color.rojo));
                        }

                        edtVence.setText(obj.getVence());
                        edtValorcompraAbono.setText(obj.getValcompra() + ", " + obj.getDias() + ", " + obj.getFecha());
                        edtDetalleabono.setText(obj.getDetalle());
                        edtTelefono.setText(obj.getTelefono());
                        edtultiabono.setText(obj.getUltabono().equals("0") ? "" : obj.getUltabono() + ", " + obj.getUltfechaabono());
                        edtFechVencimiento.setText(obj.getFechvencimiento());
                        edtNota.setText(obj.getNota());
                        break;
                    }
                }

                // Same recolouring lookup as after a back step, now for the client of the new
                // record.
                dc_navegacion=new DataConnection(activity,"getAbonosSinLiquidar",idusuario,false);
                new  PrincipalAbono.GetListadoAbonosSinLiquidar().execute();
            }
            else
            {
                // At the end, cantidad above 0 means real records exist and this is the last; 0
                // means the list was empty.
                if(cantidad > 0) {
                    Toasty.info(getApplicationContext(), "Ultimo Registro", Toasty.LENGTH_SHORT, false).show();
                }
                else
                {
                    Toasty.info(getApplicationContext(), "No hay Registro", Toasty.LENGTH_SHORT, false).show();

                }
            }
        }
    });

        // Recomputes edtNuevSaldo on every change as saldo minus the typed amount, with two
        // decimals. Example: saldo 150 and input 40 give 110.00.
        edtAbono.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Stays 0 when no purchases are loaded, so the new balance then reads 0.00.
                double monto = 0;

                if(arrayresumencompra.size() > 0)
                 {
                // Empty input counts as no payment, so the new balance equals the full saldo.
                if(!s.toString().isEmpty())
                {
                // Any other unparsable text lands in the catch. Like a lone comma, it counts as no
                // payment, so the new balance shows the full saldo.
                try {

                    // A lone comma is treated as no payment without trying to parse it.
                    if(!s.toString().equals(",")) {

                        // An amount above the saldo is refused: the field is cleared, which fires
                        // this watcher again with empty text, and the balance falls back to the
                        // full saldo. Example: saldo 150 and input 200 give a warning and 150.00.
                        if (Double.parseDouble(s.toString()) > Double.parseDouble(edtSalactual.getText().toString())) {
                            Toasty.warning(getApplicationContext(), "Monto mayor que saldo", Toasty.LENGTH_LONG, false).show();
                            edtAbono.setText("");

                            monto = Double.parseDouble(edtSalactual.getText().toString());
                        } else {
                            // Example: saldo 150 and input 40.5 give 109.5, shown as 109.50.
                            monto = Double.parseDouble(edtSalactual.getText().toString()) - Double.parseDouble(s.toString());
                        }
                    } else {
                        monto = Double.parseDouble(edtSalactual.getText().toString());
                    }
                }
                catch (NumberFormatException e) {
                    monto = Double.parseDouble(edtSalactual.getText().toString());
                }
                }
                else
                {
                    monto = Double.parseDouble(edtSalactual.getText().toString());
                }
               }
                 else
                 {
                 monto = 0;
                 }
                 // Locale.ENGLISH forces a dot as the decimal separator on any device locale, so
                 // the register button can read the value back with Double.parseDouble.
                 edtNuevSaldo.setText("" + String.format(Locale.ENGLISH,"%.2f", monto));
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        edtNota.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable et) {
                // Forces the note to upper case. setText calls this method again, but that pass
                // finds the text already upper case and stops, so there is no endless loop.
                String s = et.toString();
                if (!s.equals(s.toUpperCase())) {
                    s = s.toUpperCase();
                    edtNota.setText(s);
                }
                // setText puts the cursor at the start, so it is moved back to the end to let
                // typing continue.
                edtNota.setSelection(edtNota.getText().length());
            }
        });

        btnRegistrarAbono.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Needs a loaded payment list plus both the amount and the confirmation; only then
                // is the retyped balance compared with the computed one.
                if(arrayresumenabono.size() > 0)
                {
                    if ((!edtAbono.getText().toString().isEmpty()) && (!edtConfirmar.getText().toString().isEmpty()))
                    {

                        // The typed confirmation must equal the computed new balance as a number,
                        // so a typed 110 matches 110.00. Text that is no number matches nothing.
                        double confirmado;
                        try {
                            confirmado = Double.parseDouble(edtConfirmar.getText().toString());
                        } catch (NumberFormatException e) {
                            confirmado = Double.NaN;
                        }
                        // Comparing as numbers means a typed 110 matches the shown 110.00; NaN
                        // never equals anything, so text that is no number always fails.
                        if(confirmado == Double.parseDouble(edtNuevSaldo.getText().toString()))
                        {
                            // A new balance of exactly 0 means the purchase is paid off, so a
                            // confirmation dialog asks first; only Sí sends, and No leaves every
                            // field as it is.
                            if(Double.parseDouble(edtNuevSaldo.getText().toString())==0) {
                                final AlertDialog.Builder alertDialog = new AlertDialog.Builder(PrincipalAbono.this);
                                alertDialog.setTitle("Confirmar...");
                                alertDialog.setMessage("Desea cancelar");
                                alertDialog.setCancelable(false);
                                alertDialog.setPositiveButton("Sí", new DialogInterface.OnClickListener() {
                                    public void onClick(final DialogInterface dialog, int which) {
                                        // Read by GetResumenCompraAC, which keeps posicion instead
                                        // of moving forward while this is true.
                                        issaldocero=true;
                                        ResumenAbono objabono=new ResumenAbono();
                                        objabono.setIdcompra(arrayresumencompra.get(posicion-1).getIdcompra());
                                        // The amount sent is the raw text of edtAbono, not the
                                        // parsed number.
                                        objabono.setAbono(edtAbono.getText().toString());
                                        // Sends the idcompra of the shown purchase and the amount
                                        // under the registrarAbono action.
                                        dc5=new DataConnection(activity,"registrarAbono",objabono,true);
                                    }
                                });
                                alertDialog.setNegativeButton("No", new DialogInterface.OnClickListener() {
                                    public void onClick(final DialogInterface dialog, final int which) {
                                    }
                                });
                                alertDialog.show();
                            }
                            else
                            {
                                // A partial payment clears the flag, so a later GetResumenCompraAC
                                // moves to the next record.
                                issaldocero=false;
                                ResumenAbono objabono=new ResumenAbono();
                                objabono.setIdcompra(arrayresumencompra.get(posicion-1).getIdcompra());
                                objabono.setAbono(edtAbono.getText().toString());
                                // Same registrarAbono request as the paid-off case, held in dc9
                                // instead of dc5.
                                dc9=new DataConnection(activity,"registrarAbono",objabono,true);
                            }
                        }else
                        {
                            Toasty.warning(getApplicationContext(),"Debe confirmar el nuevo saldo",Toasty.LENGTH_LONG,false).show();
                            // The wrong confirmation is cleared so it must be retyped; the amount
                            // stays.
                            edtConfirmar.setText("");
                        }
                    }
                    else
                    {
                        Toasty.warning(getApplicationContext(),"Debe confirmar el saldo",Toasty.LENGTH_LONG,false).show();
                    }
                }
            }
        });

    }

    /**
     * true turns the six caption labels and six value labels blanco; false gives captions
     * texto_info and values valor_info. Resources come through the static activity, so activity
     * must be set first. In this class only the back and next buttons call it; the load tasks
     * change the panel background alone.
     */
    public void AsignarColores(boolean is_blanco)
    {
        if(is_blanco)
        {
            txt_documento.setTextColor(activity.getResources().getColor(R.color.blanco));
            txt_cobro.setTextColor(activity.getResources().getColor(R.color.blanco));
            txt_secuencia.setTextColor(activity.getResources().getColor(R.color.blanco));
            txt_nombre.setTextColor(activity.getResources().getColor(R.color.blanco));
            txt_direccion.setTextColor(activity.getResources().getColor(R.color.blanco));
            txt_telefono.setTextColor(activity.getResources().getColor(R.color.blanco));

            txtAbCedula.setTextColor(activity.getResources().getColor(R.color.blanco));
            txtAbCobro.setTextColor(activity.getResources().getColor(R.color.blanco));
            txtAbSecuencia.setTextColor(activity.getResources().getColor(R.color.blanco));
            txtAbNombre.setTextColor(activity.getResources().getColor(R.color.blanco));
            txtAbDireccion.setTextColor(activity.getResources().getColor(R.color.blanco));
            txtAbTelefono.setTextColor(activity.getResources().getColor(R.color.blanco));
        }
        else
        {
            txt_documento.setTextColor(activity.getResources().getColor(R.color.texto_info));
            txt_cobro.setTextColor(activity.getResources().getColor(R.color.texto_info));
            txt_secuencia.setTextColor(activity.getResources().getColor(R.color.texto_info));
            txt_nombre.setTextColor(activity.getResources().getColor(R.color.texto_info));
            txt_direccion.setTextColor(activity.getResources().getColor(R.color.texto_info));
            txt_telefono.setTextColor(activity.getResources().getColor(R.color.texto_info));

            txtAbCedula.setTextColor(activity.getResources().getColor(R.color.valor_info));
            txtAbCobro.setTextColor(activity.getResources().getColor(R.color.valor_info));
            txtAbSecuencia.setTextColor(activity.getResources().getColor(R.color.valor_info));
            txtAbNombre.setTextColor(activity.getResources().getColor(R.color.valor_info));
            txtAbDireccion.setTextColor(activity.getResources().getColor(R.color.valor_info));
            txtAbTelefono.setTextColor(activity.getResources().getColor(R.color.valor_info));
        }
    }

    /**
     * Inflates menu_abono into the toolbar; its search item is handled in onOptionsItemSelected.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_abono, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        Intent ibuscar;
        // Only the search item opens a screen, BuscarClienteAbono with origen Abono; every other
        // id still returns true, so the menu treats it as handled.
        switch (item.getItemId()) {
            case R.id.action_search:
                ibuscar=new Intent(getApplicationContext(),BuscarClienteAbono.class);
                ibuscar.putExtra("idusuario",idusuario);
                ibuscar.putExtra("origen","Abono");
                startActivity(ibuscar);
                return true;
            default:
                break;
        }
        return true;
    }

    /**
     * Items whose case returns true are shown as selected in the drawer; the cases that break
     * reach the final return false, so the drawer does not mark those items.
     */
    @SuppressWarnings("StatementWithEmptyBody")
    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        // Handle navigation view item clicks here.

        switch (item.getItemId()) {
            // android.R.id.home leads to the same exit dialog as the back key.
            case android.R.id.home:
                Salir();
                return true;
            case R.id.action_buscarclientes:
                Intent ibusclien=new Intent(getApplicationContext(),BuscarClienteHistorial.class);
                ibusclien.putExtra("idusuario",idusuario);
                startActivity(ibusclien);
                return true;
            case R.id.action_refrescar:
                // A refresh keeps the current posicion and shows the progress bar, which the load
                // tasks hide; each connection is assigned before its task starts, because the task
                // reads it in doInBackground.
                refresh=true;
                progressBar.setVisibility(View.VISIBLE);
                dc2=new DataConnection(activity,"getResumenCompra",true,new Usuario(idusuario));
                new GetResumenCompra().execute();
                dc1=new DataConnection(activity,"getResumenAbono",true,new Usuario(idusuario));
                new GetResumenAbono().execute();
                break;
            case R.id.action_cambiarclave:
                // Change-password dialog with no title and a transparent window so only the
                // layout's own background shows.
                Dialog dialog_cambiarclave=new Dialog(this);
                dialog_cambiarclave.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog_cambiarclave.setContentView(R.layout.activity_cambiar_clave);
                dialog_cambiarclave.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

                TextInputEditText edtClaveactual=dialog_cambiarclave.findViewById(R.id.edtClaveactual);
                TextInputEditText edtNuevaclave=dialog_cambiarclave.findViewById(R.id.edtNuevaclave);
                TextInputEditText edtConfirmarclave=dialog_cambiarclave.findViewById(R.id.edtConfirmarclave);
                AppCompatButton btnCambiarclave=dialog_cambiarclave.findViewById(R.id.btnCambiarclave);

                btnCambiarclave.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // All three fields must be filled and the new key typed the same twice;
                        // then a cambiarClave request carries the user id, name, current key and
                        // new key.
                        if (( !edtClaveactual.getText().toString().isEmpty()) && ( !edtNuevaclave.getText().toString().isEmpty()) && ( !edtConfirmarclave.getText().toString().isEmpty())) {

                            if (edtNuevaclave.getText().toString().equals(edtConfirmarclave.getText().toString()))
                            {

                                Usuario obj=new Usuario();
                                obj.setId(idusuario);
                                obj.setUsuario(usuario);
                                obj.setClave(edtClaveactual.getText().toString());
                                obj.setNuevaclave(edtNuevaclave.getText().toString());
                                dc_cambiarclave=new DataConnection(activity,"cambiarClave",obj,true);
                            }
                            else
                            {
                                Toasty.warning(getApplicationContext(),"La nueva clave no coinciden",Toasty.LENGTH_LONG,false).show();
                            }
                        }
                        else
                        {
                            Toasty.warning(getApplicationContext(),"Llene los campos",Toasty.LENGTH_LONG,false).show();
                        }
                    }
                });
                dialog_cambiarclave.show();
                return true;
            case R.id.action_clientes:
                Intent iclientes=new Intent(this,Clientes.class);
                iclientes.putExtra("idusuario",idusuario);
                startActivity(iclientes);
                return true;
            case R.id.action_compras:
                Intent icompras=new Intent(this,Compras.class);
                icompras.putExtra("idusuario",idusuario);
                startActivity(icompras);
                return true;
            case R.id.action_autotizacioncompra:
                Intent iautcomp=new Intent(getApplicationContext(),AutorizacionCompras.class);
                iautcomp.putExtra("idusuario",idusuario);
                startActivity(iautcomp);
                return true;
            case R.id.action_listadoabonos:
                Intent ilistabon=new Intent(getApplicationContext(),ListadoAbonos.class);
                ilistabon.putExtra("idusuario",idusuario);
                startActivity(ilistabon);
                break;
            case R.id.action_ordenarruta:
                Intent iordenar=new Intent(getApplicationContext(),OrdenarRuta.class);
                iordenar.putExtra("idusuario",idusuario);
                startActivity(iordenar);
                return true;
            case R.id.action_abonocompras:
                // Opens the totals dialog. GetCobro fills the spinner with cobro names, and each
                // selection builds a getTotalAbonoCompras connection for the idcobro of the chosen
                // cobro.
                Dialog dialog_abcompra=new Dialog(this);
                dialog_abcompra.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog_abcompra.setContentView(R.layout.activity_abonos_compras);
                dialog_abcompra.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

                spnAboComCobro=dialog_abcompra.findViewById(R.id.spnAboComCobro);
                edtTotAbonos=dialog_abcompra.findViewById(R.id.edtTotAbonos);
                edtTotCompras=dialog_abcompra.findViewById(R.id.edtTotCompras);


                // Assigned before GetCobro runs, since its doInBackground reads dc_cobro.
                dc_cobro=new DataConnection(this,"getCobro",idusuario,true);
                new PrincipalAbono.GetCobro().execute();

                spnAboComCobro.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                            // The spinner position indexes arraycobro because GetCobro builds the
                            // name list in the same order.
                            dc_totalabono=new DataConnection(activity, "getTotalAbonoCompras", arraycobro.get(spnAboComCobro.getSelectedItemPosition()).getIdcobro(), true);

                    }
                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {
                    }
                });

                dialog_abcompra.show();

                return true;
            case R.id.action_listadocompras:
                Intent ilistcomp=new Intent(getApplicationContext(),ListadoCompras.class);
                ilistcomp.putExtra("idusuario",idusuario);
                startActivity(ilistcomp);
              break;
            case R.id.action_listadofaltantes:
                Intent ilistdfal=new Intent(getApplicationContext(),ListadoFaltantes.class);
                ilistdfal.putExtra("idusuario",idusuario);
                startActivity(ilistdfal);
                break;
            case R.id.action_listadomorosos:
                Intent ilismoro=new Intent(getApplicationContext(),ListadoMorosos.class);
                ilismoro.putExtra("idusuario",idusuario);
                startActivity(ilismoro);
                return true;
            case R.id.action_listadocanceladas:
                Intent ilistcan=new Intent(getApplicationContext(),ListadoCanceladas.class);
                ilistcan.putExtra("idusuario",idusuario);
                startActivity(ilistcan);
                break;
            case R.id.action_search:
                ibusclien=new Intent(getApplicationContext(),BuscarClienteAbono.class);
                ibusclien.putExtra("idusuario",idusuario);
                ibusclien.putExtra("origen","Abono");
                startActivity(ibusclien);
                return true;
        }

        return false;
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {

    }

    /**
     * Handles the two drawer-header buttons: power opens the exit dialog, and refresh reloads both
     * lists exactly as the drawer's refresh item does.
     */
    @Override
    public void onClick(View v){
        switch (v.getId()){
            case R.id.fab_hpower:
                Salir();
                break;
            case R.id.fab_hactualizar:
                refresh=true;
                progressBar.setVisibility(View.VISIBLE);
                dc2=new DataConnection(activity,"getResumenCompra",true,new Usuario(idusuario));
                new GetResumenCompra().execute();
                dc1=new DataConnection(activity,"getResumenAbono",true,new Usuario(idusuario));
                new GetResumenAbono().execute();
                break;
        }
    }

    public void Salir()
    {
        // Exit confirmation with a custom layout. Being not cancelable, neither the back key nor a
        // touch outside closes it, so the user must pick a button, and only aceptar finishes the
        // activity.
        final Dialog dialog=new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.cuadro_dialog);
        dialog.setCancelable(false);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        Button btn_cancelar=dialog.findViewById(R.id.btn_cancelar);
        Button btn_aceptar=dialog.findViewById(R.id.btn_aceptar);
        TextView txt_mensaje=dialog.findViewById(R.id.txt_mensaje);
        txt_mensaje.setText("¿Desea salir?");

        btn_cancelar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        btn_aceptar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                finish();
            }
        });
        dialog.show();
    }

    /**
     * Back never closes the screen directly; it always goes through the exit dialog.
     */
    @Override
    public void onBackPressed() {
        Salir();
    }

    /**
     * Reloads both lists with their own connections and the A tasks, which keep posicion where it
     * is. The compra task starts first, so on the serial executor the abono task matches against
     * the fresh purchase list.
     */
    public void ActualizarResumenes()
    {
        dc4=new DataConnection(activity,"getResumenCompra",true,new Usuario(idusuario));
        new GetResumenCompraA().execute();
        dc3=new DataConnection(activity,"getResumenAbono",true,new Usuario(idusuario));
        new GetResumenAbonoA().execute();
    }

    /**
     * Same reload through dc7 and dc6 and the AC tasks; the compra task there may move posicion
     * forward, and the abono task then fills the balances for that new position.
     */
    public void ActualizarResumenesAbonos()
    {
        dc7=new DataConnection(activity,"getResumenCompra",true,new Usuario(idusuario));
        new GetResumenCompraAC().execute();
        dc6=new DataConnection(activity,"getResumenAbono",true,new Usuario(idusuario));
        new GetResumenAbonoAC().execute();
    }


    /**
     * Returns true when an active network is connected or connecting; getActiveNetworkInfo gives
     * null with no network, which counts as offline.
     */
    public boolean isOnLine()
    {
        ConnectivityManager connectivityManager = (ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        return(networkInfo != null && networkInfo.isConnectedOrConnecting());
    }

    //obtiene listado de abonos sin liquidar
    public class GetListadoAbonosSinLiquidar extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        /**
         * Runs off the main thread and only stores the list; views are touched in onPostExecute.
         */
        @Override
        protected Void doInBackground(Void... params) {

        arraylistadoAbonosSinLiquidar=dc_navegacion.getlistaAbonosSinLiquidar();
          return null;
        }
        @Override
        protected void onPostExecute(Void aVoid)
        {
            super.onPostExecute(aVoid);

            // Colours the last-payment field verde if the current client's id appears in the list,
            // negro otherwise; each miss sets negro until a match breaks the loop. With an empty
            // list the colour is left as it was.
            if(arraylistadoAbonosSinLiquidar.size()>0)
            {
                for (Cliente obj : arraylistadoAbonosSinLiquidar) {
                    if (obj.getId().equals(arrayresumencompra.get(posicion-1).getIdcliente())) {
                        edtultiabono.setTextColor(activity.getResources().getColor(R.color.verde));
                        break;
                    } else {
                        edtultiabono.setTextColor(activity.getResources().getColor(R.color.negro));
                    }
                }
            }
        }
    }

    //obtiene los resumenes abonos para la posicion actual
    public class GetResumenAbonoA extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        /**
         * Stores the payment list from dc3, which ActualizarResumenes assigns before starting this
         * task.
         */
        @Override
        protected Void doInBackground(Void... params) {

         arrayresumenabono=dc3.getResumenAbono();
          return null;
        }
        /**
         * Same fill as after a back or next step, except the label colours are left alone; it
         * expects posicion to lie between 1 and the size of the purchase list.
         */
        @Override
        protected void onPostExecute(Void aVoid)
        {
            super.onPostExecute(aVoid);
            if(arrayresumencompra.size()>0)
            {

                for (ResumenAbono obj : arrayresumenabono) {
                    if (obj.getIdcompra().equals(arrayresumencompra.get(posicion - 1).getIdcompra())) {

                        edtSalactual.setText(obj.getSalctual());
                        edtCuota.setText(obj.getCuota());
                        edtNuevSaldo.setText(edtSalactual.getText().toString());

                        if (Integer.parseInt(obj.getVence()) > 0) {
                            edtVence.setTextColor(activity.getResources().getColor(R.color.rojovence));
                        } else {
                            edtVence.setTextColor(activity.getResources().getColor(R.color.negro));
                        }

                        /*AQUI COMENZAMOS A JUGAR CON LOS COLORES DE LOS CAMPOS*/
                        if(Integer.parseInt(obj.getVence())<=10)
                        {
                            lnyresumencompra.setBackgroundColor(activity.getResources().getColor(R.color.gris));
                        }
                        else if(Integer.parseInt(obj.getVence())>=11 && Integer.parseInt(obj.getVence())<=20)
                        {
                            lnyresumencompra.setBackgroundColor(activity.getResources().getColor(R.color.amarillo));
                        }
                        else if(Integer.parseInt(obj.getVence())>=21 && Integer.parseInt(obj.getVence())<=30)
                        {
                            lnyresumencompra.setBackgroundColor(activity.getResources().getColor(R.color.fucsia));
                        }
                        else if(Integer.parseInt(obj.getVence())>=31 && Integer.parseInt(obj.getVence())<=40)
                        {
                            lnyresumencompra.setBackgroundColor(activity.getResources().getColor(R.color.anaranjado));
                        }
                        else if(Integer.parseInt(obj.getVence())>=41 && Integer.parseInt(obj.getVence())<=50)
                        {
                            lnyresumencompra.setBackgroundColor(activity.getResources().getColor(R.color.celeste));
                        }
                        else if(Integer.parseInt(obj.getVence())>=51 && Integer.parseInt(obj.getVence())<=60)
                        {
                            lnyresumencompra.setBackgroundColor(activity.getResources().getColor(R.color.azul));
                        }
                        else if(Integer.parseInt(obj.getVence())>=61)
                        {
                            lnyresumencompra.setBackgroundColor(activity.getResources().getColor(R.color.rojo));
                        }

                        edtVence.setText(obj.getVence());
                        edtValorcompraAbono.setText(obj.getValcompra() + ", " + obj.getDias() + ", " + obj.getFecha());
                        edtDetalleabono.setText(obj.getDetalle());
                        edtTelefono.setText(obj.getTelefono());
                        edtultiabono.setText(obj.getUltabono().equals("0") ? "" : obj.getUltabono() + ", " + obj.getUltfechaabono());
                        edtFechVencimiento.setText(obj.getFechvencimiento());
                        edtNota.setText(obj.getNota());
                        break;
                    }
                }
            }
        }
    }

    //obtiene los resumenes compras para la posicion actual
    public class GetResumenCompraA extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        /**
         * Stores the purchase list from dc4, which ActualizarResumenes assigns before starting
         * this task.
         */
        @Override
        protected Void doInBackground(Void... params) {

         arrayresumencompra=dc4.getResumenCompra();
          return null;
        }
        /**
         * Keeps posicion and rewrites the labels for it; an empty list sets posicion and cantidad
         * to 0, which the back and next buttons read as no records.
         */
        @Override
        protected void onPostExecute(Void aVoid)
        {
            super.onPostExecute(aVoid);

            if(arrayresumencompra.size()>0)
            {
                txtAbCedula.setText(arrayresumencompra.get(posicion-1).getDni());
                txtAbSecuencia.setText(arrayresumencompra.get(posicion-1).getSecuencia());
                txtAbNombre.setText(arrayresumencompra.get(posicion-1).getNombrecliente());
                txtAbDireccion.setText(arrayresumencompra.get(posicion-1).getDireccion());
                txtAbTelefono.setText(arrayresumencompra.get(posicion-1).getTelefono());
                txtAbCobro.setText(arrayresumencompra.get(posicion-1).getNombrecobro());

                // cantidad follows the new size so next stops at the right end.
                cantidad=arrayresumencompra.size();
            }
            else
            {
                posicion=0;
                cantidad=0;
            }


        }
    }

    //obtiene los resumenes abonos al crear la vista o al refrescar
    public class GetResumenAbono extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        /**
         * Stores the payment list from dc1 for the first load and for refreshes.
         */
        @Override
        protected Void doInBackground(Void... params) {

         arrayresumenabono=dc1.getResumenAbono();
          return null;
        }
        /**
         * Fills the balances for the record that GetResumenCompra already selected, which ran
         * first on the serial executor.
         */
        @Override
        protected void onPostExecute(Void aVoid)
        {
            super.onPostExecute(aVoid);
            // Nothing is filled when no purchases are loaded, but the progress bar is still hidden
            // on refresh.
            if(arrayresumencompra.size()>0)
            {
                for (ResumenAbono obj : arrayresumenabono) {
                    if (obj.getIdcompra().equals(arrayresumencompra.get(posicion - 1).getIdcompra())) {
                        edtSalactual.setText(obj.getSalctual());
                        edtCuota.setText(obj.getCuota());
                        edtNuevSaldo.setText(edtSalactual.getText().toString());


                        if (Integer.parseInt(obj.getVence()) > 0) {
                            edtVence.setTextColor(activity.getResources().getColor(R.color.rojovence));
                        } else {
                            edtVence.setTextColor(activity.getResources().getColor(R.color.negro));
                        }

                        /*AQUI COMENZAMOS A JUGAR CON LOS COLORES DE LOS CAMPOS*/
                        if(Integer.parseInt(obj.getVence())<=10)
                        {
                            lnyresumencompra.setBackgroundColor(activity.getResources().getColor(R.color.gris));
                        }
                        else if(Integer.parseInt(obj.getVence())>=11 && Integer.parseInt(obj.getVence())<=20)
                        {
                            lnyresumencompra.setBackgroundColor(activity.getResources().getColor(R.color.amarillo));
                        }
                        else if(Integer.parseInt(obj.getVence())>=21 && Integer.parseInt(obj.getVence())<=30)
                        {
                            lnyresumencompra.setBackgroundColor(activity.getResources().getColor(R.color.fucsia));
                        }
                        else if(Integer.parseInt(obj.getVence())>=31 && Integer.parseInt(obj.getVence())<=40)
                        {
                            lnyresumencompra.setBackgroundColor(activity.getResources().getColor(R.color.anaranjado));
                        }
                        else if(Integer.parseInt(obj.getVence())>=41 && Integer.parseInt(obj.getVence())<=50)
                        {
                            lnyresumencompra.setBackgroundColor(activity.getResources().getColor(R.color.celeste));
                        }
                        else if(Integer.parseInt(obj.getVence())>=51 && Integer.parseInt(obj.getVence())<=60)
                        {
                            lnyresumencompra.setBackgroundColor(activity.getResources().getColor(R.color.azul));
                        }
                        else if(Integer.parseInt(obj.getVence())>=61)
                        {
                            lnyresumencompra.setBackgroundColor(activity.getResources().getColor(R.color.rojo));
                        }

                        edtVence.setText(obj.getVence());
                        edtValorcompraAbono.setText(obj.getValcompra() + ", " + obj.getDias() + ", " + obj.getFecha());
                        edtDetalleabono.setText(obj.getDetalle());
                        edtTelefono.setText(obj.getTelefono());
                        edtultiabono.setText(obj.getUltabono().equals("0") ? "" : obj.getUltabono() + ", " + obj.getUltfechaabono());
                        edtFechVencimiento.setText(obj.getFechvencimiento());
                        edtNota.setText(obj.getNota());
                        break;
                    }
                }

            }


            // Only a refresh shows the progress bar, so only then is it hidden; the compra task
            // ends first and hides it too.
            if(refresh)
            {progressBar.setVisibility(View.GONE);}
        }
    }

    /**
     * Loads the purchase list for the first load and for refreshes, picks the record to show and
     * starts the lookup that colours the last-payment field.
     */
    public class GetResumenCompra extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... params) {

         arrayresumencompra=dc2.getResumenCompra();
          return null;
        }
        @Override
        protected void onPostExecute(Void aVoid)
        {
            super.onPostExecute(aVoid);
            // On refresh the current posicion is kept, unless nothing was shown before. The first
            // load always starts at record 1.
            if(arrayresumencompra.size()>0) {
                // Example: a refresh at record 4 of 6 shows record 4 again; the first load, or a
                // refresh while posicion is 0, shows record 1.
                if (refresh && posicion > 0)
                {
                    txtAbCedula.setText(arrayresumencompra.get(posicion - 1).getDni());
                    txtAbSecuencia.setText(arrayresumencompra.get(posicion - 1).getSecuencia());
                    txtAbNombre.setText(arrayresumencompra.get(posicion - 1).getNombrecliente());
                    txtAbDireccion.setText(arrayresumencompra.get(posicion - 1).getDireccion());
                    txtAbTelefono.setText(arrayresumencompra.get(posicion - 1).getTelefono());
                    txtAbCobro.setText(arrayresumencompra.get(posicion - 1).getNombrecobro());

                } else
                {
                    txtAbCedula.setText(arrayresumencompra.get(0).getDni());
                    txtAbSecuencia.setText(arrayresumencompra.get(0).getSecuencia());
                    txtAbNombre.setText(arrayresumencompra.get(0).getNombrecliente());
                    txtAbDireccion.setText(arrayresumencompra.get(0).getDireccion());
                    txtAbTelefono.setText(arrayresumencompra.get(0).getTelefono());
                    txtAbCobro.setText(arrayresumencompra.get(0).getNombrecobro());

                    posicion = 1;
                }

                cantidad=arrayresumencompra.size();

                // The colouring lookup starts only here, once posicion is known.
                dc_navegacion=new DataConnection(activity,"getAbonosSinLiquidar",idusuario,false);
                new GetListadoAbonosSinLiquidar().execute();
            }
            else
                {
                // An empty list sets both to 0, which the back and next buttons read as no
                // records.
                posicion=0;
                cantidad=0;
                }

            if(refresh)
            {progressBar.setVisibility(View.GONE);}
        }
    }

    //recarga los resumenes compras y avanza a la siguiente posicion
    public class GetResumenCompraAC extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        /**
         * Stores the purchase list from dc7, which ActualizarResumenesAbonos assigns before
         * starting this task.
         */
        @Override
        protected Void doInBackground(Void... params) {

        arrayresumencompra=dc7.getResumenCompra();
          return null;
        }
        @Override
        protected void onPostExecute(Void aVoid)
        {
            super.onPostExecute(aVoid);
             // Picks the record after a payment: a partial payment moves one record forward and
             // wraps from the last to the first, while a paid-off purchase keeps posicion, so
             // whatever record now sits in that slot is shown. Example: 5 records, partial payment
             // at 3 shows 4; at 5 it wraps to 1.
             if(arrayresumencompra.size()>0) {
                     cantidad =arrayresumencompra.size();
                     if(posicion==cantidad)
                     {
                     if(!issaldocero)
                     {
                         posicion=1;
                     }
                         txtAbCedula.setText(arrayresumencompra.get(posicion-1).getDni());
                         txtAbSecuencia.setText(arrayresumencompra.get(posicion-1).getSecuencia());
                         txtAbNombre.setText(arrayresumencompra.get(posicion-1).getNombrecliente());
                         txtAbDireccion.setText(arrayresumencompra.get(posicion-1).getDireccion());
                         txtAbTelefono.setText(arrayresumencompra.get(posicion-1).getTelefono());
                         txtAbCobro.setText(arrayresumencompra.get(posicion-1).getNombrecobro());
                     }
                     else
                         {
                         if(!issaldocero)
                         {
                             posicion++;
                         }
                             // Handles a list that shrank: with issaldocero at record 5 and a
                             // reload of 4 records, posicion 5 exceeds 4 and wraps to 1.
                             if(posicion>cantidad)
                             {
                              posicion=1;
                             }
                             txtAbCedula.setText(arrayresumencompra.get(posicion-1).getDni());
                             txtAbSecuencia.setText(arrayresumencompra.get(posicion-1).getSecuencia());
                             txtAbNombre.setText(arrayresumencompra.get(posicion-1).getNombrecliente());
                             txtAbDireccion.setText(arrayresumencompra.get(posicion-1).getDireccion());
                             txtAbTelefono.setText(arrayresumencompra.get(posicion-1).getTelefono());
                             txtAbCobro.setText(arrayresumencompra.get(posicion-1).getNombrecobro());
                         }
             }
             else
             {
            // An empty list sets both to 0, as in the other load tasks.
            posicion=0;
             cantidad=0;
             }
        }
    }

    //recarga los resumenes abonos para la posicion actual
    public class GetResumenAbonoAC extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        /**
         * Stores the payment list from dc6, which ActualizarResumenesAbonos assigns before
         * starting this task.
         */
        @Override
        protected Void doInBackground(Void... params) {

         arrayresumenabono=dc6.getResumenAbono();
          return null;
        }
        /**
         * Fills the balances for the posicion chosen by GetResumenCompraAC, which ran first on the
         * serial executor; like GetResumenAbonoA it leaves label colours alone.
         */
        @Override
        protected void onPostExecute(Void aVoid)
        {
            super.onPostExecute(aVoid);
            if(arrayresumencompra.size()>0)
            {
                for (ResumenAbono obj : arrayresumenabono) {
                    if (obj.getIdcompra().equals(arrayresumencompra.get(posicion - 1).getIdcompra()))
                    {
                        edtSalactual.setText(obj.getSalctual());
                        edtCuota.setText(obj.getCuota());
                        edtNuevSaldo.setText(edtSalactual.getText().toString());

                        if (Integer.parseInt(obj.getVence()) > 0) {
                            edtVence.setTextColor(activity.getResources().getColor(R.color.rojovence));
                        } else {
                            edtVence.setTextColor(activity.getResources().getColor(R.color.negro));
                        }

                        /*AQUI COMENZAMOS A JUGAR CON LOS COLORES DE LOS CAMPOS*/
                        if(Integer.parseInt(obj.getVence())<=10)
                        {
                            lnyresumencompra.setBackgroundColor(activity.getResources().getColor(R.color.gris));
                        }
                        else if(Integer.parseInt(obj.getVence())>=11 && Integer.parseInt(obj.getVence())<=20)
                        {
                            lnyresumencompra.setBackgroundColor(activity.getResources().getColor(R.color.amarillo));
                        }
                        else if(Integer.parseInt(obj.getVence())>=21 && Integer.parseInt(obj.getVence())<=30)
                        {
                            lnyresumencompra.setBackgroundColor(activity.getResources().getColor(R.color.fucsia));
                        }
                        else if(Integer.parseInt(obj.getVence())>=31 && Integer.parseInt(obj.getVence())<=40)
                        {
                            lnyresumencompra.setBackgroundColor(activity.getResources().getColor(R.color.anaranjado));
                        }
                        else if(Integer.parseInt(obj.getVence())>=41 && Integer.parseInt(obj.getVence())<=50)
                        {
                            lnyresumencompra.setBackgroundColor(activity.getResources().getColor(R.color.celeste));
                        }
                        else if(Integer.parseInt(obj.getVence())>=51 && Integer.parseInt(obj.getVence())<=60)
                        {
                            lnyresumencompra.setBackgroundColor(activity.getResources().getColor(R.color.azul));
                        }
                        else if(Integer.parseInt(obj.getVence())>=61)
                        {
                            lnyresumencompra.setBackgroundColor(activity.getResources().getColor(R.color.rojo));
                        }

                        edtVence.setText(obj.getVence());
                        edtValorcompraAbono.setText(obj.getValcompra() + ", " + obj.getDias() + ", " + obj.getFecha());
                        edtDetalleabono.setText(obj.getDetalle());
                        edtTelefono.setText(obj.getTelefono());
                        edtultiabono.setText(obj.getUltabono().equals("0") ? "" : obj.getUltabono() + ", " + obj.getUltfechaabono());
                        edtFechVencimiento.setText(obj.getFechvencimiento());
                        edtNota.setText(obj.getNota());
                        break;
                    }
                }

            }
        }
    }


    //obtener cobro
    public class GetCobro extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... params) {
            // Stores the cobro list from dc_cobro, which the totals dialog assigns before starting
            // this task.
            arraycobro = dc_cobro.getListaCobro();
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);

            // Names are added in arraycobro order so a spinner position maps back to the same
            // Cobro.
            arraynombrescobro = new ArrayList<String>();
            for (Cobro obj:arraycobro)
            {
                arraynombrescobro.add(obj.getNombrecobro());
            }

            // Items use the app's spiner_item layout and the drop-down uses the platform's simple
            // spinner layout.
            ArrayAdapter<String> adapcobros = new ArrayAdapter<>(getApplicationContext(), R.layout.spiner_item, arraynombrescobro);
            adapcobros.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spnAboComCobro.setAdapter(adapcobros);

            // Both totals start empty each time the cobro list loads into the dialog.
            edtTotAbonos.setText("");
            edtTotCompras.setText("");

        }
    }
}
