/*
 * Exercises client registration, search-and-update and validation on the Clientes screen, and
 * filtering on BuscarCliente, against the stub's seeded clients of user 1. The static completar
 * and tocar helpers are also used by other screens' tests when those screens hand off to Clientes
 * or BuscarCliente. Results are checked both in the form and in the stub's client list.
 */
package maoz.fisitec.com.controlinversion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.ListView;

import org.junit.Test;

import maoz.fisitec.com.controlinversion.Activity.BuscarCliente;
import maoz.fisitec.com.controlinversion.Activity.BuscarClienteHistorial;
import maoz.fisitec.com.controlinversion.Activity.Clientes;
import maoz.fisitec.com.controlinversion.Modelo.Cliente;
import stub.ServicioStub;

public class ClientesTest extends Base {

    /**
     * Field order is fixed because llenar assigns values by position. Index 0 is always the DNI,
     * and more than five values overflow the array.
     */
    private static final int[] CAMPOS = {R.id.edtDni, R.id.edtNombre, R.id.edtDireccion, R.id.edtTelefono, R.id.edtDetalle};

    private static void llenar(Activity a, String... valores) {
        for (int i = 0; i < valores.length; i++) {
            escribir(a, CAMPOS[i], valores[i]);
        }
    }

    /** Fills every field but the DNI, as for a client that Compras or AutorizacionCompras sends. */
    static void completar(Activity clientes, String nombre) {
        // Starts at index 1 to keep the DNI the caller brought. The name goes to index 1, and the
        // other fields get "X2" to "X5" before saving.
        for (int i = 1; i < CAMPOS.length; i++) {
            escribir(clientes, CAMPOS[i], i == 1 ? nombre : "X" + i);
        }
        clic(clientes, R.id.btnGuardar);
    }

    private ServicioStub.Cliente cliente(String dni) {
        // Returns the first stored client with that DNI, or null when none matches.
        return servicio.datos.clientes.stream().filter(k -> dni.equals(k.dni)).findFirst().orElse(null);
    }

    /** Taps the row of the given DNI in BuscarCliente, as the user would. */
    static void tocar(Activity buscar, String dni) {
        ListView lista = buscar.findViewById(R.id.ltvClientes);
        // populateItems creates the row views so getChildAt can find them. A DNI with no row fails
        // the test with an AssertionError.
        shadowOf(lista).populateItems();
        for (int i = 0; i < lista.getChildCount(); i++) {
            if (texto(lista.getChildAt(i), R.id.txtDni).equals(dni)) {
                lista.getChildAt(i).performClick();
                esperar();
                return;
            }
        }
        throw new AssertionError("sin fila " + dni);
    }

    @Test
    public void registraClienteYQuedaListoParaOtro() {
        Activity clientes = abrir(Clientes.class, "idusuario", "1");
        llenar(clientes, "50123456", "perez soto, raul", "jr. lima 12", "911222333", "bodega");
        // The name is upper-cased as soon as it is typed, and the stored address and detail come
        // back upper-cased too.
        assertEquals("PEREZ SOTO, RAUL", texto(clientes, R.id.edtNombre));
        clic(clientes, R.id.btnGuardar);
        assertEquals("Cliente registrado", aviso());
        ServicioStub.Cliente k = cliente("50123456");
        assertEquals(1, k.idusuario);
        assertEquals("PEREZ SOTO, RAUL", k.nombre);
        assertEquals("JR. LIMA 12", k.direccion);
        assertEquals("BODEGA", k.detalle);
        // After a save every field is blank.
        for (int campo : CAMPOS) {
            assertEquals("", texto(clientes, campo));
        }
    }

    @Test
    public void buscaActualizaYLimpia() {
        Activity clientes = abrir(Clientes.class, "idusuario", "1");
        clic(clientes, R.id.btnBuscarcliente);
        // Picking a row finishes BuscarCliente, fills the form with that client and locks the DNI.
        // Saving then updates the client instead of inserting one, and clears the form.
        Activity buscar = siguiente(clientes);
        assertEquals("Clientes", buscar.getIntent().getStringExtra("origen"));
        tocar(buscar, "44561238");
        assertTrue(buscar.isFinishing());
        assertEquals("5", texto(clientes, R.id.txtIdclientecli));
        assertEquals("CHAVEZ LOPEZ, ANA", texto(clientes, R.id.edtNombre));
        assertEquals("FARMACIA", texto(clientes, R.id.edtDetalle));
        assertFalse(clientes.findViewById(R.id.edtDni).isEnabled());

        escribir(clientes, R.id.edtTelefono, "900111222");
        clic(clientes, R.id.btnGuardar);
        assertEquals("900111222", cliente("44561238").telefono);
        assertEquals("", texto(clientes, R.id.txtIdclientecli));
        assertEquals("", texto(clientes, R.id.edtNombre));
        assertTrue(clientes.findViewById(R.id.edtDni).isEnabled());

        shadowOf(clientes).clickMenuItem(R.id.action_buscarclientes);
        Activity historial = siguiente(clientes);
        assertTrue(historial instanceof BuscarClienteHistorial);
        assertEquals("1", historial.getIntent().getStringExtra("idusuario"));
    }

    @Test
    public void rechazaDniCortoCampoVacioYDniRepetido() {
        Activity clientes = abrir(Clientes.class, "idusuario", "1");
        int antes = servicio.datos.clientes.size();
        // Validation refuses, in this order, a five-digit DNI, then any empty field, then a DNI
        // already stored. None of these adds a client, and the typed DNI stays in place.
        llenar(clientes, "12345", "ANA", "AV. SOL 1", "999", "TIENDA");
        clic(clientes, R.id.btnGuardar);
        assertEquals("Llene la cantidad mínima DNI", aviso());
        llenar(clientes, "45821367", "ANA", "AV. SOL 1", "999", "");
        clic(clientes, R.id.btnGuardar);
        assertEquals("Llene los campos", aviso());
        escribir(clientes, R.id.edtDetalle, "TIENDA");
        clic(clientes, R.id.btnGuardar);
        assertEquals("DNI ya registrado", aviso());
        assertEquals(antes, servicio.datos.clientes.size());
        assertEquals("45821367", texto(clientes, R.id.edtDni));
    }

    @Test
    public void buscarClienteFiltraPorDniONombre() {
        BuscarCliente buscar = abrir(BuscarCliente.class, "idusuario", "1", "origen", "Clientes");
        ListView lista = buscar.findViewById(R.id.ltvClientes);
        // Nine clients show unfiltered. A query matches the name ignoring case, or a part of the
        // DNI, and each query here leaves one row.
        assertEquals(9, lista.getAdapter().getCount());
        buscar.onQueryTextChange("quispe");
        esperar();
        assertEquals(1, lista.getAdapter().getCount());
        assertEquals("40123987", ((Cliente) lista.getAdapter().getItem(0)).getDni());
        buscar.onQueryTextChange("4765");
        esperar();
        assertEquals(1, lista.getAdapter().getCount());
        assertEquals("FLORES RAMOS, MARIA", ((Cliente) lista.getAdapter().getItem(0)).getNombre());
    }
}
