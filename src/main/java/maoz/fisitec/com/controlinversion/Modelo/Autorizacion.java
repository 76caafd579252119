/*
 * Gson fills the private fields by name from the service's answer; with no setters, the values
 * change only through parsing.
 */
package maoz.fisitec.com.controlinversion.Modelo;

/**
 * Purchase authorization of a client; every value is text.
 */
public class Autorizacion {
    //Atributos
    private String dni;
    private String nombre;
    private String fecha;
    private String monto;

    //Getter

    public String getDni() {
        return dni;
    }

    public String getNombre() {
        return nombre;
    }

    public String getFecha() {
        return fecha;
    }

    public String getMonto() {
        return monto;
    }
}
