/*
 * Tests the Compras screen as reached from PrincipalAbono's drawer after a login. It covers client
 * lookup by DNI through ClienteComp, Clientes or BuscarCliente, the total calculation, purchase
 * registration with its sequence numbering, validation messages and browsing between purchases.
 * Spinners are set through Compras' static fields. Every action idles the looper before checks
 * read the widgets or the stub's purchase and client lists.
 */
package maoz.fisitec.com.controlinversion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.Switch;

import org.junit.Test;
import org.robolectric.fakes.RoboMenuItem;

import maoz.fisitec.com.controlinversion.Activity.ClienteComp;
import maoz.fisitec.com.controlinversion.Activity.Compras;
import maoz.fisitec.com.controlinversion.Activity.PrincipalAbono;
import stub.ServicioStub;

public class ComprasTest extends Base {

    /** Compras as the drawer of PrincipalAbono opens it after a login. */
    private static Compras compras() {
        PrincipalAbono principal = ingresar();
        principal.onNavigationItemSelected(new RoboMenuItem(R.id.action_compras));
        return (Compras) siguiente(principal);
    }

    /**
     * A known DNI opens ClienteComp, which is returned for the caller to edit or save.
     */
    private static ClienteComp buscarDni(Compras compras, String dni) {
        escribir(compras, R.id.edtDni, dni);
        clic(compras, R.id.btnBuscarclientec);
        return (ClienteComp) siguiente(compras);
    }

    private static void llenarCompra(Compras compras, int cobro, String valor, int tiempo) {
        // The spinners are static fields on Compras. The final esperar lets their selection
        // handling update the total.
        Compras.spnCobro.setSelection(cobro);
        escribir(compras, R.id.edtValorcompra, valor);
        Compras.spnTiempo.setSelection(tiempo);
        esperar();
    }

    private ServicioStub.Compra ultimaCompra() {
        // The registration under test is read as the last element of the stub's purchase list.
        return servicio.datos.compras.get(servicio.datos.compras.size() - 1);
    }

    @Test
    public void registraCompraDeClienteConocidoDespues() {
        Compras compras = compras();
        ClienteComp comp = buscarDni(compras, "48127653");
        assertEquals("VARGAS RIOS, LUCIA", texto(comp, R.id.edtediNombre));
        escribir(comp, R.id.edtediNombre, "VARGAS RIOS, LUCIA ANA");
        escribir(comp, R.id.edtediDireccion, "calle lima 999");
        // Saving in ClienteComp writes the edited data, upper-cased, to the stub. It returns the
        // client id and maximum amount to Compras, which then locks its DNI field.
        clic(comp, R.id.btnediGuardar);
        assertTrue(comp.isFinishing());
        assertEquals("VARGAS RIOS, LUCIA ANA", servicio.datos.clientes.get(8).nombre);
        assertEquals("CALLE LIMA 999", servicio.datos.clientes.get(8).direccion);
        assertEquals("9", texto(compras, R.id.txtIdclientecompras));
        assertEquals("1000", texto(compras, R.id.txtMontomaximo));
        assertFalse(compras.findViewById(R.id.edtDni).isEnabled());

        ((Switch) compras.findViewById(R.id.swtOrden)).setChecked(true);
        // With swtOrden switched on beforehand, the new purchase takes sequence 2 and the purchase
        // that held 2 moves to 3. Without it, as in the next test, the new one takes 1 and the old
        // first becomes 2. A value of 500 with the fifth tiempo gives 600.0 and stores tiempo 40.
        // Afterwards posicion points at 2 and the form, spnTiempo included, resets.
        llenarCompra(compras, 1, "500", 4);
        assertEquals("600.0", texto(compras, R.id.edtTotalcompra));
        clic(compras, R.id.btnRegistrarcompra);
        ServicioStub.Compra c = ultimaCompra();
        assertEquals(9, c.idcliente);
        assertEquals(2, c.secuencia);
        assertEquals(1, c.cobro);
        assertEquals(40, c.tiempo);
        assertEquals(600, c.saldo, 0);
        assertEquals(3, servicio.datos.compras.get(1).secuencia);
        assertEquals(2, PrincipalAbono.posicion);
        assertEquals("", texto(compras, R.id.edtDni));
        assertEquals("", texto(compras, R.id.txtIdclientecompras));
        assertTrue(compras.findViewById(R.id.edtDni).isEnabled());
        assertEquals(0, Compras.spnTiempo.getSelectedItemPosition());
    }

