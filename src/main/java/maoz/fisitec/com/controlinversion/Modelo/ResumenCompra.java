/*
 * One purchase as Gson parses it, shared by getResumenCompra and getComprasxDniNombre. It pairs
 * the purchase's own values (idcompra, secuencia, saldo) with its client's id and contact data.
 */
package maoz.fisitec.com.controlinversion.Modelo;

/**
 * One purchase of the route as the service lists it; every value is text.
 */
public class ResumenCompra {
    //Atributos
    private String idcompra;
    /**
     * idcliente identifies the client and idcompra the purchase; the two ids are separate values.
     */
    private String idcliente;
    private String dni;
    private String nombrecliente;
    private String direccion;
    private String telefono;
    private String secuencia;
    private String nombrecobro;
    private String saldo;

    //Getter

    public String getIdcompra() {
        return idcompra;
    }

    public String getIdcliente() {
        return idcliente;
    }

    public String getDni() {
        return dni;
    }

    public String getNombrecliente() {
        return nombrecliente;
    }

    public String getDireccion() {
        return direccion;
    }

    public String getTelefono() {
        return telefono;
    }

    public String getSecuencia() {
        return secuencia;
    }

    public String getNombrecobro() {
        return nombrecobro;
    }

    public String getSaldo() {
        return saldo;
    }
}
