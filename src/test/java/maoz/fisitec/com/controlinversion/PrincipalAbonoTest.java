/*
 * Exercises PrincipalAbono, the payment screen that walks the collector's route one purchase at a
 * time. The tests cover moving with Atras and Siguiente, the colour bands, recording payments and
 * notes, contacting the client, opening the detail and search screens, refreshing, and exiting.
 * Helpers read colours and fill the payment fields. compra() reads a purchase straight from the
 * service state, so the tests can check what was stored behind the screen.
 */
package maoz.fisitec.com.controlinversion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.widget.ListView;
import android.widget.TableLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.google.android.material.navigation.NavigationView;

import org.junit.Test;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import maoz.fisitec.com.controlinversion.Activity.BuscarClienteAbono;
import maoz.fisitec.com.controlinversion.Activity.DetalleAbono;
import maoz.fisitec.com.controlinversion.Activity.PrincipalAbono;
import stub.ServicioStub;

public class PrincipalAbonoTest extends Base {

    private static int color(Activity activity, int id) {
        // Resolves a colour resource so it can be compared with what the views actually show.
        return activity.getResources().getColor(id);
    }

    private static int fondo(Activity activity) {
        // Reads the colour of the summary panel's background, which must be a ColorDrawable for
        // the cast to work.
        return ((ColorDrawable) activity.findViewById(R.id.lnyresumencompra).getBackground()).getColor();
    }

    private ServicioStub.Compra compra(int idcompra) {
        for (ServicioStub.Compra compra : servicio.datos.compras) {
            if (compra.idcompra == idcompra) {
                return compra;
            }
        }
        // Fails the test with the missing id instead of returning null.
        throw new AssertionError(idcompra);
    }

    /**
     * Fills the amount and the confirmation of the new balance, then submits, which is the order a
     * user follows.
     */
    private static void pagar(PrincipalAbono principal, String abono, String confirmar) {
        escribir(principal, R.id.edtAbono, abono);
        escribir(principal, R.id.edtConfirmar, confirmar);
        clic(principal, R.id.btnRegistrarAbono);
    }

    @Test
    public void recorreLaRutaConSusDatosYLimites() {
        PrincipalAbono principal = ingresar();
        assertEquals("1", texto(principal, R.id.txtAbSecuencia));
        assertEquals("GARCIA PEREZ, ROSA", texto(principal, R.id.txtAbNombre));
        assertEquals("RUTA NORTE", texto(principal, R.id.txtAbCobro));
        // Purchase 1 totals 240: two payments of 40 leave 240 − 40 − 40 = 160. The detail test
        // sees the same figures as saldo anterior 240 and 200.
        assertEquals("160.00", texto(principal, R.id.edtSalactual));
        // The instalment is total divided by term: 240 / 30 = 8.00.
        assertEquals("8.00", texto(principal, R.id.edtCuota));
        // Bought 25 days ago on a 30-day term, the purchase is due in 5 days. The service counts
        // days from the due date to today, so the figure is negative until the due date.
        assertEquals("-5", texto(principal, R.id.edtVence));
        // Only the prefix is compared because the rest is a date relative to today.
        assertTrue(texto(principal, R.id.edtValorcompraAbono).startsWith("200.00, 30, "));
        assertTrue(texto(principal, R.id.edtultiabono).startsWith("40.00, "));
        clic(principal, R.id.btnAtras);
        // At secuencia 1, Atras does not move and only warns.
        assertEquals("Primer Registro", aviso());

        clic(principal, R.id.btnSiguiente);
        assertEquals("QUISPE MAMANI, JUAN", texto(principal, R.id.txtAbNombre));
        assertEquals("PAGA EN LA TARDE", texto(principal, R.id.edtNota));
        // Client 2 has a payment today that is not yet settled.
        assertEquals(color(principal, R.color.verde), ((TextView) principal.findViewById(R.id.edtultiabono)).getCurrentTextColor());
        // Six more clicks take the screen from secuencia 2 to 8, the last active purchase.
        for (int i = 2; i < 8; i++) {
            clic(principal, R.id.btnSiguiente);
        }
        assertEquals("8", texto(principal, R.id.txtAbSecuencia));
        // Purchase 8 has no payments. The service then sends a last payment of "0" with an empty
        // date, and the field stays empty.
        assertEquals("", texto(principal, R.id.edtultiabono));
        clic(principal, R.id.btnSiguiente);
        // Past the last record the screen warns instead of wrapping around.
        assertEquals("Ultimo Registro", aviso());
    }

