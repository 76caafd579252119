/*
 * Filled by Gson from the service's answer and read only through getters; nothing here converts
 * the date or the amounts.
 */
package maoz.fisitec.com.controlinversion.Modelo;

/**
 * Row of the payments report; every value is text.
 */
public class ListAbono {
    //Atributos
    private String nombrecliente;
    private String fecha;
    private String valor;
    private String saldo;

    //Getter

    public String getNombrecliente() {
        return nombrecliente;
    }

    public String getFecha() {
        return fecha;
    }

    public String getValor() {
        return valor;
    }

    public String getSaldo() {
        return saldo;
    }
}