    @Test
    public void dniDesconocidoRegistraClienteYCompraAntes() {
        Compras compras = compras();
        escribir(compras, R.id.edtDni, "50999888");
        clic(compras, R.id.btnBuscarclientec);
        Activity clientes = siguiente(compras);
        assertEquals("crearcliente_compras", clientes.getIntent().getStringExtra("accion"));
        assertEquals("50999888", texto(clientes, R.id.edtDni));
        assertFalse(clientes.findViewById(R.id.edtDni).isEnabled());
        ClientesTest.completar(clientes, "LEON PAZ, IRIS");
        assertTrue(clientes.isFinishing());
        ServicioStub.Cliente k = servicio.datos.clientes.get(servicio.datos.clientes.size() - 1);
        assertEquals("50999888", k.dni);
        assertEquals(String.valueOf(k.id), texto(compras, R.id.txtIdclientecompras));
        assertEquals("1000", texto(compras, R.id.txtMontomaximo));

        llenarCompra(compras, 2, "300", 1);
        clic(compras, R.id.btnRegistrarcompra);
        ServicioStub.Compra c = ultimaCompra();
        assertEquals(k.id, c.idcliente);
        assertEquals(1, c.secuencia);
        assertEquals(2, servicio.datos.compras.get(0).secuencia);
    }

    @Test
    public void totalSegunValorInteresYTiempo() {
        Compras compras = compras();
        // No total is shown until a tiempo is chosen. With the interest left as it opens, 100
        // gives 120.0. Interest 15 gives 100 × 1.15 = 115.0, then 200 × 1.15 = 230.0, and tiempo 0
        // blanks the total again.
        escribir(compras, R.id.edtValorcompra, "100");
        assertEquals("", texto(compras, R.id.edtTotalcompra));
        Compras.spnTiempo.setSelection(1);
        esperar();
        assertEquals("120.0", texto(compras, R.id.edtTotalcompra));
        escribir(compras, R.id.edtIntereses, "15");
        assertEquals("115.0", texto(compras, R.id.edtTotalcompra));
        escribir(compras, R.id.edtValorcompra, "200");
        assertEquals("230.0", texto(compras, R.id.edtTotalcompra));
        Compras.spnTiempo.setSelection(0);
        esperar();
        assertEquals("", texto(compras, R.id.edtTotalcompra));
    }

    @Test
    public void rechazaDniSinConfirmarCompraExistenteYMontoMaximo() {
        Compras compras = compras();
        // Each refusal leaves the stub at ten purchases: a five-digit DNI, a DNI typed but never
        // confirmed by a search, a client who already has a purchase, and 700 over a client's
        // maximum of 600.
        escribir(compras, R.id.edtDni, "12345");
        clic(compras, R.id.btnBuscarclientec);
        assertEquals("Cantidad mínima requerida", aviso());
        escribir(compras, R.id.edtDni, "48127653");
        llenarCompra(compras, 1, "700", 1);
        clic(compras, R.id.btnRegistrarcompra);
        assertEquals("DNI incorrecto, debe confirmar DNI", aviso());
        clic(buscarDni(compras, "45821367"), R.id.btnediGuardar);
        clic(compras, R.id.btnRegistrarcompra);
        assertEquals("!Compra existente! ", aviso());
        clic(compras, R.id.btnBuscarclientec);
        clic(buscarDni(compras, "47652310"), R.id.btnediGuardar);
        clic(compras, R.id.btnRegistrarcompra);
        assertEquals("Monto máximo: 600", aviso());
        assertEquals(10, servicio.datos.compras.size());
    }

    @Test
    public void dniVacioAbreBuscarClienteYElegidoVaAClienteComp() {
        Compras compras = compras();
        // Picking a client from a BuscarCliente opened by Compras goes on to ClienteComp rather
        // than back. It passes idcliente and a montomaximo of "0".
        clic(compras, R.id.btnBuscarclientec);
        Activity buscar = siguiente(compras);
        assertEquals("Compras", buscar.getIntent().getStringExtra("origen"));
        ClientesTest.tocar(buscar, "43218765");
        assertTrue(buscar.isFinishing());
        Activity comp = siguiente(buscar);
        assertEquals("8", comp.getIntent().getStringExtra("idcliente"));
        assertEquals("0", comp.getIntent().getStringExtra("montomaximo"));
        assertEquals("CASTRO HUAMAN, PEDRO", texto(comp, R.id.edtediNombre));
    }

    @Test
    public void recorreLasCompras() {
        Compras compras = compras();
        // Going back at the first purchase warns "Primer Registro", and going forward moves to
        // sequence 2 and sets posicion. From sequence 1, seven presses reach 8, and the eighth
        // warns "Ultimo Registro" and stays on 8.
        clic(compras, R.id.btnAtras);
        assertEquals("Primer Registro", aviso());
        clic(compras, R.id.btnSiguiente);
        assertEquals("QUISPE MAMANI, JUAN", texto(compras, R.id.txtNombre));
        assertEquals("2", texto(compras, R.id.edtSecuencia));
        assertEquals(2, PrincipalAbono.posicion);
        clic(compras, R.id.btnAtras);
        assertEquals("45821367", texto(compras, R.id.txtCedula));
        for (int i = 0; i < 8; i++) {
            clic(compras, R.id.btnSiguiente);
        }
        assertEquals("Ultimo Registro", aviso());
        assertEquals("8", texto(compras, R.id.txtSecuencia));
    }
}