    @Test
    public void bandasDeColorSegunDiasVencidos() {
        PrincipalAbono principal = ingresar();
        // One expected background per secuencia from 1 to 7 in route order. blanco marks the bands
        // where the client name must be drawn white instead of valor_info.
        int[] bandas = {R.color.gris, R.color.amarillo, R.color.fucsia, R.color.anaranjado, R.color.celeste, R.color.azul, R.color.rojo};
        boolean[] blanco = {false, false, true, true, false, false, true};
        for (int i = 0; i < bandas.length; i++) {
            assertEquals("secuencia " + (i + 1), color(principal, bandas[i]), fondo(principal));
            int esperado = color(principal, blanco[i] ? R.color.blanco : R.color.valor_info);
            assertEquals(esperado, ((TextView) principal.findViewById(R.id.txtAbNombre)).getCurrentTextColor());
            int vence = Integer.parseInt(texto(principal, R.id.edtVence));
            // The due-days text turns rojovence only when the purchase is overdue (a positive
            // value) and stays negro otherwise.
            assertEquals(color(principal, vence > 0 ? R.color.rojovence : R.color.negro), ((TextView) principal.findViewById(R.id.edtVence)).getCurrentTextColor());
            clic(principal, R.id.btnSiguiente);
        }
    }

    @Test
    public void abonoBajaElSaldoYPasaAlSiguiente() {
        PrincipalAbono principal = ingresar();
        // Two clicks reach secuencia 3, whose balance is 200.
        clic(principal, R.id.btnSiguiente);
        clic(principal, R.id.btnSiguiente);
        escribir(principal, R.id.edtAbono, "50");
        // The new balance is previewed while typing: 200 − 50 = 150.
        assertEquals("150.00", texto(principal, R.id.edtNuevSaldo));
        // The confirmation must repeat that new balance, not the amount paid.
        escribir(principal, R.id.edtConfirmar, "150");
        clic(principal, R.id.btnRegistrarAbono);

        assertEquals(150.0, compra(3).saldo, 0.001);
        ServicioStub.Abono ultimo = servicio.datos.abonos.get(servicio.datos.abonos.size() - 1);
        assertEquals(3, ultimo.idcompra);
        // The stored payment keeps the balance it found, 200, so the detail screen can list it.
        assertEquals(200.0, ultimo.saldoanterior, 0.001);
        // After a successful payment the screen advances to the next purchase and shows its
        // freshly loaded data.
        assertEquals("4", texto(principal, R.id.txtAbSecuencia));
        assertEquals("TORRES VEGA, CARLOS", texto(principal, R.id.txtAbNombre));
        assertEquals("200.00", texto(principal, R.id.edtSalactual));
    }

    @Test
    public void abonoRechazaMontoMayorYConfirmacionDistinta() {
        PrincipalAbono principal = ingresar();
        escribir(principal, R.id.edtAbono, "500");
        // 500 exceeds the balance of 160, so the amount is cleared at once and the preview keeps
        // the old balance.
        assertEquals("Monto mayor que saldo", aviso());
        assertEquals("", texto(principal, R.id.edtAbono));
        assertEquals("160.00", texto(principal, R.id.edtNuevSaldo));
        // No confirmation has been typed yet, so this is the first check to fail.
        clic(principal, R.id.btnRegistrarAbono);
        assertEquals("Debe confirmar el saldo", aviso());
        // 160 − 60 = 100, so confirming 110 is rejected and only the confirmation field is
        // cleared.
        pagar(principal, "60", "110");
        assertEquals("Debe confirmar el nuevo saldo", aviso());
        assertEquals("", texto(principal, R.id.edtConfirmar));
        // A non-numeric confirmation fails the same check.
        pagar(principal, "60", ".");
        assertEquals("Debe confirmar el nuevo saldo", aviso());
        // None of the rejected attempts reached the service.
        assertEquals(160.0, compra(1).saldo, 0.001);
    }

