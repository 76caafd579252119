/*
 * Gson fills the private fields by name from each element of the route list. Nothing here converts
 * secuencia or saldo from the text the service sent. With no setters, a new order is sent as JSON
 * text rather than written back here.
 */
package maoz.fisitec.com.controlinversion.Modelo;

/**
 * One purchase of the route in the order screen; every value is text.
 */
public class OrdRuta {
    //Atributos
    private String idcompra;
    private String dni;
    private String nombrecompleto;
    private String secuencia;
    private String saldo;

    //Getter

    public String getIdcompra() {
        return idcompra;
    }

    public String getDni() {
        return dni;
    }

    public String getNombrecompleto() {
        return nombrecompleto;
    }

    public String getSecuencia() {
        return secuencia;
    }

    public String getSaldo() {
        return saldo;
    }
}
