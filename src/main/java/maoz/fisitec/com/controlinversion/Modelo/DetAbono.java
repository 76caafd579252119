/*
 * Read-only holder that Gson fills from one element of the service's list; the values stay as the
 * text the service sent.
 */
package maoz.fisitec.com.controlinversion.Modelo;

/**
 * One payment of a purchase: date, amount and the balance before it.
 */
public class DetAbono {
    //Atributos
    private String fecha;
    private String valor;
    private String saldoanterior;

    //Getter

    public String getFecha() {
        return fecha;
    }

    public String getValor() {
        return valor;
    }

    public String getSaldoanterior() {
        return saldoanterior;
    }
}