    @Test
    public void posicionTrasCancelarYTrasAbonarElUltimo() {
        PrincipalAbono principal = ingresar();
        clic(principal, R.id.btnSiguiente);
        // A payment of 40 clears purchase 2's balance of 40. Confirming 0 brings up a dialog
        // before the payment is sent.
        pagar(principal, "40", "0");
        AlertDialog confirmar = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Desea cancelar", ((TextView) confirmar.findViewById(android.R.id.message)).getText().toString());
        confirmar.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        esperar();
        // On a zero balance the service also sets the cancellation date and secuencia 0, and moves
        // every later purchase down one place.
        assertEquals(0.0, compra(2).saldo, 0.001);
        assertTrue(compra(2).fechacancelacion != null);
        // The paid-off purchase leaves the route and the same slot shows the next one.
        assertEquals("2", texto(principal, R.id.txtAbSecuencia));
        assertEquals("FLORES RAMOS, MARIA", texto(principal, R.id.txtAbNombre));
        // The route shrinks from 8 purchases to 7.
        assertEquals(7, PrincipalAbono.cantidad);

        // Five clicks go from secuencia 2 to 7, now the last.
        for (int i = 2; i < 7; i++) {
            clic(principal, R.id.btnSiguiente);
        }
        // 144 − 4 = 140 leaves a balance, so this is a normal payment on the last record.
        pagar(principal, "4", "140");
        assertEquals(140.0, compra(8).saldo, 0.001);
        assertEquals("1", texto(principal, R.id.txtAbSecuencia));
        // Instead of advancing past the end, the screen goes back to the first purchase.
        assertEquals(1, PrincipalAbono.posicion);
    }

    @Test
    public void notaSeGuardaEnMayusculasYSeMuestraAlRecargar() {
        PrincipalAbono principal = ingresar();
        escribir(principal, R.id.edtNota, "volver el lunes");
        // The note is upper-cased as it is typed, so the stored and shown text match.
        assertEquals("VOLVER EL LUNES", texto(principal, R.id.edtNota));
        clic(principal, R.id.btnRegistrarNota);
        assertEquals("VOLVER EL LUNES", compra(1).nota);
        assertEquals("Nota registrada", aviso());
        // After saving, the note is still shown and the position is unchanged.
        assertEquals("VOLVER EL LUNES", texto(principal, R.id.edtNota));
        assertEquals("1", texto(principal, R.id.txtAbSecuencia));
    }

