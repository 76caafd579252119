/*
 * Collects a request's fields in parametros, in the order they are added. The operations in
 * ACCIONES are sent at once; any other waits for a getter. enviar builds the form body, posts it
 * to the operation's address and returns the raw text. The getters parse that text, while
 * Operacion parses it as an object and passes it to responder, which shows the message and updates
 * the calling screen. Each instance is one request: its fields are fixed at construction, and each
 * getter call posts again.
 */
package maoz.fisitec.com.controlinversion.WebService;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.widget.EditText;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import es.dmoral.toasty.Toasty;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Scanner;

import maoz.fisitec.com.controlinversion.Activity.AbonosCompras;
import maoz.fisitec.com.controlinversion.Activity.AutorizacionCompras;
import maoz.fisitec.com.controlinversion.Activity.ClienteComp;
import maoz.fisitec.com.controlinversion.Activity.Clientes;
import maoz.fisitec.com.controlinversion.Activity.Compras;
import maoz.fisitec.com.controlinversion.Activity.PrincipalAbono;
import maoz.fisitec.com.controlinversion.Modelo.Autorizacion;
import maoz.fisitec.com.controlinversion.Modelo.Cliente;
import maoz.fisitec.com.controlinversion.Modelo.ClienteHistorial;
import maoz.fisitec.com.controlinversion.Modelo.Cobro;
import maoz.fisitec.com.controlinversion.Modelo.DetAbono;
import maoz.fisitec.com.controlinversion.Modelo.ListAbono;
import maoz.fisitec.com.controlinversion.Modelo.ListCompra;
import maoz.fisitec.com.controlinversion.Modelo.ListadoCancelada;
import maoz.fisitec.com.controlinversion.Modelo.ListadoFaltante;
import maoz.fisitec.com.controlinversion.Modelo.ListadoMoroso;
import maoz.fisitec.com.controlinversion.Modelo.OrdRuta;
import maoz.fisitec.com.controlinversion.Modelo.Reportes.SaldoCobrador;
import maoz.fisitec.com.controlinversion.Modelo.ResumenAbono;
import maoz.fisitec.com.controlinversion.Modelo.ResumenCompra;
import maoz.fisitec.com.controlinversion.Modelo.Usuario;
import maoz.fisitec.com.controlinversion.R;

/**
 * One call to the web service, whose base address is the url_servicio setting. The constructor
 * takes the operation and its data, sent as form fields named like the model's fields (a Usuario's
 * id goes as idusuario). A getter sends the call and parses the answer, so screens call it in
 * doInBackground. An operation that no getter reads is sent by the constructor itself, in an
 * AsyncTask started with execute(), so it keeps its turn among the screens' tasks; its answer is
 * shown and handed on to the screen that asked.
 */
public class DataConnection {

    /**
     * Operations the constructor sends at once; any other name waits for a getter, and a getter
     * called for one of these would post it a second time.
     */
    private static final List<String> ACCIONES = Arrays.asList("cambiarClave", "registrarCliente",
            "registrarClienteCompras", "registrarClienteCompras_autcompra", "actualizarCliente",
            "actualizarCliente_autcompra", "actualizarClienteComp", "RegistrarNota", "registrarAbono",
            "registrarCompras", "getClienteDni", "getClienteDni_AutoCompra", "getTotalAbonoCompras",
            "registrarAutorizaCompras", "ordenarRuta", "desactivarAutorizaImprimir");

    /**
     * Used for the service address, toasts, starting screens and the casts in responder, so it
     * must be the calling screen when its operation updates that screen.
     */
    private final Context context;
    private final String operacion;
    /**
     * true shows the user the service's answer, or that it could not be reached. The quiet calls
     * (background recolouring, reloads while typing, the deactivation after a report) pass false.
     */
    private final boolean mensaje;
    /**
     * Insertion order is kept, so the body lists fields as they were added; a later put with the
     * same key replaces the earlier value.
     */
    private final Map<String, String> parametros = new LinkedHashMap<>();
    private final Gson gson = new Gson();

    /**
     * Every public constructor calls this first, adds its fields, and calls ejecutar last, so the
     * task never starts with fields missing.
     */
    private DataConnection(Context context, String operacion, boolean mensaje) {
        this.context = context;
        this.operacion = operacion;
        this.mensaje = mensaje;
    }

