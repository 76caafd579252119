/*
 * Holds one row of a moroso listing: dni, nombre, saldoactual and atrasos, all as String values
 * with plain getters and setters.
 */
package maoz.fisitec.com.controlinversion.Modelo;

public class ListadoMoroso {
    //Atributos
    private String dni;
    private String nombre;
    private String saldoactual;
    private String atrasos;

    public ListadoMoroso() {
    }

    /**
     * Fills all four fields in constructor order; the empty constructor leaves them null for
     * setters to fill.
     */
    public ListadoMoroso(String dni, String nombre, String saldoactual, String atrasos) {
        this.dni = dni;
        this.nombre = nombre;
        this.saldoactual = saldoactual;
        this.atrasos = atrasos;
    }

    public String getDni() {
        return dni;
    }

    public void setDni(String dni) {
        this.dni = dni;
    }

    public String getNombre() {
        return nombre;
    }

    public void setNombre(String nombre) {
        this.nombre = nombre;
    }

    public String getSaldoactual() {
        return saldoactual;
    }

    public void setSaldoactual(String saldoactual) {
        this.saldoactual = saldoactual;
    }

    public String getAtrasos() {
        return atrasos;
    }

    /**
     * atrasos is text, so numeric comparisons need parsing by the caller.
     */
    public void setAtrasos(String atrasos) {
        this.atrasos = atrasos;
    }
}