    @Test
    public void contactaAlClientePorTelefonoSmsYWhatsapp() {
        PrincipalAbono principal = ingresar();
        clic(principal, R.id.btnLlamar);
        Intent llamada = shadowOf(principal).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, llamada.getAction());
        // Every contact action uses the telephone of the current client.
        assertEquals("tel:987654321", llamada.getDataString());
        clic(principal, R.id.btnsms);
        Intent sms = shadowOf(principal).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, sms.getAction());
        assertEquals("smsto:987654321", sms.getDataString());
        clic(principal, R.id.btnwhtsapp);
        Intent whatsapp = shadowOf(principal).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, whatsapp.getAction());
        assertTrue(whatsapp.getDataString().startsWith("whatsapp://send?phone=987654321"));
    }

    @Test
    public void detalleListaLosAbonosDeLaCompra() {
        PrincipalAbono principal = ingresar();
        clic(principal, R.id.btnDetalles);
        DetalleAbono detalle = (DetalleAbono) siguiente(principal);
        TableLayout tabla = detalle.findViewById(R.id.tably_detalleabonos);
        // Two payments of purchase 1, oldest first. Their balances before payment, 240 and 200,
        // explain today's 160.
        assertEquals(2, tabla.getChildCount());
        assertEquals("40.00", texto(tabla.getChildAt(0), R.id.txtCBValor));
        assertEquals("240.00", texto(tabla.getChildAt(0), R.id.txtCBSaldOAnterior));
        assertEquals("200.00", texto(tabla.getChildAt(1), R.id.txtCBSaldOAnterior));
        assertEquals("2", texto(detalle, R.id.txt_cantidad));
    }

    @Test
    public void buscaUnaCompraYLaMuestra() {
        PrincipalAbono principal = ingresar();
        principal.onOptionsItemSelected(new RoboMenuItem(R.id.action_search));
        BuscarClienteAbono buscar = (BuscarClienteAbono) siguiente(principal);
        ListView lista = buscar.findViewById(R.id.ltvClientes);
        // Before any query, the list holds all eight active purchases.
        assertEquals(8, lista.getAdapter().getCount());
        buscar.onQueryTextChange("rojas");
        esperar();
        assertEquals(1, lista.getAdapter().getCount());
        // Matching is done against the DNI as well as the name, and a partial DNI is enough.
        buscar.onQueryTextChange("4123");
        esperar();
        assertEquals("41239876", texto(lista.getAdapter().getView(0, null, lista), R.id.txtDni));
        // The row's view id is its position once bound.
        lista.getAdapter().getView(0, null, lista).findViewById(0).performClick();
        // Choosing a result closes the search screen. PrincipalAbono then jumps to that purchase,
        // whose secuencia is 6.
        assertTrue(buscar.isFinishing());
        assertEquals("MENDOZA NUÑEZ, LUIS", texto(principal, R.id.txtAbNombre));
        assertEquals("600.00", texto(principal, R.id.edtSalactual));
        assertEquals(6, PrincipalAbono.posicion);
    }

    @Test
    public void refrescarTrasUnaRutaVaciaMuestraLaPrimeraCompra() {
        // Saves every purchase and then empties the service, so the login sees an empty route.
        List<ServicioStub.Compra> todas = new ArrayList<>(servicio.datos.compras);
        servicio.datos.compras.clear();
        PrincipalAbono principal = ingresar();
        // With no purchases, posicion stays 0.
        assertEquals(0, PrincipalAbono.posicion);
        servicio.datos.compras.addAll(todas);
        // Refreshing after the purchases are restored must move from posicion 0 to the first
        // purchase.
        clic(principal, R.id.fab_hactualizar);
        assertEquals(1, PrincipalAbono.posicion);
        assertEquals("GARCIA PEREZ, ROSA", texto(principal, R.id.txtAbNombre));
        assertEquals("160.00", texto(principal, R.id.edtSalactual));
    }

    @Test
    public void refrescarMantieneLaPosicionYSalirPideConfirmacion() {
        PrincipalAbono principal = ingresar();
        clic(principal, R.id.btnSiguiente);
        // Changes the balance directly in the service, so only a reload can show 25.
        compra(2).saldo = 25;
        clic(principal, R.id.fab_hactualizar);
        // Refreshing reloads the data but keeps the current secuencia.
        assertEquals("2", texto(principal, R.id.txtAbSecuencia));
        assertEquals("25.00", texto(principal, R.id.edtSalactual));

        principal.onBackPressed();
        Dialog salir = ShadowDialog.getLatestDialog();
        assertEquals("¿Desea salir?", texto(salir.findViewById(android.R.id.content), R.id.txt_mensaje));
        salir.findViewById(R.id.btn_cancelar).performClick();
        // Cancelling the exit dialog leaves the screen open.
        assertFalse(principal.isFinishing());
        ((NavigationView) principal.findViewById(R.id.nav_view)).getHeaderView(0).findViewById(R.id.fab_hpower).performClick();
        // The power button in the drawer header opens the same exit dialog. Accepting it finishes
        // PrincipalAbono.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_aceptar).performClick();
        assertTrue(principal.isFinishing());
    }
}