    public DataConnection(Context context, String operacion, Object obj, boolean mensaje) {
        this(context, operacion, mensaje);
        agregar(obj);
        ejecutar();
    }

    /**
     * obj's fields go in before the user's. Example: a Cliente with id 5 and a Usuario with id 2
     * give id=5 and idusuario=2; any other name both share takes the user's value.
     */
    public DataConnection(Context context, String operacion, Object obj, boolean mensaje, Usuario usuario) {
        this(context, operacion, mensaje);
        agregar(obj);
        agregar(usuario);
        ejecutar();
    }

    /**
     * id is the user's id, or the cobro's for getTotalAbonoCompras.
     */
    public DataConnection(Context context, String operacion, String id, boolean mensaje) {
        this(context, operacion, mensaje);
        // Sent under the plain name id, not idusuario, even when it is the user's id.
        parametros.put("id", id);
        ejecutar();
    }

    /**
     * Same fields as the (obj, mensaje) form; only the order of the arguments differs.
     */
    public DataConnection(Context context, String operacion, boolean mensaje, Object obj) {
        this(context, operacion, mensaje);
        agregar(obj);
        ejecutar();
    }

    /**
     * id is the client's id.
     */
    public DataConnection(Context context, String operacion, boolean mensaje, String id) {
        this(context, operacion, mensaje);
        parametros.put("id", id);
        ejecutar();
    }

    /**
     * texto is a DNI or a search text.
     */
    public DataConnection(Context context, String operacion, boolean mensaje, String texto, Usuario usuario) {
        this(context, operacion, mensaje);
        parametros.put("texto", texto);
        agregar(usuario);
        ejecutar();
    }

    /**
     * texto is a search text, or the cobro's id for listarAutorizacionesCompras.
     */
    public DataConnection(Context context, boolean mensaje, String operacion, Usuario usuario, String texto) {
        // Same fields as the (mensaje, texto, usuario) form, added in the opposite order, so texto
        // comes after the user's fields in the body.
        this(context, operacion, mensaje);
        agregar(usuario);
        parametros.put("texto", texto);
        ejecutar();
    }

    /**
     * texto is the JSON of the new route order.
     */
    public DataConnection(Context context, boolean mensaje, String operacion, String texto) {
        this(context, operacion, mensaje);
        parametros.put("texto", texto);
        ejecutar();
    }

    private void agregar(Object obj) {
        // Gson's tree leaves out null fields, so only values that are set are sent. Each value
        // must be a primitive: getAsString throws for a nested object, and the constructor throws
        // with it. A null obj throws as well.
        for (Map.Entry<String, JsonElement> campo : gson.toJsonTree(obj).getAsJsonObject().entrySet()) {
            // Example: a Usuario with id 7 gives idusuario=7, while a Cliente with id 7 gives
            // id=7.
            String nombre = obj instanceof Usuario && campo.getKey().equals("id") ? "idusuario" : campo.getKey();
            parametros.put(nombre, campo.getValue().getAsString());
        }
    }

    private void ejecutar() {
        if (ACCIONES.contains(operacion)) {
            // Started from the constructor, so a constructor call for these operations must happen
            // on the main thread, as AsyncTask requires.
            new Operacion().execute();
        }
    }

    private String enviar() throws IOException {
        // Keys and values are URL-encoded as UTF-8; example: texto "a é" becomes texto=a+%C3%A9.
        StringBuilder cuerpo = new StringBuilder();
        for (Map.Entry<String, String> parametro : parametros.entrySet()) {
            // The & goes only between pairs, as in id=3&texto=a. With no fields the body is empty,
            // but the POST is still sent.
            if (cuerpo.length() > 0) {
                cuerpo.append('&');
            }
            cuerpo.append(URLEncoder.encode(parametro.getKey(), "UTF-8")).append('=')
                    .append(URLEncoder.encode(parametro.getValue(), "UTF-8"));
        }
        // The operation name is appended straight to url_servicio, so that setting must already
        // end with the separator the service expects before it.
        HttpURLConnection conexion = (HttpURLConnection) new URL(context.getString(R.string.url_servicio) + operacion).openConnection();
        // 10 s to connect and 20 s to read. Either timeout throws an IOException, which the
        // callers turn into the no-connection warning.
        conexion.setConnectTimeout(10000);
        conexion.setReadTimeout(20000);
        conexion.setRequestMethod("POST");
        conexion.setDoOutput(true);
        conexion.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
        // The body is fully written and the stream closed before getInputStream, which completes
        // the request and waits for the answer.
        try (OutputStream salida = conexion.getOutputStream()) {
            salida.write(cuerpo.toString().getBytes(StandardCharsets.UTF_8));
        }
        // getInputStream throws for a status of 400 or more, so an error page is never parsed and
        // the callers report no connection.
        try (InputStream entrada = conexion.getInputStream(); Scanner lector = new Scanner(entrada, "UTF-8")) {
            // \A matches only at the start of the input, so a single next() returns the whole
            // body. An empty body returns an empty string, which Gson parses to null.
            return lector.useDelimiter("\\A").hasNext() ? lector.next() : "";
        } finally {
            // Runs after reading or after a failure, so the connection is released either way.
            conexion.disconnect();
        }
    }

    /**
     * The getters call this from background threads, so the toast is posted to the main looper;
     * when mensaje is false, nothing is shown.
     */
    private void avisar(final String texto) {
        if (mensaje) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    Toasty.warning(context, texto, Toasty.LENGTH_LONG, false).show();
                }
            });
        }
    }

    private <T> ArrayList<T> lista(Class<T> clase) {
        try {
            // getParameterized builds the ArrayList type of clase at run time, because a generic T
            // carries no class after erasure. Unknown JSON keys are ignored, and missing ones
            // leave fields null.
            ArrayList<T> lista = gson.fromJson(enviar(), TypeToken.getParameterized(ArrayList.class, clase).getType());
            // Gson gives null for an empty answer. Callers then get an empty list, as they do on
            // failure, so they never check for null.
            return lista == null ? new ArrayList<T>() : lista;
        } catch (IOException | RuntimeException e) {
            avisar("No hay conexión con el servicio");
            return new ArrayList<>();
        }
    }

    /**
     * Both purchase getters parse the same type; the operation and fields given to the constructor
     * decide which purchases come back.
     */
    public ArrayList<ResumenCompra> getResumenCompra() {
        return lista(ResumenCompra.class);
    }

    public ArrayList<ResumenCompra> getComprasxDniNombre() {
        return lista(ResumenCompra.class);
    }

    public ArrayList<ResumenAbono> getResumenAbono() {
        return lista(ResumenAbono.class);
    }

    public ArrayList<Cliente> getlistaAbonosSinLiquidar() {
        return lista(Cliente.class);
    }

    public ArrayList<Cliente> getListaClientes() {
        return lista(Cliente.class);
    }

    public ArrayList<DetAbono> getDetAbono() {
        return lista(DetAbono.class);
    }

    public ArrayList<ListAbono> getListadoAbonos() {
        return lista(ListAbono.class);
    }

    public ArrayList<ListCompra> getListadoCompras() {
        return lista(ListCompra.class);
    }

    public ArrayList<ListadoFaltante> getListadoFaltantes() {
        return lista(ListadoFaltante.class);
    }

    public ArrayList<ListadoMoroso> getListadoMorosos() {
        return lista(ListadoMoroso.class);
    }

    public ArrayList<ListadoCancelada> getListadoCanceladas() {
        return lista(ListadoCancelada.class);
    }

    public ArrayList<Cobro> getListaCobro() {
        return lista(Cobro.class);
    }

    public ArrayList<OrdRuta> getRuta() {
        return lista(OrdRuta.class);
    }

    public ArrayList<Autorizacion> getListaAutorizaciones() {
        return lista(Autorizacion.class);
    }

    public ArrayList<SaldoCobrador> getSaldosCobrador() {
        return lista(SaldoCobrador.class);
    }

    public ArrayList<ClienteHistorial> getClientesHistorial() {
        return lista(ClienteHistorial.class);
    }

    /**
     * The print permission that registrarAutorizaImprimir answers; "" when the service can't be
     * reached.
     */
    public String GetValor() {
        try {
            // Expects an object with a valor key. A missing key makes get return null, so the call
            // throws and also ends in the warning and an empty string.
            return JsonParser.parseString(enviar()).getAsJsonObject().get("valor").getAsString();
        } catch (IOException | RuntimeException e) {
            avisar("No hay conexión con el servicio");
            return "";
        }
    }

    /**
     * The user that login answers: without id when the service refused it, null when it could not
     * be reached.
     */
    public Usuario getUsuario() {
        try {
            // A JSON null or an empty answer also parses to null, the same result as a failed
            // call.
            return gson.fromJson(enviar(), Usuario.class);
        } catch (IOException | RuntimeException e) {
            avisar("No hay conexión con el servicio");
            return null;
        }
    }

    /**
     * Sends an operation that no getter reads and hands its answer to the screen.
     */
    private class Operacion extends AsyncTask<Void, Void, JsonObject> {

        @Override
        protected JsonObject doInBackground(Void... voids) {
            try {
                // Any failure, or an answer that is not an object, becomes null here; the warning
                // waits for onPostExecute, which runs on the main thread.
                return JsonParser.parseString(enviar()).getAsJsonObject();
            } catch (IOException | RuntimeException e) {
                return null;
            }
        }

        @Override
        protected void onPostExecute(JsonObject respuesta) {
            super.onPostExecute(respuesta);
            if (respuesta == null) {
                avisar("No hay conexión con el servicio");
            } else {
                // The answer is parsed twice: as raw JSON for the message and the totals, and as a
                // Cliente for the operations that return a client. For other operations that
                // Cliente just has null fields.
                responder(respuesta, gson.fromJson(respuesta, Cliente.class));
            }
        }
    }

    private void responder(JsonObject respuesta, Cliente cliente) {
        // Client searches and totals return before the generic handling, because their answers
        // carry data rather than an ok flag and a message.
        switch (operacion) {
            case "getClienteDni":
            case "getClienteDni_AutoCompra":
                // An answer without an id means the DNI was not found.
                if (cliente.getId() != null) {
                    elegirCliente(cliente);
                } else {
                    // An unknown DNI is registered first; Clientes then hands the new client back.
                    Toasty.info(context, "Cliente no registrado", Toasty.LENGTH_SHORT, false).show();
                    Intent intent = new Intent(context, Clientes.class);
                    // parametros still holds the request, so the user id and the typed DNI are
                    // passed on without asking for them again.
                    intent.putExtra("idusuario", parametros.get("idusuario"));
                    // getClienteDni gives crearcliente_compras and the AutoCompra search gives
                    // crearcliente_autcompra, so Clientes knows which form gets the new client.
                    intent.putExtra("accion", operacion.equals("getClienteDni") ? "crearcliente_compras" : "crearcliente_autcompra");
                    intent.putExtra("dni", parametros.get("texto"));
                    context.startActivity(intent);
                }
                return;
            case "getTotalAbonoCompras":
                // The fields are static on both screens; the caller's class picks the pair, and
                // any context other than AbonosCompras uses PrincipalAbono's.
                EditText edtTotAbonos = context instanceof AbonosCompras ? AbonosCompras.edtTotAbonos : PrincipalAbono.edtTotAbonos;
                EditText edtTotCompras = context instanceof AbonosCompras ? AbonosCompras.edtTotCompras : PrincipalAbono.edtTotCompras;
                edtTotAbonos.setText(respuesta.get("totalabonos").getAsString());
                edtTotCompras.setText(respuesta.get("totalcompras").getAsString());
                return;
            default:
                break;
        }

        // A missing ok counts as failure; example: {"mensaje":"x"} shows a warning and updates
        // nothing.
        boolean ok = respuesta.has("ok") && respuesta.get("ok").getAsBoolean();
        // A success shows a short toast and a failure a long one; both need mensaje true and a
        // mensaje key.
        if (mensaje && respuesta.has("mensaje")) {
            String texto = respuesta.get("mensaje").getAsString();
            (ok ? Toasty.success(context, texto, Toasty.LENGTH_SHORT) : Toasty.warning(context, texto, Toasty.LENGTH_LONG, false)).show();
        }
        // Nothing below runs unless ok was true.
        if (!ok) {
            return;
        }
        switch (operacion) {
            // The casts here need the context to be PrincipalAbono; from any other screen they
            // throw a ClassCastException.
            case "registrarAbono":
                ((PrincipalAbono) context).ActualizarResumenesAbonos();
                break;
            case "RegistrarNota":
                ((PrincipalAbono) context).ActualizarResumenes();
                break;
            case "registrarCliente":
                // Empties the client form's static fields so the next client can be typed.
                Clientes.edtDni.setText("");
                Clientes.edtNombre.setText("");
                Clientes.edtDireccion.setText("");
                Clientes.edtTelefono.setText("");
                Clientes.edtDetalle.setText("");
                break;
            case "actualizarCliente":
                // With a client loaded, the search button clears the form.
                Clientes.btnBuscarcliente.performClick();
                break;
            // The client comes from this operation's answer, so that answer must carry its fields.
            // After the client is handed to the form, this screen closes.
            case "registrarClienteCompras":
            case "registrarClienteCompras_autcompra":
            case "actualizarCliente_autcompra":
                elegirCliente(cliente);
                ((Activity) context).finish();
                break;
            case "actualizarClienteComp":
                ((Activity) context).finish();
                break;
            case "registrarCompras":
                // Resets the purchase form: the DNI is unlocked, the client button goes back to
                // the search icon, and both spinners return to their first entry, undoing what
                // elegirCliente set.
                Compras.edtDnic.setText("");
                Compras.edtDnic.setEnabled(true);
                Compras.txtIdclientecompras.setText("");
                Compras.txtMontomaximo.setText("");
                Compras.btnBuscarclientec.setCompoundDrawablesWithIntrinsicBounds(R.drawable.search, 0, 0, 0);
                Compras.edtValorcompra.setText("");
                Compras.edtIntereses.setText("");
                Compras.spnTiempo.setSelection(0);
                Compras.spnCobro.setSelection(0);
                break;
            case "registrarAutorizaCompras":
                // The same reset for the authorization form.
                AutorizacionCompras.btnBuscarcliente_autcompra.setCompoundDrawablesWithIntrinsicBounds(R.drawable.search, 0, 0, 0);
                AutorizacionCompras.edtDni_autcompra.setText("");
                AutorizacionCompras.txtIdcliente_autcompra.setText("");
                AutorizacionCompras.edtValorAuto.setText("");
                AutorizacionCompras.edtDni_autcompra.setEnabled(true);
                break;
            default:
                break;
        }
    }

    /**
     * Hands a client to the purchase or the authorization form, as a tap in BuscarCliente does:
     * Compras confirms it through ClienteComp, AutorizacionCompras takes it at once.
     */
    private void elegirCliente(Cliente cliente) {
        // getClienteDni opens ClienteComp with every field as an extra, and
        // registrarClienteCompras fills the purchase form directly. Every other caller fills the
        // authorization form.
        if (operacion.equals("getClienteDni")) {
            Intent intent = new Intent(context, ClienteComp.class);
            intent.putExtra("idusuario", parametros.get("idusuario"));
            intent.putExtra("volver", "compras");
            intent.putExtra("idcliente", cliente.getId());
            intent.putExtra("dni", cliente.getDni());
            intent.putExtra("nombre", cliente.getNombre());
            intent.putExtra("direccion", cliente.getDireccion());
            intent.putExtra("telefono", cliente.getTelefono());
            intent.putExtra("detalle", cliente.getDetalle());
            intent.putExtra("montomaximo", cliente.getMontomaximo());
            context.startActivity(intent);
        } else if (operacion.equals("registrarClienteCompras")) {
            Compras.edtDnic.setText(cliente.getDni());
            Compras.txtIdclientecompras.setText(cliente.getId());
            Compras.txtMontomaximo.setText(cliente.getMontomaximo());
            // While a client is chosen, the DNI stays locked and the button shows the new-client
            // icon; registrarCompras undoes both.
            Compras.edtDnic.setEnabled(false);
            Compras.btnBuscarclientec.setCompoundDrawablesWithIntrinsicBounds(R.drawable.nuevo, 0, 0, 0);
        } else {
            if (operacion.equals("getClienteDni_AutoCompra")) {
                // Only the search announces the client by name. The "" + turns a null name into
                // the text null instead of throwing.
                Toasty.success(context, "" + cliente.getNombre(), Toasty.LENGTH_LONG).show();
            }
            AutorizacionCompras.edtDni_autcompra.setText(cliente.getDni());
            AutorizacionCompras.txtIdcliente_autcompra.setText(cliente.getId());
            AutorizacionCompras.edtDni_autcompra.setEnabled(false);
            AutorizacionCompras.btnBuscarcliente_autcompra.setCompoundDrawablesWithIntrinsicBounds(R.drawable.nuevo, 0, 0, 0);
        }
    }
}
